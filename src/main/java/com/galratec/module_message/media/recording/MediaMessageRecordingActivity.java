/*
 * Shows one conversation's image and video messages in a four-column grid, grouped under date
 * header rows, and offers forward, delete and collect actions on long press. start puts the
 * address and chat type into the intent, and onCreate reads them back. onCreate builds the list
 * through getMediaList and hands it to MediaMessageRecordingAdapter, which reports taps and long
 * presses to the two listener fields. A tap opens the media preview, while a long press opens a
 * dialog whose actions work on the file on disk or on the stored message row. mChatType, set once
 * in onCreate, carries the chat type into both listeners.
 */
package com.galratec.module_message.media.recording;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chinamobile.app.utils.TimeUtil;
import com.cmcc.cmrcs.android.ui.utils.FavoriteUtil;
import com.cmcc.cmrcs.android.ui.view.MessageOprationDialog;
import com.cmcc.cmrcs.android.widget.BaseToast;
import com.galratec.module_message.R;
import com.galratec.module_message.ui.activity.PreviewMediaActivity;
import com.galratec.module_message.ui.presenter.PreviewImagePresenter;
import com.galratec.module_message.ui.view.ChoosePictureItemDecoration;
import com.ixvono.business.model.Message;
import com.ixvono.business.provider.Conversations;
import com.ixvono.business.util.GroupChatUtils;
import com.ixvono.business.util.MessageUtils;
import com.fendarel.module.proxys.modulecontact.ContactProxy;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MediaMessageRecordingActivity extends AppCompatActivity {

    private RecyclerView mRecyclerView;

    private View mEmptyView;

    private View mQuitBtn;

    private Context mContext;

    private TextView mTitleView;

    private TextView mEmptyTipView;

    private MediaMessageRecordingAdapter mAdapter;

    private int mChatType;


    /**
     * The extra keys must match those onCreate reads. A missing chatType becomes 0 there, which
     * getMediaList treats like any chat that is neither group nor platform.
     */
    public static void start(Context context, String address, int chatType) {
        Intent intent = new Intent(context, MediaMessageRecordingActivity.class);
        intent.putExtra("address", address);
        intent.putExtra("chatType", chatType);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_file);
        mContext = this;

        this.mRecyclerView = findViewById(R.id.chat_file_list);
        this.mEmptyView = findViewById(R.id.no_file_now);
        this.mQuitBtn = findViewById(R.id.back);
        this.mEmptyTipView = findViewById(R.id.text_no_file_hint);
        mTitleView = findViewById(R.id.title);
        mTitleView.setText(getResources().getString(R.string.video_img));
        mEmptyTipView.setText(getResources().getString(R.string.no_content_show));

        Intent intent = getIntent();
        String address = intent.getStringExtra("address");
        int chatType = intent.getIntExtra("chatType", 0);
        // Kept in a field because the listeners run later and need it for the preview, the delete
        // helper and the favorite call.
        mChatType = chatType;

        // The list comes back sorted oldest first with its date rows already inserted, so the
        // adapter needs no further grouping.
        List<Message> data = getMediaList(this, chatType, address);

        mAdapter = new MediaMessageRecordingAdapter();
        mAdapter.setData(data);
        mAdapter.setOnItemClickListener(mClickListener);
        mAdapter.setOnItemLongClickListener(mLongClickListener);

        GridLayoutManager layoutManager = new GridLayoutManager(this, 4);

        // The layout manager must be set before setAdapter, because the adapter installs its
        // full-width span lookup for date rows only if it finds a GridLayoutManager when it is
        // attached.
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);
        ChoosePictureItemDecoration itemDecoration = new ChoosePictureItemDecoration(this);
        mRecyclerView.addItemDecoration(itemDecoration);
        mRecyclerView.setPadding(0,0,0,0);

        // A date row is only ever added together with a message, so any non-empty list holds at
        // least one media cell.
        if (data.size() > 0) {
            mRecyclerView.setVisibility(View.VISIBLE);
            mEmptyView.setVisibility(View.GONE);
            // Rows run oldest to newest, so scrolling to the last index opens the grid on the most
            // recent media.
            mRecyclerView.scrollToPosition(data.size() - 1);
        } else {
            mRecyclerView.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.VISIBLE);
        }

        mQuitBtn.setOnClickListener(v -> finish());
    }

    /**
     * Queries one address's messages of six media types, oldest first, and copies the listed
     * columns into new Message objects. Before each run of messages with the same formatted date
     * it inserts a date row, with type -1 and the formatted date as its body. convType 1 reads the
     * group URI, 3 the platform URI, and any other value the plain message URI.
     */
    private List<Message> getMediaList(Context context, int convType, String address) {
        System.currentTimeMillis();
        String[] projection = null;
        Uri uri = null;
        if (convType == 1) {
            uri = Conversations.Group.CONTENT_URI;
        } else if (convType == 3) {
            uri = Conversations.Platform.CONTENT_URI;
        } else {
            uri = Conversations.Message.CONTENT_URI;
        }
        // Every column read below through getColumnIndex must appear here, or the lookup finds no
        // such column.
        projection = new String[] {
                "_id",
                "ext_file_name",
                "ext_file_path",
                "ext_thumb_path",
                "ext_down_size",
                "ext_file_size",
                "ext_short_url",
                "thread_id",
                "type",
                "status",
                "address",
                "msg_id",
                "date",
                "ext_size_descript",
                "box_type"};

        // The six type placeholders pair with the six values after address in selectionArgs, so
        // adding a type means adding both an OR clause and an argument.
        String selection =  "(address=? ) AND "
                + "(type=?"
                + " OR type=?"
                + " OR type=?"
                + " OR type=?"
                + " OR type=?"
                + " OR type=?" + " )";
        // The adapter files 17, 18 and 22 as image cells and 49, 50 and 54 as video cells.
        String[] selectionArgs = new String[]{address, "17", "18", "22", "49", "50", "54"};
        // Ascending date keeps equal formatted dates next to each other, which the single
        // comparison with lastItemDate relies on to emit one header per date.
        String orderBy = "date ASC";

        Cursor cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, orderBy);

        //要展示的item数量
        List<Message> list = new ArrayList<>(64);

        // Formatted date of the last header added; a new header is inserted whenever the next kept
        // message formats differently.
        String lastItemDate = "";

        while (cursor.moveToNext()) {
            Message msg = new Message();
            long id = cursor.getLong(cursor.getColumnIndex("_id"));
            msg.setId(id);
            int status = cursor.getInt(cursor.getColumnIndex("status"));
            msg.setStatus(status);
            String extFilePath = cursor.getString(cursor.getColumnIndex("ext_file_path"));
            msg.setExtFilePath(extFilePath);
            String extFileName = cursor.getString(cursor.getColumnIndex("ext_file_name"));
            msg.setExtFileName(extFileName);

            String extThumbPath = cursor.getString(cursor.getColumnIndex("ext_thumb_path"));
            msg.setExtThumbPath(extThumbPath);
            long extDownSize = cursor.getLong(cursor.getColumnIndex("ext_down_size"));
            msg.setExtDownSize(extDownSize);
            long extFileSize = cursor.getLong(cursor.getColumnIndex("ext_file_size"));
            msg.setExtFileSize(extFileSize);
            String threadId = cursor.getString(cursor.getColumnIndex("thread_id"));
            msg.setThreadId(threadId);
            int type = cursor.getInt(cursor.getColumnIndex("type"));
            msg.setType(type);
            String shortUrl = cursor.getString(cursor.getColumnIndex("ext_short_url"));
            msg.setExtShortUrl(shortUrl);
            String localAddress = cursor.getString(cursor.getColumnIndex("address"));
            msg.setAddress(localAddress);
            String msgId = cursor.getString(cursor.getColumnIndex("msg_id"));
            msg.setMsgId(msgId);
            long date = cursor.getLong(cursor.getColumnIndex("date"));
            msg.setDate(date);
            String extSizes = cursor.getString(cursor.getColumnIndex("ext_size_descript"));
            msg.setExtSizeDescript(extSizes);
            int boxType = cursor.getInt(cursor.getColumnIndex("box_type"));
            msg.setBoxType(boxType);
            //日期分割线
            if (msg.getStatus() != -100) {
                // Only rows whose status is not -100, the value the long-press delete writes,
                // reach here, so deleted messages get neither a cell nor a header. Example: three
                // kept messages on one day and one on the next give header, three cells, header,
                // one cell.
                String formatDate = TimeUtil.formatChatFileTime(msg.getDate());

                if (!lastItemDate.equals(formatDate)) {
                    Message dateMsg = new Message();
                    // Type -1 falls into the adapter's default case, so this row gets the header
                    // layout and DateHolder shows its body.
                    dateMsg.setType(-1);
                    dateMsg.setBody(formatDate);
                    list.add(dateMsg);
                    lastItemDate = formatDate;
                }
                list.add(msg);
            }
        }

        cursor.close();

        return list;
    }


    /**
     * Opens PreviewMediaActivity for result with the tapped message and mChatType.
     */
    private MediaMessageRecordingAdapter.ItemClickListener mClickListener = new MediaMessageRecordingAdapter.ItemClickListener(){
        @Override
        public void onItemClicked(Message msg) {
            // a date row (type -1) is no message of the chat: it opens nothing
            if (msg.getType() == -1) {
                return;
            }
            PreviewMediaActivity.startPreviewForResult(
                    MediaMessageRecordingActivity.this,
                    msg,
                    mChatType,
                    0,
                    null,
                    "MediaMessageRecordingActivity");
        }
    };

    /**
     * Offers actions for a long-pressed cell. The chosen dialog text is compared with the
     * forwarld, delete and collect strings to pick the branch, and values used inside the dialog
     * callback are first captured as final locals.
     */
    private MediaMessageRecordingAdapter.ItemLongClickListener mLongClickListener = new MediaMessageRecordingAdapter.ItemLongClickListener() {

        @Override
        public void onItemLongClicked(Message msg) {

            final int type = msg.getType();
            String extThumbPath = msg.getExtThumbPath();
            String[] itemList = null;
            final String extFilePath = msg.getExtFilePath();
            final long extFileLength = msg.getExtFileSize();
            final int fwType = type;

            // decodeFile returns null when the thumbnail is absent or cannot be decoded, and then
            // delete is the only choice offered.
            if (BitmapFactory.decodeFile(extThumbPath) == null) {
                itemList = new String[]{getString(R.string.delete)};
            } else {
                itemList = getResources().getStringArray(R.array.msg_search_img_long_click);
            }

            MessageOprationDialog messageOprationDialog = new MessageOprationDialog(mContext, null, itemList, null);
            messageOprationDialog.setOnMessageItemClickListener(new MessageOprationDialog.OnOprationItemClickListener() {
                @Override
                public void onClick(String dialogtext, int pos, String opration) {
                    // The file is checked at click time, since forward and collect both need the
                    // original on disk.
                    File file = new File(extFilePath);
                    if (dialogtext.equals(mContext.getString(R.string.forwarld))) { //转发
                        if (file.exists()) {
                            // Video types (49, 54, 50) forward the original path unchanged; both
                            // branches mark the bundle with MESSAGE_TYPE 18.
                            if (fwType == 49 || fwType == 54 || fwType == 50) {
                                Intent i = ContactProxy.g.getUiInterface().getContactSelectActivityUI().createIntent(mContext, 2,
                                        1);
                                Bundle bundle = new Bundle();
                                bundle.putInt("MESSAGE_TYPE", 18);
                                bundle.putString("MESSAGE_FILE_PATH", extFilePath);
                                bundle.putString("MESSAGE_FILE_THUMB_PATH", extThumbPath);
                                i.putExtras(bundle);
                                mContext.startActivity(i);
                            } else {
                                // Images larger than 20 MiB (20 * 1024 * 1024 = 20,971,520 bytes)
                                // forward the file at PreviewImagePresenter.getPreviewImagePath
                                // instead of the original. A 25 MiB image takes that path, while a
                                // 5 MiB image sends the original.
                                boolean isBigImage = extFileLength > (20 * 1024 * 1024);
                                Intent i = ContactProxy.g.getUiInterface().getContactSelectActivityUI().createIntent(mContext, 2,
                                        1);
                                Bundle bundle = new Bundle();
                                bundle.putInt("MESSAGE_TYPE", 18);
                                if (isBigImage) {
                                    File midFile = new File(PreviewImagePresenter.getPreviewImagePath(extFilePath));
                                    if (midFile != null && midFile.exists()) {
                                        bundle.putString("MESSAGE_FILE_PATH", midFile.getPath());
                                    } else {
                                        // When that file is not there yet, the user is told,
                                        // compressImage is started on the original and this
                                        // forward is dropped. A later attempt can succeed once the
                                        // file exists.
                                        BaseToast.show(mContext, mContext.getString(R.string.toast_download_img));
                                        PreviewImagePresenter.compressImage(extFilePath, null, null);
                                        return;
                                    }
                                } else {
                                    bundle.putString("MESSAGE_FILE_PATH", extFilePath);
                                }

                                bundle.putString("MESSAGE_FILE_THUMB_PATH", extThumbPath);
                                i.putExtras(bundle);
                                mContext.startActivity(i);
                            }
                        } else {
                            if (fwType == 49 || fwType == 54) {
                                BaseToast.show(R.string.toast_download_video);
                            } else if (fwType == 50) {
                                BaseToast.show(R.string.toast_download_video_send);
                            } else {
                                BaseToast.show(R.string.toast_download_img);
                            }
                        }
                    } else if (dialogtext.equals(mContext.getString(R.string.delete))) { //删除
                        // Deletion only rewrites the row: a fresh Message carrying just the id and
                        // status -100 is saved, and getMediaList leaves such rows out on the next
                        // load.
                        Message m = new Message();
                        m.setId(msg.getId());
                        m.setStatus(-100);
                        // Chat type 1 updates through GroupChatUtils, matching the group URI
                        // getMediaList reads for that type; other types go through MessageUtils.
                        if (mChatType == 1) {
                            GroupChatUtils.update(mContext, m);
                        } else {
                            MessageUtils.updateMessage(mContext, m);
                        }
                        // 移除相应项
                        mAdapter.deleteItem(msg);
                    } else if (dialogtext.equals(mContext.getString(R.string.collect))) {
                        if (file.exists()) {

                            boolean success = FavoriteUtil.getInstance().addToFavorite(mContext, msg, mChatType);

                            // A false result from addToFavorite shows no toast.
                            if (success) {
                                BaseToast.show(R.string.collect_succ);
                            }
                        } else {
                            if (type != 22 && type != 18 && type != 17) {
                                BaseToast.show(R.string.toast_download_video);
                            } else {
                                BaseToast.show(R.string.toast_download_img);
                            }
                        }
                    }
                }
            });
            messageOprationDialog.show();
        }
    };
}
