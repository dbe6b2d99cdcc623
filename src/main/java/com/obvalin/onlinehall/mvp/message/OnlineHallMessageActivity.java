package com.obvalin.onlinehall.mvp.message;

import android.content.Context;
import android.os.Bundle;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.obvalin.onlinehall.R;
import com.obvalin.onlinehall.http.response.bean.MessageResponse;
import com.obvalin.onlinehall.utils.ToastUtils2;

/**
 * The hall's messages, loaded from the server (opened from the hall home's menu).
 */
public class OnlineHallMessageActivity extends AppCompatActivity implements MessageContract.MessageView {

    private MessagePresenterImpl presenter;
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.online_hall_messages_title);
        listView = new ListView(this);
        listView.setEmptyView(null);
        setContentView(listView);
        presenter = new MessagePresenterImpl(this);
        presenter.loadMessages();
    }

    @Override
    public void showMessages(MessageResponse response) {
        listView.setAdapter(new MessageAdapter(this, response.icmMessages));
        if (response.icmMessages == null || response.icmMessages.isEmpty()) {
            ToastUtils2.showToast(this, getString(R.string.online_hall_no_data));
        }
    }

    @Override
    public void showError(String message) {
        ToastUtils2.showToast(this, message);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void setPresenter(MessageContract.MessagePresenter presenter) {
    }

    @Override
    protected void onDestroy() {
        presenter.execute();
        super.onDestroy();
    }
}
