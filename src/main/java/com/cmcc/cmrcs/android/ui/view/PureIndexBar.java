/*
 * Draws a vertical index bar of section labels, with a search and a star label drawn as icons, and
 * turns finger touches on it into list positions. Labels arrive in one of two ways. refresh takes
 * a ready label-to-position map. The sort and init methods sort group members, groups or chatbots
 * on a pool thread, move a leading run of "#" items to the end, and then, on the main thread,
 * rebuild mIndexLabels and mIndexLabel_ContactPosition and call requestLayout. Drawing and hit
 * testing share one geometry: slot i starts at mLabelMarginTop plus i times mLabelSideLength.
 * Touches report through OnTouchIndexListener, and the list can move the highlight through
 * heighlighIndexLabel when no finger is down.
 */
package com.cmcc.cmrcs.android.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import com.cmcc.cmrcs.android.beans.ChatbotIndexBean;
import com.cmcc.cmrcs.android.beans.MutiContactItem;
import com.cmcc.cmrcs.android.data.contact.data.PureContactAccessor;
import com.cmcc.cmrcs.android.ui.MyApplication;
import com.cmic.module_base.R;
import com.ixvono.business.model.GroupInfo;
import com.ixvono.business.model.GroupMember;
import com.ixvono.common.utils.Threads.HandlerThreadFactory;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

/**
 * The view is split horizontally into a left strip as wide as mExpandBitmap, where the enlarged
 * bubble appears, and a right column holding the labels.
 */
public class PureIndexBar extends View {
    private static final int mCircleColor = Color.parseColor("#157CF8");

    private static final int mLabelTextColor = Color.parseColor("#2a2a2a");

    //标签大小
    private static final float mLabelSideLength = dipToPix(16f);

    //标签大小
    private static final float mLabelTextSize = dipToPix(10f);

    //文本值标签各项Y值
    private static final float mLabelTextBelowY = dipToPix(4.5f);

    //标签外间距上
    private static final float mLabelMarginTop = dipToPix(50f);

    //标签外间距下
    private static final float mLabelMarginBottom = dipToPix(50f);

    //标签外间距左
    private static final float mLabelMarginLeft = dipToPix(5f);

    //标签外间距右
    private static final float mLabelMarginRight = dipToPix(5f);

    //标签圆大小
    private static final float mCircleRadius = dipToPix(15 * 0.5f);

    //按下去情况下标签大小
    private static final float mExpandTextSize = dipToPix(28f);

    //按下去情况下标签y值
    private static final float mExpandTextY = dipToPix(21f);
    /**
     * Milliseconds between lifting the finger and the redraw that removes the bubble.
     */
    private static final int TIME_MILLIS_EXPAND_LABEL_SHOW = 300;

    //放大背景Bitmap
    private static final Bitmap mExpandBitmap = getBitmap(R.drawable.contacts_index_bg);

    //选中Search Bitmap
    private static final Bitmap mSearchSelectedSmallBitmap = getBitmap(R.drawable.my_contacts_searchicon_selected_small);

    //未选中Search Bitmap
    private static final Bitmap mSearchNormalBitmap = getBitmap(R.drawable.my_contacts_searchicon_normal);

    //选中Star Bitmap
    private static final Bitmap mStarSelectedSmallBitmap = getBitmap(R.drawable.my_contacts_staricon_selected_small);

    //未选中Star Bitmap
    private static final Bitmap mStarNormalBitmap = getBitmap(R.drawable.my_contacts_staricon_normal);

    //放大Search Bitmap
    private static final Bitmap mSearchSelectedLargeBitmap = getBitmap(R.drawable.my_contacts_searchicon_selected_large);

    //放大Star Bitmap
    private static final Bitmap mStarSelectedLargeBitmap = getBitmap(R.drawable.my_contacts_staricon_selected_large);

    /**
     * Labels equal to LABEL_SEARCH or LABEL_STAR are drawn as bitmaps instead of text, both in the
     * column and in the bubble.
     */
    private static final String LABEL_SEARCH = "search";

    private static final String LABEL_STAR = "☆";

    /**
     * Filled by the first dipToPix call, which happens while the static constants above are
     * initialized, and reused after that.
     */
    private static DisplayMetrics mDisplayMetrics;

    private Paint mPaint;

    /**
     * Bubble strip width plus the label column and its left and right margins; onMeasure always
     * uses this width.
     */
    private int mMeasuredWidth = (int) (mExpandBitmap.getWidth() + mLabelMarginLeft + mLabelSideLength + mLabelMarginRight);

