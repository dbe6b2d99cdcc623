/*
 * Contract pairing a message view, which receives a loaded MessageResponse or an error text, with
 * a presenter that adds nothing to Task.
 */
package com.obvalin.onlinehall.mvp.message;

import com.obvalin.onlinehall.base.DataView;
import com.obvalin.onlinehall.base.Task;
import com.obvalin.onlinehall.http.response.bean.MessageResponse;

public interface MessageContract {
    interface MessageView extends DataView<MessagePresenter> {
        void showMessages(MessageResponse response);

        void showError(String message);
    }

    interface MessagePresenter extends Task {

    }
}
