/*
 * Loads call records for a list screen and deletes them, and every read or delete first asks the
 * view for permissions, then acts in the listener callbacks. With READ_CALL_LOG granted, reads
 * come from the system call log through SystemCalllogDao and then CallProxy. When it is denied,
 * reads come from VoiceCallLogDao, filtered on three call manner values. Each read runs a query on
 * a worker thread and hands the list to mView.loadData on the main thread. Both read paths share
 * mFirstLoaded: the first pass runs a query with a "30" argument or limit, and its callback starts
 * a second pass without it.
 */
package com.galratec.module_call.ui.callrecords.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;

import com.chinamobile.app.utils.RxAsyncHelper;
import com.cmcc.cmrcs.android.data.contact.data.ContactAccessor;
import com.cmcc.cmrcs.android.ui.MyApplication;
import com.cmcc.cmrcs.android.ui.activities.BaseActivity;
import com.cmcc.cmrcs.android.ui.dialogs.PermissionDeniedDialog;
import com.cmcc.cmrcs.android.ui.logic.common.UIObserverManager;
import com.cmcc.cmrcs.android.ui.utils.AndMultiNumberManager;
import com.cmcc.cmrcs.android.widget.BaseToast;
import com.galratec.module_call.R;
import com.galratec.module_call.dao.SystemCalllogDao;
import com.galratec.module_call.dao.VoiceCallLogDao;
import com.galratec.module_call.utils.CallRecordsPandonUtil;
import com.ixvono.business.model.VoiceCallLog;
import com.ixvono.common.utils.LogF;
import com.fendarel.module.proxys.modulecall.CallProxy;

import java.util.List;

import rx.functions.Func1;

public class CallRecordsListPresenter implements ICallListPresenter {
    private ICallListView mView;
    private Context mContext;
    private boolean mDestoryed;
    /**
     * True until a first pass reaches its main-thread callback. getRecordsData and
     * getAllVoiceCallLogsWithoutPermission both read it, so once either has finished its first
     * pass, the other goes straight to the full query.
     */
    private boolean mFirstLoaded = true;
    /**
     * Starts true and is cleared once getRecordsDataForFirst has delivered, whether or not it
     * found any records.
     */
    private boolean mPreLoaded = true;
    private AndMultiNumberManager mAndMultiNumberManager;
    /**
     * Holds the getRecordsDataForFirst result. A null or empty result leaves an earlier list in
     * place.
     */
    private List<VoiceCallLog> mFirstVoiceCallLogList;
    private UIObserverManager mUIObserverManager;

    /**
     * Permission set for reads; denying it switches reads to the app's own call log store.
     */
    private static final String[] READ_CALL_LOG = {Manifest.permission.READ_CALL_LOG};
    /**
     * Permission set for deletion; every entry must be granted before anything is deleted.
     */
    private static final String[] DELETE_PERMISSION = {
        /*通话记录权限*/
        Manifest.permission.WRITE_CALL_LOG,
        Manifest.permission.READ_CALL_LOG,
        /*联系人权限*/
        Manifest.permission.WRITE_CONTACTS,
        Manifest.permission.READ_CONTACTS,
    };

    /**
     * Blocks construction without a view; any call, reflective ones included, throws.
     */
    private CallRecordsListPresenter() {
        throw new AssertionError();
    }

    /**
     * The context serves string lookups; the view handles permission requests, data delivery and
     * the Activity for dialogs.
     */
    public CallRecordsListPresenter(Context context, ICallListView iCallsListView) {
        mView = iCallsListView;
        mContext = context;
        mAndMultiNumberManager = AndMultiNumberManager.getInstance();
    }

    @Override
    public void getAndMultiNumbersData() {
    }

