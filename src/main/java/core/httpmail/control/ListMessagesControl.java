/*
 * Builds the POST request that fetches message details for a set of message ids, and turns the
 * JSON reply into an HttpMMessageBean array. buildNode wraps the ids in an "ids" array under one
 * object node. It adds a filterFields string that lists the fields to return. parseData decodes
 * the response with Gson.
 */
package core.httpmail.control;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import core.helper.Account;
import core.httpmail.control.requestbuild.RequestBuilder.BodyNode;

import java.util.HashSet;

@NBSInstrumented

public class ListMessagesControl extends BaseRequestControl {

    public ListMessagesControl(Context c, Account account) {
        super(c, account);
    }

    @Override
    public int requestMethod() {
        return Request.Method.POST;
    }

    @Override
    public Object parseData(String data) {
        // An empty or null response returns null instead of being passed to Gson.
        if (TextUtils.isEmpty(data))
            return null;
        Gson gson = new Gson();

        HttpMMessageBean[] messageBeans = NBSGsonInstrumentation.fromJson(gson, data, HttpMMessageBean[].class);
        return messageBeans;
    }

    @Override
    public String errorMsg() {
        return "拉取邮件失败";
    }

    @Override
    public BodyNode buildNode(Object... params) {

        // params[0] must be a HashSet of strings, or the cast throws ClassCastException; an empty
        // set still sends an empty ids array.
        HashSet<String> uids = (HashSet<String>) params[0];

        BodyNode objNode = new BodyNode();
        objNode.setTag("object");

        BodyNode arrUids = new BodyNode();
        arrUids.setTag("array");
        arrUids.setAttributeName("name");
        arrUids.setAttributeValue("ids");

        // HashSet iteration order is unspecified, so the string nodes follow no set order in the
        // array.
        for (String uid : uids) {

            BodyNode mid1 = new BodyNode();
            mid1.setTag("string");
            mid1.setText(uid);

            arrUids.addBodyNodes(mid1);
        }

        objNode.addBodyNodes(arrUids);

        BodyNode filterFields = new BodyNode("string", "name", "filterFields", "mid,flags,subject,receiveDate,from,to," +
                "cc,size,attachmentNum,mailSession,subscriptionFlag,label");
        objNode.addBodyNodes(filterFields);
        return objNode;
    }
}
