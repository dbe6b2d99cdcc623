/*
 * Lists the mids, flags and labels of the newest 20 messages, either in one folder or under one
 * label. buildNode chooses between the two modes from its second parameter, and parseData decodes
 * the reply into LocalStore.Mid entries.
 */
package core.httpmail.control;

import android.content.Context;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import core.helper.Account;
import core.httpmail.control.requestbuild.RequestBuilder.BodyNode;
import core.mail.store.LocalStore;

@NBSInstrumented

public class ListNewMessageUidsControl extends BaseRequestControl {

    public ListNewMessageUidsControl(Context c, Account account) {
        super(c, account);
    }

    @Override
    public int requestMethod() {
        return Request.Method.POST;
    }

    /**
     * The reply is decoded as a JSON array of LocalStore.Mid objects.
     */
    @Override
    public Object parseData(String data) {
        Gson gson = new Gson();

        LocalStore.Mid[] uids = NBSGsonInstrumentation.fromJson(gson, data, LocalStore.Mid[].class);

        return uids;
    }

    @Override
    public String errorMsg() {
        return "拉取邮件失败";
    }

    @Override
    public BodyNode buildNode(Object... params) {
        // params[0] is a folder id, or a label id when params[1] is 5.
        String fid = (String) params[0];
        // params[1] only selects the query mode. It is never written into the request's own
        // "start" field.
        int start = (Integer) params[1];

        BodyNode objNode = new BodyNode();
        objNode.setTag("object");
        BodyNode bodyNode;
        // 5: query by label, fid then holds the label id
        if (start == 5) {
            // In label mode the folder filter is set to 0 and the real filter is the label array
            // added below.
            bodyNode = new BodyNode("int", "name", "fid", "0");
        } else {
            bodyNode = new BodyNode("int", "name", "fid", fid);
        }
        objNode.addBodyNodes(bodyNode);
        // The request always takes the first 20 results, ordered by receiveDate, with only mid,
        // flags and label filled in.
        objNode.addBodyNodes(new BodyNode("int", "name", "start", "1"));
        objNode.addBodyNodes(new BodyNode("int", "name", "total", "20"));
        objNode.addBodyNodes(new BodyNode("string", "name", "filterFields", "mid,flags,label"));
        objNode.addBodyNodes(new BodyNode("string", "name", "order", "receiveDate"));
        objNode.addBodyNodes(new BodyNode("int", "name", "isSearch", "1"));

        BodyNode opt = new BodyNode("object", "name", "flags", null);
        opt.addBodyNodes(new BodyNode("int", "name", "top", "0"));
        objNode.addBodyNodes(opt);

        // Example: fid "7" with start 5 sends fid=0 plus a "label" array holding one int 7. With
        // any other start, fid=7 is sent and no label array is added.
        if (start == 5) {
            BodyNode optLabel = new BodyNode("array", "name", "label", null);
            optLabel.addBodyNodes(new BodyNode("int", null, null, fid));
            objNode.addBodyNodes(optLabel);
        }

        return objNode;
    }

}
