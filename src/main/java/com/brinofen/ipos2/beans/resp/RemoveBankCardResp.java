/*
 * Adds no fields, so it carries only what ResponseBean defines.
 */
package com.brinofen.ipos2.beans.resp;

import com.brinofen.ipos2.sys.ResponseBean;

public class RemoveBankCardResp extends ResponseBean {
	private static final long serialVersionUID = 1L;

}
