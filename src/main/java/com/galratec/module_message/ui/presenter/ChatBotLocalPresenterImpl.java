/*
 * Implements the local chatbot presenter contract with an empty start method, holding no state and
 * doing no work.
 */
package com.galratec.module_message.ui.presenter;

import com.galratec.module_message.ui.constract.ChatBotLocalContract;

public class ChatBotLocalPresenterImpl implements ChatBotLocalContract.Presenter {

    private static final String TAG = "ChatBotLocalPresenterImpl";

    @Override
    public void start() {

    }
}
