/*
 * Shows a group reached by scanning a QR code and lets the user apply to join it. initData reads
 * the GroupQrResult that the hosting activity passed in its intent. It fills in the group name,
 * member count and photo, and decides whether the join button may appear. A click shows the
 * progress dialog and fetches an auth token through AuthWrapper. The token goes to
 * GroupQrUtil.applyEnterGroup, and its reply arrives in enterBack: status 200 stores the group and
 * conversation locally and opens the chat, while other statuses become message codes that mHandler
 * turns into toasts and layout changes. groupResult, groupType, sGroupName and iGroupCount are set
 * only in initData and read by these later callbacks, so initData must run before any click.
 */
package com.galvenor.fetion.zixing.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.chinamobile.app.yuliao_core.util.NumberUtils;
import com.cmcc.cmrcs.android.glide.GlidePhotoLoader;
import com.cmcc.cmrcs.android.ui.fragments.BaseFragment;
import com.cmcc.cmrcs.android.widget.BaseToast;
import com.cmic.module_base.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.ixvono.business.model.Conversation;
import com.ixvono.business.model.GroupInfo;
import com.ixvono.business.model.GroupMember;
import com.ixvono.business.model.GroupQrResult;
import com.ixvono.business.util.BuryingPointUtils;
import com.ixvono.business.util.ConversationUtils;
import com.ixvono.business.util.GroupChatUtils;
import com.ixvono.common.utils.LogF;
import com.ixvono.core.cmccauth.AuthWrapper;
import com.ixvono.core.util.TimeUtil;
import com.fendarel.module.proxys.moduleaboutme.AboutMeProxy;
import com.fendarel.module.proxys.modulemain.MainProxy;
import com.fendarel.module.proxys.modulemessage.MessageProxy;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.Response;

@NBSInstrumented
public class GroupQrApplyFragment extends BaseFragment implements View.OnClickListener {
    private final String TAG = "GroupQrApplyFragment";
    private TextView textGroupName;
    private TextView textGroupCount;
    private ImageView groupPhoto;
    private TextView mRejectEnterpriseGroupTipTv;
    private String sGroupName;
    private String sGroupId;
    private String sAddress;
    private View mEnterGroupBtn;
    public static String GPWORD = "GPWORD";
    /**
     * Set once in initData from the intent; appleyGroup, createGroup and gotoGroupChat all read
     * it, so they depend on initData having run.
     */
    private GroupQrResult groupResult;
    /**
     * Copied from the QR result in initData; type 2 is checked against enterprise membership, and
     * type 1 is checked against the 500-member cap both here and in the ERROE_MAX handler.
     */
    private int groupType;
    private int iGroupCount;

    /**
     * Created in initData and shown by getToken; the token failure path and both enterBack paths
     * dismiss it.
     */
    private OprationProgressDialog mProgressDialog;

    @Override
    public int getLayoutId() {
        return R.layout.group_qr_apply;
    }

    @Override
    public void initData() {
        // Must come first, because the lines below write into the views that initView looks up.
        initView();
        // The hosting activity must put a GroupQrResult in its extras under "result"; without
        // extras or that key, the dereferences below fail.
        groupResult = (GroupQrResult) getActivity().getIntent().getExtras().getSerializable("result");
        sGroupName = groupResult.getSubject();
        iGroupCount = groupResult.getMemberCount();
        sGroupId = groupResult.getConversationId();

        mProgressDialog = new OprationProgressDialog(getContext(), getString(R.string.dialog_title_qr_wait));

        // A count of 0 shows the bare name; a count of 12 shows "Name(12)".
        if (iGroupCount != 0) {

            textGroupName.setText(sGroupName + "(" + iGroupCount + ")");
        } else {
            textGroupName.setText(sGroupName);
        }
        // The default image goes in first so a picture shows while the photo loads, or when the
        // conversation id is empty and no load starts.
        groupPhoto.setImageResource(R.drawable.cc_chat_group_default);
        if (!TextUtils.isEmpty(sGroupId)) {
            GlidePhotoLoader.getInstance(getContext()).loadGroupPhoto(getContext(), groupPhoto, null, sGroupId);
        }


        groupType = groupResult.getGroupType();
        boolean isEnterpriseMember = groupResult.getIsEnterpriseMember();

        // Type 2 offers the button only to enterprise members and shows the reject tip to everyone
        // else; any type other than 1 or 2 leaves the button hidden as initView set it.
        if (groupType == 2) {
            if (!isEnterpriseMember) {

                mRejectEnterpriseGroupTipTv.setVisibility(View.VISIBLE);
                mEnterGroupBtn.setVisibility(View.GONE);

            }else {
                mEnterGroupBtn.setVisibility(View.VISIBLE);
            }
        } else if (groupType == 1) {
            // A count of 499 shows the button; a count of 500 hides it and shows the member-limit
            // tip in grey.
            if (iGroupCount >= 500) {

                mEnterGroupBtn.setVisibility(View.GONE);

                mRejectEnterpriseGroupTipTv.setTextColor(getResources().getColor(R.color.color_6f6f6f));
                mRejectEnterpriseGroupTipTv.setText(getResources().getString(R.string.group_chat_member_upoer_limit));
                mRejectEnterpriseGroupTipTv.setVisibility(View.VISIBLE);
            } else {
                mEnterGroupBtn.setVisibility(View.VISIBLE);
            }
        }
    }

