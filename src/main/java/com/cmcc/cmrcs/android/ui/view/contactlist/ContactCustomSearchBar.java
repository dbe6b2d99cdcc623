/*
 * A horizontal search bar that combines a RecyclerView of selected-contact chips with an EditText
 * for the query and a clear button. The caller passes in the selection with setDataSet and
 * refreshes it with notifyDataSetChanged. Tapping a chip, or pressing delete with the cursor at
 * the start of the field, only hands that contact to the OnAvatarItemClickListener; this class
 * never edits the list itself. Text changes are debounced before they reach the single registered
 * TextWatcher. A custom layout manager sizes the chip strip from the width of its first chip,
 * capped at two thirds of the screen.
 */
package com.cmcc.cmrcs.android.ui.view.contactlist;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cmcc.cmrcs.android.glide.GlidePhotoLoader;
import com.cmcc.cmrcs.android.ui.utils.CharsUtil;
import com.cmic.module_base.R;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.ixvono.common.utils.LogF;
import com.ixvono.common.utils.SystemUtil;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class ContactCustomSearchBar extends LinearLayout {

    public static final String TAG = "ContactCustomSearchBar";
    private EditText mSearchBar;
    private RecyclerView listView;
    private ImageView deleteView;
    /**
     * Item count seen at the previous notifyDataSetChanged, used to tell whether chips were added.
     */
    private int lastCount = 0;

    private List<? extends CustomContact> mCheckedEmployee;
    private Context mContext;
    private ContactCustomHeaderListAdapter mAdapter;
    private LinearLayoutManager layoutManager;
    private OnAvatarItemClickListener mListener;
    private TextWatcher mTextWatcher;
    /**
     * Width cap for the chip strip, computed lazily on the first measure with items; -1 means not
     * yet computed.
     */
    private int mMaxWidth = -1;

    public interface OnAvatarItemClickListener {
        void onAvatarItemClick(CustomContact contact);
    }

    public void setOnAvatarItemClickListener(OnAvatarItemClickListener listener) {
        this.mListener = listener;
    }

    public ContactCustomSearchBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ContactCustomSearchBar(Context context) {
        super(context);
        initView(context);
    }

    @SuppressLint("NewApi")
    public ContactCustomSearchBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        setOrientation(HORIZONTAL);

        LayoutInflater.from(context)
                .inflate(R.layout.contact_custom_searchbar_view, this, true);

        listView = (RecyclerView) findViewById(R.id.hor_contact_selection);

        // The custom manager is needed so the strip shrinks to fit its chips instead of filling
        // the row.
        layoutManager = new MyLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        listView.setHasFixedSize(false);
        listView.setLayoutManager(layoutManager);
        mAdapter = new ContactCustomHeaderListAdapter();
        listView.setAdapter(mAdapter);

        deleteView = findViewById(R.id.iv_delect);

        mSearchBar = (EditText) findViewById(R.id.contact_search_bar);
        mSearchBar.setHint(getResources().getString(R.string.contact_select_search_hint_text));

        mSearchBar.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Delete on an empty cursor position removes the last chip. Returning false still
                // lets the EditText handle the key normally.
                if ((keyCode == KeyEvent.KEYCODE_DEL) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                    int index = mSearchBar.getSelectionStart();
                    if (index == 0) {
                        if (mCheckedEmployee.size() > 0) {
                            // This targets the last selected contact; removeItem only reports it
                            // to the listener, which decides whether to drop it from the list.
                            removeItem(mCheckedEmployee.size() - 1);
                            return false;
                        }
                    }
                }
                return false;
            }
        });

        // Typing is collapsed so only a pause of 300 ms emits the latest text on the main thread.
        // The watcher is called only through afterTextChanged, never through beforeTextChanged or
        // onTextChanged.
        RxTextView.textChanges(mSearchBar)
                .debounce(300, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<CharSequence>() {
                    @Override
                    public void call(CharSequence charSequence) {
                        if (mTextWatcher != null) {
                            mTextWatcher.afterTextChanged((Editable) charSequence);
                        }
                        // The clear button is shown only while the field has text, updated after
                        // the same 300 ms delay.
                        if (charSequence.length() > 0) {
                            deleteView.setVisibility(VISIBLE);
                        } else {
                            deleteView.setVisibility(GONE);
                        }
                    }
                });

        deleteView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                //清除搜索栏文本
                mSearchBar.setText("");
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    public void setEditText(String text) {
        mSearchBar.setText(text);
        // The cursor moves to the end of any non-empty text so further typing appends.
        if(!TextUtils.isEmpty(text)){
            mSearchBar.setSelection(text.length());
        }
    }

    public void notifyDataSetChanged() {
        if (mAdapter != null) {
            // The last visible position is read before refreshing, so it reflects the old layout.
            int lastSpy = layoutManager.findLastVisibleItemPosition();
            mAdapter.notifyDataSetChanged();
            // If chips were added, the view scrolls to the newest one, for example from 3 to 4
            // items it scrolls to position 3. Otherwise it keeps the previously visible end in
            // place.
            if (mAdapter.getItemCount() > lastCount) {
                setSelection(mAdapter.getItemCount() - 1);
            } else {
                setSelection(lastSpy);
            }
            lastCount = mAdapter.getItemCount();
        }
    }

    public void setSelection(int position) {
        layoutManager.scrollToPosition(position);
    }

    public int getSelection() {
        return layoutManager.findFirstVisibleItemPosition();
    }

    public void setDataSet(List<? extends CustomContact> checkedEmployeeList) {
        // The list is stored by reference, and this refresh does not scroll or update lastCount.
        mCheckedEmployee = checkedEmployeeList;
        mAdapter.notifyDataSetChanged();
    }

    public void addTextChangedListener(TextWatcher textWatcher) {
        mTextWatcher = textWatcher;
    }

    public void setText(String text) {
        mSearchBar.setText(text);
    }

    public Editable getText() {
        return mSearchBar.getText();
    }

    public void setHint(String hint) {
        mSearchBar.setHint(hint);
    }

    private String hintTxt;

    public void setHint() {
        // Uses the text from setHintTxt; if that was never called, the hint becomes null.
        mSearchBar.setHint(hintTxt);
    }

    public EditText getEditText() {
        return mSearchBar;
    }

    private void removeItem(int position) {
        CustomContact toRemoveEmployee;
        // A null list or an out-of-range position is ignored, so no listener call happens.
        if (mCheckedEmployee == null
                || position >= mCheckedEmployee.size()) {
            return;
        }
        toRemoveEmployee = mCheckedEmployee.get(position);

        if (mListener != null) {
            mListener.onAvatarItemClick(toRemoveEmployee);
        }
    }

    /**
     * Binds each selected contact to a chip; it reads the outer mCheckedEmployee directly, so it
     * always reflects the list last passed to setDataSet.
     */
    private class ContactCustomHeaderListAdapter extends RecyclerView.Adapter<ContactCustomHeaderListAdapter.ViewHolder> {
        public final static int CONTACT_PHOTO = 1;
        public final static int STRANGER_PHONE = 2;

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View convertView = LayoutInflater.from(mContext).inflate(R.layout.asp_contact_select_search_header_image_item, parent, false);
            return new ViewHolder(convertView);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
            // The click listener captures the position at bind time and forwards that index to
            // removeItem.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    removeItem(position);
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
            // Same inset rule as the list adapter: 10dp left on the first chip and a 4dp right gap
            // on all but the last.
            if (position != getItemCount() - 1) {
                holder.itemView.setPadding(position == 0 ? SystemUtil.dip2px(10) : 0, 0, SystemUtil.dip2px(4), 0);
            } else {
                holder.itemView.setPadding(position == 0 ? SystemUtil.dip2px(10) : 0, 0, 0, 0);
            }

            String text = "";
            if (getItemType(position) == CONTACT_PHOTO) {
                text = mCheckedEmployee.get(position).getCustomContactName();
                if (!TextUtils.isEmpty(text) && text.length() > 2) {
                    // names longer than 2 chars are shortened to their last chars
                    text = CharsUtil.getLastChars(text, 4, true);
                }
            } else if (getItemType(position) == STRANGER_PHONE) {
                text = mCheckedEmployee.get(position).getCustomContactPhone();
                int length = text.length();
                // Phone numbers longer than 11 characters are cut to 11 and followed by "...".
                if (length > 11) {
                    text = text.substring(0, 11) + "...";
                }
            }
            holder.mImageView.setText(text);
            GlidePhotoLoader.getInstance(mContext).loadPhoto(mContext, holder.mTextAvator, mCheckedEmployee.get(position).getCustomContactPhone());
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemCount() {
            return mCheckedEmployee != null ? mCheckedEmployee.size() : 0;
        }

        public int getItemType(int position) {
            // A non-zero id selects the name label, and an id of 0 selects the phone label.
            CustomContact contactItem = mCheckedEmployee.get(position);
            return contactItem.getCustomContactId() != 0 ? CONTACT_PHOTO : STRANGER_PHONE;
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            private TextView mImageView;
            private ImageView mTextAvator;

            public ViewHolder(View itemView) {
                super(itemView);
                mTextAvator = itemView.findViewById(R.id.avator);
                mImageView = itemView.findViewById(R.id.image_text);
            }
        }
    }

    private class MyLayoutManager extends LinearLayoutManager {

        public MyLayoutManager(Context context, int orientation, boolean reverseLayout) {
            super(context, orientation, reverseLayout);
        }

        /**
         * Turning off auto-measure makes RecyclerView call the onMeasure override below.
         */
        @Override
        public boolean isAutoMeasureEnabled() {
            return false;
        }

        @Override
        public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
            if (state.getItemCount() > 0) {
                // The cap is two thirds of the display width, using integer division: a
                // 1080-pixel-wide display gives 360 * 2 = 720.
                if (mMaxWidth <= 0) {
                    WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
                    int width = wm.getDefaultDisplay().getWidth();
                    mMaxWidth = width / 3 * 2;
                }

                // Measure the first item to size the whole list.
                View view = recycler.getViewForPosition(0);
                measureChild(view, widthSpec, heightSpec);
                // Set dimensions
                int measuredWidth = view.getMeasuredWidth();
                view.getMeasuredHeight();
                int minWidth = measuredWidth * state.getItemCount();
                minWidth = Math.min(minWidth, mMaxWidth);
                LogF.d("ContactCustomSearchBarksbk", "onMeasure: minwidth = " + minWidth);
                setMeasuredDimension(minWidth, heightSpec);
            } else {
                // With no items, default measuring applies.
                super.onMeasure(recycler, state, widthSpec, heightSpec);
            }
        }

        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            // Index errors thrown during layout are printed and dropped, so the bar is not torn
            // down when the list changes between notify and layout.
            try {
                super.onLayoutChildren(recycler, state);
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        }
    }

    public RecyclerView getListView() {
        return listView;
    }

    public void setHintTxt(String hintTxt) {
        this.hintTxt = hintTxt;
    }

    /**
     * Implemented by the caller's contact type; the id decides whether the name or the phone is
     * shown, and the phone is also the key for the avatar.
     */
    public interface CustomContact {
        String getCustomContactName();

        String getCustomContactPhone();

        long getCustomContactId();
    }
}