    /**
     * Slot drawn with the filled circle and white text; starts at 0, so the first slot is
     * highlighted until something else is chosen.
     */
    private int mIndexHeihLighted;

    /**
     * Slot under the finger, from y in handleMotionActionTouch; it can fall outside the label
     * range, so every reader checks bounds first.
     */
    private int mIndexTouched;

    /**
     * Last slot applied by heighlighIndexLabel; it lets a repeated request skip invalidate.
     */
    private int mPrevousIndexHeihLighted;

    /**
     * Last slot reported to the listener in the current gesture; -1 makes the first valid slot of
     * a gesture always report.
     */
    private int mPreviousIndexTouched;

    /**
     * True from a down or move on the bar until an up or a touch off the bar; it controls the
     * bubble and blocks heighlighIndexLabel.
     */
    private boolean mIsTouching;

    /**
     * Horizontal center of the bubble strip, where enlarged text and icons are centered.
     */
    private float mExpandLabelX = (mExpandBitmap.getWidth() >> 1);

    /**
     * Horizontal center of the label column; text uses CENTER alignment, so this x is the glyph
     * center.
     */
    private float mTextX = mExpandBitmap.getWidth() + mLabelMarginLeft + mLabelSideLength / 2f;

    /**
     * One label per slot, in screen order: entry i is drawn in slot i.
     */
    private ArrayList<String> mIndexLabels = new ArrayList<>();

    /**
     * Maps each label to the list position of its first item; insertion order matters because
     * refresh rebuilds mIndexLabels from the key order.
     */
    private LinkedHashMap<String, Integer> mIndexLabel_ContactPosition = new LinkedHashMap<>();

    private OnTouchIndexListener mOnTouchIndexListenerListener;

    public PureIndexBar(Context context) {
        super(context);
        init();
    }

