/*
 * Pure pass-through with no state: each call goes unchanged to the agent package's MobileAgent,
 * whose enabled and null checks decide what is recorded.
 */
package com.chinaMobile;

import android.content.Context;

/** The analytics facade under the name most of the app calls it by: hands on to {@link com.chinaMobile.agent.MobileAgent}. */
public class MobileAgent {

    public static void onEvent(Context context, String eventId) {
        com.chinaMobile.agent.MobileAgent.onEvent(context, eventId);
    }

    public static void onEvent(Context context, String eventId, String label) {
        com.chinaMobile.agent.MobileAgent.onEvent(context, eventId, label);
    }

    /**
     * The page is named by the class of whatever Context is passed.
     */
    public static void onResume(Context activity) {
        com.chinaMobile.agent.MobileAgent.onResume(activity);
    }

    public static void onPause(Context activity) {
        com.chinaMobile.agent.MobileAgent.onPause(activity);
    }
}
