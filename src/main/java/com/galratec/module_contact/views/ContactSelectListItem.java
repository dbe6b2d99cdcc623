/*
 * Binds one SimpleContact into a row view inflated from layout. The child views are found in
 * onFinishInflate, so bind and updateView work only after inflation. bind decides the index head,
 * the highlighted name, the number, the leader mark and whether the row is enabled, then calls
 * updateView. The list can also call updateView alone to refresh the tick without a full rebind.
 */
package com.galratec.module_contact.views;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmcc.cmrcs.android.data.contact.data.SelectedContactsData;
import com.cmcc.cmrcs.android.glide.GlidePhotoLoader;
import com.cmcc.cmrcs.android.ui.bean.GroupLeaderMaskBean;
import com.cmcc.cmrcs.android.ui.utils.PhoneUtils;
import com.galratec.module_contact.R;
import com.ixvono.business.contact.model.SimpleContact;

/**
 * One contact row of the selection list (item_contact_select_search): photo, name with the search
 * keyword marked, number when the list shows numbers, the group leader mark, and in multi-select
 * the tick, which follows the shared selection. A row that can't be picked is dimmed.
 */
public class ContactSelectListItem extends LinearLayout {

    private TextView mTvHead;
    private ImageView mIvHead;
    private TextView mTvName;
    private TextView mTvNumber;
    private TextView mTvLeader;
    private CheckBox mCbSelect;
    /**
     * The contact last bound, kept so updateView can look up its number in the shared selection.
     */
    private SimpleContact mContact;

    public ContactSelectListItem(Context context) {
        super(context);
    }

    public ContactSelectListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mTvHead = (TextView) findViewById(R.id.tv_head);
        mIvHead = (ImageView) findViewById(R.id.iv_head);
        mTvName = (TextView) findViewById(R.id.tv_name);
        mTvNumber = (TextView) findViewById(R.id.tv_number);
        mTvLeader = (TextView) findViewById(R.id.tv_leader);
        mCbSelect = (CheckBox) findViewById(R.id.cb_select);
    }

    public void bind(int position, SimpleContact contact, boolean isFirstPosition, SimpleContact previous,
                     ContactSelectListView listView, boolean multiMode, boolean showPhone,
                     GroupLeaderMaskBean leaderMaskBean, int sourceType, boolean canSelect, boolean isEpGroup) {
        mContact = contact;
        // A contact without pinyin has no index letter and so never shows a head.
        String letter = contact.getPinyin() == null ? null : contact.getPinyin().getIndexKey();
        String previousLetter = previous == null || previous.getPinyin() == null ? null : previous.getPinyin().getIndexKey();
        // the index letter heads the first row of each letter
        boolean showHead = !TextUtils.isEmpty(letter) && (isFirstPosition || !TextUtils.equals(letter, previousLetter));
        // For the letters A, A, B in a row, the head shows on the first and third rows.
        mTvHead.setVisibility(showHead ? View.VISIBLE : View.GONE);
        mTvHead.setText(letter);

        // A contact without a name shows its number instead, and the keyword is searched in that
        // text.
        String name = TextUtils.isEmpty(contact.getName()) ? contact.getNumber() : contact.getName();
        String keyword = listView == null ? null : listView.getKeyword();
        // indexOf is case sensitive and finds the first match only. For the name "Li Wei Wei" and
        // the keyword "Wei", the index is 3, so the colour span covers 3 up to 6.
        int index = TextUtils.isEmpty(keyword) || name == null ? -1 : name.indexOf(keyword);
        if (index >= 0) {
            SpannableString span = new SpannableString(name);
            span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_fccf54)),
                    index, index + keyword.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTvName.setText(span);
        } else {
            mTvName.setText(name);
        }
        // The number is always set; showPhone only decides whether it is visible.
        mTvNumber.setText(contact.getNumber());
        mTvNumber.setVisibility(showPhone ? View.VISIBLE : View.GONE);

        // Both numbers go through PhoneUtils.getMinMatchNumber before comparing, so the leader is
        // matched on that form rather than on the raw strings.
        boolean isLeader = leaderMaskBean != null && !TextUtils.isEmpty(leaderMaskBean.getLeaderNumber())
                && TextUtils.equals(PhoneUtils.getMinMatchNumber(leaderMaskBean.getLeaderNumber()),
                PhoneUtils.getMinMatchNumber(contact.getNumber()));
        mTvLeader.setVisibility(isLeader ? View.VISIBLE : View.GONE);

        mCbSelect.setVisibility(multiMode ? View.VISIBLE : View.GONE);
        // The leader's row is disabled and dimmed to half opacity even when canSelect is true.
        setEnabled(canSelect && !isLeader);
        setAlpha(canSelect && !isLeader ? 1f : 0.5f);
        updateView(this, position);
        // The photo is loaded by number, after the text and tick are set.
        GlidePhotoLoader.getInstance(getContext()).loadPhoto(getContext(), mIvHead, contact.getNumber());
    }

    /** Re-reads the tick from the shared selection. */
    public void updateView(View view, int position) {
        // Before inflation or the first bind there is nothing to refresh, so the call does
        // nothing.
        if (mContact != null && mCbSelect != null) {
            // The tick is keyed on the number, so two rows with the same number are ticked
            // together.
            mCbSelect.setChecked(SelectedContactsData.getInstance().isContain(mContact.getNumber()));
        }
    }
}
