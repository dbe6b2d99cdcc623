/*
 * Runs a contact-selector search across several sources chosen by bit flags in search_type, and
 * reports the results to an OnSearchListener. Each public search method first cancels the pipeline
 * held in mSubscription and then builds an RxJava chain. The chain has an optional paged
 * enterprise directory request through ErpRequestUtils, then searchAll, which fills one shared
 * SearchResult with local contacts, groups, conversations, features, filtered custom data,
 * platforms and a possible stranger entry. search puts the employees inside the SearchResult it
 * passes to onFinish, while searchAsync and searchEnterprise send employees separately through
 * notifyResult. The listener should be set with setSearchFinishListener before any search starts.
 */
package com.galratec.module_contact.presenters.contactselector;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.chinamobile.app.utils.RxAsyncHelper;
import com.chinamobile.app.yuliao_core.util.NumberUtils;
import com.cmcc.cmrcs.android.data.GlobalSearch;
import com.cmcc.cmrcs.android.data.SearchResult;
import com.cmcc.cmrcs.android.data.contact.data.ContactList;
import com.cmcc.cmrcs.android.data.contact.data.SelectedContactsData;
import com.cmcc.cmrcs.android.data.contact.util.PureSearchContactsUtil;
import com.cmcc.cmrcs.android.data.contact.util.SearchUtility;
import com.cmcc.cmrcs.android.search.MessageSearchImpl;
import com.galratec.module_contact.interfaces.ISearchParam;
import com.ixvono.business.contact.model.PinYin;
import com.ixvono.business.contact.model.PureContact;
import com.ixvono.business.contact.model.SimpleContact;
import com.ixvono.business.http.ErpError;
import com.ixvono.business.http.ErpReqListener;
import com.ixvono.business.http.ErpResult;
import com.ixvono.business.model.ConvSearch;
import com.ixvono.business.model.Employee;
import com.ixvono.business.model.GroupInfo;
import com.ixvono.business.model.OAList;
import com.ixvono.business.model.PlatformInfo;
import com.ixvono.business.util.ErpRequestUtils;
import com.ixvono.common.utils.LogF;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Emitter;
import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Covers raw-type use such as the untyped Comparator in searchMessage.
 */
@SuppressWarnings("unchecked")
public class PresenterSearchAll {

    /**
     * The flags are distinct powers of two, so they can be OR-ed into search_type and tested with
     * a bitwise AND. For example, SEARCH_GROUP | SEARCH_CONTACT is 3, and 3 & SEARCH_CONV is 0, so
     * conversations are skipped. SEARCH_NUll (0) enables no source.
     */
    public static int SEARCH_NUll = 0;
    public static int SEARCH_GROUP = 1;
    public static int SEARCH_CONTACT = 2;
    public static int SEARCH_STRANGER = 4;
    public static int SEARCH_CONV = 8;
    public static int SEARCH_FEATURE = 16;
    public static int SEARCH_GIVEN_DATA = 32; // 搜索指定数据用于过滤
    public static int SEARCH_NORMAL = 64; // 普通的搜索
    public static int SEARCH_SHOW_ENTERPRISE = 128;
    public static int SEARCH_ENTERPRISE = 256;
    public static int SEARCH_PLATFORM = 512;

    /**
     * Page size for enterprise requests; page n starts at offset n * 50, so pageIndex 2 asks for
     * 50 items starting at offset 100.
     */
    public static final int DEFAULT_ITEM_NUM = 50;
    public static final String TAG = "PresenterSearchAll";

    private Context mContext;
    /**
     * Bit set of SEARCH_* flags. Each stage reads it when that stage runs rather than when the
     * search is started.
     */
    private int search_type = SEARCH_NUll;
    private OnSearchListener searchFinishListener;
    /**
     * Supplies the enterprise id that chooses searchMulti over searchAll, and the rule deciding
     * whether the query may become a stranger contact.
     */
    private ISearchParam presenter;
    /**
     * The current search pipeline; every search method unsubscribes it before starting, so the
     * downstream stages of an earlier query stop.
     */
    private Subscription mSubscription;

    /**
     * Created once per presenter and reused for group, feature and platform searches; also
     * returned by getGlobalSearch.
     */
    private GlobalSearch mGlobalSearch;

    public PresenterSearchAll(Context context, int type, ISearchParam presenter) {
        mContext = context;
        search_type = type;
        mGlobalSearch = new GlobalSearch();
        this.presenter = presenter;
    }

    public int getSearchStype() {
        return search_type;
    }

