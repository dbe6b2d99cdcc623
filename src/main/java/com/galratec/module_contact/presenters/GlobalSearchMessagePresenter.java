/*
 * Runs a message search for a key and hands the matches to the view, then opens the right screen
 * when a match is clicked. search cancels any pending search before starting a new one, so only
 * the latest key's results reach the view. itemClick sends a match with more than one hit to a
 * per-conversation search screen. Otherwise it builds a bundle for single chat, group, SMS or PC
 * messages from the boxType bits and opens the message detail screen.
 */
package com.galratec.module_contact.presenters;

import android.content.Context;
import android.os.Bundle;

import com.chinamobile.app.utils.RxAsyncHelper;
import com.cmcc.cmrcs.android.data.GlobalSearch;
import com.cmcc.cmrcs.android.ui.utils.NickNameUtils;
import com.cmcc.cmrcs.android.ui.utils.SensorsUtils;
import com.galratec.module_contact.contracts.GlobalSearchBaseContract;
import com.ixvono.business.model.ConvSearch;
import com.fendarel.module.proxys.modulemessage.MessageProxy;

import java.util.ArrayList;
import java.util.HashMap;

import rx.Subscription;
import rx.functions.Func1;

public class GlobalSearchMessagePresenter implements GlobalSearchBaseContract.IPresenter {

    private Context mContext;
    private GlobalSearchBaseContract.IView mView;
    /**
     * Value 1 triggers the event recording in itemClick, and the value is passed on unchanged to
     * the per-conversation search screen.
     */
    private int mSearchFrom;

    /**
     * A single instance is reused for every search made by this presenter.
     */
    private GlobalSearch mGlobalSearch;
    /**
     * Holds the latest search, so the next call can cancel it if it has not finished.
     */
    private Subscription mSubscription;

    public GlobalSearchMessagePresenter(Context context, GlobalSearchBaseContract.IView view,
                                        int searchFrom) {
        this.mContext = context;
        this.mView = view;
        this.mSearchFrom = searchFrom;

        mGlobalSearch = new GlobalSearch();
    }

    @Override
    public void search(final String searchKey) {
        // Cancelling stops an earlier, slower search from overwriting newer results, e.g. results
        // for "ab" arriving after those for "abc".
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }

        // The query runs in the runInSingleFixThread step, and its list is handed to the
        // runOnMainThread step, which updates the view; the initial "" value is ignored by the
        // query.
        mSubscription = new RxAsyncHelper<>("").runInSingleFixThread(new Func1<Object, ArrayList>() {
            @Override
            public ArrayList call(Object o) {
                ArrayList<ConvSearch> searchList = mGlobalSearch
                        .searchMessage(mContext, searchKey);

                return searchList;
            }
        } ).runOnMainThread(new Func1<ArrayList, Object>() {
            @Override
            public Object call(ArrayList searchList) {
                // The key is passed along with the list so the view knows which key the results
                // belong to.
                mView.notifyList(searchList, searchKey);
                return null;
            }
        }).subscribe();
    }

    @Override
    public void itemClick(Object object, final String searchKey) {
        // The instanceof check already rejects null; objects of any other type are ignored.
        if (object != null && object instanceof ConvSearch) {
            ConvSearch data = (ConvSearch) object;
            int count = data.count;
            String address = data.address;
            String nickname = NickNameUtils.getPerson(mContext, data.boxType, address);
            // Example: count 5 opens the per-conversation result list for that address; count 1
            // opens the conversation itself.
            if (count > 1) {
                MessageProxy.g.getUiInterface().goMessageSearchActivity(mContext, data.boxType,
                        address, searchKey, count, nickname, mSearchFrom);
            } else {
                // The message date is passed to each bundle builder under the "loadtime" key.
                long loadTime = data.date;
                // If no boxType bit matches, this empty bundle is still passed to
                // goMessageDetailActivity.
                Bundle bundle = new Bundle();
                // The bits are tested in this order, so a boxType with several bits set, e.g. 9
                // (bits 1 and 8), takes the first matching branch.
                if ((data.boxType & 1) > 0) {
                    // 单聊
                    if (mSearchFrom == 1) {
                        // Recorded only when mSearchFrom is 1, with three label strings passed to
                        // SensorsUtils.
                        SensorsUtils.buryEnterMessagePoint("单聊","消息页","搜索聊天记录");
                    } else if (mSearchFrom == 2) {

                    }

                    HashMap<String, Object> args = new HashMap<>();
                    args.put("loadtime", loadTime);
                    bundle = MessageProxy.g.getServiceInterface().getMessageEditBundle(mContext, address, nickname, args);
                } else if ((data.boxType & 8) > 0) {
                    // 群聊
                    if (mSearchFrom == 1) {
                        // groupType 1, 2 or 3 picks the label set; any other groupType records
                        // nothing.
                        if (data.groupType == 1) {
                            SensorsUtils.buryEnterMessagePoint("普通群聊","消息页","搜索群聊聊天记录");
                        } else if (data.groupType == 2) {
                            SensorsUtils.buryEnterMessagePoint("企业群聊","消息页","搜索企业群聊聊天记录");
                        } else if (data.groupType == 3) {
                            SensorsUtils.buryEnterMessagePoint("党群聊","消息页","搜索党群聊聊天记录");
                        }

                    } else if (mSearchFrom == 2) {

                    }
                    HashMap<String, Object> args = new HashMap<>();
                    args.put("loadtime", loadTime);
                    bundle = MessageProxy.g.getServiceInterface().getGroupBundle(mContext, address, nickname, args);
                } else if ((data.boxType & 0x400) > 0) {
                    //sms
                    HashMap<String, Object> args = new HashMap<>();
                    args.put("loadtime", loadTime);
                    bundle = MessageProxy.g.getServiceInterface().getSMSBundle(mContext, address, nickname, args);
                } else if ((data.boxType & 0x100) > 0) {
                    //pc
                    HashMap<String, Object> args = new HashMap<>();
                    args.put("loadtime", loadTime);
                    bundle = MessageProxy.g.getServiceInterface().getPCBundle(mContext, address, nickname, args);
                }
                // Called for every item with count of 1 or less, whichever branch filled the
                // bundle.
                MessageProxy.g.getUiInterface().goMessageDetailActivity(mContext, bundle);

            }
        }
    }


}
