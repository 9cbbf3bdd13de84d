package org.dorvonor.download;

public final class IntegerRes {
	public static final int abc_max_action_buttons=0x7f080000;
	public static final int webview_font_size=0x7f080001;
}
