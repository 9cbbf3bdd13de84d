package org.dorvonor.download;

public final class ArrayRes {
	public static final int google_colors=0x7f0c0000;
}
