/*
 * Builds a composite action bar from one inflated layout that holds a search row (back button,
 * icon, emoji-capable edit field and clear button) and a title row (back, close, title and a
 * "more" button). All three constructors run the same inflation and lookup, then wire listeners.
 * Typing in the search field toggles the clear button and an optional caller-supplied float layer.
 * The view's own click handler either collapses the search row or empties the field. Callers
 * choose a title-row arrangement with updataView and reach the child views through the getters.
 */
package com.galratec.module_contact.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RestrictTo;

import com.chinamobile.app.utils.AndroidUtil;
import com.cmcc.cmrcs.android.widget.emoji.EmojiEditText;
import com.galratec.module_contact.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
@NBSInstrumented
public class EnterPriseActionbar extends RelativeLayout implements View.OnClickListener{
    private static final String TAG = "EnterPriseActionbar";
    /**
     * 顶部actionbar显示返回、关闭和title
     */
    public static final int EACTIONBAR_BACK_CLOSE_TITLE = 0;

    /**
     * 顶部actionbar只显示返回和title
     */
    public static final int EACTIONBAR_BACK_TITLE = 1;

    private ImageButton mIBsearchBack;

    private ImageView mIVsearchIcon;

    private EmojiEditText mETsearchEdit;

    private ImageButton mIBsearchClear;

    private ImageButton mIBback;

    private ImageButton mIBclose;

    private TextView mTVtitle;

    private Context mContext;

    private LayoutInflater mInflater;

    /**
     * Optional view supplied by the caller; it is shown while the search field is empty and hidden
     * once the field holds text, and it stays null (no toggling) until setSearchFloatLayerView is
     * called.
     */
    private View mFloatLayer;

    private View mSearchLayout;

    private TextView mTvMore;

    public ImageButton getmIBsearchBack() {
        return mIBsearchBack;
    }

    public ImageView getmIVsearchIcon() {
        return mIVsearchIcon;
    }

    public EmojiEditText getmETsearchEdit() {
        return mETsearchEdit;
    }

    public ImageButton getmIBsearchClear() {
        return mIBsearchClear;
    }

    public ImageButton getmIBback() {
        return mIBback;
    }

    public ImageButton getmIBclose() {
        return mIBclose;
    }

    public TextView getmTVtitle() {
        return mTVtitle;
    }

    /**
     * 设置搜索悬浮层View
     *
     * @param floatLayer
     */
    public void setSearchFloatLayerView(View floatLayer) {
        // Only stores the reference; the layer's visibility is first adjusted on the next text
        // change, so a layer set after text was entered keeps its current state until then.
        mFloatLayer = floatLayer;
    }

    public EnterPriseActionbar(Context context) {
        super(context);
        initView(context);
    }

    public EnterPriseActionbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public EnterPriseActionbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this as root attaches the layout's children directly to the action bar,
        // which is why the lookups below search the returned hierarchy.
        View actionbarView = mInflater.inflate(R.layout.actionbar_enterprise_list, this);

        mSearchLayout = actionbarView.findViewById(R.id.actionbar_search_layout);
        mIBsearchBack = (ImageButton) actionbarView.findViewById(R.id.btn_back);
        mIVsearchIcon = (ImageView) actionbarView.findViewById(R.id.search_icon);
        mETsearchEdit = (EmojiEditText) actionbarView.findViewById(R.id.et_search_view);
        mIBsearchClear = (ImageButton) actionbarView.findViewById(R.id.btn_search_clear);

        mIBback = (ImageButton) actionbarView.findViewById(R.id.btn_back_actionbar);
        mIBclose = (ImageButton) actionbarView.findViewById(R.id.btn_close_actionbar);
        mTVtitle = (TextView) actionbarView.findViewById(R.id.tv_title_actionbar);
        mTVtitle.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
        mTvMore = (TextView) actionbarView.findViewById(R.id.btn_more);
        // The more button starts hidden; only showMoreBtton makes it visible again.
        mTvMore.setVisibility(View.GONE);

        initEvent();
    }

    private void initEvent() {
        // Skipped in layout preview (edit mode), so the click listeners and the text watcher exist
        // only at runtime.
        if (!isInEditMode()) {
            mIBsearchBack.setOnClickListener(this);
            mIBsearchClear.setOnClickListener(this);

            // 增加edit text文字变化监听
            mETsearchEdit.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The decision rests on the full text length after each edit: typing "a" gives
                    // 1, which shows the clear button and hides the float layer, and deleting it
                    // gives 0, which reverses both.
                    int len = s.toString().length();
                    if (len > 0) {
                        mIBsearchClear.setVisibility(View.VISIBLE);
                        if (mFloatLayer != null) {
                            mFloatLayer.setVisibility(View.GONE);
                        }
                    } else {
                        mIBsearchClear.setVisibility(View.GONE);
                        if (mFloatLayer != null) {
                            mFloatLayer.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });
        }
    }

    /**
     * 根据类型更新界面
     *
     * @param type 包含类型 #EACTIONBAR_BACK_CLOSE_TITLE 和 #EACTIONBAR_BACK_TITLE
     */
    public void updataView(int type) {
        Log.d(TAG, "updataView:" + type);
        // Both known types hide the search row and differ only in the close button; any other
        // value leaves every view as it was, apart from the log line.
        switch (type) {
            case EACTIONBAR_BACK_CLOSE_TITLE:
                mSearchLayout.setVisibility(GONE);
                mIBback.setVisibility(VISIBLE);
                mIBclose.setVisibility(VISIBLE);
                break;

            case EACTIONBAR_BACK_TITLE:
                mSearchLayout.setVisibility(GONE);
                mIBback.setVisibility(VISIBLE);
                mIBclose.setVisibility(GONE);
                break;

            default:
                break;
        }
    }

    public View getSearchLayout() {
        return mSearchLayout;
    }

    /**
     * 显示搜索框布局
     */
    public void showSearchLayout() {
        mSearchLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏搜索框布局
     */
    public void hideSearchLayout() {
        mSearchLayout.setVisibility(View.GONE);
    }

    /**
     * 设置标题内容
     */
    public void setTitle(String title) {
        mTVtitle.setText(title);
    }

    /**
     * 控制更多按钮是否显示
     *
     * @param visibility
     */
    public void showMoreBtton(int visibility, OnClickListener listener) {
        mTvMore.setVisibility(visibility);
        // A null listener leaves any earlier listener on the more button in place, and only the
        // visibility changes.
        if (listener != null) {
            mTvMore.setOnClickListener(listener);
        }
    }

    public void setMoreBtnBg(int id){
        // The given drawable id is drawn on the left of the text, and the zeros leave the other
        // three sides without a drawable.
        mTvMore.setCompoundDrawablesWithIntrinsicBounds(id, 0, 0, 0);
    }

    public TextView getMore() {
        return mTvMore;
    }

    @Override
    public void onClick(View view) {
        // The trace engine's enter and exit calls bracket the handler body, so the exit call must
        // stay after every branch.
        NBSEventTraceEngine.onClickEventEnter(view, this);
        int vId = view.getId();

        if (vId == R.id.btn_back) {
            // Only hides the search row; text already typed in the field is kept.
            hideSearchLayout();
        } else if (vId == R.id.btn_search_clear) {
            // 清空EditText的值
            mETsearchEdit.setText("");
            // Clearing the text above fires the text watcher, which hides the clear button and
            // shows the float layer. The keyboard is then hidden only when the context is an
            // Activity, because the helper takes one.
            if (mContext instanceof Activity) {
                AndroidUtil.hideSoftInput((Activity)mContext , mETsearchEdit);
            }
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