    public void initView() {
        textGroupName = (TextView) mView.findViewById(R.id.groupname_text);
        textGroupCount = (TextView) mView.findViewById(R.id.group_numbermember_text);
        groupPhoto = (ImageView) mView.findViewById(R.id.groupheag_img);
        mRejectEnterpriseGroupTipTv = (TextView) mView.findViewById(R.id.reject_enter_enterprise_tip);

        mEnterGroupBtn = mView.findViewById(R.id.group_qr_apply_enter);
        mEnterGroupBtn.setOnClickListener(this);
        // Starts hidden so that only the allowed cases in initData reveal it.
        mEnterGroupBtn.setVisibility(View.GONE);


    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View view) {
        // The tracing engine's enter and exit hooks bracket the whole handler, including the token
        // request it starts.
        NBSEventTraceEngine.onClickEventEnter(view, this);
        if (view.getId() == R.id.group_qr_apply_enter) {
            BuryingPointUtils.messageEntrybPuryingPoint(mContext, "扫一扫加入群聊");

            getToken();
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    private void getToken() {
        // The dialog is shown before the asynchronous auth call, and each failure path below
        // dismisses it.
        mProgressDialog.show();
        LogF.i(TAG, "start getToken");
        AuthWrapper.getInstance(getContext()).getRcsAuth(new AuthWrapper.RequestTokenListener() {
            @Override
            public void onSuccess(String authInfo) {
                LogF.i(TAG, " getToken  onSuccess");
                // Only this one-argument variant continues to the join request; the two-argument
                // onSuccess below only logs.
                appleyGroup(authInfo);
            }

            @Override
            public void onFail(int errorCode) {
                LogF.i(TAG, " getToken  onFail");
                mProgressDialog.dismiss();
                // The error toast goes through mHandler, which handles it as ERROE, the same code
                // a network failure in enterBack uses.
                mHandler.sendEmptyMessage(ERROE);
            }

            @Override
            public void onSuccess(String realmURI, String authInfo) {
                LogF.i(TAG, " getToken  onSuccess two");
            }
        });
    }

    private void appleyGroup(String token) {
        // The profile name becomes the display-name of the join entry, and the reason is passed as
        // an empty string, so the request's info element is empty.
        String name = AboutMeProxy.g.getServiceInterface().getMyProfileGiveName(mContext);
        String groupUri = groupResult.getGroupUri();
        String referUri = groupResult.getReferBy();
        String uuid = groupResult.getUuid();
        LogF.i(TAG, "applyEnterGroup " + name + ", " + groupUri + ", " + referUri);
        // The outcome of the join request comes back through enterBack.
        GroupQrUtil.applyEnterGroup(mContext, groupUri, referUri, token, uuid, "", name, enterBack);
    }

    /**
     * Stores the joined group and its conversation locally, then opens the group chat.
     */
    private void createGroup() {
        // The local group record is built from the QR result: its address is the conversation id
        // and its identify is the group URI, so later lookups by conversation id find it.
        GroupInfo group = new GroupInfo();
        group.setAddress(groupResult.getConversationId());

        group.setPerson(groupResult.getSubject());
        group.setIdentify(groupResult.getGroupUri());

        group.setDate(TimeUtil.currentTimeMillis(-1L));
        group.setStatus(2);
        group.setType(groupType);
        group.setMemberCount(groupResult.getMemberCount());
        group.setJointheway(3);
        GroupChatUtils.insert(mContext, group);
        // Adds a system message to the new group's conversation, passing the localized word for
        // "you".
        GroupChatUtils.insertSystemMsg(mContext, groupResult.getConversationId(), 0, 0L, mContext.getResources().getString(R.string.you));

        // The conversation is keyed by the same conversation id used as the group address, so the
        // chat and the group record match.
        Conversation conv = new Conversation(groupResult.getConversationId());
        conv.setDate(System.currentTimeMillis());
        conv.setPerson(groupResult.getSubject());
        conv.setBoxType(8);
        conv.setType(2);

        ConversationUtils.insert(mContext, conv);

        HashMap<String, Object> map = new HashMap<>();
        // The "sweepcode" flag is passed to the message module with the group bundle.
        map.put("sweepcode", true);
        Bundle bundle = MessageProxy.g.getServiceInterface().getGroupBundle(mContext, groupResult.getConversationId(), groupResult.getSubject(), map);

        gotoGroupChat(bundle);
    }

    private void gotoGroupChat(Bundle bundle) {
        // The member list holds only the current user, whose login name is turned into a dialable
        // number with country code; an empty name is stored unchanged.
        List<GroupMember> list = new ArrayList<GroupMember>();
        GroupMember member = new GroupMember();
        String userName = MainProxy.g.getServiceInterface().getLoginUserName();
        if (!TextUtils.isEmpty(userName)) {
            userName = NumberUtils.getDialablePhoneWithCountryCode(userName);
        }
        member.setAddress(userName);
        member.setType(16);
        member.setStatus(2);
        list.add(member);
        // Members are written before the chat opens, so the detail screen sees the user as part of
        // the group.
        GroupChatUtils.update(mContext, groupResult.getConversationId(), list);
        MessageProxy.g.getUiInterface().goMessageDetailActivity(mContext, bundle);
        // The callback can run after the fragment has left its activity, so finish is called only
        // when an activity is still attached.
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }

    }

    /**
     * Receives the result of the join PUT; OkHttp calls it off the main thread, so error feedback
     * is posted to mHandler instead of touching views directly.
     */
    private okhttp3.Callback enterBack = new okhttp3.Callback() {

        @Override
        public void onFailure(Call call, IOException e) {
            LogF.e(TAG, "onFailure");
            // A transport failure shows the same network toast as a failed token fetch.
            mProgressDialog.dismiss();
            mHandler.sendEmptyMessage(ERROE);
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
            mProgressDialog.dismiss();
            int code = response.code();
            LogF.d(TAG, "response status:" + code);
            Headers headers = response.headers();
            Map<String, List<String>> mapRespone = headers.toMultimap();
            // Only the first value of each header is logged.
            for (String key : mapRespone.keySet()) {
                LogF.d(TAG, "respone:" + ((key == null) ? "" : (key + ":")) + mapRespone.get(key).get(0));
            }
            // The body is read in full only for logging; string() consumes it.
            String temp = response.body().string();
            LogF.d(TAG, "respone body:" + temp);
            // Status 200 joins the group; 408, 409, 410, 412, 486 and 487 map to their own
            // messages; 400 and 500 both post SYSTEM_ERROR_400; 403 and 404 post their own codes.
            // Any other status posts nothing, so the user sees only the dialog close.
            if (code == 200) {
                createGroup();
            } else if (code == 408) {
                mHandler.sendEmptyMessage(ERROE_INVALID);

            } else if (code == 409) {
                mHandler.sendEmptyMessage(ERROE_LEAVD);
            } else if (code == 410) {
                mHandler.sendEmptyMessage(ERROE_DIS);
            } else if (code == 412) {
                mHandler.sendEmptyMessage(ERROE_VERSION_OLD);
            } else if (code == 486) {
                mHandler.sendEmptyMessage(ERROE_MAX);
            } else if (code == 500) {
                mHandler.sendEmptyMessage(SYSTEM_ERROR_400);
            } else if (code == 400) {
                mHandler.sendEmptyMessage(SYSTEM_ERROR_400);
            } else if (code == 403) {
                mHandler.sendEmptyMessage(SYSTEM_ERROR_403);
            } else if (code == 404) {
                mHandler.sendEmptyMessage(SYSTEM_ERROR_404);
            } else if (code == 487) {
                mHandler.sendEmptyMessage(NOT_ENTERPRISE_MEMBER);
            }

        }
    };

    /**
     * Message codes for mHandler; the three SYSTEM_ERROR_ values reuse the HTTP status numbers and
     * stay clear of 1 to 9.
     */
    private final int SUCCESS = 0x01;
    private final int ERROE = 0x02;
    private final int ERROE_INVALID = 0x03;
    private final int ERROE_LEAVD = 0x04;
    private final int ERROE_DIS = 0x05;
    private final int ERROE_VERSION_OLD = 0x06;
    private final int ERROE_MAX = 0x07;
    private final int SYSTEM_ERROR = 0x08;
    private final int NOT_ENTERPRISE_MEMBER = 0x09;

    private final int SYSTEM_ERROR_400 = 400;
    private final int SYSTEM_ERROR_403 = 403;
    private final int SYSTEM_ERROR_404 = 404;

    /**
     * Turns each posted code into a toast; ERROE_INVALID and ERROE_MAX also change the layout.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ERROE:
                    BaseToast.makeText(mContext, mContext.getResources().getString(R.string.network_status_error_toast), Toast.LENGTH_SHORT).show();
                    break;
                case ERROE_INVALID:
                    BaseToast.makeText(mContext, mContext.getResources().getString(R.string.QR_code_invalid), Toast.LENGTH_SHORT).show();
                    // For an invalid code, the join button is removed and the overdue tip replaces
                    // it, so the user cannot retry.
                    mEnterGroupBtn.setVisibility(View.GONE);

                    mRejectEnterpriseGroupTipTv.setText(mContext.getResources().getString(R.string.group_qr_code_be_overdue));
                    mRejectEnterpriseGroupTipTv.setVisibility(View.VISIBLE);
                    break;
                case ERROE_LEAVD:
                    BaseToast.makeText(mContext, mContext.getResources().getString(R.string.share_has_leaved), Toast.LENGTH_SHORT).show();
                    break;

                case ERROE_DIS:
                    BaseToast.makeText(mContext, mContext.getResources().getString(R.string.group_has_dismissed), Toast.LENGTH_SHORT).show();
                    break;

                case ERROE_VERSION_OLD:
                    BaseToast.makeText(mContext, mContext.getResources().getString(R.string.version_is_not_the_newest), Toast.LENGTH_SHORT).show();
                    break;
                case ERROE_MAX:
                    BaseToast.makeText(mContext, mContext.getResources().getString(R.string.groupchat_member_number_system_upper_limit), Toast.LENGTH_SHORT).show();
                    // Only for type 1 does the layout change: the button is hidden, the limit tip
                    // is shown, and the title is rewritten with the count from initData, so a
                    // count of 0 now reads "Name(0)".
                    if (groupType == 1) {


                        mEnterGroupBtn.setVisibility(View.GONE);

                        mRejectEnterpriseGroupTipTv.setText(mContext.getResources().getString(R.string.group_chat_member_upoer_limit));
                        mRejectEnterpriseGroupTipTv.setVisibility(View.VISIBLE);

                        textGroupName.setText(sGroupName + "(" + iGroupCount + ")");

                    }
                    break;
                case NOT_ENTERPRISE_MEMBER:
                    BaseToast.makeText(mContext, mContext.getResources().getString(R.string.enterprise_qr_code_reject_enter), Toast.LENGTH_SHORT).show();
                    break;
                // 400, 403, 404 and SYSTEM_ERROR share the generic "unable to enter group" toast.
                case SYSTEM_ERROR_400:
                case SYSTEM_ERROR_403:
                case SYSTEM_ERROR_404:
                case SYSTEM_ERROR:
                    BaseToast.makeText(mContext, mContext.getResources().getString(R.string.unable_to_enter_group), Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

}
