/*
 * Loads the file-type messages of one conversation through a CursorLoader and turns them into a
 * date-grouped list for a recycler view. The constructor reads the address, box type and
 * is_img_video flag from the Bundle. start attaches the loader, and getData restarts it to reload.
 * onCreateLoader picks the content URI and type filter from those values. onLoadFinished maps each
 * row to a Message, inserts a header entry whenever the formatted date changes and hands the whole
 * list to the view.
 */
package com.galratec.module_message.ui.presenter;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.chinamobile.app.utils.TimeUtil;
import com.chinamobile.app.yuliao_core.util.NumberUtils;
import com.cmcc.cmrcs.android.ui.adapter.headerrecyclerview.PinnedHeaderEntity;
import com.cmcc.cmrcs.android.ui.utils.YunFileXmlParser;
import com.ixvono.business.model.Message;
import com.ixvono.business.model.YunFile;
import com.ixvono.business.provider.Conversations;
import com.ixvono.common.utils.LogF;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ChatFilePresenter implements ChatFileContract.IPresenter, LoaderManager.LoaderCallbacks<Cursor> {

    private static final String TAG = "ChatFilePresenter";

    private Context mContext;
    /**
     * Chosen randomly once per class load, so every instance in the process shares it; the
     * LoaderManager tells loaders apart only by this id.
     */
    public static final int LOADER_ID = new Random(System.currentTimeMillis()).nextInt();
    /**
     * 记录消息对应"全部聊天文件"list
     */
    private List<PinnedHeaderEntity<Message>> mFileList = new ArrayList<>();

    public int mChatType = -1;//  0 点对点聊天（CONVERSATION_TYPE_SINGLE）; 1 群聊（CONVERSATION_TYPE_GROUP_CHAT）; 4 订阅（CONVERSATION_TYPE_PUBLIC_SERVICE）; -1 默认值

    private String mAddress;
    private int mBoxType;
    private boolean mIsImgVideo;
    private LoaderManager mLoaderManager;
    private ChatFileContract.IView mView;

    /**
     * The bundle must be non-null. Missing keys fall back to Bundle defaults (null address, box
     * type 0, flag false), and box type 0 takes the group branch in onCreateLoader.
     */
    public ChatFilePresenter(Context context, ChatFileContract.IView view, LoaderManager lm, Bundle bundle) {
        mContext = context;
        mView = view;
        mAddress = bundle.getString("address");
        mBoxType = bundle.getInt("boxtype");
        mIsImgVideo = bundle.getBoolean("is_img_video");
        mLoaderManager = lm;
    }

    @Override
    public void start() {
        // initLoader reuses an existing loader with this id and redelivers its last data, whereas
        // getData forces a fresh query through restartLoader.
        mLoaderManager.initLoader(LOADER_ID, null, this);
    }

    @Override
    public void getData() {
        mLoaderManager.restartLoader(LOADER_ID, null, this);
    }

    @Override
    public boolean collect(Message message) {
        return false;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        String address = mAddress;
        Uri uri = Conversations.Message.CONTENT_URI;
        // Box type 1 normalises the address with NumberUtils.getPhone and queries messages as a
        // one-to-one chat, 256 queries messages as a public-service chat, and any other value
        // queries the group table; mChatType is set only here, so it stays -1 until the loader is
        // first created.
        if (mBoxType == 1) {
            address = NumberUtils.getPhone(mAddress);
            uri = Conversations.Message.CONTENT_URI;
            mChatType = 0;
        } else if (mBoxType == 256) {
            uri = Conversations.Message.CONTENT_URI;
            mChatType = 4;
        } else {
            uri = Conversations.Group.CONTENT_URI;
            mChatType = 1;
        }
        String where = Conversations.buildWhereAddress(address);
        String selection_type;
        String[] selectionArgs;
        // The is_img_video flag chooses between two fixed sets of message type codes; the bound
        // arguments must match the number of placeholders, six in one case and five in the other.
        if (mIsImgVideo) {
            selection_type = " AND (type=? OR type=? OR type=? OR type=? OR type=? OR type=? ) ";
            selectionArgs = new String[]{"17", "18", "22", "49", "50", "54"};
        } else {
            selection_type = " AND (type=? OR type=? OR type=? OR type=? OR type=? ) ";
            selectionArgs = new String[]{"70", "66", "72", "69", "65"};
        }
        // Rows come back newest first, and onLoadFinished relies on that order to emit one header
        // per run of equal dates.
        CursorLoader cursorLoader = new CursorLoader(mContext,
                uri,
                new String[]{"ext_size_descript", "person", "_id", "ext_file_name",
                        "ext_file_path", "ext_thumb_path", "thread_id", "date",
                        "type", "ext_down_size", "ext_file_size", "ext_short_url",
                        "status", "locked", "box_type", "send_address",
                        "msg_id", "ext_size_descript", "body", "address_id"},
                where + selection_type,
                selectionArgs,
                "date DESC");
        return cursorLoader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, final Cursor cursor) {
        // The list is rebuilt from scratch on every load, so a restarted loader replaces the
        // entries rather than appending to them.
        mFileList.clear();
        String date = "";
        // An empty cursor only logs an error and still pushes the cleared list to the view.
        boolean isSuccess = cursor.moveToFirst();
        if (isSuccess) {
            do {
                Message m = new Message();
                m.setId(cursor.getLong(cursor.getColumnIndex("_id")));
                m.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
                m.setExtThumbPath(cursor.getString(cursor.getColumnIndex("ext_thumb_path")));
                m.setExtDownSize(cursor.getLong(cursor.getColumnIndex("ext_down_size")));
                m.setExtFilePath(cursor.getString(cursor.getColumnIndex("ext_file_path")));
                m.setExtFileName(cursor.getString(cursor.getColumnIndex("ext_file_name")));
                m.setExtFileSize(cursor.getLong(cursor.getColumnIndex("ext_file_size")));
                m.setThreadId(cursor.getString(cursor.getColumnIndex("thread_id")));
                m.setType(cursor.getInt(cursor.getColumnIndex("type")));
                m.setExtShortUrl(cursor.getString(cursor.getColumnIndex("ext_short_url")));
                m.setSendAddress(cursor.getString(cursor.getColumnIndex("send_address")));
                m.setBoxType(cursor.getInt(cursor.getColumnIndex("box_type")));
                m.setDate(cursor.getLong(cursor.getColumnIndex("date")));
                m.setExtSizeDescript(cursor.getString(cursor.getColumnIndex("ext_size_descript")));
                m.setMsgId(cursor.getString(cursor.getColumnIndex("msg_id")));
                m.setPerson(cursor.getString(cursor.getColumnIndex("person")));
                m.setAddressId(cursor.getInt(cursor.getColumnIndex("address_id")));
                m.setBody(cursor.getString(cursor.getColumnIndex("body")));
                m.setAddress(mAddress);
                // Rows with status -100 are left out entirely, including from header grouping.
                if (m.getStatus() != -100) {
                    // 解析消息内容需要的数据
                    int type = m.getType();
                    if (type == 69
                            || type == 70) {
                        String body = m.getBody();
                        // For types 69 and 70 the body is parsed as cloud-file XML; the parsed
                        // size always replaces the column value, while the name is filled in only
                        // when the column was empty.
                        YunFile yunFile = YunFileXmlParser.parserYunFileXml(body);
                        if (yunFile == null) {
                            // Inside a do-while loop, continue jumps to the moveToNext condition,
                            // so an unparsable row is skipped without ending the loop.
                            continue;
                        }
                        if (TextUtils.isEmpty(m.getExtFileName())) {
                            m.setExtFileName(yunFile.getFileName());
                        }
                        m.setExtFileSize(yunFile.getFileSize());
                    }

                    String fileDate = TimeUtil.formatChatFileTime(m.getDate());
                    // Because rows are sorted by date descending, equal formatted dates are
                    // adjacent: rows formatted A, A, B produce header A, row, row, header B, row.
                    if (!date.equals(fileDate)) {
                        // 组装头
                        PinnedHeaderEntity<Message> tempChatFile = new PinnedHeaderEntity<>(null, 100, fileDate);
                        mFileList.add(tempChatFile);
                        date = fileDate;
                    }
                    // 组装数据
                    PinnedHeaderEntity<Message> tempChatFile = new PinnedHeaderEntity<>(m, m.getType(), fileDate);
                    mFileList.add(tempChatFile);
                }
            } while (cursor.moveToNext());
        } else {
            LogF.e(TAG, "moveToFirst failed");
        }
        mView.updateRecyclerView(mFileList);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }
}
