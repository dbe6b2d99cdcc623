/*
 * Presents recent conversations and contact/group search results as send targets, then sends the
 * content described by the arguments bundle to the one the user picks. initConversationData asks
 * SmsConvCache for recent conversations; the cursor comes back through onConversationDataLoadDone,
 * gets a "new chat" entry put in front of it and goes to the view. search runs the contact and
 * group queries side by side on executorService and hands the merged list to the view. Clicks from
 * every adapter come back to onItemClick, which maps each item to an address, name and box type
 * for handleElementClick. setArguments must run before any click reaches handleElementClick, which
 * reads mExtra without a null check.
 */
package com.galratec.module_message.ui.presenter;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.RecyclerView;

import com.chinamobile.app.utils.RxAsyncHelper;
import com.cmcc.cmrcs.android.beans.AdapterData;
import com.cmcc.cmrcs.android.beans.ContactClickBean;
import com.cmcc.cmrcs.android.data.GlobalSearch;
import com.cmcc.cmrcs.android.ui.control.ComposeMessageActivityControl;
import com.cmcc.cmrcs.android.ui.control.GroupChatControl;
import com.cmcc.cmrcs.android.ui.dialogs.CommomDialog;
import com.cmcc.cmrcs.android.ui.utils.SmsConvCache;
import com.cmcc.cmrcs.android.ui.utils.ThumbnailUtils;
import com.cmcc.cmrcs.android.ui.utils.message.LocationUtil;
import com.cmcc.cmrcs.android.widget.BaseToast;
import com.galratec.module_message.R;
import com.galratec.module_message.ui.activity.ContactPickActivity;
import com.galratec.module_message.ui.activity.SearchResultDetailActivity;
import com.galratec.module_message.ui.adapter.CommonClickViewAdapter;
import com.galratec.module_message.ui.adapter.ContactPickSearchAdapter;
import com.galratec.module_message.ui.adapter.ConvSelectCursorAdapter;
import com.galratec.module_message.ui.adapter.GroupListAdapter;
import com.galratec.module_message.ui.constract.RecentConvListContract;
import com.galratec.module_message.utils.AdapterDataUtil;
import com.melnozo.model.Contact;
import com.ixvono.business.model.Conversation;
import com.ixvono.business.model.GroupInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import rx.functions.Func1;

public class RecentConvListPresenterImpl implements RecentConvListContract.Presenter, SmsConvCache.OnConversationDataLoadDoneListener, AdapterDataUtil.OnMultItemClickListener {
    private Context mContext;
    private RecentConvListContract.View mView;
    /**
     * Arguments set by setArguments and read only in handleElementClick for ACTION, MSG_TYPE and
     * the payload keys; null until setArguments is called.
     */
    private Bundle mExtra;
    /**
     * Shared pool of three threads; each concurrentSearch call submits two tasks to it, so up to
     * three queries from overlapping searches can run at once.
     */
    ExecutorService executorService = Executors.newFixedThreadPool(3);

    public RecentConvListPresenterImpl(Context context, RecentConvListContract.View view) {
        this.mContext = context;
        this.mView = view;
    }

    @Override
    public void start() {

    }

    @Override
    public void initConversationData() {
        // This presenter is passed as the load listener, so the cursor arrives in
        // onConversationDataLoadDone rather than as a return value.
        SmsConvCache.loadRecentConversationData(mContext, this);
        // Both the conversation list and the search list report clicks here, so onItemClick tells
        // them apart by adapter class.
        mView.getAdapter().setOnItemClickListener(this);
        mView.getSearchAdapter().setOnItemClickListener(this);
    }

    @Override
    public void setArguments(Bundle arguments) {
        mExtra = arguments;
    }

    @Override
    public void search(final String keyWord) {
        // The seed value "" is ignored, because the first step only runs concurrentSearch with the
        // captured keyword.
        RxAsyncHelper<String> rxAsyncHelper = new RxAsyncHelper("");

        // The ResultData returned by this step becomes the input of the runOnMainThread step,
        // which is where the view is updated.
        rxAsyncHelper.runInSingleFixThread(new Func1() {
            @Override
            public Object call(Object o) {
                return concurrentSearch(keyWord);
            }
        }).runOnMainThread(new Func1<ResultData, Object>() {
            @Override
            public Object call(ResultData resultData) {
                // Either list in resultData can be null when its query failed or timed out, so the
                // merge gets whatever finished in time.
                List<AdapterData> datas = AdapterDataUtil.getContactGroupMergeData(mContext, resultData.getContactDatas(), resultData.getGroupInfos(), keyWord, RecentConvListPresenterImpl.this);
                mView.swapSearchData(datas);
                return null;
            }
        }).subscribe();

    }

