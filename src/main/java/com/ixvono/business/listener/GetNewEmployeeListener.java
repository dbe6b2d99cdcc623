/*
 * Callback that receives one employee record when a lookup finishes.
 */
package com.ixvono.business.listener;

import com.ixvono.business.model.VNetEmplpyee;

/**
 * 获取新员工信息的回调接口
 */
public interface GetNewEmployeeListener {
	public void onResult(VNetEmplpyee emplpyee);
}
