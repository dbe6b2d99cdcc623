/*
 * A pass-through screen that opens the app's home instead of showing anything itself. show()
 * starts it, and onCreate asks MainProxy's UI interface for the home intent, starts it, and
 * finishes at once.
 */
package com.galratec.module_message.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.fendarel.module.proxys.modulemain.MainProxy;

/**
 * The SMS home's more-menu entry "原功能页面": the app's original functions, that is the home with its tabs
 * (calls, contacts, workbench, me), which this page opens in its place.
 */
public class RcsFunctionActivity extends AppCompatActivity {

    public static void show(Activity activity) {
        activity.startActivity(new Intent(activity, RcsFunctionActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(MainProxy.g.getUiInterface().getHomeActivityIntent(this));
        // This activity sets no layout, so finishing here keeps the back button from landing on a
        // blank screen.
        finish();
    }
}
