package org.dorvonor.download;

public final class ColorRes {
	public static final int NormalBackground=0x7f060004;
	public static final int DarkBackground=0x7f060003;
	public static final int red=0x7f060005;
	public static final int blue=0x7f060006;
	public static final int yellow=0x7f060007;
	public static final int green=0x7f060008;
	public static final int abc_search_url_text_normal=0x7f060000;
	public static final int abc_search_url_text_selected=0x7f060001;
	public static final int abc_search_url_text_pressed=0x7f060002;
	public static final int abc_search_url_text_holo=0x7f060009;
}
