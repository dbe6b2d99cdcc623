/*
 * Base screen that puts every subclass inside one shared layout: a custom title bar, a hidden
 * error text and a content frame. The subclass's own setContentView calls land in that frame. The
 * frame field is filled only in onCreate, so a subclass must call super.onCreate before setting
 * content. While alive, each instance listens for the EXIT_FLAG_ACTION broadcast and finishes when
 * it arrives. The class also reports resume and pause to MobileAgent, plays slide animations on
 * open and finish, and offers loading-dialog, toast and title-bar helpers.
 */
package com.obvalin.redpaper.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.chinaMobile.MobileAgent;
import com.obvalin.red.R;
import com.obvalin.redpaper.utils.ACache;
import com.obvalin.redpaper.utils.SdkInitManager4Red;
import com.obvalin.redpaper.utils.StatusBarCompat;
import com.obvalin.redpaper.utils.UrlParamsUtils;
import com.obvalin.redpaper.views.LoadingDialog;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.redpaper.volley.RequestQueue;

public class BaseActivity extends FragmentActivity {
    public View actionbarView;
    public TextView actionBarTitle;
    public RequestQueue mRequestQueue;
	public View actionBarBack;
	public TextView mTextLeft;
	public View actionBarHelp;
	public ImageView mIvTitleRight;
	public TextView mTvTitleRight;
	public ImageView mIvLeftBack;
    public static final String EXIT_FLAG_ACTION = "EXIT_FLAG_ACTION";
    public Context mContext;
    public ACache mCache;
    
	public LoadingDialog mLoadingDialog;
	public TextView tvErrorTips;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	// 此处必须放在super.Onceate之前，否则无效
    	this.requestWindowFeature(Window.FEATURE_NO_TITLE);
    	
