package org.dorvonor.download;

public final class LayoutRes {
	public static final int main=0x7f0d0001;
	public static final int content=0x7f0d0000;
	public static final int splash=org.dorvonor.R.layout.splash;
	public static final int fragment_main=org.dorvonor.R.layout.fragment_main;
	public static final int list_item_item=org.dorvonor.R.layout.list_item_item;
	public static final int list_item_item_noicon=org.dorvonor.R.layout.list_item_item_noicon;
	public static final int request_more=org.dorvonor.R.layout.request_more;
}
