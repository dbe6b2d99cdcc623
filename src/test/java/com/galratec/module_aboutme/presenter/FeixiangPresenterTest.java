/*
 * Checks the news presenter's paging against a local news server holding 12 items. Each showNews
 * callback is put on a blocking queue, so the test thread can wait for the calls one by one. Page
 * one brings 10 items, page two the remaining 2, and a third load reports no more with a null
 * page.
 */
package com.galratec.module_aboutme.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.galratec.module_aboutme.contract.FeixiangContract;
import com.galratec.module_aboutme.model.NewsBean;
import com.galratec.module_aboutme.stub.NewsServerStandIn;
import com.galratec.module_aboutme.utils.MMNewsHttpManager;
import com.ixvono.common.utils.SharePreferenceUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** The news feed: pages come from the news server in order, then "no more". */
@RunWith(RobolectricTestRunner.class)
public class FeixiangPresenterTest {

    private NewsServerStandIn server;

    @After
    public void tearDown() {
        // server is still null when the test failed before assigning it, so stop is guarded.
        if (server != null) {
            server.stop();
        }
    }

    /** What one showNews call said: whether more may come, and the page (null on failure). */
    private static final class Shown {
        final boolean hasMore;
        final NewsBean bean;

        Shown(boolean hasMore, NewsBean bean) {
            this.hasMore = hasMore;
            this.bean = bean;
        }
    }

    @Test
    public void pagesInOrderThenNoMore() throws Exception {
        server = new NewsServerStandIn().start(0);
        // With 12 items and pages of 10, the pages are 10 items, then 2, then the end. Page two
        // therefore starts at item 11.
        server.setTotal(12);
        SharePreferenceUtils.setDBParam(RuntimeEnvironment.getApplication(), MMNewsHttpManager.KEY_NEWS_LIST_URL, server.listUrl());
        final LinkedBlockingQueue<Shown> shown = new LinkedBlockingQueue<>();
        FeixiangPresenter presenter = new FeixiangPresenter(RuntimeEnvironment.getApplication(), new FeixiangContract.View() {
            @Override
            public void showNews(boolean flag, NewsBean bean) {
                shown.add(new Shown(flag, bean));
            }
        });

        presenter.start();
        // poll waits up to 10 seconds and returns null on timeout; the next line then fails with a
        // NullPointerException.
        Shown first = shown.poll(10, TimeUnit.SECONDS);
        assertTrue(first.hasMore);
        assertEquals(10, first.bean.result_info.news.list.size());
        assertEquals("新闻 1", first.bean.result_info.news.list.get(0).title);

        // Asks for the page after the one that start loaded.
        presenter.loadNews();
        Shown second = shown.poll(10, TimeUnit.SECONDS);
        assertEquals(2, second.bean.result_info.news.list.size());
        assertEquals("新闻 11", second.bean.result_info.news.list.get(0).title);

        presenter.loadNews();
        Shown end = shown.poll(10, TimeUnit.SECONDS);
        assertFalse(end.hasMore);
        assertNull(end.bean);
    }
}
