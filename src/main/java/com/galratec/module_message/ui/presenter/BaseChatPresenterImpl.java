/*
 * A pure pass-through. Every method forwards its arguments unchanged to the view given at
 * construction, with no checks of its own, so null handling is left to the view.
 */
package com.galratec.module_message.ui.presenter;

import android.app.Activity;

import com.galratec.module_message.ui.constract.BaseChatContract;
import com.ixvono.business.model.Message;

/**
 * The presenter chat bubbles talk to: a bubble's delete, resend, withdraw, favourite and the
 * board/scroll requests go back to the chat fragment that shows the list.
 */
public class BaseChatPresenterImpl implements BaseChatContract.Presenter {

    private final Activity mActivity;
    /**
     * Receives every forwarded call.
     */
    private final BaseChatContract.View mView;

    public BaseChatPresenterImpl(Activity activity, BaseChatContract.View view) {
        mActivity = activity;
        mView = view;
    }

    @Override
    public void deleteMessage(Message message) {
        mView.deleteMessage(message);
    }

    @Override
    public void reSend(Message message) {
        mView.reSend(message);
    }

    @Override
    public void sendWithdrawnMessage(Message message) {
        mView.sendWithdrawnMessage(message);
    }

    @Override
    public void addToFavorite(Message message, int chatType, String address) {
        mView.addToFavorite(message, chatType, address);
    }

    @Override
    public void hideboards() {
        mView.hideboards();
    }

    @Override
    public void forceToEnd() {
        mView.forceToEnd();
    }
}
