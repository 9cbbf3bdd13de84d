/*
 * Receives a written file's path, or null when writing failed.
 */
package org.dorvonor.util;

public interface PathCallback {

    void onPathReady(String path);
}
