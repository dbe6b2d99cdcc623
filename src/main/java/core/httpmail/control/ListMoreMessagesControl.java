/*
 * Builds the POST request that pages further back through a folder, asking for messages received
 * before a given date, and decodes the JSON reply into an HttpMMessageBean array. buildNode takes
 * the folder id as params[0] and the date as params[1]. It returns one object node holding folder,
 * sort, paging and search settings, a field filter, two flag objects and one condition array.
 * parseData hands the response text straight to Gson.
 */
package core.httpmail.control;

import android.content.Context;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import core.helper.Account;
import core.httpmail.control.requestbuild.RequestBuilder.BodyNode;

@NBSInstrumented

public class ListMoreMessagesControl extends BaseRequestControl {

    public ListMoreMessagesControl(Context c, Account account) {
        super(c, account);
    }

    @Override
    public int requestMethod() {
        return Request.Method.POST;
    }

    @Override
    public Object parseData(String data) {
        // Unlike ListMessagesControl, there is no empty-response check here, so empty or null data
        // goes straight to Gson.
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
        String folderId = (String) params[0];
        // params[1] must be a Long; a null value reaches String.valueOf below and is sent as the
        // text "null".
        Long receivedDate = (Long) params[1];

        BodyNode objNode = new BodyNode();
        objNode.setTag("object");
        objNode.addBodyNodes(new BodyNode("int", "name", "fid", folderId));

        // The reply is ordered by receiveDate with desc set to 1, starting at 1 with total set to
        // 21.
        objNode.addBodyNodes(new BodyNode("string", "name", "order", "receiveDate"));
        objNode.addBodyNodes(new BodyNode("int", "name", "desc", "1"));
        objNode.addBodyNodes(new BodyNode("int", "name", "recursive", "0"));
        objNode.addBodyNodes(new BodyNode("int", "name", "start", "1"));
        objNode.addBodyNodes(new BodyNode("int", "name", "total", "21"));

        objNode.addBodyNodes(new BodyNode("int", "name", "ignoreCase", "0"));
        objNode.addBodyNodes(new BodyNode("int", "name", "isSearch", "1"));
        objNode.addBodyNodes(new BodyNode("int", "name", "isFullSearch", "2"));

        objNode.addBodyNodes(new BodyNode("string", "name", "filterFields", "mid,flags,subject,receiveDate,from,to,cc,size"));

        // Both flag objects are added as separate children that share the name "flags": one holds
        // top 0, the other holds delete 0.
        BodyNode opt = new BodyNode("object", "name", "flags", null);
        opt.addBodyNodes(new BodyNode("int", "name", "top", "0"));
        objNode.addBodyNodes(opt);

        BodyNode optLabel = new BodyNode("object", "name", "flags", null);
        optLabel.addBodyNodes(new BodyNode("int", "name", "delete", "0"));
        objNode.addBodyNodes(optLabel);

        // The condition array holds one object, and the array name is spelled "condictions"
        // exactly as sent.
        BodyNode arrays = new BodyNode();
        arrays.setTag("array");
        arrays.setAttributeName("name");
        arrays.setAttributeValue("condictions");

        BodyNode objs = new BodyNode();
        objs.setTag("object");

        objs.addBodyNodes(new BodyNode("string", "name", "field", "receiveDate"));
        objs.addBodyNodes(new BodyNode("string", "name", "operator", "LT"));
        // The date is sent as its decimal text, e.g. a receivedDate of 1500 sends the condition
        // receiveDate LT 1500.
        objs.addBodyNodes(new BodyNode("int", "name", "value", String.valueOf(receivedDate)));

        arrays.addBodyNodes(objs);
        objNode.addBodyNodes(arrays);
        return objNode;
    }
}
