package com.solrevia.launcher.extra;

/**
 * Called when a notice window closes, so that the next queued notice can show.
 */
public interface OnNoticeListener {

	public void onFinish();

}
