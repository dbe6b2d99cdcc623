/*
 * Shows one row per VoiceCallLog in a RecyclerView, giving the call's duration, time, type with an
 * icon, and call manner. CallRecordsUtils formats the duration and time text. Later steps in the
 * bind can overwrite that duration text for calls that never connected. setData swaps the backing
 * list and redraws every row. The list must never be null, since getItemCount reads its size.
 */
package com.cmcc.cmrcs.android.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cmcc.cmrcs.android.ui.utils.CallRecordsUtils;
import com.cmic.module_base.R;
import com.ixvono.business.model.VoiceCallLog;

import java.util.List;

public class SmartCallRecordDetailAdapter extends RecyclerView.Adapter<SmartCallRecordDetailAdapter.SmartCallRecordDetailHolder> {
	/**
	 * Holds the caller's list reference, not a copy; binding and counting both read it.
	 */
	private List<VoiceCallLog> mVoiceCallLogList;
	private Context mContext;

	public SmartCallRecordDetailAdapter(Context context, List<VoiceCallLog> list) {
		mContext = context;
		mVoiceCallLogList = list;
	}

	public void setData(List<VoiceCallLog> list) {
		mVoiceCallLogList = list;
		// Swapping the reference alone would not redraw anything; notifyDataSetChanged makes
		// RecyclerView rebind every visible row from the new list.
		notifyDataSetChanged();
	}

	@Override
	public SmartCallRecordDetailHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_smart_call_record_detail, parent, false);
		return new SmartCallRecordDetailHolder(view);
	}

	@Override
	public void onBindViewHolder(SmartCallRecordDetailHolder holder, int position) {
		VoiceCallLog voiceCallLog = mVoiceCallLogList.get(position);
		holder.tvCallDuration.setText(CallRecordsUtils.getDurationStringByDate(voiceCallLog.getDuration()));
		holder.tvCallTime.setText(CallRecordsUtils.getDetailTimeByDate(voiceCallLog.getDate()));
		holder.tvCallType.setText(CallRecordsUtils.getCallTypeString(holder.itemView.getContext(), voiceCallLog.getCallType()));
		// A zero duration first becomes "--". The call type switch below may replace that text
		// again, so the final duration text depends on both checks, in this order.
		if (voiceCallLog.getDuration() == 0) {
			holder.tvCallDuration.setText("--");
		}
//         callType 通话类型：1呼入、2呼出、3未接来电
     	switch (voiceCallLog.getCallType()) {
            case 1:
                holder.ivCallType.setImageResource(R.drawable.cc_call_inbound_call);
                break;
            case 2:
                holder.ivCallType.setImageResource(R.drawable.cc_call_callout);
                // Example: callType 2 with duration 0 goes from the formatted duration to "--" and
                // ends on the not-connected string, while callType 1 with duration 0 stays "--".
                if (voiceCallLog.getDuration() == 0) {
                    holder.tvCallDuration.setText(R.string.multiparty_not_connected);//未接通
                }
                break;
            case 3:
                holder.ivCallType.setImageResource(R.drawable.cc_call_missed_calls);
		  // Type 3 shows the not-connected string whatever the duration. Any type outside 1 to 3
		  // reuses the missed-call icon through the default branch.
		  holder.tvCallDuration.setText(R.string.multiparty_not_connected);//未接通
                break;
            default:
                holder.ivCallType.setImageResource(R.drawable.cc_call_missed_calls);
                break;

        }
        // Every branch below assigns this label, so the unknown string covers codes outside 0 to
        // 5. Codes 2 and 5 share one label.
        String mCallMannerString = "";
//	callManner 通话方式：0视频通话、1普通电话、2多方通话、3智能语音、4多方视频、5多方通话
		switch (voiceCallLog.getCallManner()){
			case 0:
				mCallMannerString = mContext.getString(R.string.video_call);
				break;
			case 1:
				mCallMannerString = mContext.getString(R.string.telephone);
				break;
			case 2:
			case 5:
				mCallMannerString = mContext.getString(R.string.multiparty_call);
				break;
			case 3:
				mCallMannerString = mContext.getString(R.string.smart_voice_call);
				break;
			case 4:
				mCallMannerString = mContext.getString(R.string.multi_video_call_toolbar_title);
				break;
			default:
				mCallMannerString = mContext.getString(R.string.unknown);
				break;
		}
		// The call_manner resource is a format string that takes the chosen manner label as its
		// argument.
		holder.tvCallManner.setText(mContext.getString(R.string.call_manner, mCallMannerString));
	}

	@Override
	public int getItemCount() {
		return mVoiceCallLogList.size();
	}

	public class SmartCallRecordDetailHolder extends RecyclerView.ViewHolder {
		ImageView ivCallType;
		TextView tvCallDuration;
		TextView tvCallTime;
		TextView tvCallType;
		TextView tvCallManner;

		public SmartCallRecordDetailHolder(View itemView) {
			super(itemView);
			ivCallType = itemView.findViewById(R.id.ivCallType);
			tvCallDuration = itemView.findViewById(R.id.tvCallDuration);
			tvCallTime = itemView.findViewById(R.id.tvCallTime);
			tvCallType = itemView.findViewById(R.id.tvCallType);
			tvCallManner = itemView.findViewById(R.id.tvCallManner);
		}
	}
}
