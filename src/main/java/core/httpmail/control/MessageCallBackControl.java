/*
 * Asks the server to recall a sent message from the given recipients and reports the outcome for
 * each address. buildNode records the mid and the recipient addresses in fields, and parseData
 * later reads those same fields to decide which keys to look for in the reply. Because of this,
 * buildNode must run on the same instance before the reply is parsed.
 */
package core.httpmail.control;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Request;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import core.MailCoreMgr;
import core.helper.Account;
import core.httpmail.control.entity.CallBackBean;
import core.httpmail.control.requestbuild.RequestBuilder.BodyNode;
import core.util.Address;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented

public class MessageCallBackControl extends BaseRequestControl {

    /**
     * The mid from the last buildNode call.
     */
    private String mid;

    /**
     * Recipients from the last buildNode call. parseData reads one result per address from the
     * reply using this array.
     */
    private Address[] callBackAddress;

    public MessageCallBackControl(Context c, Account account) {
        super(c, account);
    }

    @Override
    public int requestMethod() {
        return Request.Method.POST;
    }

    /**
     * params must be opUser id, mid and an Address[] of recipients, in that order.
     */
    @Override
    public BodyNode buildNode(Object... params) {
        String sysUserId = (String) params[0];
        mid = (String) params[1];
        callBackAddress = (Address[]) params[2];

        BodyNode objNode = new BodyNode();
        objNode.setTag("object");
        objNode.addBodyNodes(new BodyNode("string", "name", "opUser", sysUserId));
        objNode.addBodyNodes(new BodyNode("string", "name", "mid", mid));
        objNode.addBodyNodes(new BodyNode("string", "name", "replyFlag", "0"));
        // The "rcpts" array is attached only when at least one address is given. With a null or
        // empty array, the request carries no rcpts node at all.
        BodyNode array = new BodyNode("array", "name", "rcpts", null);
        if (callBackAddress != null && callBackAddress.length > 0) {
            for (int i = 0; i < callBackAddress.length; i++) {
                array.addBodyNodes(new BodyNode("string", null, null, callBackAddress[i].getAddress()));
            }
            objNode.addBodyNodes(array);
        }

        return objNode;
    }

    /**
     * The reply is a JSON object keyed by recipient address, where each value is an integer result
     * code.
     */
    @Override
    public Object parseData(String data) {
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONObject obj = NBSJSONObjectInstrumentation.init(data);
                ArrayList<CallBackBean> callBackBeens = null;
                if (callBackAddress != null && callBackAddress.length > 0) {
                    callBackBeens = new ArrayList<>();
                    for (int i = 0; i < callBackAddress.length; i++) {
                        // Addresses absent from the reply are skipped. The list can therefore be
                        // shorter than the recipient array, or empty.
                        if (!obj.has(callBackAddress[i].getAddress()))
                            continue;
                        String address = callBackAddress[i].getAddress();
                        int callBackResult = obj.getInt(callBackAddress[i].getAddress());
                        callBackBeens.add(new CallBackBean(address, callBackResult));
                    }
                }
                // This is null when no recipients were recorded, even if the reply itself parsed.
                return callBackBeens;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Empty data or a JSONException also gives null.
        return null;
    }

    @Override
    public String errorMsg() {
        MailCoreMgr mailCore = MailCoreMgr.getInstance();
        return mailCore.getString("message_callback_fail");
    }
}
