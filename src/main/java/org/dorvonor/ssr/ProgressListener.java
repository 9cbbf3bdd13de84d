/*
 * Callback interface that receives a single integer progress value.
 */
package org.dorvonor.ssr;

public interface ProgressListener
{

	public abstract void onProgress(int i);
}
