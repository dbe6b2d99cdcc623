/*
 * Reloads a saved draft by mid so it can be edited again. buildNode records the mid, and parseData
 * decodes the reply into a ComposeMessageInfo carrying that mid.
 */
package core.httpmail.control;

import android.content.Context;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import core.MailCoreMgr;
import core.helper.Account;
import core.httpmail.control.entity.ComposeMessageInfo;
import core.httpmail.control.requestbuild.RequestBuilder.BodyNode;

@NBSInstrumented

public class RestoreDraftControl extends BaseRequestControl {

    /**
     * Saved by buildNode so that parseData can stamp it onto the restored draft.
     */
    private String mid;

    public RestoreDraftControl(Context c, Account account) {
        super(c, account);
    }

    @Override
    public int requestMethod() {
        return Request.Method.POST;
    }

    /**
     * params[0] must be the draft's mid. It is the only field sent.
     */
    @Override
    public BodyNode buildNode(Object... params) {
        mid = (String) params[0];
        BodyNode objNode = new BodyNode();
        objNode.setTag("object");
        objNode.addBodyNodes(new BodyNode("string", "name", "mid", mid));
        return objNode;
    }

    @Override
    public Object parseData(String data) {
        ComposeMessageInfo message;
        Gson gson = new Gson();

        // The trimmed reply is parsed as one ComposeMessageInfo object.
        message = NBSGsonInstrumentation.fromJson(gson, data.trim(), ComposeMessageInfo.class);
        // The requested mid replaces the decoded one only when both are non-null.
        if (message != null && mid != null)
            message.setMid(mid);
        return message;
    }

    @Override
    public String errorMsg() {
        MailCoreMgr mailCore = MailCoreMgr.getInstance();
        return mailCore.getString("restore_draft_fail");
    }
}
