/*
 * Runs one mail server call and reports its outcome as a Result to java.util.Observable observers.
 * request stores the function and parameters, then addRequest builds the XML body through the
 * subclass's buildNode and the URL from the account's server, function and stored sid. It attaches
 * the stored cookie and queues the request through VolleyConnectManager. Volley then calls
 * onResponse or onErrorResponse. On "S_OK" the reply's "var" goes to the subclass's parseData; any
 * other code, or a network or parse failure, yields a failed Result carrying errorMsg(). Observers
 * must be added before request is called, or they miss the result.
 */
package core.httpmail.control;

import android.content.Context;
import android.content.Intent;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONObject;

import java.util.Observable;

import core.LibCommon;
import core.MailCoreMgr;
import core.helper.Account;
import core.helper.net.BaseJsonRequest;
import core.helper.net.HttpUrlHelper;
import core.helper.net.VolleyConnectManager;
import core.httpmail.control.requestbuild.RequestBuilder;
import core.httpmail.control.requestbuild.RequestBuilder.BodyNode;

/**
 * One call of the mail server for an account: {@link #request} sends the mail function with the
 * body its subclass builds ({@link #buildNode}) and the session of the account; the reply's "var"
 * is read by {@link #parseData} and the {@link Result} goes to the observers.
 */
public abstract class BaseRequestControl extends Observable
        implements Response.Listener<JSONObject>, Response.CommonListener {
    /**
     * Simple name of the concrete subclass, for logging.
     */
    protected final String tag = getClass().getSimpleName();
    protected Context c;
    protected Account account;
    /**
     * Kept from the last request call and handed to buildNode when the request is built.
     */
    protected Object[] params;
    protected String func;
    protected RequestBuilder rb = new RequestBuilder();

    public BaseRequestControl(Context c, Account account) {
        this.c = c;
        this.account = account;
    }

    /**
     * A Volley Request.Method constant for this call.
     */
    public abstract int requestMethod();

    public abstract Object parseData(String data);

    public abstract String errorMsg();

    /**
     * May return null, in which case the request is sent with Volley's default body.
     */
    public abstract BodyNode buildNode(Object... params);

    /** Calls the mail function (e.g. "mbox:listMessages") with the subclass's parameters. */
    public Request request(String func, Object... params) {
        // func and params are instance state read by addRequest and requestUrl, so request sets
        // them first.
        this.func = func;
        this.params = params;
        return addRequest();
    }

    /** The address of the call: the account's server (https), the function and the session id. */
    protected String requestUrl() {
        // Every "http" in the address becomes "https". A null address from LibCommon throws
        // NullPointerException here.
        String base = LibCommon.getHttpUrlByAccount(account).replace("http", "https");
        return HttpUrlHelper.getUrlWithFunc(base, func) + "&sid=" + LibCommon.buildHttpSid(c, account.getEmail());
    }

    protected Request addRequest() {
        BodyNode node = buildNode(params);
        BaseJsonRequest request = rb.newRequest(requestUrl(), requestMethod(), this, this,
                LibCommon.buildHttpHeader(c, account.getEmail()), node == null ? null : node.toXml());
        // Caching is off, so every call reaches the server.
        request.setShouldCache(false);
        VolleyConnectManager.addRequest(request);
        return request;
    }

    @Override
    public void onResponse(JSONObject response) {
        handleResponse(response);
    }

    public void handleResponse(JSONObject response) {
        Result ret = new Result();
        // optString answers "" when "code" is missing, which counts as a failure.
        String code = response.optString("code");
        if ("S_OK".equals(code)) {
            Object var = response.opt("var");
            // A JSON object or array under "var" is passed as its JSON text, and a missing "var"
            // as "". What parseData returns becomes the Result's data.
            ret.setData(parseData(var == null ? "" : var.toString()));
            ret.setSuc(true);
            ret.setMsg(MailCoreMgr.getInstance().getString("success"));
        } else {
            if ("FA_INVALID_SESSION".equals(code)) {
                // An expired session is broadcast as ordered, with the account's email, and the
                // call is still reported as failed below.
                Intent it = new Intent(LibCommon.PASSWORD_CHANGE_ACTION);
                it.putExtra("account", account.getEmail());
                c.getApplicationContext().sendOrderedBroadcast(it, null);
            }
            // Server failures and network failures both set errorStatus 1, so observers cannot
            // tell them apart by this field.
            ret.setErrorStatus(1);
            ret.setSuc(false);
            ret.setMsg(errorMsg());
        }
        // Observable.notifyObservers does nothing unless setChanged was called first.
        setChanged();
        notifyObservers(ret);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Result ret = new Result();
        ret.setErrorStatus(1);
        ret.setSuc(false);
        ret.setMsg(errorMsg());
        setChanged();
        notifyObservers(ret);
    }

    @Override
    public void onProccessResponse(int process) {
    }

    @Override
    public void onProccessPost(int total, int process) {
    }
}
