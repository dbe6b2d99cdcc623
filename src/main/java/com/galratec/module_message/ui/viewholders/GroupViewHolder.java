/*
 * Shows one local group in a choose-group list: its name, highlighted against the search keyword
 * when one is set, and its group avatar. A tap forwards the GroupInfo to a listener. Callers use
 * create, then setInfo and setKeyWord, then bind. The row inflates the same layout as the
 * conversation-select holder.
 */
package com.galratec.module_message.ui.viewholders;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cmcc.cmrcs.android.glide.GlidePhotoLoader;
import com.cmcc.cmrcs.android.ui.App;
import com.cmcc.cmrcs.android.ui.utils.KeywordUtil;
import com.cmcc.cmrcs.android.ui.utils.ViewUtil;
import com.galratec.module_message.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.ixvono.business.model.GroupInfo;
import com.ixvono.common.utils.LogF;

@NBSInstrumented
public class GroupViewHolder extends RecyclerView.ViewHolder implements
        View.OnClickListener {
    public static final String TAG = "GroupViewHolder";
    private Context mContext;

    public interface OnItemClickListener {
        void onClick(GroupInfo info);
    }

    public ImageView mIvHead;//头像
    public TextView mTvName;//名称

    public GroupInfo mInfo;

    public OnItemClickListener mOnItemClickListener;
    public String mKeyWord;

    public static GroupViewHolder create(Context context, ViewGroup parent,
                                         OnItemClickListener listener) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_choose_local_group, parent, false);
        GroupViewHolder holder = new GroupViewHolder(context, view);
        holder.mOnItemClickListener = listener;
        return holder;
    }

    public void setInfo(GroupInfo info) {
        mInfo = info;
    }

    public void setKeyWord(String keyWord) {
        mKeyWord = keyWord;
    }

    public void bind() {
        // An empty or null keyword skips highlighting, so on this path bind does not touch
        // mContext.
        if (TextUtils.isEmpty(mKeyWord)) {
            mTvName.setText(mInfo.getPerson());
        } else {
            SpannableString s = KeywordUtil.matcherSearchTitle(mContext.getResources().getColor(R
                    .color.color_FF0D6CF9), mInfo.getPerson(), mKeyWord);
            mTvName.setText(s);
        }
        // The avatar is always loaded as a group photo keyed by the group's address. It uses the
        // application context rather than the holder's, so this step works even when mContext is
        // unset.
        GlidePhotoLoader.getInstance(App.getAppContext()).loadGroupPhoto(App.getAppContext(),
                mIvHead, null, mInfo.getAddress());
    }

    public GroupViewHolder(Context mContext, @NonNull View itemView) {
        this(itemView);
        this.mContext = mContext;
    }
    public GroupViewHolder(@NonNull View itemView) {
        super(itemView);
        mIvHead = ViewUtil.findById(itemView, R.id.iv_head);
        mTvName = ViewUtil.findById(itemView, R.id.tv_name);

        itemView.setOnClickListener(this);
    }



    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // RecyclerView reports -1 (no position) for a holder that is not tied to a current adapter
        // item, and such taps are logged and ignored. The trace exit is called before returning so
        // the earlier enter call is still matched.
        if (getAdapterPosition() == -1) {
            LogF.e(TAG, "onClick getAdapterPosition() == -1");
            NBSEventTraceEngine.onClickEventExit();
            return;
        }
        mOnItemClickListener.onClick(mInfo);
        NBSEventTraceEngine.onClickEventExit();
    }
}
