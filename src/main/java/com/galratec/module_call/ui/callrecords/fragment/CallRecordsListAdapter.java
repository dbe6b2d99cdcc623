/*
 * Feeds a RecyclerView of call records grouped into lists of VoiceCallLog entries, shown as a
 * header row, one row per group and a footer row. Each row takes what it shows from the first
 * entry of its group, and bound positions map to group indexes by subtracting headerCount. A row's
 * name and second line come from the local contacts cache when it has the number; otherwise a
 * lookup runs asynchronously, and its callback is dropped if the holder has since been rebound.
 * Font scaling is stored once and applied to each row as it is bound. requestDuration fetches the
 * multi-party call duration and refreshes only the header on the main thread.
 */
package com.galratec.module_call.ui.callrecords.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chinamobile.app.utils.AndroidUtil;
import com.chinamobile.app.yuliao_core.util.NumberUtils;
import com.cmcc.cmrcs.android.data.contact.data.ContactsCache;
import com.cmcc.cmrcs.android.data.contact.util.ContactPandorasBoxUtil;
import com.cmcc.cmrcs.android.ui.callback.MultiCallQueryListener;
import com.cmcc.cmrcs.android.ui.utils.CallRecordsUtils;
import com.cmcc.cmrcs.android.ui.utils.PhoneUtils;
import com.galratec.module_call.R;
import com.galratec.module_call.utils.CallRecordsPandonUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.ixvono.business.contact.model.ContactPandorasBox;
import com.ixvono.business.contact.model.SimpleContact;
import com.ixvono.business.model.VoiceCallLog;
import com.ixvono.common.utils.LogF;
import com.ixvono.common.utils.SystemUtil;
import com.ixvono.common.utils.Threads.HandlerThreadFactory;
import com.fendarel.module.proxys.moduleaboutme.AboutMeProxy;

import java.util.ArrayList;
import java.util.List;

public class CallRecordsListAdapter extends RecyclerView.Adapter<CallRecordsListAdapter.BaseViewHolder> {
    private static final String TAG = CallRecordsListAdapter.class.getSimpleName();
    private final int FOOTER_VIEW_TYPE = 1;
    private final int HEADER_VIEW_TYPE = 2;
    private Context mContext;
    private ICallListView mView;               //用来转发点击事件
    /**
     * Each inner list is one displayed row; the outer list is owned by the adapter and is replaced
     * only through updateDataAndRefresh.
     */
    private ArrayList<ArrayList<VoiceCallLog>> mVoiceCallLogList = new ArrayList<>();
    /**
     * getItemViewType, onBindViewHolder and the click handlers all subtract this from adapter
     * positions to get group indexes.
     */
    private int headerCount = 1;                 //头部条目的数目
    private String mDuration = "--";//多方通话剩余时长
    public boolean enableShowMultiCallHint = true;//多方通话提示是否显示，默认显示

    private float mFontScale = 1.0F;//多方通话同屏显示时，字体缩放大小默认：1f

    /**
     * Base sizes at scale 1, in pixels for the two view sizes and in text-size units for the
     * fonts; itemViewChangedScale multiplies each by mFontScale.
     */
    private float VIEW_CALLTYPE_WIDTH = SystemUtil.dip2px(14.0F);
    private float ROOT_VIEW_SIZE = SystemUtil.dip2px(80.0F);
    private float USER_NAME_FONT_SIZE = 19;
    private float TV_CALL_MANNER_FONT_SIZE = 14;
    private float TV_CALL_TIME_FONT_SIZE = 12;

    public boolean isEnableShowMultiCallHint() {
        return enableShowMultiCallHint;
    }

