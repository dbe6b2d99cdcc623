/*
 * Builds a six-digit PIN panel. It inflates a layout with a hint, a cancel area, a forgot-password
 * link, six TextView boxes and a GridView keypad, then slides in the box row and the keypad.
 * setView fills keyValueList with twelve key entries, which the adapter renders and the click
 * listener reads by position. Clicks fill the boxes in order while currentIndex tracks the last
 * filled box. setOnFinishInput watches the sixth box; once it receives a digit, all six are joined
 * into strPassword and the listener is notified.
 */
package com.brinofen.ipos2.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinofen.ipos2.interf.OnPasswordInputFinish;
import com.brinofen.ipos2.util.Resource;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 数字密码键盘页面
 */
public class PasswordView extends RelativeLayout {

	/*
	 * 控件
	 */
	private LinearLayout layoutView; // 密码布局
	private RelativeLayout imgCancel;
	private TextView textHint;// 密码键盘提示
	private TextView textForget;// 忘记密码
	private TextView[] pwdTextList;// 密码输入框
	private GridView keyBoardView;// 数字键盘

	private ArrayList<Map<String, String>> keyValueList; // 数字，字母集合
	/**
	 * Kept for the adapter and the animation loaders, which run after construction.
	 */
	Context context;
	/**
	 * Index of the last filled box, or -1 when none is filled; valid values run from -1 to 5.
	 */
	private int currentIndex = -1;
	/**
	 * Stays null until the sixth box is first filled.
	 */
	private String strPassword;

	public PasswordView(Context context) {
		this(context, null);
	}

	public PasswordView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// The inflated tree is attached only at the end of the constructor, after setView has
		// wired up the keypad.
		View view = View.inflate(context, Resource.getLayoutByName(context, "layout_password_view"), null);
		keyValueList = new ArrayList<Map<String, String>>();
		pwdTextList = new TextView[6];
		imgCancel = (RelativeLayout) view.findViewById(Resource.getIdByName(context, "img_cancel_pwd"));
		textHint = (TextView) view.findViewById(Resource.getIdByName(context, "text_hint_pwd"));
		textForget = (TextView) view.findViewById(Resource.getIdByName(context, "text_forgetPwd_pwd"));
		layoutView = (LinearLayout) view.findViewById(Resource.getIdByName(context, "layout_title_pwd"));
		pwdTextList[0] = (TextView) view.findViewById(Resource.getIdByName(context, "tv_pass1"));
		pwdTextList[1] = (TextView) view.findViewById(Resource.getIdByName(context, "tv_pass2"));
		pwdTextList[2] = (TextView) view.findViewById(Resource.getIdByName(context, "tv_pass3"));
		pwdTextList[3] = (TextView) view.findViewById(Resource.getIdByName(context, "tv_pass4"));
		pwdTextList[4] = (TextView) view.findViewById(Resource.getIdByName(context, "tv_pass5"));
		pwdTextList[5] = (TextView) view.findViewById(Resource.getIdByName(context, "tv_pass6"));
		keyBoardView = (GridView) view.findViewById(Resource.getIdByName(context, "layout_girdview_keybord"));
		setView();

