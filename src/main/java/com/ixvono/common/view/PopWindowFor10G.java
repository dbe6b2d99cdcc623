/*
 * A full-screen popup warns that an action will use mobile data, then carries out that action when
 * the user confirms. The constructor inflates the layout and binds clicks. Callers set the type
 * and the data that type needs (caller info, number list, file or recorded video) before
 * showAsDropDown, which builds the per-type message with its bracketed part in blue. On
 * "continue", onClick runs a call or sets the attached activity's result by type, then myDismiss
 * closes the popup and finishes the activity unless setJustDismiss(true) was called. Other taps
 * open a data-plan web page, toggle the stored "don't tip again" state, or dismiss the popup.
 */
package com.ixvono.common.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.chinamobile.app.utils.AndroidUtil;
import com.cmcc.cmrcs.android.ui.model.MediaItem;
import com.cmcc.cmrcs.android.ui.utils.CallRecordsUtils;
import com.cmic.module_base.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.ixvono.common.utils.PopWindowFor10GUtil;
import com.ixvono.common.utils.SystemUtil;
import com.fendarel.module.proxys.moduleenterprise.EnterPriseProxy;

import java.util.ArrayList;

@NBSInstrumented
public class PopWindowFor10G extends PopupWindow implements View.OnClickListener {

    private Activity mAttachActivity;
    private View mContentView;
    private TextView mContentText;
    private TextView mContinueCallBtn;
    private TextView mGetPermissionBtn;
    private TextView mNotPopTip;
    private ImageView mNotPopTipSelect;

    private View mMainView;
    private View mRootView;

    private Uri mSendFile;
    private long mSendFileLength;

    private boolean mNotTipsAgain;
    private String mCallerNumber;
    /**
     * Number list for the multi-party types; it must be set through setMutilCallerInfo before
     * continue is tapped for types 3, 5 and 7, since onClick reads its size and contents.
     */
    private ArrayList<String> mMutilCallNumbers;
    private String mCallerName;
    /**
     * Type codes choose both the message in showAsDropDown and the action taken by continue.
     */
    private static final int TYPE_C2C_MEDIA = 0;
    private static final int TYPE_CHAT_MEDIA = 1;
    private static final int TYPE_FANS_CALL = 6;
    private static final int TYPE_IP_CALL = 2;
    private static final int TYPE_VIDEO_RECORD_MEDIA = 4;
    private static final int TYPE_MUTIL_CALL = 5;
    private static final int TYPE_MULTI_VIDEO_CALL = 3;
    private static final int TYPE_GROUP_CALL = 7;

    private String mRecordVideoFilePath;

    private long mRecordVideoDuration;

    /**
     * Stays -1 unless set; onClick compares it with fixed values to pick the call path for types 3
     * and 7.
     */
    private int selectorSource = -1;

    private String labelGroupId = "";

    /**
     * When true, myDismiss closes only the popup and leaves the activity running.
     */
    private boolean mJustDismiss = false;

    private int mType;

    public PopWindowFor10G(Activity attachActivity) {
        this(attachActivity, TYPE_C2C_MEDIA);
    }

    public PopWindowFor10G(Activity attachActivity, int type) {
        // Sized to the full screen and focusable, so the popup covers the activity and takes input
        // focus.
        super(null, AndroidUtil.getScreenWidth(attachActivity), AndroidUtil.getScreenHeight(attachActivity), true);
        mType = type;
        mContentView = LayoutInflater.from(attachActivity).inflate(R.layout.pop_window_for_10_g, null);
        setContentView(mContentView);
        mAttachActivity = attachActivity;

        mRootView = mContentView.findViewById(R.id.pop_window_for_10g_root_view);
        mMainView = mContentView.findViewById(R.id.pop_window_for_10g_main_view);
        mContentText = mContentView.findViewById(R.id.pop_window_content);
        mContinueCallBtn = mContentView.findViewById(R.id.continue_call);
        mGetPermissionBtn = mContentView.findViewById(R.id.get_mian_liu_permission);
        mNotPopTip = mContentView.findViewById(R.id.pop_window_not_pop_btn);
        mNotPopTipSelect = mContentView.findViewById(R.id.pop_window_not_pop_btn_image);
        mRootView.setOnClickListener(this);
        // The main view gets its own listener with no branch in onClick, so taps inside the dialog
        // are consumed and never reach the root view's dismiss.
        mMainView.setOnClickListener(this);
        mContinueCallBtn.setOnClickListener(this);
        mGetPermissionBtn.setOnClickListener(this);
        mNotPopTip.setOnClickListener(this);
        mNotPopTipSelect.setOnClickListener(this);
        // Only these two types get a label here; showAsDropDown sets the label again for every
        // type it handles.
        if (mType == TYPE_C2C_MEDIA) {
            mContinueCallBtn.setText(R.string.s_continue_call);
        } else if (mType == TYPE_CHAT_MEDIA) {
            mContinueCallBtn.setText(R.string.s_continue_send);
        }
    }

