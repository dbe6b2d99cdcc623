/*
 * Builds the bridge on a view in a plain activity and checks the exact URL it loads, first for a
 * call with arguments and then for one without.
 */
package com.galratec.module_enterprise.web;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/** The bridge's answer to a page: a javascript: call of the page's function on the page's view. */
@RunWith(RobolectricTestRunner.class)
public class JsInvokerTest {

    @Test
    public void answerCallsThePageFunctionWithQuotedArguments() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RcsWebView webView = new RcsWebView(activity);
        activity.setContentView(webView);
        JsInvoker invoker = new JsInvoker(webView);

        invoker.invokeJs("onPicked", "7", "it's {\"a\":1}");
        ShadowLooper.idleMainLooper();
        // The expected URL shows the quoting rule: each argument is wrapped in single quotes, a
        // single quote inside it is escaped by a backslash, double quotes are left as they are,
        // and arguments are joined by commas.
        assertEquals("javascript:onPicked('7','it\\'s {\"a\":1}')", Shadows.shadowOf(webView).getLastLoadedUrl());

        // With no arguments the call gets empty parentheses.
        invoker.invokeJs("closed");
        ShadowLooper.idleMainLooper();
        assertEquals("javascript:closed()", Shadows.shadowOf(webView).getLastLoadedUrl());
    }
}
