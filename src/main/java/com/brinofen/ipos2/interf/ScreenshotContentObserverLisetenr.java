/*
 * Given the file path of each newly detected screenshot.
 */
package com.brinofen.ipos2.interf;

public interface ScreenshotContentObserverLisetenr {
	void onScreenshotChange(String filepath);
}
