/*
 * Groups contact-module helpers: cursor dumps to the log, thread interruption helpers, name and
 * phone-number normalization, and an invitation flow. The flow starts in
 * handleInvitationInGroupMemberList or handleinvitationincontactlist, which hide an invite view,
 * tag it with the number and reveal it only when an asynchronous check reports 2. A click on it
 * resolves the Activity from the view's Context and shows a bottom dialog whose buttons send the
 * text built by getSMSContent through SMS, shareText2WX or shareText2QQ. The singleton holds no
 * instance state, so getInstance only avoids reallocating it.
 */
package com.cmcc.cmrcs.android.data.contact.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.chinamobile.app.yuliao_core.util.NumberUtils;
import com.cmcc.cmrcs.android.cap.CheckOpeningIxvoNoUtil;
import com.cmcc.cmrcs.android.ui.presenters.SharePresenter;
import com.cmcc.cmrcs.android.ui.utils.GroupUtils;
import com.cmic.module_base.R;
import com.ixvono.business.contact.model.ContactPandorasBox;
import com.ixvono.common.utils.LogF;
import com.fendarel.module.proxys.moduleaboutme.AboutMeProxy;
import com.fendarel.module.proxys.modulemessage.MessageProxy;

import java.util.Arrays;
import java.util.HashMap;

/**
 * 联系人工具类
 */
public class PureContactUtil {
    private static final String TAG = PureContactUtil.class.getSimpleName();
    /**
     * Created on the first getInstance call and then reused.
     */
    private static PureContactUtil mInstance = null;

    private PureContactUtil() {}

    /**
     * 获取实例
     */
    public static PureContactUtil getInstance() {
        if (mInstance == null) {
            mInstance = new PureContactUtil();
        }
        return mInstance;
    }

    /**
     * 测试联系人Pandoras Box
     */
    public static void testContactPandorasBoxUtil() {
        // The callback reads the first two boxes by index, so it needs the result to hold at least
        // two entries.
        ContactPandorasBoxUtil.getInstance().openContactPandorasBoxes(contactPandorasBoxes -> {
            ContactPandorasBox curlBox = contactPandorasBoxes.get(0);
            curlBox.getNumber();

            ContactPandorasBox curlBox1 = contactPandorasBoxes.get(1);
            curlBox1.getNumber();
        }, Arrays.asList("13800000001", "13800000002"), 2, 3, 1);
    }

    /**
     * 打印单个结果集
     */
    public void printCursor(Cursor cursor, boolean toPrintAll) {
        // A null cursor logs nothing.
        if (cursor != null) {
            int columnCount = cursor.getColumnCount();
            if (toPrintAll) {
                // moveToNext advances from the cursor's current position, so a cursor still before
                // its first row has every row logged; afterwards it is left on the first row.
                while (cursor.moveToNext()) {
                    printCursor(cursor, columnCount);
                }
                cursor.moveToFirst();
            } else {
                // Logs only the row the cursor currently points to.
                printCursor(cursor, columnCount);
            }
        }
    }

    /**
     * 打印单个结果集
     */
    private void printCursor(Cursor cursor, int columnCount) {
        for (int i = 0; i < columnCount; ++i) {
            String columnName = cursor.getColumnName(i);
            // The index is looked up again by name, and a column is skipped when that lookup
            // returns a negative index.
            int columnIndex = cursor.getColumnIndex(columnName);
            if (columnIndex >= 0) {
                String value = cursor.getString(columnIndex);
                // Left-pads nothing and right-pads the column name to 30 characters so values line
                // up in the log.
                LogF.e(TAG, "联系人 " + String.format("%-30s", columnName) + value);
            }
        }
        // Separator marking the end of one row.
        LogF.e(TAG, "联系人 ==========================================");
    }

