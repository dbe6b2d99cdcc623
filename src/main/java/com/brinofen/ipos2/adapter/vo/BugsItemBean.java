/*
 * One cell of the report-bugs picture grid: type 1 holds the picture's bitmap, and type 0 is the
 * add button with no bitmap.
 */
package com.brinofen.ipos2.adapter.vo;

import android.graphics.Bitmap;


/** A picture of a problem report; type 0 is the add-picture button. */
public class BugsItemBean {
	private int type;
	private Bitmap bm;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public Bitmap getBm() {
		return bm;
	}

	public void setBm(Bitmap bm) {
		this.bm = bm;
	}
}
