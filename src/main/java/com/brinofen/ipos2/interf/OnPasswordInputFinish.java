package com.brinofen.ipos2.interf;

/**
 * No-argument callback signalling that password entry has finished.
 */
public interface OnPasswordInputFinish {
	void inputFinish();
}
