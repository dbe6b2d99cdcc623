/*
 * A process-wide singleton that holds the Application given to init. LibCommon reads that
 * Application to resolve server addresses, and it is used here to look up text by key.
 */
package core;

import android.app.Application;
import android.content.Context;

/** The mail core's hold on the application, and its texts (string resources "mail_&lt;key&gt;"). */
public class MailCoreMgr {
    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static final MailCoreMgr INSTANCE = new MailCoreMgr();
    private Application mApplication;

    public static MailCoreMgr getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        // Must be called before getApplication or getString are useful. Until then they answer
        // null and the bare key.
        mApplication = application;
    }

    public Application getApplication() {
        return mApplication;
    }

    /** The text for a key; the key itself when there is none. */
    public String getString(String key) {
        Context c = mApplication;
        if (c == null) {
            return key;
        }
        // The key is prefixed with "mail_". For example, "success" looks up the string resource
        // mail_success; if it is absent, "success" itself is returned.
        int id = c.getResources().getIdentifier("mail_" + key, "string", c.getPackageName());
        return id == 0 ? key : c.getString(id);
    }
}