    public void setCallerInfo(String number, String name) {
        this.mCallerNumber = number;
        this.mCallerName = name;
    }

    public void setMutilCallerInfo(String name, ArrayList<String> list) {
        this.mCallerName = name;
        this.mMutilCallNumbers = list;
    }

    public static void hideKeyBoard(View v) {
        // 隐藏软键盘
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard only when the input method reports it is active.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
        }
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        String text = "";
        if (mType == TYPE_C2C_MEDIA) {
            text = getContentView().getResources().getString(R.string.popwindow_for_10G_call_consume);
            mContinueCallBtn.setText(R.string.s_continue_call);
        } else if (mType == TYPE_CHAT_MEDIA) {
            // Integer division to kilobytes happens before the float division, then the string is
            // cut to one decimal without rounding; e.g. 3,500,000 bytes gives 3417 KB, 3.336914,
            // shown as "3.3".
            String tempsize = String.valueOf(mSendFileLength / 1024 / 1024.0f);
            String size = tempsize;
            if (tempsize.indexOf(".") + 2 < tempsize.length()) {
                size = tempsize.substring(0, tempsize.indexOf(".") + 2);
            }
            text = getContentView().getResources().getString(R.string.popwindow_for_10G_call_send_text_consume)
                    + size + getContentView().getResources().getString(R.string.popwindow_for_10G_call_send_text_consume_tip);
            mContinueCallBtn.setText(R.string.s_continue_send);
        } else if (mType == TYPE_VIDEO_RECORD_MEDIA || mType == TYPE_FANS_CALL) {
            // Video-record and fans types share this message and the same one-decimal size text.
            String tempsize = String.valueOf(mSendFileLength / 1024 / 1024.0f);
            String size = tempsize;
            if (tempsize.indexOf(".") + 2 < tempsize.length()) {
                size = tempsize.substring(0, tempsize.indexOf(".") + 2);
            }
            text = getContentView().getResources().getString(R.string.popwindow_for_10G_call_send_video_consume)
                    + size + getContentView().getResources().getString(R.string.popwindow_for_10G_call_send_text_consume_tip);
            mContinueCallBtn.setText(R.string.s_continue_send);
        } else if (mType == TYPE_IP_CALL) {
            text = getContentView().getResources().getString(R.string.s_liuliang_cost_tips);
            mContinueCallBtn.setText(R.string.s_continue_call);
        } else if (mType == TYPE_MULTI_VIDEO_CALL || mType == TYPE_GROUP_CALL) {
            text = getContentView().getResources().getString(R.string.s_liuliang_multi_video_cost_tips);
            mContinueCallBtn.setText(R.string.s_continue_call);
        }

