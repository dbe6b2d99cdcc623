package com.ixvono.core.juphoonwrapper.impl;

import com.zenrimex.cmcc.app.lemon.MtcImChatBot;
import com.ixvono.core.juphoonwrapper.IChatbotWrapper;

/**
 * Thin pass-through to MtcImChatBot. Arguments are not checked, and the SDK's int result is
 * returned unchanged.
 */
public class ZenrimexChatbotWrapper implements IChatbotWrapper {

    private static ZenrimexChatbotWrapper sZenrimexChatbotWrapper;

    private ZenrimexChatbotWrapper() {

    }

    /**
     * Lazy singleton. The first call creates the instance and later calls return the same one.
     */
    public static ZenrimexChatbotWrapper getInstance() {

        if (sZenrimexChatbotWrapper == null) {

            sZenrimexChatbotWrapper = new ZenrimexChatbotWrapper();
        }
        return sZenrimexChatbotWrapper;
    }

    /**
     * token    : 查询key
     * q    : 在BOT主题或者描述中查询关键字，或者查询关键字区
     * iStart    : 分页查询启始点
     * iNum    : 分页查询数量
     * pl    : 语言代码
     * iLat    : 纬度
     * iLon    : 经度
     * bGeoSupt    : 是否支持地址信息
     * ho    : 主归属网络
     * msisdn    : 用户号码
     * botVer    : 机器人版本
     *
     * @param zCookie
     * @param pcToken
     * @param pcQ
     * @param iStart
     * @param iNum
     * @param pcPl
     * @param iLat
     * @param iLon
     * @param bGeoSupt
     * @param pcHo
     * @param pcMsisdn
     * @param pcBotVer
     * @return
     */
    @Override
    public int Mtc_ImChatbotQryList(Object zCookie, String pcToken, String pcQ, int iStart, int iNum, String pcPl, double iLat, double iLon, boolean bGeoSupt, String pcHo, String pcMsisdn,
                                    String pcBotVer) {
        // Arguments go to the SDK in interface order, including any nulls.
        return MtcImChatBot.Mtc_ImChatbotQryList(zCookie, pcToken, pcQ, iStart, iNum, pcPl, iLat, iLon, bGeoSupt, pcHo, pcMsisdn, pcBotVer);
    }

    /**
     * token    : 查询key
     * etag    : eTag
     * hl    : 语言代码
     * ho    : 主归属网络
     * chatbotId    : BOT的唯一标识
     *
     * @param zCookie
     * @param token
     * @param pcEtag
     * @param pcChatBotId
     * @param pcPl
     * @param pcHo
     * @return
     */
    @Override
    public int Mtc_ImChatbotQryInfo(Object zCookie, String token, String pcEtag, String pcChatBotId, String pcPl, String pcHo) {
        // pcPl fills the slot the interface calls pcHl, the language code.
        return MtcImChatBot.Mtc_ImChatbotQryInfo(zCookie, token, pcEtag, pcChatBotId, pcPl, pcHo);
    }
}
