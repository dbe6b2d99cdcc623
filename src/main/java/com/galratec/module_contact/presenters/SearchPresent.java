/*
 * Drives a search screen: keywords go to a PresenterSearchAll, its results come back to the view,
 * and taps on result items open the matching screen. The constructor wires a finish listener that
 * sends full results to mView.refresh and employee pages to mView.refreshEmploy. It also registers
 * this object with ContactsCache, so release() must be called to unregister it. search() stores
 * the keyword and restarts at page 0, and searchMore() only pages further when given that same
 * keyword. itemClick() dispatches on the runtime type of the tapped item, records analytics, and
 * builds the bundle or intent for the target screen.
 */
package com.galratec.module_contact.presenters;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.chinamobile.app.yuliao_core.util.NumberUtils;
import com.cmcc.cmrcs.android.data.SearchResult;
import com.cmcc.cmrcs.android.data.contact.data.ContactCacheLoader;
import com.cmcc.cmrcs.android.data.contact.data.ContactList;
import com.cmcc.cmrcs.android.data.contact.data.ContactsCache;
import com.cmcc.cmrcs.android.ui.utils.NickNameUtils;
import com.cmcc.cmrcs.android.ui.utils.SensorsUtils;
import com.galratec.module_contact.activitys.ContactDetailActivity;
import com.galratec.module_contact.contracts.SearchContract;
import com.galratec.module_contact.interfaces.ISearchParam;
import com.galratec.module_contact.presenters.contactselector.PresenterSearchAll;
import com.ixvono.business.contact.model.SimpleContact;
import com.ixvono.business.model.ConvSearch;
import com.ixvono.business.model.Employee;
import com.ixvono.business.model.GroupInfo;
import com.ixvono.business.model.OAList;
import com.ixvono.business.model.PlatformInfo;
import com.ixvono.common.utils.LogF;
import com.fendarel.module.proxys.modulecontact.ContactProxy;
import com.fendarel.module.proxys.modulemessage.MessageProxy;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;

/**
 * Acts as both the screen's presenter and a phone-contact change listener on the shared
 * ContactsCache.
 */
public class SearchPresent implements SearchContract.IPresenter, ContactCacheLoader.OnChangePhoneContactListener {
    protected Context mContext;
    private SearchContract.IView mView;
    public static final String TAG = "SearchPresent";
    private String keyword;
    /**
     * Zero-based page index: search() resets it to 0 and each accepted searchMore() call raises it
     * by one.
     */
    private int searchPage;
    private PresenterSearchAll presenterSearchAll;
    /**
     * Caller origin: only 1 records Sensors entry points in itemClick, and only 2 changes the mode
     * passed to the mail OA list (any other value passes 1).
     */
    private int searchFrom;

    public SearchPresent(Context mContext, SearchContract.IView view, int searchType, int fromWhere) {
        this.mContext = mContext;
        mView = view;
        searchFrom = fromWhere;
        // Search parameters give an empty enterprise ID and judge stranger keys with
        // NumberUtils.isConformNumber and fixed flags.
        presenterSearchAll = new PresenterSearchAll(mContext, searchType, new ISearchParam() {
            @Override
            public String getEnterpriseId() {
                return "";
            }

            @Override
            public boolean isMatchStrangerRule(String key) {
                return NumberUtils.isConformNumber(key, true, true, true, false);
            }
        });
        // Paired with the removal in release(); without that call the cache keeps a reference to
        // this presenter and its Context.
        ContactsCache.getInstance().addOnChangePhoneContactListener(this);
        presenterSearchAll.setSearchFinishListener(new PresenterSearchAll.OnSearchListener() {
            @Override
            public void onFinish(SearchResult result, String keyword) {
                mView.refresh(result, keyword);
            }

            @Override
            public ContactList onSearchCustomResult(String keyword) {
                // Supplies no custom contact list for any keyword.
                return null;
            }

            @Override
            public void notifyResult(List<Employee> employees, String keyword, int page) {
                LogF.d("SearchPresentksbk", "notifyResult: " + keyword);
                // The view's third argument is how many matches were left out, not the page
                // number. The server sends pages of DEFAULT_ITEM_NUM: a full page means more
                // may follow (at most one more page is announced), a short page means none.
                int restCount = employees != null && employees.size() >= PresenterSearchAll.DEFAULT_ITEM_NUM
                        ? PresenterSearchAll.DEFAULT_ITEM_NUM : 0;
                mView.refreshEmploy(employees, keyword, restCount);
            }
        });
    }

    @Override
    public void setSearchType(int search_type) {
        // Passes the new type straight to the delegate; this presenter keeps no copy of it.
        presenterSearchAll.setSearchStype(search_type);
    }

    /**
     * Does nothing, because this presenter holds no cached results of its own.
     */
    @Override
    public void clearLastSearchCache() {

    }

    /**
     * Contact changes are received but ignored, so the results on screen are not re-run here when
     * the phone book changes.
     */
    @Override
    public void onChangePhoneContact() {

    }

    @Override
    public void release() {
        ContactsCache.getInstance().removeOnChangePhoneContactListener(this);
    }

