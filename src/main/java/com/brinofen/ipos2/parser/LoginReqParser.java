/*
 * Parses a login response string shaped as ROOT, HEAD and BODY into a LoginRespBean by walking it
 * strictly with the XmlPullParser that the inherited getXmlPullParser builds. Each require call
 * checks that the parser sits on the expected tag, and any mismatch or parse error drops into the
 * catch block, so the result is null. HEAD contributes only RSPCD. BODY maps flat text elements
 * onto bean setters and expands three kinds of record element: REC into a Tickets entry, QPREC
 * into a KJRecItem kept only while unbound, and NCUREC into a KJRecItem whose bank fields are
 * derived from its card fields.
 */
package com.brinofen.ipos2.parser;

import com.brinofen.ipos2.beans.Tickets;
import com.brinofen.ipos2.beans.resp.KJRecItem;
import com.brinofen.ipos2.beans.resp.LoginRespBean;
import com.brinofen.ipos2.sys.ResponseBean;
import com.brinofen.ipos2.sys.TextMessageParser;
import com.brinofen.ipos2.util.Global;

import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

public class LoginReqParser extends TextMessageParser {
    /**
     * Returns null both when no parser can be built from result and when the document breaks the
     * expected structure, so a caller cannot tell the two cases apart from the return value.
     */
    @Override
    public ResponseBean parser(String result) {

        XmlPullParser parser = getXmlPullParser(result);

        // A null parser means the inherited helper could not prepare the input, so no walk is
        // attempted.
        if (parser == null)
            return null;
        try {
            // The bean is filled field by field as elements are met; anything absent from the
            // response keeps whatever value the bean starts with.
            LoginRespBean loginRespBean = new LoginRespBean();
            ArrayList<KJRecItem> kjRecItems = new ArrayList<KJRecItem>();
            // The first next() must land directly on the ROOT start tag, or require throws and the
            // method returns null.
            parser.next();
            parser.require(XmlPullParser.START_TAG, null, "ROOT");
            // Only one next() is taken, so HEAD must follow ROOT with no text event in between.
            parser.next();
            // HEAD
            parser.require(XmlPullParser.START_TAG, null, "HEAD");
            // Each pass handles one HEAD child. The loop stops at the first event that is not a
            // start tag, which for compact input is HEAD's end tag and is checked after the loop.
            // Text between children, such as indentation, would also end the loop and make that
            // check throw.
            while (parser.next() == XmlPullParser.START_TAG) {
                String name = parser.getName();
                if (name != null && name.equals("RSPCD")) {
                    // nextText returns the element's text and leaves the parser on that element's
                    // end tag, which the require below depends on.
                    loginRespBean.setResponseCode(parser.nextText());
                } else {
                    // Other HEAD children are read and discarded; an unknown child that itself
                    // holds elements makes nextText throw, and the whole parse returns null.
                    parser.nextText();
                }
                parser.require(XmlPullParser.END_TAG, null, name);
            }
            parser.require(XmlPullParser.END_TAG, null, "HEAD");
            // HEAD END
            // BODY
            parser.next();
            // HEAD's end tag must be followed directly by BODY's start tag.
            parser.require(XmlPullParser.START_TAG, null, "BODY");
            // BODY children are matched by exact name in this chain. When a name occurs twice, the
            // later element's value overwrites the earlier one, and names that are not listed fall
            // through to the final else and are skipped.
            while (parser.next() == XmlPullParser.START_TAG) {
                String name = parser.getName();
                // ERRORINFO becomes the response message, kept apart from ERRMSG, which goes
                // through setErrorMsg further down.
                if (name != null && name.equals("ERRORINFO")) {
                    loginRespBean.setResponseMsg(parser.nextText());
                } else if (name != null && name.equals("SESSIONID")) {
                    loginRespBean.setSessionId(parser.nextText());
                } else if (name != null && name.equals("USERNPFLG")) {
                    loginRespBean.setUsernpFlg(parser.nextText());
                } else if (name != null && name.equals("SYSNPLMT")) {
                    loginRespBean.setSysnplmt(parser.nextText());
                } else if (name != null && name.equals("USERNPBAL")) {
                    loginRespBean.setUsernpBal(parser.nextText());
                } else if (name != null && name.equals("SYSNPFLG")) {
                    loginRespBean.setSysnpFlg(parser.nextText());
                } else if (name != null && name.equals("COUPONSFLAG")) {
                    loginRespBean.setCouponsFlag(parser.nextText());
                } else if (name != null && name.equals("IDTYP")) {
                    loginRespBean.setIdType(parser.nextText());
                } else if (name != null && name.equals("IDNO")) {
                    loginRespBean.setIdNo(parser.nextText());
                } else if (name != null && name.equals("FUNTOTBAL")) {
                    loginRespBean.setFuntotbal(parser.nextText());
                } else if (name != null && name.equals("ISFUNPAY")) {
                    loginRespBean.setIsFunPay(parser.nextText());
                } else if (name != null && name.equals("OPNDT")) {
                    loginRespBean.setOpnDt(parser.nextText());
                } else if (name != null && name.equals("USRCNM")) {
                    loginRespBean.setUsrCnm(parser.nextText());
                } else if (name != null && name.equals("RELFLG")) {
                    loginRespBean.setRealFlag(parser.nextText());
                } else if (name != null && name.equals("ACSTS")) {
                    loginRespBean.setAccountState(parser.nextText());
                } else if (name != null && name.equals("PROVCD")) {
                    loginRespBean.setProvCd(parser.nextText());
                } else if (name != null && name.equals("CITYCD")) {
                    loginRespBean.setCityCd(parser.nextText());
                } else if (name != null && name.equals("QPNAMEFLG")) {
                    loginRespBean.setKtRealNameFlag(parser.nextText());
                } else if (name != null && name.equals("KTOPNFLG")) {
                    loginRespBean.setKtOpenFlag(parser.nextText());
                } else if (name != null && name.equals("KTBNKNO")) {
                    loginRespBean.setKtBankNo(parser.nextText());
                } else if (name != null && name.equals("DRWTOTBAL")) {
                    loginRespBean.setDrwTolBal(parser.nextText());
                } else if (name != null && name.equals("NCUUSERNPBAL")) {
                    loginRespBean.setNCUUSERNPBA(parser.nextText());
                } else if (name != null && name.equals("DRWTOTBAL")) {
                    loginRespBean.setDrwTolBal(parser.nextText());
                } else if (name != null && name.equals("USRLEVEL")) {
                    loginRespBean.setUSRLEVEL(parser.nextText());
                } else if (name != null && name.equals("STLBAL")) {
                    loginRespBean.setStlBal(parser.nextText());
                } else if (name != null && name.equals("REDPACKNO")) {
                    loginRespBean.setRedPackNo(parser.nextText());
                } else if (name != null && name.equals("REDPACKNM")) {
                    loginRespBean.setRedPackName(parser.nextText());
                } else if (name != null && name.equals("REDAMT")) {
                    loginRespBean.setReadAmt(parser.nextText());
                } else if (name != null && name.equals("REDEXPDT")) {
                    loginRespBean.setReadExpDt(parser.nextText());
                } else if (name != null && name.equals("EXCEPFLAG")) {
                    loginRespBean.setExcepFlag(parser.nextText());
                } else if (name != null && name.equals("ERRMSG")) {
                    loginRespBean.setErrorMsg(parser.nextText());
                } else if (name != null && name.equals("ICCIDBIND")) {
                    loginRespBean.setICCIDbind(parser.nextText());
                } else if (name != null && name.equals("YYBINDFLG")) {
                    // YYBINDFLG and YYBANK are written straight into public fields of the bean
                    // rather than through setters.
                    loginRespBean.YYBindFlag = parser.nextText();
                } else if (name != null && name.equals("YYBANK")) {
                    loginRespBean.YYBank = parser.nextText();
                } else if (name != null && name.equals("USEORDRAT")) {
                    loginRespBean.setUseOrderRat(parser.nextText());
                } else if (name != null && name.equals("BONCNTLMT")) {
                    loginRespBean.setBonCountLimit(parser.nextText());
                } else if (name != null && name.equals("ACABLAMT")) {
                    loginRespBean.setAcAblAmt(parser.nextText());
                } else if (name != null && name.equals("ORDAMT")) {
                    loginRespBean.setOrdAmt(parser.nextText());
                } else if (name != null && name.equals("MBLTYP")) {
                    loginRespBean.setMBLTYP(parser.nextText());
                } else if (name != null && name.equals("TXBEFORETIP")) {
                    loginRespBean.setTXBEFORETIP(parser.nextText());
                } else if (name != null && name.equals("USRUPDFLG")) {
                    loginRespBean.setUSRUPDFLG(parser.nextText());
                } else if (name != null && name.equals("REC")) {
                    // REC
                    Tickets tickets = new Tickets();
                    // A REC element holds child elements, so it is walked with an inner loop
                    // instead of nextText. Each child is read as text and dispatched by name into
                    // one fresh Tickets object, and unmatched child names are read and dropped.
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
                        } else if (value != null && recName.equals("ORDAMT")) {
                            // ORDAMT inside a REC goes to the response bean, not to the ticket.
                            // Because a BODY-level ORDAMT uses the same setter, whichever appears
                            // later wins: a body ORDAMT of 100 followed by a REC ORDAMT of 80
                            // leaves 80.
                            loginRespBean.setOrdAmt(value);
                        } else if (recName != null && value != null
                                && recName.equals("REDEXPDT")) {
                            tickets.setLasttime(value);
                        }
                        // Each child must close right after its text; once the children run out,
                        // the loop ends on REC's own end tag, which satisfies the outer require
                        // for name REC.
                        parser.require(XmlPullParser.END_TAG, null, recName);
                    }
                    // One Tickets entry is appended per REC element, even when none of its
                    // children matched, so repeated REC elements give one entry each, in document
                    // order.
                    loginRespBean.getTicketList().add(tickets);

                } else if (name != null && name.equals("QPREC")) {
                    KJRecItem kjRecItem = new KJRecItem();
                    // QPREC follows the same inner-loop pattern as REC. Every child is read as
                    // text and copied into the matching public field of a new KJRecItem.
                    while (parser.next() == XmlPullParser.START_TAG) {
                        String recName = parser.getName();
                        String value = parser.nextText();
                        if (recName != null && value != null
                                && recName.equals("BNKNOLAST")) {// BNKNOLAST
                            // 银行返回尾号
                            kjRecItem.BNKNOLAST = value;
                        } else if (recName != null && value != null
                                && recName.equals("BNKAGRCD")) {// BNKAGRCD
                            // 签约协议号
                            kjRecItem.BNKAGRCD = value;
                        } else if (recName != null && value != null
                                && recName.equals("BINDTYPE")) {// BINDTYPE
                            // 绑卡类型0-借记卡，1-贷记卡
                            kjRecItem.BINDTYPE = value;
                        } else if (recName != null && value != null
                                && recName.equals("BNKNO")) {// BNKNO 银行代码
                            kjRecItem.BNKNO = value;
                        } else if (recName != null && value != null
                                && recName.equals("BANKNAME")) {// BANKNAME
                            // 银行名称
                            kjRecItem.BANKNAME = value;
                        } else if (recName != null && value != null
                                && recName.equals("BINDFLAG")) {// BINDFLAG
                            // 绑卡标识0-未绑定，1-绑定
                            kjRecItem.BINDFLAG = value;
                        } else if (recName != null && value != null
                                && recName.equals("DFTCRD")) {// DFTCRD
                            // 是否默认快捷卡
                            kjRecItem.DFTCRD = value;
                        } else if (recName != null && value != null
                                && recName.equals("CRDTYPE")) {// CRDTYPE
                            // 卡种1-普卡，2-银卡，3-金卡，4-钻石卡
                            kjRecItem.CRDTYPE = value;
                        } else if (recName != null && value != null
                                && recName.equals("SUPCRDTYP")) {// SUPCRDTYP
                            // 支持卡种（01：普卡，02：金卡）
                            kjRecItem.SUPCRDTYP = value;
                        } else if (recName != null && value != null
                                && recName.equals("MCAKTFLAG")) {// MCAKTFLAG
                            // 强制激活标志0-未强制，1-强制
                            kjRecItem.MCAKTFLAG = value;
                        } else if (recName != null && value != null
                                && recName.equals("BNKNOLAST")) {// BNKNOLAST
                            // 银行卡后4位
                            kjRecItem.BNKNOLAST = value;
                        } else if (recName != null && value != null
                                && recName.equals("SMSTYP")) {// SMSTYP 验证方式
                            kjRecItem.SMSTYP = value;
                        } else if (recName != null && value != null
                                && recName.equals("SIGNCVV")) {// SIGNCVV
                            // 信用卡安全码
                            kjRecItem.SIGNCVV = value;
                        } else if (recName != null && value != null
                                && recName.equals("SIGNEXPDT")) {// SIGNEXPDT
                            // 信用卡有效期
                            kjRecItem.SIGNEXPDT = value;
                        } else if (recName != null && value != null
                                && recName.equals("SIGNFLG")) {// SIGNFLG 是否支持签约
                            kjRecItem.SIGNFLG = value;
                        } else if (recName != null && value != null
                                && recName.equals("BNKMBLNO")) {// BNKMBLNO
                            // 预留手机号
                            kjRecItem.BNKMBLNO = value;
                        } else if (recName != null && value != null
                                && recName.equals("DKSUPFLG")) {// DKSUPFLG
                            // 借记卡代扣功能（0-不成功，1-支持）
                            kjRecItem.DKSUPFLG = value;
                        } else if (recName != null && value != null
                                && recName.equals("DKEFFFLG")) {// DKEFFFLG
                            // 借记卡代扣是否生效(0-不生效，1-生效)
                            kjRecItem.DKEFFFLG = value;
                        } else if (recName != null && value != null
                                && recName.equals("CRDPROVTYP")) {// CRDPROVTYP
                            // 卡开户省
                            kjRecItem.CRDPROVTYP = value;
                        } else if (recName != null && value != null
                                && recName.equals("CRDCITYTYP")) {// CRDCITYTYP
                            // 卡开户市
                            kjRecItem.CRDCITYTYP = value;
                        } else if (recName != null && value != null
                                && recName.equals("DKAMTLMT")) {// DKAMTLMT
                            // 代扣限额
                            kjRecItem.DKAMTLMT = value;
                        } else if (recName != null && value != null
                                && recName.equals("RSKRT")) {// RSKRT风险率
                            kjRecItem.RSKRT = value;
                        } else if (recName != null && value != null
                                && recName.equals("ABLTAM")) {// ABLTAM 可用余额
                            kjRecItem.ABLTAM = value;
                        } else if (recName != null && value != null
                                && recName.equals("RSKRTDT")) {// RSKRTDT
                            // 风险率更新日期
                            kjRecItem.RSKRTDT = value;
                        } else if (recName != null && value != null
                                && recName.equals("ABLAMT")) {// ABLAMT 可用信用额度
                            kjRecItem.ABLAMT = value;
                        }
                        parser.require(XmlPullParser.END_TAG, null, recName);
                    }
                    // 银行名称
                    if ("1".equals(kjRecItem.BINDFLAG)) {
                        // An item flagged "1" is only logged with its bank name; this branch does
                        // not store it.
                        Global.debug("快捷卡"
                                + kjRecItem.BANKNAME);
                    }

                    // 绑卡标识0-未绑定，1-绑定
                    if ("0".equals(kjRecItem.getBINDFLAG())) {
                        // Only a QPREC item whose BINDFLAG is exactly "0" reaches getKtRecItems. A
                        // missing flag, or any other value such as "1", means the item is dropped
                        // once this branch ends.
                        loginRespBean.getKtRecItems().add(kjRecItem);
                    }

                } else if (name != null && name.equals("NCUREC")) {
                    // NCUREC records carry card data under different tag names. The loop stores
                    // them, and the steps after it copy them into the fields that QPREC items use,
                    // so both kinds can sit in the same getKtRecItems list.
                    KJRecItem kjRecItem = new KJRecItem();
                    while (parser.next() == XmlPullParser.START_TAG) {
                        String recName = parser.getName();
                        String value = parser.nextText();
                        if (recName != null && value != null
                                && recName.equals("BNKMBLNO")) {// BNKMBLNO
                            // 银行预留手机号
                            kjRecItem.BNKMBLNO = value;
                        } else if (recName != null && value != null
                                && recName.equals("BNKIDNO")) {// BNKIDNO
                            // 证件号
                            kjRecItem.setBNKIDNO(value);
                        } else if (recName != null && value != null
                                && recName.equals("USRNCKNM")) {// USRNCKNM
                            // 用户昵称
                            kjRecItem.setUSRNM(value);
                        } else if (recName != null && value != null
                                && recName.equals("CRDTYPE")) {// CRDTYPE
                            // 卡种1-普卡，2-银卡，3-金卡，4-钻石卡
                            kjRecItem.CRDTYPE = value;
                        } else if (recName != null && value != null
                                && recName.equals("CAPCRDNO")) {// CAPCRDNO
                            // 借记卡（协议号）
                            kjRecItem.setCAPCRDNO(value);
                        } else if (recName != null && value != null
                                && recName.equals("CAPCORGNM")) {// CAPCORGNM
                            // 银行名称
                            kjRecItem.setCAPCORGNM(value);
                        } else if (recName != null && value != null
                                && recName.equals("CAPCORG")) {// CAPCORG
                            // 银行代码
                            kjRecItem.setCAPCORG(value);
                        } else if (recName != null && value != null
                                && recName.equals("PAYLMTSTR")) {// PAYLMTSTR
                            // 支付限额(单笔)
                            kjRecItem.setPAYLMTSTR(value);
                        } else if (recName != null && value != null
                                && recName.equals("PAYLMTSUBSTR1")) {// PAYLMTSUBSTR1
                            // 支付限额(单日)
                            kjRecItem.setPAYLMTSTR1(value);// 存储

                        } else if (recName != null && value != null
                                && recName.equals("PAYLMTSUBSTR2")) {// PAYLMTSUBSTR2
                            // 支付限额(单月)
                            kjRecItem.setPAYLMTSTR2(value);// 存储
                        } else if (recName != null && value != null
                                && recName.equals("PAYLMTSUBSTR3")) {// PAYLMTSUBSTR3
                            // 支付限额(单年)
                            kjRecItem.setPAYLMTSTR3(value);// 存储
                        } else if (recName != null && value != null
                                && recName.equals("SIGNDT")) {// SIGNDT 签约时间
                            kjRecItem.setSIGNDT(value);
                        }
                        parser.require(XmlPullParser.END_TAG, null, recName);
                    }

                    // CAPCRDNO doubles as the agreement code and CAPCORG as the bank code.
                    // BNKNOLAST becomes the last four characters of CAPCRDNO only when it is
                    // longer than four: "ABCDEFGH" gives substring(4, 8), that is "EFGH". A null
                    // value, or one of four characters or fewer, leaves BNKNOLAST null.
                    kjRecItem.BNKAGRCD = kjRecItem.getCAPCRDNO();// BNKAGRCD
                    // 银行协议号

                    kjRecItem.setBNKNO(kjRecItem.getCAPCORG());// BNKNO
                    // 银行代码

                    kjRecItem.BNKNOLAST = kjRecItem.getCAPCRDNO() != null
                            && kjRecItem.getCAPCRDNO().length() > 4 ? kjRecItem
                            .getCAPCRDNO().substring(
                                    kjRecItem.getCAPCRDNO().length() - 4,
                                    kjRecItem.getCAPCRDNO().length()) : null;// BNKNOLAST

                    // BANKNAME comes from CAPCORGNM, and the bind flag below is fixed at "0"
                    // rather than read from the record.
                    kjRecItem.BANKNAME = kjRecItem.getCAPCORGNM();// BANKNAME
                    // 银行名称

                    kjRecItem.setBINDFLAG("0");// BINDFLAG绑卡标识0-未绑定，1-绑定

                    // Forced activation is set to "1" for every NCUREC item, whatever the response
                    // says.
                    kjRecItem.MCAKTFLAG = "1";// MCAKTFLAG 强制激活标志0-未强制，1-强制

                    // The bank pay type is set here only; QPREC items parsed above leave it
                    // untouched.
                    kjRecItem.setBankPayType("1");

                    // 银行名称
                    Global.debug(
                            "无磁有密卡"
                                    + kjRecItem.BANKNAME);
                    Global.debug(
                            "银行预留手机号:"
                                    + kjRecItem.BNKMBLNO);
                    // 绑卡标识0-未绑定，1-绑定
                    loginRespBean.getKtRecItems().add(kjRecItem);

                } else {
                    // Unknown BODY elements are consumed as text, which leaves the parser on their
                    // end tag for the shared require below.
                    parser.nextText();
                }

                // Every branch above must leave the parser on the current element's end tag: text
                // fields through nextText, and record elements through their inner loops.
                parser.require(XmlPullParser.END_TAG, null, name);
            }
            // The BODY loop exits on BODY's end tag; any other non-start event, such as stray
            // text, fails here.
            parser.require(XmlPullParser.END_TAG, null, "BODY");
            // BODY END
            parser.next();
            // After BODY, only ROOT's end tag may follow, and then the end of the document.
            parser.require(XmlPullParser.END_TAG, null, "ROOT");
            // Content after ROOT's end tag makes the END_DOCUMENT check throw, so the parse
            // returns null.
            parser.next();
            // End document
            parser.require(XmlPullParser.END_DOCUMENT, null, null);

            // The bean is returned only after the whole structure has been checked through to the
            // end of the document.
            return loginRespBean;
        } catch (Exception e) {
            // Any exception, including the XmlPullParserException thrown by a failed require, is
            // printed and swallowed, and control falls through to return null.
            e.printStackTrace();
        }

        return null;
    }

}