    /**
     * Blocks the calling thread while both queries run on executorService. Each future is awaited
     * in turn for up to 2 seconds, so the wait can reach about 4 seconds when both are slow.
     * Interrupted, failed and timed-out queries are only printed, and their field stays null. The
     * returned ResultData itself is never null.
     */
    private ResultData concurrentSearch(final String keyWord) {
        ResultData resultData = new ResultData();
        final GlobalSearch globalSearch = new GlobalSearch();
        Callable<ArrayList<Contact.SingContactData>> contactCallable = new Callable<ArrayList<Contact.SingContactData>>() {
            @Override
            public ArrayList<Contact.SingContactData> call() throws Exception {
                return globalSearch.searchContact(mContext, keyWord);
            }
        };
        Callable<ArrayList<GroupInfo>> GroupCallable = new Callable<ArrayList<GroupInfo>>() {
            @Override
            public ArrayList<GroupInfo> call() throws Exception {
                return globalSearch.searchGroupChat(mContext, keyWord);
            }
        };

        // index 0: contact search, index 1: group search
        ArrayList<Future> futures = new ArrayList<>();
        futures.add(executorService.submit(contactCallable));
        futures.add(executorService.submit(GroupCallable));

        for (int i = 0; i < futures.size(); i++) {
            try {
                // The group query is already running while the contact result is awaited, so its
                // own 2-second wait starts only after the first future returns or times out.
                Object o = futures.get(i).get(2, TimeUnit.SECONDS);
                if (o != null) {
                    // The loop index follows the order of the add calls above, and it decides
                    // which unchecked cast and setter apply.
                    if (i == 0) {
                        resultData.setContactDatas((ArrayList<Contact.SingContactData>) o);
                    } else if (i == 1) {
                        resultData.setGroupInfos((ArrayList<GroupInfo>) o);
                    }
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (ExecutionException e) {
                e.printStackTrace();
            } catch (TimeoutException e) {
                e.printStackTrace();
            }
        }
        return resultData;


    }


    @Override
    public void onConversationDataLoadDone(Cursor c) {
        initConversationExtraData(c);
    }

    private void initConversationExtraData(Cursor c) {
        List<ContactClickBean> clickBeanList = new ArrayList<>();
        // Type 107 is the value onItemClick checks to open the contact picker. Adding this entry
        // first puts it ahead of the conversations from the cursor.
        ContactClickBean groupBean = new ContactClickBean(mContext.getString(R.string.recent_selector_new_chat), false, 107);
        clickBeanList.add(groupBean);
        List<AdapterData> datas = AdapterDataUtil.getConversationAdapterData(mContext, c, clickBeanList, this);
        mView.swapData(datas);
    }

    @Override
    public void onItemClick(RecyclerView.Adapter adapter, Object data) {
        // Each branch casts data to the item type of that adapter. A click from an adapter not
        // listed here is ignored.
        if (adapter instanceof CommonClickViewAdapter) {
            ContactClickBean bean = (ContactClickBean) data;
            if (bean.getType() == 107) {
                Bundle bundle = new Bundle();
                bundle.putInt("ACTION", 1);
                // The extras and request code 6777 match those used when onOutBottomItemClick
                // opens the search detail page.
                ContactPickActivity.showForResult((Activity) mContext, bundle, 6777);
            }
        } else if (adapter instanceof ConvSelectCursorAdapter) {
            Conversation conversation = (Conversation) data;
            handleElementClick(conversation.getAddress(), conversation.getPerson(), conversation.getBoxType());
        } else if (adapter instanceof ContactPickSearchAdapter) {
            Contact.SingContactData singContactData = (Contact.SingContactData) data;
            // Falls back to the number when the display name is empty. Contacts are always sent
            // with box type 1, the single-chat path.
            String displayName = TextUtils.isEmpty(singContactData.getDisplayName()) ? singContactData.getNum() : singContactData.getDisplayName();
            handleElementClick(singContactData.getNum(), displayName, 1);

        } else if (adapter instanceof GroupListAdapter) {

            GroupInfo groupInfo = (GroupInfo) data;
            // Group results always use box type 8, the group-chat path.
            handleElementClick(groupInfo.getAddress(), groupInfo.getPerson(), 8);
        }
    }

    @Override
    public void onOutHeadItemClick(RecyclerView.Adapter adapter) {

    }

    @Override
    public void onOutBottomItemClick(RecyclerView.Adapter adapter) {
        // Only the search adapter's bottom item does anything. It opens a full result page for the
        // keyword that adapter currently holds.
        if (adapter instanceof ContactPickSearchAdapter) {
            Bundle bundle = new Bundle();
            bundle.putInt("ACTION", 1);
            bundle.putInt("SOURCE_KEY", 0);
            bundle.putInt("FROM_KEY", 1);
            bundle.putString("KEY_WORD_KEY", ((ContactPickSearchAdapter) adapter).getKeyWord());
            SearchResultDetailActivity.showForResult((Activity) mContext, bundle, 6777);

        }
    }

    @Override
    public void handleElementClick(final String address, String person, final int boxType) {
        // Nothing happens unless ACTION is 1. Any other value, or a missing key, which reads as 0,
        // makes the click a no-op.
        if (mExtra.getInt("ACTION", 0) == 1) {
            // The person name is appended straight after the send_to string, so a null person
            // shows as the text "null".
            String msg = mContext.getResources().getString(R.string.send_to) + person;
            createTipDialog(msg, new CommomDialog.OnClickListener() {
                @Override
                public void onClick() {
                    // MSG_TYPE defaults to 0 when absent, which matches no branch below. In that
                    // case nothing is sent, but the toast still shows and the view still finishes.
                    final int msgType = mExtra.getInt("MSG_TYPE");
                    // boxType: 1 / 1024 single chat, 8 group chat, 8388608 chatbot
                    if (msgType == 2) {
                        final String msgBody = mExtra.getString("TEXT_BODY");
                        // A box type outside 1, 1024, 8 and 8388608 skips the send in every
                        // branch, yet still reaches the toast and finish below.
                        if (boxType == 1 || boxType == 1024) {
                            ComposeMessageActivityControl.rcsSendText(address, msgBody);

                        } else if (boxType == 8) {

                            GroupChatControl.rcsImSessMsgSend(address, msgBody, null);

                        } else if (boxType == 8388608) {
                            ComposeMessageActivityControl.sendChatBot(address, address, msgBody, msgBody, msgType, false);

                        }
                    } else if (msgType == 18) {
                        String localPath = mExtra.getString("LOCAL_FILE_PATH");
                        String thumbPath = mExtra.getString("THUMB_FILE_PATH");
                        // A thumbnail is generated from the file only when none was supplied. Type
                        // 18 passes false here and type 50 passes true.
                        if (TextUtils.isEmpty(thumbPath)) {
                            thumbPath = ThumbnailUtils.createThumb(localPath, false);
                        }
                        if (boxType == 1 || boxType == 1024) {
                            // The first argument is 0 for single chat, 1 for group and 7 for
                            // chatbot. The chatbot overload takes the address twice and one extra
                            // trailing argument.
                            ComposeMessageActivityControl.sendFile(0, address, localPath, thumbPath, null, 0, -1);
                        } else if (boxType == 8) {
                            ComposeMessageActivityControl.sendFile(1, address, localPath, thumbPath, null, 0, -1);
                        } else if (boxType == 8388608) {
                            ComposeMessageActivityControl.sendFile(7, address, address, localPath, thumbPath, null, 0, -1, null);
                        }
                    } else if (msgType == 50) {
                        String localPath = mExtra.getString("LOCAL_FILE_PATH");
                        String thumbPath = mExtra.getString("THUMB_FILE_PATH");
                        // Defaults to 0 when FILE_DURATION is absent, and it is passed to every
                        // sendFile call in this branch.
                        int duration = mExtra.getInt("FILE_DURATION");
                        if (TextUtils.isEmpty(thumbPath)) {
                            thumbPath = ThumbnailUtils.createThumb(localPath, true);
                        }
                        if (boxType == 1 || boxType == 1024) {
                            ComposeMessageActivityControl.sendFile(0, address, localPath, thumbPath, null, duration, -1);
                        } else if (boxType == 8) {
                            ComposeMessageActivityControl.sendFile(1, address, localPath, thumbPath, null, duration, -1);
                        } else if (boxType == 8388608) {
                            ComposeMessageActivityControl.sendFile(7, address, address, localPath, thumbPath, null, duration, -1, null);
                        }
                    } else if (msgType == 66) {
                        ArrayList<String> localPaths = new ArrayList<>();

                        String localPath = mExtra.getString("LOCAL_FILE_PATH");
                        // A non-empty single path wins. Otherwise LOCAL_FILE_PATHS must be
                        // present, since the loop below iterates it directly. Each path is sent as
                        // a separate file with no thumbnail.
                        if (!TextUtils.isEmpty(localPath)) {
                            localPaths.add(localPath);
                        } else {
                            localPaths = mExtra.getStringArrayList("LOCAL_FILE_PATHS");
                        }
                        for (String path : localPaths) {
                            if (boxType == 1 || boxType == 1024) {
                                ComposeMessageActivityControl.sendFile(0, address, path, null, null, 0, -1);
                            } else if (boxType == 8) {
                                ComposeMessageActivityControl.sendFile(1, address, path, null, null, 0, -1);
                            } else if (boxType == 8388608) {
                                ComposeMessageActivityControl.sendFile(7, address, address, path, null, null, 0, -1, null);
                            }
                        }
                    } else if (msgType == 114) {
                        // Sent with no thumbnail and zero duration.
                        String localPath = mExtra.getString("LOCAL_FILE_PATH");
                        if (boxType == 1 || boxType == 1024) {
                            ComposeMessageActivityControl.sendFile(0, address, localPath, null, null, 0, -1);
                        } else if (boxType == 8) {
                            ComposeMessageActivityControl.sendFile(1, address, localPath, null, null, 0, -1);
                        } else if (boxType == 8388608) {
                            ComposeMessageActivityControl.sendFile(7, address, address, localPath, null, null, 0, -1, null);
                        }
                    } else if (msgType == 258) {
                        String msgBody = mExtra.getString("TEXT_BODY");
                        String loc_body = LocationUtil.parseFreeText(msgBody);
                        String loc_title = LocationUtil.parseTitle(msgBody);
                        // Both coordinates stay 0 when parsing fails. Because both parses share
                        // one try block, a failure on latitude leaves the longitude already
                        // parsed.
                        double longitude = 0;
                        double latitude = 0;
                        try {
                            longitude = Double.valueOf(LocationUtil.parseLongitude(msgBody));
                            latitude = Double.valueOf(LocationUtil.parseLatitude(msgBody));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (boxType == 1 || boxType == 1024) {
                            // The same radius of 1000f is used for single, group and chatbot
                            // targets.
                            ComposeMessageActivityControl.sendLocation("", -1, address, latitude, longitude, 1000f, loc_title, loc_body);
                        } else if (boxType == 8) {
                            GroupChatControl.rcsImSendLocation(mContext, address, -1, latitude, longitude, 1000f, loc_title, loc_body);
                        } else if (boxType == 8388608) {
                            ComposeMessageActivityControl.sendLocationToChatbot("", -1, address, latitude, longitude, 1000f, loc_title, loc_body);
                        }
                    }
                    // Runs after every MSG_TYPE branch, including when nothing was sent.
                    BaseToast.show(mContext, mContext.getString(R.string.toast_msg_sys_forwarded));
                    mView.handleFinish();

                }
            });
        }
    }

    /**
     * Only the positive button runs the listener. Touching outside the dialog dismisses it without
     * sending.
     */
    private void createTipDialog(String msg, CommomDialog.OnClickListener listener) {
        CommomDialog commomDialog = new CommomDialog(mContext, null, msg);
        commomDialog.setCanceledOnTouchOutside(true);
        commomDialog.show();
        commomDialog.setOnPositiveClickListener(listener);
    }

    /**
     * Holds the two search results. A field stays null when its query failed, timed out or
     * returned null.
     */
    private class ResultData {
        ArrayList<Contact.SingContactData> contactDatas;
        ArrayList<GroupInfo> groupInfos;

        public void setContactDatas(ArrayList<Contact.SingContactData> contactDatas) {
            this.contactDatas = contactDatas;
        }

        public void setGroupInfos(ArrayList<GroupInfo> groupInfos) {
            this.groupInfos = groupInfos;
        }

        public ArrayList<Contact.SingContactData> getContactDatas() {
            return contactDatas;
        }

        public ArrayList<GroupInfo> getGroupInfos() {
            return groupInfos;
        }
    }
}
