/*
 * Callbacks for a share flow: one hands over the content to share, and the others report success,
 * cancellation or a numeric state.
 */
package com.obvalin.onlinehall.mvp.web.share;

public interface ShareCallback {
	
	public void shareContent(final String title, final String summary, final String imgURL, final String fileName);

	public void onShareSuccess();

	public void onShareCancel();

	public void onShareStateChanged(int state);
}
