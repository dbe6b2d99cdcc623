/*
 * Base for the contact picker's list adapters: it holds the context and inflater that subclasses
 * use, plus an optional selection checker. canSelect and defaultSelect first normalise a number
 * with PhoneUtils.getMinMatchNumber and then ask the checker. With no checker set, they fall back
 * to allowing selection and to no default. getHeightLightString finds where a keyword sits in a
 * name and passes that range to SearchUtil for styling.
 */
package com.galratec.module_contact.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.view.LayoutInflater;

import androidx.recyclerview.widget.RecyclerView;

import com.cmcc.cmrcs.android.ui.interfaces.ICanSelectCheck;
import com.cmcc.cmrcs.android.ui.utils.PhoneUtils;
import com.cmcc.cmrcs.android.ui.utils.SearchUtil;
import com.galratec.module_contact.R;
import com.galratec.module_contact.interfaces.ISearchAdapter;

public abstract class ContactBaseAdapter extends RecyclerView.Adapter implements ISearchAdapter {
    protected Context mContext;
    protected String keyWord = "";//用于高亮显示
    protected LayoutInflater mInflater;
    private ICanSelectCheck iCanSelectCheck;


    public ContactBaseAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    public void setKeyWord(String keyword) {
        keyWord = keyword;
    }


    public SpannableString getHeightLightString(String keyword, String name) {
        SpannableString spanStr = null;
        mContext.getResources().getColor(R.color.color_fccf54);
        int index = name.indexOf(keyword);
        if (index != -1) {
            int keywordEnd = index + keyword.length() >= name.length() ? name.length() : index + keyword.length();
            String highLightKeyword = name.substring(index, keywordEnd);

            int lastIndex = -1;
            int firstSearchStart = 0;
            int lastSearchStart = 0;

            // Re-locates each keyword character in order, starting from the match. When a repeated
            // character lands back on the previous position, the search retries one step further
            // on. For name "aab" and keyword "aa": i=0 finds 0; i=1 also finds 0, which equals
            // lastIndex, so it retries from 1 and finds 1. The result is the range 0 to 2.
            for (int i = 0; i < highLightKeyword.length(); i++) {
                //定位高亮key在整个名字中的位置(位置 重复)
                index = name.indexOf(highLightKeyword.charAt(i), index);
                if (index == lastIndex && (index + 1) < name.length()) {
                    index = name.indexOf(highLightKeyword.charAt(i), index + 1);
                }
                if (i == 0) {//第一个字符的位置
                    firstSearchStart = index;
                }
                if (i == highLightKeyword.length() - 1) {//最后一个字符的位置
                    lastSearchStart = index + 1;
                }
                lastIndex = index;
            }
            // The length passed is lastSearchStart minus firstSearchStart, which is the stretch
            // from the first matched character to just past the last one.
            spanStr = SearchUtil.highlightSearchKeyWord(mContext, firstSearchStart, name, lastSearchStart - firstSearchStart);

        } else {
            spanStr = new SpannableString(name);
        }

        return spanStr;

    }

    public void setiCanSelectCheck(ICanSelectCheck iCanSelectCheck) {
        this.iCanSelectCheck = iCanSelectCheck;
    }

    protected boolean canSelect(String number) {
        return iCanSelectCheck != null ? iCanSelectCheck.canSelect(PhoneUtils.getMinMatchNumber(number)) : true;
    }

    protected boolean defaultSelect(String number) {
        return iCanSelectCheck != null ? iCanSelectCheck.defaultSelect(PhoneUtils.getMinMatchNumber(number)) : false;
    }

}
