package com.galratec.module_message.ui.service;

import android.app.IntentService;
import android.content.Intent;

import androidx.annotation.Nullable;

/**
 * @Description:无需二次确认的发送服务
 */
public class NoConfirmationSendService extends IntentService {
    /**
     * IntentService needs a no-argument constructor; the class name it passes becomes the name of
     * the worker thread.
     */
    public NoConfirmationSendService() {
        super(NoConfirmationSendService.class.getName());
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {

    }
}
