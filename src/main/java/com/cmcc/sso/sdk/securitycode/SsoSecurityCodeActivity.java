/*
 * Lets the user set or check a six-character security code. onCreate reads the mode, the app
 * credentials, the user name and the token from the intent, then wires the close and submit
 * buttons. submit sends the code through AuthnHelper. The answer is moved to the UI thread, where
 * onResult shows a toast, passes the result to the static callback and closes the screen on
 * success. The callback is shared across instances and is cleared only after a success.
 */
package com.cmcc.sso.sdk.securitycode;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.cmcc.sso.sdk.R;
import com.cmcc.sso.sdk.auth.AuthnHelper;
import com.cmcc.sso.sdk.auth.TokenListener;

import org.json.JSONObject;

/**
 * Security-code screen of the sign-in SDK: sets a new security code (MODE_SET) or verifies the
 * existing one for the signed-in user, then reports the server's answer to {@link #callback}.
 * Extras: MODE_SET, appid, appkey, username, descurl, CARRYINFO (the access-token answer).
 */
public class SsoSecurityCodeActivity extends Activity {
    /** Receives the result; set by AuthnHelper before the screen starts. */
    public static TokenListener callback;

    private boolean mModeSet;
    private String mAppId;
    private String mAppKey;
    private String mUserName;
    /**
     * Stays null when CARRYINFO is missing or is not valid JSON; it is "" when the JSON has no
     * "token".
     */
    private String mAccessToken;
    private EditText mInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sso_layout_secur_code_edit);
        Intent intent = getIntent();
        // A missing extra means set mode.
        mModeSet = intent.getBooleanExtra("MODE_SET", true);
        mAppId = intent.getStringExtra("appid");
        mAppKey = intent.getStringExtra("appkey");
        mUserName = intent.getStringExtra("username");
        String carry = intent.getStringExtra("CARRYINFO");
        if (!TextUtils.isEmpty(carry)) {
            try {
                mAccessToken = new JSONObject(carry).optString("token");
            } catch (Exception e) {
                mAccessToken = null;
            }
        }
        ((TextView) findViewById(R.id.sso_tv_secur_code_title)).setText(
                mModeSet ? R.string.sso_string_set_seccode_title : R.string.sso_string_input_seccode_title);
        ((TextView) findViewById(R.id.sso_tv_safecode_login_user)).setText(
                getString(R.string.sso_string_seccode_manager_login_username, mUserName));
        mInput = (EditText) findViewById(R.id.sso_edt_seccode_input);
        findViewById(R.id.sso_iv_seccode_close_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing this way finishes the screen without calling callback, so the listener
                // never hears of a cancel.
                finish();
            }
        });
        findViewById(R.id.sso_sec_code_set_success_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void submit() {
        // Only the ends are trimmed: " 12345 " becomes five characters and is refused with the
        // tips toast, and no request is sent.
        final String code = mInput.getText().toString().trim();
        if (code.length() != 6) {
            Toast.makeText(this, R.string.sso_string_seccode_manager_tips, Toast.LENGTH_SHORT).show();
            return;
        }
        // A new AuthnHelper is made for each submit, and the request carries the token read in
        // onCreate.
        new AuthnHelper(this).operateSecurityCode(mAppId, mAppKey, mUserName, code, mAccessToken, new TokenListener() {
            @Override
            public void onGetTokenComplete(final JSONObject result) {
                // The answer may arrive off the UI thread, but the toast and finish must run on
                // it.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onResult(result);
                    }
                });
            }
        });
    }

    private void onResult(JSONObject result) {
        // Success means resultCode 102000; anything else, or a null result, is a failure and the
        // user can try again.
        boolean ok = result != null && result.optInt("resultCode") == 102000;
        int text = ok ? (mModeSet ? R.string.sso_string_seccode_set_success : R.string.sso_string_seccode_valify_success)
                : R.string.sso_string_seccode_error;
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
        // The listener is copied to a local first, so clearing the field on success still leaves
        // it available for this call.
        TokenListener listener = callback;
        if (ok) {
            // Clearing it after a success stops a later screen from reporting to an old listener.
            // After a failure it stays set, so every failed attempt is reported.
            callback = null;
        }
        if (listener != null) {
            listener.onGetTokenComplete(result);
        }
        if (ok) {
            // The screen stays open after a failure so the user can fix the code.
            finish();
        }
    }
}
