/*
 * Shows a dialog that lists strings, each with a checkbox. Tapping a row toggles its index in a
 * private list; in single-check mode the other indices are cleared first. Each tap posts a message
 * to a Handler that refreshes the adapter, so the checkboxes redraw from the list. OK hands that
 * list of indices to the registered listener and Cancel notifies it, and both then dismiss.
 */
package com.galratec.module_enterprise.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.galratec.module_enterprise.R;

import java.util.ArrayList;

public class SingleOrMultCheckDialog extends Dialog {
	private Context mContext;
	private String[] mCheckArray;
	private ArrayList<Integer> mCheckedArray;
	private ListView mListView;
	private CheckItemAdapter mAdapter;
	private Button mBtnOk;
	private Button mBtnCancle;
	private OnBtnClickListener listener;
	private TextView mTitle;
	private View mTitleLayout;
	private boolean mIsSingleCheck;

	public SingleOrMultCheckDialog(Context context, String title,
			String[] checkArray, ArrayList<Integer> checkedArray, boolean isSingleCheck) {

		super(context, R.style.dialog_style);
		this.mContext = context;

		this.mCheckArray = checkArray;

		// Copies the given indices into a new list, so toggles never change the caller's list;
		// checkedArray must not be null, because addAll on null throws.
		mCheckedArray = new ArrayList<Integer>();

		mCheckedArray.addAll(checkedArray);
		this.mIsSingleCheck = isSingleCheck;
		initView(title);

	}

	private void initView(String title) {

		setContentView(R.layout.ui_dialog_check);
		mTitleLayout = findViewById(R.id.layout_title);
		// An empty or null title hides the whole title bar; showTitle can make it visible again
		// later.
		if (TextUtils.isEmpty(title)) {
			mTitleLayout.setVisibility(View.GONE);
		}
		mTitle = (TextView) findViewById(R.id.title);
		if (!TextUtils.isEmpty(title)) {
			mTitle.setText(title);
		}
		mListView = (ListView) findViewById(R.id.lv_checklist);
		mAdapter = new CheckItemAdapter();
		mListView.setAdapter(mAdapter);
		mBtnOk = (Button) findViewById(R.id.btn_ok);
		mBtnCancle = (Button) findViewById(R.id.btn_cancel);

		mBtnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no listener set, neither button dismisses the dialog.
				if (listener != null) {
					// Passes the dialog's own list, not a copy, holding indices in the order they
					// were checked.
					listener.onOkClickListener(mCheckedArray);
					dismiss();
				}
			}
		});

		mBtnCancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onCancleClickListener();
					dismiss();
				}
			}
		});

	}
	
	public void setTitle(String title) {
		if(mTitle!=null)
			this.mTitle.setText(title);

	}
	
	public void showTitle() {
		if(mTitleLayout!=null && mTitleLayout.getVisibility()!=View.VISIBLE)
			this.mTitleLayout.setVisibility(View.VISIBLE);
	}

	public void setOnBtnClickListener(OnBtnClickListener listener) {
		this.listener = listener;
	}

	private class CheckItemAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return (mCheckArray == null ? 0 : mCheckArray.length);
		}

		@Override
		public Object getItem(int position) {
			return (mCheckArray == null ? null : mCheckArray[position]);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			if (convertView == null) {
				LayoutInflater mInflater = (LayoutInflater) mContext
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = mInflater.inflate(R.layout.item_ui_dialog_check,
						parent, false);
				viewHolder = new ViewHolder();
				viewHolder.textView = (TextView) convertView
						.findViewById(R.id.textView1);
				viewHolder.checkBox = (CheckBox) convertView
						.findViewById(R.id.checkBox1);
				viewHolder.lineView = convertView.findViewById(R.id.line);

				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			viewHolder.textView.setText(mCheckArray[position]);
			
			if (mCheckedArray != null && mCheckedArray.contains(position)) {
				viewHolder.checkBox.setChecked(true);
			} else {
				viewHolder.checkBox.setChecked(false);
			}
			
			// The divider is hidden only on the last row: with three items, position 2 has no line
			// and positions 0 and 1 do.
			if (position == mCheckArray.length - 1) {
				viewHolder.lineView.setVisibility(View.GONE);
			} else {
				viewHolder.lineView.setVisibility(View.VISIBLE);
			}

			// A new listener is set on every bind so that it captures the position of the row now
			// shown in this recycled view.
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (mCheckedArray == null) {
						mCheckedArray = new ArrayList<Integer>();
					}
					if (mCheckedArray.contains(position)) {
						// Integer.valueOf forces remove(Object); remove(int) would treat the
						// position as a list index, so removing position 5 from [5] would throw.
						mCheckedArray.remove(Integer.valueOf(position));
					} else {
						if(mIsSingleCheck) {
							// Single-check mode keeps at most one index; tapping the checked row
							// still unchecks it, which can leave nothing checked.
							mCheckedArray.clear();
						}
						
						mCheckedArray.add(position);
					}
					
					mHandler.sendEmptyMessage(0);
				}
			});

			return convertView;
		}

		private class ViewHolder {
			public TextView textView;
			public CheckBox checkBox;
			public View lineView;
		}

	}

	/**
	 * Bound to the looper of the thread that builds the dialog; dispatchMessage is overridden, so
	 * message 0 refreshes the adapter when the queued message is dispatched.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if (mAdapter != null) {
					mAdapter.notifyDataSetChanged();
				}
				break;

			}
		}
	};

	/**
	 * The OK callback receives the checked indices into the original string array.
	 */
	public interface OnBtnClickListener {
		void onOkClickListener(ArrayList<Integer> checkedArraylist);

		void onCancleClickListener();
	}

}
