/*
 * Hands one ResultBean from a producer thread to a consumer blocked in getResult, with the
 * singleton as the monitor. getResult waits until setResult stores a result, returns its string
 * form, and clears the slot so the next call waits again.
 */
package com.brinofen.ipos2.util;

public class ResultManager {
	private static ResultManager instance = new ResultManager();
	private ResultBean result = null;

	public static ResultManager getInstance() {
		return instance;
	}

	public String getResult() {
		synchronized (instance) {
			// The loop rechecks the condition after each wakeup or interrupt, so an interrupt does
			// not end the wait.
			while (result == null) {
				try {
					instance.wait();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			String resultTemp = result.toString();
			result = null;
			return resultTemp;
		}
	}

	public void setResult(ResultBean result) {
		synchronized (instance) {
			this.result = result;
			instance.notify();
		}

	}
}
