/*
 * Shortens a text view's text so that a number in parentheses, such as a count, stays visible when
 * the last line is ellipsized. After each measure pass it reads the layout's ellipsis count for
 * the last line. It then trims characters before the number until the text, an ellipsis and the
 * number fit within the measured width times the line count, and sets that as the new text. A flag
 * keeps the trimming from running again on its own result, and any text change clears the flag.
 */
package com.cmcc.cmrcs.android.widget.textview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.ixvono.common.utils.Log;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**自定义 充要行后面加省略符*/
public class OmitTextView extends AppCompatTextView {
	
	public OmitTextView(Context context) {
		super(context);
	}
	
	public OmitTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public OmitTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
	
	//　是否已处理textView
	private boolean isMake = false;
	
	private StringBuilder sb;

	private String lastStr;
	
	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		// 当文字改变时，重置标识
		isMake = false;
	}
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		try {
			// 过滤情况
			if (getLineCount() == 0 || getLayout() == null) {
				return;
			}
			// Only the last line is checked, and a count of zero means nothing was ellipsized.
			int ell = getLayout().getEllipsisCount(getLineCount() - 1);
			// 若已被Ellipsis处理过且没有被标识过，则将原始文本进行裁剪后设置，原始文本暂时放在sb里
			if (ell == 0 || isMake)
				return;
			else{
				sb = new StringBuilder(getText());
				//处理以(n)结尾的字符串的截取 START
				Pattern pattern = Pattern.compile("(\\(\\d+\\))");
				if (null != pattern) {   
					Log.d("TAG",sb.toString());
					Matcher matcher = pattern.matcher(sb.toString());
					// find stops at the first run of digits in parentheses, wherever it sits in
					// the text.
					if (matcher.find() && matcher.groupCount() > 0) {
						lastStr = matcher.group(matcher.groupCount());      /* lastStr是要的的一段文字 */        
						int mW = getMeasuredWidth();
						int mL = getLineCount();
						int maxMW = mW * mL;
						
						// Example: a width of 300 over 2 lines gives a 600 pixel budget, and
						// characters come off the end until the text, the ellipsis and "(12)"
						// measure no more than that.
						while (getPaint().measureText(sb + "…" + lastStr) > maxMW) {
							sb = sb.delete(sb.length() - 1, sb.length());
						}
						// 这里标识已经更改过了textView的值
						setText(sb + "…" + lastStr);
						// The flag is set after setText because setText calls onTextChanged, which
						// clears it.
						isMake = true;
					}
				}
				//处理以(n)结尾的字符串的截取  END
			}
		} catch (Exception e) {
			 e.printStackTrace();
		} 
	}
}
