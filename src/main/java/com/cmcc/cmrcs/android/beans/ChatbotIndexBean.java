/*
 * Wraps a ChatBotInfo, set only by the constructor, as an index-list item whose isShowSuspension
 * returns false.
 */
package com.cmcc.cmrcs.android.beans;

import com.ixvono.business.model.ChatBotInfo;

public class ChatbotIndexBean extends BaseIndexBean {

  public ChatBotInfo getChatbotInfo() {
    return mChatBotInfo;
  }

  private ChatBotInfo mChatBotInfo;

  public ChatbotIndexBean(ChatBotInfo cbi) {
    mChatBotInfo = cbi;
  }

  @Override
  public boolean isShowSuspension() {
    return false;
  }


}
