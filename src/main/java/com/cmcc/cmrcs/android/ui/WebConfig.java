/*
 * Holds the options for opening a web page and carries them through a Parcel. Callers chain
 * Builder setters and call build(url), which parses the url into mUri and copies each Builder
 * value into a new instance; the public fields are then read directly. writeToParcel and
 * WebConfig(Parcel) share one fixed field order. The nested ShareItem, SmapItem and MoaItem keep
 * their own write and read order inside that stream. generateStringUrl is a separate static helper
 * that turns a Uri back into a string.
 */
package com.cmcc.cmrcs.android.ui;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import java.util.Arrays;

/**
 * Options for opening a web page, made by Builder.build(url) or read back from a Parcel. Every
 * field goes into the Parcel. A new field must be added to writeToParcel and to WebConfig(Parcel)
 * at the same position.
 */
public class WebConfig implements Parcelable {
    /**
     * Copied from Builder.enableReloadRefreshToken; false unless that setter is called with true.
     */
    public boolean mEnableReloadRefreshToken;
    /**
     * The exact text passed to Builder.build, kept next to its parsed form in mUri.
     */
    public String mUrl;
    public String mAppId;
    /**
     * 标识是否需要用户Token
     */
    public boolean mNeedRequestToken;
    /**
     * 是否支持下拉刷新
     */
    public boolean mEnablePuLLRefresh;

    /**
     * Parsed from mUrl in Builder.build; after unparcelling it is the Uri read back from the
     * Parcel, not a fresh parse of mUrl.
     */
    public Uri mUri;

    public String mTitle;

    /**
     * 申请权限
     */
    public String[] mPermissions;

    /**
     * Null unless Builder.shareItem or Builder.enableShare was called; written with
     * writeParcelable, so null survives the Parcel.
     */
    public ShareItem mShareItem;

    public String mEnterpriseId;

    public String mEnterpriseDepartmentId;

    /**
     * Through the Builder this starts true, so it is false only when enableBrowserProcess(false)
     * was called.
     */
    public boolean mInBrowserProcess;

    public SmapItem mSmapItem;

    public MoaItem mMoaItem;

    public boolean mIsPreDismissLoading;

    public boolean mGoToActCenter;

    public boolean mNeedClearCookie;

    /**
     * 是否从欢迎页跳转过来
     */
    public boolean mFromWelcomeActivity;

    public boolean mPlaceholderToken;

    public boolean mIsOpenNewWindow;

    /**
     * An int written with writeInt; 0 unless Builder.enterpriseType sets it.
     */
    public int mEnterpriseType;

    public String mGroupAddress;

    public boolean mIsNeed10086Header;

    /**
     * Set together with mRequestCode by Builder.forResult and may be null.
     */
    public Bundle mBundle;

    /**
     * Stays -1 from the Builder default unless forResult was called.
     */
    public int mRequestCode;

    public boolean mFromEmail;
    public String mMailId;

    public boolean mIsOpenMultiTimeH5;

    public boolean mEnableFullMoaMode;


    /**
     * Lists only part of the fields; mBundle, mRequestCode, mGroupAddress and the email fields are
     * not shown.
     */
    @Override
    public String toString() {
        // mPermissions goes through Arrays.toString, so the elements are printed rather than the
        // array's identity, and a null array prints as null.
        return "WebConfig{" +
                "mNeedRequestToken=" + mNeedRequestToken +
                ", mEnablePuLLRefresh=" + mEnablePuLLRefresh +
                ", mEnableReloadRefreshToken=" + mEnableReloadRefreshToken +
                ", mUri=" + mUri +
                ", mUrl='" + mUrl + '\'' +
                ", mTitle='" + mTitle + '\'' +
                ", mPermissions=" + Arrays.toString(mPermissions) +
                ", mShareItem=" + mShareItem +
                ", mEnterpriseId='" + mEnterpriseId + '\'' +
                ", mEnterpriseDepartmentId='" + mEnterpriseDepartmentId + '\'' +
                ", mSmapItem=" + mSmapItem +
                ", mMoaItem=" + mMoaItem +
                ", mInBrowserProcess=" + mInBrowserProcess +
                ", mAppId='" + mAppId + '\'' +
                ", mEnableTopBar=" + mEnableTopBar +
                ", mEnableFullMoaMode=" + mEnableFullMoaMode +
                ", mGoToActCenter=" + mGoToActCenter +
                ", mNeedClearCookie=" + mNeedClearCookie +
                ", mFromWelcomeActivity=" + mFromWelcomeActivity +
                ", mPlaceholderToken=" + mPlaceholderToken +
                '}';
    }

