/*
 * Parses a pay-order response shaped as ROOT, HEAD and BODY into a PayOrderRespbean, walking it
 * strictly with the inherited XmlPullParser so that each require call checks the current tag. Any
 * mismatch or parse error ends in the catch block with a null result. HEAD yields only RSPCD. BODY
 * text elements map onto setters, and each REC element becomes a Tickets entry in a local list
 * that is attached to the bean only after the document has been checked to its end.
 */
package com.brinofen.ipos2.parser;

import com.brinofen.ipos2.beans.Tickets;
import com.brinofen.ipos2.beans.resp.PayOrderRespbean;
import com.brinofen.ipos2.sys.ResponseBean;
import com.brinofen.ipos2.sys.TextMessageParser;

import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class PayOrderRespParser extends TextMessageParser {

    @Override
    public ResponseBean parser(String result) {
        XmlPullParser parser = getXmlPullParser(result);
        // A null parser means the input could not be prepared, so no walk is attempted and null is
        // returned.
        if (parser == null)
            return null;
        try {
            PayOrderRespbean payOrderRespbean = new PayOrderRespbean();
            List<Tickets> ticketList = new ArrayList<Tickets>();
            // ROOT and then HEAD must each come directly after a single next(), with no text event
            // in between.
            parser.next();
            parser.require(XmlPullParser.START_TAG, null, "ROOT");
            parser.next();
            // HEAD
            parser.require(XmlPullParser.START_TAG, null, "HEAD");
            // Only RSPCD is kept from HEAD. Other children are read and discarded, and the loop
            // ends on HEAD's end tag.
            while (parser.next() == XmlPullParser.START_TAG) {
                String name = parser.getName();
                if (name != null && name.equals("RSPCD")) {
                    payOrderRespbean.setResponseCode(parser.nextText());
                } else {
                    parser.nextText();
                }
                parser.require(XmlPullParser.END_TAG, null, name);
            }
            parser.require(XmlPullParser.END_TAG, null, "HEAD");
            // HEAD END
            // BODY
            parser.next();
            parser.require(XmlPullParser.START_TAG, null, "BODY");
            // BODY children are matched by exact name. A repeated name overwrites the earlier
            // value, and unlisted names fall through to the final else.
            while (parser.next() == XmlPullParser.START_TAG) {
                String name = parser.getName();
                if (name != null && name.equals("ERRORINFO")) {
                    payOrderRespbean.setResponseMsg(parser.nextText());
                } else if (name != null && name.equals("MBLNO")) {
                    payOrderRespbean.setMBLNO(parser.nextText());
                } else if (name != null && name.equals("AMOUNT")) {
                    payOrderRespbean.setAMOUNT(parser.nextText());
                } else if (name != null && name.equals("ORDERID")) {
                    payOrderRespbean.setORDERID(parser.nextText());
                } else if (name != null && name.equals("STATUS")) {
                    payOrderRespbean.setSTATUS(parser.nextText());
                } else if (name != null && name.equals("VERSION")) {
                    payOrderRespbean.setVERSION(parser.nextText());
                } else if (name != null && name.equals("MERCHANTID")) {
                    payOrderRespbean.setMERCHANTID(parser.nextText());
                } else if (name != null && name.equals("MERCHORDERID")) {
                    payOrderRespbean.setMERCHORDERID(parser.nextText());
                } else if (name != null && name.equals("TRADETIME")) {
                    payOrderRespbean.setTRADETIME(parser.nextText());
                } else if (name != null && name.equals("SIGN")) {
                    payOrderRespbean.setSIGN(parser.nextText());
                } else if (name != null && name.equals("TRADECODE")) {
                    payOrderRespbean.setTRADECODE(parser.nextText());
                } else if (name != null && name.equals("RPMORDERNO")) {
                    payOrderRespbean.setRPMORDERNO(parser.nextText());
                } else if (name != null && name.equals("PWID")) {
                    // 微信token_id
                    payOrderRespbean.setPwid(parser.nextText());
                } else if (name != null && name.equals("USRPAYDT")) {
                    // 用户支付日期
                    payOrderRespbean.setUsrPayDt(parser.nextText());
                } else if (name != null && name.equals("USRPAYTM")) {
                    // 用户支付时间
                    payOrderRespbean.setUsrPayTm(parser.nextText());
                } else if (name != null && name.equals("ORDAMT")) {
                    // 订单金额
                    payOrderRespbean.setOrdAmt(parser.nextText());
                } else if (name != null && name.equals("DRWTOTBAL")) {
                    // 余额支付金额
                    payOrderRespbean.setDrwTolBal(parser.nextText());
                } else if (name != null && name.equals("DRWFRZBAL")) {
                    // 冻结可用余额
                    payOrderRespbean.setDrwFrzBal(parser.nextText());
                } else if (name != null && name.equals("BACKURL")) {
                    // 支付结果后台异步回调地址
                    payOrderRespbean.setCallbackUrl(parser.nextText());
                } else if (name != null && name.equals("NCUFLG")) {
                    // 无磁标识
                    payOrderRespbean.setNCUFLG(parser.nextText());
                } else if (name != null && name.equals("RRCAUTHFLG")) {
                    // 是否风险提示标记
                    payOrderRespbean.setRRCAUTHFLG(parser.nextText());
                } else if (name != null && name.equals("RRCAUTHFLGINF")) {
                    // 风险提示信息
                    payOrderRespbean.setRRCAUTHFLGINF(parser.nextText());
                } else if (name != null && name.equals("BACKDATA")) {
                    // 回调数据
                    payOrderRespbean.setCallbackData(parser.nextText());
                } else if (name != null && name.equals("RSTOPRTYP")) {
                    // 快捷支付响应类别
                    payOrderRespbean.setRSTOPRTYP(parser.nextText());
                } else if (name != null && name.equals("REC")) {
                    Tickets tickets = new Tickets();
                    // REC holds child elements, so an inner loop reads each child as text and
                    // dispatches it by name into one Tickets object; unmatched names are dropped.
                    while (parser.next() == XmlPullParser.START_TAG) {
                        String recName = parser.getName();
                        String value = parser.nextText();
                        if (recName != null && value != null
                                && recName.equals("REDPACKNO")) {
                            tickets.setId(value);
                        } else if (recName != null && value != null
                                && recName.equals("REDPACKNM")) {
                            tickets.setName(value);
                        } else if (recName != null && value != null
                                && recName.equals("REDAMT")) {
                            tickets.setMoney(value);
                        } else if (recName != null && value != null
                                && recName.equals("REDEXPDT")) {
                            tickets.setLasttime(value);
                        }
                        // The loop ends on REC's end tag, which satisfies the outer require for
                        // name REC.
                        parser.require(XmlPullParser.END_TAG, null, recName);
                    }
                    // Tickets are collected in document order, one per REC element, including REC
                    // elements whose children all went unmatched.
                    ticketList.add(tickets);
                } else {
                    // Any other BODY element is skipped; one that holds child elements makes
                    // nextText throw, and the parse returns null.
                    parser.nextText();
                }

                parser.require(XmlPullParser.END_TAG, null, name);
            }
            parser.require(XmlPullParser.END_TAG, null, "BODY");
            // BODY END
            parser.next();
            parser.require(XmlPullParser.END_TAG, null, "ROOT");
            // Content after ROOT's end tag fails the END_DOCUMENT check.
            parser.next();
            // End document
            parser.require(XmlPullParser.END_DOCUMENT, null, null);
            // The list is set even when no REC appeared, so a successful parse always carries a
            // non-null, possibly empty, ticket list.
            payOrderRespbean.setTicketList(ticketList);
            return payOrderRespbean;
        } catch (Exception e) {
            // Failures are printed and swallowed; the partly filled bean and ticket list are
            // discarded.
            e.printStackTrace();
        }
        return null;
    }

}
