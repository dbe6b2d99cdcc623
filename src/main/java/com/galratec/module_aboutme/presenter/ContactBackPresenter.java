package com.galratec.module_aboutme.presenter;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cmcc.cmrcs.android.ui.App;
import com.galratec.module_aboutme.contract.ContactBackContract;
import com.ixvono.common.utils.LogF;
import com.ixvono.common.utils.SharePreferenceUtils;
import com.ixvono.core.db.LoginDaoImpl;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Contact backup and restore: the phone's contacts (name and numbers) against the signed-in
 * number's copy on the contact backup server (setting "url_contact_backup"). Upload (17) replaces
 * the cloud copy with the phone's contacts; download (18) adds the cloud contacts the phone lacks.
 * One transfer at a time; the page showing gets the cloud count and the progress (0-100) on the UI
 * thread. A negative cloud count means the query failed.
 */
public class ContactBackPresenter {

    private static final String TAG = "ContactBackPresenter";
    public static final String KEY_BACKUP_URL = "url_contact_backup";
    public static final int TYPE_UPLOAD = 17;
    public static final int TYPE_DOWNLOAD = 18;

    private static ContactBackPresenter sInstance;

    private final Handler mMain = new Handler(Looper.getMainLooper());
    private final OkHttpClient mClient = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).build();
    private ContactBackContract.IView mView;
    private volatile boolean mRunning;
    private volatile int mNetCount = -1;

    public static synchronized ContactBackPresenter getInstance() {
        if (sInstance == null) {
            sInstance = new ContactBackPresenter();
        }
        return sInstance;
    }

    /** The page that gets the next answers (the last one set wins). */
    public void updateIView(ContactBackContract.IView view) {
        mView = view;
    }

    public boolean isRunning() {
        return mRunning;
    }

    /** Contacts on the phone (0 without the contacts permission). */
    public int getLocalCount() {
        try {
            return readLocal(App.getAppContext().getContentResolver()).size();
        } catch (SecurityException e) {
            return 0;
        }
    }

    public void startGetNetCount() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                int count;
                try {
                    count = fetchCloud().size();
                } catch (Exception e) {
                    LogF.e(TAG, "cloud count failed: " + e.getMessage());
                    count = -1;
                }
                mNetCount = count;
                final int shown = count;
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (mView != null) {
                            mView.updateNetCount(shown);
                        }
                    }
                });
            }
        }, "contact-back-count").start();
    }

    public void uploadOrDownload(final int type) {
        if (mRunning) {
            return;
        }
        mRunning = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (type == TYPE_UPLOAD) {
                        upload();
                    } else if (type == TYPE_DOWNLOAD) {
                        download();
                    }
                } catch (Exception e) {
                    LogF.e(TAG, "transfer failed: " + e.getMessage());
                    progress(100, getLocalCount(), -1);
                } finally {
                    mRunning = false;
                }
            }
        }, "contact-back-transfer").start();
    }

    private void upload() throws IOException {
        ContentResolver resolver = App.getAppContext().getContentResolver();
        Map<String, List<String>> local = readLocal(resolver);
        progress(30, local.size(), mNetCount);
        JSONArray body = new JSONArray();
        for (Map.Entry<String, List<String>> e : local.entrySet()) {
            JSONObject c = new JSONObject();
            c.put("name", e.getKey());
            c.put("numbers", e.getValue());
            body.add(c);
        }
        Request request = new Request.Builder().url(url("upload"))
                .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body.toJSONString()))
                .build();
        try (Response response = mClient.newCall(request).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                throw new IOException("upload answered " + response.code());
            }
            mNetCount = JSON.parseObject(response.body().string()).getIntValue("count");
        }
        progress(100, local.size(), mNetCount);
    }

    private void download() throws IOException {
        ContentResolver resolver = App.getAppContext().getContentResolver();
        Map<String, List<String>> cloud = fetchCloud();
        mNetCount = cloud.size();
        Map<String, List<String>> local = readLocal(resolver);
        progress(50, local.size(), mNetCount);
        List<Map.Entry<String, List<String>>> missing = new ArrayList<>();
        for (Map.Entry<String, List<String>> e : cloud.entrySet()) {
            if (!local.containsKey(e.getKey())) {
                missing.add(e);
            }
        }
        int done = 0;
        for (Map.Entry<String, List<String>> e : missing) {
            insert(resolver, e.getKey(), e.getValue());
            done++;
            progress(50 + 50 * done / missing.size(), local.size() + done, mNetCount);
        }
        progress(100, local.size() + missing.size(), mNetCount);
    }

    private HttpUrl url(String path) throws IOException {
        String base = (String) SharePreferenceUtils.getDBParam(App.getAppContext(), KEY_BACKUP_URL, "");
        String user = LoginDaoImpl.getInstance().queryLoginUser(App.getAppContext());
        HttpUrl url = TextUtils.isEmpty(base) ? null : HttpUrl.parse(base);
        if (url == null || TextUtils.isEmpty(user)) {
            throw new IOException("no backup server or not signed in");
        }
        return url.newBuilder().addPathSegment(path).addQueryParameter("user", user).build();
    }

    private Map<String, List<String>> fetchCloud() throws IOException {
        try (Response response = mClient.newCall(new Request.Builder().url(url("contacts")).get().build()).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                throw new IOException("contacts answered " + response.code());
            }
            Map<String, List<String>> cloud = new LinkedHashMap<>();
            JSONArray arr = JSON.parseArray(response.body().string());
            for (int i = 0; arr != null && i < arr.size(); i++) {
                JSONObject c = arr.getJSONObject(i);
                List<String> numbers = new ArrayList<>();
                JSONArray n = c.getJSONArray("numbers");
                for (int j = 0; n != null && j < n.size(); j++) {
                    numbers.add(n.getString(j));
                }
                cloud.put(c.getString("name"), numbers);
            }
            return cloud;
        }
    }

    /** The phone's contacts: display name to its numbers; throws SecurityException without the contacts permission. */
    static Map<String, List<String>> readLocal(ContentResolver resolver) {
        Map<String, List<String>> contacts = new LinkedHashMap<>();
        try (Cursor c = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER},
                null, null, null)) {
            while (c != null && c.moveToNext()) {
                String name = c.getString(0);
                String number = c.getString(1);
                if (TextUtils.isEmpty(name)) {
                    name = number;
                }
                List<String> numbers = contacts.get(name);
                if (numbers == null) {
                    numbers = new ArrayList<>();
                    contacts.put(name, numbers);
                }
                if (!TextUtils.isEmpty(number) && !numbers.contains(number)) {
                    numbers.add(number);
                }
            }
        } catch (SecurityException e) {
            LogF.e(TAG, "no contacts permission");
            throw e;
        }
        return contacts;
    }

    private static void insert(ContentResolver resolver, String name, List<String> numbers) {
        ArrayList<ContentProviderOperation> ops = new ArrayList<>();
        ops.add(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
                .withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
                .withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null).build());
        ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
                .withValue(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, name).build());
        Set<String> seen = new HashSet<>();
        for (String number : numbers) {
            if (seen.add(number)) {
                ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                        .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                        .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                        .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, number)
                        .withValue(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE)
                        .build());
            }
        }
        try {
            resolver.applyBatch(ContactsContract.AUTHORITY, ops);
        } catch (Exception e) {
            LogF.e(TAG, "insert failed: " + e.getMessage());
        }
    }

    private void progress(final int value, final int local, final int net) {
        post(new Runnable() {
            @Override
            public void run() {
                if (mView != null) {
                    mView.updateProcess(value, local, net);
                }
            }
        });
    }

    private void post(Runnable r) {
        mMain.post(r);
    }
}