    /**
     * 是否显示带有顶部bar的webview
     */
    public boolean mEnableTopBar;


    /**
     * Share settings for the page. uiStyle is STYLE_TEXT or STYLE_THREE_POINT and defaults to the
     * latter.
     */
    public static class ShareItem implements Parcelable {
        /**
         * 直接显示文字
         */
        public static final int STYLE_TEXT = 1;

        /**
         * 三个点的显示方式
         */
        public static final int STYLE_THREE_POINT = 0;
        /**
         * The public constructor sets 178; the Parcel constructor takes whatever value was
         * written.
         */
        public int shareType ;
        /**
         *{@link #STYLE_TEXT}
         */
        public int uiStyle = STYLE_THREE_POINT;

        /**
         * Still written to and read from the Parcel, so dropping it would shift the bytes that
         * follow.
         */
        @Deprecated
        public boolean onlyHomePageShared;

        /**
         * Objects made here start with shareType 178 and uiStyle STYLE_THREE_POINT; the Parcel
         * constructor overwrites both.
         */
        public ShareItem() {
            shareType = 178;
        }

        public int getShareType() {
            return shareType;
        }

        @Override
        public String toString() {
            return "ShareItem{" +
                    "shareType=" + shareType +
                    '}';
        }

        /**
         * 0 means the written contents hold no file descriptors.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Order must match ShareItem(Parcel): shareType, uiStyle, then one flag byte, 1 or 0.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Two ints and then one byte; ShareItem(Parcel) must read this same sequence.
            dest.writeInt(this.shareType);
            dest.writeInt(this.uiStyle);
            dest.writeByte(this.onlyHomePageShared ? (byte) 1 : (byte) 0);
        }

        /**
         * Reads shareType, uiStyle and the flag byte in writeToParcel's order.
         */
        protected ShareItem(Parcel in) {
            this.shareType = in.readInt();
            this.uiStyle = in.readInt();
            this.onlyHomePageShared = in.readByte() != 0;
        }

        /**
         * Android finds this field by its name CREATOR, and WebConfig(Parcel) reaches it through
         * readParcelable.
         */
        public static final Creator<ShareItem> CREATOR = new Creator<ShareItem>() {
            @Override
            public ShareItem createFromParcel(Parcel source) {
                return new ShareItem(source);
            }

            @Override
            public ShareItem[] newArray(int size) {
                return new ShareItem[size];
            }
        };
    }

    /**
     * Holds only appId, which callers set directly because there is no setter; it reaches a config
     * through Builder.enableSmapApp.
     */
    public static class SmapItem implements Parcelable {

