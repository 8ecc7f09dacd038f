/*
 * Callback pair that reports either a selected position or no selection.
 */
package com.solrevia.launcher.extra;

public interface DialogListener {

	public void onSelected(int position);

	public void onUnSelected();

}
