/*
 * Reads and writes the user's own contact card and uploads the avatar, each call sending one
 * asynchronous OkHttp request. Every request is built by baseRequest on a URL from pccUrl or
 * avatarUrl, and both URLs derive from the configured host. Replies become a QueryProfileResult or
 * QueryAvatarResult, which deliver posts to the main thread. The card travels as XML written by
 * toPcc and read back by parsePcc. The server's Etag is kept on the ProfileModel so that a later
 * write can send it back as If-Match.
 */
package com.ixvono.business.logic;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Xml;

import com.ixvono.common.profilejar.model.AvatarModel;
import com.ixvono.common.profilejar.model.ProfileModel;
import com.ixvono.common.profilejar.model.QueryAvatarResult;
import com.ixvono.common.profilejar.model.QueryProfileResult;
import com.ixvono.common.utils.LogF;
import com.ixvono.common.utils.SharePreferenceUtils;

import org.xmlpull.v1.XmlPullParser;

import java.io.IOException;
import java.io.StringReader;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The user's own profile on the profile (OMA CAB / presence-content XCAP) server: read and write the
 * personal contact card (name, company, title, e-mail, sex, birthday, addresses) and upload the avatar.
 * The server is the DM-provisioned profile address (preference "profileServiceAddres", as for avatar
 * downloads); requests carry the unified-auth token ("Authorization: UA token=...") and the user's
 * identity. Results are delivered on the main thread.
 */
public class BusinessPersonalProfileLogic {

    private static final String TAG = "BusinessPersonalProfileLogic";
    /**
     * Used when the stored profile address is missing or empty.
     */
    private static final String DEFAULT_HOST = "profile.rcs.example";
    /**
     * Content type of the card sent on PUT; a GET reply is parsed whatever type it declares.
     */
    private static final MediaType PCC_XML = MediaType.parse("application/vnd.oma.cab-pcc+xml; charset=utf-8");
    private static final MediaType PRES_CONTENT_XML = MediaType.parse("application/vnd.oma.pres-content+xml");

    /** Told of the result of a profile read or write. */
    public static abstract class ProfileCallBack {
        public abstract void onProfileResponse(QueryProfileResult result);
    }

    /** Told of the result of an avatar upload. */
    public static abstract class AvatarCallBack {
        public abstract void onAvatarResponse(QueryAvatarResult result);
    }