    @Override
    public void getRecordsData() {
        // This method is re-entered once from its own main-thread callback, so permission is asked
        // again for the second, full pass.
        mView.requestPermissions(new BaseActivity.OnPermissionResultListener() {
            @Override
            public void onAllGranted() {
                new RxAsyncHelper<>("").runInThread(new Func1<String, List<VoiceCallLog>>() {
                    @Override
                    public List<VoiceCallLog> call(String str) {
                        List<VoiceCallLog> voices;
                        // The first pass queries the system call log with (null, "30"); later
                        // passes go through getAllVoiceCallLogs.
                        if (mFirstLoaded) {
                            voices = SystemCalllogDao.getInstance(MyApplication.getAppContext()).getAllCallLogByTimestamp(null, "30");
                        } else {
                            voices = getAllVoiceCallLogs();
                        }
                        // Pandon info is preloaded on the worker thread before the list reaches
                        // the view. The flag passed is false on the first pass and true
                        // afterwards.
                        CallRecordsPandonUtil.preLoadPandonInfo(voices, !mFirstLoaded);
                        return voices;

                    }
                }).runOnMainThread(new Func1<List<VoiceCallLog>, Object>() {
                    @Override
                    public Object call(List<VoiceCallLog> voiceCallLogs) {
                        mView.loadData(voiceCallLogs);
                        // Clearing the flag before re-calling limits the chain to two passes. For
                        // example, the first call loads the "30" query and sets mFirstLoaded to
                        // false; the second call then loads all logs and stops here.
                        if (mFirstLoaded) {
                            mFirstLoaded = false;
                            getRecordsData();
                        }
                        return null;
                    }
                }).subscribe();
            }

            @Override
            public void onAnyDenied(String[] eachDenied) {
                super.onAnyDenied(eachDenied);
                // Falls back to the records the app stored itself. This path joins the same
                // two-pass chain through mFirstLoaded.
                getAllVoiceCallLogsWithoutPermission();
            }

            @Override
            public void onAlwaysDenied(String[] eachDenied) {
                super.onAlwaysDenied(eachDenied);
                // With no denied permission there is nothing to explain, so no dialog is shown.
                if (eachDenied==null ||eachDenied.length==0){
                    return ;
                }
                try {
                    String strTips = "";
                    // The read-records tip is chosen only when READ_CALL_LOG is the first denied
                    // entry.
                    if (Manifest.permission.READ_CALL_LOG.equals(eachDenied[0])) {
                        strTips = mContext.getString(R.string.need_read_records_permission);
                    }
                    // The view's context is cast to Activity for the dialog. Any exception here,
                    // the cast included, is caught and only logged.
                    PermissionDeniedDialog mPermissionDeniedDialog = new PermissionDeniedDialog((Activity) mView.getIContext(),
                            strTips);
                    mPermissionDeniedDialog.show();
                } catch (Exception e) {
                    LogF.i("CallRecordsListPresenter","通话记录权限问题"+e.toString());
                }
            }
        }, READ_CALL_LOG);
    }

    /**
     * 获取全部通话记录
     **/
    private List<VoiceCallLog> getAllVoiceCallLogs() {
        // Runs on the RxAsyncHelper worker thread. After fetching the list it also calls
        // ContactAccessor.loadCallLogs with -1, then returns the list.
        List<VoiceCallLog> voices = CallProxy.g.getServiceInterface().getAllVoiceCallLogByTimestamp(MyApplication.getAppContext(), null);
        ContactAccessor.loadCallLogs(mView.getIContext(), -1);
        return voices;
    }

    /**
     * 获取本地没有权限的通话记录
     **/
    private void getAllVoiceCallLogsWithoutPermission() {
        // Follows the same two-pass shape as getRecordsData, but without a permission request. The
        // first pass is limited to 30 rows, then the full selection runs over the same three call
        // manner values.
        new RxAsyncHelper<>("").runInThread(new Func1<String, List<VoiceCallLog>>() {
            @Override
            public List<VoiceCallLog> call(String str) {
                List<VoiceCallLog> voices;
                if (mFirstLoaded) {
                    int limit = 30;
                    voices = VoiceCallLogDao.getInstance(MyApplication.getAppContext()).getAllVoiceLogBySelection(
                            "callmanner = ? OR callmanner = ? OR callmanner = ?", new String[]{"0", "3", "4"}, limit);
                } else {
                    voices = VoiceCallLogDao.getInstance(MyApplication.getAppContext()).getAllVoiceLogBySelection(
                            "callmanner = ? OR callmanner = ? OR callmanner = ?", new String[]{"0", "3", "4"});
                }
                return voices;
            }
        }).runOnMainThread(new Func1<List<VoiceCallLog>, Object>() {
            @Override
            public Object call(List<VoiceCallLog> voiceCallLogs) {
                mView.loadData(voiceCallLogs);
                if (mFirstLoaded) {
                    mFirstLoaded = false;
                    // Starts the second, unlimited pass; mFirstLoaded is already false, so the
                    // chain ends after it.
                    getAllVoiceCallLogsWithoutPermission();
                }
                return null;
            }
        }).subscribe();
    }