        SpannableStringBuilder style = new SpannableStringBuilder(text);
        ForegroundColorSpan buleColor = new ForegroundColorSpan(mAttachActivity.getResources().getColor(R.color.color_FF157CF8));
        // Only the first "[...]" part is coloured. Text without "[" before "]" is shown
        // uncoloured.
        int index = text.indexOf("[");
        int endIndex = text.indexOf("]") + 1;
        if (index >= 0 && endIndex > index) {
            style.setSpan(buleColor, index, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        mContentText.setText(style);

        LinearLayout.LayoutParams mainViewParams = (LinearLayout.LayoutParams) mMainView.getLayoutParams();
        int ScreenHeight = AndroidUtil.getScreenHeight(mAttachActivity);
        // Sets the main view's top margin to centre a 230dp-tall block in the screen, then
        // subtracts the status bar height.
        mainViewParams.topMargin = (ScreenHeight - SystemUtil.dip2px(230)) / 2 - SystemUtil.getStartBarHeight();
        mMainView.setLayoutParams(mainViewParams);
        super.showAsDropDown(anchor, xoff, yoff, gravity);
    }

    /**
     * Used by the chat type; the length also feeds the size shown in the message.
     */
    public void setSendFile(Uri file, long size) {
        mSendFile = file;
        mSendFileLength = size;
    }

    /**
     * Shares mSendFileLength with setSendFile, so whichever runs last sets the size.
     */
    public void setVideoRecordInfo(String filePath, long size, long duration) {
        this.mRecordVideoFilePath = filePath;
        this.mSendFileLength = size;
        this.mRecordVideoDuration = duration;
    }

    public void setJustDismiss(boolean just) {
        this.mJustDismiss = just;
    }

    /**
     * The new type takes effect the next time the popup is shown or clicked.
     */
    public void setType(int type) {
        this.mType = type;
    }

    public void setSelectorSource(int source) {
        this.selectorSource = source;
    }

    public void setLabelGroupId(String id) {
        this.labelGroupId = id;
    }


    @Override
    public void onClick(View v) {
        // Enter and exit calls bracket the whole handler, so every branch falls through to the
        // exit call.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        int id = v.getId();
        if (id == R.id.continue_call) {
            if (mType == TYPE_C2C_MEDIA) {
                CallRecordsUtils.voiceCall(mAttachActivity, mCallerNumber, false, mCallerName);

            } else if (mType == TYPE_CHAT_MEDIA) {
                // Returns the file Uri in the activity's own intent; the result reaches the caller
                // when myDismiss finishes the activity.
                mAttachActivity.setResult(Activity.RESULT_OK, mAttachActivity.getIntent().setData(mSendFile));

            } else if (mType == TYPE_FANS_CALL) {
                mAttachActivity.setResult(Activity.RESULT_OK, mAttachActivity.getIntent().setData(mSendFile));
            } else if (mType == TYPE_IP_CALL) {
                CallRecordsUtils.voiceCall(mAttachActivity, mCallerNumber, true, mCallerName);

            } else if (mType == TYPE_MULTI_VIDEO_CALL) {
                // A selectorSource of 27 takes the path without a login check, with mode 0;
                // otherwise a single number becomes a voice call, using the number as the name as
                // well.
                if ((this.selectorSource == 27))
                    CallRecordsUtils.multiVideoCallWithoutCheckLoginState(mAttachActivity, mMutilCallNumbers, 0, this.selectorSource, labelGroupId);
                else if (mMutilCallNumbers.size() == 1) {
                    CallRecordsUtils.voiceCall(mAttachActivity, mMutilCallNumbers.get(0),
                            true, mMutilCallNumbers.get(0));
                } else {
                    CallRecordsUtils.multiVideoCall(mAttachActivity, mMutilCallNumbers);
                }
            } else if (mType == TYPE_GROUP_CALL) {
                // Group calls take the no-login-check path, with mode 1, for sources 8 and 27.
                if (selectorSource == 8 || selectorSource == 27) {
                    CallRecordsUtils.multiVideoCallWithoutCheckLoginState(mAttachActivity, mMutilCallNumbers, 1, this.selectorSource, labelGroupId);
                } else if (mMutilCallNumbers.size() == 1) {
                    CallRecordsUtils.voiceCall(mAttachActivity, mMutilCallNumbers.get(0),
                            true, mMutilCallNumbers.get(0));
                } else {
                    CallRecordsUtils.multiVideoCall(mAttachActivity, mMutilCallNumbers, 1);
                }
            } else if (mType == TYPE_VIDEO_RECORD_MEDIA) {
                // Packs the recorded video's path, duration and length into a MediaItem returned
                // under "key_image_list".
                Intent msg = new Intent();
                MediaItem item = new MediaItem(mRecordVideoFilePath, 1);
                item.setDuration(mRecordVideoDuration);
                item.setFileLength(mSendFileLength);
                msg.putExtra("key_image_list", item);
                mAttachActivity.setResult(Activity.RESULT_OK, msg);
            } else if (mType == TYPE_MUTIL_CALL) {
                CallRecordsUtils.multipartyCall(mAttachActivity, mCallerName, mMutilCallNumbers);
            }


            // Runs for every type, including one that matched no branch above.
            myDismiss();

        } else if (id == R.id.get_mian_liu_permission) {
            // Opens a fixed web page through the enterprise module's browser; the popup stays
            // open.
            String url = "https://flow.example/rwk/showFlow.action?channelId=CHANNEL_ID&channelSeqId=CHANNEL_SEQ_ID&pageType=RCSWAPG";
            EnterPriseProxy.g.getUiInterface().jumpToBrowserWithShare(mAttachActivity, url);
        } else if (id == R.id.pop_window_not_pop_btn || id == R.id.pop_window_not_pop_btn_image) {
            // Each toggle updates the icon and stores the new state at once, so the saved value
            // always follows the checkbox.
            mNotTipsAgain = !mNotTipsAgain;
            if (mNotTipsAgain) {
                mNotPopTipSelect.setImageResource(R.drawable.cc_call_bullet_selected);
            } else {
                mNotPopTipSelect.setImageResource(R.drawable.cc_call_bullet_unselected);
            }
            PopWindowFor10GUtil.setNotTipState(mNotTipsAgain);

        } else if (id == R.id.pop_window_for_10g_root_view) {
            // A tap on the root area outside the dialog only dismisses and never finishes the
            // activity.
            dismiss();

        }
        NBSEventTraceEngine.onClickEventExit();
    }

    public void myDismiss() {
        // Closes the popup first, then finishes the activity unless setJustDismiss(true) was
        // called.
        super.dismiss();

        if(!mJustDismiss) {
            if(mAttachActivity != null) {
                mAttachActivity.finish();
            }
        }
    }


}