    /**
     * Replaced by getInstance whenever it is asked for with a different application context.
     */
    private static BusinessPersonalProfileLogic sInstance;
    private final Context mContext;
    /**
     * One client shared by every call, so its connection pool and dispatcher threads are reused; a
     * connect or read taking longer than 15 seconds ends in onFailure.
     */
    private final OkHttpClient mClient = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .build();
    /**
     * Results are posted to the main looper because OkHttp runs enqueue callbacks on its own
     * worker threads.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private BusinessPersonalProfileLogic(Context context) {
        // Keeps the application context rather than an activity, so the singleton holds no
        // short-lived context; the fallback covers a context that returns none.
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized BusinessPersonalProfileLogic getInstance(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // Compared by identity: the cached instance is reused only while it was built for this
        // same application context, otherwise a new one with a new client replaces it.
        if (sInstance == null || sInstance.mContext != app) {
            sInstance = new BusinessPersonalProfileLogic(context);
        }
        return sInstance;
    }

    /** Reads the user's card; the result holds the profile (with its eTag) when the server had one. */
    public void getProfileAll(String user, String token, final ProfileCallBack callBack) {
        // A plain GET of the user's card URL, carrying the auth and identity headers from
        // baseRequest.
        Request request = baseRequest(pccUrl(user), user, token).get().build();
        mClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure or timeout is reported with code -1 and no model, so callers
                // can tell it apart from an HTTP status.
                LogF.e(TAG, "getProfileAll failed: " + e.getMessage());
                deliver(callBack, new QueryProfileResult(false, -1, null));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                int code = response.code();
                // The body has to be read before close(); a missing body counts as empty, which
                // parsePcc turns into null.
                String body = response.body() != null ? response.body().string() : "";
                ProfileModel model = null;
                // Only a 2xx reply is parsed, so an error body such as a 404 page never becomes a
                // model.
                if (response.isSuccessful()) {
                    model = parsePcc(body);
                    if (model != null) {
                        // Keeps the version tag with the card so that setProfileAll can send it
                        // back as If-Match; a missing header stores null.
                        model.seteTag(response.header("Etag"));
                    }
                }
                // Closing releases the connection; the status read afterwards is still held by the
                // Response object.
                response.close();
                // Success needs both a 2xx status and a parsable card: a 200 whose body has no pcc
                // element is reported as a failure with code 200.
                deliver(callBack, new QueryProfileResult(response.isSuccessful() && model != null, code, model));
            }
        });
    }

    /** Writes the user's whole card. */
    public void setProfileAll(String user, final ProfileModel model, String token, final ProfileCallBack callBack) {
        Request.Builder builder = baseRequest(pccUrl(user), user, token);
        // Makes the write conditional: with a tag from an earlier read, the server can refuse the
        // PUT if the card changed in the meantime. Without a tag the write is unconditional.
        if (model != null && !TextUtils.isEmpty(model.geteTag())) {
            builder.header("If-Match", model.geteTag());
        }
        // toPcc accepts null, in which case an empty person-details document is sent.
        Request request = builder.put(RequestBody.create(PCC_XML, toPcc(model))).build();
        mClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogF.e(TAG, "setProfileAll failed: " + e.getMessage());
                // The caller's model comes back unchanged on failure, with its old eTag.
                deliver(callBack, new QueryProfileResult(false, -1, model));
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Updates the tag in place on the caller's object, so the next write of the same
                // model matches the new server version; this runs on the network thread, before
                // delivery.
                if (model != null && response.header("Etag") != null) {
                    model.seteTag(response.header("Etag"));
                }
                int code = response.code();
                // Captured before close; no body is read, so a failed write reports only its
                // status.
                boolean ok = response.isSuccessful();
                response.close();
                deliver(callBack, new QueryProfileResult(ok, code, model));
            }
        });
    }

    /** Uploads the avatar picture (base64 in a presence-content document). */
    public void setAvatarPart(String user, AvatarModel avatar, String token, final AvatarCallBack callBack) {
        // A null avatar or null data uploads an empty picture: zero bytes, labelled image/jpeg,
        // with an empty data element.
        byte[] data = avatar != null && avatar.getData() != null ? avatar.getData() : new byte[0];
        // NO_WRAP keeps the base64 on a single line, so the data element holds no line breaks.
        String doc = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
                + "<content xmlns=\"urn:oma:xml:prs:pres-content\">"
                + "<mime-type>" + mimeOf(data) + "</mime-type>"
                + "<encoding>base64</encoding>"
                + "<data>" + Base64.encodeToString(data, Base64.NO_WRAP) + "</data>"
                + "</content>";
        // A PUT to the avatar URL; because this media type names no charset, OkHttp encodes the
        // string body as UTF-8.
        Request request = baseRequest(avatarUrl(user), user, token)
                .put(RequestBody.create(PRES_CONTENT_XML, doc)).build();
        mClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogF.e(TAG, "setAvatarPart failed: " + e.getMessage());
                // A failure carries code -1 and no etag.
                deliver(callBack, new QueryAvatarResult(false, -1));
            }

            @Override
            public void onResponse(Call call, Response response) {
                QueryAvatarResult result = new QueryAvatarResult(response.isSuccessful(), response.code());
                // The Etag is copied even when the status is not 2xx, and is null when the header
                // is absent.
                result.etag = response.header("Etag");
                response.close();
                deliver(callBack, result);
            }
        });
    }

    private String host() {
        // The preference is read on every request, so a changed address takes effect on the next
        // call; the stored value is cast to String.
        Object host = SharePreferenceUtils.getDBParam(mContext, "profileServiceAddres", DEFAULT_HOST);
        return TextUtils.isEmpty((String) host) ? DEFAULT_HOST : (String) host;
    }

    /** The configured address may name its scheme (a test server: http://127.0.0.1:port); else https. */
    private String base() {
        String host = host();
        return host.startsWith("http://") || host.startsWith("https://") ? host : "https://" + host;
    }

    private String pccUrl(String user) {
        // For user "123", the path under base() is
        // /org.openmobilealliance.cab-pcc/users/tel:123/index; the user is inserted exactly as
        // given.
        return base() + "/org.openmobilealliance.cab-pcc/users/tel:" + user + "/index";
    }

    private String avatarUrl(String user) {
        return base() + "/org.openmobilealliance.pres-content/users/tel:" + user + "/oma_status-icon/rcs_status_icon";
    }

    /**
     * Every request names the caller twice: by the token under the UA scheme in Authorization, and
     * by the tel: identity header.
     */
    private static Request.Builder baseRequest(String url, String user, String token) {
        return new Request.Builder().url(url)
                .header("Authorization", "UA token=" + token)
                .header("X-3GPP-Intended-Identity", "tel:" + user);
    }

    private void deliver(final ProfileCallBack callBack, final QueryProfileResult result) {
        // A null callback means no result is wanted; the request has still been sent.
        if (callBack == null) {
            return;
        }
        // Posting instead of calling directly runs every callback on the main thread, in the order
        // the results arrive.
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onProfileResponse(result);
            }
        });
    }

    private void deliver(final AvatarCallBack callBack, final QueryAvatarResult result) {
        if (callBack == null) {
            return;
        }
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onAvatarResponse(result);
            }
        });
    }

    private static String mimeOf(byte[] data) {
        // Checks the PNG file signature, which is byte 0x89 followed by the letters P, N and G; at
        // least four bytes are needed.
        if (data.length > 3 && (data[0] & 0xff) == 0x89 && data[1] == 'P' && data[2] == 'N' && data[3] == 'G') {
            return "image/png";
        }
        // Anything else, empty data included, is labelled image/jpeg without further inspection.
        return "image/jpeg";
    }

    /** The card as PCC XML; absent values are left out. */
    static String toPcc(ProfileModel m) {
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        sb.append("<pcc xmlns=\"urn:oma:xml:cab:pcc\"><person-details>");
        // For a null model only the pcc and person-details wrappers are written.
        if (m != null) {
            // The name and career-details wrappers are written even when all their children are
            // null, giving <name><name-entry></name-entry></name>.
            sb.append("<name><name-entry>");
            element(sb, "given", m.getGivenName());
            element(sb, "family", m.getFamilyName());
            sb.append("</name-entry></name>");
            element(sb, "gender", m.getSex());
            element(sb, "birth-date", m.getBirthday());
            element(sb, "email", m.getEmail());
            sb.append("<career-details>");
            element(sb, "employer", m.getCompany());
            element(sb, "duty", m.getTitle());
            sb.append("</career-details>");
            element(sb, "home-address", m.getHomeAddresses());
            element(sb, "work-address", m.getWorkAddresses());
        }
        sb.append("</person-details></pcc>");
        return sb.toString();
    }

    private static void element(StringBuilder sb, String name, String value) {
        // A null value leaves the element out, but an empty string still writes an empty element
        // such as <email></email>.
        if (value == null) {
            return;
        }
        sb.append('<').append(name).append('>').append(escape(value)).append("</").append(name).append('>');
    }

    private static String escape(String s) {
        // The ampersand is replaced first, so the & of entities added by the later replaces is not
        // escaped again: "a<b" becomes "a&lt;b", not "a&amp;lt;b".
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** Reads a PCC document; null when it is not one. */
    static ProfileModel parsePcc(String xml) {
        // Null or empty input returns null without creating a parser.
        if (TextUtils.isEmpty(xml)) {
            return null;
        }
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(xml));
            ProfileModel model = null;
            String tag = null;
            // A single pass over the events: tag holds the name of the most recently opened
            // element, and only text directly inside it is used.
            for (int ev = parser.getEventType(); ev != XmlPullParser.END_DOCUMENT; ev = parser.next()) {
                if (ev == XmlPullParser.START_TAG) {
                    tag = parser.getName();
                    // The model is created only at a pcc element, so a document with any other
                    // root yields null and its text is ignored.
                    if ("pcc".equals(tag)) {
                        model = new ProfileModel();
                    }
                } else if (ev == XmlPullParser.END_TAG) {
                    // Cleared at every end tag, so whitespace between elements, after </given> for
                    // example, is not taken as the value of given.
                    tag = null;
                } else if (ev == XmlPullParser.TEXT && model != null && tag != null) {
                    String text = parser.getText();
                    // Matched against the element name as the parser reports it; wrappers such as
                    // name or career-details fall to default, and a repeated element overwrites
                    // the earlier value.
                    switch (tag) {
                        case "given": model.setGivenName(text); break;
                        case "family": model.setFamilyName(text); break;
                        case "gender": model.setSex(text); break;
                        case "birth-date": model.setBirthday(text); break;
                        case "email": model.setEmails(text); break;
                        case "employer": model.setCompany(text); break;
                        case "duty": model.setTitle(text); break;
                        case "home-address": model.setHomeAddresses(text); break;
                        case "work-address": model.setWorkAddresses(text); break;
                        default: break;
                    }
                }
            }
            // Null when no pcc element appeared; otherwise the model with whatever fields were
            // found, possibly none.
            return model;
        } catch (Exception e) {
            LogF.e(TAG, "parsePcc: " + e.getMessage());
            return null;
        }
    }
}
