/*
 * Loads avatar images with Glide for phone contacts, groups, platform and OA accounts and a set of
 * fixed system entries, either into an ImageView (sometimes paired with a TextView that shows
 * initials) or only into a LoadPhotoCallback. Profile photos come from an HTTPS URL built by
 * buildMyGlideUrl that carries a token header. A per-key etag string, held in mEtagMap and in one
 * file per key, is used as the Glide signature, so a cached image is reused until its etag
 * changes. Failed loads are counted per key and throttled by checkNeedReloadBitmap. When the token
 * is missing or rejected with 401 or 403, retry runnables are parked in unfinishPhones and posted
 * to the main thread once queryToken or queryTokenRunnables gets a new token. Stored group status
 * codes decide when a group's etag is regenerated, which forces a fresh download.
 */
package com.cmcc.cmrcs.android.glide;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.signature.ObjectKey;
import com.chinamobile.app.utils.RxAsyncHelper;
import com.chinamobile.app.yuliao_core.util.NumberUtils;
import com.cmcc.cmrcs.android.data.contact.data.ContactsCache;
import com.cmcc.cmrcs.android.ui.MyApplication;
import com.cmcc.cmrcs.android.ui.interfaces.LoginStateListener;
import com.cmic.module_base.R;
import com.melnozo.utils.ContactHeadLoader;
import com.ixvono.business.contact.model.PinYin;
import com.ixvono.business.contact.model.SimpleContact;
import com.ixvono.business.provider.Conversations;
import com.ixvono.common.utils.FileUtil;
import com.ixvono.common.utils.LogF;
import com.ixvono.common.utils.SharePreferenceUtils;
import com.ixvono.core.cmccauth.AuthWrapper;
import com.ixvono.core.db.LoginDaoImpl;
import com.fendarel.module.proxys.modulemain.MainProxy;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutionException;

import rx.functions.Func1;

/**
 * Singleton reached through getInstance. Its instance maps and flags are read and written both
 * from main-thread Glide callbacks and from background Rx and Glide threads.
 */
public class GlidePhotoLoader {
    private static final String TAG = "GlidePhotoLoader";
    /**
     * Name of the SharedPreferences file that holds the profile token. It is opened in the
     * constructor in multi-process mode.
     */
    public static final String RCS_PROFILE_SP_KEY = "RCS_PROFILE_SP_KEY";
    public static final String RCS_PROFILE_TOKEN_KEY = "RCS_PROFILE_TOKEN_KEY";
    /**
     * Prefix added to a group id to form the key of that group's stored status code. The prefixed
     * key keeps the status entry separate from the group's own etag entry, both in mEtagMap and in
     * the etag directory.
     */
    public static final String ETAG_STATUE = "etag_statue";
    public static final int UIHANDLER_MSG_QUERYTOKEN_CODE = 1;
    //无缓存 获取分组图片接口返回失败
    public static final int CODE_GROUP_PHOTO_LESS_FAIL_NO_CACHE = -1;
    //有缓存 获取分组图片接口返回失败
    public static final int CODE_GROUP_PHOTO_LESS_FAIL = -2;
    //有缓存 获取分组图片接口返回成功太少 /有缓存 获取分组图片接口返回成功
    public static final int CODE_GROUP_PHOTO_LESS_SUCESS = -3;
    /**
     * Status 0. getETag keeps a group's etag unchanged for this status, and updateGroupStatus
     * never overwrites a stored 0.
     */
    public static final int CODE_GROUP_PHOTO_NORMAL_SUCESS = 0;

    /**
     * HTTP-style codes compared with the error codes that MyGlideUrl and GroupBitmap report after
     * a request. 401 and 403 start a token refresh; 404 and 204 are not read anywhere in this
     * class.
     */
    public static final int ERROR_CODE_INVAID = 401;
    public static final int ERROR_CODE_FORBIDDEN = 403;
    public static final int ERROR_CODE_NOT_EXIST = 404;
    /**
     * Suffix added to the etag of a large (640) photo. It gives the large image a signature
     * different from the small one, even though both sizes share the same etag text and file.
     */
    private static final String REC = "rec";
    public static final int ERROR_CODE_NOT_EXIST_AFTER = 204;
    /**
     * Created lazily under lock by getInstance, and never reset afterwards.
     */
    private static GlidePhotoLoader mInstance;
    private static final Object lock = new Object();
    /**
     * Static, but assigned only by the constructor. setProfileToken and getProfileToken
     * dereference it, so calling them before an instance exists with a non-null context throws a
     * NullPointerException.
     */
    public static SharedPreferences profileSP;
    /**
     * Runnables waiting for a profile token. Every access synchronizes on the set itself. The
     * download runnables define equality by phone, so the set holds at most one equal entry per
     * phone for each runnable class.
     */
    private static final Set<Runnable> unfinishPhones = new HashSet<Runnable>();
    /**
     * Static so that the static saveETag can update it. Keys are phone numbers, OA icon URLs,
     * group ids and prefixed group-status keys; values are the etag or status strings last read or
     * written.
     */
    private static final HashMap<String, String> mEtagMap = new HashMap<String, String>();

    private Context mContext;
    private String mHost;
    /**
     * Cached copy of the token. getProfileToken fills it from profileSP on first use, and
     * setProfileToken replaces it.
     */
    public static String profileToken;
    private String loginNum = null;
    private long authTime;

    /**
     * True while one getRcsAuth request is in flight, so concurrent failures do not start more
     * requests. It is reset only from that request's success or failure callback.
     */
    private boolean isAuthing;
    /**
     * Number of failures per key, paired with the time of the last failure in
     * mLoadFailPhoneTimeMap. Together they drive the back-off in checkNeedReloadBitmap.
     */
    private HashMap<String, Integer> mLoadFailPhoneMap = new HashMap<String, Integer>();
    private HashMap<String, Long> mLoadFailPhoneTimeMap = new HashMap<String, Long>();
    /**
     * Platform logo URL per address, filled after the content-provider lookup.
     * resetPlatformUrlCache clears an entry so that the next load queries again.
     */
    private HashMap<String, String> mPlatformPhotoUrlCache = new HashMap<String, String>();
    /**
     * Shared do-nothing runnable. It is put in unfinishPhones to record that a token is needed
     * without scheduling any reload, and since a single instance is used, the set holds at most
     * one copy.
     */
    NullRunnable mNullRunnable = null;
    /**
     * Bound to the main looper. Token callbacks post parked runnables here, because those
     * runnables start Glide into() loads, which must run on the main thread.
     */
    public Handler mUIHandler = new Handler(Looper.getMainLooper()) {};
    private AuthWrapper authWrapper;

    /**
     * Built-in drawables for particular OA addresses. loadOneLevelOAPhoto checks this map before
     * it looks at any icon URL.
     */
    public static final Map<String, Integer> sOAICONS = new HashMap<String, Integer>() {

        {
            put("125600400000039", R.drawable.my_messages_journal);// 期刊订阅
            put("125600400000053", R.drawable.my_messages_clock);
            put("125600400000073", R.drawable.my_messages_information);
            put("125600400000065", R.drawable.my_messages_news);// 新闻订阅
            put("125600400000074", R.drawable.my_messages_news);// 新闻订阅
            put("125600400000024", R.drawable.cc_chat_approval);// 审批提醒
            put("125600400000010", R.drawable.cc_chat_importantmatters);// 重要通知
            put("125600400000075", R.drawable.ic_notify_control_center);// 公告与通知
            put("125600400000084", R.drawable.ic_approve_center);//审批中心icon
            put("125600400000083", R.drawable.cc_chat_notification_team);//团队消息icon
        }
    };

    /**
     * Registered with the service in the constructor. Only state 2 triggers a token request, and
     * other states are ignored.
     */
    private LoginStateListener mLoginStateListener = new LoginStateListener() {
        @Override
        public void onLoginStateChange(int state) {
            LogF.d(TAG, "--------onLoginStateChange------" + state);
            switch (state) {
                case 2:
                    queryTokenRunnables();
                    break;
                default:
                    break;
            }
        }
    };
    private Object objLock = new Object();

    /**
     * Uses the application context whatever context is passed, so the singleton does not hold an
     * Activity. A null context leaves every field here unset, yet getInstance still stores and
     * returns that instance.
     */
    @SuppressLint("NewApi")
    private GlidePhotoLoader(Context context) {
        if (context != null) {
            mContext = MyApplication.getAppContext();
            profileSP = mContext.getSharedPreferences(GlidePhotoLoader.RCS_PROFILE_SP_KEY,
                    Context.MODE_MULTI_PROCESS);
            mHost = getServiceAddress(mContext);

            loginNum = LoginDaoImpl.getInstance().queryLoginUser(mContext);
            MainProxy.g.getServiceInterface().setLoginStateListener(mLoginStateListener);

            mNullRunnable = new NullRunnable();
        }
    }

    /**
     * Only the first call's context matters. Later calls return the existing instance and ignore
     * their argument.
     */
    public static GlidePhotoLoader getInstance(Context context) {
        synchronized (lock) {
            if (mInstance == null) {
                mInstance = new GlidePhotoLoader(context);
            }
        }
        return mInstance;
    }

    /**
     * Reads the profile service host from the DB parameters, with a built-in default when none is
     * stored. The value becomes both the URL host and the Host header in buildMyGlideUrl.
     */
    private String getServiceAddress(Context mContext) {
        String mHostIp = (String) SharePreferenceUtils.getDBParam(mContext,
                "profileServiceAddres",
                "profile.rcs.example");
        return mHostIp;
    }

