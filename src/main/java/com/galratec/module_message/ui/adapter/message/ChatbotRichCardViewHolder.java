/*
 * Renders a chatbot rich-card message as a horizontally scrolling list of cards inside one chat
 * row, and routes taps on those cards to suggestion handling, the detail screen, media preview, or
 * file download, resume and open steps. The constructor wires every card-adapter callback once,
 * while bindContent runs for each bound message and feeds the card adapter the XML content plus
 * sub-card rows. Sub-card rows are loaded off the main thread and cached on the Message. Callbacks
 * read mMessage, mChatType and mContext from the base holder at click time, so they act on
 * whatever message is bound when the tap happens. A private phone-number menu leads into a
 * call-type menu that starts multiparty or normal calls.
 */
package com.galratec.module_message.ui.adapter.message;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chinamobile.app.utils.RxAsyncHelper;
import com.chinamobile.app.yuliao_core.util.NumberUtils;
import com.cmcc.cmrcs.android.data.contact.data.ContactsCache;
import com.cmcc.cmrcs.android.ui.activities.BaseActivity;
import com.cmcc.cmrcs.android.ui.bean.ChatBotSuggestionList;
import com.cmcc.cmrcs.android.ui.control.ComposeMessageActivityControl;
import com.cmcc.cmrcs.android.ui.utils.CallRecordsUtils;
import com.cmcc.cmrcs.android.ui.utils.MultiCallTipUtils;
import com.cmcc.cmrcs.android.ui.utils.PhoneUtils;
import com.cmcc.cmrcs.android.ui.utils.UmengUtil;
import com.cmcc.cmrcs.android.ui.view.AndFetionTipDialog;
import com.cmcc.cmrcs.android.ui.view.MessageOprationDialog;
import com.cmcc.cmrcs.android.widget.BaseToast;
import com.cmcc.cmrcs.android.widget.RecycleViewConstraintLayout;
import com.galratec.module_message.R;
import com.galratec.module_message.ui.activity.MessageDetailActivity;
import com.galratec.module_message.ui.activity.PreviewMediaActivity;
import com.galratec.module_message.ui.activity.RichCardDetailActivity;
import com.galratec.module_message.ui.adapter.ChatbotRichCardAdapter;
import com.galratec.module_message.ui.adapter.MessageChatListAdapter;
import com.galratec.module_message.ui.constract.BaseChatContract;
import com.ixvono.business.contact.model.SimpleContact;
import com.ixvono.business.model.Message;
import com.ixvono.business.model.SubCardMessage;
import com.ixvono.business.util.ChatbotUtils;
import com.ixvono.business.util.MessageUtils;
import com.ixvono.common.utils.FileUtil;
import com.ixvono.common.utils.SharePreferenceUtils;
import com.ixvono.core.db.LoginDaoImpl;
import com.fendarel.module.proxys.modulecontact.ContactProxy;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import rx.functions.Func1;

/**
 * View holder for one rich-card chat row. The card adapter is created once per holder and reused
 * across rebinds, so bindContent must replace its data each time.
 */
