/*
 * Callbacks for copy, cut and paste actions on a text field.
 */
package com.obvalin.redpaper.listener;

/**
 * 粘贴板监听
 */
public interface EditTextClipListener {
	void onCopy();

	void onCut();

	void onPaste();
}
