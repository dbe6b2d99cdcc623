package com.cmcc.cmrcs.android.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chinamobile.app.yuliao_core.util.NumberUtils;
import com.cmic.module_base.R;
import com.melnozo.model.ContactDetail;
import com.melnozo.utils.Selectable;

import java.util.ArrayList;
import java.util.List;

public class ContactShareEditAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private int mType;
    private ContactDetail mContactDetail;
    private final List<Field> fields;
    private OnItemCheckChangeListener mOnItemCheckChangeListener;
    public ContactShareEditAdapter(Context context, int contactsFieldType) {
        mContext = context;
        mType = contactsFieldType;
        fields = new ArrayList<>();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ContactFieldViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_contact_share_edit, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((ContactFieldViewHolder) holder).bind(fields.get(position), mType, position);

    }

    @Override
    public int getItemCount() {
        return fields.size();
    }

    public void setOnItemCheckChangeListener(OnItemCheckChangeListener onItemCheckChangeListener ) {
        mOnItemCheckChangeListener = onItemCheckChangeListener;
    }

    public interface OnItemCheckChangeListener  {
        void onItemCheckChange(int ItemCheckNum);
    }

    public static class Field {
        // 和selectable共享数据
        final String value;
        final int maxLines;
        final Selectable selectable;
        final String label;

        void setSelected(boolean selected) {
            selectable.setSelected(selected);
        }

        boolean isSelected() {
            return selectable.isSelected();
        }
        Field(@NonNull Context context, @NonNull ContactDetail.Name name) {
            value = name.getDisplayName() ;
            maxLines = 1;
            selectable = name;
            label = name.getLabel();
        }

        Field(@NonNull Context context, @NonNull ContactDetail.Organization organization) {
            String tmpValue = "";
            if (!TextUtils.isEmpty(organization.getOrganization())) {
                tmpValue += organization.getOrganization();
            }
            if (!TextUtils.isEmpty(organization.getJobDescription())) {
                if (TextUtils.isEmpty(tmpValue)) {
                    tmpValue += organization.getJobDescription();
                } else {
                    tmpValue += "-" + organization.getJobDescription();

                }
            }

            value = tmpValue ;
            maxLines = 1;
            selectable = organization;
            label = organization.getLabel();
        }
        Field(@NonNull Context context, @NonNull ContactDetail.Phone phoneNumber) {
            value = NumberUtils.formatToShow( phoneNumber.getNumber());
            maxLines = 1;
            selectable = phoneNumber;
            label = phoneNumber.getLabel();
        }

        Field(@NonNull Context context, @NonNull ContactDetail.Email email) {
            value = email.getEmail() ;
            maxLines = 1;
            selectable = email;
            label = email.getLabel();
        }

        Field(@NonNull Context context, @NonNull ContactDetail.PostalAddress postalAddress) {
            value = postalAddress.toString();
            maxLines = 3;
            selectable = postalAddress;
            label = postalAddress.getLabel();
        }


    }

    private class ContactFieldViewHolder extends RecyclerView.ViewHolder {
        private final TextView value;
        private final TextView label;
        private final CheckBox checkBox;

        ContactFieldViewHolder(View itemView) {
            super(itemView);
            value = itemView.findViewById(R.id.tv_contact_field_value);
            label = itemView.findViewById(R.id.tv_contact_field_label);
            checkBox = itemView.findViewById(R.id.cb_contact_field);
        }

        void bind(@NonNull final Field field,  int type, int positon) {
            value.setMaxLines(field.maxLines);
            value.setText(field.value);
            label.setText(field.label);
            if (type == 1) {
                checkBox.setVisibility(View.GONE);
                checkBox.setOnCheckedChangeListener(null);
            } else {
                if (type ==0 &&  positon == 0) {
                    checkBox.setEnabled(false);
                } else{
                    checkBox.setEnabled(true);
                }
                checkBox.setVisibility(View.VISIBLE);
                checkBox.setOnCheckedChangeListener(null);
                checkBox.setChecked(field.isSelected());
                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        //更新field数据并回调业务方
                        field.setSelected(isChecked);
                        mOnItemCheckChangeListener.onItemCheckChange(caculateCheckNum());

                    }
                });
            }
        }

        void recycle() {
            checkBox.setOnCheckedChangeListener(null);
        }
    }

    public void refreshData(ContactDetail contactDetail) {
        mContactDetail =contactDetail;
        fields.clear();
        if (null !=contactDetail.getName() && !TextUtils.isEmpty(contactDetail.getName().getDisplayName()) ) {
            fields.add(new Field(mContext, contactDetail.getName()));
        }
        if (null != contactDetail.getPhoneNumbers()) {
            for (ContactDetail.Phone phone : contactDetail.getPhoneNumbers()) {
                if (!TextUtils.isEmpty(phone.getNumber())) {
                    fields.add(new Field(mContext, phone));
                }
            }
        }
        if (null != contactDetail.getOrganization() ) {
            fields.add(new Field(mContext, contactDetail.getOrganization()));
        }
        if (null != contactDetail.getEmails() ) {
            for (ContactDetail.Email email : contactDetail.getEmails()) {
                if (!TextUtils.isEmpty(email.getEmail())) {
                    fields.add(new Field(mContext, email));
                }
            }
        }
        notifyDataSetChanged();
    }

    private int caculateCheckNum() {
        int checkNum = 0;
        for (Field field : fields) {
            if (field.isSelected()) checkNum ++ ;
        }
        return checkNum;
    }
}