		addView(view);
		showPasswordAnim(true);
		showKeyboardAnim(true);
	}

	/**
	 * true plays the slide-in animation on the title row and false plays the slide-out. Visibility
	 * is not changed here.
	 */
	public void showPasswordAnim(boolean inOrOut) {

		if (inOrOut) {
			Animation animation = AnimationUtils.loadAnimation(context, Resource.getAnimByName(context, "right_in_anim"));
			layoutView.startAnimation(animation);
		} else {
			Animation animation = AnimationUtils.loadAnimation(context, Resource.getAnimByName(context, "right_out_anim"));
			layoutView.startAnimation(animation);
		}

	}

	/**
	 * The same in/out choice, applied to the keypad grid.
	 */
	public void showKeyboardAnim(boolean inOrOut) {

		if (inOrOut) {
			Animation animation = AnimationUtils.loadAnimation(context, Resource.getAnimByName(context, "bottom_in_anim"));
			keyBoardView.startAnimation(animation);
		} else {
			Animation animation = AnimationUtils.loadAnimation(context, Resource.getAnimByName(context, "bottom_out_anim"));
			keyBoardView.startAnimation(animation);
		}

	}

	/**
	 * 设置GridView数字键盘适配器
	 */
	BaseAdapter adapter = new BaseAdapter() {

		@Override
		public int getCount() {
			return keyValueList.size();
		}

		@Override
		public Object getItem(int position) {
			return keyValueList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Position 9 is the blank key and 11 is the delete key. Both get the delete selector
			// background, but only position 9's cell is disabled. Position 11 hides its digit text
			// and shows the delete icon instead.
			Map<String, String> map = keyValueList.get(position);
			ViewHolder viewHolder;
			// Recycled cells reuse their ViewHolder, so findViewById runs only when a cell is
			// first inflated.
			if (convertView == null) {
				convertView = View.inflate(context, Resource.getLayoutByName(context, "item_keyboard_gride"), null);
				viewHolder = new ViewHolder();
				viewHolder.btnDigitKey = (TextView) convertView.findViewById(Resource.getIdByName(context, "btn_keys"));
				viewHolder.btnLetterKey = (TextView) convertView.findViewById(Resource.getIdByName(context, "btn_letterkeys"));
				viewHolder.keyBoardLayout = (LinearLayout) convertView.findViewById(Resource.getIdByName(context, "layout_keyboard"));
				viewHolder.btnDelete = (ImageView) convertView.findViewById(Resource.getIdByName(context, "img_password_delete"));
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			viewHolder.btnDigitKey.setText(map.get("digit"));
			viewHolder.btnLetterKey.setText(map.get("letter"));
			if (position == 9) {
				viewHolder.keyBoardLayout.setBackgroundResource(Resource.getDrawableByName(context, "selector_keyboard_delete"));
				viewHolder.keyBoardLayout.setEnabled(false);

			}
			if (position == 11) {
				viewHolder.btnDigitKey.setVisibility(View.GONE);
				viewHolder.btnDelete.setVisibility(View.VISIBLE);
				viewHolder.keyBoardLayout.setBackgroundResource(Resource.getDrawableByName(context, "selector_keyboard_delete"));
			}

			return convertView;
		}
	};

	/**
	 * Entries 1 to 12 become grid positions 0 to 11. Positions 0 to 8 are digits 1 to 9 with
	 * phone-style letters, 9 is blank, 10 is 0, and 11 is left empty for the delete key. Both the
	 * adapter and the click listener depend on this order.
	 */
	private void setView() {

		for (int i = 1; i < 13; i++) {
			Map<String, String> map = new HashMap<String, String>();
			if (i == 1) {
				map.put("digit", "1");
			} else if (i == 2) {
				map.put("digit", "2");
				map.put("letter", "ABC");
			} else if (i == 3) {
				map.put("digit", "3");
				map.put("letter", "DEF");
			} else if (i == 4) {
				map.put("digit", "4");
				map.put("letter", "GHI");
			} else if (i == 5) {
				map.put("digit", "5");
				map.put("letter", "JKL");
			} else if (i == 6) {
				map.put("digit", "6");
				map.put("letter", "MNO");
			} else if (i == 7) {
				map.put("digit", "7");
				map.put("letter", "PQRS");
			} else if (i == 8) {
				map.put("digit", "8");
				map.put("letter", "TUV");
			} else if (i == 9) {
				map.put("digit", "9");
				map.put("letter", "WXYZ");
			} else if (i == 10) {
				map.put("digit", "");
				map.put("letter", "");
			} else if (i == 11) {
				map.put("digit", "0");
				map.put("letter", "");
			} else if (i == 12) {
				map.put("digit", "");
				map.put("letter", "");
			}
			keyValueList.add(map);
		}
		keyBoardView.setAdapter(adapter);
		keyBoardView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				NBSEventTraceEngine.onItemClickEnter(view, position, this);
				Map<String, String> map = keyValueList.get(position);
				/*
				 * 位置9为空白键不响应，位置11为删除键
				 */
				if (position < 11 && position != 9) {
					// Digit keys pre-increment currentIndex, so the first press fills box 0 and
					// the sixth fills box 5. Once currentIndex is 5, further digits are ignored.
					if (currentIndex >= -1 && currentIndex < 5) {
						pwdTextList[++currentIndex].setText(map.get("digit"));
					}
				} else if ( position == 11) {
					// Delete clears the box at currentIndex and then steps back. With three digits
					// entered, it clears box 2 and leaves currentIndex at 1. At -1 nothing
					// happens.
					if (currentIndex - 1 >= -1) {
						pwdTextList[currentIndex--].setText("");
					}
				}
				NBSEventTraceEngine.onItemClickExit();
			}
		});

	}

	/**
	 * 监听输入完成
	 * 
	 * @param pass
	 */
	public void setOnFinishInput(final OnPasswordInputFinish pass) {
		// Only the last box is watched. A length of 1 means the sixth digit was just entered,
		// while clearing the box (length 0) does not fire the callback. Each call to this method
		// adds another watcher.
		pwdTextList[5].addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if ( s.toString().length() == 1) {
					// Rebuilt from scratch so that an earlier result is not appended to.
					strPassword = "";// 每次清空 进行拼接
					for (int i = 0; i < 6; i++) {
						strPassword += pwdTextList[i].getText().toString().trim();
					}
					pass.inputFinish();
				}
			}
		});
	}



	public String getStrPassword() {
		return strPassword;
	}

	/**
	 * 设置提示信息
	 * 
	 * @param string
	 *            提示信息
	 */
	public void setHintText(String string) {
		textHint.setText(string);
	}

	/**
	 * 清空密码
	 */
	public void emptyPassword() {
		// Boxes are cleared from last to first, and clearing box 5 leaves it empty, so the finish
		// callback does not fire. Resetting currentIndex to -1 sends the next digit to box 0.
		for (int i = 5; i > -1; i--) {
			pwdTextList[i].setText("");
		}
		currentIndex = -1;
	}

	/**
	 * 取消button
	 * 
	 * @return
	 */
	public RelativeLayout getCancelImageView() {
		return imgCancel;
	}

	/**
	 * 忘记密码
	 * 
	 * @return
	 */
	public TextView getForgetTextView() {
		return textForget;
	}

	/**
	 * Holds a keypad cell's child views in the cell's tag.
	 */
	public final class ViewHolder {
		public TextView btnDigitKey;
		public TextView btnLetterKey;
		public ImageView btnDelete;
		public LinearLayout keyBoardLayout;

	}

}
