package org.dorvonor.download;

public final class AnimRes {
	public static final int push_left_in=org.dorvonor.R.anim.push_left_in;
}