    public PureIndexBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * A single Paint is shared by all draw methods, so each text draw sets color and size first.
     */
    private void init() {
        mPaint = new Paint();
        mPaint.setTypeface(Typeface.DEFAULT);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setAntiAlias(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Height grows with the label count. At density 2, the margins are 100.5 px each and a
        // slot is 32.5 px, so 27 labels give 100.5 + 877.5 + 100.5 = 1078.5, truncated to 1078.
        int measuredHeigh = (int) (mLabelMarginTop + mLabelSideLength * mIndexLabels.size() + mLabelMarginBottom);
        setMeasuredDimension(mMeasuredWidth, measuredHeigh);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawAll(canvas);
    }

    private void drawAll(Canvas canvas) {
        String indexLabel;
        float textY;
        float circleY;

        for (int i = 0, size = mIndexLabels.size(); i < size; i++) {
            indexLabel = mIndexLabels.get(i);
            // Text baseline sits mLabelTextBelowY above the bottom of slot i, so glyphs stay
            // inside their slot.
            textY = (mLabelMarginTop + mLabelSideLength * (i + 1) - mLabelTextBelowY);
            // Vertical center of slot i, used for the highlight circle.
            circleY = (float) (mLabelMarginTop + mLabelSideLength * (i + 0.5));
            if (i == mIndexHeihLighted) {
                drawCircle(canvas, mTextX, circleY);
                drawIndexLabel(canvas, indexLabel, mTextX, textY, 0xFFFFFFFF);
            } else {
                drawIndexLabel(canvas, indexLabel, mTextX, textY, mLabelTextColor);
            }
        }

        if (mIsTouching) {
            drawExpandLabelTouched(canvas);
        }
    }

    private void drawIndexLabel(Canvas canvas, String indexLabel, float textX, float textY, int textColor) {
        // White text marks the highlighted slot, so the color passed in picks the selected or
        // normal icon.
        if (TextUtils.equals(LABEL_SEARCH, indexLabel) || TextUtils.equals(LABEL_STAR, indexLabel)) {
            Bitmap bitmap;
            if (TextUtils.equals(LABEL_SEARCH, indexLabel)) {
                if (textColor == 0xFFFFFFFF) {
                    bitmap = mSearchSelectedSmallBitmap;
                } else {
                    bitmap = mSearchNormalBitmap;
                }
            } else {
                if (textColor == 0xFFFFFFFF) {
                    bitmap = mStarSelectedSmallBitmap;
                } else {
                    bitmap = mStarNormalBitmap;
                }
            }

            // The icon is centered on textX, and its bottom rests on the text baseline.
            float bitmapX = getBitmapX(textX, bitmap);
            float bitmapY = getBitmapY(textY, bitmap);
            canvas.drawBitmap(bitmap, bitmapX, bitmapY, mPaint);
        } else {
            mPaint.setColor(textColor);
            mPaint.setTextSize(mLabelTextSize);
            canvas.drawText(indexLabel, textX, textY, mPaint);
        }
    }

    private void drawCircle(Canvas canvas, float cx, float cy) {
        mPaint.setColor(mCircleColor);
        canvas.drawCircle(cx, cy, mCircleRadius, mPaint);
    }

    private void drawExpandLabelTouched(Canvas canvas) {
        // Bubble is drawn at x 0 with its bottom on the bottom of the touched slot. It is drawn
        // before the bounds check, so it also shows when the finger is past the last label.
        canvas.drawBitmap(mExpandBitmap, 0, (mLabelMarginTop + mLabelSideLength * (mIndexTouched + 1) - mExpandBitmap.getHeight()), mPaint);

        if (mIndexTouched >= 0 && mIndexTouched < mIndexLabels.size()) {
            String indexLabel = mIndexLabels.get(mIndexTouched);
            // Enlarged text baseline sits mExpandTextY above the bottom of the touched slot.
            float labelY = (mLabelMarginTop + mLabelSideLength * (mIndexTouched + 1) - mExpandTextY);
            if (TextUtils.equals(LABEL_SEARCH, indexLabel) || TextUtils.equals(LABEL_STAR, indexLabel)) {
                Bitmap bitmap;
                if (TextUtils.equals(LABEL_SEARCH, indexLabel)) {
                    bitmap = mSearchSelectedLargeBitmap;
                } else {
                    bitmap = mStarSelectedLargeBitmap;
                }

                float bitmapX = getBitmapX(mExpandLabelX, bitmap);
                float bitmapY = getBitmapY(labelY, bitmap);
                canvas.drawBitmap(bitmap, bitmapX, bitmapY, mPaint);
            } else {
                mPaint.setColor(0xFFFFFFFF);
                mPaint.setTextSize(mExpandTextSize);
                canvas.drawText(indexLabel, mExpandLabelX, labelY, mPaint);
            }
        }
    }

    /**
     * Returns the top of a bitmap whose bottom rests on labelY.
     */
    private float getBitmapY(float labelY, Bitmap bitmap) {
        return labelY - bitmap.getHeight();
    }

    /**
     * Returns the left edge that centers the bitmap on labelX; a 40 px wide bitmap at x 100 gives
     * 80.
     */
    private float getBitmapX(float labelX, Bitmap bitmap) {
        return labelX - (bitmap.getWidth() >> 1);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only x decides whether the event belongs to the bar; y is handled later per slot.
        boolean touchOnBar = IsTouchOnBar(ev);

        if (touchOnBar) {
            // Actions other than down, move and up are consumed without changing state.
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                    handleMotionActionTouch(ev);
                    break;

                case MotionEvent.ACTION_UP:
                    handleMotionActionUp();
                    break;
            }
            // Returning true consumes the event, so the rest of the gesture keeps arriving here.
            return true;
        } else {
            // Sliding into the bubble strip ends touch mode at once and removes the bubble on the
            // next draw.
            mIsTouching = false;
            invalidate();
            return super.dispatchTouchEvent(ev);
        }
    }

    private boolean IsTouchOnBar(MotionEvent ev) {
        // Anything right of the bubble strip counts as on the bar, at any height.
        return ev.getX() > mExpandBitmap.getWidth();
    }

    private void handleMotionActionUp() {
        mIsTouching = false;

        // mIsTouching is already false, so the delayed invalidate is what clears the bubble. The
        // Handler uses the calling thread's looper, which is the UI thread for touch events.
        new Handler().postDelayed(PureIndexBar.this::invalidate, TIME_MILLIS_EXPAND_LABEL_SHOW);
    }

    private void handleMotionActionTouch(MotionEvent ev) {
        // A new gesture, or a return after leaving the bar, forgets the last reported slot so the
        // current slot reports again.
        if (ev.getAction() == MotionEvent.ACTION_DOWN || !mIsTouching) {
            mPreviousIndexTouched = -1;
        }
        mIsTouching = true;

        // With a 100.5 px top margin and 32.5 px slots, y 190 gives (190 - 100.5) / 32.5 = 2.75,
        // so slot 2. The int cast truncates toward zero, so a y up to one slot above the first
        // label also gives 0.
        mIndexTouched = (int) ((ev.getY() - mLabelMarginTop) / mLabelSideLength);

        // The listener fires only when the slot differs from the last reported one. That value is
        // reset when a new gesture starts.
        if (mIndexTouched != mPreviousIndexTouched && mIndexTouched < mIndexLabels.size() && mIndexTouched >= 0) {
            mPreviousIndexTouched = mIndexTouched;
            mIndexHeihLighted = mIndexTouched;

            invalidate();

            if (mOnTouchIndexListenerListener != null) {
                // The listener receives the position stored for the label in the touched slot, not
                // the slot index.
                mOnTouchIndexListenerListener.OnTouchIndex(mIndexLabel_ContactPosition.get(mIndexLabels.get(mIndexTouched)));
            }
        }
    }