    public void setSearchStype(int type) {
        search_type = type;
    }

    /**
     * onFinish gets the combined SearchResult, notifyResult gets one page of employees from the
     * enterprise request, and onSearchCustomResult supplies the data that SEARCH_GIVEN_DATA
     * filters.
     */
    public interface OnSearchListener {

        void onFinish(SearchResult result, String text);

        /**
         * The default does nothing, so a listener used only with search, which stores employees
         * inside the SearchResult, need not override it.
         */
        default void notifyResult(List<Employee> employees, String text, int pageNo) {
        }

        /**
         * Called by searchAll only when SEARCH_GIVEN_DATA is set; the returned list is filtered
         * against the query text before it becomes the contact list.
         */
        ContactList onSearchCustomResult(String text);
    }

    /**
     * Searches all enabled sources and delivers one SearchResult through onFinish, with the
     * enterprise employee page stored inside it; pageIndex only affects the enterprise request.
     */
    public void search(final String text, final int pageIndex) {
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }

        // Emits one employee list and then completes, so the flatMap in searchAll runs once. The
        // list is null when the enterprise flag is off, when the request fails, or when it
        // succeeds without items.
        Observable<SearchResult> ob = Observable.create(new Action1<Emitter<List<Employee>>>() {
            @Override
            public void call(final Emitter<List<Employee>> emitter) {
                if ((search_type & SEARCH_ENTERPRISE) != 0) {
                    ErpReqListener erpReqListener = new ErpReqListener() {
                        @Override
                        public void onFail(ErpError errCode) {
                            emitter.onNext(null);
                            emitter.onCompleted();
                        }

                        @Override
                        public void onHttpFail(int statusCode) {
                            emitter.onNext(null);
                            emitter.onCompleted();
                        }

                        @Override
                        public void onSuccess(ErpResult erpResult) {
                            if (erpResult.items != null) {
                                emitter.onNext(erpResult.items);
                            } else {
                                emitter.onNext(null);
                            }
                            emitter.onCompleted();
                        }
                    };
                    String enterpriseId = presenter.getEnterpriseId();
                    // A non-empty enterprise id limits the request to that enterprise through
                    // searchMulti; otherwise searchAll queries without one. Both calls use offset
                    // pageIndex * DEFAULT_ITEM_NUM.
                    if (!TextUtils.isEmpty(enterpriseId))
                        ErpRequestUtils.getInstance(mContext).searchMulti("", enterpriseId, "0", text, pageIndex * DEFAULT_ITEM_NUM, DEFAULT_ITEM_NUM, erpReqListener);
                    else
                        ErpRequestUtils.getInstance(mContext).searchAll(text, pageIndex * DEFAULT_ITEM_NUM, DEFAULT_ITEM_NUM, erpReqListener);

                } else {
                    emitter.onNext(null);
                    emitter.onCompleted();
                }
            }
        }, Emitter.BackpressureMode.DROP).observeOn(Schedulers.from(RxAsyncHelper.getCacheThreadPool())).map(new Func1<List<Employee>, SearchResult>() {
            @Override
            public SearchResult call(List<Employee> es) {
                // Wraps the employee list, possibly null, in a fresh SearchResult that searchAll
                // then fills with local results.
                SearchResult sr = new SearchResult();
                sr.setEmployeeList(es);
                return sr;
            }
        });


