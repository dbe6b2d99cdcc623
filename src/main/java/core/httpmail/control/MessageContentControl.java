/*
 * Loads the full content of one message, with script and frame filtering on and the subject, to
 * and cc headers returned. buildNode records the mid, and parseData decodes the reply into an
 * HttpMMessageBean, then stamps that mid onto it.
 */
package core.httpmail.control;

import android.content.Context;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import core.MailCoreMgr;
import core.helper.Account;
import core.httpmail.control.requestbuild.RequestBuilder.BodyNode;

@NBSInstrumented

public class MessageContentControl extends BaseRequestControl {

    /**
     * Kept from buildNode so that parseData can set it on the decoded message.
     */
    private String mid;

    public MessageContentControl(Context c, Account account) {
        super(c, account);
    }

    @Override
    public int requestMethod() {
        return Request.Method.POST;
    }

    /**
     * params[0] is the folder id and params[1] is the mid.
     */
    @Override
    public BodyNode buildNode(Object... params) {
        String folderId = (String) params[0];
        mid = (String) params[1];
        BodyNode objNode = new BodyNode();
        objNode.setTag("object");
        objNode.addBodyNodes(new BodyNode("int", "name", "fid", folderId));
        objNode.addBodyNodes(new BodyNode("string", "name", "mid", mid));
        // markRead=0 asks the server not to mark the message as read when it is fetched.
        objNode.addBodyNodes(new BodyNode("string", "name", "mode", "both"));
        objNode.addBodyNodes(new BodyNode("int", "name", "filterStylesheets", "0"));
        objNode.addBodyNodes(new BodyNode("int", "name", "filterImages", "0"));
        objNode.addBodyNodes(new BodyNode("int", "name", "filterLinks", "0"));
        objNode.addBodyNodes(new BodyNode("int", "name", "supportTNEF", "0"));
        // The "fileterScripts" key is sent as written, set to 1 alongside filterFrames=1, while
        // the other filters stay at 0.
        objNode.addBodyNodes(new BodyNode("int", "name", "fileterScripts", "1"));
        objNode.addBodyNodes(new BodyNode("int", "name", "filterFrames", "1"));
        objNode.addBodyNodes(new BodyNode("int", "name", "markRead", "0"));
        objNode.addBodyNodes(new BodyNode("string", "name", "encoding", "utf-8"));
        objNode.addBodyNodes(new BodyNode("int", "name", "filterObjects", "0"));

        // These are header names only. Their nodes carry no text value.
        BodyNode tempBo = new BodyNode("array", "name", "returnHeaders", null);
        tempBo.addBodyNodes(new BodyNode("string", "name", "subject", null));
        tempBo.addBodyNodes(new BodyNode("string", "name", "to", null));
        tempBo.addBodyNodes(new BodyNode("string", "name", "cc", null));
        objNode.addBodyNodes(tempBo);


        return objNode;
    }

    @Override
    public Object parseData(String data) {
        HttpMMessageBean message;
        Gson gson = new Gson();

        // Whitespace around the reply is trimmed before Gson parses it as a single object.
        message = NBSGsonInstrumentation.fromJson(gson, data.trim(), HttpMMessageBean.class);
        // The mid from the request overrides whatever the decoded object holds, but only when both
        // are non-null.
        if (message != null && mid != null)
            message.setMid(mid);
        return message;
    }

    @Override
    public String errorMsg() {
        MailCoreMgr mailCore = MailCoreMgr.getInstance();
        return mailCore.getString("msg_add_label_failed");
    }


}