    @Override
    public void search(String key) {
        this.keyword = key;
        // The first page goes through searchAsync, while later pages go through searchEnterprise,
        // so only enterprise results are paged.
        searchPage = 0;
        presenterSearchAll.searchAsync(key, searchPage);
    }

    @Override
    public void searchMore(String key) {
        // Before any search() call the stored keyword is null, so a non-null key never matches. A
        // key that differs from the last search is silently dropped rather than starting a new
        // paging run.
        if (key.equals(this.keyword)) {
            searchPage++;
            presenterSearchAll.searchEnterprise(key, searchPage);
        }
    }

    /**
     * 界面item 处理
     *
     * @param object
     */
    @Override
    public void itemClick(Object object, String searchKey) {
        // A null tap is ignored; the branches below test types in order, and an object matching
        // none of them does nothing.
        if (object == null) {
            return;
        }
        if (object instanceof ConvSearch) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("ref", "消息-聊天记录");
            MobclickAgent.onEvent(this.mContext, "Search_click", map);
            ConvSearch convSearch = (ConvSearch) object;
            int count = convSearch.count;
            String address;
            // Only the exact value 8 keeps the raw address; every other box type, even one with
            // bit 8 set, is normalized through getNumForStore.
            if (convSearch.boxType != 8) {
                address = NumberUtils.getNumForStore(convSearch.address);
            } else {
                address = convSearch.address;
            }
            String title = convSearch.getPerson();
            // When the item has no stored person name, the title is resolved from the box type and
            // address.
            if (TextUtils.isEmpty(title)) {
                title = NickNameUtils.getPerson(mContext, convSearch.boxType, address);
            }
            // With several matching messages, the message search list opens with the count. A
            // single match opens the conversation directly, using its date as loadtime so the view
            // can load from that message.
            if (count > 1) {
                MessageProxy.g.getUiInterface().goMessageSearchActivity(mContext, convSearch.boxType, address, searchKey, count, title, searchFrom);
            } else {
                long loadtime = convSearch.date;
                Bundle bundle = new Bundle();
                // Bits are tested in the order 1, 8, 0x400, 0x100, and the first match wins:
                // boxType 9 (1|8) takes this single-chat branch, not the group one. If no bit
                // matches, the empty Bundle created above is still passed to
                // goMessageDetailActivity.
                if ((convSearch.boxType & 1) > 0) {
                    if (searchFrom == 1) {
                        SensorsUtils.buryEnterMessagePoint("单聊", "消息页", "搜索聊天记录");
                    } else if (searchFrom == 2) {
                    }
                    // The "@pc" address gets a PC bundle instead of a message-edit bundle, and no
                    // thread_id.
                    if (address.equals("@pc")) {
                        HashMap<String, Object> args = new HashMap<String, Object>();
                        args.put("loadtime", loadtime);
                        bundle = MessageProxy.g.getServiceInterface().getPCBundle(mContext, address, title, args);
                    } else {
                        HashMap<String, Object> args = new HashMap<String, Object>();
                        args.put("loadtime", loadtime);
                        bundle = MessageProxy.g.getServiceInterface().getMessageEditBundle(mContext, address, title, args);
                        // thread_id is added after the service builds the bundle, so it sits
                        // alongside the service's own extras.
                        bundle.putLong("thread_id", convSearch.thread_id);
                    }
                } else if ((convSearch.boxType & 8) > 0) {
                    if (searchFrom == 1) {
                        // 1：普通群聊；2：企业群聊；3：党群聊
                        if (convSearch.groupType == 1) {
                            SensorsUtils.buryEnterMessagePoint("普通群聊", "消息页", "搜索群聊聊天记录");
                        } else if (convSearch.groupType == 2) {
                            SensorsUtils.buryEnterMessagePoint("企业群聊", "消息页", "搜索企业群聊聊天记录");
                        } else if (convSearch.groupType == 3) {
                            SensorsUtils.buryEnterMessagePoint("党群聊", "消息页", "搜索党群聊聊天记录");
                        }
                    } else if (searchFrom == 2) {
                    }
                    HashMap<String, Object> args = new HashMap<String, Object>();
                    args.put("loadtime", loadtime);
                    bundle = MessageProxy.g.getServiceInterface().getGroupBundle(mContext, address, title, args);
                } else if ((convSearch.boxType & 0x400) > 0) {
                    HashMap<String, Object> args = new HashMap<String, Object>();
                    args.put("loadtime", loadtime);
                    bundle = MessageProxy.g.getServiceInterface().getMessageEditBundle(mContext, address, title, args);
                    bundle.putLong("thread_id", convSearch.thread_id);
                } else if ((convSearch.boxType & 0x100) > 0) {
                    HashMap<String, Object> args = new HashMap<String, Object>();
                    args.put("loadtime", loadtime);
                    bundle = MessageProxy.g.getServiceInterface().getPCBundle(mContext, address, title, args);
                }
                MessageProxy.g.getUiInterface().goMessageDetailActivity(mContext, bundle);
            }
        } else if (object instanceof SimpleContact) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("ref", "消息-本地联系人");
            MobclickAgent.onEvent(this.mContext, "Search_click", map);
            SimpleContact simpleContact = (SimpleContact) object;
            Bundle bundle = new Bundle();
            bundle.putString("address", simpleContact.getNumber());
            bundle.putString("person", simpleContact.getName());
            // The detail screen gets the SimpleContact object itself and mode 0; the
            // address/person bundle above is not handed on.
            ContactDetailActivity.show(mContext, simpleContact, 0);
        } else if (object instanceof GroupInfo) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("ref", "消息-群聊");
            MobclickAgent.onEvent(this.mContext, "Search_click", map);
            GroupInfo groupInfo = (GroupInfo) object;
            HashMap<String, Object> args = new HashMap<String, Object>();
            // The group type travels to the bundle as "grouptype"; below, 2 and 3 pick their own
            // analytics labels and every other type counts as an ordinary group.
            args.put("grouptype", groupInfo.getType());
            Bundle bundle = MessageProxy.g.getServiceInterface().getGroupBundle(mContext, groupInfo.getAddress(), groupInfo.getPerson(), args);
            if (groupInfo.getType() == 2) {
                if (searchFrom == 1) {
                    SensorsUtils.buryEnterMessagePoint("企业群聊", "消息页", "搜索企业群聊");
                } else if (searchFrom == 2) {
                }
            } else if (groupInfo.getType() == 3) {
                if (searchFrom == 1) {
                    SensorsUtils.buryEnterMessagePoint("党群聊", "消息页", "搜索党群聊");
                } else if (searchFrom == 2) {
                }
            } else {
                if (searchFrom == 1) {
                    SensorsUtils.buryEnterMessagePoint("普通群聊", "消息页", "搜索群聊");
                } else if (searchFrom == 2) {
                }
            }
            MessageProxy.g.getUiInterface().goMessageDetailActivity(mContext, bundle);
        } else if (object instanceof PlatformInfo) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("ref", "消息-公众号");
            MobclickAgent.onEvent(this.mContext, "Search_click", map);
            if (searchFrom == 1) {
                SensorsUtils.buryEnterMessagePoint("公众号", "消息页", "搜索公众号");
            } else if (searchFrom == 2) {
            }
            PlatformInfo platformInfo = (PlatformInfo) object;
            // Public accounts are opened with an explicit action intent carrying the bundle, not
            // through goMessageDetailActivity, and they pass an empty string and null for the
            // remaining arguments.
            Bundle bundle = MessageProxy.g.getServiceInterface().getPublicAccountBundle(mContext, platformInfo.getPa_uuid(), platformInfo.getName(), "", null);
            Intent intent = new Intent("andFetion.intent.action.MESSAGEDETAIL");
            intent.putExtras(bundle);
            this.mContext.startActivity(intent);
        } else if (object instanceof OAList) {
            OAList oa = (OAList) object;
            int boxtype = oa.getType();
            // OA entries are routed by exact type: 256, 4096, 32768 or 16384, and 65536. Any other
            // type does nothing.
            if (boxtype == 256) {
                if (searchFrom == 1) {
                    SensorsUtils.buryEnterMessagePoint("我的电脑", "消息页", "搜索我的电脑");
                } else if (searchFrom == 2) {
                }
                Bundle bundle = MessageProxy.g.getServiceInterface().getPCBundle(mContext, oa.getAddress(), oa.getPerson(), null);
                MessageProxy.g.getUiInterface().goMessageDetailActivity(mContext, bundle);
            } else if (boxtype == 4096) {
                MessageProxy.g.getUiInterface().goMailMsgListActivity(mContext);
            } else if (boxtype == 32768 || boxtype == 16384) {
                // The last argument maps searchFrom 2 to 2 and every other origin to 1.
                MessageProxy.g.getUiInterface().goMailOAMsgListActivity(mContext, oa.getAddress(), oa.getType(), searchFrom == 2 ? 2 : 1);
            } else if (boxtype == 65536) {
                if (searchFrom == 1) {
                    SensorsUtils.buryEnterMessagePoint("行业消息", "消息页", "搜索-功能");
                } else if (searchFrom == 2) {
                }
                // The box type is put under both "box_type" and "boxtype", so the target can read
                // either key.
                Intent intent = MessageProxy.g.getServiceInterface().getIntentToActivity(mContext, 7);
                intent.putExtra("address", oa.getAddress());
                intent.putExtra("send_address", ((OAList) object).getSendAddress());
                intent.putExtra("box_type", oa.getType());
                intent.putExtra("boxtype", oa.getType());
                this.mContext.startActivity(intent);
            }

        } else if (object instanceof Employee) {
            // Employees found in the enterprise search open their detail screen through the
            // contact module proxy with mode 1.
            ContactProxy.g.getUiInterface().getContactDetailActivityUI().showForEmployee(mContext, (Employee) object, 1);
        }

    }

    /**
     * Gives subclasses the view passed to the constructor.
     */
    protected SearchContract.IView getView() {
        return mView;
    }


}