    @Override
    public void delete(final List<VoiceCallLog> voiceCallLogList) {
        mView.requestPermissions(new BaseActivity.OnPermissionResultListener() {
            @Override
            public void onAllGranted() {
                // Expects a non-empty list. The first entry's call manner alone decides between
                // batch delete (manner 1) and deleteVoiceLog for the whole list.
                if (1 == voiceCallLogList.get(0).getCallManner()) {
                    CallProxy.g.getServiceInterface().batchDeleteVoiceCallLog(MyApplication.getAppContext(), voiceCallLogList);
                } else {
                    CallProxy.g.getServiceInterface().deleteVoiceLog(MyApplication.getAppContext(), voiceCallLogList);
                }
            }

            @Override
            public void onAnyDenied(String[] eachDenied) {
                // A one-time denial only shows a toast; nothing is deleted.
                BaseToast.makeText(mView.getIContext(), R.string.need_delete_records_permission, 1).show();
            }

            @Override
            public void onAlwaysDenied(String[] eachDenied) {
                super.onAlwaysDenied(eachDenied);
                String text = mContext.getString(R.string.need_delete_records_permission);
                // A permanent denial shows a dialog with the delete-permission tip.
                PermissionDeniedDialog mPermissionDeniedDialog = new PermissionDeniedDialog((Activity) mView.getIContext(),
                        text);
                mPermissionDeniedDialog.show();
            }
        }, DELETE_PERMISSION);
    }

    @Override
    public void getRecordsDataForFirst() {
        // Preloads the first batch without touching the view or mFirstLoaded. Results land in
        // mFirstVoiceCallLogList and mPreLoaded is cleared.
        mView.requestPermissions(new BaseActivity.OnPermissionResultListener() {
            @Override
            public void onAllGranted() {
                new RxAsyncHelper<>("").runInThread(new Func1<String, List<VoiceCallLog>>() {
                    @Override
                    public List<VoiceCallLog> call(String str) {
                        List<VoiceCallLog> voices;
                        voices = SystemCalllogDao.getInstance(MyApplication.getAppContext()).getAllCallLogByTimestamp(null, "30");
                        return voices;

                    }
                }).runOnMainThread(new Func1<List<VoiceCallLog>, Object>() {
                    @Override
                    public Object call(List<VoiceCallLog> voiceCallLogs) {
                        // Cleared even when the query returned nothing, so this marks completion,
                        // not success.
                        mPreLoaded = false;
                        if (voiceCallLogs != null && voiceCallLogs.size() > 0) {
                            mFirstVoiceCallLogList = voiceCallLogs;
                        }
                        return null;
                    }
                }).subscribe();
            }

            @Override
            public void onAnyDenied(String[] eachDenied) {
                // On denial, runs the same 30-row VoiceCallLogDao query as the first fallback
                // pass.
                new RxAsyncHelper<>("").runInThread(new Func1<String, List<VoiceCallLog>>() {
                    @Override
                    public List<VoiceCallLog> call(String str) {
                        List<VoiceCallLog> voices;
                        int limit = 30;
                        voices = VoiceCallLogDao.getInstance(MyApplication.getAppContext()).getAllVoiceLogBySelection(
                                "callmanner = ? OR callmanner = ? OR callmanner = ?", new String[]{"0", "3", "4"}, limit);
                        return voices;
                    }
                }).runOnMainThread(new Func1<List<VoiceCallLog>, Object>() {
                    @Override
                    public Object call(List<VoiceCallLog> voiceCallLogs) {
                        mPreLoaded = false;
                        if (voiceCallLogs != null && voiceCallLogs.size() > 0) {
                            mFirstVoiceCallLogList = voiceCallLogs;
                        }
                        return null;
                    }
                }).subscribe();
            }

            @Override
            public void onAlwaysDenied(String[] eachDenied) {
                // Takes the same dialog path as getRecordsData, but without calling the superclass
                // handler first.
                if (eachDenied==null ||eachDenied.length==0){
                    return ;
                }
                try {
                    String strTips = "";
                    if (Manifest.permission.READ_CALL_LOG.equals(eachDenied[0])) {
                        strTips = mContext.getString(R.string.need_read_records_permission);
                    }
                    PermissionDeniedDialog mPermissionDeniedDialog = new PermissionDeniedDialog((Activity) mView.getIContext(),
                            strTips);
                    mPermissionDeniedDialog.show();
                } catch (Exception e) {
                    LogF.i("CallRecordsListPresenter","通话记录权限问题"+e.toString());
                }
            }
        }, READ_CALL_LOG);
    }

    @Override
    public void start() {
    }

    @Override
    public void onDestroy() {
        mDestoryed = true;
    }

}
