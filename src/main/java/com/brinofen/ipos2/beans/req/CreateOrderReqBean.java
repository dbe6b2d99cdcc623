/*
 * Builds request 801400, which creates a cashier order from the OrderBean given at construction.
 * The ten field names and their values are passed as two parallel arrays, and the reply is read by
 * CreateOrderRespParser.
 */
package com.brinofen.ipos2.beans.req;

import com.brinofen.ipos2.beans.OrderBean;
import com.brinofen.ipos2.parser.CreateOrderRespParser;
import com.brinofen.ipos2.sys.RequestBean;
import com.brinofen.ipos2.sys.TextMessageParser;
import com.brinofen.ipos2.sys.XmlBuildHelper;

/**
 * Request 801400: the cashier server creates the order that another app handed in (merchant,
 * merchant order number, amount in fen) and answers its order number.
 */
public class CreateOrderReqBean extends RequestBean {
	private static final long serialVersionUID = 1L;

	/**
	 * Read only when getRequestStr runs, so later changes to the bean show up in the message.
	 */
	private final OrderBean orderBean;

	public CreateOrderReqBean(OrderBean orderBean) {
		this.orderBean = orderBean;
	}

	@Override
	public String getRequestKey() {
		return "801400";
	}

	@Override
	public String getRequestStr() {
		// Names and values are paired by index: MERCID takes getMerId, ORDAMT takes getTxnAmt, and
		// so on. Adding or reordering a field means changing both arrays together.
		return XmlBuildHelper.buildMessage(getRequestKey(), new String[] { "MERCID", "PARTNER", "MERCORDNO",
				"ORDAMT", "ORDDT", "PRODNM", "NOTIFYURL", "REQUESTID", "SIGNTYPE", "SIGN" }, new String[] {
				orderBean.getMerId(), orderBean.getPartner(), orderBean.getMercOrderNo(), orderBean.getTxnAmt(),
				orderBean.getOrderDate(), orderBean.getProName(), orderBean.getNotifyUrl(),
				orderBean.getRequestId(), orderBean.getSignType(), orderBean.getSign() });
	}

	@Override
	public TextMessageParser getMessageParser() {
		return new CreateOrderRespParser();
	}
}
