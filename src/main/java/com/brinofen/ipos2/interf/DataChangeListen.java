package com.brinofen.ipos2.interf;

/**
 * Callback told, by a boolean, whether the watched data changed.
 */
public interface DataChangeListen {
	void noticeDatachange(boolean changed);
}