    public void setOnIndexTouchListener(OnTouchIndexListener onTouchIndexListener) {
        this.mOnTouchIndexListenerListener = onTouchIndexListener;
    }


    /**
     * Ignored while a finger is on the bar, so touch selection wins. A label not in the bar falls
     * back to slot 0. A redraw happens only when the slot changes.
     */
    public void heighlighIndexLabel(String indexLabel) {
        if (TextUtils.isEmpty(indexLabel) || mIsTouching) {
            return;
        }

        mIndexHeihLighted = mIndexLabels.indexOf(indexLabel);
        if (mIndexHeihLighted < 0) {
            mIndexHeihLighted = 0;
        }

        if (mIndexHeihLighted != mPrevousIndexHeihLighted) {
            mPrevousIndexHeihLighted = mIndexHeihLighted;
            invalidate();
        }
    }

    /**
     * Derives a label from a list item: GroupMember names use getPhonebookLabel with true,
     * GroupInfo and chatbot names use false, and MutiContactItem uses its contact's stored label.
     * Any other type leaves the label empty and returns. The remaining steps match the String
     * overload.
     */
    public void heighlighIndexLabel(Object object) {
        if (object == null) {
            return;
        }
        String indexLabel = "";
        if (object instanceof GroupMember) {
            String person = ((GroupMember) object).getPerson();
            if (TextUtils.isEmpty(person)) {
                return;
            }
            indexLabel = PureContactAccessor.getPhonebookLabel(person, true);
        } else if (object instanceof GroupInfo) {
            String person = ((GroupInfo) object).getPerson();
            if (TextUtils.isEmpty(person)) {
                return;
            }
            indexLabel = PureContactAccessor.getPhonebookLabel(person, false);
        } else if (object instanceof ChatbotIndexBean) {
            String person = ((ChatbotIndexBean) object).getChatbotInfo().getPerson();
            if (TextUtils.isEmpty(person)) {
                return;
            }
            indexLabel = PureContactAccessor.getPhonebookLabel(person, false);
        } else if(object instanceof MutiContactItem){
            indexLabel = ((MutiContactItem) object).getContact().getPoneBookLabel();
        }
        if (TextUtils.isEmpty(indexLabel) || mIsTouching) {
            return;
        }

        mIndexHeihLighted = mIndexLabels.indexOf(indexLabel);
        if (mIndexHeihLighted < 0) {
            mIndexHeihLighted = 0;
        }

        if (mIndexHeihLighted != mPrevousIndexHeihLighted) {
            mPrevousIndexHeihLighted = mIndexHeihLighted;
            invalidate();
        }
    }

    /**
     * Converts dp to pixels as density times dip plus 0.5, without rounding to an integer; at
     * density 3, 16 dp gives 48.5.
     */
    private static float dipToPix(float dip) {
        if (mDisplayMetrics == null) {
            mDisplayMetrics = new DisplayMetrics();
            WindowManager wm = (WindowManager) MyApplication.getAppContext().getSystemService(Context.WINDOW_SERVICE);
            if (wm != null) {
                wm.getDefaultDisplay().getMetrics(mDisplayMetrics);
            }
        }
        return mDisplayMetrics.density * dip + 0.5f;
    }

    /**
     * Keeps the caller's map itself and takes the labels from its key order. requestLayout is
     * needed because the measured height depends on the label count.
     */
    public void refresh(LinkedHashMap<String, Integer> indexLabel_ContactPosition) {
        this.mIndexLabel_ContactPosition = indexLabel_ContactPosition;
        this.mIndexLabels.clear();
        this.mIndexLabels.addAll(mIndexLabel_ContactPosition.keySet());

        requestLayout();
    }

    /**
     * Each drawable id must resolve to a BitmapDrawable, or the cast throws.
     */
    private static Bitmap getBitmap(int id) {
        BitmapDrawable drawable = (BitmapDrawable) MyApplication.getAppContext().getResources().getDrawable(id);
        return drawable.getBitmap();
    }

