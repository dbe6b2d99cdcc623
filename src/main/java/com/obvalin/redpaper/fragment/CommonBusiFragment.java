/*
 * Base fragment for paged list screens. Volley listeners hand each JSON response to a handler
 * bound to the main looper: message 0 for refresh requests, message 3 for load-more requests, and
 * message 2 for any failure. The handler turns null bodies into a toast and a failed load-more,
 * and passes everything else to the abstract onResult. The shared page counter starts at 1 and
 * moves forward on each message 0. Subclasses must assign refreshLayout before any response
 * arrives, because the handler calls it directly.
 */
package com.obvalin.redpaper.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.chinaMobile.MobileAgent;
import com.obvalin.red.R;
import com.obvalin.redpaper.common.RPModuleConfig;
import com.obvalin.redpaper.utils.ACache;
import com.obvalin.redpaper.utils.DataManager;
import com.obvalin.redpaper.utils.LogF;
import com.obvalin.redpaper.views.refreshlayout.SmartRefreshLayout;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.redpaper.volley.Response;
import com.redpaper.volley.VolleyError;

import org.json.JSONObject;

public abstract class CommonBusiFragment extends Fragment {
    private final String tag = RPModuleConfig.RPLogDefault + "CommonBusiFragment";
    /**
     * Starts at 1 and is incremented by the handler on each message 0, before the body is checked.
     * Subclasses send it with their requests and read it to judge how many pages have come back.
     */
    public int page = 1;
    /**
     * Subclasses must assign this in their view setup, because the handler calls finishLoadMore on
     * it when a body is null.
     */
    protected SmartRefreshLayout refreshLayout;
    protected ListView listView;

    /**
     * Opened from the activity in onViewCreated and wiped there, so each view creation starts with
     * an empty cache.
     */
    public com.obvalin.redpaper.utils.ACache cache;

    /**
     * Listener for the ordinary page request: it forwards the body as message 0, which moves the
     * handling onto the main thread and advances page.
     */
    public Response.Listener<JSONObject> refreshListener = new Response.Listener<JSONObject>() {
        @Override
        public void onResponse(JSONObject response) {
            dispatchResult((JSONObject) response);
        }

        private void dispatchResult(JSONObject response) {
            LogF.d(tag, response instanceof JSONObject ? NBSJSONObjectInstrumentation.toString(response) : response
                    .toString());
            // Message.obtain takes a pooled message rather than allocating a new one.
            Message message = Message.obtain();
            message.what = 0;
            message.obj = response;
            handler.sendMessage(message);
        }
    };

    /**
     * Same as refreshListener, but it posts message 3, which leaves page unchanged.
     */
    public Response.Listener<JSONObject> loadMoreListener = new Response.Listener<JSONObject>() {
        @Override
        public void onResponse(JSONObject response) {
            dispatchResult((JSONObject) response);
        }

        private void dispatchResult(JSONObject response) {
            LogF.d(tag, response instanceof JSONObject ? NBSJSONObjectInstrumentation.toString(response) : response
                    .toString());
            Message message = Message.obtain();
            message.what = 3;
            message.obj = response;
            handler.sendMessage(message);
        }
    };

    /**
     * On any request failure this clears DataManager's retry map and posts message 2. The handler
     * turns that message into onResult(0, null), so the subclass runs its null-body path.
     */
    public Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(final VolleyError error) {
            // Compares the error's simple class name to the timeout and no-connection type
            // names. Only those two show the timeout toast.
            String ex = error.getClass().getSimpleName();
            if (ex.equals("TimeoutError") || ex.equals("NoConnectionError")) {
                showToast(R.string.time_out_msg);
            }
            System.out.println("error ");
            LogF.d(tag, error != null ? error.getMessage() : "返回错误");

            DataManager.clearRetryMap();
            handler.sendEmptyMessage(2);
        }
    };

    /**
     * Called on the main thread. A body from a response arrives with code 0, 1 or 3 and is never
     * null here; a null body arrives only through the error path, as code 0.
     */
    public abstract void onResult(int what, JSONObject jsStr);

    /**
     * Bound to the main looper, so onResult and all view updates run on the UI thread whatever
     * thread delivers the response.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            int want = msg.what;
            if (want == 0) {
                JSONObject bean = (JSONObject) msg.obj;
                // Advanced before the null check, so even a null first response moves page from 1
                // to 2.
                page++;
                if (bean == null) {
                    showToast(R.string.system_busi_now);
                    refreshLayout.finishLoadMore(false);
                } else {
                    onResult(0, bean);
                }
            } else if (want == 3) {
                JSONObject bean = (JSONObject) msg.obj;
                if (bean == null) {
                    refreshLayout.finishLoadMore(false);
                    showToast(R.string.system_busi_now);
                } else {
                    onResult(3, bean);
                }
            } else if (want == 1) {
                JSONObject bean = (JSONObject) msg.obj;
                if (bean == null) {
                    refreshLayout.finishLoadMore(false);
                    showToast(R.string.system_busi_now);
                } else {
                    onResult(1, bean);
                }
            } else if (want == 2) {
                // The error path is reported to the subclass as code 0 with a null body.
                onResult(0, null);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            System.out.println("onCreate()");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        cache = ACache.get(getActivity());
        // Clearing drops every cached entry each time a view is created, including when the view
        // is rebuilt from the back stack.
        cache.clear();
    }
    
    /**
     * Both overloads skip the toast when getActivity returns null, which happens while the
     * fragment is detached.
     */
    public void showToast(String msg) {
        if(getActivity() != null){
            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    public void showToast(int string) {
        if(getActivity() != null){
            Toast.makeText(getActivity(), string, Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports resume and pause to MobileAgent with the host activity. The calls are paired
        // across onResume and onPause.
        MobileAgent.onResume(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobileAgent.onPause(getActivity());
    }
}