    /**
     * 停止线程
     */
    public static void stopThread(Thread thread, long milliSeconds) {
        // Interrupts a live thread, then blocks the calling thread for milliSeconds to give it
        // time to react; there is no join, so the thread may still be running on return.
        if (thread != null && thread.isAlive()) {
            thread.interrupt();
            try {
                Thread.sleep(milliSeconds);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 检查线程是否被中断
     */
    public static boolean checkThreadIsInterrupted() {
        // isInterrupted does not clear the flag, so repeated polls from a worker loop keep
        // returning true once stopThread has interrupted it.
        if (Thread.currentThread().isInterrupted()) {
            LogF.d(TAG, "-------- 被中断 --------  线程：" + Thread.currentThread().getId());
            return true;
        }
        return false;
    }

    /**
     * 过滤空格
     */
    static String filterSpace(String str) {
        // Null or empty input yields an empty string, never null; only plain spaces are removed,
        // so "1 38 00" becomes "13800".
        String nameNoneSpace = "";
        if (!TextUtils.isEmpty(str)) {
            nameNoneSpace = str.replace(" ", "");
        }
        return nameNoneSpace;
    }

    /**
     * 标准化成统一格式
     */
    public static String makeContactNameStandard(String str) {
        // trim drops only leading and trailing whitespace, so inner spaces survive and null
        // becomes "".
        String nameStandard = "";
        if (!TextUtils.isEmpty(str)) {
            nameStandard = str.trim();
        }
        return nameStandard;
    }

    /**
     * 标准化成统一格式
     * <p>
     * 暂时未做区号处理
     */
    public static String makePhoneNumberStandard(String str) {
        String numberStandard = "";
        if (!TextUtils.isEmpty(str)) {
            String trim = str.trim();
            // Every non-digit is stripped, and a leading plus is kept only when it starts the
            // trimmed text: "+86 138-0000-0001" gives "+8613800000001", "(010) 1234" gives
            // "0101234".
            numberStandard = trim.startsWith("+") ? "+" + trim.replaceAll("[^\\d]+","") : trim.replaceAll("[^\\d]+","");
        }
        return numberStandard;
    }

    /**
     * 显示邀请对话框
     */
    public void showInviteDialog(final Activity activity, final String name, final String number) {
        final Dialog dialog = new Dialog(activity, R.style.InvitationDialog);
        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null) {
            // Anchors the dialog to the bottom edge at full screen width.
            dialogWindow.setGravity(Gravity.BOTTOM);
            dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.setTitle(null);
        dialog.setContentView(R.layout.profile_invite_dialog);
        // Each action button runs its handler first and then dismisses the dialog.
        dialog.findViewById(R.id.tv_sms).setOnClickListener(v -> {
            inviteByFreeSMS(activity, name, number);
            dismissDialog(activity, dialog);
        });
        dialog.findViewById(R.id.tv_wechat).setOnClickListener(v -> {
            inviteByWechat(activity);
            dismissDialog(activity, dialog);
        });
        dialog.findViewById(R.id.tv_qq).setOnClickListener(v -> {
            inviteByQQ(activity);
            dismissDialog(activity, dialog);
        });
        dialog.findViewById(R.id.tv_cancel).setOnClickListener(v -> dismissDialog(activity, dialog));
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        // Showing a dialog for a finishing Activity can throw, so in that case it is built but
        // never shown.
        if (activity != null && !activity.isFinishing()) {
            dialog.show();
        }
    }

    /**
     * 免费短信邀请处理
     */
    private void inviteByFreeSMS(final Activity activity, final String name, final String number) {
        // The map marks the message as coming from SMS and carries the preset invitation text into
        // the message-edit bundle.
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("isFromSms", true);
        hashMap.put("messageContent", getSMSContent(activity));
        Bundle messageBundle = MessageProxy.g.getServiceInterface().getMessageEditBundle(activity, number, name, hashMap);
        MessageProxy.g.getUiInterface().goMessageDetailActivityForSms(activity, messageBundle);
    }

    private String getSMSContent(Context context) {
        // Given name is joined before family name; when both are empty the R.string.I text is
        // used, then the share text and URL are appended.
        String contactNameTitle = AboutMeProxy.g.getServiceInterface().getMyProfileGiveName(context) +
                AboutMeProxy.g.getServiceInterface().getMyProfileFamilyName(context);
        contactNameTitle = TextUtils.isEmpty(contactNameTitle) ? context.getString(R.string.I) : contactNameTitle;
        contactNameTitle += context.getString(R.string.share_app_msg_text);
        contactNameTitle +=  context.getString(R.string.share_app_msg_url);
        return contactNameTitle;
    }

    /**
     * 待邀请微信处理
     */
    private void inviteByWechat(final Activity context) {
        // start runs before shareText2WX; the second argument 0 is passed through as is.
        SharePresenter sp = new SharePresenter();
        sp.start();
        sp.shareText2WX(getSMSContent(context),0);
    }


    private void dismissDialog(final Activity activity, final Dialog dialog) {
        // Same finishing check as when showing, so dismissal is skipped once the Activity is going
        // away.
        if (activity != null && !activity.isFinishing()) {
            dialog.dismiss();
        }
    }

    /**
     * 待邀请QQ处理
     */
    private void inviteByQQ(final Activity context) {
        // Builds the same invitation text and hands it to shareText2QQ with the Activity.
        SharePresenter sp = new SharePresenter();
        sp.shareText2QQ(context, getSMSContent(context));
    }

    /**
     * 处理邀请信息
     */
    public void handleInvitationInGroupMemberList(final TextView tv_insteadof, final String finalBigCloudContactName, final String number, final String groupId, final int userRole) {
        if (tv_insteadof != null) {
            //邀请处理
            if (GroupUtils.isGroupAdvancedLeader(tv_insteadof.getContext(), groupId, userRole)) {
                tv_insteadof.setVisibility(View.GONE);
            } else {
                //邀请处理
                handleinvitationincontactlist(tv_insteadof, finalBigCloudContactName, number);
            }
        }
    }

    /**
     * 处理邀请信息
     */
    public void handleinvitationincontactlist(final View tv_insteadof, final String bigcloud, final String number) {
        // Views in lists are rebound to other contacts, so the number is stored as the tag and
        // compared in the callback to drop results meant for an earlier binding.
        tv_insteadof.setTag(number);
        // Hidden by default until the asynchronous check says otherwise.
        tv_insteadof.setVisibility(View.GONE);
        // For HK login numbers the check is skipped and the view stays hidden.
        if (!NumberUtils.isHKLoginNum(tv_insteadof.getContext())) {
            CheckOpeningIxvoNoUtil.getInstance()
                    .checkOpeningIxvoNo(number, integer -> {
                        String tag = (String) tv_insteadof.getTag();
                        boolean isEqual = TextUtils.equals(number, tag);
                        // Only a result of 2 makes the view clickable and visible; any other
                        // result leaves it hidden.
                        if (tv_insteadof != null && isEqual) {
                            // 显示或隐藏
                            if (integer == 2) {
                                // 邀请
                                tv_insteadof.setOnClickListener(v -> {
                                    handleInvitationClick(tv_insteadof.getContext(), bigcloud, number);
                                });
                                tv_insteadof.setVisibility(View.VISIBLE);
                            }
                        }
                    });
        }
    }

    /**
     * 处理邀请点击
     */
    public void handleInvitationClick(Context context, String bigcloud, String number) {
        // A Context with no Activity behind it shows nothing.
        Activity activity = getActivityWithContext(context);
        if (activity != null) {
            PureContactUtil.getInstance().showInviteDialog(activity, bigcloud, number);
        }
    }

    /**
     * 通过Context获取Activity
     */
    public Activity getActivityWithContext(Context context) {
        if (context == null) {
            return null;
        }
        // Unwraps ContextWrapper layers such as a theme wrapper around an Activity; an Application
        // context ends the chain without an Activity and returns null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * 关闭输入法
     */
    public static void hideSoftInputFromWindow(final Activity activity) {
        if (activity != null) {
            InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // Hiding needs the focused view's window token, so with no focused view nothing
            // happens.
            if (inputManager != null && activity.getCurrentFocus() != null && activity.getCurrentFocus().getWindowToken() != null) {
                inputManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
            }
        }
    }

    /**
     * Prints every frame of the current stack to standard output, indenting frame i with i tabs so
     * deeper frames appear further right.
     */
    public static void printCallStatck() {
        StackTraceElement[] stackElements = Thread.currentThread().getStackTrace();
        for (int i = 0; i < stackElements.length; i++) {
            for (int j = i; j > 0; j--)
                System.out.print("\t");
            System.out.println(stackElements[i].getFileName() + " "
                    + stackElements[i].getLineNumber() + " " + stackElements[i].getMethodName());
        }
    }
}