    /**
     * Adds a label each time the label changes from the previous named member, and maps it to that
     * member's index in the list. Members with an empty name are skipped, but they keep their
     * indexes. For labels A, A, B, # at indexes 0 to 3, the result maps A to 0, B to 2 and # to 3.
     */
    private void initGroupMemberIndexLabels(final List<GroupMember> groupMembers) {
        mIndexLabels = new ArrayList<>();
        mIndexLabel_ContactPosition = new LinkedHashMap<>();

        String prevAlphabet = "";
        for (int i = 0, size = groupMembers.size(); i < size; i++) {

            String groupMemebrName = groupMembers.get(i).getPerson();
            if (TextUtils.isEmpty(groupMemebrName)) {
                continue;
            }

            String currentAlphabet = PureContactAccessor.getPhonebookLabel(groupMemebrName, true);
            if (!TextUtils.equals(prevAlphabet, currentAlphabet)) {
                prevAlphabet = currentAlphabet;
                mIndexLabels.add(currentAlphabet);
                mIndexLabel_ContactPosition.put(currentAlphabet, i);
            }
        }
    }

    /**
     * With a null listener nothing happens. Null or empty input calls OnSorted(null) at once, on
     * the caller's thread. Otherwise sorting and "#" reordering run on a pool thread, and label
     * rebuild, layout and the callback are posted to the main thread.
     */
    public void sortBeansThanInitIndexLabels(final List<?> beans, OnSortedListener onSortedListener) {
        if (onSortedListener == null) {
            return;
        }
        if (beans == null || beans.size() == 0) {
            onSortedListener.OnSorted(null);
            return;
        }
        // Sorting works on this copy, so the caller's list keeps its order.
        List<?> beansCopy = new ArrayList<>(beans);
        HandlerThreadFactory.runToThreadPool(() -> {

            // The element type is chosen from the first element only. A list of any other type
            // gets no callback and no label change.
            Object o = beans.get(0);
            if (o instanceof GroupMember) {
                List<GroupMember> groupMembers = (List<GroupMember>) beansCopy;
                sortGroupMembers(groupMembers);
                List<GroupMember> groupMemebersCopy = pullLabelOtherGroupMemebersToTail(groupMembers);

                // Label fields and requestLayout are touched only on the main looper, because
                // onDraw and touch handling read them there.
                new Handler(Looper.getMainLooper()).post(() -> {
                    initGroupMemberIndexLabels(groupMemebersCopy);
                    requestLayout();
                    if(onSortedListener != null){
                        onSortedListener.OnSorted(groupMemebersCopy);
                    }
                });
            }else if (o instanceof GroupInfo) {
                List<GroupInfo> groupInfos = (List<GroupInfo>) beansCopy;
                sortGroupInfos(groupInfos);
                List<GroupInfo> groupMemebersCopy = pullLabelOtherGroupInfosToTail(groupInfos);

                new Handler(Looper.getMainLooper()).post(() -> {
                    initGroupInfoIndexLabels(groupMemebersCopy);
                    requestLayout();
                    if(onSortedListener != null){
                        onSortedListener.OnSorted(groupMemebersCopy);
                    }
                });
            }else if (o instanceof ChatbotIndexBean) {
                List<ChatbotIndexBean> chatbotIndexBeans = (List<ChatbotIndexBean>) beansCopy;
                sortChatbotIndexBeans(chatbotIndexBeans);
                List<ChatbotIndexBean> chatbotIndexBeansCopy = pullLabelOtherChatbotIndexBeansToTail(chatbotIndexBeans);

                new Handler(Looper.getMainLooper()).post(() -> {
                    initChatbotIndexBeanIndexLabels(chatbotIndexBeansCopy);
                    requestLayout();
                    if(onSortedListener != null){
                        onSortedListener.OnSorted(chatbotIndexBeansCopy);
                    }
                });
            }else if (o instanceof MutiContactItem) {
                // These items are not reordered here; labels come from each contact's stored
                // label.
                List<MutiContactItem> mutiContactItemIndexBeans = (List<MutiContactItem>) beansCopy;

                new Handler(Looper.getMainLooper()).post(() -> {
                    initMutiContactItemIndexBeanIndexLabels(mutiContactItemIndexBeans);
                    requestLayout();
                    if(onSortedListener != null){
                        onSortedListener.OnSorted(mutiContactItemIndexBeans);
                    }
                });
            }
        });
    }

