/*
 * Fetches an image over HTTP with OkHttp for a GlideUrl, falling back to a photo from the device
 * contacts when the request fails. loadData builds the request from the URL and its headers and
 * runs it synchronously. On a 200 it stores the Etag header on a MyGlideUrl and hands Glide the
 * response body stream. On any other status or exception it calls loadLocalProfile; only if that
 * fails is the error reported. cleanup closes what loadData opened, and cancel aborts the call
 * from another thread.
 */
package com.cmcc.cmrcs.android.glide;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import androidx.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GlideUrl;
import com.chinamobile.app.yuliao_core.util.NumberUtils;
import com.cmcc.cmrcs.android.data.contact.data.ContactsCache;
import com.cmcc.cmrcs.android.ui.MyApplication;
import com.cmcc.cmrcs.android.ui.utils.PhoneUtils;
import com.ixvono.business.contact.model.SimpleContact;
import com.ixvono.common.utils.LogF;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class OkHttpStreamFetcher implements DataFetcher<InputStream>
{
    private static final String TAG = OkHttpStreamFetcher.class.getSimpleName();

    private final Call.Factory client;
    private final GlideUrl url;
    /**
     * The stream and body are kept so that cleanup can close them.
     */
    private InputStream stream;
    private ResponseBody responseBody;
    /**
     * Stored so that loadLocalProfile can deliver through the same callback.
     */
    private DataCallback<? super InputStream> callback;
    /**
     * volatile because cancel may read it from a different thread than loadData.
     */
    private volatile Call call;

    public static final String PROFILE_PORTRAIT_VERSION = "Etag";

    public OkHttpStreamFetcher(Call.Factory client, GlideUrl url)
    {
        this.client = client;
        this.url = url;
    }


    @Override
    public void loadData(@NonNull Priority priority, @NonNull DataCallback<? super InputStream> callback)
    {
        // Must be set before any loadLocalProfile call, because that method delivers through this
        // field.
        this.callback = callback;

        Request.Builder requestBuilder = new Request.Builder().url(url.toStringUrl());
        for (Map.Entry<String, String> headerEntry : url.getHeaders().entrySet())
        {
            String key = headerEntry.getKey();
            requestBuilder.addHeader(key, headerEntry.getValue());
        }
        Request request = requestBuilder.build();
        // Stored before execute so that cancel can abort an in-flight request.
        call = client.newCall(request);

        try
        {
            // Blocks until the response arrives.
            Response response = call.execute();
            responseBody = response.body();
            // Any non-2xx status tries the local photo first. If that fails, it throws
            // OkHttpException, with the phone for a MyGlideUrl or the URL otherwise as the
            // message.
            if (!response.isSuccessful() )
            {
                if (!loadLocalProfile()){
                    String messgae;
                    if (url instanceof MyGlideUrl){
                        messgae = ((MyGlideUrl) url).getPhone();
                    }else {
                        messgae = url.toStringUrl();
                    }
                    throw new OkHttpException(response.code(),  messgae);
                }

            }else {
                // A 2xx status other than 200, such as 204, is also treated as a failure and goes
                // through the same local fallback.
                if(response.code() != 200){
                    if (!loadLocalProfile()){
                        if (url instanceof MyGlideUrl){
                            LogF.i(TAG,"fail,code is:"+response.code()+",phone:"+((MyGlideUrl) url).getPhone());
                        }else {
                            LogF.i(TAG,"fail,code is:"+response.code());
                        }
                        throw new OkHttpException(response.code(),  "load photo fail,code is:"+response.code());
                    }
                }else {

                    //把新的版本号存入到url中
                    String etag = response.header(PROFILE_PORTRAIT_VERSION);
                    // Exposes the server's Etag on the URL object so callers can read the photo
                    // version.
                    if(url instanceof MyGlideUrl){
                        MyGlideUrl myUrl = (MyGlideUrl)url;
                        myUrl.setEtag(etag);
                    }

                    // Kept in a field so that cleanup closes it after Glide has read it.
                    stream = responseBody.byteStream();
                    callback.onDataReady(stream);
                }
            }
        }
        catch (IOException e)
        {
            // Network errors try the local photo before reporting failure.
            if (!loadLocalProfile()){
                e.printStackTrace();
                LogF.e(TAG,"glide load fail :"+e.getMessage());
                callback.onLoadFailed(e);
            }

        }catch (OkHttpException e){
            // OkHttpException thrown above lands here and runs the local lookup once more. If that
            // fails, the status code is copied to a MyGlideUrl for callers.
            if (!loadLocalProfile()){
                if (url instanceof MyGlideUrl){
                    MyGlideUrl myGlideUrl = (MyGlideUrl)url;
                    myGlideUrl.setErrorCode(e.getErrorCode());
                }
                e.printStackTrace();
                LogF.e(TAG,"glide load fail :"+e.getMessage());
                callback.onLoadFailed(e);
            }

        } catch (Exception e){
            if (!loadLocalProfile()){
                e.printStackTrace();
                LogF.e(TAG,"glide load fail :"+e.getMessage());
                callback.onLoadFailed(e);
            }

        }
    }

    /**
     * Works only for a MyGlideUrl. Returns true exactly when it has called onDataReady, so callers
     * must then skip onLoadFailed. Any exception is swallowed and counts as not loaded.
     */
    private boolean loadLocalProfile() {
        boolean loadSuccess = false;
        try{
            if(url instanceof MyGlideUrl){
                // 本地头像加载
                MyGlideUrl glideUrl = (MyGlideUrl)url;
                String phone = glideUrl.getPhone();
                // The number is normalised with NumberUtils.getNumForStore, then looked up in the
                // contacts cache before any provider query.
                String numForStore = NumberUtils.getNumForStore(phone);
                SimpleContact contact = ContactsCache.getInstance().searchContactByNumber(numForStore);
                // -1 marks "no contact found"; the photo query below then runs with "-1" as its
                // id.
                long rawId = -1L;
                if (contact != null){
                    rawId = contact.getId();
                }else {
                    // Phone numbers are matched in three stored forms: normalised, spaced, and
                    // exactly as given.
                    if (PhoneUtils.isPhoneNumber(numForStore)){
                        String selection = " ( " + ContactsContract.CommonDataKinds.Phone.NUMBER + "=?"
                                + " OR " + ContactsContract.CommonDataKinds.Phone.NUMBER + "=?"
                                + " OR " + ContactsContract.CommonDataKinds.Phone.NUMBER + "=? )"
                                + " AND " + ContactsContract.Data.MIMETYPE
                                + "='"
                                + ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE
                                + "'";
                        // Example: "12345678901" becomes "123 4567 8901". Other lengths reuse the
                        // normalised form.
                        String spacedNumber = numForStore;
                        if (numForStore.length() == 11){
                            spacedNumber = numForStore.substring(0,3) + " " + numForStore.substring(3,7) + " " + numForStore.substring(7,11);
                        }
                        String[] selectionValue = new String[]{numForStore, spacedNumber, glideUrl.getPhone()};

                        ContentResolver resolver = MyApplication.getAppContext().getContentResolver();
                        Uri uri = ContactsContract.Data.CONTENT_URI;
                        String[] projection = new String[] { ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID};
                        Cursor cursor = resolver.query(uri, projection, selection, selectionValue, null);
                        // Only the first matching row is used.
                        if (cursor != null && cursor.moveToFirst()) {
                            final int columnIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID);
                            rawId = cursor.getLong(columnIndex);
                        }
                        if (cursor != null) {
                            cursor.close();
                        }
                    }else {
                        // Numbers that are not phone numbers are matched exactly, in normalised
                        // form only.
                        String selection = ContactsContract.CommonDataKinds.Phone.NUMBER
                                + "=?"
                                + " AND " + ContactsContract.Data.MIMETYPE
                                + "='"
                                + ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE
                                + "'";
                        String[] selectionValue = new String[]{numForStore};

                        ContentResolver resolver = MyApplication.getAppContext().getContentResolver();
                        Uri uri = ContactsContract.Data.CONTENT_URI;
                        String[] projection = new String[] { ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID};

                        Cursor cursor = resolver.query(uri, projection, selection, selectionValue, null);
                        if (cursor != null && cursor.moveToFirst()) {
                            final int columnIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID);
                            rawId = cursor.getLong(columnIndex);
                        }
                        if (cursor != null) {
                            cursor.close();
                        }
                    }

                }
                // Starts empty so that a missing row counts as no photo.
                byte[] data = new byte[0];

                ContentResolver resolver = MyApplication.getAppContext().getContentResolver();
                Uri uri = ContactsContract.Data.CONTENT_URI;
                String[] projection = new String[] { ContactsContract.CommonDataKinds.Photo.PHOTO};
                String selection = ContactsContract.CommonDataKinds.Photo.RAW_CONTACT_ID
                        + "=?"
                        + " AND " + ContactsContract.CommonDataKinds.Photo.MIMETYPE
                        + "='"
                        + ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE
                        + "'";
                String[] selectionArgs = new String[] { String.valueOf(rawId) };

                Cursor cursor = resolver.query(uri, projection, selection, selectionArgs, null);
                if (cursor != null && cursor.moveToFirst()) {
                    final int columnIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Photo.PHOTO);
                    data = cursor.getBlob(columnIndex);
                }
                if (cursor != null) {
                    cursor.close();
                }

                // Gives the URL a fresh time-based Etag, replacing any server value.
                if (data != null && data.length > 0){
                    // 设置一个新的ETag
                    ((MyGlideUrl)url).setEtag(String.valueOf(System.currentTimeMillis()));
                    InputStream localStream = new ByteArrayInputStream(data);
                    callback.onDataReady(localStream);
                    loadSuccess = true;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return loadSuccess;
    }

    /**
     * Closes the body stream and the response body. An IOException from the stream is ignored so
     * that the body is still closed. A locally served byte stream is not tracked here.
     */
    @Override
    public void cleanup()
    {
        try
        {
            if (stream != null) stream.close();
        }
        catch (IOException ignored)
        {
        }
        if (responseBody != null)
        {
            responseBody.close();
        }
    }

    @Override
    public void cancel()
    {
        // Copies the volatile field once, so the null check and cancel act on the same call.
        Call local = call;
        if (local != null)
        {
            local.cancel();
        }
    }

    @NonNull
    @Override
    public Class<InputStream> getDataClass()
    {
        return InputStream.class;
    }

    @NonNull
    @Override
    public DataSource getDataSource()
    {
        // Reported as REMOTE even when the local fallback supplied the bytes.
        return DataSource.REMOTE;
    }
}
