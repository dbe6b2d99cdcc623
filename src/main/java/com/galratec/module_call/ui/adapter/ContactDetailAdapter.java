/*
 * Shows a contact's details as label and value rows. getData pairs a caller's value array with the
 * contacts_detail label array by index and drops empty values, and setData installs that list.
 * Tapping or long-pressing a value forwards the item and its position to the listeners. Row text
 * is scaled by the app font scale on each bind.
 */
package com.galratec.module_call.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cmcc.cmrcs.android.ui.bean.ContactInfoItem;
import com.cmcc.cmrcs.android.ui.interfaces.OnRecyclerItemClickListener;
import com.cmcc.cmrcs.android.ui.interfaces.OnRecyclerLongClickListener;
import com.galratec.module_call.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.ixvono.common.utils.FontUtil;

import java.util.ArrayList;
import java.util.List;

public class ContactDetailAdapter extends RecyclerView.Adapter<ContactDetailAdapter.ViewHolder> {
    private static final Boolean flag = false;//是否显示所有，包括不存在的
    private List<ContactInfoItem> mData = new ArrayList<>();
    private OnRecyclerItemClickListener<ContactInfoItem> itemClickListener;
    private OnRecyclerLongClickListener<ContactInfoItem> longClickListener;
    /**
     * Base size of the property label before scaling, which is 16 as the value says.
     */
    private final int TEXT_ZISE_TWELVE = 16;
    private final int TEXT_ZISE_EIGHTTEEN = 18;
    private Context mContext;

    public ContactDetailAdapter(Context context) {
        super();
        this.mContext = context;
    }

    /**
     * Pairs by index only up to the shorter array: 5 values and 3 labels give at most 3 items, and
     * an empty value at index 1 leaves 2.
     */
    public static List<ContactInfoItem> getData(Context context, String[] data) {
        String[] labels = context.getResources().getStringArray(R.array.contacts_detail);
        List<ContactInfoItem> list = new ArrayList<>();
        for (int i = 0; i < Math.min(data.length, labels.length); i++) {
            // With flag false, only non-empty values pass, and a null entry counts as empty.
            if (flag || !TextUtils.isEmpty(data[i])) {
                ContactInfoItem date = new ContactInfoItem(labels[i], data[i]);
                list.add(date);
            }
        }
        return list;
    }


    /**
     * Replaces the list without notifying, so the caller must refresh the adapter afterwards.
     */
    public void setData(List<ContactInfoItem> data) {
        mData = data;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_contact_detail_info, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // Only the value view gets the click listeners, not the whole row.
        final ContactInfoItem date = mData.get(position);
        holder.mProperty.setText(date.title);
        holder.mValue.setText(date.value);
        holder.mValue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, date, position);
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        holder.mValue.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (longClickListener != null) {
                    longClickListener.onLongClick(v, date, position);
                }
                // Returns true even with no listener, which consumes the long press so no click
                // follows it.
                return true;
            }
        });
        // Sizes are reapplied on every bind so recycled rows pick up the current scale.
        textSizeChang(holder);

    }

    @Override
    public int getItemCount() {
        return mData.size();
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView mProperty;
        TextView mValue;

        public ViewHolder(View v) {
            super(v);
            mProperty = itemView.findViewById(R.id.property);
            mValue = itemView.findViewById(R.id.value);
        }
    }

    private void textSizeChang(ViewHolder holder) {
        // setTextSize takes sp here, so 16 times a scale of 1.25 gives 20 sp, and the value text
        // becomes 22.5 sp.
        holder.mProperty.setTextSize(TEXT_ZISE_TWELVE * FontUtil.getFontScale());
        holder.mValue.setTextSize(TEXT_ZISE_EIGHTTEEN * FontUtil.getFontScale());

    }


    /**
     * Either listener may be left unset, since the handlers check for null.
     */
    public void setItemClickListener(OnRecyclerItemClickListener<ContactInfoItem> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setLongClickListener(OnRecyclerLongClickListener<ContactInfoItem> longClickListener) {
        this.longClickListener = longClickListener;
    }
}
