/*
 * Presenter that loads the message list through QueryMenusDatasource and forwards either the
 * result or the failure text to the attached MessageView. loadMessages builds a MessageBean from
 * the business bean, populates it and sends its parameter map. The callback checks the view field,
 * so once execute clears it, later results no longer reach the screen.
 */
package com.obvalin.onlinehall.mvp.message;

import android.content.Context;

import com.obvalin.onlinehall.http.datasource.QueryMenusDatasource;
import com.obvalin.onlinehall.http.request.CreateBusinessBean;
import com.obvalin.onlinehall.http.request.bean.MessageBean;
import com.obvalin.onlinehall.http.response.bean.MessageResponse;
import com.obvalin.onlinehall.sdk.interfaces.ISource;

import java.util.Map;

public class MessagePresenterImpl implements MessageContract.MessagePresenter {
    private MessageContract.MessageView view;
    private Context context;

    private QueryMenusDatasource datasource;

    public MessagePresenterImpl(MessageContract.MessageView view){
        this.view = view;
        this.context = view.getContext();

        datasource = QueryMenusDatasource.getInstance(context);
    }

    /**
     * Not declared in MessagePresenter, so callers need this concrete type to start a load.
     */
    public void loadMessages(){
        MessageBean bean = new MessageBean(CreateBusinessBean.createBusinessBean(context), "10", "");
        bean.setRequestBean();
        Map<String, String> params = bean.getRequestBody();
        datasource.queryMessages(params, new ISource.LoadDataCallback() {
            @Override
            public void onResponse(Object data) {
                MessageResponse response = (MessageResponse) data;
                handleMessages(response);
            }

            private void handleMessages(MessageResponse response){
                if (view != null){
                    view.showMessages(response);
                }
            }

            @Override
            public void onFailue(String message) {
                if (view != null){
                    view.showError(message);
                }
            }
        });
    }

    @Override
    public void execute() {
        view = null;
    }
}
