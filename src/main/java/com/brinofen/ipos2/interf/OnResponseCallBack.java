package com.brinofen.ipos2.interf;

import com.brinofen.ipos2.sys.ResponseBean;

/**
 * Callback through which a finished transaction hands over its ResponseBean.
 */
public interface OnResponseCallBack {
	void onCallBack(ResponseBean responseBean);
}
