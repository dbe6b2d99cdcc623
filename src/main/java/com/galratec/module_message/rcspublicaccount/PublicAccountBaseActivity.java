/*
 * Wraps each subclass layout in a shared frame with a title bar and keeps one loading spinner
 * dialog. onCreate builds the dialog. setContentView inflates the frame and puts the subclass
 * layout inside it. It then looks up the title bar views and wires the back view, and after that
 * calls init, setTitleBar and setListener in that order. The mIsNoTitle flag is shared by the
 * title methods; while it is false they write into title views that exist only after
 * setContentView has run.
 */
package com.galratec.module_message.rcspublicaccount;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galratec.module_message.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public abstract class PublicAccountBaseActivity extends Activity
		implements View.OnClickListener {

	
	private TextView mTitleTextView;

	private View mTitleViewLeft;

	
	
	/**
	 * Null until setContentView looks it up, so requestWindowNoTitle called earlier only records
	 * the flag.
	 */
	protected View mTitleBarView;
	/**
	 * 是否有无标题栏
	 */
	private boolean mIsNoTitle;

	// 加载进度条
	private ProgressDialog mProgressDialog;

	private View mTitleViewLeftButton;

	private View mTitleViewRightDivider;



	private View mLeftBack;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Cancelable with the back key but not by touching outside, so a stray tap cannot hide the
		// spinner during a load.
		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mProgressDialog.setMessage(getString(R.string.loading_dialog));
		mProgressDialog.setCancelable(true);
		mProgressDialog.setCanceledOnTouchOutside(false);
		mProgressDialog.setIndeterminate(false);
	}

	/**
	 * 显示进度条
	 */
	protected void showProgress() {
		if (mProgressDialog != null) {
			mProgressDialog.show();
		}
	}

	/**
	 * 隐藏进度条对话框
	 */
	protected void hideProgress() {
		if (mProgressDialog != null) {
			// Dismiss is skipped once the activity is finishing, leaving the dialog to go away
			// with the window.
			if (!isFinishing()) {
				mProgressDialog.dismiss();
			}
		}
	}

	/**
	 * 是否有加载对话框在运行
	 */
	protected boolean isProgress() {
		// No null check: the dialog is created in onCreate, so this must not be called before
		// that.
		return mProgressDialog.isShowing();
	}

	/**
	 * 设置是否显示活动标题
	 *
	 * @param isNoTitle
	 */
	protected void requestWindowNoTitle(boolean isNoTitle) {
		// The flag is kept as well, because setContentView reads it later to set the bar's
		// visibility.
		mIsNoTitle = isNoTitle;
		if (isNoTitle) {
			if (mTitleBarView != null) {
				mTitleBarView.setVisibility(View.GONE);
			}
		} else {
			if (mTitleBarView != null) {
				mTitleBarView.setVisibility(View.VISIBLE);
			}
		}
	}

	

	

	/**
	 * 设置窗口中间View
	 *
	 * @param middleView
	 */
	protected void setWindowTitleMiddle(View middleView) {
		// A view that is already a child is removed first, because adding a view that still has a
		// parent throws.
		if (!mIsNoTitle && middleView != null) {
			RelativeLayout layoutMiddle = (RelativeLayout) findViewById(R.id.linearlayout_middle);
			if (layoutMiddle.indexOfChild(middleView) != -1) {
				layoutMiddle.removeView(middleView);
			}
			layoutMiddle.addView(middleView, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}
	}

	@Override
	public void setTitle(CharSequence title) {
		super.setTitle(title);
		// Writes only when the title bar is on; otherwise just the activity's own title changes.
		if (!mIsNoTitle) {
			mTitleTextView.setText(title);
		}
	}

	@Override
	public void setTitle(int titleId) {
		super.setTitle(titleId);
		// Routed through setTitle(CharSequence) so the text shown in the bar updates as well.
		setTitle(getText(titleId));
	}

	@Override
	public void setTitleColor(int textColor) {
		super.setTitleColor(textColor);
		if (!mIsNoTitle) {
			mTitleTextView.setTextColor(textColor);
		}
	}

	public void setLeftTitleEnable(boolean showBackIcon) {
		mTitleViewLeftButton.setClickable(showBackIcon);
		mTitleViewLeftButton.setVisibility(showBackIcon ? View.VISIBLE
				: View.GONE);
	}


	public void setTitleDrawable(Drawable drawable) {
		if (!mIsNoTitle) {
			if (drawable != null) {
				// Fixed pixel bounds place the icon at the right of the title text; passing null
				// clears it.
				drawable.setBounds(2, 3, 21, 20);
			}
			mTitleTextView.setCompoundDrawablePadding(6);

			mTitleTextView.setCompoundDrawables(null, null, drawable, null);
		}
	}

	@Override
	public void setContentView(int resId) {
		// The base frame replaces resId as the window content, and resId is inflated into its
		// linearlayout_base container.
		super.setContentView(R.layout.sdk_activity_base);
		getLayoutInflater().inflate(resId,
				(ViewGroup) findViewById(R.id.linearlayout_base));

		mTitleBarView = (View) findViewById(R.id.layout_widget_title_bar);
		mTitleBarView.setVisibility(mIsNoTitle ? View.GONE : View.VISIBLE);
		mTitleViewLeft = (View) findViewById(R.id.linearlayout_left);
		mTitleViewLeftButton = (View) findViewById(R.id.imageview_left);
		mLeftBack = (View) findViewById(R.id.left_back);

		mTitleTextView = (TextView) findViewById(R.id.textview_title);

		// Tapping the back area runs onTitleBackPressed, which subclasses may override.
		mLeftBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				onTitleBackPressed();
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		mTitleViewLeft.setVisibility(View.VISIBLE);
		// 此处默认显示左侧view
		setTitle(getTitle());
		// Subclass hooks run only after every title view field has been assigned.
		init();
		setTitleBar();
		setListener();
	}

	/**
	 * 点击标题左侧返回按钮时模拟按下返回键
	 */
	protected void onTitleBackPressed() {
		// A down and up pair is sent so default back handling, which acts on key-up after a
		// tracked key-down, behaves like a real press.
		this.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		this.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	@Override
	public void finish() {
		super.finish();
	}

	protected abstract void init();

	protected abstract void setTitleBar();

	protected abstract void setListener();

}