        super.onCreate(savedInstanceState);
        SdkInitManager4Red.getInstance().setContext(getApplicationContext());
        StatusBarCompat.compat(this, getResources().getColor(R.color.rp_color_status_bar));
        overridePendingTransition(R.anim.rp_activity_left_right_push_in, R.anim.rp_activity_left_right_push_out);
		// Calls the superclass version on purpose: this class's own setContentView overrides add
		// into frame_content, which is still null at this point and would throw.
		super.setContentView(R.layout.rp_activity_base_red);
		tvErrorTips = (TextView) findViewById(R.id.tv_error_tips);
		tvErrorTips.setVisibility(View.GONE);
		mLoadingDialog = new LoadingDialog(this);
		// mContext must be set before ACache.get, which is handed mContext on the next line.
		mContext = this;
        mCache = ACache.get(mContext);
        // finishAppReceiver closes every SDK screen on EXIT_FLAG_ACTION
        if (android.os.Build.VERSION.SDK_INT >= 33) {
            // From API 33 a receiver registered at runtime must state whether it is exported;
            // RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out.
            registerReceiver(finishAppReceiver, new android.content.IntentFilter(EXIT_FLAG_ACTION), Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(finishAppReceiver, new android.content.IntentFilter(EXIT_FLAG_ACTION));
        }
        // Once this is set, the setContentView overrides below can work; until then they throw.
        frame_content = (FrameLayout) findViewById(R.id.frame_content);
        actionBarTitle = (TextView) findViewById(R.id.tv_actionbar_title);
        actionBarBack = findViewById(R.id.layout_actionbar_left_back);
        mTextLeft = (TextView) findViewById(R.id.iv_actionbar_left_text);
        mIvLeftBack = (ImageView) findViewById(R.id.iv_actionbar_left_back);
        actionbarView = findViewById(R.id.view_actionbar);
        actionBarHelp = findViewById(R.id.action_bar_help);
        actionBarHelp.setVisibility(View.GONE);
        mIvTitleRight = (ImageView) findViewById(R.id.iv_action_bar_help);
        mTvTitleRight = (TextView) findViewById(R.id.tv_actionbar_right);
        mTvTitleRight.setVisibility(View.GONE);
        // The back layout, the left text and the left image all lead to onTitleBackPressed, so a
        // tap on any of them acts like the back key.
        actionBarBack.setOnClickListener(new View.OnClickListener() {
    		@Override
    		public void onClick(View v) {
    			NBSEventTraceEngine.onClickEventEnter(v, this);
    			onTitleBackPressed();
    			NBSEventTraceEngine.onClickEventExit();
    		}
    	});
        mTextLeft.setOnClickListener(new View.OnClickListener() {
    		@Override
    		public void onClick(View v) {
    			NBSEventTraceEngine.onClickEventEnter(v, this);
    			onTitleBackPressed();
    			NBSEventTraceEngine.onClickEventExit();
    		}
    	});
        mIvLeftBack.setOnClickListener(new View.OnClickListener() {
    		@Override
    		public void onClick(View v) {
    			NBSEventTraceEngine.onClickEventEnter(v, this);
    			onTitleBackPressed();
    			NBSEventTraceEngine.onClickEventExit();
    		}
    	});
        actionBarTitle.setOnClickListener(new View.OnClickListener() {
			// Keeps the times of the last eight title taps, oldest at index 0.
			long[] mHints = new long[8];// 初始全部为0
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				// Shifts every entry one slot left and drops the oldest, so after the write below
				// mHints[0] holds the tap made seven taps earlier. With taps 500 ms apart, eight
				// taps span 3500 ms, which is within 4000, so the toast shows on the eighth tap
				// and on each quick tap after it.
				System.arraycopy(mHints, 1, mHints, 0, mHints.length - 1);// 每次点击时，数组向前移动一位
				mHints[mHints.length - 1] = SystemClock.uptimeMillis();
				if (SystemClock.uptimeMillis() - mHints[0] <= 4000) {
					Toast.makeText(mContext, UrlParamsUtils.VERSION, Toast.LENGTH_SHORT).show();
				}
				NBSEventTraceEngine.onClickEventExit();
			}
		});
    }
    
    
    @Override
    public void finish() {
    	super.finish();
    	// Runs after super.finish so the reverse slide plays in place of the default close
    	// animation.
    	overridePendingTransition(R.anim.rp_activity_left_right_back_in, R.anim.rp_activity_left_right_back_out);
    }
    
	/**
	 * Returns a <E extends View> with the desired id.
	 * 
	 * @return a <E extends View> with the desired id.
	 */
	protected final <E extends View> E getViewById(int id) {
		// Logs the ClassCastException and rethrows it, so the caller still sees the failure.
		try {
			return (E) findViewById(id);
		} catch (ClassCastException ex) {
			Log.e("BaseActivity", "Could not cast View to concrete class.", ex);
			throw ex;
		}
	}
	
    @Override
    public void setContentView(int layoutResID) {
        // A null frame means super.onCreate has not run yet.
        if (frame_content == null)
            throw new RuntimeException("Please execute super.onCreate before anything in your onCreate!!");
        // The layout is inflated with no parent, so layout_ attributes on its root are ignored and
        // the frame applies its own defaults.
        View childView = LayoutInflater.from(this).inflate(layoutResID, null);
        // addView appends, so calling this more than once stacks several children in the frame.
        frame_content.addView(childView);
    }

    @Override
    public void setContentView(View view) {
        if (frame_content == null)
            throw new RuntimeException("Please execute super.onCreate before anything in your onCreate!!");
        frame_content.addView(view);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        if (frame_content == null)
            throw  new RuntimeException("Please execute super.onCreate before anything in your onCreate!!");
        frame_content.addView(view, params);
    }
    
    private FrameLayout frame_content;

	
	public void showLoadingDialog(int id) {
		if (isFinishing())
			return;
		// Returns early while a dialog is already showing, so its text and listeners are not reset
		// while it is on screen.
		if (mLoadingDialog != null && mLoadingDialog.isShowing())
			return;
		mLoadingDialog.setText(id);
		mLoadingDialog.setCanceledOnTouchOutside(false);
		// Both listeners are empty; setting them replaces any listener set earlier on this dialog.
		mLoadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialogInterface) {

			}
		});
		mLoadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
			}
		});
		if (!this.isFinishing()) {
			mLoadingDialog.show();
		}
	}

	public void dismissLoadingDialog() {
		if (isFinishing())
			return;
        if (mLoadingDialog != null && mLoadingDialog.isShowing() && !isFinishing()) {
			mLoadingDialog.dismiss();
		}
	}
	
	
    @Override
    public void onResume() {
        super.onResume();
        // Paired with MobileAgent.onPause in onPause, so every resume is matched by a pause.
        MobileAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobileAgent.onPause(this);
    }
    
	public BaseActivity() {
		super();
	}

	@Override
	protected void onDestroy() {
		// Undoes the registration made in onCreate; it has to come before the activity is torn
		// down.
		unregisterReceiver(finishAppReceiver);
		super.onDestroy();
	}
    
	private BroadcastReceiver finishAppReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Every live instance has its own receiver, so one EXIT_FLAG_ACTION broadcast finishes
			// all open screens built on this class.
			finish();
		}
	}; 
    


	protected void setTitleRightText(String text) {
		// Hides the help view so the right text takes its place in the title bar.
		actionBarHelp.setVisibility(View.GONE);
		mTvTitleRight.setVisibility(View.VISIBLE);
		mTvTitleRight.setText(text);
	}
	protected void setTitleRightText(int resId) {
		actionBarHelp.setVisibility(View.GONE);
		mTvTitleRight.setVisibility(View.VISIBLE);
		mTvTitleRight.setText(getString(resId));
	}
	
	protected void showOrHideTitleBar(int visibility) {
		actionbarView.setVisibility(visibility);
	}
	
	protected void setTitleBarBackground(String color) {
		// Color.parseColor accepts strings such as "#FF0000" and throws IllegalArgumentException
		// for a string it does not recognize.
		actionbarView.setBackgroundColor(Color.parseColor(color));
	}
	
	protected void setLeftImageVisible(int visibility) {
		actionBarBack.setVisibility(visibility);
	}
	protected void setLeftImageResource(int resId) {
		mIvLeftBack.setImageResource(resId);
	}
	
	protected void setLeftTextVisible(int visibility) {
		mTextLeft.setVisibility(visibility);
	}
	
	protected void setLeftTextText(String text) {
		mTextLeft.setText(text);
	}
	
	protected void setMiddleTitleVisible(int visibility) {
		actionBarTitle.setVisibility(visibility);
	}
	
	protected void setMiddleTitleText(String text) {
		actionBarTitle.setText(text);
	}
	
	protected void setMiddleTitleTextColor(String color) {
		actionBarTitle.setTextColor(Color.parseColor(color));
	}

	protected void setRightVisible(int visibility) {
		// Applies the same visibility to both the help view and the right text.
		actionBarHelp.setVisibility(visibility);
		mTvTitleRight.setVisibility(visibility);
	}
	protected void setRightImageVisible(int visibility) {
		mIvTitleRight.setVisibility(visibility);
	}
	
	/**titlebar 右侧按钮图片
	 */
	protected void setRightImageResource(int resId) {
		mIvTitleRight.setImageResource(resId);
	}
	protected void setRightText(int resId) {
		mTvTitleRight.setText(resId);
	}
	
	protected void onTitleBackPressed() {
		// Sends a full press, key down then key up, so a title-bar back tap goes through the same
		// key handling as the hardware back button.
		dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}
	
	
	protected void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}
	
	protected void showToast(int resId) {
		Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
	}
	
	protected void showLongToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
	}

	protected void showLongToast(int resId) {
		Toast.makeText(this, resId, Toast.LENGTH_LONG).show();
	}

	/**
	 * 设置窗口的背景透明度
	 */
	protected void setBackgroundAlpha(float bgAlpha)
	{
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// Sets the transparency of the whole window, from 1.0 for fully opaque to 0.0 for fully
		// transparent.
		lp.alpha = bgAlpha;
		getWindow().setAttributes(lp);
	}
	
}