public class ChatbotRichCardViewHolder extends BaseViewHolder {
    public RecyclerView mRichCardMessage;
    public CheckBox multiCheckBox;
    public ChatbotRichCardAdapter mRichCardAdapter;
    /**
     * activity, adapter and presenter are captured by the listeners below and stay fixed for the
     * holder's life, unlike mMessage, which changes on each bind.
     */
    public ChatbotRichCardViewHolder(View itemView, final Activity activity, final MessageChatListAdapter adapter, final BaseChatContract.Presenter presenter) {
        super(itemView, activity, adapter, presenter);
        mRichCardMessage = itemView.findViewById(R.id.rlv_rich_card);
        mRichCardAdapter = new ChatbotRichCardAdapter(activity);
        // Stable ids let the RecyclerView keep card views matched by id across the repeated
        // notifyDataSetChanged calls in bindContent, as long as the card adapter supplies
        // consistent ids.
        mRichCardAdapter.setHasStableIds(true);
        mRichCardMessage.setAdapter(mRichCardAdapter);
        mRichCardAdapter.setItemOnClickListener(new ChatbotRichCardAdapter.OnChatbotButtonClickListener() {
            @Override
            public void onItemClick(View v, ChatBotSuggestionList.Suggestions suggestionsBean) {
                // Boards are hidden and the list is forced to the end before the suggestion is
                // handled. The bound message address is passed as both address arguments.
                presenter.hideboards();
                presenter.forceToEnd();
                ChatbotUtils.handleSuggestion(activity,suggestionsBean, mMessage.getAddress(), mMessage.getAddress());
            }
        });
        mRichCardAdapter.setCardViewLongClickListener(new ChatbotRichCardAdapter.OnCardViewLongClickListener() {
            @Override
            public void onItemLongClick(View v) {
                // The message is looked up from the outer list by the holder's current position
                // rather than taken from mMessage, so the delete targets the row the list adapter
                // holds now.
                int position = getAdapterPosition();
                Message msg = (Message) adapter.getItem(position);
                String[] items = {activity.getString(R.string.delete)};
                final MessageOprationDialog messageOprationDialog = new MessageOprationDialog(activity,null,items,null);
                messageOprationDialog.setOnMessageItemClickListener(new MessageOprationDialog.OnOprationItemClickListener() {
                    @Override
                    public void onClick(String str, int itemId, String phone) {
                        // The dialog offers only the delete string, so matching on its text
                        // decides the action, and any other text does nothing.
                        if (str.equals(activity.getString(R.string.delete))) {
                            presenter.deleteMessage(msg);
                        }
                    }
                });
                messageOprationDialog.show();
            }
        });
        mRichCardAdapter.setOnCardDetailClickListener(new ChatbotRichCardAdapter.OnCardDetailClickListener() {
            @Override
            public void onCardDetailClick(int msgDbId) {
                // Casts mContext to Activity, so the holder must be created with an Activity
                // context.
                RichCardDetailActivity.show((Activity) mContext,msgDbId);
            }
        });
        mRichCardAdapter.setOnMediaViewClickListener(new ChatbotRichCardAdapter.OnMediaViewClickListener() {
            @Override
            public void onMediaViewClick(Message msg,String type) {
                // Types 49 and 17 open the media preview with request code 107. Type 33 goes
                // through the file-status branches below, and other types are ignored.
                if (msg.getType() == 49||msg.getType() == 17) {
                    // Shared-element transition pairs are passed only on Lollipop and above.
                    // Taking them requires mContext to be a MessageDetailActivity that has an
                    // attach fragment.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        PreviewMediaActivity.startPreviewForResult((Activity) mContext, msg, mChatType,
                                107,
                                ((MessageDetailActivity)mContext).getAttachFragment().getTransitionPairs(),
                                "FromChatBotRichCardMedias");
                    } else {
                        PreviewMediaActivity.startPreviewForResult((Activity) mContext, msg, mChatType,
                                107,
                                null , "FromChatBotRichCardMedias");
                    }
                } else if(msg.getType() == 33) {
                    // With status 2, a stored size larger than the downloaded size means the file
                    // is incomplete. For example, a size of 1000 with 400 downloaded restarts the
                    // download instead of opening the file.
                    if (msg.getStatus() == 2) {
                        if (msg.getExtFileSize() > msg.getExtDownSize()) {
                            ComposeMessageActivityControl.downloadChatbotRichCardFile(mChatType, (int) msg.getId());
                        } else {
                            // Even when the size counters are complete, the file may be gone from
                            // disk, in which case it is downloaded again.
                            File file = new File(msg.getExtFilePath());
                            if (!file.exists()) {
                                ComposeMessageActivityControl.downloadChatbotRichCardFile(mChatType, (int) msg.getId());
                            } else {
                                try {
                                    // Opens the local file in an external viewer with the MIME
                                    // type handed in by the card adapter. Read permission is
                                    // granted so the receiving app can read the Uri, and any
                                    // failure, such as no matching app, is only logged.
                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    Uri uri = FileUtil.getFileUriViaPath(mContext, msg.getExtFilePath());
                                    intent.setDataAndType(uri, type);
                                    ((Activity)mContext).startActivity(intent);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    } else if (msg.getStatus() == 255) {
                        BaseToast.show(mContext, "文件过期，无法查看");
                    } else if (msg.getStatus() == 3) {
                        ComposeMessageActivityControl.downloadChatbotRichCardFile(mChatType, (int) msg.getId());
                    } else if (msg.getStatus() == 10) {
                        BaseToast.show(mContext, "status error");
                    } else {
                        // Any other status is set to 1 on the in-memory Message before the
                        // transfer is requested. An existing file resumes, and a missing one is
                        // downloaded from the start.
                        msg.setStatus(1);
                        File file = new File(msg.getExtFilePath());
                        if (!file.exists()) {
                            ComposeMessageActivityControl.downloadChatbotRichCardFile(mChatType, (int) msg.getId());
                        } else {
                            ComposeMessageActivityControl.resumeChatbotRichCardFile(mChatType, (int) msg.getId());
                        }
                    }
                }
            }
        });
        // Horizontal orientation makes the cards scroll sideways inside the single chat row.
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRichCardMessage.setLayoutManager(layoutManager);

        multiCheckBox = itemView.findViewById(R.id.multi_check);

    }

    /**
     * Offers actions for a number: item 0 calls, item 1 copies, and item 2 creates a contact once
     * the contacts permissions are granted.
     */
    private void  showPhoneNumberDialog(final String number, boolean isPhoneNumber)
    {
        String[] items = activity.getResources().getStringArray(R.array.msg_number_click);
        final MessageOprationDialog messageOprationDialog = new MessageOprationDialog(activity,null,items,null);
        messageOprationDialog.setOnMessageItemClickListener(new MessageOprationDialog.OnOprationItemClickListener() {
            @Override
            public void onClick(String str, int itemId, String phone) {
                if(itemId == 1)//copy
                {
                    MessageUtils.copyToClipboard(activity,number);
                }else if(itemId == 0)
                {
                    messageOprationDialog.dismiss();
                    // For a phone number, calling oneself is blocked by comparing the logged-in
                    // user with the number's minimal matching form. Otherwise the call-type menu
                    // opens.
                    if (isPhoneNumber)
                    {
                        String loginUser = LoginDaoImpl.getInstance().queryLoginUser(activity);
                        if(!TextUtils.isEmpty(loginUser)&&loginUser.equals(NumberUtils.getMinMatchNumber(number))){
                            BaseToast.show(com.cmic.module_base.R.string.call_self);
                        }else{
                           showCallDialog(number);
                        }

                    } else
                    {
                        // Otherwise a plain call is placed, with +852 prepended when PhoneUtils
                        // reports a Hong Kong number that lacks that prefix. Such a number is
                        // dialled as "+852" followed by the number.
                        if(PhoneUtils.isHongKongNumber(number) && !number.startsWith("+852"))
                        {
                            CallRecordsUtils.normalCall(activity, "+852"+number);
                        } else
                        {
                            CallRecordsUtils.normalCall(activity, number);
                        }
                    }
                }else if(itemId == 2) //create new contact
                {
                    ((BaseActivity)mContext).requestPermissions(new BaseActivity.OnPermissionResultListener(){

                        // READ_CONTACTS and WRITE_CONTACTS are requested together. The new-contact
                        // screen opens only when all are granted, and any denial shows a toast
                        // instead.
                        @Override
                        public void onAllGranted() {
                            super.onAllGranted();
                            ContactProxy.g.getUiInterface().getNewContactActivityUI().showForStrangeNumber(activity,number);
                        }

                        @Override
                        public void onAnyDenied(String[] needPermission) {
                            super.onAnyDenied(needPermission);
                            Toast.makeText(mContext, mContext.getString(R.string.contact_permission_not_open), Toast.LENGTH_SHORT).show();
                        }
                    },Manifest.permission.READ_CONTACTS , Manifest.permission.WRITE_CONTACTS);
                }
            }
        });
        messageOprationDialog.show();
    }

    @Override
    public void bindMultiSelectStatus(boolean isMultiSelectMode, boolean isSelected) {
        ((RecycleViewConstraintLayout)itemView).setMode(isMultiSelectMode);
        // The item view must be a RecycleViewConstraintLayout, and its mode is set before the
        // checkbox is shown or hidden.
        if (isMultiSelectMode)
        {
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) multiCheckBox.getLayoutParams();
            // The checkbox is centred vertically on either view ll or view svd_head. Types 2 to 6,
            // 210, 322 and 147456 always use ll, while 1, 321 and every other type use svd_head
            // unless the head view is INVISIBLE.
            switch (mMessage.getType())
            {
                case 1:
                case 321:
                    if(sIvHead.getVisibility() == View.INVISIBLE)
                    {
                        params.topToTop = R.id.ll;
                        params.bottomToBottom = R.id.ll;
                    } else
                    {
                        params.topToTop = R.id.svd_head;
                        params.bottomToBottom = R.id.svd_head;
                    }
                    break;
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case 210:
                case 322:
                case 147456:
                    params.topToTop = R.id.ll;
                    params.bottomToBottom = R.id.ll;
                    break;
                default:
                    if(sIvHead.getVisibility() == View.INVISIBLE)
                    {
                        params.topToTop = R.id.ll;
                        params.bottomToBottom = R.id.ll;
                    } else
                    {
                        params.topToTop = R.id.svd_head;
                        params.bottomToBottom = R.id.svd_head;
                    }
            }
            // The params are written back so the changed constraints take effect.
            multiCheckBox.setLayoutParams(params);
            multiCheckBox.setVisibility(View.VISIBLE);
            multiCheckBox.setChecked(isSelected);
        }else
        {
            multiCheckBox.setVisibility(View.GONE);
        }
    }

