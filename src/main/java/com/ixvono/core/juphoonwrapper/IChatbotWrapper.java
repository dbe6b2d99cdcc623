/*
 * Declares a paged chatbot list search and a single-bot info lookup, both taking an opaque cookie
 * and returning an int.
 */
package com.ixvono.core.juphoonwrapper;

public interface IChatbotWrapper {

    int Mtc_ImChatbotQryList(Object zCookie, String pcToken, String pcQ,
                             int iStart, int iNum, String pcPl, double iLat, double iLon,
                             boolean bGeoSupt, String pcHo,
                             String pcMsisdn,
                             String pcBotVer);

    /**
     * ZenrimexChatbotWrapper passes both queries unchanged to MtcImChatBot.
     */
    int Mtc_ImChatbotQryInfo(Object zCookie,
                             String pcToken,
                             String chatbotEtag,
                             String pcChatBotId, String pcHl, String pcHo);
}
