package com.cmcc.cmrcs.android.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.chinamobile.app.utils.AndroidUtil;
import com.cmcc.cmrcs.android.ui.MyApplication;
import com.cmic.module_base.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.ixvono.common.utils.Log;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UnderlineEditText extends EditText implements View.OnFocusChangeListener {
    private static final String TAG = "UnderlineEditText";
    public static final int TYPE_DEFAULT = -1;
    public static final int INDEX_NAME = 0;
    public static final int INDEX_PHONE = 1;
    public static final int INDEX_COMPANY = 2;
    public static final int INDEX_JOB = 3;
    public static final int INDEX_EMAIL = 4;
    private int EditTextType;
    private int WarningDrawableSourceId;
    private int rcsMaxLength;
    private int rcsUnderLineFocusColor;
    private int rcsUnderLineUnfocusColor;
    private float rcsUnderLineFocusSize;
    private float rcsUnderLineUnfocusSize;
    private boolean verifyInvaild = false;
    private int rcsInputType = TYPE_DEFAULT;
    private Toast mToast = null;
    private static boolean isFocus = false;
    private static final InputFilter[] NO_FILTERS = new InputFilter[0];
    private View mDeleteView;
    private static Handler mHandler = new Handler();

    public UnderlineEditText(Context context) {
        super(context);
        super.addTextChangedListener(mRcsTextWatcher);
        super.setOnFocusChangeListener(this);
    }

    public UnderlineEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.addTextChangedListener(mRcsTextWatcher);
        super.setOnFocusChangeListener(this);
        initExtraAttribute(context, attrs);
        if (rcsMaxLength > 0) {
            setFilters(new InputFilter[] { new FixLengthFilter(), new MyLengthFilter(rcsMaxLength, false) });
        } else if (rcsMaxLength == 0) {
            setFilters(new InputFilter[] { new FixLengthFilter() });
        } else {
            setFilters(new InputFilter[] { new FixLengthFilter() });
        }
    }

    public UnderlineEditText(Context context, AttributeSet attrs,
                             int defStyle) {
        super(context, attrs, defStyle);
        super.addTextChangedListener(mRcsTextWatcher);
        super.setOnFocusChangeListener(this);
        initExtraAttribute(context, attrs);
    }

    private void initExtraAttribute(Context context, AttributeSet attrs) {
        TypedArray typeArray = context.obtainStyledAttributes(attrs, R.styleable.limit_length_edit_text_style);
        rcsMaxLength = typeArray.getInt(R.styleable.limit_length_edit_text_style_rcsMaxLength, 0);
        rcsUnderLineFocusColor = typeArray.getColor(R.styleable.limit_length_edit_text_style_rcsUnderLineFocusColor, 0);
        rcsUnderLineUnfocusColor = typeArray.getColor(R.styleable.limit_length_edit_text_style_rcsUnderLineUnfocusColor, 0);
        rcsUnderLineFocusSize = typeArray.getDimension(R.styleable.limit_length_edit_text_style_rcsUnderLineFocusSize, 0f);
        rcsUnderLineUnfocusSize = typeArray.getDimension(R.styleable.limit_length_edit_text_style_rcsUnderLineUnfocusSize, 0f);
        typeArray.recycle();
    }

    public void setRcsInputType(int inputType) {
        rcsInputType = inputType;
    }

    public int getRcsInputType() {
        return rcsInputType;
    }

    private void updateUnderLineView(boolean isFocus) {
        if (getParent() == null)
            return;
        View view = ((View) getParent()).findViewWithTag("underline");
        if (view != null) {
            if (isFocus) {
                ViewGroup.LayoutParams params = view.getLayoutParams();
                params.height = (int) rcsUnderLineFocusSize;
                view.setLayoutParams(params);
                view.setBackgroundColor(rcsUnderLineFocusColor);
            } else {
                ViewGroup.LayoutParams params = view.getLayoutParams();
                params.height = (int) rcsUnderLineUnfocusSize;
                view.setLayoutParams(params);
                view.setBackgroundColor(rcsUnderLineUnfocusColor);
            }
        }
    }

    private void updateDeleteView(boolean isFocus) {
        if (mDeleteView == null && getParent() != null) {
            mDeleteView = ((View) getParent()).findViewWithTag("delete");
        }
        if (mDeleteView != null) {
            if (isFocus && getText() != null && !TextUtils.isEmpty(getText().toString())) {
                mDeleteView.setVisibility(VISIBLE);
                mDeleteView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSEventTraceEngine.onClickEventEnter(v, this);
                        setText("");
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });
            } else {
                mDeleteView.setVisibility(GONE);
            }
        }
    }

    public void setRcsMaxLength(int rcsMaxLength) {
        this.rcsMaxLength = rcsMaxLength;
        if (rcsMaxLength > 0) {
            setFilters(new InputFilter[] { new FixLengthFilter(), new MyLengthFilter(rcsMaxLength, false) });
        }
    }

    @Override
    public void setFilters(InputFilter[] filters) {
        // Clear the current filters first so the new ones fully replace them
        if (filters != null && filters.length > 0) {
            super.setFilters(NO_FILTERS);
        }
        super.setFilters(filters);
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        boolean ret = super.onTextContextMenuItem(id);
        if (getText() != null && !TextUtils.isEmpty(getText())) {
            if (mDeleteView != null)
                mDeleteView.setVisibility(VISIBLE);
        } else {
            if (mDeleteView != null)
                mDeleteView.setVisibility(GONE);
        }
        return ret;
    }

    private class FixLengthFilter implements InputFilter {
        float mFixWidth = 0;
        Pattern emoji = Pattern.compile(
                "[\ud83c\udc00-\ud83c\udfff]|"
        +"[\ud83d\udc00-\ud83d\udfff]|"
        +"[\u2600-\u27ff]|"
        +"[^\\u0000-\\uFFFF]",
                Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

        public FixLengthFilter() {
            DisplayMetrics dm = getResources().getDisplayMetrics();
            mFixWidth = dm.widthPixels - AndroidUtil.dip2px(getContext(), 118.0F);
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

            Matcher emojiMatcher = emoji.matcher(source);
            if (emojiMatcher.find()) {
                if (MyApplication.getAppContext() != null) {
                    showWrongFormatReinputToast();
                }
                return "";
            }
            return null;
        }


    }


    public void showWrongFormatReinputToast() {
        if (mHandler == null)
            return;
        mHandler.removeCallbacksAndMessages(null);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                switch (rcsInputType) {
                    case INDEX_NAME:
                        Toast.makeText(MyApplication.getAppContext(), R.string.wrong_name_format_reinput, Toast.LENGTH_SHORT).show();
                        break;
                    case INDEX_PHONE:
                        break;
                    case INDEX_COMPANY:
                        Toast.makeText(MyApplication.getAppContext(), R.string.wrong_company_format_reinput, Toast.LENGTH_SHORT).show();
                        break;
                    case INDEX_JOB:
                        Toast.makeText(MyApplication.getAppContext(), R.string.wrong_job_format_reinput, Toast.LENGTH_SHORT).show();
                        break;
                    case INDEX_EMAIL:
                        Toast.makeText(MyApplication.getAppContext(), R.string.wrong_email_format_reinput, Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        }, 500);
    }


    private class MyLengthFilter implements InputFilter {
        public int mMax;
        private boolean isPhoneEditText;

        public MyLengthFilter(int max, boolean flag) {
            mMax = max;
            isPhoneEditText = flag;
        }

        public CharSequence filter(CharSequence src, int start, int end, Spanned dest, int dstart, int dend) {
            int keep = mMax - (dest.length() - (dend - dstart));

            CharSequence str = null;
            Log.i(TAG, "keep：" + keep + " isFocus:" + isFocus + " mMax:" + mMax);
            Log.i(TAG, "source：" + src + " isFocus:" + isFocus + " mMax:" + mMax);
            if (keep <= 0) {
                if (isFocus && !isPhoneEditText && mMax > 0) {
                    if (MyApplication.getAppContext() != null) {
                        showText(MyApplication.getAppContext());
                    }
                }
                return "";
            } else if (keep < end - start) {
                keep = keep + start;
                if (Character.isHighSurrogate(src.charAt(keep - 1))) {
                    --keep;
                    if (keep == start) {
                        return "";
                    }
                }
                if(keep > 0){
                    str = src.subSequence(start, keep);
                }else {
                    str=null;
                }
            }
            return str;
        }

    }


    private class UniLengthFilter implements InputFilter {
        private int mMax;
        static final String speChat = "[\"\"]|[`~!$%^&*()=|{}':;',\\[\\]<>?~！￥%……&*（）——|{}【】‘；：”“’。，、？]|[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]";
        Pattern pattern;

        public UniLengthFilter(int max) {
            mMax = max;
            pattern = Pattern.compile(speChat,
                    Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);
        }

        public CharSequence filter(CharSequence src, int start, int end, Spanned dest, int dstart, int dend) {
            int dindex = 0;
            int count = 0;
            if (src != null && (src.toString().contains(" "))) {
                showText(MyApplication.getAppContext(),MyApplication.getAppContext().getString(R.string.no_space));
                return "";
            }
            if (src != null && (src.toString().contains("'"))) {
                src = getString(src.toString(), "'");
            }
            if (src != null) {
                Matcher matcher = pattern.matcher(src.toString());
                if (matcher.find()) {
                    showText(MyApplication.getAppContext(),MyApplication.getAppContext().getString(R.string.can_not_suppport_it));
                    return "";
                }
            }


            // ASCII characters count as 1, all others as 2
            while (count <= mMax && dindex < dest.length()) {
                char c = dest.charAt(dindex++);
                if (c < 128) {
                    count = count + 1;
                } else {
                    count = count + 2;
                }
            }

            if (count > mMax) {
                if (isFocus && mMax > 0) {
                    if (MyApplication.getAppContext() != null) {
                        showText(MyApplication.getAppContext());
                    }
                }
                return dest.subSequence(0, dindex - 1);
            }

            int sindex = 0;
            while (count <= mMax && sindex < src.length()) {
                char c = src.charAt(sindex++);
                if (c < 128) {
                    count = count + 1;
                } else {
                    count = count + 2;
                }
            }

            if (count > mMax) {
                sindex--;
                if (isFocus && mMax > 0) {
                    if (MyApplication.getAppContext() != null) {
                        showText(MyApplication.getAppContext());
                    }
                }
            }

            if (sindex < end - start) {
                return src.subSequence(0, sindex);
            }

            return null;
        }

        public String getString(String originStr, String regex) {
            String str = "";
            String[] arr = originStr.split(regex);
            StringBuffer strB = new StringBuffer();
            for (int i = 0; i < arr.length; i++) {
                strB.append(arr[i]);
            }
            str = strB.toString();
            return str;
        }

    }

    private TextWatcher mRcsTextWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            if (rcsTextWatcher != null) {
                rcsTextWatcher.onTextChanged(UnderlineEditText.this, s, start, before, count);
            }
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            if (rcsTextWatcher != null) {
                rcsTextWatcher.beforeTextChanged(UnderlineEditText.this, s, start, count, after);
            }
        }

        public void afterTextChanged(Editable s) {
            if (rcsTextWatcher != null) {
                rcsTextWatcher.afterTextChanged(UnderlineEditText.this, s);
            }
            updateDeleteView(isFocused());


        }
    };

    public int getEditTextType() {
        return EditTextType;
    }

    public void setEditTextType(int editTextType) {
        EditTextType = editTextType;
    }

    public int getWarningDrawableSourceId() {
        return WarningDrawableSourceId;
    }

    public void setWarningDrawableSourceId(int warningDrawableSourceId) {
        WarningDrawableSourceId = warningDrawableSourceId;
    }

    @Override
    public void addTextChangedListener(TextWatcher watcher) {
        if (watcher instanceof RcsTextWatcher) {
            rcsTextWatcher = (RcsTextWatcher) watcher;
        } else {
            super.addTextChangedListener(watcher);
        }
    }

    private RcsTextWatcher rcsTextWatcher;

    public void addTextWatcherListener(RcsTextWatcher watcher) {
        rcsTextWatcher = watcher;
    }

    public boolean isInvaild() {
        return verifyInvaild;
    }

    public void setInvaild(boolean invaild) {
        this.verifyInvaild = invaild;
    }

    public interface RcsTextWatcher {
        public void onTextChanged(UnderlineEditText v, CharSequence s, int start, int before, int count);

        public void beforeTextChanged(UnderlineEditText v, CharSequence s, int start, int count, int after);

        public void afterTextChanged(UnderlineEditText v, Editable s);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        isFocus = hasFocus;
        updateUnderLineView(hasFocus);
        updateDeleteView(hasFocus);
    }

    private void showText(Context mContext) {
        showText(mContext, null);
    }

    private void showText(Context mContext, String outContent) {
        String str = getResources().getString(R.string.text_out_length);
        if (!TextUtils.isEmpty(outContent)) {
            str = outContent;
        }

        if (mToast == null) {
            mToast = Toast.makeText(mContext, "", Toast.LENGTH_SHORT);
        }
        mToast.setText(str);
        mToast.show();
    }


}
