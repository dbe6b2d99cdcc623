/*
 * getNewsList reads the next page number under the lock, builds the list address from the stored
 * setting plus page and pagesize, and sends the request asynchronously. finish, also under the
 * lock, clears the loading flag and, only on success, takes the answer's page count and moves to
 * the next page. mNextPage, mPages and mLoading are shared by every caller through the single
 * instance. OkHttp calls back on its own thread, so NewsSuccess and NewsFail from a request arrive
 * off the caller's thread; NewsNoMore and the missing-address failure arrive on it.
 */
package com.galratec.module_aboutme.utils;

import android.text.TextUtils;

import com.cmcc.cmrcs.android.ui.App;
import com.galratec.module_aboutme.model.NewsBean;
import com.google.gson.Gson;
import com.ixvono.common.utils.LogF;
import com.ixvono.common.utils.SharePreferenceUtils;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Fetches the Feixiang news feed page by page from the news server (its list address is the
 * server-provided setting "url_mmNewsList"). Each getNewsList asks for the next page; after the
 * last page (the answer's "pages") it answers NewsNoMore without asking. A failed request keeps
 * the page, so the next call retries it. One request at a time.
 */
public class MMNewsHttpManager {

    private static final String TAG = "MMNewsHttpManager";
    public static final String KEY_NEWS_LIST_URL = "url_mmNewsList";
    /**
     * Number of items asked for per page, sent as pagesize.
     */
    static final int PAGE_SIZE = 10;

    public interface GetNewsListCallBack {
        void NewsNoMore();

        void NewsFail();

        void NewsSuccess(NewsBean newsBean);
    }

    private static MMNewsHttpManager sInstance;

    private final OkHttpClient mClient = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .build();
    private int mNextPage = 1;
    /**
     * DEFAULT means no page has been answered yet, so the last-page check is skipped until the
     * first success.
     */
    private int mPages = NewsBean.DEFAULT;
    private boolean mLoading;

    public static synchronized MMNewsHttpManager getInstance() {
        if (sInstance == null) {
            sInstance = new MMNewsHttpManager();
        }
        return sInstance;
    }

    public void getNewsList(final GetNewsListCallBack callBack) {
        final int page;
        synchronized (this) {
            // With pages = 3, the success of page 3 makes mNextPage 4, and since 4 > 3 this call
            // answers NewsNoMore without a request.
            if (mPages != NewsBean.DEFAULT && mNextPage > mPages) {
                callBack.NewsNoMore();
                return;
            }
            // A call made while a request is out returns without any callback; the caller hears
            // only from the running request.
            if (mLoading) {
                return;
            }
            mLoading = true;
            page = mNextPage;
        }
        String base = (String) SharePreferenceUtils.getDBParam(App.getAppContext(), KEY_NEWS_LIST_URL, "");
        HttpUrl url = TextUtils.isEmpty(base) ? null : HttpUrl.parse(base);
        // When no address is stored, or HttpUrl cannot parse it, the loading flag is cleared first
        // so the next call can try again.
        if (url == null) {
            finish(false, 0);
            callBack.NewsFail();
            return;
        }
        url = url.newBuilder()
                .addQueryParameter("page", String.valueOf(page))
                .addQueryParameter("pagesize", String.valueOf(PAGE_SIZE))
                .build();
        // page was copied under the lock, so the request asks for that page even if the shared
        // state changes before it is sent.
        mClient.newCall(new Request.Builder().url(url).get().build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogF.e(TAG, "news request failed: " + e.getMessage());
                finish(false, 0);
                callBack.NewsFail();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                NewsBean bean = null;
                try {
                    if (response.isSuccessful() && response.body() != null) {
                        bean = new Gson().fromJson(response.body().string(), NewsBean.class);
                    }
                } catch (Exception e) {
                    LogF.e(TAG, "bad news answer: " + e.getMessage());
                } finally {
                    // Closing in finally releases the response whether or not the body parsed.
                    response.close();
                }
                // A non-zero result_code or a missing news part counts as failure, and the page
                // number stays for the next call.
                if (bean == null || bean.result_code != 0 || bean.result_info == null || bean.result_info.news == null) {
                    finish(false, 0);
                    callBack.NewsFail();
                    return;
                }
                // finish runs before the callback, so a callback that asks for more already gets
                // the following page.
                finish(true, bean.result_info.news.pages);
                callBack.NewsSuccess(bean);
            }
        });
    }

    private synchronized void finish(boolean success, int pages) {
        // The loading flag is always cleared. The page count is replaced by every successful
        // answer, not only the first.
        mLoading = false;
        if (success) {
            mPages = pages;
            mNextPage++;
        }
    }
}
