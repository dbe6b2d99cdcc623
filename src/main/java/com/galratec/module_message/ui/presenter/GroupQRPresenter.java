/*
 * Runs two asynchronous steps in order: start fetches a token through AuthWrapper, and only a
 * non-empty token leads to sendQrCode, which sends the group's path wrapped in a qr-code element
 * through GroupQrUtil. Every outcome ends at the view: updateUIAfterQueryQR with the path on HTTP
 * 200, or finishUI with a toast text on any failure.
 */
package com.galratec.module_message.ui.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.galratec.module_message.R;
import com.galratec.module_message.ui.constract.GroupQRContract;
import com.galvenor.fetion.zixing.activity.GroupQrUtil;
import com.ixvono.business.model.GroupQrImage;
import com.ixvono.business.util.GroupChatUtils;
import com.ixvono.core.cmccauth.AuthWrapper;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Sets a group's QR code: with a token, PUTs the group's qr-code node to the group server. The code holds
 * the group's path there ("/public-group/global/&lt;identify&gt;/index.xml"), which a scan asks
 * (QRCodeManager.checkGroupQrResult). No token, or the server not taking the node, closes the page.
 */
public class GroupQRPresenter implements GroupQRContract.Presenter {

    private final Context mContext;
    private final GroupQRContract.View mView;
    private final String mGroupId;

    public GroupQRPresenter(Context context, GroupQRContract.View view, String groupId) {
        // Only the application context is kept, so the presenter does not hold an Activity while
        // the token or HTTP calls are pending.
        mContext = context.getApplicationContext();
        mView = view;
        mGroupId = groupId;
    }

    @Override
    public void start() {
        AuthWrapper.getInstance(mContext).getRcsAuth(new AuthWrapper.RequestTokenListener() {
            @Override
            public void onSuccess(String account, String password) {
            }

            @Override
            public void onSuccess(String token) {
                if (TextUtils.isEmpty(token)) {
                    // An empty token is handled as a failure, so the view closes with the
                    // token-failed text and no request is sent.
                    onFail(0);
                } else {
                    sendQrCode(token);
                }
            }

            @Override
            public void onFail(int errorCode) {
                mView.finishUI(mContext.getString(R.string.toast_get_token_failed));
            }
        });
    }

    private void sendQrCode(String token) {
        final String code = "/public-group/global/" + GroupChatUtils.getIdentify(mContext, mGroupId) + "/index.xml";
        // htmlEncode escapes the path before it goes between the tags, so an identify such as a&b
        // yields a&amp;b and the body stays well-formed XML.
        GroupQrUtil.QrImageRequest(mContext, token, mGroupId, "<qr-code>" + TextUtils.htmlEncode(code) + "</qr-code>", new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mView.finishUI(mContext.getString(R.string.toast_get_failed));
            }

            @Override
            public void onResponse(Call call, Response response) {
                response.close();
                // Only status 200 counts; any other code, such as 204 or 409, closes the page just
                // as a network failure does.
                if (response.code() == 200) {
                    mView.updateUIAfterQueryQR(new GroupQrImage().setQrCode(code));
                } else {
                    mView.finishUI(mContext.getString(R.string.toast_get_failed));
                }
            }
        });
    }
}
