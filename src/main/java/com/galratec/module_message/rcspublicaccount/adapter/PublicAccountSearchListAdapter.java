/*
 * Feeds a RecyclerView with public-account search results followed by one footer row that shows
 * either a loading indicator or a no-more message. The host supplies the list through the
 * constructor or setData and the keyword through setKeyWord, and onBindViewHolder uses both to
 * fill each row: it highlights the keyword in the name and sets the subscribe button's state. Taps
 * on the subscribe button go to the CallBackSearch callback, and taps on the row go to the
 * OnItemSelectListener. The footer holder created last is kept so that showLoading, hideLoading,
 * showNomoreMessage and hideNomoreMessage can toggle its views later.
 */
package com.galratec.module_message.rcspublicaccount.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.cmcc.cmrcs.android.glide.CircleTransform;
import com.galratec.module_message.R;
import com.galratec.module_message.rcspublicaccount.view.RadiusBackgroundSpan;
import com.galvenor.rcspublicaccountapi.bean.PublicList;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.ixvono.common.utils.LogF;

import java.util.List;

public class PublicAccountSearchListAdapter extends RecyclerView.Adapter {
    private static final String TAG = "PublicAccountSearchListAdapter";

    /**
     * Row kinds returned by getItemViewType: list entries use TYPE_NORMAL, and the single trailing
     * row uses TYPE_FOOT.
     */
    private static final int TYPE_NORMAL = 0;
    private static final int TYPE_FOOT = 1;

    private Context context;

    private List<PublicList> mLists;
    /**
     * Set in onCreateViewHolder for the footer; it stays null until the footer row is first
     * created, and the footer show/hide methods do nothing while it is null.
     */
    private FootViewHolder mFootHolder;
    /**
     * Must be set before rows bind, because onBindViewHolder passes it straight to String.contains
     * and indexOf.
     */
    private String keyWord;
    private CallBackSearch mCallback;
    private OnItemSelectListener mListener;

    public PublicAccountSearchListAdapter(Context context, List<PublicList> lists) {
        this.context = context;
        mLists = lists;
    }

    /**
     * A null list is ignored, so the previous list and display stay in place; otherwise the whole
     * list is redrawn.
     */
    public void setData(List<PublicList> lists) {
        if (lists != null) {
            mLists = lists;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Positions past the last list entry are the footer; with 3 entries, positions 0 to 2 are
        // normal rows and position 3 is the footer.
        return position >= mLists.size() ? TYPE_FOOT : TYPE_NORMAL;

    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    @Override
    public int getItemCount() {
        // Adds one row for the footer when there are results, so 5 entries give 6 rows; an empty
        // list gives 0, so no footer appears either.
        return mLists.size() > 0 ? mLists.size() + 1 : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == TYPE_NORMAL) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.public_search_list_item, parent, false);
            holder = new ViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.public_search_list_loading, parent, false);
            // Only the most recently created footer holder is kept for the show/hide methods.
            mFootHolder = new FootViewHolder(view);
            holder = mFootHolder;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Only list rows are bound here; the footer keeps whatever visibility the show/hide
        // methods last set.
        if (holder instanceof PublicAccountSearchListAdapter.ViewHolder) {
            final PublicAccountSearchListAdapter.ViewHolder viewHolder = (PublicAccountSearchListAdapter.ViewHolder) holder;
            if (mLists == null || mLists.isEmpty()) {
                return;
            }

            final PublicList publicList = mLists.get(position);

            // The logo is cropped round by CircleTransform and replaced by the default portrait if
            // loading fails.
            RequestOptions options = new RequestOptions()
                    .transform(new CircleTransform(viewHolder.userPhoto.getContext()))
                    .error(R.drawable.public_contact_list_user_portrait);
            Glide.with(viewHolder.userPhoto.getContext())
                    .load(publicList.getLogo())
                    .apply(options)
                    .into(viewHolder.userPhoto);
            String name = publicList.getName();
            // Highlight the first occurrence of the search keyword in the name
            if (!name.contains(keyWord)) {
                viewHolder.userName.setText(publicList.getName());
            } else {
                // Example: the name "Mobile News" with keyword "News" gives start 7 and end 11, so
                // the span covers exactly the matched characters; SPAN_EXCLUSIVE_EXCLUSIVE keeps
                // text added at either edge out of the highlight.
                int start = name.indexOf(keyWord);
                int end = start + keyWord.length();
                SpannableString temp = new SpannableString(name);
                RadiusBackgroundSpan backgroundSpan = new RadiusBackgroundSpan(Color.parseColor("#fff3a6"), 12);
                temp.setSpan(backgroundSpan, start, end,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                viewHolder.userName.setText(temp, TextView.BufferType.SPANNABLE);
            }
            viewHolder.userInfo.setText(publicList.getIntro());
            // The button's tag carries the account uuid, which the following check reads back.
            viewHolder.subscribe.setTag(publicList.getPa_uuid());
            // Reset to not clickable first because a recycled holder may still carry the clickable
            // state of the row it showed before.
            viewHolder.subscribe.setClickable(false);
            String status_id = (String) viewHolder.subscribe.getTag();
            // Status 0 means not subscribed: the button is styled as an active subscribe action
            // and its click is forwarded. Any other status shows the subscribed text in grey with
            // clicks disabled.
            if (publicList.getSubscribestatus() == 0 && status_id.equals(publicList.getPa_uuid())) {
                viewHolder.subscribe.setText(R.string.subscribe);
                viewHolder.subscribe.setBackgroundResource(R.drawable.shape_button_subscribe_selector);
                viewHolder.subscribe.setClickable(true);
                viewHolder.subscribe.setTextColor(ContextCompat.getColor(context, R.color.rcs_invite_textcolor));
                viewHolder.subscribe.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSEventTraceEngine.onClickEventEnter(v, this);
                        if (mCallback != null) {
                            // Passes the button, the account and the position captured at bind
                            // time so the callback can update this row.
                            mCallback.callBack(viewHolder.subscribe, publicList, position);
                        }
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });
            } else {
                viewHolder.subscribe.setText(R.string.subscribe_success);
                viewHolder.subscribe.setBackgroundResource(R.drawable.shape_button_cancel_subscribe_press);
                viewHolder.subscribe.setClickable(false);
                viewHolder.subscribe.setTextColor(ContextCompat.getColor(context, R.color.color_A1A1A1));
            }

            viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    // The listener has no null check, so setOnItemSelectListener must be called
                    // before any row can be tapped.
                    mListener.onItemSelect(publicList, position);
                    LogF.e(TAG, "  onItemSelect  position = " + position + "  getposion = " + publicList.toString());
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }
    }

    /**
     * Holds the views of one result row, looked up once when the row is inflated.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView userPhoto;
        private TextView userName;
        private TextView userInfo;
        private Button subscribe;
        private ImageView logo;
        private RelativeLayout itemLayout;

        public ViewHolder(View itemView) {
            super(itemView);

            userPhoto = (ImageView) itemView.findViewById(R.id.imageview_user_photo);
            userName = (TextView) itemView.findViewById(R.id.textview_user_name);
            userInfo = (TextView) itemView.findViewById(R.id.textview_user_info);
            subscribe = (Button) itemView.findViewById(R.id.button_subscribe);
            logo = (ImageView) itemView.findViewById(R.id.imageview_user_logo);
            itemLayout = (RelativeLayout) itemView.findViewById(R.id.item_layout);

        }
    }

    /**
     * Holds the footer's two alternatives: the no-more text and the loading layout.
     */
    public class FootViewHolder extends RecyclerView.ViewHolder {

        private TextView noMore;
        private ConstraintLayout loading;

        public FootViewHolder(View itemView) {
            super(itemView);

            noMore = (TextView) itemView.findViewById(R.id.nomore_text);
            loading = (ConstraintLayout) itemView.findViewById(R.id.loading_layout);
        }
    }

    /**
     * Showing the loader hides the no-more text, so only one footer state is visible at a time.
     */
    public void showLoading() {
        if (mFootHolder != null) {
            mFootHolder.noMore.setVisibility(View.GONE);
            mFootHolder.loading.setVisibility(View.VISIBLE);
        }
    }

    public void hideLoading() {
        if (mFootHolder != null) {
            mFootHolder.loading.setVisibility(View.GONE);
        }
    }

    /**
     * Mirror of showLoading: hides the loader and shows the no-more text.
     */
    public void showNomoreMessage() {
        if (mFootHolder != null) {
            mFootHolder.loading.setVisibility(View.GONE);
            mFootHolder.noMore.setVisibility(View.VISIBLE);
        }
    }

    public void hideNomoreMessage() {
        if (mFootHolder != null) {
            mFootHolder.noMore.setVisibility(View.GONE);
        }
    }

    public void setCallBack(CallBackSearch callback) {
        mCallback = callback;
    }

    /**
     * Called when the subscribe button of an unsubscribed row is tapped.
     */
    public interface CallBackSearch {
        void callBack(Button button, PublicList publicList, int position);
    }

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        mListener = listener;

    }

    public interface OnItemSelectListener {
        void onItemSelect(PublicList item, int position);
    }

}