        // Results are switched to the Android main thread before the listener is called.
        mSubscription = searchAll(ob, text).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<SearchResult>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // An error still produces a callback, with an empty SearchResult, so the caller
                // gets an answer for this query.
                if (searchFinishListener != null) {
                    searchFinishListener.onFinish(new SearchResult(), text);
                }
            }

            @Override
            public void onNext(SearchResult searchResult) {
                if (searchFinishListener != null) {
                    searchFinishListener.onFinish(searchResult, text);
                }
            }
        });
    }

    /**
     * Delivers local results through onFinish without waiting for the network. The enterprise page
     * arrives separately through notifyResult when its request returns. A listener must already be
     * set, because it is called here without a null check.
     */
    public void searchAsync(final String text, final int pageIndex) {
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }

        Observable<SearchResult> ab = Observable.create(new Action1<Emitter<SearchResult>>() {
            @Override
            public void call(final Emitter<SearchResult> searchResultEmitter) {
                //init result and send start
                SearchResult searchResult = new SearchResult();
                // Seeds the chain with an empty SearchResult for searchAll to fill.
                searchResultEmitter.onNext(searchResult);
                searchResultEmitter.onCompleted();
            }
        }, Emitter.BackpressureMode.DROP);

        mSubscription = searchAll(ab, text).observeOn(Schedulers.from(RxAsyncHelper.getCacheThreadPool()))
                .map(new Func1<SearchResult, SearchResult>() {
                    @Override
                    public SearchResult call(SearchResult searchResult) {
                        // This step only starts the request and returns the local result at once.
                        // Its callbacks report through notifyResult with the same text and
                        // pageIndex, so the listener can match the page to its query.
                        if ((search_type & SEARCH_ENTERPRISE) != 0) {
                            ErpReqListener erpReqListener = new ErpReqListener() {
                                @Override
                                public void onFail(ErpError errCode) {
                                    searchFinishListener.notifyResult(null, text, pageIndex);
                                }

                                @Override
                                public void onHttpFail(int statusCode) {
                                    searchFinishListener.notifyResult(null, text, pageIndex);
                                }

                                @Override
                                public void onSuccess(ErpResult erpResult) {
                                    // erpResult.items is passed on as it is, so the listener may
                                    // get null both on failure and on a success without items.
                                    searchFinishListener.notifyResult(erpResult.items, text, pageIndex);
                                }
                            };

                            String enterpriseId = presenter.getEnterpriseId();
                            if (!TextUtils.isEmpty(enterpriseId))
                                ErpRequestUtils.getInstance(mContext).searchMulti("", enterpriseId, "0", text, pageIndex * DEFAULT_ITEM_NUM, DEFAULT_ITEM_NUM, erpReqListener);
                            else
                                ErpRequestUtils.getInstance(mContext).searchAll(text, pageIndex * DEFAULT_ITEM_NUM, DEFAULT_ITEM_NUM, erpReqListener);

                        }
                        return searchResult;
                    }
                }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<SearchResult>() {
                    @Override
                    public void call(SearchResult searchResult) {
                        searchFinishListener.onFinish(searchResult, text);
                    }
                });
    }

    /**
     * Runs only the enterprise request, whatever search_type holds, and reports the page through
     * notifyResult; this method never calls onFinish. The first function returns null and the
     * second ignores its input, so the Rx chain only runs the request and is held in
     * mSubscription.
     */
    public void searchEnterprise(final String text, final int pageIndex) {
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }

        mSubscription = new RxAsyncHelper<>("").runOnMainThread(new Func1<Object, SearchResult>() {
            @Override
            public SearchResult call(Object o) {
                ErpReqListener erpReqListener = new ErpReqListener() {
                    @Override
                    public void onFail(ErpError errCode) {
                        LogF.d("PresenterSearchAllksbk", "searchall endfail: " + System.currentTimeMillis());
                        searchFinishListener.notifyResult(null, text, pageIndex);
                    }

                    @Override
                    public void onHttpFail(int statusCode) {
                        LogF.d("PresenterSearchAllksbk", "searchall endfail: " + System.currentTimeMillis());
                        searchFinishListener.notifyResult(null, text, pageIndex);
                    }

                    @Override
                    public void onSuccess(ErpResult erpResult) {
                        LogF.d("PresenterSearchAllksbk", "searchall end: " + System.currentTimeMillis());
                        searchFinishListener.notifyResult(erpResult.items, text, pageIndex);
                    }
                };
                String enterpriseId = presenter.getEnterpriseId();
                if (!TextUtils.isEmpty(enterpriseId))
                    ErpRequestUtils.getInstance(mContext).searchMulti("", enterpriseId, "0", text, pageIndex * DEFAULT_ITEM_NUM, DEFAULT_ITEM_NUM, erpReqListener);
                else {
                    LogF.d("PresenterSearchAllksbk", "searchall start: " + System.currentTimeMillis());
                    ErpRequestUtils.getInstance(mContext).searchAll(text, pageIndex * DEFAULT_ITEM_NUM, DEFAULT_ITEM_NUM, erpReqListener);
                }
                return null;

            }
        }).runOnMainThread(new Func1<SearchResult, Object>() {
            @Override
            public Object call(SearchResult searchResult) {
                return null;
            }
        }).subscribe();
    }

    /**
     * Adds the local search results to each SearchResult that result emits and returns the chain
     * observed on the cached thread pool. The flatMap waits for the asynchronous local-contact
     * callback. The map then runs the other enabled sources synchronously, one after another, in
     * the order written.
     */
    private Observable<SearchResult> searchAll(final Observable<SearchResult> result, final String text) {
        return result.flatMap(new Func1<SearchResult, Observable<SearchResult>>() {
            @Override
            public Observable<SearchResult> call(final SearchResult searchResult) {
                return Observable.create(new Action1<Emitter<SearchResult>>() {
                    @Override
                    public void call(final Emitter<SearchResult> emitter) {
                        // Local contacts are searched through a callback, so this emitter
                        // completes only when onSearchContacts fires; without SEARCH_CONTACT the
                        // result passes straight through.
                        if ((search_type & SEARCH_CONTACT) != 0) {
                            PureSearchContactsUtil.getInstance().searchLocalContacts(text, new PureSearchContactsUtil.OnSearchContactsListener() {
                                @Override
                                public void onSearchContacts(List<PureContact> contacts) {
                                    ContactList contactSearchList = new ContactList(contacts);
                                    searchResult.setContactSearchList(contactSearchList);
                                    emitter.onNext(searchResult);
                                    emitter.onCompleted();
                                }
                            });
                        } else {
                            emitter.onNext(searchResult);
                            emitter.onCompleted();
                        }
                    }
                }, Emitter.BackpressureMode.DROP);
            }
        }).map(new Func1<SearchResult, SearchResult>() {
            @Override
            public SearchResult call(final SearchResult searchResult) {
                LogF.d("PresenterSearchAllksbk", "searchAll: " + text);
                // t is reset after each enabled source, so each log line shows the time of that
                // source alone. For example, if groups take 40 ms and conversations take 120 ms,
                // the two logs show 40 and 120.
                long t = System.currentTimeMillis();
                if ((search_type & SEARCH_GROUP) != 0) {
                    ArrayList<GroupInfo> gs = mGlobalSearch.searchGroupChat(mContext, text);
                    searchResult.setGroupSearchList(gs);
                    LogF.d("PresenterSearchAllksbk performance", "searchAll:SEARCH_GROUP: " + (System.currentTimeMillis() - t));
                    t = System.currentTimeMillis();
                }
                if ((search_type & SEARCH_CONV) != 0) {
                    ArrayList<ConvSearch> conv = searchMessage(text);
                    searchResult.setConvSearchList(conv);
                    LogF.d("PresenterSearchAllksbk performance", "searchAll:SEARCH_CONV: " + (System.currentTimeMillis() - t));
                    t = System.currentTimeMillis();
                }
                if ((search_type & SEARCH_FEATURE) != 0) {
                    ArrayList<OAList> fs = mGlobalSearch.searchFunction(mContext, text);
                    searchResult.setFunctionList(fs);
                    LogF.d("PresenterSearchAllksbk performance", "searchAll:SEARCH_FEATURE: " + (System.currentTimeMillis() - t));
                    t = System.currentTimeMillis();
                }
                // Replaces any contact list set by the SEARCH_CONTACT step above, and is skipped
                // when no listener is set; a null text is searched as an empty string.
                if ((search_type & SEARCH_GIVEN_DATA) != 0 && searchFinishListener != null) {
                    ContactList cl = searchFinishListener.onSearchCustomResult(text);
                    cl = SearchUtility.searchContactAdvanced(mContext, text != null ? text.toString() : "", cl, true);
                    searchResult.setContactSearchList(cl);
                    LogF.d("PresenterSearchAllksbk performance", "searchAll:SEARCH_GIVEN_DATA: " + (System.currentTimeMillis() - t));
                    t = System.currentTimeMillis();
                }

                if ((search_type & SEARCH_PLATFORM) != 0) {
                    ArrayList<PlatformInfo> platformInfos = mGlobalSearch.searchPlatform(mContext, text);
                    searchResult.setPlatformInfos(platformInfos);
                    LogF.d("PresenterSearchAllksbk performance", "searchAll:SEARCH_PLATFORM: " + (System.currentTimeMillis() - t));
                    t = System.currentTimeMillis();
                }
                if ((search_type & SEARCH_NORMAL) != 0) {
                }
                // Comes last because it checks that searchResult.size() is 0 after every other
                // source has been added. A stranger entry is offered only when nothing else
                // matched and the presenter's rule accepts the text.
                if ((search_type & SEARCH_STRANGER) != 0 && searchResult.size() == 0) {
                    boolean isMatchRule = (presenter != null && presenter.isMatchStrangerRule(text));
                    if(isMatchRule) {
                        // The stranger keeps the raw text as its name, while its number and pinyin
                        // use the dialable form with country code.
                        String plainNumber = NumberUtils.getDialablePhoneWithCountryCode(text);
                        SimpleContact strangerContact = new SimpleContact();
                        strangerContact.setPinyin(PinYin.buildPinYin(plainNumber));
                        strangerContact.setNumber(plainNumber);
                        strangerContact.setName(text);
                        // isUnknown is set to whether this contact is already among the selected
                        // contacts.
                        boolean isContain = SelectedContactsData.getInstance().isContain(strangerContact);
                        if(isContain){
                            strangerContact.setIsUnknown(true);
                        }else{
                            strangerContact.setIsUnknown(false);
                        }

                        searchResult.setStrangerContact(strangerContact);
                    }
                    LogF.d("PresenterSearchAllksbk performance", "searchAll:SEARCH_STRANGER: " + (System.currentTimeMillis() - t));
                    t = System.currentTimeMillis();
                }
                return searchResult;
            }
        }).observeOn(Schedulers.from(RxAsyncHelper.getCacheThreadPool()));
    }

    /**
     * Searches messages for text and collapses the matching rows into one ConvSearch per number,
     * newest first. Rows are grouped by NumberUtils.getMinMatchNumber(address), so addresses that
     * reduce to the same key are merged. A null cursor gives an empty list.
     */
    private ArrayList<ConvSearch> searchMessage(String text) {
        long t = System.currentTimeMillis();
        Cursor cursor = new MessageSearchImpl().search(mContext, text);
        LogF.d("PresenterSearchAllperformance", "searchMessage: search : " + (System.currentTimeMillis() - t));
        t = System.currentTimeMillis();

        Map<String, ConvSearch> convSearchMap = new HashMap<String, ConvSearch>();
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) do {
                    String address = cursor.getString(cursor.getColumnIndex("address"));
                    String person = cursor.getString(cursor.getColumnIndex("person"));
                    long date = cursor.getLong(cursor.getColumnIndex("date"));
                    String body = cursor.getString(cursor.getColumnIndex("body"));
                    int boxType = cursor.getInt(cursor.getColumnIndex("box_type"));
                    int count = cursor.getInt(cursor.getColumnIndex("count"));
                    long threadId = cursor.getLong(cursor.getColumnIndex("thread_id"));
                    ConvSearch cs = new ConvSearch(14,address, body, boxType, count, date,1, person);
                    cs.setThread_id(threadId);
                    // Merging example: two rows for one key, one with date 100 and count 3 and one
                    // with date 200 and count 2, become one entry with date 200, the newer row's
                    // body and box type, and count 5.
                    String number = NumberUtils.getMinMatchNumber(address);
                    ConvSearch source = convSearchMap.get(number);
                    if (source != null) {
                        // update
                        if (cs.date > source.date) {
                            source.date = cs.date;
                            source.body = cs.body;
                            source.boxType = cs.boxType;
                        }
                        source.count += cs.count;
                        // A negative thread id on the kept entry is replaced by the incoming row's
                        // id; a non-negative one stays.
                        source.setThread_id(source.thread_id<0 ? cs.thread_id : source.thread_id);
                    } else {
                        // insert
                        convSearchMap.put(number, cs);
                    }
                } while (cursor.moveToNext());
            } finally {
                // Closing in finally releases the cursor even if a column read throws.
                cursor.close();
            }
        }
        LogF.d("PresenterSearchAllperformance", "searchMessage: transform : " + (System.currentTimeMillis() - t));
        t = System.currentTimeMillis();

        ArrayList<ConvSearch> list = new ArrayList<>(convSearchMap.values());
        // Sorts by date, newest first: an older lhs returns 1 and moves after rhs, so dates 100
        // and 200 end up ordered 200, 100.
        Collections.sort(list, new Comparator() {
            @Override
            public int compare(Object lhs, Object rhs) {
                ConvSearch lcs = (ConvSearch) lhs,
                        rcs = (ConvSearch) rhs;
                if (lcs.date < rcs.date) return 1;
                else if (rcs.date == lcs.date) return 0;
                return -1;

            }
        });
        LogF.d("PresenterSearchAllperformance", "searchMessage: sort : " + (System.currentTimeMillis() - t));
        return list;
    }

    /**
     * Used by every search method; the callbacks read this field when they fire, so replacing it
     * during a search sends pending results to the new listener.
     */
    public void setSearchFinishListener(OnSearchListener listener) {
        searchFinishListener = listener;
    }

    /**
     * Returns the same GlobalSearch instance that searchAll uses.
     */
    public GlobalSearch getGlobalSearch() {
        return mGlobalSearch;
    }
}
