/*
 * Paging record: startIndex and itemsReturned place this page within totalItems. For example,
 * start 0 with 20 returned out of 45 total leaves 25 more, beginning at index 20. The counts
 * default to 0 when the reply omits them.
 */
package com.cmcc.cmrcs.android.ui.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.ixvono.business.model.ChatBotInfo;

import java.util.List;

/**
 * A page of the chatbot directory's answer (the "query_data" JSON of a chatbot search or list
 * query): the bots and where the page stands in the whole result. Read with a Gson that only
 * takes @Expose fields.
 */
public class ChatBotsList {

    @SerializedName("bots")
    @Expose
    private List<ChatBotInfo> bots;

    @SerializedName("itemsReturned")
    @Expose
    private int itemsReturned;

    @SerializedName("startIndex")
    @Expose
    private int startIndex;

    @SerializedName("totalItems")
    @Expose
    private int totalItems;

    public List<ChatBotInfo> getBots() {
        return bots;
    }

    /**
     * setBots is the only setter. It replaces the list without touching the counts, so afterwards
     * itemsReturned may no longer match the list size.
     */
    public void setBots(List<ChatBotInfo> bots) {
        this.bots = bots;
    }

    public int getItemsReturned() {
        return itemsReturned;
    }

    public int getStartIndex() {
        return startIndex;
    }

    public int getTotalItems() {
        return totalItems;
    }
}