    /**
     * Chooses between two call-option lists. The alternative list is used when NumberUtils reports
     * a Hong Kong login number or the stored query_pay_history flag is true.
     */
    private void showCallDialog(final String phoneNumber){
        String[] items = null;
        if(NumberUtils.isHKLoginNum(activity) || (boolean) SharePreferenceUtils.getDBParam(mContext,
                "query_pay_history", false))
        {
            items = activity.getResources().getStringArray(R.array.msg_call_choose_click_hk);
        } else
        {
            items = activity.getResources().getStringArray(R.array.msg_call_choose_click);
        }
        final MessageOprationDialog messageOprationDialog = new MessageOprationDialog(activity,null,items,null);
        messageOprationDialog.setOnMessageItemClickListener(new MessageOprationDialog.OnOprationItemClickListener() {
            @Override
            public void onClick(String str, int itemId, String phone) {
                // This branch also fires for itemId 0 whatever the text, so the first entry starts
                // a multiparty call with this single number. The name comes from the contacts
                // cache when a match is found and is otherwise the number itself.
                if(str.equals(activity.getString(R.string.fetion_call_free)) || str.equals(activity.getString(R.string.fetion_call_recommend)) || itemId == 0) //fetion call
                {
                    SimpleContact contact = ContactsCache.getInstance().searchContactByNumber(phoneNumber);
                    String name;
                    if (contact != null) {
                        name = contact.getName();
                    } else {
                        name = phoneNumber;
                    }
                    // When no call duration is available, a prompt dialog is shown instead of a
                    // call. On the first multiparty call, a tip dialog must be acknowledged;
                    // acknowledging records the first use and then dials.
                    if(!MultiCallTipUtils.checkHasDuration(mContext))
                    {
                        MultiCallTipUtils.createAndfetionCallDialog(mContext);
                    }else if(MultiCallTipUtils.getFirstMultiCall(mContext))
                    {
                        // name is copied into a final local so the anonymous tip listener can
                        // capture it.
                        final String finalName = name;
                        AndFetionTipDialog dialog = new AndFetionTipDialog(mContext, new AndFetionTipDialog.OnIkowClick() {
                            @Override
                            public void onClick() {
                                MultiCallTipUtils.setFirstMultiCall(mContext);
                                ArrayList<String> numbers = new ArrayList<>();
                                numbers.add(phoneNumber);
                                CallRecordsUtils.multipartyCall(activity,finalName,numbers,0);
                            }
                        });
                        dialog.show();
                    }else
                    {
                        ArrayList<String> numbers = new ArrayList<>();
                        numbers.add(phoneNumber);
                        CallRecordsUtils.multipartyCall(activity,name,numbers,0);
                    }
                }else if(str.equals(activity.getString(R.string.normal_call)) || itemId == 1)//normal call
                {
                    // Normal-call branch, also reached by itemId 1. It records analytics events
                    // with the call type and person count, then dials through CallRecordsUtils.
                    UmengUtil.buryPoint(activity,"message_p2pmessage_call_cs","普通电话",0);
                    HashMap<String,String> map = new HashMap<>();
                    map.put("call_type","普通电话");
                    map.put("person","2");
                    MobclickAgent.onEvent(mContext,"Call_event",map);

                    CallRecordsUtils.startCsCallBuryPoint(mContext.getString(R.string.message_module), "单聊转普通电话", phoneNumber);
                    CallRecordsUtils.normalCall(activity,phoneNumber);
                }
            }
        });
        messageOprationDialog.show();
    }

