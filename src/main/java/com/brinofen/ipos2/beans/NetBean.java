/*
 * Serializable wrapper for a single network-status flag, read through NetIsOK and written through
 * setNetIsOK. It starts as false.
 */
package com.brinofen.ipos2.beans;

import java.io.Serializable;

public class NetBean implements Serializable {

	private boolean netIsOK;    // 网络是否正常
	
	
	public boolean NetIsOK() {
		return netIsOK;
	}
	public void setNetIsOK(boolean netIsEnd) {
		this.netIsOK = netIsEnd;
	}
	@Override
	public String toString() {
		return "NetBean [netIsEnd=" + netIsOK + "]";
	}
}
