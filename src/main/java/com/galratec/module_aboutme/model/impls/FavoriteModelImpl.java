/*
 * Loads saved favorites from the favorites content provider with an Android loader and hands them
 * to a caller's callback as Favorite objects. loadFavorites records the context and callback, then
 * starts a loader under this instance's id. The LoaderManager then calls onCreateLoader, which
 * queries a fixed column list ordered by date, and then onLoadFinished. onLoadFinished turns each
 * cursor row into a Favorite, fills in a missing person name, and passes the shared list to the
 * callback.
 */
package com.galratec.module_aboutme.model.impls;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.chinamobile.app.utils.StringUtil;
import com.cmcc.cmrcs.android.ui.utils.MulitCursorLoader;
import com.cmcc.cmrcs.android.ui.utils.NickNameUtils;
import com.galratec.module_aboutme.model.FavoriteModel;
import com.ixvono.business.model.Favorite;
import com.ixvono.business.provider.Conversations;
import com.ixvono.common.utils.LogF;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class FavoriteModelImpl implements FavoriteModel, LoaderManager.LoaderCallbacks<Cursor> {

    private static final String TAG = FavoriteModelImpl.class.getSimpleName();

    private Context mContext;
    /**
     * A random id for each instance, seeded from the clock, keeps separate instances from sharing
     * a loader slot in one LoaderManager; initLoader with an id already in use reuses that loader
     * instead of creating a new one.
     */
    private int ID = new Random(System.currentTimeMillis()).nextInt();
    /**
     * One list object is reused for every delivery: it is cleared and refilled, so anyone holding
     * a previously delivered list sees it change on the next load.
     */
    private List<Favorite> mFavoriteList = new ArrayList<>();
    private FavoriteModel.FavoriteLoadFinishCallback mFavoriteListLoadFinishCallback;

    /**
     * Set in onCreateLoader and read only for the timing log; a reused loader keeps its earlier
     * start time.
     */
    private long beginTime;


    @Override
    public void loadFavorites(Context context, LoaderManager loaderManager, FavoriteLoadFinishCallback favoriteLoadFinishCallback) {
        // Both fields are assigned before initLoader because the LoaderManager may call
        // onCreateLoader, and onLoadFinished, which read them, during that call.
        mContext = context;
        this.mFavoriteListLoadFinishCallback = favoriteLoadFinishCallback;
        loaderManager.initLoader(ID, null, this);
    }

    @Override
    public void loadMoreFavorites(LoaderManager loaderManager) {

    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        beginTime = System.currentTimeMillis();
        // Every column read in onLoadFinished must appear in this list, because getColumnIndex
        // returns -1 for a missing column and the read then fails. Rows come back newest date
        // first, and the delivered list keeps that order.
        MulitCursorLoader loader = new MulitCursorLoader(mContext, true);
        loader.addData(new MulitCursorLoader.Data(Conversations.Favorite.CONTENT_URI
                , new String[]{"_id", "msg_id", "address", "person", "body", "date", "type", "ext_short_url", "ext_url", "ext_title", "ext_file_name", "ext_file_path", "ext_thumb_path", "ext_size_descript", "ext_down_size", "ext_file_size", "icon_path", "timestamp", "box_type", "status", "send_address"
                , "template_title", "template_first_text", "template_name", "template_value_text", "sub_url", "xml_content", "title",
                "anim_id", "author", "sub_img_path", "sub_original_link", "sub_source_link", "sub_title", "bubble_type", "text_size",
                "pa_uuid"}
                , null, null, "date DESC"));
        return loader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        LogF.d(TAG,"onLoadFinished time : "+(System.currentTimeMillis()-beginTime));
        mFavoriteList.clear();
        if (cursor != null) {
            // A loader can redeliver a cursor that was already iterated, so rewinding to before
            // the first row lets the loop read every row again instead of none.
            cursor.moveToPosition(-1);
        }
        // A null cursor skips the loop, and the callback still runs with an empty list.
        while (cursor != null && cursor.moveToNext()) {
            Favorite favorite = new Favorite();
            favorite.setId(cursor.getInt(cursor.getColumnIndex("_id")));
            favorite.setMsgId(cursor.getString(cursor.getColumnIndex("msg_id")));
            favorite.setAddress(cursor.getString(cursor.getColumnIndex("address")));
            // Person is read here but set only after the fallback below, which needs the box type
            // and address already stored on the Favorite.
            String person = cursor.getString(cursor.getColumnIndex("person"));
            favorite.setBody(cursor.getString(cursor.getColumnIndex("body")));
            favorite.setDate(cursor.getLong(cursor.getColumnIndex("date")));
            favorite.setType(cursor.getInt(cursor.getColumnIndex("type")));
            favorite.setExtShortUrl(cursor.getString(cursor.getColumnIndex("ext_short_url")));
            favorite.setExtUrl(cursor.getString(cursor.getColumnIndex("ext_url")));
            favorite.setExtTitle(cursor.getString(cursor.getColumnIndex("ext_title")));
            favorite.setExtFileName(cursor.getString(cursor.getColumnIndex("ext_file_name")));
            favorite.setExtFilePath(cursor.getString(cursor.getColumnIndex("ext_file_path")));
            favorite.setExtThumbPath(cursor.getString(cursor.getColumnIndex("ext_thumb_path")));
            favorite.setExtSizeDescript(cursor.getString(cursor.getColumnIndex("ext_size_descript")));
            favorite.setExtDownSize(cursor.getLong(cursor.getColumnIndex("ext_down_size")));
            favorite.setExtFileSize(cursor.getLong(cursor.getColumnIndex("ext_file_size")));
            favorite.setIconPath(cursor.getString(cursor.getColumnIndex("icon_path")));
            favorite.setTimestamp(cursor.getLong(cursor.getColumnIndex("timestamp")));
            favorite.setBoxType(cursor.getInt(cursor.getColumnIndex("box_type")));
            favorite.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
            favorite.setSendAddress(cursor.getString(cursor.getColumnIndex("send_address")));
            favorite.setTemplate_title(cursor.getString(cursor.getColumnIndex("template_title")));
            favorite.setTemplate_first_text(cursor.getString(cursor.getColumnIndex("template_first_text")));
            favorite.setTemplate_name(cursor.getString(cursor.getColumnIndex("template_name")));
            favorite.setTemplate_value_text(cursor.getString(cursor.getColumnIndex("template_value_text")));
            favorite.setSubUrl(cursor.getString(cursor.getColumnIndex("sub_url")));
            favorite.setXml_content(cursor.getString(cursor.getColumnIndex("xml_content")));
            favorite.setTitle(cursor.getString(cursor.getColumnIndex("title")));
            favorite.setAnimId(cursor.getInt(cursor.getColumnIndex("anim_id")));
            favorite.setAuthor(cursor.getString(cursor.getColumnIndex("author")));
            favorite.setSubImgPath(cursor.getString(cursor.getColumnIndex("sub_img_path")));
            favorite.setSubOriginUrl(cursor.getString(cursor.getColumnIndex("sub_original_link")));
            favorite.setSubSourceUrl(cursor.getString(cursor.getColumnIndex("sub_source_link")));
            favorite.setSubTitle(cursor.getString(cursor.getColumnIndex("sub_title")));
            favorite.setPa_uuid(cursor.getString(cursor.getColumnIndex("pa_uuid")));
            favorite.setBubbleType(cursor.getInt(cursor.getColumnIndex("bubble_type")));
            favorite.setTextSize(cursor.getString(cursor.getColumnIndex("text_size")));

            // An empty or missing person is replaced by the name that NickNameUtils derives from
            // the stored box type and address.
            if (StringUtil.isEmpty(person)) {
                person = NickNameUtils.getPerson(mContext,favorite.getBoxType(),favorite.getAddress());
            }
            favorite.setPerson(person);
            mFavoriteList.add(favorite);
            LogF.e(TAG, "onLoadFinished-->" + favorite.toString());
        }
        // Runs once per delivery, after every row is mapped, and passes the shared list rather
        // than a copy.
        mFavoriteListLoadFinishCallback.onLoadFinished(mFavoriteList);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }
}
