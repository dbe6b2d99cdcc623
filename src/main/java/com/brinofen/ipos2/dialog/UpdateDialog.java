/*
 * Downloads an update package into the app cache while showing a progress dialog that cannot be
 * cancelled, then offers to install it. run creates a NetworkManager with this dialog as its
 * DownloadListener. The callbacks come as downloadStarted, setMaxDownloadCount, chunked download
 * calls, then downloadfinished or downloadError. downloadStarted must come first because it opens
 * the stream the chunks are written to. Each callback updates the shared counters and posts
 * UPDATE_UI, DOWNLOAD_SUCCESS or DOWNLOAD_ERROR to the handler, which redraws the views or
 * replaces this dialog with a prompt.
 */
package com.brinofen.ipos2.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.brinofen.ipos2.IPOSApplication;
import com.brinofen.ipos2.activity.FlashActivity;
import com.brinofen.ipos2.sys.BaseActivity;
import com.brinofen.ipos2.sys.NetworkManager;
import com.brinofen.ipos2.util.Global;
import com.brinofen.ipos2.util.Resource;
import com.brinofen.ipos2.util.ResultBean;
import com.brinofen.ipos2.util.ResultManager;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class UpdateDialog extends Dialog implements NetworkManager.DownloadListener,
		Runnable {
	/* 更新UI */
	public static final int UPDATE_UI = 0;
	/* 下载完成 */
	public static final int DOWNLOAD_SUCCESS = 1;
	/* 下载失败 */
	public static final int DOWNLOAD_ERROR = 2;

	/**
	 * Total size reported through setMaxDownloadCount; it is the progress bar maximum and the
	 * percentage divisor.
	 */
	private int downloadCount;
	private int downloadedCount;
	private int percentageDownload;
	private String urlStr;
	private NetworkManager networkManager;

	private ProgressBar progressBar;
	private TextView percentageTextView;
	private TextView downloadCountTextView;

	public BaseActivity baseActivity;

	/**
	 * The context must be a BaseActivity or the cast throws; disabling cancel stops back presses
	 * from hiding the dialog mid-download.
	 */
	public UpdateDialog(Context context, String urlStr) {
		super(context, Resource.getStyleByName(context, "dialog"));
		this.urlStr = urlStr;
		this.baseActivity = (BaseActivity) context;
		setCancelable(false);
	}

	/**
	 * Returns this so the total can be set right after construction.
	 */
	public UpdateDialog setDownloadCount(final int downloadCount) {
		this.downloadCount = downloadCount;
		return this;
	}

	/**
	 * Clamps the running count to the total, then takes a whole percentage by integer division,
	 * e.g. 750 of 2000 gives 37. A total of zero gives 0 instead of dividing by zero.
	 */
	public void setDownloadedCount(final int downloadedCount) {
		this.downloadedCount = downloadedCount;

		if (this.downloadedCount > downloadCount) {
			this.downloadedCount = downloadCount;
		}

		if (downloadCount != 0) {
			// Uses the argument, not the clamped field, so 2400 against a total of 2000 gives 120
			// here and the cap below brings it back to 100.
			percentageDownload = downloadedCount * 100 / downloadCount;

			if (percentageDownload > 100) {
				percentageDownload = 100;
			}
		} else {
			percentageDownload = 0;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(Resource.getResourceByName(BaseActivity.mLayoutClass,
				"dialog_update"));
		// The views must be looked up before updateUI, which dereferences them.
		findViews();
		updateUI();
	}

	public void findViews() {
		progressBar = (ProgressBar) findViewById(Resource.getResourceByName(
				BaseActivity.mIdClass, "dialog_update_progress"));
		percentageTextView = (TextView) findViewById(Resource
				.getResourceByName(BaseActivity.mIdClass, "dialog_update_percentage"));
		downloadCountTextView = (TextView) findViewById(Resource
				.getResourceByName(BaseActivity.mIdClass, "dialog_update_downcount"));
	}

	// 更新下载进度
	public void updateUI() {
		// Maximum and progress are both byte counts, so the bar agrees with the percentage text.
		progressBar.setMax(downloadCount);
		progressBar.setProgress(downloadedCount);

		percentageTextView.setText("更新中...已完成" + percentageDownload + " %");

		downloadCountTextView.setText(downloadedCount + " / " + downloadCount);
	}

	/**
	 * Not used by this listener; progress comes from the buffer overload.
	 */
	@Override
	public void download(int byteNumber) {

	}

	FileOutputStream fileOutputStream = null;

	@Override
	public void download(byte[] buffer, int offset, final int number) {
		setDownloadedCount(downloadedCount + number);
		try {
			fileOutputStream.write(buffer, offset, number);
			fileOutputStream.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Posted rather than called directly, so the views change on the handler's looper thread.
		handler.sendEmptyMessage(UPDATE_UI);
	}

	@Override
	public void downloadError(final Exception e) {
		// The exception is not inspected; the handler swaps in the failure message.
		handler.sendEmptyMessage(DOWNLOAD_ERROR);
	}

	/**
	 * Target in the cache dir, reused by installIpos to build the install URI.
	 */
	File downLoadFile = null;

	@Override
	public void downloadStarted() {
		File cacheDir = getContext().getCacheDir();
		String cachePath = cacheDir.getAbsolutePath() + "/ipos.apk";
		downLoadFile = new File(cachePath);
		try {
			// FileOutputStream truncates a package left by an earlier download.
			fileOutputStream = new FileOutputStream(downLoadFile);
		} catch (FileNotFoundException e) {

		}

	}

	@Override
	public void downloadfinished() {
		try {
			fileOutputStream.flush();
			fileOutputStream.close();
			// Success is posted only after flush and close succeed; if either throws, no message
			// is sent and the progress dialog stays up.
			handler.sendEmptyMessage(DOWNLOAD_SUCCESS);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void setMaxDownloadCount(int maxCount) {
		setDownloadCount(maxCount);
		handler.sendEmptyMessage(UPDATE_UI);
	}

	// 更新UI的Handler实例
	Handler handler = new Handler() {

		// Runs on the looper of the thread that built the dialog; the success and error paths both
		// dismiss this dialog first.
		public void handleMessage(Message msg) {
			if (msg.what == UPDATE_UI) {
				updateUI();
			}

			else if (msg.what == DOWNLOAD_SUCCESS) {
				showSuccessDialog();
			}

			// 下载失败
			else if (msg.what == DOWNLOAD_ERROR) {
				showErrorDialog();
			}
		}
	};

	/**
	 * Runs a shell chmod on the path; failures are only printed.
	 */
	private void chmod(String path) {
		try {
			String command = "chmod 777 " + path;
			Runtime runtime = Runtime.getRuntime();
			runtime.exec(command);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void installIpos() {
		chmod(downLoadFile.getAbsolutePath());
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// From Android N on, file URIs cannot be passed to other apps, so a content URI from
		// FileProvider with a read grant is used. Its authority must match a provider registered
		// as the package name plus ".fileProvider".
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			Uri apkUri = FileProvider.getUriForFile(Global.context,getContext().getPackageName() + ".fileProvider", downLoadFile);
			intent.setDataAndType(apkUri,
					"application/vnd.android.package-archive");
			getContext().startActivity(intent);
		} else {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setDataAndType(Uri.parse("file://" + downLoadFile.getAbsolutePath()),
					"application/vnd.android.package-archive");
			getContext().startActivity(intent);
		}
		// Ends this app's process right after starting the installer, so nothing after this call
		// runs.
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	String promt;

	public void showSuccessDialog() {
		dismiss();
		// Flag "2" means cancelling quits the plugin; any other or missing flag only defers the
		// update. The null check guards equals.
		if (IPOSApplication.STORE_BEAN.NEW_VER_FLAG != null
				&& IPOSApplication.STORE_BEAN.NEW_VER_FLAG.equals("2")) {
			promt = "安装包已经下载，点击确认安装，点击取消退出支付插件";
		} else {
			promt = "安装包已经下载，点击确认安装，点击取消下次安装更新";
		}
		View.OnClickListener ok = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each click body is wrapped in paired enter and exit tracing calls.
				NBSEventTraceEngine.onClickEventEnter(v, this);
				// Records result code "3001" before closing the activity and starting the install.
				ResultManager.getInstance().setResult(new ResultBean("3001"));
				baseActivity.close();
				installIpos();
				NBSEventTraceEngine.onClickEventExit();
			}
		};

		View.OnClickListener cancel = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				// With flag "2", cancelling records "3001" and ends the process; otherwise startup
				// continues through FlashActivity.
				if (IPOSApplication.STORE_BEAN.NEW_VER_FLAG != null
						&& IPOSApplication.STORE_BEAN.NEW_VER_FLAG.equals("2")) {
					ResultManager.getInstance().setResult(
							new ResultBean("3001"));
					android.os.Process.killProcess(android.os.Process.myPid());
				} else {
					FlashActivity.getInstance().noNeedUpdateMethod();
				}
				NBSEventTraceEngine.onClickEventExit();
			}
		};

		ConfirmDialog confirmDialog = new ConfirmDialog(getContext(), "安装提示",
				promt, ok, cancel);
		confirmDialog.show();
	}

	public void showErrorDialog() {
		dismiss();
		View.OnClickListener listener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				// Only flag "2" ends the process; any other flag leaves the click with no further
				// action.
				if (IPOSApplication.STORE_BEAN.NEW_VER_FLAG != null
						&& IPOSApplication.STORE_BEAN.NEW_VER_FLAG.equals("2")) {
					ResultManager.getInstance().setResult(
							new ResultBean("3001"));
					android.os.Process.killProcess(android.os.Process.myPid());
				}
				NBSEventTraceEngine.onClickEventExit();
			}
		};
		MessageDialog messageDialog = new MessageDialog(getContext(), "升级失败",
				"升级失败", listener, null);
		messageDialog.show();
	}

	@Override
	public void run() {
		// Builds a new NetworkManager on each call, so the callbacks above fire while
		// downloadFiles runs.
		networkManager = new NetworkManager(getContext(), this);
		networkManager.downloadFiles(getContext(), urlStr);
	}
}