    public void bindContent() {
        // The message and card adapter are captured as locals so the async callback works with the
        // values from this bind, even if the holder is rebound meanwhile.
        Message msg = mMessage;
        ChatbotRichCardAdapter adapter = mRichCardAdapter;
        // Empty XML content leaves the card adapter's previous card data in place.
        if(!TextUtils.isEmpty(msg.getXml_content())){
            mRichCardAdapter.setData(msg.getXml_content(),msg.getMsgId(), (int) msg.getId());
        }
        // Sub-cards are queried on a worker thread only while the Message has none cached. Later
        // binds of the same Message reuse the cached list synchronously.
        if (null == msg.getSubCardMessages()) {
            new RxAsyncHelper<>("").runInThread(new Func1<Object, ArrayList<SubCardMessage>>() {
                @Override
                public ArrayList<SubCardMessage> call(Object o) {
                    return MessageUtils.getSubCardMessages(mContext, msg.getMsgId());
                }
            }).runOnMainThread(new Func1<ArrayList<SubCardMessage>, Object>() {
                @Override
                public Object call(ArrayList<SubCardMessage> subCardMessageList) {
                    // The result is cached on the message even if the holder has moved on, so the
                    // next bind of that message skips the query. The adapter is updated only while
                    // this holder still shows the same message.
                    msg.setSubCardMessages(subCardMessageList);
                    if (mMessage != msg) {
                        return null;
                    }
                    adapter.setSubCardData(subCardMessageList);
                    adapter.notifyDataSetChanged();
                    return null;
                }
            }).subscribe();
        }else {
            adapter.setSubCardData(msg.getSubCardMessages());
        }
        // Refreshes the cards at once with the XML data and any cached sub-cards. When loading is
        // asynchronous, the callback triggers a second refresh.
        mRichCardAdapter.notifyDataSetChanged();
    }
}
