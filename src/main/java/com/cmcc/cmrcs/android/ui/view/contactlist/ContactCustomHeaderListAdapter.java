/*
 * Adapts a list of CustomContact items into horizontal header cells for a ListView-style widget.
 * getView inflates one item layout, keeps its child views in a ViewHolder stored as the view's
 * tag, and reuses it for recycled views. Each cell shows either the contact's name or phone
 * number, chosen by getItemType, and an avatar loaded from the phone number. The list is held by
 * reference, so the caller must notify the widget after changing it.
 */
package com.cmcc.cmrcs.android.ui.view.contactlist;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmcc.cmrcs.android.glide.GlidePhotoLoader;
import com.cmcc.cmrcs.android.ui.utils.CharsUtil;
import com.cmic.module_base.R;
import com.ixvono.common.utils.SystemUtil;

import java.util.List;

public class ContactCustomHeaderListAdapter extends BaseAdapter {

    public final static int CONTACT_PHOTO = 1;
    public final static int STRANGER_PHONE = 2;
    private static final String TAG = "EmployeeHeaderListAdapter";
    private Context mContext;
    private LayoutInflater mInflater;
    private List<? extends ContactCustomSearchBar.CustomContact> mContacts;

    public ContactCustomHeaderListAdapter(Context context, List<? extends ContactCustomSearchBar.CustomContact> contacts) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mContacts = contacts;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getWidth();
    }

    /**
     * A non-zero contact id marks a known contact, shown by name; an id of 0 marks a bare phone
     * number. This throws if the list is null, unlike getCount.
     */
    public int getItemType(int position) {
        ContactCustomSearchBar.CustomContact contactItem = mContacts.get(position);
        return contactItem.getCustomContactId() != 0 ? CONTACT_PHOTO : STRANGER_PHONE;
    }

    @Override
    public int getCount() {
        // A null list is reported as empty, so the widget asks for no views.
        return mContacts != null ? mContacts.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mContacts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A fresh view gets its children looked up once and cached in the tag; a recycled view
        // reuses that cached holder.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.asp_contact_select_search_header_image_item, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.mTextLayout = convertView.findViewById(R.id.image);
            viewHolder.mTextAvator = convertView.findViewById(R.id.avator);
            viewHolder.mImageView = convertView.findViewById(R.id.image_text);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final int current = position;
        // Binding happens only for a position inside the list; otherwise the inflated or recycled
        // view is returned unchanged.
        if (current < getCount()) {
            if (current != getCount() - 1) {
                // Only the first cell gets a 10dp left inset, and every cell but the last gets a
                // 4dp right gap. A single-item list gets just the left inset.
                convertView.setPadding(current == 0 ? SystemUtil.dip2px(10) : 0, 0, SystemUtil.dip2px(4), 0);
            } else {
                convertView.setPadding(current == 0 ? SystemUtil.dip2px(10) : 0, 0, 0, 0);
            }

            String text = "";
            if (getItemType(position) == CONTACT_PHOTO) {
                text = mContacts.get(current).getCustomContactName();
                if (!TextUtils.isEmpty(text) && text.length() > 2) {
                    // names longer than 2 chars are shortened to their last chars
                    text = CharsUtil.getLastChars(text, 4, true);
                }
            } else if (getItemType(position) == STRANGER_PHONE) {
                text = mContacts.get(current).getCustomContactPhone();
                int length = text.length();
                // Phone numbers over 11 characters keep their first 11 and gain "...", so a
                // 13-character number shows 11 digits plus the ellipsis.
                if (length > 11) {
                    text = text.substring(0, 11) + "...";
                }
            }

            viewHolder.mTextLayout.setVisibility(View.VISIBLE);
            viewHolder.mImageView.setText(text);
            // The avatar is looked up by phone number for both item types, including named
            // contacts.
            GlidePhotoLoader.getInstance(mContext).loadPhoto(mContext, viewHolder.mTextAvator, mContacts.get(position).getCustomContactPhone());
        }

        return convertView;
    }

    class ViewHolder {
        private TextView mImageView;
        private ImageView mTextAvator;
        private LinearLayout mTextLayout;
    }

}