        public String appId;

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * appId may be null; writeString and readString carry null through.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.appId);
        }

        public SmapItem() {
        }

        protected SmapItem(Parcel in) {
            // readString gives back null when null was written, so an unset appId stays null.
            this.appId = in.readString();
        }

        /**
         * Used by readParcelable in WebConfig(Parcel) to rebuild the item from the Parcel.
         */
        public static final Parcelable.Creator<SmapItem> CREATOR = new Parcelable.Creator<SmapItem>() {
            @Override
            public SmapItem createFromParcel(Parcel source) {
                return new SmapItem(source);
            }

            @Override
            public SmapItem[] newArray(int size) {
                return new SmapItem[size];
            }
        };
        @Override
        public String toString() {
            return "SmapItem{" +
                    "appId='" + appId + '\'' +
                    '}';
        }
    }


    /**
     * Holds two strings, domain and cookie, set directly on the fields; either may be null and
     * passes through the Parcel as null.
     */
    public static class MoaItem implements Parcelable {

        public String domain;

        public String cookie;

        public MoaItem() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * domain first, then cookie; the Parcel constructor reads them in the same order.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.domain);
            dest.writeString(this.cookie);
        }

        protected MoaItem(Parcel in) {
            // Same order as writeToParcel; reading cookie first would swap the two values.
            this.domain = in.readString();
            this.cookie = in.readString();
        }

        /**
         * Looked up by the name CREATOR when WebConfig(Parcel) reads mMoaItem.
         */
        public static final Creator<MoaItem> CREATOR = new Creator<MoaItem>() {
            @Override
            public MoaItem createFromParcel(Parcel source) {
                return new MoaItem(source);
            }

            @Override
            public MoaItem[] newArray(int size) {
                return new MoaItem[size];
            }
        };
        @Override
        public String toString() {
            return "MoaItem{" +
                    "domain='" + domain + '\'' +
                    ", cookie='" + cookie + '\'' +
                    '}';
        }
    }

    public static String generateStringUrl(Uri uri){
        StringBuilder sb = new StringBuilder();
        // For a Uri with no scheme, getScheme returns null and StringBuilder appends the text null
        // before the colon.
        sb.append(uri.getScheme()).append(":").append(uri.getEncodedSchemeSpecificPart());
        // The '#' is added only when a fragment exists, so a Uri without one gets no trailing '#'.
        if (uri.getEncodedFragment() != null) {
            sb.append("#").append(uri.getEncodedFragment());
        }
        return sb.toString();
    }

    /**
     * Options that are never set keep these defaults: token request, browser process and top bar
     * start true, and the request code starts at -1. Setters that take no argument only switch a
     * flag on.
     */
    public static class Builder {
        /**
         * Copied into WebConfig.mNeedRequestToken in build; the field names differ but hold the
         * same value.
         */
        private boolean mEnableRequestToken = true;
        private boolean mEnablePuLLRefresh;
        private String mTitle;
        private String[] mPermissions;
        private ShareItem mShareItem;
        private String mEnterpriseId;
        private String mEnterpriseDepartmentId;
        /**
         * Defaults to true, so a config runs in the browser process unless
         * enableBrowserProcess(false) is called.
         */
        private boolean mInBrowserProcess = true;
        private SmapItem mSmapItem;
        private MoaItem mMoaItem;
        boolean mEnableReloadRefreshToken;
        private String mAppId;
        /**
         * Defaults to true; enableTopBar(false) is the only way to turn the top bar off.
         */
        private boolean mEnableTopBar = true;
        private boolean mIsPreDismissLoading;
        private boolean mGoToActCenter = false;
        private boolean mFromWelcomeActivity = false;
        private boolean mPlaceholderToken;
        private boolean mIsOpenNewWindow;
        private int mEnterpriseType;
        private String mGroupAddress;
        private boolean mIsNeed10086Header;
        private Bundle mBundle;
        /**
         * -1 is the value build copies when forResult was never called.
         */
        private int mRequestCode = -1;
        private boolean mEnableFullMoaMode;
        private boolean mNeedClearCookie;
        private boolean mFromEmail;
        private String mMailId;
        private boolean mIsOpenMultiTimeH5;

        /**
         * Passing false turns off the token request, which is on by default.
         */
        public Builder enableRequestToken(boolean needRequestToken) {
            mEnableRequestToken = needRequestToken;
            return this;
        }

        public Builder isOpenNewWindow(boolean isOpenNewWindow) {
            mIsOpenNewWindow = isOpenNewWindow;
            return this;
        }
        public Builder enablePuLLRefresh(boolean enablePuLLRefresh) {
            mEnablePuLLRefresh = enablePuLLRefresh;
            return this;
        }

        public Builder title(String title) {
            mTitle = title;
            return this;
        }

        /**
         * Stores the given item, or null, as it is; build copies the same reference into
         * mSmapItem.
         */
        public Builder enableSmapApp(SmapItem smapItem) {
            mSmapItem = smapItem;
            return this;
        }
        public Builder moaItem(MoaItem moaItem) {
            mMoaItem = moaItem;
            return this;
        }

        public Builder enableReloadRefreshToken(boolean enableReloadRefreshToken){
            mEnableReloadRefreshToken = enableReloadRefreshToken;
            return this;
        }

        /**
         * The array is kept without a copy, so changing it afterwards also changes what build
         * hands out.
         */
        public Builder requestPermission(String[] mPermissions){
            this.mPermissions = mPermissions;
            return this;
        }

        public Builder appId(String appId){
            mAppId = appId;
            return this;
        }

        /**
         * The object is stored as given, so later changes to that ShareItem show up in the built
         * config.
         */
        public Builder shareItem(@NonNull ShareItem shareItem){
            mShareItem = shareItem;
            return this;
        }

        /**
         * Replaces any ShareItem set earlier with a new one.
         */
        public Builder enableShare() {
            // A new ShareItem each call drops any uiStyle or shareType set on an item passed
            // earlier to shareItem.
            mShareItem = new ShareItem();
            mShareItem.shareType = 178;
            return this;
        }

        public Builder enterpriseId(@NonNull String enterpriseId) {
            mEnterpriseId = enterpriseId;
            return this;
        }

        public Builder enableBrowserProcess(boolean inBrowserProcess){
            mInBrowserProcess = inBrowserProcess;
            return this;
        }

        public Builder enterpriseDepartmentId(@NonNull String enterpriseDepartmentId) {
            mEnterpriseDepartmentId = enterpriseDepartmentId;
            return this;
        }

        public Builder enableGoToActCenter(boolean goToActCenter) {
            mGoToActCenter = goToActCenter;
            return this;
        }

        public Builder enableFromWelcomeActivity(boolean fromWelcomeActivity) {
            mFromWelcomeActivity = fromWelcomeActivity;
            return this;
        }

        /**
         * There is no setter that turns this flag off again; a builder that called it sets it on
         * every config it builds.
         */
        public Builder placeholderToken() {
            mPlaceholderToken = true;
            return this;
        }

        /**
         * Same as forResult(requestCode, null).
         */
        public Builder forResult(int requestCode) {
            return forResult(requestCode, null);
        }

        /**
         * If this is never called, mRequestCode stays -1 and mBundle stays null.
         */
        public Builder forResult(int requestCode, Bundle bundle) {
            // Overwrites any earlier request code and bundle; a second call with a null bundle
            // clears the first bundle.
            mRequestCode = requestCode;
            mBundle = bundle;
            return this;
        }

        /**
         * Like placeholderToken, this only turns the flag on and cannot be undone on the same
         * builder.
         */
        public Builder isNeed10086Header() {
            mIsNeed10086Header = true;
            return this;
        }

        /**
         * Returns void, so it cannot be part of a call chain; call it on the builder on its own
         * line.
         */
        public void enterpriseType(int enterpriseType) {
            mEnterpriseType = enterpriseType;
        }

        /**
         * Usually paired with setEmailId; the two values are stored apart and build copies both.
         */
        public Builder enableFromEmail(boolean fromEmail) {
            mFromEmail = fromEmail;
            return this;
        }

        public Builder setEmailId(String mailId) {
            mMailId = mailId;
            return this;
        }

        public Builder enableOpenMultiTimeH5(boolean enableOpenMultiTimeH5){
            mIsOpenMultiTimeH5 = enableOpenMultiTimeH5;
            return this;
        }

        /**
         * url must not be null, because Uri.parse rejects null. Each call makes a new WebConfig,
         * but mPermissions, mBundle and the item objects are shared by reference among all configs
         * built from this builder.
         */
        public WebConfig build(String url) {
            // Uri.parse does not validate the text, so any non-null string yields a Uri and the
            // error shows up only when parts are read.
            final Uri uri = Uri.parse(url);
            // Uses the private constructor, so every field not set below keeps Java's default
            // value.
            WebConfig webConfig = new WebConfig();
            webConfig.mUrl = url;
            webConfig.mAppId = mAppId;
            webConfig.mNeedRequestToken = mEnableRequestToken;
            webConfig.mEnablePuLLRefresh = mEnablePuLLRefresh;
            webConfig.mEnableReloadRefreshToken = mEnableReloadRefreshToken;
            webConfig.mUri = uri;
            webConfig.mTitle = mTitle;
            webConfig.mPermissions = mPermissions;
            // The same ShareItem object is shared, not copied, so two configs built in a row point
            // at one item.
            webConfig.mShareItem = mShareItem;
            webConfig.mEnterpriseId = mEnterpriseId;
            webConfig.mEnterpriseDepartmentId = mEnterpriseDepartmentId;
            webConfig.mSmapItem = mSmapItem;
            webConfig.mMoaItem = mMoaItem;
            webConfig.mInBrowserProcess = mInBrowserProcess;
            webConfig.mEnableFullMoaMode = mEnableFullMoaMode;
            webConfig.mEnableTopBar = mEnableTopBar;
            webConfig.mIsPreDismissLoading = mIsPreDismissLoading;
            webConfig.mGoToActCenter = mGoToActCenter;
            webConfig.mNeedClearCookie = mNeedClearCookie;
            webConfig.mFromWelcomeActivity = mFromWelcomeActivity;
            webConfig.mPlaceholderToken = mPlaceholderToken;
            webConfig.mIsOpenNewWindow = mIsOpenNewWindow;
            webConfig.mEnterpriseType = mEnterpriseType;
            webConfig.mGroupAddress = mGroupAddress;
            webConfig.mIsNeed10086Header = mIsNeed10086Header;
            webConfig.mBundle = mBundle;
            // -1 here means forResult was not called on this builder.
            webConfig.mRequestCode = mRequestCode;
            webConfig.mFromEmail = mFromEmail;
            webConfig.mMailId = mMailId;
            webConfig.mIsOpenMultiTimeH5 = mIsOpenMultiTimeH5;
            return webConfig;
        }

        public Builder enableTopBar(boolean enableTobBar) {
            mEnableTopBar = enableTobBar;
            return this;
        }



        /**
         * Only turns the flag on; build copies it into mEnableFullMoaMode.
         */
        public Builder enableFullMoaMode() {
            mEnableFullMoaMode = true;
            return this;
        }

        public Builder enablePreDismissLoading() {
            mIsPreDismissLoading = true;
            return this;
        }

        public Builder clearCookie() {
            mNeedClearCookie = true;
            return this;
        }
    }


    /**
     * 0 means no file descriptors are among the written contents.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This order is the Parcel format, and WebConfig(Parcel) reads the same sequence. Each boolean
     * is one byte, 1 or 0. Null strings, arrays, Parcelables and the Bundle are written so they
     * read back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The first three bytes are the token, pull-refresh and reload-refresh flags, and
        // WebConfig(Parcel) reads them first.
        dest.writeByte(this.mNeedRequestToken ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mEnablePuLLRefresh ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mEnableReloadRefreshToken ? (byte) 1 : (byte) 0);
        // writeParcelable stores the object's class name before its data, or a null marker when
        // the field is null.
        dest.writeParcelable(this.mUri, flags);
        dest.writeString(this.mUrl);
        dest.writeString(this.mTitle);
        // writeStringArray writes the length and then each string, and a null array reads back as
        // null through createStringArray.
        dest.writeStringArray(this.mPermissions);
        dest.writeParcelable(this.mShareItem, flags);
        dest.writeString(this.mEnterpriseId);
        dest.writeParcelable(this.mSmapItem, flags);
        dest.writeString(this.mEnterpriseDepartmentId);
        dest.writeParcelable(this.mMoaItem, flags);
        dest.writeByte(this.mInBrowserProcess ? (byte) 1 : (byte) 0);
        dest.writeString(this.mAppId);
        dest.writeByte(this.mEnableTopBar ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mEnableFullMoaMode ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mIsPreDismissLoading ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mGoToActCenter ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mNeedClearCookie ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mFromWelcomeActivity ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mPlaceholderToken ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mIsOpenNewWindow ? (byte) 1 : (byte) 0);
        // Written as a full int, so the reader must use readInt here and not readByte.
        dest.writeInt(this.mEnterpriseType);
        dest.writeString(this.mGroupAddress);
        dest.writeByte(this.mIsNeed10086Header ? (byte) 1 : (byte) 0);
        // writeBundle writes a null marker for a null bundle, so readBundle gives back null.
        dest.writeBundle(this.mBundle);
        dest.writeInt(this.mRequestCode);
        dest.writeByte(this.mFromEmail ? (byte) 1 : (byte) 0);
        dest.writeString(this.mMailId);
        // The last value in the stream; any new field goes after it in both methods.
        dest.writeByte(this.mIsOpenMultiTimeH5 ? (byte) 1 : (byte) 0);
    }

    /**
     * Private, so instances come only from Builder.build or from CREATOR.
     */
    private WebConfig() {
    }

    /**
     * Reads in exactly writeToParcel's order. A mismatch misreads every later value instead of
     * failing. Any non-zero byte reads as true.
     */
    protected WebConfig(Parcel in) {
        // Reads back the three flag bytes in the same order they were written.
        this.mNeedRequestToken = in.readByte() != 0;
        this.mEnablePuLLRefresh = in.readByte() != 0;
        this.mEnableReloadRefreshToken = in.readByte() != 0;
        // Each nested Parcelable is read with its own class's loader so its CREATOR can be found.
        this.mUri = in.readParcelable(Uri.class.getClassLoader());
        this.mUrl = in.readString();
        this.mTitle = in.readString();
        // createStringArray is the reading side of writeStringArray and returns a new array, or
        // null.
        this.mPermissions = in.createStringArray();
        this.mShareItem = in.readParcelable(ShareItem.class.getClassLoader());
        this.mEnterpriseId = in.readString();
        this.mSmapItem = in.readParcelable(SmapItem.class.getClassLoader());
        this.mEnterpriseDepartmentId = in.readString();
        this.mMoaItem = in.readParcelable(MoaItem.class.getClassLoader());
        this.mInBrowserProcess = in.readByte() != 0;
        this.mAppId = in.readString();
        this.mEnableTopBar = in.readByte() != 0;
        this.mEnableFullMoaMode = in.readByte() != 0;
        this.mIsPreDismissLoading = in.readByte() != 0;
        this.mGoToActCenter = in.readByte() != 0;
        this.mNeedClearCookie = in.readByte() != 0;
        this.mFromWelcomeActivity = in.readByte() != 0;
        this.mPlaceholderToken = in.readByte() != 0;
        this.mIsOpenNewWindow = in.readByte() != 0;
        // Matches the writeInt for mEnterpriseType; the bytes before it must line up exactly for
        // this value to be right.
        this.mEnterpriseType = in.readInt();
        this.mGroupAddress = in.readString();
        this.mIsNeed10086Header = in.readByte() != 0;
        // Reads the Bundle written by writeBundle; a null bundle comes back as null.
        this.mBundle = in.readBundle();
        this.mRequestCode = in.readInt();
        this.mFromEmail = in.readByte() != 0;
        this.mMailId = in.readString();
        this.mIsOpenMultiTimeH5 = in.readByte() != 0;
    }

    /**
     * Android looks up this public static field by the name CREATOR when it rebuilds a WebConfig
     * from a Parcel.
     */
    public static final Creator<WebConfig> CREATOR = new Creator<WebConfig>() {
        @Override
        public WebConfig createFromParcel(Parcel source) {
            return new WebConfig(source);
        }

        @Override
        public WebConfig[] newArray(int size) {
            // Only allocates the array; each slot stays null until filled.
            return new WebConfig[size];
        }
    };
}