    /**
     * Collects the leading run of items labeled "#" and appends it after the rest. For example,
     * [#x, #y, A, B] becomes [A, B, #x, #y]. A "#" item after the first other item stays in place.
     * The result is a new list.
     */
    private static List<GroupMember> pullLabelOtherGroupMemebersToTail(List<GroupMember> groupMembers) {
        List<GroupMember> groupMembersCopy = new ArrayList<>();
        List<GroupMember> tails = new ArrayList<>();

        int i = 0;
        int size = groupMembers.size();
        for(; i < size; i++){
            GroupMember groupMember = groupMembers.get(i);
            String currentAlphabet = PureContactAccessor.getPhonebookLabel(groupMember.getPerson(), true);
            if(TextUtils.equals("#", currentAlphabet)){
                tails.add(groupMember);
            }else{
                break;
            }
        }
        for(; i < size; i++){
            groupMembersCopy.add(groupMembers.get(i));
        }
        groupMembersCopy.addAll(tails);
        return groupMembersCopy;
    }

    private List<GroupInfo> pullLabelOtherGroupInfosToTail(List<GroupInfo> groupInfos) {
        List<GroupInfo> groupInfosCopy = new ArrayList<>();
        List<GroupInfo> tails = new ArrayList<>();

        int i = 0;
        int size = groupInfos.size();
        for(; i < size; i++){
            GroupInfo groupInfo = groupInfos.get(i);
            String currentAlphabet = PureContactAccessor.getPhonebookLabel(groupInfo.getPerson(),false);
            if(TextUtils.equals("#", currentAlphabet)){
                tails.add(groupInfo);
            }else{
                break;
            }
        }
        for(; i < size; i++){
            groupInfosCopy.add(groupInfos.get(i));
        }
        groupInfosCopy.addAll(tails);
        return groupInfosCopy;
    }

    private List<ChatbotIndexBean> pullLabelOtherChatbotIndexBeansToTail(List<ChatbotIndexBean> chatbotIndexBeans) {
        List<ChatbotIndexBean> chatbotIndexBeansCopy = new ArrayList<>();
        List<ChatbotIndexBean> tails = new ArrayList<>();

        int i = 0;
        int size = chatbotIndexBeans.size();
        for(; i < size; i++){
            ChatbotIndexBean chatbotIndexBean = chatbotIndexBeans.get(i);
            String currentAlphabet = PureContactAccessor.getPhonebookLabel(chatbotIndexBean.getChatbotInfo().getPerson(), false);
            if(TextUtils.equals("#", currentAlphabet)){
                tails.add(chatbotIndexBean);
            }else{
                break;
            }
        }
        for(; i < size; i++){
            chatbotIndexBeansCopy.add(chatbotIndexBeans.get(i));
        }
        chatbotIndexBeansCopy.addAll(tails);
        return chatbotIndexBeansCopy;
    }

    private List<MutiContactItem> pullLabelOtherMutiContactItemIndexBeansToTail(List<MutiContactItem> mutiContactItemIndexBeans) {
        List<MutiContactItem> mutiContactItemIndexBeansCopy = new ArrayList<>();
        List<MutiContactItem> tails = new ArrayList<>();

        int i = 0;
        int size = mutiContactItemIndexBeans.size();
        for(; i < size; i++){
            MutiContactItem mutiContactItemIndexBean = mutiContactItemIndexBeans.get(i);
            String currentAlphabet = PureContactAccessor.getPhonebookLabel(mutiContactItemIndexBean.getContact().getDisplayName(), true);
            if(TextUtils.equals("#", currentAlphabet)){
                tails.add(mutiContactItemIndexBean);
            }else{
                break;
            }
        }
        for(; i < size; i++){
            mutiContactItemIndexBeansCopy.add(mutiContactItemIndexBeans.get(i));
        }
        mutiContactItemIndexBeansCopy.addAll(tails);
        return mutiContactItemIndexBeansCopy;
    }

    /**
     * Same sorting and "#" reordering as the GroupMember path of sortBeansThanInitIndexLabels, but
     * it leaves the bar unchanged and only hands the result to the listener on the main thread.
     */
    public static void sortGroupMembers(List<GroupMember> groupMembers, OnSortedListener onSortedListener){
        if(onSortedListener == null){
            return;
        }
        if(groupMembers == null || groupMembers.size() == 0){
            onSortedListener.OnSorted(null);
            return;
        }
        List<GroupMember> groupMembersCopy = new ArrayList<>(groupMembers);
        HandlerThreadFactory.runToThreadPool(() -> {
            sortGroupMembers(groupMembersCopy);
            List<GroupMember> groupMembersParam = pullLabelOtherGroupMemebersToTail(groupMembersCopy);
            new Handler(Looper.getMainLooper()).post(() -> {
                if(onSortedListener != null){
                    onSortedListener.OnSorted(groupMembersParam);
                }
            });
        });
    }