    /**
     * Resolves a number to a local contact through ContactsCache and preloads that contact's
     * photo, circle-cropped. Both outcomes reach the callback: null for no contact or a failed
     * load, or the bitmap.
     */
    public void loadContactPhoto(final Context context, String phone, LoadPhotoCallback groupPhotoListener) {
        if (null == groupPhotoListener || TextUtils.isEmpty(phone)) {
            return;
        }
        SimpleContact localContact = ContactsCache.getInstance().searchContactByNumber(phone);
        if (localContact == null) {
            groupPhotoListener.onLoadDone(null);
            return;
        }
        // The model identifies the contact by id. The phone is attached as well, for the model
        // loader's use.
        ContactIdGlideModel model = new ContactIdGlideModel(localContact.getId());
        model.setPhone(phone);
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .transform(new CircleTransform(mContext))
                .diskCacheStrategy(DiskCacheStrategy.DATA);
        // preload() has no view target, so the result is delivered only through the listener.
        // Returning false from both methods lets Glide finish its normal handling.
        GlideApp.with(context).asBitmap().apply(options).load(model).listener(new RequestListener<Bitmap>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                groupPhotoListener.onLoadDone(null);
                return false;
            }

            @Override
            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                groupPhotoListener.onLoadDone(resource);
                return false;
            }
        }).preload();
    }

    /**
     * Callback-only group photo load. A missing callback is allowed here, and then the load is
     * only a preload that updates status and cache.
     */
    public void loadGroupPhoto(final Context mContext, final LoadPhotoCallback groupPhotoListener,
                               List<String> groupMembers, final String groupId) {
        // The etag becomes the signature. When getETag hands out a new value, Glide treats the
        // request as a different cache key and downloads again.
        String etag = getETag(groupId, true, EtagType.GroupPhoto);
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.cc_chat_group_default)
                .error(R.drawable.cc_chat_group_default)
                .transform(new GroupCircleTransform(mContext))
                .signature(new ObjectKey(etag));
        // GroupGlideUrl carries the group id and member list. After the request it also exposes a
        // GroupBitmap whose error code is read in the listener.
        GlideApp.with(mContext).asBitmap().apply(options).load(new GroupGlideUrl(groupId, groupMembers)).listener(new RequestListener<Bitmap>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                if (groupPhotoListener != null) {
                    groupPhotoListener.onLoadDone(null);
                }
                // A failed request still records the status the server reported. A 401 or 403
                // additionally starts a token refresh.
                if (model != null && model instanceof GroupGlideUrl) {
                    GroupGlideUrl groupGlideUrl = (GroupGlideUrl) model;
                    updateGroupStatus(groupGlideUrl);
                    GroupBitmap groupBitmap = groupGlideUrl.getGroupBitmap();
                    if (groupBitmap != null && (groupBitmap.getErrorCode() == ERROR_CODE_FORBIDDEN || groupBitmap.getErrorCode() == ERROR_CODE_INVAID)) {
                        LogF.i(TAG, "groupphoto load faild of toke invalid start queryToken ,address:" + groupId);
                        queryTokenRunnables();
                        // Only the memory entry is dropped. The next getETag then rereads the file
                        // and applies the status rules, instead of returning the cached value
                        // unchecked.
                        mEtagMap.remove(groupId);
                    }
                }
                return false;
            }

            @Override
            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                // Status is updated only for network results. Memory or disk cache hits leave the
                // stored status as it is.
                if (dataSource == DataSource.REMOTE && model != null && model instanceof GroupGlideUrl) {
                    GroupGlideUrl groupGlideUrl = (GroupGlideUrl) model;
                    updateGroupStatus(groupGlideUrl);
                    GroupBitmap groupBitmap = groupGlideUrl.getGroupBitmap();
                    if (groupBitmap != null && (groupBitmap.getErrorCode() == ERROR_CODE_FORBIDDEN || groupBitmap.getErrorCode() == ERROR_CODE_INVAID)) {
                        LogF.i(TAG, "groupphoto load faild of toke invalid start queryToken ,address:" + groupId);
                        queryTokenRunnables();
                        mEtagMap.remove(groupId);
                    }
                }
                if (groupPhotoListener != null) {
                    groupPhotoListener.onLoadDone(resource);
                }
                return false;
            }
        }).preload();
    }

    /**
     * View variant of the group load. The request is bound to the application context rather than
     * to the caller's, so it is not cancelled by the caller's lifecycle.
     */
    public void loadGroupPhoto(Context context, ImageView imgView, List<String> groupMembers, final String groupId) {
        imgView.setVisibility(View.VISIBLE);
        // Marks which key this view is showing, so that later asynchronous results can check that
        // the view was not reused for another row.
        imgView.setTag(R.id.glide_image_id, groupId);
        String etag = getETag(groupId, true, EtagType.GroupPhoto);
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.cc_chat_group_default)
                .error(R.drawable.cc_chat_group_default)
                .transform(new GroupCircleTransform(mContext))
                .signature(new ObjectKey(etag));
        GlideApp.with(mContext).asBitmap().apply(options).load(new GroupGlideUrl(groupId, groupMembers)).listener(new RequestListener<Bitmap>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                if (model != null && model instanceof GroupGlideUrl) {
                    GroupGlideUrl groupGlideUrl = (GroupGlideUrl) model;
                    updateGroupStatus(groupGlideUrl);
                    GroupBitmap groupBitmap = groupGlideUrl.getGroupBitmap();
                    if (groupBitmap != null && (groupBitmap.getErrorCode() == ERROR_CODE_FORBIDDEN || groupBitmap.getErrorCode() == ERROR_CODE_INVAID)) {
                        LogF.i(TAG, "groupphoto load faild of toke invalid start queryToken ,address:" + groupId);
                        queryTokenRunnables();
                        mEtagMap.remove(groupId);
                    }
                }
                return false;
            }

            @Override
            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                LogF.d(TAG, "dataSource:" + dataSource);
                // Same status handling as the callback variant, except that the resource goes
                // straight into the view.
                if (dataSource == DataSource.REMOTE && model != null && model instanceof GroupGlideUrl) {
                    GroupGlideUrl groupGlideUrl = (GroupGlideUrl) model;
                    updateGroupStatus(groupGlideUrl);
                    GroupBitmap groupBitmap = groupGlideUrl.getGroupBitmap();
                    if (groupBitmap != null && (groupBitmap.getErrorCode() == ERROR_CODE_FORBIDDEN || groupBitmap.getErrorCode() == ERROR_CODE_INVAID)) {
                        LogF.i(TAG, "groupphoto load faild of toke invalid start queryToken ,address:" + groupId);
                        queryTokenRunnables();
                        mEtagMap.remove(groupId);
                    }
                }
                return false;
            }
        }).into(imgView);
    }

    /**
     * Address "Platform" gets a fixed drawable. Any other address shows the default icon at once,
     * then loads the logo URL from mPlatformPhotoUrlCache or, on a miss, from the content provider
     * on a worker thread.
     */
    public void loadPlatformPhoto(final Context context, final ImageView imageView, final String address) {
        imageView.setTag(R.id.glide_image_id, address);
        if (address.equals("Platform")) {
            GlideApp.with(mContext).asBitmap().placeholder(R.drawable.cc_contact_public)
                    .error(R.drawable.cc_contact_public)
                    .load(Integer.valueOf(R.drawable.cc_contact_public)).into(imageView);
        } else {
            imageView.setImageResource(R.drawable.cc_chat_publicnumber_default);
            // An empty result means either that the address was never looked up or that it was
            // cached as null. Example: the provider returns no row, so null is stored, get returns
            // null, url stays "", and the next call queries again.
            String url = getPlatformPhotoUrlCache(address);
            if (!TextUtils.isEmpty(url)) {
                glidePlatformPhoto(context, url, imageView, address);
            } else {
                RxAsyncHelper helper = new RxAsyncHelper<>("");
                // The query runs off the main thread; the Glide load then runs on the main thread,
                // as into() requires.
                helper.runInThread(new Func1<Object, String>() {
                    @Override
                    public String call(Object o) {
                        return getPlatformIcon(mContext, address);
                    }
                }).runOnMainThread(new Func1<String, Object>() {
                    @Override
                    public Object call(String s) {
                        mPlatformPhotoUrlCache.put(address, s);
                        // The view may have been rebound to another address while the query ran.
                        // The load starts only if the tag still equals this address.
                        if (address.equals(imageView.getTag(R.id.glide_image_id))) {
                            glidePlatformPhoto(context, s, imageView, address);
                        }
                        return null;
                    }
                }).subscribe();
            }
        }

    }

    /**
     * Skips loads for a destroyed Activity, because Glide.with throws for one. isDestroyed exists
     * only from API 17, so older devices skip the check.
     */
    private void glidePlatformPhoto(Context context, final String url, ImageView imageView, final String address) {
        if (context != null && context instanceof Activity) {
            Activity activity = (Activity) context;
            if (Build.VERSION.SDK_INT >= 17 && activity.isDestroyed()) {
                return;
            }
        }
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .centerCrop()
                .transform(new CircleTransform(mContext))
                .placeholder(R.drawable.cc_chat_publicnumber_default)
                .error(R.drawable.cc_chat_publicnumber_default);

        // The listener only logs. Placeholder and error drawables already cover both outcomes in
        // the view.
        GlideApp.with(context).asBitmap().load(url).apply(options).listener(new RequestListener<Bitmap>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                LogF.e(TAG, "glidePlatformPhoto fail :" + url);
                return false;
            }

            @Override
            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                LogF.d(TAG, "glidePlatformPhoto success :" + url);
                return false;
            }
        }).into(new BitmapImageViewTarget(imageView) {

        });
    }

    /**
     * Always the same built-in drawable. The tag is still set, so this view is no longer treated
     * as showing an earlier key.
     */
    public void loadSysMsgPhoto(ImageView imageView, String systemMsgId) {
        imageView.setTag(R.id.glide_image_id, systemMsgId);
        GlideApp.with(mContext).asBitmap().load(Integer.valueOf(R.drawable.chat_system_messages))
                .placeholder(R.drawable.chat_system_messages)
                .error(R.drawable.chat_system_messages).into(imageView);
    }

    public void loadMailAssistant(ImageView imageView, String address) {
        imageView.setTag(R.id.glide_image_id, address);
        GlideApp.with(mContext).asBitmap().load(Integer.valueOf(R.drawable.cc_chat_139mail))
                .placeholder(R.drawable.cc_chat_139mail)
                .error(R.drawable.cc_chat_139mail).into(imageView);
    }

    /**
     * Order of choice: a built-in icon from sOAICONS, then the work default when iconUrl is empty,
     * and otherwise the remote icon, circle-cropped and signed with an etag keyed by the URL
     * itself.
     */
    public void loadOneLevelOAPhoto(ImageView imageView, String address, String iconUrl) {
        LogF.d(TAG, "loadOneLevelOAPhoto: address - " + address + " iconUrl - " + iconUrl);
        imageView.setTag(R.id.glide_image_id, address);
        Integer icon = sOAICONS.get(address);
        if (icon != null) {
            GlideApp.with(mContext).asBitmap()
                    .placeholder(icon)
                    .error(R.drawable.cc_chat_workdefault)
                    .load(icon).into(imageView);
        } else if (TextUtils.isEmpty(iconUrl)) {
            GlideApp.with(mContext).asBitmap().placeholder(R.drawable.cc_chat_workdefault)
                    .error(R.drawable.cc_chat_workdefault)
                    .load(Integer.valueOf(R.drawable.cc_chat_workdefault)).into(imageView);
        } else {
            // Keyed by the URL rather than the address, so two addresses that share an icon URL
            // share one etag.
            String etag = getETag(iconUrl, true, EtagType.OaPhoto);
            try {
                RequestOptions options = new RequestOptions()
                        .transform(new CircleTransform(mContext))
                        .signature(new ObjectKey(etag))
                        .placeholder(R.drawable.cc_chat_workdefault)
                        .error(R.drawable.cc_chat_workdefault);
                GlideApp.with(mContext).asBitmap().apply(options).load(new MyGlideUrl(iconUrl)).into(new BitmapImageViewTarget(imageView) {
                    @Override
                    public void onLoadStarted(Drawable placeholder) {
                        super.onLoadStarted(placeholder);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        LogF.e(TAG, "loadOneLevelOAPhoto fail " );
                    }

                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                        super.onResourceReady(resource, transition);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                LogF.e(TAG, "loadOneLevelOAPhoto FAIL ,address:" + address + ", url:" + iconUrl);
            }
        }
    }

    /**
     * The two hard-coded addresses are checked first and always get their built-in drawables,
     * whatever url is passed. After them comes the empty-url default, then the remote icon.
     */
    public void loadOAPhoto(ImageView imageView, String address, String url) {
        LogF.i(TAG, "loadOAPhoto: address - " + address + " url - " + url);
        imageView.setTag(R.id.glide_image_id, address);
        if (!TextUtils.isEmpty(address) && address.equals("12560040000000201")) {
            //企业门户
            GlideApp.with(mContext).asBitmap().placeholder(R.drawable.cc_chat_portal)
                    .error(R.drawable.cc_chat_portal)
                    .load(Integer.valueOf(R.drawable.cc_chat_portal)).into(imageView);
        } else if (!TextUtils.isEmpty(address) && address.equals("12560040000000202")) {
            //OA助手
            GlideApp.with(mContext).asBitmap().placeholder(R.drawable.cc_chat_oa)
                    .error(R.drawable.cc_chat_oa)
                    .load(Integer.valueOf(R.drawable.cc_chat_oa)).into(imageView);
        } else if (TextUtils.isEmpty(url)) {
            GlideApp.with(mContext).asBitmap().placeholder(R.drawable.cc_chat_workdefault)
                    .error(R.drawable.cc_chat_workdefault)
                    .load(Integer.valueOf(R.drawable.cc_chat_workdefault)).into(imageView);
        } else {
            try {
                // centerCrop is applied before the circle transform, so non-square icons are
                // cropped before they are rounded.
                String etag = getETag(url, true, EtagType.OaPhoto);
                RequestOptions options = new RequestOptions()
                        .centerCrop()
                        .transform(new CircleTransform(mContext))
                        .placeholder(R.drawable.cc_chat_workdefault)
                        .error(R.drawable.cc_chat_workdefault)
                        .signature(new ObjectKey(etag));
                GlideApp.with(mContext).asBitmap().apply(options).load(new MyGlideUrl(url)).listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        LogF.e(TAG, "loadOAPhoto fail :" + url);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        LogF.d(TAG, "loadOAPhoto success :" + url);
                        return false;
                    }
                }).into(new BitmapImageViewTarget(imageView) {
                    @Override
                    public void onLoadStarted(Drawable placeholder) {
                        super.onLoadStarted(placeholder);
                    }
                });
            } catch (Exception e) {
                LogF.e(TAG, "loadOAPhoto fail , address:" + address + ", url :" + url);
            }
        }
    }

    public void loadNotifyMsgPhoto(ImageView imageView, String systemMsgId) {
        imageView.setTag(R.id.glide_image_id, systemMsgId);
        GlideApp.with(mContext).asBitmap().placeholder(R.drawable.cc_chat_inform)
                .error(R.drawable.cc_chat_inform)
                .load(Integer.valueOf(R.drawable.cc_chat_inform)).into(imageView);
    }

    /**
     * isLeft selects between two fixed drawables; no network access occurs.
     */
    public void loadPcMsgPhoto(ImageView imageView, String address, boolean isLeft) {
        imageView.setTag(R.id.glide_image_id, address);
        if (isLeft) {
            GlideApp.with(mContext).asBitmap().load(Integer.valueOf(R.drawable.cc_chat_ic_headportrait_computer))
                    .placeholder(R.drawable.cc_chat_ic_headportrait_computer)
                    .error(R.drawable.cc_chat_ic_headportrait_computer)
                    .into(imageView);
        } else {
            GlideApp.with(mContext).asBitmap().load(Integer.valueOf(R.drawable.cc_chat_message_headporstrait_phone))
                    .placeholder(R.drawable.cc_chat_message_headporstrait_phone)
                    .error(R.drawable.cc_chat_message_headporstrait_phone)
                    .into(imageView);
        }
    }

    public void loadGroupMassMsgPhoto(ImageView imageView, String address) {
        imageView.setTag(R.id.glide_image_id, address);
        GlideApp.with(mContext).asBitmap().load(Integer.valueOf(R.drawable.cc_chat_group_sms))
                .placeholder(R.drawable.cc_chat_group_sms)
                .error(R.drawable.cc_chat_group_sms)
                .into(imageView);
    }

    /**
     * Uses the application context, so no lifecycle check applies.
     */
    public void loadPhoto(ImageView imageView, String phone) {
        loadPhoto(mContext, imageView, phone);
    }

    /**
     * Normalises the number with formatToUse. If the throttle allows it, a cached circle load
     * starts with no callback; otherwise the fallback drawable from ContactHeadLoader is shown.
     * The tag is set on every path, even for an empty number, so stale results do not match.
     */
    public void loadPhoto(Context context, ImageView imageView, String phone) {
        if (context == null || imageView == null || phone == null) {
            return;
        }
        LogF.d(TAG, "start loadPhoto phone:" + phone);
        String tmpPhone = NumberUtils.formatToUse(phone);
        if (!TextUtils.isEmpty(tmpPhone)) {
            if (checkNeedReloadBitmap(tmpPhone)) {
                imageView.setTag(R.id.glide_image_id, tmpPhone);
                // loadProfilePhoto formats the number again, with formatPhone, before it builds
                // the URL.
                loadProfilePhoto(imageView, tmpPhone, true, true, null);
            } else {
                imageView.setTag(R.id.glide_image_id, tmpPhone);
                Drawable drawable = getDefaultImageByNumber(context, tmpPhone);
                imageView.setImageDrawable(drawable);
            }
        } else {
            imageView.setTag(R.id.glide_image_id, tmpPhone);
            Drawable drawable = getDefaultImageByNumber(context, tmpPhone);
            imageView.setImageDrawable(drawable);
        }
    }

    /**
     * Blocks on submit().get(), which Glide allows only off the main thread, so this must run on a
     * worker. A cache hit goes to the callback on that worker thread. A miss that the throttle
     * allows starts a network-capable load on the main thread, with no view.
     */
    public void loadProfilePhotoOnlyCallback(final Context context, final String phone, final LoadPhotoCallback callback) {
        final String tphone = NumberUtils.getDialablePhoneWithCountryCode(phone);
        if (!TextUtils.isEmpty(tphone)) {
            String etag = getETag(tphone, true);
            final MyGlideUrl myGlideUrl = buildMyGlideUrl(tphone, true, etag);
            RequestOptions options = new RequestOptions()
                    .onlyRetrieveFromCache(true);
            Bitmap bitmap = null;
            try {
                // With onlyRetrieveFromCache a miss ends in an ExecutionException, which is
                // caught, leaving bitmap null and sending the flow to the reload branch.
                bitmap = GlideApp.with(mContext).asBitmap().load(myGlideUrl).apply(options).submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (ExecutionException e) {
                e.printStackTrace();
            }
            if (bitmap != null) {
                LogF.d(TAG, "get photo from cache!" + tphone);
                callback.onLoadDone(bitmap);
            } else {
                if (checkNeedReloadBitmap(tphone)) {
                    RxAsyncHelper<String> helper = new RxAsyncHelper<String>("");
                    // Moved to the main thread because loadProfilePhoto ends in into(). The null
                    // view is replaced by a throwaway ImageView there.
                    helper.runOnMainThread(new Func1() {
                        @Override
                        public Object call(Object o) {
                            loadProfilePhoto(null, tphone, true, true, callback);
                            return null;
                        }
                    }).subscribe();
                } else {
                    if (callback != null) {
                        callback.onLoadDone(null);
                    }
                }
            }
        } else if (callback != null) {
            callback.onLoadDone(null);
        }

    }

    /**
     * Three display states: a fixed "not open" image with the text hidden, a load from the network
     * with the initials shown underneath, or initials only, on a background picked from the
     * number's last character.
     */
    public void loadPhotoAndHeadTv(Context context, final ImageView imageView, final TextView textView,
                                   PinYin pinYin, String phone, boolean isNotOpen) {
        LogF.d(TAG, "start loadPhoto phone:" + phone);
        String tmpPhone = NumberUtils.getDialablePhoneWithCountryCode(phone);
        if (isNotOpen) {
            imageView.setVisibility(View.VISIBLE);
            textView.setVisibility(View.INVISIBLE);
            imageView.setTag(R.id.glide_image_id, tmpPhone);
            textView.setTag(R.id.glide_image_id, tmpPhone);
            imageView.setImageResource(R.drawable.cc_chat_personal_default_notopen);
        } else if (!TextUtils.isEmpty(tmpPhone)) {
            if (checkNeedReloadBitmap(tmpPhone)) {
                imageView.setVisibility(View.VISIBLE);
                textView.setVisibility(View.VISIBLE);
                imageView.setTag(R.id.glide_image_id, tmpPhone);
                textView.setTag(R.id.glide_image_id, tmpPhone);
                loadProfilePhotoAndHeadTv(imageView, textView, pinYin == null ? "" : pinYin.getSimplePinyinUpperCase(), tmpPhone, true);
            } else {
                textView.setTag(R.id.glide_image_id, tmpPhone);
                // The background is picked from the raw phone rather than from tmpPhone. Both
                // usually end in the same digit, because normalisation mostly changes the prefix.
                textView.setBackgroundResource(getDefaultTextNumber(phone));
                textView.setText(pinYin == null ? "" : pinYin.getSimplePinyinUpperCase());
                imageView.setVisibility(View.INVISIBLE);
                textView.setVisibility(View.VISIBLE);
            }
        } else {
            textView.setTag(R.id.glide_image_id, tmpPhone);
            textView.setBackgroundResource(getDefaultTextNumber(phone));
            textView.setText(pinYin == null ? "" : pinYin.getSimplePinyinUpperCase());
            imageView.setVisibility(View.INVISIBLE);
            textView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same as the PinYin variant with the label given directly, except for an empty number:
     * instead of showing initials only, it loads the device contact's photo by rawContactId.
     */
    public void loadPhotoAndHeadTv(Context context, final ImageView imageView, final TextView textView,
                                   String lavel, String phone, long rawContactId, boolean isNotOpen) {
        LogF.d(TAG, "start loadPhoto phone:" + phone);
        String tmpPhone = NumberUtils.getDialablePhoneWithCountryCode(phone);
        if (isNotOpen) {
            imageView.setVisibility(View.VISIBLE);
            textView.setVisibility(View.INVISIBLE);
            imageView.setTag(R.id.glide_image_id, tmpPhone);
            textView.setTag(R.id.glide_image_id, tmpPhone);
            imageView.setImageResource(R.drawable.cc_chat_personal_default_notopen);
        } else if (!TextUtils.isEmpty(tmpPhone)) {
            if (checkNeedReloadBitmap(tmpPhone)) {
                imageView.setVisibility(View.VISIBLE);
                textView.setVisibility(View.VISIBLE);
                imageView.setTag(R.id.glide_image_id, tmpPhone);
                textView.setTag(R.id.glide_image_id, tmpPhone);
                loadProfilePhotoAndHeadTv(imageView, textView, lavel == null ? "" : lavel, tmpPhone, true);
            } else {
                textView.setTag(R.id.glide_image_id, tmpPhone);
                textView.setBackgroundResource(getDefaultTextNumber(phone));
                textView.setText(lavel == null ? "" : lavel);
                imageView.setVisibility(View.INVISIBLE);
                textView.setVisibility(View.VISIBLE);
            }
        } else {
            imageView.setVisibility(View.VISIBLE);
            textView.setVisibility(View.VISIBLE);
            imageView.setTag(R.id.glide_image_id, tmpPhone);
            textView.setTag(R.id.glide_image_id, tmpPhone);
            loadContactBitmapAndHeadTv(imageView, textView, lavel == null ? "" : lavel, rawContactId);
        }
    }

    /**
     * Party-group variant. It uses the notopen_notv drawable and keeps the text view hidden while
     * the photo loads; the letter target shows it again if the load fails.
     */
    public void loadPhotoAndHeadTvPartyGroup(Context context, final ImageView imageView, final TextView textView,
                                             PinYin pinYin, String phone, boolean isNotOpen) {
        LogF.d(TAG, "start loadPhoto phone:" + phone);
        String tmpPhone = NumberUtils.getDialablePhoneWithCountryCode(phone);
        if (isNotOpen) {
            imageView.setVisibility(View.VISIBLE);
            textView.setVisibility(View.INVISIBLE);
            imageView.setTag(R.id.glide_image_id, tmpPhone);
            textView.setTag(R.id.glide_image_id, tmpPhone);
            imageView.setImageResource(R.drawable.cc_chat_personal_default_notopen_notv);
        } else if (!TextUtils.isEmpty(tmpPhone)) {
            if (checkNeedReloadBitmap(tmpPhone)) {
                imageView.setVisibility(View.VISIBLE);
                textView.setVisibility(View.INVISIBLE);
                imageView.setTag(R.id.glide_image_id, tmpPhone);
                textView.setTag(R.id.glide_image_id, tmpPhone);
                loadProfilePhotoAndHeadTv(imageView, textView, pinYin == null ? "" : pinYin.getSimplePinyinUpperCase(), tmpPhone, true);
            } else {
                textView.setTag(R.id.glide_image_id, tmpPhone);
                textView.setBackgroundResource(getDefaultTextNumber(phone));
                textView.setText(pinYin == null ? "" : pinYin.getSimplePinyinUpperCase());
                imageView.setVisibility(View.INVISIBLE);
                textView.setVisibility(View.VISIBLE);
            }
        } else {
            textView.setTag(R.id.glide_image_id, tmpPhone);
            textView.setBackgroundResource(getDefaultTextNumber(phone));
            textView.setText(pinYin == null ? "" : pinYin.getSimplePinyinUpperCase());
            imageView.setVisibility(View.INVISIBLE);
            textView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Takes tmpPhone as given, without normalising it, and sets no tags. Clearing the background
     * first removes any letter background left over from a previous binding.
     */
    public void loadPhotoAndHeadTvGroup(Context context, final ImageView imageView, final TextView textView,
                                        PinYin pinYin, String tmpPhone) {
        LogF.d(TAG, "loadPhotoAndHeadTvGroup phone:" + tmpPhone);
        if (!TextUtils.isEmpty(tmpPhone)) {
            textView.setBackground(null);
            if (checkNeedReloadBitmap(tmpPhone)) {
                imageView.setVisibility(View.VISIBLE);
                textView.setVisibility(View.INVISIBLE);
                loadProfilePhotoAndHeadTv(imageView, textView, pinYin == null ? "" : pinYin.getSimplePinyinUpperCase(), tmpPhone, true);
            } else {
                textView.setBackgroundResource(getDefaultTextNumber(tmpPhone));
                textView.setText(pinYin == null ? "" : pinYin.getSimplePinyinUpperCase());
                imageView.setVisibility(View.INVISIBLE);
                textView.setVisibility(View.VISIBLE);
            }
        } else {
            textView.setBackgroundResource(getDefaultTextNumber(tmpPhone));
            textView.setText(pinYin == null ? "" : pinYin.getSimplePinyinUpperCase());
            imageView.setVisibility(View.INVISIBLE);
            textView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Two steps. A worker thread reads the large image from cache only, under the etag+REC
     * signature. The main thread then either shows the default big image and reports null, or
     * calls loadBigPhotoFromNet with the cached bitmap as placeholder.
     */
    public void loadBigPhoto(final Context context, final ImageView imageView, String phone, final LoadPhotoCallback callback) {
        LogF.d(TAG, "start loadBigPhoto phone:" + phone);
        final String tmpPhone = NumberUtils.getDialablePhoneWithCountryCode(phone);
        imageView.setTag(R.id.glide_image_id, tmpPhone);
        RxAsyncHelper<String> helper = new RxAsyncHelper<String>("");
        helper.runInThread(new Func1<String, Bitmap>() {
            @Override
            public Bitmap call(String s) {
                String etag = getETag(tmpPhone, false);
                // etag + REC matches the signature used by preLoadPhoto and loadBigPhotoFromNet
                // for large images, so a network load that succeeds can be found here later.
                etag = etag + REC;
                MyGlideUrl url = buildMyGlideUrl(tmpPhone, false, etag);
                Bitmap bitmap = null;
                RequestOptions options = new RequestOptions()
                        .signature(new ObjectKey(etag))
                        .onlyRetrieveFromCache(true)
                        .placeholder(getDefaultBigImage())
                        .error(getDefaultBigImage());
                try {
                    bitmap = GlideApp.with(mContext).asBitmap().apply(options).load(url).submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (ExecutionException e) {
                    e.printStackTrace();
                }
                return bitmap;
            }
        }).runOnMainThread(new Func1<Bitmap, Object>() {
            @Override
            public Object call(Bitmap bitmap) {
                // An empty number or a throttled number never reaches the network. The default big
                // image is shown and the callback gets null.
                if (TextUtils.isEmpty(tmpPhone) || !checkNeedReloadBitmap(tmpPhone)) {
                    GlideApp.with(mContext).load(getDefaultBigImage()).into(imageView);
                    if (callback != null) {
                        callback.onLoadDone(null);
                    }
                } else {
                    loadBigPhotoFromNet(context, imageView, tmpPhone, bitmap, callback);
                }
                return null;
            }
        }).subscribe();
    }

    /**
     * Always returns true, even before the asynchronous load finishes. It first tries the cached
     * large image; if that is absent, it falls back to the cached small image, with the big
     * default image as the error drawable.
     */
    public boolean loadBigPhotoFromCache(final Context context, final ImageView imageView, String phone) {
        LogF.d(TAG, "start loadBigPhotoFromCache phone:" + phone);
        final String tmpPhone = NumberUtils.getDialablePhoneWithCountryCode(phone);
        String etag = getETag(tmpPhone, false);
        etag = etag + REC;
        MyGlideUrl glideUrl = buildMyGlideUrl(tmpPhone, false, etag);
        RequestOptions requestOptions = new RequestOptions()
                .onlyRetrieveFromCache(true).signature(new ObjectKey(etag));
        // isCache is true, so a success here does not save an etag or trigger a preload; only
        // network loads do that.
        NoCircleBigBitmapTarget target = new NoCircleBigBitmapTarget(imageView, tmpPhone, true, new LoadPhotoCallback() {
            @Override
            public void onLoadDone(Bitmap bmp) {
                LogF.d(TAG, "load big photo :" + bmp);
                if (bmp == null) {
                    //没有图片，查缓存
                    mUIHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The small image uses the plain etag as its old etag but sets no
                            // signature option, unlike the large lookup above.
                            String etag = getETag(tmpPhone, true);
                            MyGlideUrl url = buildMyGlideUrl(tmpPhone, true, etag);
                            RequestOptions requestOptions = new RequestOptions()
                                    .onlyRetrieveFromCache(true)
                                    .error(getDefaultBigImage());
                            GlideApp.with(mContext).asBitmap().apply(requestOptions).load(url).into(imageView);
                        }
                    });
                }
            }
        }, glideUrl);
        loadBitmapInGlide(glideUrl, requestOptions, target);
        return true;
    }

    /**
     * Synchronous load that must run off the main thread; Glide's get() throws
     * IllegalArgumentException on it, and that case is caught here. A failure whose message
     * contains "Request failed 403" reports ERROR_CODE_FORBIDDEN; any other failure reports 0 with
     * a null bitmap.
     */
    public ProfileBitmap getProfileBitmapByPhone(final Context context, final String phone, boolean isSmallPic) {
        Bitmap mBitmap = null;
        final String tphone = NumberUtils.getDialablePhoneWithCountryCode(phone);
        String etag = getETag(tphone, isSmallPic);
        RequestOptions options = new RequestOptions()
                .signature(new ObjectKey(etag))
                .placeholder(getDefaultImageByNumber(tphone))
                .error(getDefaultImageByNumber(tphone));
        MyGlideUrl glideUrl = buildMyGlideUrl(tphone, isSmallPic, etag);
        int errorCode = 0;
        try {
            mBitmap = GlideApp.with(mContext).asBitmap().apply(options).load(glideUrl).submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
        } catch (InterruptedException e) {
            String errorStr = e.getMessage();
            if (!TextUtils.isEmpty(errorStr) && errorStr.contains("Request failed 403")) {
                errorCode = ERROR_CODE_FORBIDDEN;
            }
            LogF.e(TAG, "getProfileBitmapByPhone" + errorStr + ", phone :" + phone);
            e.printStackTrace();
        } catch (ExecutionException e) {
            String errorStr = e.getMessage();
            if (!TextUtils.isEmpty(errorStr) && errorStr.contains("Request failed 403")) {
                errorCode = ERROR_CODE_FORBIDDEN;
            }
            LogF.e(TAG, "getProfileBitmapByPhone" + errorStr + ", phone :" + phone);
            e.printStackTrace();
        }catch (IllegalArgumentException e){
            e.printStackTrace();
            LogF.e(TAG, "getProfileBitmapByPhone IllegalArgumentException ,phone:"+phone);
        }
        return new ProfileBitmap(mBitmap, errorCode);
    }

    /**
     * The context argument is ignored and the application context is used. No text view or
     * initials are involved.
     */
    public void loadProfilePhotoFromNet(Context context, ImageView imageView, String phone, boolean smallPic) {
        loadProfilePhotoFromNet(mContext, imageView, null, phone, null, smallPic);
    }

    /**
     * First runs a cached load only to obtain the current bitmap. The callback then posts a load
     * that skips memory and disk cache, so the server is asked again, with the old bitmap as
     * placeholder and error image so that the view does not fall back to the default.
     */
    public void loadProfilePhotoFromNet(final Context context, final ImageView imageView, final TextView textView,
                                        String phone, final PinYin pinyin, final boolean smallPic) {
        LogF.d(TAG, "loadProfilePhotoFromNet :" + phone);
        final String tmpPhone = NumberUtils.getDialablePhoneWithCountryCode(phone);
        imageView.setTag(R.id.glide_image_id, tmpPhone);
        if (TextUtils.isEmpty(tmpPhone)) {
            GlideApp.with(mContext).asBitmap().load(Integer.valueOf(getDefaultImageByNumber(tmpPhone))).into(imageView);
        } else {
            loadProfilePhoto(imageView, tmpPhone, smallPic, true, new LoadPhotoCallback() {
                @Override
                public void onLoadDone(Bitmap bmp) {
                    mUIHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            String etag = getETag(tmpPhone, smallPic);
                            MyGlideUrl glideUrl = buildMyGlideUrl(tmpPhone, smallPic, etag);
                            RequestOptions options = new RequestOptions()
                                    .centerCrop()
                                    .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                                    .skipMemoryCache(true)
                                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                                    .transform(new CircleTransform(mContext));
                            // With a cached bitmap it serves as both placeholder and error image.
                            // Without one, and without a text view, the personal default is used.
                            // With a text view no drawable is set, so the initials stay visible.
                            if (bmp != null) {//如果有cache
                                BitmapDrawable bitmapDrawable = new BitmapDrawable(mContext.getResources(), bmp);
                                options = options.placeholder(bitmapDrawable)
                                        .error(bitmapDrawable);
                            } else if (textView == null) {//如果没有cache，使用默认
                                int drawableId = getDefaultImageByNumber(phone);
                                options = options.placeholder(drawableId)
                                        .error(drawableId);
                            }
                            if (!TextUtils.isEmpty(etag)) {
                                options = options.signature(new ObjectKey(etag));
                            }
                            CircleBitmapWithLetterTarget circleBitmapWithLetterTarget = new CircleBitmapWithLetterTarget(imageView, textView, tmpPhone, smallPic, pinyin == null ? null : pinyin.getSimplePinyinUpperCase());
                            circleBitmapWithLetterTarget.setHasDefaultDrawable(bmp != null);
                            circleBitmapWithLetterTarget.setCallback(new LoadPhotoCallback() {
                                @Override
                                public void onLoadDone(Bitmap bmp) {
                                    // updateEtag saves the server's etag only when it differs from
                                    // the old one. The preloads then refetch both sizes under the
                                    // signatures getETag now returns, so later cached lookups find
                                    // them.
                                    updateEtag(glideUrl);
                                    String etag = glideUrl.getEtag(), oldEtag = glideUrl.getOldEtag();
                                    if (!TextUtils.isEmpty(etag)) {
                                        preLoadPhoto(mContext, tmpPhone, true, true, true);
                                        preLoadPhoto(mContext, tmpPhone, false, false, true);
                                    }
                                }
                            });
                            loadBitmapInGlide(glideUrl, options, circleBitmapWithLetterTarget);
                        }
                    });
                }
            });
        }
    }

    /**
     * Warms Glide's cache for one size. The small image is signed with the etag and the large one
     * with etag+REC, matching the keys used by loadProfilePhoto and loadBigPhoto. isCache false
     * turns off both memory and disk caching for this request. Exceptions are only logged.
     */
    public void preLoadPhoto(Context context, String phone, boolean smallPic, boolean circle, boolean isCache) {
        try {
            String etag = getETag(phone, smallPic);
            // The etag passed as old etag matches the signature, so updateEtag on this URL
            // compares the server value with the same string.
            MyGlideUrl glideUrl = buildMyGlideUrl(phone, smallPic, smallPic ? etag : (etag + REC));
            RequestOptions requestOptions = new RequestOptions();
            if (!TextUtils.isEmpty(etag)) {
                if (smallPic) {
                    requestOptions.signature(new ObjectKey(etag));
                } else {
                    requestOptions.signature(new ObjectKey(etag + REC));
                }
            }
            if (circle) {
                requestOptions.transform(new CircleTransform(mContext));
            }
            if (!isCache) {
                requestOptions.skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE);
            } else {
                requestOptions.diskCacheStrategy(DiskCacheStrategy.DATA);
            }
            requestOptions.dontAnimate()
                    .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                    .disallowHardwareConfig()
                    .placeholder(getDefaultImageByNumber(phone));
            GlideApp.with(mContext).asBitmap().load(glideUrl).apply(requestOptions).preload();
        } catch (Exception e) {
            LogF.e(TAG, "preLoadPhoto: " + e.getMessage());
        }
    }

    /**
     * Without a token, the request is parked as a DownloadBigPhotoRunnable and a token query
     * starts; the runnable calls this method again after success. With a token, the large image is
     * fetched with memory and disk cache skipped.
     */
    private void loadBigPhotoFromNet(Context context, ImageView imageView, String phone, Bitmap defaultBitmap, LoadPhotoCallback callback) {
        LogF.d(TAG, "loadBigPhotoFromNet :" + phone);
        final String tmpPhone = NumberUtils.getDialablePhoneWithCountryCode(phone);
        String token = getProfileToken();
        if (TextUtils.isEmpty(token)) {
            queryToken(new DownloadBigPhotoRunnable(mContext, tmpPhone, imageView, callback));
            LogF.i(TAG, "profileToken is null ,phone:" + tmpPhone);
        } else {
            try {
                String etag = getETag(tmpPhone, false);
                etag = etag + REC;
                MyGlideUrl glideUrl = buildMyGlideUrl(tmpPhone, false, etag);
                RequestOptions options = new RequestOptions()
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                        .signature(new ObjectKey(etag));
                // A bitmap found in cache keeps showing if the network load fails, instead of
                // being replaced by the default image.
                if (defaultBitmap != null) {
                    BitmapDrawable bitmapDrawable = new BitmapDrawable(mContext.getResources(), defaultBitmap);
                    options.placeholder(bitmapDrawable)
                            .error(bitmapDrawable);
                } else {
                    options.placeholder(getDefaultBigImage())
                            .error(getDefaultBigImage());
                }
                loadBitmapInGlide(glideUrl, options, new NoCircleBigBitmapTarget(imageView, tmpPhone, false, callback, glideUrl));
            } catch (Exception e) {
                LogF.e(TAG, "loadProfilePhoto Exception:" + e.getMessage());
            }
        }
    }

    /**
     * Standard cached circle load. A null imageView is replaced by a new unattached ImageView, so
     * the target still runs and only the callback matters. The placeholder comes from
     * ContactHeadLoader for the raw number.
     */
    private void loadProfilePhoto(ImageView imageView, String phone,
                                  boolean smallPic, boolean isCache, LoadPhotoCallback callback) {
        try {
            String tphone = NumberUtils.formatPhone(phone);
            String etag = getETag(tphone, smallPic);
            MyGlideUrl glideUrl = buildMyGlideUrl(tphone, smallPic, etag);
            RequestOptions options = new RequestOptions();
            // DATA keeps the downloaded bytes on disk. The non-cache branch skips both caches,
            // forcing a network fetch.
            if (isCache) {
                options = options.diskCacheStrategy(DiskCacheStrategy.DATA);
            } else {
                options = options.skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE);
            }
            options = options.transform(new CircleTransform(mContext));
            // Without a signature the cache key is the URL alone, and stays the same when the
            // photo changes.
            if (!TextUtils.isEmpty(etag)) {
                options = options.signature(new ObjectKey(etag));
            }
            Drawable drawable = getDefaultImageByNumber(MyApplication.getAppContext(), phone);
            options = options.override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                    .placeholder(drawable)
                    .error(drawable).disallowHardwareConfig();
            CircleBitmapTarget circleBitmapTarget = new CircleBitmapTarget(imageView != null ? imageView : new ImageView(mContext), tphone, smallPic, callback);
            loadBitmapInGlide(glideUrl, options, circleBitmapTarget);
        } catch (Exception e) {
            LogF.e(TAG, "loadProfilePhoto Exception:" + e.getMessage());
        }
        LogF.d(TAG, "loadProfilePhoto over");
    }

    /**
     * Circle load into an ImageView with a TextView of initials. The text view stays visible until
     * a bitmap arrives, and the target handles failure counting and token recovery.
     */
    private void loadProfilePhotoAndHeadTv(final ImageView imageView, final TextView textView, final String name,
                                           final String phone, final boolean smallPic) {
        try {
            final String tmpPhone = NumberUtils.getDialablePhoneWithCountryCode(phone);
            String etag = getETag(tmpPhone, smallPic);
            MyGlideUrl glideUrl = buildMyGlideUrl(tmpPhone, smallPic, etag);
            RequestOptions options = new RequestOptions()
                    .centerCrop()
                    .transform(new CircleTransform(mContext))
                    .diskCacheStrategy(DiskCacheStrategy.DATA);
            if (!TextUtils.isEmpty(etag)) {
                options = options.signature(new ObjectKey(etag));
            }
            loadBitmapInGlide(glideUrl, options, new CircleBitmapWithLetterTarget(imageView, textView, phone, smallPic, name));
        } catch (Exception e) {
            LogF.e(TAG, "loadProfilePhotoAndHeadTv Exception:" + e.getMessage());
        }
    }

    /**
     * Loads a device contact's photo by raw contact id. The target gets a null phone, so the
     * background falls back to the default drawable, and markUpdateFailBitmap ignores the empty
     * key, so these failures are not throttled.
     */
    private void loadContactBitmapAndHeadTv(final ImageView imageView, final TextView textView, final String name, final long rawContactId) {
        ContactIdGlideModel model = new ContactIdGlideModel(rawContactId);
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .transform(new CircleTransform(mContext))
                .diskCacheStrategy(DiskCacheStrategy.DATA);
        loadBitmapInGlide(model, options, new CircleBitmapWithLetterTarget(imageView, textView, null, true, name));
    }

    /**
     * Returns false while a download for the key is already parked, and otherwise applies a
     * back-off based on failure count and time. Example: 2 failures, the last 20 s ago, gives
     * 20000 < 30000, so false; at 31 s it gives true. A fourth failure blocks the key until 15
     * minutes have passed since the last one.
     */
    private boolean checkNeedReloadBitmap(String key) {
        boolean needReload = false;
        if (!TextUtils.isEmpty(key)) {
            synchronized (unfinishPhones) {
                // The scan stops at the first download runnable it meets, in HashSet order, so
                // only that entry's phone is compared with the key. NullRunnable entries are
                // skipped.
                for (Runnable r : unfinishPhones) {
                    if (r instanceof DownloadRunnable) {
                        DownloadRunnable last = (DownloadRunnable) r;
                        if (last.phone.equals(key)) {//在下载也不重新加载
                            return needReload;
                        } else {
                            break;
                        }
                    } else if (r instanceof DownloadBigPhotoRunnable) {
                        DownloadBigPhotoRunnable last = (DownloadBigPhotoRunnable) r;
                        if (last.phone.equals(key)) {//在下载也不重新加载
                            return needReload;
                        } else {
                            break;
                        }
                    }
                }
            }
            Long lastUpdateTime = mLoadFailPhoneTimeMap.get(key);
            // After 15 minutes the key's record is cleared entirely, so its next failure starts
            // again at count 1.
            if (lastUpdateTime != null && System.currentTimeMillis() - lastUpdateTime > 15 * 60 * 1000) {
                mLoadFailPhoneMap.remove(key);
                mLoadFailPhoneTimeMap.remove(key);
                needReload = true;
            } else {
                Integer count = mLoadFailPhoneMap.get(key);
                if (count == null) {
                    needReload = true;
                } else {
                    // retry back-off grows with the number of failures; more than 3 failures waits for the reset above
                    if (lastUpdateTime == null
                            || ((count != 1 || System.currentTimeMillis() - lastUpdateTime >= 5 * 1000)
                            && (count != 2 || System.currentTimeMillis() - lastUpdateTime >= 30 * 1000)
                            && (count != 3 || System.currentTimeMillis() - lastUpdateTime >= 60 * 1000)
                            && count <= 3)) {
                        needReload = true;
                    }
                }
            }
        }
        return needReload;
    }

    /**
     * Increments the failure count and stamps the time. An empty key is ignored.
     */
    private void markUpdateFailBitmap(String key) {
        if (!TextUtils.isEmpty(key)) {
            Integer count = mLoadFailPhoneMap.get(key);
            if (count == null) {
                mLoadFailPhoneMap.put(key, 1);
            } else {
                mLoadFailPhoneMap.put(key, count + 1);
            }
            mLoadFailPhoneTimeMap.put(key, System.currentTimeMillis());
        }
    }

    /**
     * Called when a bitmap arrives, so that earlier failures no longer delay reloads.
     */
    private void resetFailPhoneMap(String key) {
        if (!TextUtils.isEmpty(key)) {
            mLoadFailPhoneMap.remove(key);
            mLoadFailPhoneTimeMap.remove(key);
        }
    }

    /**
     * Queues r for replay after authentication and starts getRcsAuth unless a request is already
     * in flight. A DownloadRunnable is not queued when the first download runnable in the set has
     * the same phone.
     */
    private void queryToken(Runnable r) {
        LogF.d(TAG, "queryToken start");
        boolean needAdd = true;
        if (r instanceof DownloadRunnable) {
            final DownloadRunnable downLoadRunnable = (DownloadRunnable) r;
            LogF.i(TAG, "queryToken downLoadRunnable phone:" + downLoadRunnable.phone);
            synchronized (unfinishPhones) {
                for (Runnable r1 : unfinishPhones) {
                    if (r1 instanceof DownloadRunnable) {
                        DownloadRunnable last = (DownloadRunnable) r1;
                        if (last.phone.equals(downLoadRunnable.phone)) {//不加重复的phone
                            needAdd = false;
                        }
                        break;
                    } else if (r1 instanceof DownloadBigPhotoRunnable) {
                        DownloadBigPhotoRunnable last = (DownloadBigPhotoRunnable) r1;
                        if (last.phone.equals(downLoadRunnable.phone)) {//不加重复的phone
                            needAdd = false;
                        }
                        break;
                    }
                }
            }
        }
        if (needAdd) {
            synchronized (unfinishPhones) {
                // remove() before add() replaces an equal entry with this newer instance, which
                // holds the current view and callback; HashSet.add alone would keep the old entry.
                unfinishPhones.remove(r);
                unfinishPhones.add(r);
            }
        }
        if (authWrapper == null) {
            authWrapper = AuthWrapper.getInstance(mContext);
        }
        long startTime = System.currentTimeMillis();
        LogF.i(TAG, "queryToken isAuthing:" + isAuthing + ",startTime:" + startTime);
        // While isAuthing is true, queued runnables wait for the in-flight request. If that
        // request fails they stay queued until a later request succeeds.
        if (!isAuthing) {
            isAuthing = true;
            authTime = System.currentTimeMillis();
            authWrapper.getRcsAuth(new AuthWrapper.RequestTokenListener() {

                @Override
                public void onSuccess(String account, String password) {
                }

                @Override
                public void onSuccess(String token) {
                    LogF.i(TAG, "queryToken success" + " , unfinishPhones size: " + unfinishPhones.size());
                    // The token is stored before the runnables are posted, because buildMyGlideUrl
                    // reads it when they rebuild their URLs.
                    setProfileToken(token);
                    synchronized (unfinishPhones) {
                        // Posting and clearing happen under the same lock, so a runnable added
                        // concurrently is neither lost nor posted twice.
                        for (Runnable r : unfinishPhones) {
                            mUIHandler.post(r);
                        }
                        unfinishPhones.clear();
                    }
                    isAuthing = false;
                }

                @Override
                public void onFail(int code) {
                    LogF.e(TAG, "queryToken failed code : " + code);
                    isAuthing = false;
                }
            });
        }
    }

    /**
     * Same authentication flow as queryToken without queuing a runnable. Used after login state 2
     * and after 401 or 403 on group photos. On success it also rereads the login user.
     */
    private void queryTokenRunnables() {
        LogF.d(TAG, "queryToken start");
        if (authWrapper == null) {
            authWrapper = AuthWrapper.getInstance(mContext);
        }
        long startTime = System.currentTimeMillis();
        LogF.d(TAG, "queryToken isAuthing:" + isAuthing + ",startTime:" + startTime);
        if (!isAuthing) {
            isAuthing = true;
            authTime = System.currentTimeMillis();
            LogF.d(TAG, "queryToken getRcsAuth authTime:" + authTime);
            authWrapper.getRcsAuth(new AuthWrapper.RequestTokenListener() {

                @Override
                public void onSuccess(String account, String password) {
                }

                @Override
                public void onSuccess(String token) {
                    LogF.i(TAG, "queryToken success" + "  unfinishPhones size: " + unfinishPhones.size());
                    setProfileToken(token);
                    loginNum = LoginDaoImpl.getInstance().queryLoginUser(mContext);
                    synchronized (unfinishPhones) {
                        for (Runnable r : unfinishPhones) {
                            mUIHandler.post(r);
                        }
                        unfinishPhones.clear();
                    }
                    isAuthing = false;
                }

                @Override
                public void onFail(int code) {
                    LogF.e(TAG, "queryToken failed code : " + code);
                    isAuthing = false;
                }
            });
        }
    }

    /**
     * commit() writes synchronously, so the token survives process death before the parked
     * runnables run.
     */
    public static void setProfileToken(String token) {
        profileToken = token;
        profileSP.edit().putString(RCS_PROFILE_TOKEN_KEY, profileToken).commit();
    }

    /**
     * Reads SharedPreferences only while the field is null; if nothing is stored it stays null,
     * and each call reads again.
     */
    public static String getProfileToken() {
        if (profileToken == null) {
            profileToken = profileSP.getString(RCS_PROFILE_TOKEN_KEY, null);
        }
        return profileToken;
    }

    /**
     * Looks up the status code for a group, memory first and then the status file. The result is
     * null when neither exists.
     */
    private String getGroupStatus(String groupId) {
        String eTagStatus = null;
        if (!TextUtils.isEmpty(groupId)) {
            if (!groupId.startsWith(ETAG_STATUE)) {
                groupId = ETAG_STATUE + groupId;
            }
            if (!TextUtils.isEmpty(mEtagMap.get(groupId))) {
                eTagStatus = mEtagMap.get(groupId);
            } else {
                File fileTag = new File(getNumTagPath(groupId, true));
                if (fileTag.exists()) {
                    try (FileInputStream fileInputStream = new FileInputStream(fileTag);) {
                        // available() is taken as the whole file length, and a single read() fills
                        // the buffer.
                        byte[] data = new byte[fileInputStream.available()];
                        fileInputStream.read(data);
                        fileInputStream.close();
                        eTagStatus = new String(data);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return eTagStatus;
    }

    /**
     * Stores the GroupBitmap's error code when no status exists. Otherwise it replaces the stored
     * code only if that code is non-zero and different. Example: stored -2 and new 0 saves 0;
     * stored 0 and new -3 keeps 0. A stored value that cannot be parsed is replaced with
     * CODE_GROUP_PHOTO_LESS_FAIL.
     */
    private void updateGroupStatus(GroupGlideUrl groupGlideUrl) {
        if (groupGlideUrl != null) {
            GroupBitmap groupBitmap = groupGlideUrl.getGroupBitmap();
            if (groupBitmap != null) {
                try {
                    String status = getGroupStatus(groupGlideUrl.getGroupId());
                    if (TextUtils.isEmpty(status)) {
                        saveGroupStatus(groupGlideUrl.getGroupId(), String.valueOf(groupBitmap.getErrorCode()));
                    } else {
                        Integer currentGroupStatus = Integer.parseInt(status);
                        LogF.d(TAG, "currentGroupStatus:" + currentGroupStatus + " ,errorCode:" + groupBitmap.getErrorCode());
                        if (currentGroupStatus != 0 && (groupBitmap.getErrorCode() != currentGroupStatus)) {
                            saveGroupStatus(groupGlideUrl.getGroupId(), String.valueOf(groupBitmap.getErrorCode()));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogF.e(TAG, "updateGroupStatus fail");
                    if (groupBitmap != null) {
                        saveGroupStatus(groupGlideUrl.getGroupId(), String.valueOf(CODE_GROUP_PHOTO_LESS_FAIL));
                    }
                }
            }
        }

    }

    /**
     * Deletes any old file, writes the new status, and updates mEtagMap only after the write
     * succeeds.
     */
    private void saveGroupStatus(String groupId, String status) {
        if (!TextUtils.isEmpty(groupId)) {
            if (!groupId.startsWith(ETAG_STATUE)) {
                groupId = ETAG_STATUE + groupId;
            }
            File file = new File(getNumTagPath(groupId, true));
            if (file.exists()) {
                file.delete();
            }
            try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
                byte[] data = status.getBytes();
                fileOutputStream.write(data, 0, data.length);
                fileOutputStream.flush();
                mEtagMap.put(groupId, status);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Removes only the file. Callers that also hold the key in mEtagMap remove that entry
     * separately.
     */
    private void deleteEtag(String phone) {
        File fileTag = new File(getNumTagPath(phone, true));
        if (fileTag.exists()) {
            fileTag.delete();
        }
    }

    /**
     * Returns the signature string for a key. A value in mEtagMap is returned unchecked, so the
     * type rules below apply only to keys read from file or newly generated. A missing etag
     * becomes a timestamp, prefixed with the key for profile photos, and is saved.
     */
    private String getETag(String phone, boolean smallPic, EtagType type) {
        String eTag = null;
        if (!TextUtils.isEmpty(mEtagMap.get(phone))) {
            eTag = mEtagMap.get(phone);
            LogF.d(TAG, "etag from cache :" + mEtagMap.get(phone) + ", phone:" + phone);
        } else {
            File fileTag = new File(getNumTagPath(phone, smallPic));
            if (fileTag.exists()) {
                try (FileInputStream fileInputStream = new FileInputStream(fileTag);) {
                    byte[] data = new byte[fileInputStream.available()];
                    fileInputStream.read(data);
                    fileInputStream.close();
                    eTag = new String(data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (TextUtils.isEmpty(eTag)) {
                //获取图片时 判断是群组，单聊，OA
                if (type == EtagType.OaPhoto || type == EtagType.GroupPhoto) {
                    eTag = String.valueOf(System.currentTimeMillis());
                } else {
                    eTag = phone + String.valueOf(System.currentTimeMillis());
                }
                saveETag(phone, eTag, smallPic);
            }
            // OA etags must be numeric. Text that does not parse is replaced by the current time
            // and saved. A numeric value more than 24 h (86400000 ms) ahead of the clock is
            // replaced for this call only and not saved.
            if (type == EtagType.OaPhoto) {
                try {
                    Long oaEtag = Long.parseLong(eTag);
                    if (oaEtag - System.currentTimeMillis() > 24 * 60 * 60 * 1000) {
                        eTag = String.valueOf(System.currentTimeMillis());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogF.e(TAG, "get oa etag fail:" + e.getMessage());
                    eTag = String.valueOf(System.currentTimeMillis());
                    saveETag(phone, eTag, smallPic);
                }
            }
            // Group etags follow the stored status: -1 or -2 get a new timestamp on every file
            // read; -3 is renewed after 2 days (172800000 ms); 0 keeps the etag; any other status,
            // or no status, gets a new one. Each new value is saved.
            if (type == EtagType.GroupPhoto) {
                String etagStatus = getGroupStatus(phone);
                if (!TextUtils.isEmpty(etagStatus)) {
                    try {
                        LogF.i(TAG, "group etagStatus is :" + etagStatus + ",eTag:" + eTag);
                        Integer status = Integer.parseInt(etagStatus);
                        if (CODE_GROUP_PHOTO_LESS_FAIL == status || CODE_GROUP_PHOTO_LESS_FAIL_NO_CACHE == status) {
                            eTag = String.valueOf(System.currentTimeMillis());
                            saveETag(phone, eTag, smallPic);
                        } else if (CODE_GROUP_PHOTO_LESS_SUCESS == status) {
                            try {
                                Long lastTime = Long.parseLong(eTag);
                                if (System.currentTimeMillis() - lastTime > 2 * 24 * 60 * 60 * 1000) {
                                    eTag = String.valueOf(System.currentTimeMillis());
                                    saveETag(phone, eTag, smallPic);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                LogF.e(TAG, "parse etag fail");
                                eTag = String.valueOf(System.currentTimeMillis());
                                saveETag(phone, eTag, smallPic);
                            }

                        } else if (status != CODE_GROUP_PHOTO_NORMAL_SUCESS) {
                            eTag = String.valueOf(System.currentTimeMillis());
                            saveETag(phone, eTag, smallPic);
                        }
                    } catch (Exception e) {
                        LogF.e(TAG, "parse etag status fail");
                        eTag = String.valueOf(System.currentTimeMillis());
                        saveETag(phone, eTag, smallPic);
                    }

                } else {
                    eTag = String.valueOf(System.currentTimeMillis());
                    saveETag(phone, eTag, smallPic);
                }
            }

            // Caching the result makes later calls skip the file and the rules above until the
            // entry is removed.
            if (!TextUtils.isEmpty(eTag)) {
                mEtagMap.put(phone, eTag);
            }
            LogF.d(TAG, "etag from file :" + mEtagMap.get(phone) + ", phone:" + phone);
        }

        return eTag;
    }

    /**
     * Etag for profile photos. Small and large callers both use it, and callers append REC for
     * large images.
     */
    public String getETag(String phone, boolean smallPic) {
        return getETag(phone, smallPic, EtagType.ProfilePhoto);
    }

    /**
     * The path depends only on num; smallPic does not change it. Example: num "etag_statue42"
     * gives DIR_PROFILE_ETAG_PATH + "/etag_statue42.etag". mkdir creates only the last directory
     * level.
     */
    public static String getNumTagPath(String num, boolean smallPic) {
        File file = new File(FileUtil.DIR_PROFILE_ETAG_PATH);
        if (!file.exists()) {
            file.mkdir();
        }
        String strPath;
        strPath = FileUtil.DIR_PROFILE_ETAG_PATH + "/" + num + ".etag";
        return strPath;
    }

    /**
     * Saves the etag the server returned when it is non-empty and differs from the one the URL was
     * built with. The next getETag then returns it from mEtagMap.
     */
    public void updateEtag(MyGlideUrl glideUrl) {
        String etag = glideUrl.getEtag(), oldEtag = glideUrl.getOldEtag();
        if (!TextUtils.isEmpty(etag) && !etag.equals(oldEtag)) {
            GlidePhotoLoader.saveETag(glideUrl.getPhone(), etag, true);
        }
    }

    /**
     * Static so it can be called without the instance. Deletes any old file, writes the new value,
     * and updates mEtagMap only after a successful write. A null eTag fails inside the try and is
     * only printed.
     */
    public static void saveETag(String phone, String eTag, boolean smallpic) {
        if (!TextUtils.isEmpty(phone)) {
            File file = new File(GlidePhotoLoader.getNumTagPath(phone, smallpic));
            if (file.exists()) {
                file.delete();
            }
            try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
                byte[] data = eTag.getBytes();
                fileOutputStream.write(data, 0, data.length);
                fileOutputStream.flush();
                GlidePhotoLoader.mEtagMap.put(phone, eTag);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Status -1 or -2, or a status that cannot be read, drops only the memory entry, because
     * getETag renews those etags on the next file read anyway. Status 0 changes nothing. Any other
     * status deletes the etag from memory and file, so a new one is generated.
     */
    public void removeGroupPhotoFromCache(String key) {
        Integer groupStatus;
        try {
            groupStatus = Integer.parseInt(getGroupStatus(key));
        } catch (Exception e) {
            LogF.e(TAG, "removeGroupPhotoFromCache ,getGroupStatus fail");
            groupStatus = CODE_GROUP_PHOTO_LESS_FAIL;
        }
        if (CODE_GROUP_PHOTO_LESS_FAIL_NO_CACHE != groupStatus && CODE_GROUP_PHOTO_LESS_FAIL != groupStatus) {
            if (groupStatus != 0) {
                mEtagMap.remove(key);
                deleteEtag(key);
            }
        } else {
            mEtagMap.remove(key);
        }

    }

    /**
     * Receives null whenever no image could be produced; implementations must allow that.
     */
    public interface LoadPhotoCallback {
        public void onLoadDone(Bitmap bmp);
    }

    private enum EtagType {
        ProfilePhoto,
        OaPhoto,
        GroupPhoto
    }

    /**
     * Retry of a profile load, parked until a token arrives. Soft references let the view and
     * context be collected while it waits. Equality is by phone only, so queued runnables for the
     * same number collapse into one entry.
     */
    private class DownloadRunnable implements Runnable {
        protected String phone;
        protected SoftReference<ImageView> imageView;
        protected boolean isSmallPic;
        protected boolean isUseCache;
        protected SoftReference<Context> mSoftReference;
        protected boolean isMy;
        protected LoadPhotoCallback callback;

        public DownloadRunnable(Context mContext, String phone, ImageView imageView, boolean isSmallPic, boolean isUseCache, boolean isMy, LoadPhotoCallback callback) {
            this.phone = phone == null ? "" : phone;
            this.imageView = new SoftReference(imageView);
            this.isSmallPic = isSmallPic;
            this.isUseCache = isUseCache;
            mSoftReference = new SoftReference(mContext);
            this.isMy = isMy;
            this.callback = callback;
        }

        @Override
        public void run() {
            // isUseCache replays a cached load, which also works without a view. Otherwise the
            // view must still exist for the two-step network load.
            if (mSoftReference != null && imageView != null) {
                Context context = mSoftReference.get();
                ImageView imageViewR = imageView.get();
                if (context != null) {
                    if (isUseCache) {
                        loadProfilePhoto(imageViewR, phone, isSmallPic, true, callback);
                    } else if (imageViewR != null) {
                        loadProfilePhotoFromNet(context, imageViewR, phone, isSmallPic);
                    }
                }
            }
        }

        @Override
        public boolean equals(Object o) {
            boolean same = false;
            if (o instanceof DownloadRunnable) {
                DownloadRunnable r = (DownloadRunnable) o;
                same = r.phone.equals(phone);
            }
            return same;
        }

        @Override
        public int hashCode() {
            return phone.hashCode();
        }
    }

    /**
     * Retry variant that reloads the photo together with its initials. It runs only if the
     * context, image view and text view have all survived.
     */
    private class DownloadRunnableWithLetter extends DownloadRunnable {
        private SoftReference<TextView> mSoftReferenceTextView;
        private String name;

        public DownloadRunnableWithLetter(Context mContext, String phone, ImageView imageView, boolean isSmallPic, boolean isUseCache, TextView textView, String name) {
            super(mContext, phone, imageView, isSmallPic, isUseCache, false, null);
            mSoftReferenceTextView = new SoftReference<TextView>(textView);
            this.name = name;
        }

        @Override
        public void run() {
            LogF.d(TAG, "reload ProfilePhotoAndHeadTv");
            if (mSoftReference != null && imageView != null && mSoftReferenceTextView != null) {
                Context context = mSoftReference.get();
                ImageView imageViewR = imageView.get();
                TextView textView = mSoftReferenceTextView.get();
                if (context != null && imageViewR != null && textView != null) {
                    loadProfilePhotoAndHeadTv(imageViewR, textView, name, phone, true);
                }
            }
        }

        @Override
        public boolean equals(Object o) {
            boolean same = false;
            if (o instanceof DownloadRunnableWithLetter) {
                DownloadRunnableWithLetter r = (DownloadRunnableWithLetter) o;
                same = r.phone.equals(phone);
            }
            return same;
        }

        @Override
        public int hashCode() {
            return phone.hashCode();
        }
    }

    /**
     * Acts as the view target and also as the request listener; loadBitmapInGlide registers the
     * same object for both roles. It keeps the initials TextView in step with the image and feeds
     * the failure counters.
     */
    private class CircleBitmapWithLetterTarget extends BaseBitmapTarget {
        ImageView imageView;
        TextView textView;
        String phone;
        boolean smallPic;
        String name;
        boolean hasDefaultDrawable = false;
        LoadPhotoCallback callback;

        public CircleBitmapWithLetterTarget(ImageView view, TextView textView, String phone, boolean smallPic, String name) {
            super(view);
            this.imageView = view;
            this.textView = textView;
            this.phone = phone;
            this.smallPic = smallPic;
            this.name = name;
        }

        public void setHasDefaultDrawable(boolean hasDefaultDrawable) {
            this.hasDefaultDrawable = hasDefaultDrawable;
        }

        public void setCallback(LoadPhotoCallback callback) {
            this.callback = callback;
        }

        /**
         * Runs after the listener's onLoadFailed. With no token, NullRunnable is queued, so
         * pending work is recorded without a retry. Initials are shown only when no bitmap
         * placeholder was supplied.
         */
        @Override
        public void onLoadFailed(@Nullable Drawable errorDrawable) {
            LogF.d(TAG, "CircleBitmapWithLetterTarget onLoadFailed :" + phone);
            super.onLoadFailed(errorDrawable);
            if (TextUtils.isEmpty(getProfileToken())) {
                LogF.d(TAG, "onLoadFailed add to runnable :" + phone);
                synchronized (unfinishPhones) {
                    unfinishPhones.add(mNullRunnable);
                }
            }
            if (callback != null) {
                callback.onLoadDone(null);
            }
            if (textView != null && !hasDefaultDrawable) {
                textView.setVisibility(View.VISIBLE);
                textView.setText(name);
                textView.setBackgroundResource(getDefaultTextNumber(phone));
            }
            markUpdateFailBitmap(phone);
        }

        @Override
        public void onResourceReady(@NonNull Bitmap resource, @Nullable com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
            super.onResourceReady(resource, transition);
            LogF.d(TAG, " onResourceReady  phone:" + phone);
            resetFailPhoneMap(phone);
            if (textView != null) {
                textView.setVisibility(View.INVISIBLE);
            }
            if (callback != null) {
                callback.onLoadDone(resource);
            }
        }

        /**
         * The text is replaced only if the text view's tag still names this phone, since a reused
         * row may belong to another number. A bitmap placeholder hides the initials during the
         * load.
         */
        @Override
        public void onLoadStarted(@Nullable Drawable placeholder) {
            LogF.d(TAG, "CircleBitmapWithLetterTarget start ：" + phone);
            if (textView != null) {
                if (NumberUtils.isEqual(phone, (String) textView.getTag(R.id.glide_image_id))) {
                    textView.setText(name);
                }
                if (hasDefaultDrawable) {
                    textView.setVisibility(View.INVISIBLE);
                } else {
                    textView.setVisibility(View.VISIBLE);
                }
                textView.setBackgroundResource(getDefaultTextNumber(phone));
            }
            imageView.setVisibility(View.VISIBLE);
            super.onLoadStarted(placeholder);
        }

        /**
         * When Glide clears the request, for example because the view was reused, the initials and
         * background are restored.
         */
        @Override
        public void onLoadCleared(@Nullable Drawable placeholder) {
            super.onLoadCleared(placeholder);
            LogF.d(TAG, "onLoadCleared :" + phone);
            if (textView != null) {
                textView.setBackgroundResource(getDefaultTextNumber(phone));
                textView.setText(name);
            }
        }

        /**
         * On 401 or 403 a token query starts, unless the throttle blocks this phone. Together with
         * onLoadFailed above, a single failure can raise the count twice. Returning false lets the
         * target's onLoadFailed run.
         */
        @Override
        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
            LogF.e(TAG, "onLoadFailed ,phone:" + phone + ", isFirstResource:" + isFirstResource);
            if (model != null && model instanceof MyGlideUrl) {
                MyGlideUrl glideUrl = (MyGlideUrl) model;
                int errorCode = glideUrl.getErrorCode();
                if (errorCode == ERROR_CODE_FORBIDDEN || errorCode == ERROR_CODE_INVAID) {
                    LogF.d(TAG, "onLoadFailed need query token:" + phone);
                    if (!checkNeedReloadBitmap(phone)) {
                        LogF.i(TAG, "no query token again:" + phone);
                        return false;
                    } else {
                        queryToken(mNullRunnable);
                        markUpdateFailBitmap(phone);
                    }
                }
            }
            return false;
        }

        @Override
        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
            LogF.d(TAG, "onResourceReady :" + dataSource.name() + " ,phone" + phone + ", isFirstResource:" + isFirstResource);
            return false;
        }
    }

    private class NullRunnable implements Runnable {
        @Override
        public void run() {
        }
    }

    /**
     * Target for the cached circle load. It reports to the callback and queues a cached-mode
     * DownloadRunnable whenever no token is stored.
     */
    private class CircleBitmapTarget extends BaseBitmapTarget {
        ImageView imageView;
        String tphone;
        boolean isSmallPic;
        LoadPhotoCallback callback;

        public CircleBitmapTarget(ImageView view, String phone, boolean isSmallPic, LoadPhotoCallback callback) {
            super(view);
            this.imageView = view;
            this.tphone = phone;
            this.isSmallPic = isSmallPic;
            this.callback = callback;
        }

        @Override
        public void onLoadStarted(@Nullable Drawable placeholder) {
            super.onLoadStarted(placeholder);
        }

        @Override
        public void onLoadFailed(@Nullable Drawable errorDrawable) {
            super.onLoadFailed(errorDrawable);
            // The callback is notified before any retry is queued, so callers such as
            // loadProfilePhotoFromNet go on to their network step at once.
            if (callback != null) {
                callback.onLoadDone(null);
            }
            if (TextUtils.isEmpty(getProfileToken())) {
                LogF.e(TAG, "profileToken is null ,add DownloadRunnable:" + tphone);
                synchronized (unfinishPhones) {
                    unfinishPhones.add(new DownloadRunnable(mContext, tphone, imageView, isSmallPic, true, false, callback));
                }
            }
            markUpdateFailBitmap(tphone);
        }

        @Override
        public void onResourceReady(@NonNull Bitmap resource, @Nullable com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
            super.onResourceReady(resource, transition);
            resetFailPhoneMap(tphone);
            // Even a successful load is queued for repeating when no token is stored. It waits in
            // unfinishPhones until some later token query succeeds.
            if (TextUtils.isEmpty(getProfileToken())) {
                LogF.d(TAG, "onResourceReady token is empty add to runnable:" + tphone);
                synchronized (unfinishPhones) {
                    unfinishPhones.add(new DownloadRunnable(mContext, tphone, imageView, isSmallPic, true, false, callback));
                }
            }
            if (callback != null) {
                callback.onLoadDone(resource);
            }
            LogF.d(TAG, "loadProfilePhoto onResourceReady tphone：" + tphone);
        }

        /**
         * A 401 or 403 queues the same cached-mode retry through queryToken, which also starts
         * authentication. Throttled phones are not retried.
         */
        @Override
        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
            LogF.d(TAG, "onLoadFailed :" + e.getMessage());
            if (model != null && model instanceof MyGlideUrl) {
                MyGlideUrl glideUrl = (MyGlideUrl) model;
                int errorCode = glideUrl.getErrorCode();
                if (errorCode == ERROR_CODE_FORBIDDEN || errorCode == ERROR_CODE_INVAID) {
                    LogF.d(TAG, "onLoadFailed need query token:" + tphone);
                    if (!checkNeedReloadBitmap(tphone)) {
                        LogF.i(TAG, "no query token again:" + tphone);
                        return false;
                    } else {
                        queryToken(new DownloadRunnable(mContext, tphone, imageView, isSmallPic, true, false, callback));
                        markUpdateFailBitmap(tphone);
                    }
                }
            }
            return false;
        }

        @Override
        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
            LogF.d(TAG, "onResourceReady :" + dataSource.name());
            return false;
        }

    }

    /**
     * Large image target without a circle. isCache tells whether the request could only read the
     * cache; only network results update etags.
     */
    private class NoCircleBigBitmapTarget extends BaseBitmapTarget {
        ImageView imageView;
        String phone;
        boolean isCache;
        LoadPhotoCallback callback;
        MyGlideUrl myGlideUrl;

        public NoCircleBigBitmapTarget(ImageView view, String phone, boolean isCache, LoadPhotoCallback callback, MyGlideUrl myGlideUrl) {
            super(view);
            this.imageView = view;
            this.phone = phone;
            this.isCache = isCache;
            this.callback = callback;
            this.myGlideUrl = myGlideUrl;
        }

        @Override
        public void onLoadFailed(@Nullable Drawable errorDrawable) {
            super.onLoadFailed(errorDrawable);
            // Reads the field directly rather than calling getProfileToken, so a token saved only
            // in SharedPreferences is not seen here.
            if (TextUtils.isEmpty(profileToken)) {
                markUpdateFailBitmap(phone);
                queryToken(new DownloadBigPhotoRunnable(mContext, phone, imageView, callback));
                markUpdateFailBitmap(phone);
            }
            if (callback != null) {
                callback.onLoadDone(null);
            }
        }

        @Override
        public void onResourceReady(@NonNull Bitmap resource, @Nullable com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
            super.onResourceReady(resource, transition);
            // After a network success the new etag is saved and the large image is preloaded under
            // it, so loadBigPhoto's cache lookup finds it later.
            if (!isCache) {
                updateEtag(myGlideUrl);
                String etag = myGlideUrl.getEtag(), oldEtag = myGlideUrl.getOldEtag();
                if (!TextUtils.isEmpty(etag)) {
                    preLoadPhoto(mContext, phone, false, false, true);
                }
            }
            resetFailPhoneMap(phone);
            if (callback != null) {
                callback.onLoadDone(resource);
            }
        }

        @Override
        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
            LogF.e(TAG, " big photo onLoadFailed");
            if (model != null && model instanceof MyGlideUrl) {
                MyGlideUrl glideUrl = (MyGlideUrl) model;
                int errorCode = glideUrl.getErrorCode();
                if (errorCode == ERROR_CODE_FORBIDDEN || errorCode == ERROR_CODE_INVAID) {
                    LogF.d(TAG, "onLoadFailed need query token:" + phone);
                    if (!checkNeedReloadBitmap(phone)) {
                        LogF.i(TAG, "no query token again:" + phone);
                        return false;
                    } else {
                        queryToken(new DownloadBigPhotoRunnable(mContext, phone, imageView, callback));
                        markUpdateFailBitmap(phone);
                    }
                }
            }
            return false;
        }

        @Override
        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
            LogF.d(TAG, " big photo onResourceReady :" + dataSource.name());
            return false;
        }
    }

    /**
     * Retry of loadBigPhotoFromNet for after authentication. The default bitmap is null, so the
     * default big image is the placeholder.
     */
    private class DownloadBigPhotoRunnable implements Runnable {
        private String phone;
        private SoftReference<ImageView> imageView;
        private SoftReference<Context> mSoftReference;
        private LoadPhotoCallback callback;

        public DownloadBigPhotoRunnable(Context mContext, String phone, ImageView imageView, LoadPhotoCallback callback) {
            this.phone = phone == null ? "" : phone;
            this.imageView = new SoftReference(imageView);
            mSoftReference = new SoftReference(mContext);
            this.callback = callback;
        }

        @Override
        public void run() {
            Context context = mSoftReference.get();
            ImageView imageViewR = imageView.get();
            if (context != null && imageViewR != null) {
                loadBigPhotoFromNet(context, imageViewR, phone, null, callback);
            }
        }

        @Override
        public boolean equals(Object o) {
            boolean same = false;
            if (o instanceof DownloadBigPhotoRunnable) {
                DownloadBigPhotoRunnable r = (DownloadBigPhotoRunnable) o;
                same = r.phone.equals(phone);
            }
            return same;
        }

        @Override
        public int hashCode() {
            return phone.hashCode();
        }
    }

    /**
     * Builds the profile URL for tel:<number> with headers for resolution (120 small, 640 large),
     * login identity and token. The token is read now, so a URL built before a refresh carries the
     * old token. The etag is kept as oldEtag for updateEtag.
     */
    public MyGlideUrl buildMyGlideUrl(String tphone, boolean smallPic, String etag) {
        String token = getProfileToken();
        LogF.d(TAG, "start buildMyGlideUrl:" + tphone);
        StringBuilder url = new StringBuilder();
        url.append("https://").append(mHost)
                .append("/org.openmobilealliance.pres-content/users/tel:").append(tphone)
                .append("/oma_status-icon/rcs_status_icon");
        String s = smallPic ? "120" : "640";
        String loginUser = MainProxy.g.getServiceInterface().getLoginUserNameWithCountryCode();
        MyGlideUrl glideUrl = new MyGlideUrl(url.toString(), new LazyHeaders.Builder()
                .addHeader("X-Resolution", s).addHeader("X-3GPP-Intended-Identity", "tel:" + loginUser)
                .addHeader("If-None-Match", "")
                .addHeader("Authorization", "UA token=" + token)
                .addHeader("Content-Type", "application/vnd.oma.cab-pcc+xml").addHeader("Content-Length", "0")
                .addHeader("Host", mHost)
                .build());
        glideUrl.setPhone(tphone);
        glideUrl.setOldEtag(etag);
        glideUrl.setSmallPic(smallPic);
        return glideUrl;
    }

    /**
     * The target is passed both as listener and as target. A null key starts nothing, so no
     * callback of the target ever fires.
     */
    private void loadBitmapInGlide(Key key, RequestOptions options, BaseBitmapTarget imageViewTarget) {
        if (key != null) {
            RequestBuilder<Bitmap> requestBuilder = GlideApp.with(mContext).asBitmap();
            if (options != null) {
                requestBuilder = requestBuilder.apply(options);
            }
            requestBuilder.load(key).listener(imageViewTarget).into(imageViewTarget);
        }
    }

    /**
     * Lets one object serve as both view target and listener for loadBitmapInGlide.
     */
    private abstract class BaseBitmapTarget extends BitmapImageViewTarget implements RequestListener<Bitmap> {

        public BaseBitmapTarget(ImageView view) {
            super(view);
        }
    }

    public void resetPlatformUrlCache(String address) {
        mPlatformPhotoUrlCache.remove(address);
    }

    /**
     * Returns "" when there is no entry or the stored value is null, and callers treat both as a
     * miss.
     */
    private String getPlatformPhotoUrlCache(String address) {
        String url = "";
        String cacheUrl = mPlatformPhotoUrlCache.get(address);
        if (cacheUrl != null) {
            url = cacheUrl;
        }
        return url;
    }

    /**
     * Returns the logo of the first provider row whose address contains the given one, through
     * LIKE with wildcards on both sides, or null when none match. It runs on a worker thread, and
     * the cursor is always closed.
     */
    private String getPlatformIcon(final Context context, String address) {
        String visitUrl = null;
        Cursor cursor = context.getContentResolver().query(Conversations.PlatformInfo.CONTENT_URI,
                new String[]{"logo"}, "address" + " like ?", new String[]{"%" + address + "%"}, null);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex("logo");
                visitUrl = cursor.getString(index);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return visitUrl;
    }

    /**
     * Used as placeholder, error image and fallback for every large photo.
     */
    private int getDefaultBigImage() {
        return R.drawable.cc_chat_multi_video_default;
    }

    private Drawable getDefaultImageByNumber(Context context, String number) {
        return ContactHeadLoader.getFallbackContactPhotoByNum(context, number);
    }

    /**
     * Returns the same drawable for every number; the argument is not read.
     */
    private int getDefaultImageByNumber(String number) {
        return R.drawable.cc_chat_personal_default;
    }

    /**
     * Picks a background for the initials from the trimmed number's last character. A digit's char
     * code modulo 5 selects it: '7' is 55 % 5 = 0, the first case; '0' is 48 % 5 = 3. Null, empty
     * or a non-digit gives the ffbac8e0 drawable, as does remainder 4.
     */
    private int getDefaultTextNumber(String number) {
        int drawableId = 0;
        if (number == null) {
            drawableId = R.drawable.custom_tv_ffbac8e0sp;
        } else {
            String s = number.trim();
            if (TextUtils.isEmpty(s)) {
                drawableId = R.drawable.custom_tv_ffbac8e0sp;
            } else {
                char ch = s.charAt(s.length() - 1);
                if (Character.isDigit(ch)) {
                    int num = (int) ch;
                    switch (num % 5) {
                        case 0:
                            drawableId = R.drawable.custom_tv_ff2a2a2asp;
                            break;
                        case 1:
                            drawableId = R.drawable.custom_tv_ff14bc6fsp;
                            break;
                        case 2:
                            drawableId = R.drawable.custom_tv_ff157cf8sp;
                            break;
                        case 3:
                            drawableId = R.drawable.custom_tv_ff7890c2sp;
                            break;
                        case 4:
                            drawableId = R.drawable.custom_tv_ffbac8e0sp;
                            break;
                        default:

                    }
                } else {
                    drawableId = R.drawable.custom_tv_ffbac8e0sp;
                }
            }
        }
        return drawableId;
    }


}
