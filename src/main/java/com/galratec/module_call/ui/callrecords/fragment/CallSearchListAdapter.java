/*
 * Shows contact search results for the call screen, highlighting the typed keyword in names or
 * numbers. setContactList replaces the data and picks the mode. When no contact matches and the
 * key is a phone number, the list shows exactly two fixed rows instead of contacts: new contact at
 * position 0 and send message at position 1. getItemCount and getItemViewType both read
 * mIsShowMessageItem, so fixed rows and contact rows never mix. Clicks go back to the
 * ICallListView or open ContactProxy screens.
 */
package com.galratec.module_call.ui.callrecords.fragment;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cmcc.cmrcs.android.glide.GlidePhotoLoader;
import com.cmcc.cmrcs.android.ui.utils.PhoneUtils;
import com.cmcc.cmrcs.android.ui.utils.SearchUtil;
import com.cmcc.cmrcs.android.widget.MediumBoldSpan;
import com.cmcc.cmrcs.android.widget.RoundBackgroundColorSpan;
import com.galratec.module_call.R;
import com.ixvono.business.contact.model.SimpleContact;
import com.fendarel.module.proxys.modulecontact.ContactProxy;

import java.util.ArrayList;
import java.util.List;

public class CallSearchListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int TYPE_MESSAGE = 2;
    public static final int TYPE_NEW_CONTACT = 3;

    public static final int TYPE_NORMAL = 1;
    private String mKeyword;
    /**
     * True only when the last search found no contacts and its key was a phone number.
     */
    private boolean mIsShowMessageItem;
    /**
     * Replaced by a fresh list, not edited in place, on each setContactList call.
     */
    private ArrayList<SimpleContact> mSearchContactList = new ArrayList<>();
    Context mContext;
    ICallListView mView;


    public CallSearchListAdapter(Context con, ICallListView listView) {
        mContext = con;
        mView = listView;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        View itemView;
        // The message and new-contact rows share one layout; ViewHolderMessage fills in their
        // fixed icon and text.
        if (TYPE_MESSAGE == viewType) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_call_search_message, parent, false);
            holder = new ViewHolderMessage(itemView, viewType);
        } else if (TYPE_NEW_CONTACT == viewType) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_call_search_message, parent, false);
            holder = new ViewHolderMessage(itemView, viewType);
        } else {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_call_search_normal, parent, false);
            holder = new ViewHolderNormal(itemView);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        if (type == TYPE_MESSAGE) {
            // Fixed rows only need a click listener here, since their content is set once in the
            // holder.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mView.onSearchMessageItemClick();
                }
            });
        } else if (type == TYPE_NEW_CONTACT) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the new-contact screen with the number currently typed in the view.
                    ContactProxy.g.getUiInterface().startNewContactActivity(mContext,mView.getInputNumber());
                }
            });
        } else {

            ViewHolderNormal holderNormal = (ViewHolderNormal) holder;
            // Reached only in contact mode, where position indexes mSearchContactList directly.
            SimpleContact bean = mSearchContactList.get(position);
            Context context = holder.itemView.getContext();
            GlidePhotoLoader.getInstance(context).loadPhoto(context, holderNormal.ivAvatar,bean.getNumber());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is captured at bind time. notifyDataSetChanged rebinds every row,
                    // so it stays current after a new search.
                    mView.onSearchNormalItemClick(position);
                }
            });
            holderNormal.ivDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ContactProxy.g.getUiInterface().getContactDetailActivityUI().showForSimpleContact(mContext,bean, 0);
                }
            });

            String name = bean.getName();
            String number = bean.getNumber();
            // Plain text is set first, so rows with no keyword or an unhandled search type still
            // show name and number. The branches below only replace it with highlighted text.
            holderNormal.tvName.setText(name);
            holderNormal.tvPhone.setText(number);

            if (!TextUtils.isEmpty(mKeyword)) {
                // Search type 1 highlights the keyword text inside the name.
                if (bean.getSearchType() == 1) {
                    if (!TextUtils.isEmpty(name)) {
                        SpannableString string = SearchUtil.highlightSearchKeyWord(mContext, name, mKeyword);
                        holderNormal.tvName.setText(string);
                    } else {
                        holderNormal.tvName.setText(name);
                    }
                    holderNormal.tvPhone.setText(number);
                } else if (bean.getSearchType() == 2) {
                    if (!TextUtils.isEmpty(name)) {
                        // Search type 2 highlights by stored weight positions: the first entry is
                        // the start and the list size is the length. For example, [2,3,4]
                        // highlights three characters from index 2.
                        List<Integer> list = bean.getWeightLight();
                        if (list != null && list.size() > 0) {
                            int pos = list.get(0);
                            SpannableString highlightedName = SearchUtil.highlightSearchKeyWord(context, pos, name, list.size());
                            holderNormal.tvName.setText(highlightedName);
                        } else {
                            holderNormal.tvName.setText(name);
                        }
                    } else {
                        holderNormal.tvName.setText(name);
                    }
                    holderNormal.tvPhone.setText(number);
                } else if (bean.getSearchType() == 4) {
                    if (!TextUtils.isEmpty(number)) {
                        // Type 4 highlights the number only when it literally contains the
                        // keyword; otherwise both texts stay plain.
                        int index = number.indexOf(mKeyword);
                        if (index != -1) {
                            SpannableString string = SearchUtil.highlightSearchKeyWord(mContext, number, mKeyword);
                            holderNormal.tvPhone.setText(string);
                            holderNormal.tvName.setText(name);
                        } else {
                            holderNormal.tvName.setText(name);
                            holderNormal.tvPhone.setText(number);
                        }

                    }
                }
            }
        }
    }

    public static SpannableString highlightSearchKeyWord(Context context, String source, String keyword, int size) {
        // Example: source "13800" with keyword "800" gives start 2 and length 3, so characters 2
        // to 5 are highlighted.
        return highlightSearchKeyWord(context, source.indexOf(keyword), source, keyword.length(), size);
    }

    public static SpannableString highlightSearchKeyWord(Context context, int matchWeightIndexStart, String beforeReplaceString, int matchWeight, int size) {
        // When the match starts at 0 and covers the whole string, a space is appended. "Tom"
        // matched by "Tom" becomes "Tom " with the span on 0 to 3, leaving the last character
        // outside it.
        if (matchWeightIndexStart == 0 && matchWeight == beforeReplaceString.length()) {
            beforeReplaceString = beforeReplaceString + " ";
        }
        SpannableString spannableString = new SpannableString(beforeReplaceString);
        sethighlightSearchKeyWord(context, spannableString, matchWeightIndexStart, matchWeightIndexStart + matchWeight, size);
        return spannableString;
    }

    public static void sethighlightSearchKeyWord(Context context, SpannableString spannableString, int start, int end, int size) {
        // Bounds are clamped to the text. For example, a keyword not found gives start -1, which
        // becomes 0, and an end past the length is cut to the length.
        if (start < 0) start = 0;
        if (end > spannableString.length()) end = spannableString.length();
        // Two spans cover the same range: a rounded background in color_FFF3A6 that takes size,
        // plus a medium bold span.
        spannableString.setSpan(new RoundBackgroundColorSpan(context.getResources().getColor(R.color.color_FFF3A6),size), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new MediumBoldSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    @Override
    public int getItemCount() {
        // Message mode always has exactly two rows, regardless of the list; otherwise there is one
        // row per contact.
        return mIsShowMessageItem ? 2 : mSearchContactList.size();
    }

    public void setContactList(List<SimpleContact> contactList, @NonNull String strKey) {
        // contactList must not be null. Copying first means the old list can be cleared after the
        // swap, even if contactList is the same object as the current list.
        List<SimpleContact> searchdataList = new ArrayList<>();
        searchdataList.addAll(contactList);
        mKeyword = strKey;
        boolean isNumber = PhoneUtils.isPhoneNumber(strKey);
        // Message mode needs both an empty result and a key that PhoneUtils accepts as a phone
        // number. For example, digits with no match show the two fixed rows, while a name with no
        // match shows an empty list.
        if (contactList.size() == 0) {
            if (isNumber) {
                mIsShowMessageItem = true;
            } else {
                mIsShowMessageItem = false;
            }
        } else {
            mIsShowMessageItem = false;
        }
        ArrayList<SimpleContact> temp = mSearchContactList;
        mSearchContactList = (ArrayList<SimpleContact>) searchdataList;
        temp.clear();
        // Sends one full refresh; no per-item change notifications are sent.
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        int type = TYPE_NORMAL;
        if (mIsShowMessageItem) {
            // Position 0 is new contact and position 1 is send message; outside message mode every
            // row is normal.
            if (position==1) {
                type = TYPE_MESSAGE;
            }else if(position==0){
                type = TYPE_NEW_CONTACT;
            }
        }
        return type;
    }

    /**
     * An inner class, so it can read the adapter's mContext for its fixed strings.
     */
    class ViewHolderMessage extends RecyclerView.ViewHolder {
        int mViewType;
        ImageView ivAvatar;
        TextView tvName;


        public ViewHolderMessage(View itemView, int viewType) {
            super(itemView);
            mViewType = viewType;
            ivAvatar = (ImageView) itemView.findViewById(R.id.ivAvatar);
            tvName = (TextView) itemView.findViewById(R.id.tvName);
            // Text and icon are set once here because these rows never show changing data.
            if (mViewType == TYPE_MESSAGE) {
                tvName.setText(mContext.getString(R.string.send_news));
                ivAvatar.setImageResource(R.drawable.cc_contacts_send);
            } else if (mViewType == TYPE_NEW_CONTACT) {
                ivAvatar.setImageResource(R.drawable.cc_call_newcontact);
                tvName.setText(mContext.getString(R.string.create_contactor));
            }
        }
    }

    class ViewHolderNormal extends RecyclerView.ViewHolder {


        ImageView ivAvatar;
        ImageView ivDetail;
        TextView tvName;
        TextView tvPhone;


        public ViewHolderNormal(View itemView) {
            super(itemView);
            ivAvatar = (ImageView) itemView.findViewById(R.id.ivAvatar);
            tvName = (TextView) itemView.findViewById(R.id.tvName);
            tvPhone = (TextView) itemView.findViewById(R.id.tvPhone);
            ivDetail = (ImageView) itemView.findViewById(R.id.sdDetail);
        }
    }
}
