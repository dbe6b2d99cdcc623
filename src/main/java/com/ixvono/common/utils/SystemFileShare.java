/*
 * Turns the extras of the activity's launching send intent into a bundle of message keys for the
 * forwarding screens. getShareBundle reads the intent's action and extras. It branches first on
 * whether the sender named its package, then on a numeric share type, or else on whether a stream
 * or text is attached. It writes MESSAGE_TYPE and payload keys into that bundle and returns it.
 * Paths resolved from stream URIs go through isAppPrivatePath, so files under the app's own data
 * directory are left out.
 */
package com.ixvono.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.webkit.URLUtil;

import com.cmcc.cmrcs.android.ui.utils.EnterpriseShareUtil;
import com.cmcc.cmrcs.android.ui.utils.YYFileUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class SystemFileShare {

    public static final String TAG = "SystemFileShare";
    /**
     * Set to true only for a single shared file whose length reaches MAX_FILE_LENGTH; it is never
     * written as false.
     */
    public static final String SHARE_BIG_FILE = "share_big_file";
    public static final String SYSTEM_SHARE = "system_share";
    public static final String SHARE_TYPE = "share_type";
    public static final String SYSTEM_FILE_PATHS = "system_file_paths";
    /**
     * The size check uses >=, so a file of exactly 524288000 bytes is already flagged as big.
     */
    public static final long MAX_FILE_LENGTH = 524288000L; // 500 * 1024 * 1024 (500M)
    /**
     * Supplies both the launching intent and the application data directory used to recognise
     * private paths.
     */
    private Activity activity;

    public SystemFileShare(Activity activity) {
        this.activity = activity;
    }

    /**
     * get from android system share data
     */
    public Bundle getShareBundle() {
        // Every key below is written into the bundle returned by getExtras, and that same object
        // is returned at the end.
        Intent intent = activity.getIntent();
        Bundle shareBundle = intent.getExtras();
        String action = intent.getAction();
        LogF.i(TAG, "Start Share Bundle:" + shareBundle.toString());
        // Any other action skips all branches and gets only the common SOURCE and SHARE_TYPE keys.
        if (Intent.ACTION_SEND_MULTIPLE.equals(action) || Intent.ACTION_SEND.equals(action)) {
            // A sender package name selects the third-party branch, which dispatches on an integer
            // share type; a missing key reads as 0, matches no code, and adds no message keys.
            if (shareBundle.containsKey(Intent.EXTRA_PACKAGE_NAME)) {//from third party
                LogF.i(TAG, "share type: from third party");
                LogF.i(TAG, "from third party: AppName = " + shareBundle.getString(Intent.EXTRA_PACKAGE_NAME));

                // Code 10001 is plain text: message type 2 with the body and a body size given as
                // the string "16".
                if (shareBundle.getInt(SHARE_TYPE) == 10001) {
                    String text = shareBundle.getString(Intent.EXTRA_TEXT);

                    shareBundle.putInt("MESSAGE_TYPE", 2);
                    shareBundle.putString("MESSAGE_TEXT_BODY", text);
                    shareBundle.putString("MESSAGE_TEXT_BODY_SIZE", "16");
                } else if (shareBundle.getInt(SHARE_TYPE) == 10003) {
                    // Code 10003 builds a card XML from the sender's title, text, webpage_url and
                    // image_url, in that argument order, sent as message type 178.
                    shareBundle.putInt("MESSAGE_TYPE", 178);
                    String xmlContent = EnterpriseShareUtil.createEnterpriseShareXML(activity,
                            shareBundle.getString(Intent.EXTRA_TITLE),
                            shareBundle.getString(Intent.EXTRA_TEXT),
                            shareBundle.getString("webpage_url"),
                            shareBundle.getString("image_url"));
                    shareBundle.putString("MESSAGE_XML_CONTENT", xmlContent);
                } else if (shareBundle.getInt(SHARE_TYPE) == 10002) {
                    // Code 10002 is a file share and is handled only when a stream is attached.
                    if (shareBundle.containsKey(Intent.EXTRA_STREAM)) {
                        try {
                            ArrayList<String> paths = new ArrayList<>();
                            // ACTION_SEND carries one Uri in the bundle; ACTION_SEND_MULTIPLE
                            // carries a list, which is read from the intent instead.
                            if (Intent.ACTION_SEND.equals(action)) {
                                Uri uri = shareBundle.getParcelable(Intent.EXTRA_STREAM);
                                String extFilePath = YYFileUtils.getRealPathFromURI(activity, uri);
                                // A null path is not treated as private, so it is added to the
                                // list as null.
                                if (!isAppPrivatePath(extFilePath)) {
                                    paths.add(extFilePath);
                                }
                            } else {
                                ArrayList<Uri> uris = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
                                for (Uri uri : uris) {
                                    String extFilePath = YYFileUtils.getRealPathFromURI(activity, uri);
                                    if (!isAppPrivatePath(extFilePath)) {
                                        paths.add(extFilePath);
                                    }
                                }
                            }
                            // These keys are written even when every path was filtered out; an
                            // exception while resolving skips all of them.
                            shareBundle.putInt("MAX_CONTACT_COUNT", 1);
                            shareBundle.putInt("MESSAGE_TYPE", 66);
                            shareBundle.putInt("MESSAGE_SYSTEM", 66);
                            shareBundle.putStringArrayList(SYSTEM_FILE_PATHS, paths);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

            } else {
                // Without a package name, an attached stream takes precedence over any text.
                if (shareBundle.containsKey(Intent.EXTRA_STREAM)) {//file
                    LogF.i(TAG, "share type: file");
                    try {
                        ArrayList<String> paths = new ArrayList<>();
                        if (Intent.ACTION_SEND.equals(action)) {
                            Uri uri = (Uri) shareBundle.getParcelable(Intent.EXTRA_STREAM);
                            String extFilePath = YYFileUtils.getRealPathFromURI(activity, uri);
                            // The size check exists only for a single file; a multi-file share
                            // never sets SHARE_BIG_FILE.
                            if (!isAppPrivatePath(extFilePath)) {
                                //判断文件大小
                                File shareFile = extFilePath != null ? new File(extFilePath) : null;
                                if(shareFile != null && shareFile.length()>=MAX_FILE_LENGTH){
                                    shareBundle.putBoolean(SHARE_BIG_FILE,true);
                                }
                                paths.add(extFilePath);
                            }
                        } else {
                            ArrayList<Uri> uris = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
                            for (Uri uri : uris) {
                                String extFilePath = YYFileUtils.getRealPathFromURI(activity, uri);
                                if (!isAppPrivatePath(extFilePath)) {
                                    paths.add(extFilePath);
                                }
                            }
                        }
                        shareBundle.putInt("MAX_CONTACT_COUNT", 1);
                        shareBundle.putInt("MESSAGE_TYPE", 66);
                        shareBundle.putInt("MESSAGE_SYSTEM", 66);
                        shareBundle.putStringArrayList(SYSTEM_FILE_PATHS, paths);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else if (shareBundle.containsKey(Intent.EXTRA_TEXT)) {
                    LogF.i(TAG, "share type: text");
                    CharSequence textSeq = shareBundle.getCharSequence(Intent.EXTRA_TEXT);
                    // A null text becomes the empty string, which contains no scheme and falls
                    // through to the plain-text case.
                    String text = textSeq != null ? textSeq.toString() : "";
                    LogF.i(TAG, "share type: text,text == " + text);

                    if (text.contains("http://") || text.contains("https://")) {
                        String[] strings;
                        if(text.contains("http://")){
                            strings = text.split("http://");
                        } else {
                            strings = text.split("https://");
                        }
                        if (strings.length == 2) {
                            String content = strings[0];
                            String url = "";
                            if(text.contains("http://")){
                                // The split removed the scheme, so it is prefixed back to rebuild
                                // the link.
                                url = "http://".concat(strings[1]);
                            } else {
                                url = "https://".concat(strings[1]);
                            }

                            if (isValidUrl(url)) {
                                // The text before the link is the default title; a non-empty
                                // EXTRA_TITLE replaces it, and a non-empty EXTRA_SUBJECT, checked
                                // last, replaces both.
                                String title = content;

                                if (shareBundle.containsKey(Intent.EXTRA_TITLE)) {
                                    String tit = shareBundle.getString(Intent.EXTRA_TITLE);
                                    if (!TextUtils.isEmpty(tit)) {
                                        title = tit;
                                    }
                                }
                                if (shareBundle.containsKey(Intent.EXTRA_SUBJECT)) {
                                    String subject = shareBundle.getString(Intent.EXTRA_SUBJECT);
                                    if (!TextUtils.isEmpty(subject)) {
                                        title = subject;
                                    }
                                }

                                shareBundle.putInt("SOURCE", 2);
                                shareBundle.putInt("MESSAGE_TYPE", 178);
                                // The rebuilt link fills both the webpage and the image argument
                                // of the card.
                                String xmlContent = EnterpriseShareUtil.createEnterpriseShareXML(activity, title, content, url, url);
                                shareBundle.putString("MESSAGE_XML_CONTENT", xmlContent);

                            } else {
                                //不是网址
                                shareBundle.putInt("MESSAGE_TYPE", 2);
                                shareBundle.putString("MESSAGE_TEXT_BODY", text);
                                shareBundle.putString("MESSAGE_TEXT_BODY_SIZE", "16");
                            }
                        } else {
                            //非共享网址
                            shareBundle.putInt("MESSAGE_TYPE", 2);
                            // Reached when the scheme appears more than once or nothing follows
                            // it; the whole text is sent unchanged.
                            shareBundle.putString("MESSAGE_TEXT_BODY", text);
                            shareBundle.putString("MESSAGE_TEXT_BODY_SIZE", "16");
                        }
                    } else {
                        //不是网址
                        shareBundle.putInt("MESSAGE_TYPE", 2);
                        shareBundle.putString("MESSAGE_TEXT_BODY", text);
                        shareBundle.putString("MESSAGE_TEXT_BODY_SIZE", "16");
                    }
                }

            }
        }
        // Applied on every path, including actions that matched nothing.
        shareBundle.putInt("SOURCE", 2);
        // Replaces the integer share type under the same key with a string, so readers of the
        // returned bundle must use getString.
        shareBundle.putString(SHARE_TYPE, SYSTEM_SHARE);//其他分享
        LogF.i(TAG, "End Share Bundle:" + shareBundle.toString());
        return shareBundle;
    }

    /**
     * Returns 1 when the package lookup throws NameNotFoundException.
     */
    public static int getVersionCode(Context context) {
        int versionCode = 1;
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            versionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * Canonical paths resolve "..", so "/sdcard/../<dataDir>/x" is caught. The separator suffix
     * keeps ".../app2" from matching a data dir ending in ".../app". A null path counts as not
     * private, and an IOException counts as private.
     */
    private boolean isAppPrivatePath(String filePath) {
        if (filePath == null) {
            return false;
        }
        try {
            String dataDir = new File(activity.getApplicationInfo().dataDir).getCanonicalPath();
            String target = new File(filePath).getCanonicalPath();
            return target.equals(dataDir) || target.startsWith(dataDir + File.separator);
        } catch (IOException e) {
            return true;
        }
    }

    /**
     * Either check passing is enough, so a string accepted by only one of the two still counts as
     * a URL.
     */
    public static boolean isValidUrl(String urlString) {
        return Patterns.WEB_URL.matcher(urlString).matches() ||
                URLUtil.isValidUrl(urlString);
    }
}