    //分别获取firstItemPosition~lastItemPosition的开盒子是信息
    public void requestBatchPandon(int firstItemPosition, int lastItemPosition){
        LogF.d(TAG, "firstItemPosition: " + firstItemPosition + ",lastItemPosition: " + lastItemPosition);
        CallRecordsPandonUtil.getBatchPandonInfo(firstItemPosition, lastItemPosition, mVoiceCallLogList, new ContactPandorasBoxUtil.OnOpenBoxesListener() {
            @Override
            public void onOpenBoxes(List<ContactPandorasBox> contactPandorasBoxes) {
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Copies only the outer list, so adding or removing groups in the caller's list later does not
     * change the rows; the inner group lists are still shared.
     */
    public CallRecordsListAdapter(Context context, ICallListView view, ArrayList<ArrayList<VoiceCallLog>> voiceCallLogList) {
        this.mContext = context;
        this.mView = view;
        mVoiceCallLogList.addAll(voiceCallLogList);
    }

    @Override
    public int getItemViewType(int position) {
        // With a header, position 0 is always the header.
        if (headerCount > 0){
            if (position == 0){
                return HEADER_VIEW_TYPE;
            }
        }
        // With 3 groups and one header, getItemCount is 5, so position 0 is the header, positions
        // 1 to 3 are rows and position 4 is the footer.
        if (position == getItemCount() - 1 && position > 0){
            return FOOTER_VIEW_TYPE;
        }
        return 0;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder myViewHolder;
        View rootView;
        // The footer gets a plain BaseViewHolder, which onBindViewHolder leaves unbound.
        if (viewType == FOOTER_VIEW_TYPE){
            rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.call_record_footer_view, parent, false);
            myViewHolder = new BaseViewHolder(rootView);
        }else if (viewType == HEADER_VIEW_TYPE){
            rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.call_record_header_sign_view, parent, false);
            myViewHolder = new HeaderViewHolder(rootView);
        }else {
            rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_call_records_list, parent, false);
            myViewHolder = new ViewHolder(rootView,viewType);
        }
        return myViewHolder;
    }

    //Update data info after delete\refresh the change
    public void updateDataAndRefresh(ArrayList<ArrayList<VoiceCallLog>> voiceCallLogList){
        // Clears and refills the same list object, so a list reference earlier returned by getData
        // sees the new contents.
        mVoiceCallLogList.clear();
        mVoiceCallLogList.addAll(voiceCallLogList);
        notifyDataSetChanged();
    }

    //多方通话同屏显示时，统一修改字体大小
    public void onAppFontSizeChanged(float fontSizeScale){
        // Rows pick up the new scale as they are rebound, which is why every row is redrawn.
        mFontScale = fontSizeScale;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Footer holders match neither branch, so they are never bound.
        if (holder instanceof ViewHolder) {
            ViewHolder viewHolder = (ViewHolder) holder;
            // Position 1 maps to group 0, because the header takes position 0.
            List<VoiceCallLog> voiceCallLogList = mVoiceCallLogList.get(position - headerCount);
            viewHolder.setData(voiceCallLogList);
            itemViewChangedScale(viewHolder);
        }else if (holder instanceof HeaderViewHolder){
            HeaderViewHolder headerHolder = (HeaderViewHolder) holder;
            headerHolder.setDuration();
        }
    }

    //多方通话同屏显示时，统一修改字体大小
    private void itemViewChangedScale(ViewHolder holder) {
        // A holder remembers the scale it last applied, so rebinding a recycled row at the same
        // scale skips the layout work.
        if (holder == null || holder.mItemFontScale == mFontScale){
            return;
        }
        holder.mItemFontScale = mFontScale;
        ViewGroup.LayoutParams view_params = holder.itemView.getLayoutParams();
        // At scale 1.5 the row is 80dp × 1.5 = 120dp tall, converted to pixels.
        view_params.height = (int) (ROOT_VIEW_SIZE * mFontScale);
        holder.itemView.setLayoutParams(view_params);

        ViewGroup.LayoutParams calltype_params = holder.ivCallType.getLayoutParams();
        calltype_params.height = (int) (VIEW_CALLTYPE_WIDTH * mFontScale);
        // The call-type icon stays square.
        calltype_params.width = calltype_params.height;

        holder.ivCallType.setLayoutParams(calltype_params);

        holder.tvName.setTextSize(mFontScale * USER_NAME_FONT_SIZE);
        holder.tvCallManner.setTextSize(TV_CALL_MANNER_FONT_SIZE * mFontScale);
        holder.tvPhone.setTextSize(TV_CALL_MANNER_FONT_SIZE * mFontScale);
        holder.tvCallTime.setTextSize(TV_CALL_TIME_FONT_SIZE * mFontScale);
        // Above scale 1.3 the time area is given a fixed 180dp width.
        if (mFontScale > 1.3) {
            RelativeLayout.LayoutParams laParams = (RelativeLayout.LayoutParams) holder.timeLayout.getLayoutParams();
            laParams.width = (int) AndroidUtil.dip2px(mContext,180.0F);
            holder.timeLayout.setLayoutParams(laParams);
        }
    }

    @Override
    public int getItemCount() {
        // Example: 3 groups plus one header plus one footer gives 5 items.
        return mVoiceCallLogList.size() + 1 + headerCount;//多一个header和一个footer
    }

    /**
     * Returns the adapter's own list, not a copy.
     */
    public ArrayList<ArrayList<VoiceCallLog>> getData() {
        return mVoiceCallLogList;
    }


    /**
     * Shows a number with no contact or company info: the first view gets the number (masked with
     * stars when isHide is above 0, then put in the stored format) and the second gets its
     * location, or the unknown-location text.
     */
    private void setStrangerMsg(TextView mNameText, TextView mNumberText, String number, int isHide) {
        if (mContext == null) {
            return;
        }

        String orignNumber = number;
        //1.有了这个前缀以后就按照真实号码处理，
        if (number.startsWith("12583")) {
            // Only the location lookup uses the shortened number; the displayed number is built
            // from the original, prefix included. For "1258311380000" the lookup uses "1380000".
            // Math.min keeps a bare "12583" from going out of range, leaving an empty string.
            number = number.substring(Math.min(6, number.length()));
        }

        String numNumber = "";
        String numLocation = "";
        if (isHide > 0) {
            numNumber = NumberUtils.toHideAsStar(orignNumber);//把通讯录的隐藏号码处理（星号）
        }else{
            numNumber = orignNumber;
        }

        numNumber = NumberUtils.getNumForStore(numNumber);//通讯录的存储格式
        numLocation = PhoneUtils.getPhoneNumLoc(mContext, number);//获取归属地
        // Dashes are removed from a location such as "A-B", giving "AB".
        if (!TextUtils.isEmpty(numLocation)) {//归属地中的中划线去掉
            number = numLocation.replace("-", "");
        }else{
            number = mContext.getString(R.string.unknown_location);
        }
        LogF.i(TAG, "setStrangerMsg---完全陌生人 : " + numNumber + " - " + number);
        mNameText.setText(numNumber);
        mNumberText.setText(number);

    }

    /**
     * Fills the name and second line from a lookup result box. Type 2 shows the box's name and
     * company. Type 5 shows the formatted number with the company, else the mark content, else the
     * location. Any other type shows the formatted number and location. Null log name or number
     * become empty strings first.
     */
    private void setEnterpriseStrangerMsg(ContactPandorasBox box, TextView mNameText, TextView mNumberText, VoiceCallLog mVoiceCallLog) {
        if (mContext == null) {
            return;
        }

        String cn = "";
        if(mVoiceCallLog.getName() != null){
            cn = mVoiceCallLog.getName();
        }
        String number = "";
        if(mVoiceCallLog.getNumber() != null){
            number = mVoiceCallLog.getNumber();
        }
        LogF.i(TAG, "setEnterpriseStrangerMsg---box.getType() : " + box.getType());
        // The box's name and company replace the log's own name and number entirely.
        if(box.getType() == 2){
            String boxname = box.getName();
            String boxcompany = box.getCompany();
            cn = boxname;
            number = boxcompany;
            LogF.i(TAG, "setEnterpriseStrangerMsg---企业联系人 : " + boxname + " - " + boxcompany);
        } else if(box.getType() == 5){
            // Company text takes priority over mark content when a type 5 box has both.
            if (!TextUtils.isEmpty(box.getCompany())) {//带有公司信息的
                String numNumber = "";
                if (mVoiceCallLog.getIsHide() > 0) {
                    numNumber = NumberUtils.toHideAsStar(number);//把通讯录的隐藏号码处理（星号）
                }else{
                    numNumber = number;
                }
                numNumber= NumberUtils.getNumForStore(numNumber);//通讯录的存储格式
                number = box.getCompany();
                LogF.i(TAG, "setEnterpriseStrangerMsg---陌电公司信息 : " + numNumber + " - " + number);
                cn = numNumber;
            } else if (!TextUtils.isEmpty(box.getmMarkContent())) {//带有标识信息的
                String numNumber = "";
                if (mVoiceCallLog.getIsHide() > 0) {
                    numNumber = NumberUtils.toHideAsStar(number);//把通讯录的隐藏号码处理（星号）
                }else{
                    numNumber = number;
                }
                numNumber= NumberUtils.getNumForStore(numNumber);//通讯录的存储格式
                number = box.getmMarkContent();
                LogF.i(TAG, "setEnterpriseStrangerMsg---陌电标识 : " + numNumber + " - " + number);
                cn = numNumber;
            }else{//既无公司信息也无标识信息
                String numNumber = "";
                String numLocation = "";
                if (mVoiceCallLog.getIsHide() > 0) {
                    numNumber = NumberUtils.toHideAsStar(number);//把通讯录的隐藏号码处理（星号）
                }else{
                    numNumber = number;
                }
                numNumber= NumberUtils.getNumForStore(numNumber);//通讯录的存储格式
                numLocation = PhoneUtils.getPhoneNumLoc(mContext, number);//获取归属地
                if (!TextUtils.isEmpty(numLocation)) {//归属地中的中划线去掉
                    number = numLocation.replace("-", "");
                }else{
                    number = mContext.getString(R.string.unknown_location);
                }
                LogF.i(TAG, "setEnterpriseStrangerMsg---有陌电无信息 : " + numNumber + " - " + number);
                cn = numNumber;
            }
        }else{
            String numNumber = "";
            String numLocation = "";
            if (mVoiceCallLog.getIsHide() > 0){
                numNumber = NumberUtils.toHideAsStar(number);//把通讯录的隐藏号码处理（星号）
            }else{
                numNumber = number;
            }
            numNumber= NumberUtils.getNumForStore(numNumber);//通讯录的存储格式
            numLocation = PhoneUtils.getPhoneNumLoc(mContext, number);//获取归属地
            if (!TextUtils.isEmpty(numLocation)) {//归属地中的中划线去掉
                number = numLocation.replace("-", "");
            }else{
                number = mContext.getString(R.string.unknown_location);
            }
            LogF.i(TAG, "setEnterpriseStrangerMsg---无陌电无信息 : " + numNumber + " - " + number);
            cn = numNumber;
        }


        mNameText.setText(cn);
        mNumberText.setText(number);
    }

    /**
     * On success the new value is posted to the main thread, because the callback thread is not
     * known and RecyclerView notifications must run on the UI thread. On failure nothing changes
     * and the header keeps showing "--".
     */
    public void requestDuration() {
        AboutMeProxy.g.getServiceInterface().requestMultiCallDuration(mContext, new MultiCallQueryListener() {
            @Override
            public void onQueryDurationSuccess(final int duration) {
                if (mView == null){
                    return;
                }

                HandlerThreadFactory.getMainThreadHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        mDuration = String.valueOf(duration);
                        notifyItemChanged(0);  //刷新header中的剩余时长
                    }
                });
            }

            @Override
            public void onQueryDurationFail() {
            }
        });
    }

    /**
     * One row for one group. voiceCallLogList is set by setData and read later by the click
     * listeners, callState and the asynchronous lookup callbacks, so it always refers to the group
     * most recently bound.
     */
    class ViewHolder extends BaseViewHolder {

        TextView tvName;
        TextView tvCount;
        TextView tvPhone;
        TextView tvCallTime;
        TextView tvCallManner;
        ImageView ivCallType;
        LinearLayout timeLayout;
        private int mViewType;                                            //RecyclerView的ViewType类中的ViewHolder标识
        private List<VoiceCallLog> voiceCallLogList;
        /**
         * Starts at 1f, the adapter's default scale, so no resizing is done until the scale
         * changes.
         */
        float mItemFontScale = 1f;

        public ViewHolder(View itemView, int viewType) {
            super(itemView);
            mViewType = viewType;
            tvName = itemView.findViewById(R.id.tvName);
            tvCount = itemView.findViewById(R.id.tvCount);
            tvPhone = itemView.findViewById(R.id.tvPhone);
            tvCallTime = itemView.findViewById(R.id.tvCallTime);
            tvCallManner = itemView.findViewById(R.id.tvCallManner);
            ivCallType = itemView.findViewById(R.id.ivCallType);
            timeLayout = itemView.findViewById(R.id.layout_time);
            // Opens details using the first entry's call manner and the group index, then records
            // missed calls as seen through callState.
            itemView.findViewById(R.id.layout_time).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    mView.toDetailActivityClick(itemView, voiceCallLogList.get(0).getCallManner(), getAdapterPosition() - headerCount);
                    callState();
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
            //用来转发点击事件
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    // The group index is the adapter position minus the header count.
                    mView.onCallLogListItemClick(getAdapterPosition() - headerCount);
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // The whole group is passed so the dialog can act on every entry in it.
                    mView.showOperationDialog(getAdapterPosition() - headerCount, voiceCallLogList);
                    // Returning true reports the long press as consumed.
                    return true;
                }
            });

        }

        /**
         * Sets a boolean true under the id of each entry with call type 3 in the "config"
         * preferences, then redraws the time text 500 ms later. The Handler is created on the
         * clicking thread, which is the main thread for click events.
         */
        private void callState() {
            SharedPreferences sharedPreferences = mContext.getSharedPreferences("config", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            for (int i = 0; i < voiceCallLogList.size(); i++) {
                if (voiceCallLogList.get(i).getCallType() == 3) {
                     // apply runs once for each matching entry, and each call writes
                     // asynchronously.
                     editor.putBoolean("" + voiceCallLogList.get(i).getId(), true).apply();
                }
            }
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    if (voiceCallLogList != null){
                        tvCallTime.setText(CallRecordsUtils.getSimpleTimeStringByDate(voiceCallLogList.get(0).getDate()));
                    }

                }
            },500);
        }

        @SuppressLint("StringFormatInvalid")
        public void setData(List<VoiceCallLog> voiceCallLogList) {
            this.voiceCallLogList = voiceCallLogList;
            // The first entry decides every field shown, so a group must not be empty.
            VoiceCallLog voiceCallLog = voiceCallLogList.get(0);
            LogF.i(TAG, "setData---VoiceCallLog = " + voiceCallLog);
            String name = voiceCallLog.getName();
            String number = voiceCallLog.getNumber();
            boolean nullPhone = TextUtils.isEmpty(number);
            // Call manners 2, 4 and 5 are multi-party calls: the name becomes the display form of
            // the number, the second line is blank, and the count appears only for groups larger
            // than one.
            if (voiceCallLog.getCallManner() == 2 ||
                    voiceCallLog.getCallManner() == 4 ||
                    voiceCallLog.getCallManner() == 5) {//多方通话的情况
                if (!nullPhone) {
                    name = CallRecordsPandonUtil.getRecordDisplayNum(number, voiceCallLog.getIsHide());
                }
                tvPhone.setText("");
                if (voiceCallLogList.size() > 1) {
                    tvName.setText(name);
                    tvCount.setText(mContext.getString(R.string.call_log_num, Integer.valueOf(voiceCallLogList.size())));
                    tvCount.setVisibility(View.VISIBLE);
                } else {
                    tvName.setText(name);
                    tvCount.setVisibility(View.GONE);
                }
            } else {
                if (!nullPhone) {
                    // 1.如果是返回的地区彩铃的号码，去掉前缀12583
                    if (number.startsWith("12583")) {
                        setStrangerMsg(tvName, tvPhone, number, voiceCallLog.getIsHide());

                    } else {//去通讯录查找是否存在
                        SimpleContact contact = ContactsCache.getInstance().searchContactByNumber(number);
                        if (contact != null) {
                            LogF.i(TAG, "setData---本地联系人 : " + contact.getName() + " - " + number);
                            tvName.setText(contact.getName());
                            tvPhone.setText(number);
                        } else {//通讯录没有联系人，去盒接口查
                            // The lookup uses the min-match form of the number, while both
                            // callbacks display the full number captured here.
                            CallRecordsPandonUtil.getStrangerPairInfo(NumberUtils.getMinMatchNumber(number), new OnOpenBoxesListenerByCache() {
                                @Override
                                public void onOpenBoxesByCacheFailed() {
                                    // The holder may have been rebound to another group before
                                    // this result arrives; comparing list references stops an
                                    // outdated result from overwriting the new row.
                                    if (ViewHolder.this.voiceCallLogList != voiceCallLogList) {
                                        return;
                                    }
                                    setStrangerMsg(tvName, tvPhone, number, voiceCallLog.getIsHide());
                                }

                                @Override
                                public void onOpenBoxes(List<ContactPandorasBox> contactPandorasBoxList) {
                                    if (ViewHolder.this.voiceCallLogList != voiceCallLogList) {
                                        return;
                                    }
                                    // An empty or null result falls back to the stranger display;
                                    // otherwise only the first box is used.
                                    if (contactPandorasBoxList == null || contactPandorasBoxList.size() == 0) {//没有企业的信息
                                        setStrangerMsg(tvName, tvPhone, number, voiceCallLog.getIsHide());
                                    } else {//有企业的信息
                                        setEnterpriseStrangerMsg(contactPandorasBoxList.get(0), tvName, tvPhone, voiceCallLog);
                                    }

                                }
                            });
                        }
                    }
                    if (voiceCallLogList.size() > 1) {
                        tvCount.setText(mContext.getString(R.string.call_log_num, Integer.valueOf(voiceCallLogList.size())));
                        tvCount.setVisibility(View.VISIBLE);
                    } else {
                        tvCount.setVisibility(View.GONE);
                    }
                } else {
                    // With no number, the raw name is shown and the phone and count are hidden.
                    tvName.setText(name);
                    tvPhone.setText("");
                    tvCount.setVisibility(View.GONE);
                }
            }

            //显示通话时间
            tvCallTime.setText(CallRecordsUtils.getSimpleTimeStringByDate(voiceCallLog.getDate()));
            //通话方式
            String callManner = null;
            // Manners 2 and 5 share one label; a manner outside 0 to 4 leaves callManner null.
            switch (voiceCallLog.getCallManner()) {
                case 0:
                    callManner = mContext.getString(R.string.video_call);
                    break;
                case 1:
                    callManner = mContext.getString(R.string.telephone);
                    break;
                case 2:
                case 5:
                    callManner = mContext.getString(R.string.fetion_call);
                    break;
                case 3:
                    callManner = mContext.getString(R.string.smart_voice_call);
                    break;
                case 4:
                    callManner = mContext.getString(R.string.multi_video_call_toolbar_title);
                    break;
            }
            //显示通话方式


            tvCallManner.setText(mContext.getString(R.string.call_manner, callManner));
            //呼入、呼出、未接的图标和颜色，未接标红
            switch (voiceCallLog.getCallType()) {
                case 1:
                    tvName.setTextColor(0xFF2A2A2A);
                    tvCount.setTextColor(0xFF2A2A2A);
                    ivCallType.setImageResource(R.drawable.cc_call_inbound_call);
                    break;


                case 2:
                    tvName.setTextColor(0xFF2A2A2A);
                    tvCount.setTextColor(0xFF2A2A2A);
                    ivCallType.setImageResource(R.drawable.cc_call_callout);
                    break;
                case 3:
                    ivCallType.setImageResource(R.drawable.cc_call_missed_calls);
                    tvName.setTextColor(0xFFFC2449); //未接电话标红
                    tvCount.setTextColor(0xFFFC2449);
                    break;
                default:
                    tvName.setTextColor(0xFFFC2449); //未接电话标红
                    tvCount.setTextColor(0xFFFC2449);
                    ivCallType.setImageResource(R.drawable.cc_call_missed_calls);
                    break;

            }
        }
    }

    /**
     * ViewHolder基类，Footer直接使用
     */
    class BaseViewHolder extends RecyclerView.ViewHolder {
        public BaseViewHolder(View itemView) {
            super(itemView);
        }
    }

    class HeaderViewHolder extends BaseViewHolder{

        RelativeLayout rlRecharge;
        TextView tvDuration;
        public HeaderViewHolder(View itemView) {
            super(itemView);
            rlRecharge = itemView.findViewById(R.id.rl_recharge);
            tvDuration = itemView.findViewById(R.id.tv_remainder_duration);
        }

        /**
         * Shows "--" until requestDuration succeeds and refreshes position 0.
         */
        public void setDuration(){
            tvDuration.setText(mDuration);
        }
    }

    /**
     * 开盒子缓存查询的监听器
     */
    public interface OnOpenBoxesListenerByCache extends ContactPandorasBoxUtil.OnOpenBoxesListener {
        /**
         * 通过缓存开盒子失败
         */
        void onOpenBoxesByCacheFailed();
    }
}
