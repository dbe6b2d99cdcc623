/*
 * Lazily creates one Volley queue shared by the whole mail core and adds requests to it.
 */
package core.helper.net;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

/** The mail core's one request queue. */
public class VolleyConnectManager {
    private static RequestQueue sQueue;

    /**
     * synchronized so concurrent first calls create only one queue. The same request object is
     * returned.
     */
    public static synchronized <T> Request<T> addRequest(Request<T> request) {
        if (sQueue == null) {
            sQueue = new RequestQueue();
        }
        return sQueue.add(request);
    }
}
