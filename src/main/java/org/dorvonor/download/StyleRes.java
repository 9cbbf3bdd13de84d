package org.dorvonor.download;

public final class StyleRes {
}
