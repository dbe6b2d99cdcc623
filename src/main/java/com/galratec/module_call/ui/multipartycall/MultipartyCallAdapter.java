/*
 * Shows multiparty call participants in a RecyclerView as avatars with a status overlay for each
 * member, plus an add-member tile. While fewer than eight members are present, a placeholder model
 * sits at index 0. Binding passes null for that slot, and the view holder draws null as the add
 * tile and sends its click to onAddIconClick, while a member click goes to onMemberAvatarClick.
 * updateAllDataAndRefresh replaces the whole list and works out again whether the placeholder is
 * needed.
 */
package com.galratec.module_call.ui.multipartycall;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cmcc.cmrcs.android.glide.GlidePhotoLoader;
import com.galratec.module_call.R;
import com.galratec.module_call.model.MultipartyCallModel;
import com.galratec.module_call.utils.CallUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.ixvono.common.utils.LogF;

import java.util.ArrayList;
import java.util.List;

public class MultipartyCallAdapter extends RecyclerView.Adapter<MultipartyCallAdapter.ViewHolder> {
    /**
     * Owned by the adapter: the caller's entries are added into this list, so later changes to the
     * caller's list appear only after updateAllDataAndRefresh.
     */
    private List<MultipartyCallModel> mMultipartyCallModelList = new ArrayList<>();
    private MultipartyListener mMultipartyListener;
    /**
     * True when eight or more members are shown and there is no add tile; onBindViewHolder uses it
     * to decide whether position 0 is a member.
     */
    private boolean isFull = false;
    /**
     * Passed unchanged to CallUtil.setDisplayedName for each member.
     */
    private int isHide;
    /**
     * Created only when the first list has fewer than eight members; its contents are never shown,
     * because position 0 is bound as null.
     */
    private MultipartyCallModel addModel;

    public MultipartyCallAdapter(List<MultipartyCallModel> multipartyCallModelList,MultipartyListener multipartyListener,int isHide) {
        mMultipartyListener = multipartyListener;
        this.isHide = isHide;
        // Example: three members give a four-item list with the placeholder first, and eight
        // members give eight items with no placeholder.
        isFull = multipartyCallModelList.size() >= 8;
        if(!isFull){
            addModel = new MultipartyCallModel();
            addModel.setContactNumber("0000");
            mMultipartyCallModelList.add(addModel);
        }
        mMultipartyCallModelList.addAll(multipartyCallModelList);
    }

    public void updateAllDataAndRefresh(List<MultipartyCallModel> newMultipartyCallModelList) {
        mMultipartyCallModelList.clear();
        // Uses the same threshold as the constructor and reuses the placeholder made there instead
        // of building a new one.
        if(newMultipartyCallModelList.size() < 8) {
            mMultipartyCallModelList.add(addModel);
            isFull = false;
        }else {
            isFull = true;
        }
        mMultipartyCallModelList.addAll(newMultipartyCallModelList);
        // Refreshes the whole list, so every visible item is bound again.
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_multiparty_call_member, parent, false);
        return new ViewHolder(view,mMultipartyListener);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        MultipartyCallModel model = null;
        if(isFull){
            model = mMultipartyCallModelList.get(position);
        }else{
            // When the list is not full, position 0 is the placeholder, so model stays null and
            // the holder draws the add tile.
            if(position > 0) {
                model = mMultipartyCallModelList.get(position);
            }
        }
        holder.setData(model);
    }

    @Override
    public int getItemCount() {
        return mMultipartyCallModelList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private Context mContext;
        ImageView ivAvatar;//头像
        ImageView ivStateBg;
        TextView tvName;//名字
        TextView tvState;
        /**
         * The model bound last; null marks the add tile and decides which listener method a click
         * calls.
         */
        private MultipartyCallModel mModel;

        public ViewHolder(View view, final MultipartyListener multipartyListener) {
            super(view);
            mContext = view.getContext();
            ivAvatar = (ImageView) view.findViewById(R.id.ivAvatar);
            ivStateBg = (ImageView) view.findViewById(R.id.ivStateBg);
            tvState = (TextView) view.findViewById(R.id.tvState);
            tvName = (TextView) view.findViewById(R.id.tvName);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSEventTraceEngine.onClickEventEnter(view, this);
                    if (mModel == null ) {
                        multipartyListener.onAddIconClick();
                    }else{
                       multipartyListener.onMemberAvatarClick(mModel);
                    }
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }
        private void showStateLayout(boolean isShow) {
            ivStateBg.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
            tvState.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
        }
        public void setData(MultipartyCallModel model) {
            this.mModel = model;
            // Used only for logging.
            int position = getAdapterPosition();
            LogF.d("setData", "position--" + position);
            if (model == null ) {
                ivAvatar.setImageResource(R.drawable.selector_add_member);
                showStateLayout(false);
                tvName.setText(mContext.getString(R.string.limit_upper_9_man));
            } else {
                GlidePhotoLoader.getInstance(mContext).loadPhoto(itemView.getContext(), ivAvatar, model.getContactNumber());
                CallUtil.setDisplayedName(tvName, model.getContactNumber(),isHide);

                // A missing status is written back into the model as "Connecting", so the switch
                // below never receives null; note that this changes the shared model object.
                if (TextUtils.isEmpty(model.getStatus())) {
                    model.setStatus("Connecting");
                }
                LogF.d("setData", "position--" + position + " status--" + model.getStatus());

                // Status strings are compared exactly, and any value not listed falls to the
                // default branch, which looks the same as Noanswer and Busy.
                switch (model.getStatus()) {
                    case "Ringing":
                    case "Connecting":
                        showStateLayout(true);
                        ivStateBg.setBackgroundResource(R.drawable.group_call_calling);
                        tvState.setTextColor(mContext.getResources().getColor(R.color.white));
                        tvState.setText(R.string.multiparty_connecting);
                        break;
                    case "Connected":
                        // Connected hides the overlay completely.
                        showStateLayout(false);
                        break;
                    case "Mute":
                        showStateLayout(true);
                        ivStateBg.setBackgroundResource(R.drawable.call_mute_layer);
                        // Mute shows only the mute layer with no text; the text colour is left as
                        // set by an earlier binding.
                        tvState.setText("");
                        break;
                    case "Noanswer":
                    case "Busy":
                        showStateLayout(true);
                        ivStateBg.setBackgroundResource(R.drawable.cc_call_group_unconnected);
                        tvState.setTextColor(mContext.getResources().getColor(R.color.color_bac8e0));
                        tvState.setText(R.string.multiparty_not_connected);
                        break;
                    case "HangUp":
                        showStateLayout(true);
                        ivStateBg.setBackgroundResource(R.drawable.cc_call_groupcall_hangedup);
                        tvState.setTextColor(mContext.getResources().getColor(R.color.color_979797));
                        tvState.setText(R.string.multiparty_disconnected);
                        break;
                    default:
                        showStateLayout(true);
                        ivStateBg.setBackgroundResource(R.drawable.cc_call_group_unconnected);
                        tvState.setTextColor(mContext.getResources().getColor(R.color.color_bac8e0));
                        tvState.setText(R.string.multiparty_not_connected);
                        break;
                }
            }
        }
    }

    /**
     * Implemented by the owner of the list to handle taps on the add tile and on members.
     */
    public interface MultipartyListener {
        void onAddIconClick();
        void onMemberAvatarClick(MultipartyCallModel model);
    }
}
