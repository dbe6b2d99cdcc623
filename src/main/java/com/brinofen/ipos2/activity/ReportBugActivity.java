/*
 * Collects a problem report and sends it. initData decodes the screenshot file, if any, into the
 * first picture and builds a four-column grid. Gallery picks come back through onActivityResult
 * and are inserted before the trailing add button. The items list is shared with the adapter,
 * which calls removeItem from a picture's delete button. Submit needs a non-blank description; it
 * sends ReportBugsReq with the current order number, and onDone shows the server's tip and closes
 * on success.
 */
package com.brinofen.ipos2.activity;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brinofen.ipos2.IPOSApplication;
import com.brinofen.ipos2.adapter.ReportImgAdapter;
import com.brinofen.ipos2.adapter.vo.BugsItemBean;
import com.brinofen.ipos2.beans.req.ReportBugsReq;
import com.brinofen.ipos2.beans.resp.ReportBusResp;
import com.brinofen.ipos2.sys.BaseActivity;
import com.brinofen.ipos2.sys.ResponseBean;
import com.brinofen.ipos2.util.Resource;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.List;

/**
 * Feedback on a problem, opened from the screenshot prompt with the screenshot (extra filePath):
 * pictures (the screenshot first, more from the gallery), a description, sent as a problem report
 * for the current order.
 */
public class ReportBugActivity extends BaseActivity {

	public static final int RESULT_LOAD_IMAGE = 1;
	/**
	 * With three pictures the add button is dropped, so the grid never holds more than three
	 * pictures plus one button.
	 */
	private static final int MAX_PICTURES = 3;

	/**
	 * Shared with the adapter. The pictures come first, and at most one type-0 add button sits
	 * last; it is absent exactly when the picture limit is reached.
	 */
	private final List<BugsItemBean> items = new ArrayList<BugsItemBean>();
	private ReportImgAdapter adapter;
	private RecyclerView imageList;
	private EditText descEdit;
	private Button submitButton;

	@Override
	protected void findViews() {
		setContentView(Resource.getLayoutByName(this, "activity_report_bugs"));
		imageList = findMyViewById(Resource.getIdByName(this, "report_bugs_images"));
		descEdit = findMyViewById(Resource.getIdByName(this, "report_bugs_desc"));
		submitButton = findMyViewById(Resource.getIdByName(this, "report_bugs_submit"));
	}

	@Override
	protected void addAction() {
		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				// Trimmed first, so a description of only spaces is rejected like an empty one.
				String desc = getTextFromEditText(descEdit).trim();
				if (desc.length() == 0) {
					showToastText("请描述您遇到的问题");
				} else {
					ReportBugsReq req = new ReportBugsReq();
					// With no current order, ORDNO stays unset and the report is sent without an
					// order number.
					if (IPOSApplication.STORE_BEAN.orderBean != null) {
						req.setORDNO(IPOSApplication.STORE_BEAN.orderBean.getCmpayOrderId());
					}
					req.setQSTDESC(desc);
					showProgressDialog("正在提交...");
					addProcess(req);
				}
				NBSEventTraceEngine.onClickEventExit();
			}
		});
	}

	@Override
	protected void initData() {
		setCanReport(false);
		String filePath = getIntent().getStringExtra("filePath");
		// A missing path or an unreadable file leaves the grid without a screenshot.
		Bitmap screenshot = filePath != null ? BitmapFactory.decodeFile(filePath) : null;
		if (screenshot != null) {
			// Runs before the add button exists, so addPicture puts the screenshot at index 0.
			addPicture(screenshot);
		}
		BugsItemBean add = new BugsItemBean();
		add.setType(0);
		items.add(add);
		adapter = new ReportImgAdapter(items, this);
		// One column more than the picture limit, so three pictures and the button fit in a single
		// row.
		imageList.setLayoutManager(new GridLayoutManager(this, MAX_PICTURES + 1));
		imageList.setAdapter(adapter);
	}

	private void addPicture(Bitmap bitmap) {
		BugsItemBean bean = new BugsItemBean();
		bean.setType(1);
		bean.setBm(bitmap);
		// The new picture goes just before a trailing add button, or at the end when there is
		// none. For [pic, add], addSlot is 1, giving [pic, new, add].
		int addSlot = items.size() > 0 && items.get(items.size() - 1).getType() == 0 ? items.size() - 1 : items.size();
		items.add(addSlot, bean);
		// For [p1, p2, add], adding p3 gives [p1, p2, p3, add]; the size 4 exceeds 3, so the
		// button is removed, leaving [p1, p2, p3].
		if (items.size() > MAX_PICTURES && items.get(items.size() - 1).getType() == 0) {
			items.remove(items.size() - 1);
		}
	}

	/** Removes a picture (the delete button of the grid). */
	public void removeItem(int index) {
		// Out-of-range indexes and the add button itself are ignored, so the button can never be
		// deleted.
		if (index < 0 || index >= items.size() || items.get(index).getType() == 0) return;
		items.remove(index);
		// After a picture goes, the add button comes back if it was missing. For [p1, p2, p3],
		// removing p2 gives [p1, p3, add].
		if (items.isEmpty() || items.get(items.size() - 1).getType() != 0) {
			BugsItemBean add = new BugsItemBean();
			add.setType(0);
			items.add(add);
		}
		adapter.notifyDataSetChanged();
	}

	public List<BugsItemBean> getItems() {
		return items;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == RESULT_LOAD_IMAGE && resultCode == -1 && data != null && data.getData() != null) {
			Uri uri = data.getData();
			// Asks the media store for the DATA column, the picked image's file path, which
			// BitmapFactory then decodes.
			String[] column = { MediaStore.Images.Media.DATA };
			Cursor cursor = getContentResolver().query(uri, column, null, null, null);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					Bitmap bitmap = BitmapFactory.decodeFile(cursor.getString(0));
					if (bitmap != null) {
						addPicture(bitmap);
						// The adapter is told here because it already exists. In initData, the
						// screenshot is added before the adapter is built.
						adapter.notifyDataSetChanged();
					}
				}
				// Closed whether or not a row was found.
				cursor.close();
			}
		}
	}

	@Override
	public boolean onDone(ResponseBean respBean) {
		cancelProgressDialog();
		if (super.onDone(respBean)) {
			return true;
		}
		if (respBean.isOk()) {
			// A good reply is read as ReportBusResp for its success tip; when the tip is absent, a
			// default thank-you is shown.
			String tip = ((ReportBusResp) respBean).getSUCC_TIP();
			showToastText(tip != null ? tip : "感谢您的反馈");
			close();
		} else {
			showMessageDialog(respBean.getResponseMsg() != null ? respBean.getResponseMsg() : "提交失败");
		}
		return true;
	}
}