    /**
     * Rebuilds labels right away on the calling thread without sorting, so the list must already
     * be in display order. Only GroupMember and GroupInfo lists change the labels; other types
     * only trigger requestLayout.
     */
    public void initIndexLabels(List<?> beans){
        if(beans == null || beans.size() == 0){
            return;
        }

        List<?> beansCopy = new ArrayList<>(beans);
        Object o = beans.get(0);
        if (o instanceof GroupMember) {
            initGroupMemberIndexLabels((List<GroupMember>) beansCopy);
        }else if (o instanceof GroupInfo) {
            initGroupInfoIndexLabels((List<GroupInfo>) beansCopy);
        }
        requestLayout();
    }

    /**
     * Items with a non-empty name come before null or nameless items, and an empty sort key sorts
     * after a non-empty one. Otherwise, keys compare with a Chinese-locale Collator.
     */
    private static void sortGroupMembers(List<GroupMember> groupMembers){
        Collections.sort(groupMembers, (o1, o2) -> {
            if (o1 != null && !TextUtils.isEmpty(o1.getPerson())) {
                if (o2 == null || TextUtils.isEmpty(o2.getPerson())) {
                    return -1;
                }

                String key1 = PureContactAccessor.generateSortkey(o1.getPerson(), true);
                String key2 = PureContactAccessor.generateSortkey(o2.getPerson(), true);
                if (TextUtils.isEmpty(key1)) {
                    return 1;
                }

                if (TextUtils.isEmpty(key2)) {
                    return -1;
                }

                return Collator.getInstance(Locale.CHINA).compare(key1, key2);
            } else {
                return 1;
            }
        });
    }

    /**
     * Same ordering rules as sortGroupMembers, with keys from generateSortkey using false.
     */
    private static void sortGroupInfos(List<GroupInfo> groupInfos){
        Collections.sort(groupInfos, (o1, o2) -> {
            if (o1 != null && !TextUtils.isEmpty(o1.getPerson())) {
                if (o2 == null || TextUtils.isEmpty(o2.getPerson())) {
                    return -1;
                }

                String key1 = PureContactAccessor.generateSortkey(o1.getPerson(), false);
                String key2 = PureContactAccessor.generateSortkey(o2.getPerson(), false);
                if (TextUtils.isEmpty(key1)) {
                    return 1;
                }

                if (TextUtils.isEmpty(key2)) {
                    return -1;
                }

                return Collator.getInstance(Locale.CHINA).compare(key1, key2);
            } else {
                return 1;
            }
        });
    }

    /**
     * Same ordering rules as sortGroupInfos, using the name from getChatbotInfo().
     */
    private static void sortChatbotIndexBeans(List<ChatbotIndexBean> chatbotIndexBeans){
        Collections.sort(chatbotIndexBeans, (o1, o2) -> {
            if (o1 != null && !TextUtils.isEmpty(o1.getChatbotInfo().getPerson())) {
                if (o2 == null || TextUtils.isEmpty(o2.getChatbotInfo().getPerson())) {
                    return -1;
                }

                String key1 = PureContactAccessor.generateSortkey(o1.getChatbotInfo().getPerson(), false);
                String key2 = PureContactAccessor.generateSortkey(o2.getChatbotInfo().getPerson(), false);
                if (TextUtils.isEmpty(key1)) {
                    return 1;
                }

                if (TextUtils.isEmpty(key2)) {
                    return -1;
                }

                return Collator.getInstance(Locale.CHINA).compare(key1, key2);
            } else {
                return 1;
            }
        });
    }

    private static void sortMutiContactItemIndexBeans(List<MutiContactItem> mutiContactItems){
        Collections.sort(mutiContactItems, (o1, o2) -> {
            if (o1 != null && !TextUtils.isEmpty(o1.getContact().getDisplayName())) {
                if (o2 == null || TextUtils.isEmpty(o2.getContact().getDisplayName())) {
                    return -1;
                }

                String key1 = PureContactAccessor.generateSortkey(o1.getContact().getDisplayName(), true);
                String key2 = PureContactAccessor.generateSortkey(o2.getContact().getDisplayName(), true);
                if (TextUtils.isEmpty(key1)) {
                    return 1;
                }

                if (TextUtils.isEmpty(key2)) {
                    return -1;
                }

                return Collator.getInstance(Locale.CHINA).compare(key1, key2);
            } else {
                return 1;
            }
        });
    }

