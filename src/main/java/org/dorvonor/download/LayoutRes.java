package org.dorvonor.download;

public final class LayoutRes {
	public static final int main=0x7f0d0001;
	public static final int content=0x7f0d0000;
}
