/*
 * Builds request 703010, which looks up an order by the order-session id given at construction.
 * The reply is read by QueryOrderRespParser.
 */
package com.brinofen.ipos2.beans.req;

import com.brinofen.ipos2.parser.QueryOrderRespParser;
import com.brinofen.ipos2.sys.RequestBean;
import com.brinofen.ipos2.sys.TextMessageParser;
import com.brinofen.ipos2.sys.XmlBuildHelper;

/**
 * Request 703010: the order behind an order session.
 */
public class QueryOrderReqBean extends RequestBean {
	private static final long serialVersionUID = 1L;

	private final String orderSessionId;

	public QueryOrderReqBean(String orderSessionId) {
		this.orderSessionId = orderSessionId;
	}

	@Override
	public String getRequestKey() {
		return "703010";
	}

	@Override
	public String getRequestStr() {
		// The session id is sent as it is; a null id goes into ORDERSESSION as null.
		return XmlBuildHelper.buildMessage(getRequestKey(), new String[] { "ORDERSESSION" },
				new String[] { orderSessionId });
	}

	@Override
	public TextMessageParser getMessageParser() {
		return new QueryOrderRespParser();
	}
}