    /**
     * Builds the same label-to-first-index map as initGroupMemberIndexLabels without touching the
     * bar, for passing to refresh. It returns null for null or empty input.
     */
    public static LinkedHashMap<String, Integer> generateGroupMemberIndexLabels(List<GroupMember> groupMembers) {
        if (groupMembers == null || groupMembers.size() == 0) {
            return null;
        }
        LinkedHashMap<String, Integer> indexLabel_ContactPosition = new LinkedHashMap<>();

        String prevAlphabet = "";
        for (int i = 0, size = groupMembers.size(); i < size; i++) {

            String groupMemebrName = groupMembers.get(i).getPerson();
            if (TextUtils.isEmpty(groupMemebrName)) {
                continue;
            }

            String currentAlphabet = PureContactAccessor.getPhonebookLabel(groupMemebrName, true);
            if (!TextUtils.equals(prevAlphabet, currentAlphabet)) {
                prevAlphabet = currentAlphabet;
                indexLabel_ContactPosition.put(currentAlphabet, i);
            }
        }

        return indexLabel_ContactPosition;
    }

    /**
     * Same run-based labeling as initGroupMemberIndexLabels, with getPhonebookLabel using false.
     */
    private void initGroupInfoIndexLabels(List<GroupInfo> groupInfosCopy) {
        mIndexLabels = new ArrayList<>();
        mIndexLabel_ContactPosition = new LinkedHashMap<>();

        String prevAlphabet = "";
        for (int i = 0, size = groupInfosCopy.size(); i < size; i++) {
            String groupInfo = groupInfosCopy.get(i).getPerson();
            if (TextUtils.isEmpty(groupInfo)) {
                continue;
            }

            String currentAlphabet = PureContactAccessor.getPhonebookLabel(groupInfo, false);
            if (!TextUtils.equals(prevAlphabet, currentAlphabet)) {
                prevAlphabet = currentAlphabet;
                mIndexLabels.add(currentAlphabet);
                mIndexLabel_ContactPosition.put(currentAlphabet, i);
            }
        }
    }

    /**
     * Besides building labels, it stores each bean's label on the bean through setBaseIndexTag,
     * for the list to read.
     */
    private void initChatbotIndexBeanIndexLabels(List<ChatbotIndexBean> chatbotIndexBeans) {
        mIndexLabels = new ArrayList<>();
        mIndexLabel_ContactPosition = new LinkedHashMap<>();

        String prevAlphabet = "";
        for (int i = 0, size = chatbotIndexBeans.size(); i < size; i++) {
            ChatbotIndexBean chatbotIndexBean = chatbotIndexBeans.get(i);
            String person = chatbotIndexBean.getChatbotInfo().getPerson();
            if (TextUtils.isEmpty(person)) {
                continue;
            }

            String currentAlphabet = PureContactAccessor.getPhonebookLabel(person, false);
            chatbotIndexBean.setBaseIndexTag(currentAlphabet);
            if (!TextUtils.equals(prevAlphabet, currentAlphabet)) {
                prevAlphabet = currentAlphabet;
                mIndexLabels.add(currentAlphabet);
                mIndexLabel_ContactPosition.put(currentAlphabet, i);
            }
        }
    }

    /**
     * No item is skipped here: every contact's stored label, even an empty one, takes part in the
     * runs and is stored on the item.
     */
    private void initMutiContactItemIndexBeanIndexLabels(List<MutiContactItem> mutiContactItemIndexBeans) {
        mIndexLabels = new ArrayList<>();
        mIndexLabel_ContactPosition = new LinkedHashMap<>();

        String prevAlphabet = "";
        for (int i = 0, size = mutiContactItemIndexBeans.size(); i < size; i++) {
            MutiContactItem mutiContactItemIndexBean = mutiContactItemIndexBeans.get(i);
            String currentAlphabet = mutiContactItemIndexBean.getContact().getPoneBookLabel();

            mutiContactItemIndexBean.setBaseIndexTag(currentAlphabet);
            if (!TextUtils.equals(prevAlphabet, currentAlphabet)) {
                prevAlphabet = currentAlphabet;
                mIndexLabels.add(currentAlphabet);
                mIndexLabel_ContactPosition.put(currentAlphabet, i);
            }
        }
    }

    /**
     * contactPosition is the value stored in mIndexLabel_ContactPosition for the touched label.
     */
    public interface OnTouchIndexListener {
        void OnTouchIndex(int contactPosition);
    }

    /**
     * Receives the reordered list, or null when the input was null or empty.
     */
    public interface OnSortedListener{
        void OnSorted(List<?> beans);
    }
}
