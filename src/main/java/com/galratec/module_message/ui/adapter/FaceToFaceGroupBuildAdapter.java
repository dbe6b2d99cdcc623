/*
 * Shows the members gathered for a face-to-face group as rows of name and avatar. Phone numbers
 * are kept in insertion order in dataPhon, and any name supplied with a number is kept in datas.
 * addData is the only method that changes the list, adding new numbers or removing given ones, and
 * it calls notifyDataSetChanged after each batch. onBindViewHolder takes a name from the user's
 * own profile, the contact cache, the supplied name or a masked number, then loads the avatar for
 * that number.
 */
package com.galratec.module_message.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chinamobile.app.yuliao_core.util.NumberUtils;
import com.cmcc.cmrcs.android.data.contact.data.ContactsCache;
import com.cmcc.cmrcs.android.glide.GlidePhotoLoader;
import com.galratec.module_message.R;
import com.ixvono.business.contact.model.SimpleContact;
import com.ixvono.common.utils.LogF;
import com.fendarel.module.proxys.moduleaboutme.AboutMeProxy;
import com.fendarel.module.proxys.modulemain.MainProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.concurrent.ScheduledExecutorService;

public class FaceToFaceGroupBuildAdapter extends RecyclerView.Adapter<FaceToFaceGroupBuildAdapter.ViewHolder> {
    private String TAG = "FaceToFaceGroupBuildAdapter";
    private Context mContext;
    private String loginUser;
    /**
     * Numbers in insertion order with no duplicates; a number's index here is its row position.
     */
    private ArrayList<String> dataPhon = new ArrayList<>();
    /**
     * Names passed in with each number, used when no profile or contact name applies.
     */
    private HashMap<String, String> datas = new LinkedHashMap<>();
    private ScheduledExecutorService mExecutor;

    public FaceToFaceGroupBuildAdapter(Context context) {
        mContext = context;
        // The login name is read once, at construction, and compared with the end of each number
        // during binding.
        loginUser = MainProxy.g.getServiceInterface().getLoginUserName();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_facetoface_groupbulid_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        if (position >= 0 && position < dataPhon.size()) {
            String name;
            final String phon = dataPhon.get(position);
            LogF.d(TAG, "phon = "+phon);
            // Because endsWith is used, a number with a prefix in front of the login name still
            // counts as the current user.
            if (phon.endsWith(loginUser)) {
                name = AboutMeProxy.g.getServiceInterface().getMyProfileGiveName(mContext);
                if (TextUtils.isEmpty(name)) {
                    name = datas.get(phon);
                    if (TextUtils.isEmpty(name)) {
                        name = NumberUtils.toHideAsStar(phon);
                    }
                }
            } else {
                // A contact found with an empty name falls straight to the masked number, without
                // trying the supplied name.
                SimpleContact simpleContact = ContactsCache.getInstance().searchContactByNumber(phon);
                if (simpleContact != null) {
                    name = simpleContact.getName();
                    if (TextUtils.isEmpty(name)) {
                        LogF.d(TAG,"simpleContact name is null");
                        name = NumberUtils.toHideAsStar(phon);
                    }
                } else {
                    name = datas.get(phon);
                    if (TextUtils.isEmpty(name)) {
                        name = NumberUtils.toHideAsStar(phon);
                    }
                }
            }
            LogF.d(TAG, "name = "+name);
            holder.mTvName.setText(name);

            // Stores the dialable number with country code on the avatar view under the
            // glide_image_id key before the photo load starts.
            holder.mImgHead.setTag(com.cmic.module_base.R.id.glide_image_id, NumberUtils.getDialablePhoneWithCountryCode(phon));
            buidHand(phon, holder);
        }
    }

    private void buidHand(final String phon, final ViewHolder holder) {
        GlidePhotoLoader.getInstance(mContext).loadPhoto(mContext, holder.mImgHead, phon);
    }

    @Override
    public int getItemCount() {
        return dataPhon.size();
    }

    /**
     * When adding, numbers and names are paired by index, and the whole batch is ignored unless
     * both lists are non-null and the same size. Numbers already present are skipped, so the first
     * name given is kept. Removal needs only the numbers. synchronized makes addData calls run one
     * at a time.
     */
    public synchronized void addData(ArrayList<String> memberPhons, ArrayList<String> memberNames, boolean isAdd) {
        if (isAdd) {
            if (memberPhons != null && memberNames != null && memberPhons.size() == memberNames.size()) {
                for (int i = 0; i < memberPhons.size(); i++) {
                    LogF.i(TAG, "addData memberPhon " + memberPhons.get(i));
                    if(dataPhon.contains(memberPhons.get(i))){
                        LogF.d(TAG,"addData contains memberPhon "+memberPhons.get(i));
                    }else{
                        dataPhon.add(memberPhons.get(i));
                        datas.put(memberPhons.get(i), memberNames.get(i));
                    }
                }
                notifyDataSetChanged();
            }
        } else {
            if (null != memberPhons) {
                for (int i = 0; i < memberPhons.size(); i++) {
                    // Removing an absent number changes nothing, but notifyDataSetChanged still
                    // runs for the whole batch.
                    dataPhon.remove(memberPhons.get(i));
                    datas.remove(memberPhons.get(i));
                }
                notifyDataSetChanged();
            }
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mImgHead;
        TextView mTvName;

        public ViewHolder(View itemView) {
            super(itemView);
            mImgHead = itemView.findViewById(R.id.iv_avatar);
            mTvName = itemView.findViewById(R.id.tv_name);
        }
    }
}
