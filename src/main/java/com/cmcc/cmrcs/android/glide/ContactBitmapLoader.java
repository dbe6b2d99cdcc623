/*
 * Serves contact photos to Glide for a ContactIdGlideModel by reading the Photo blob from the
 * Android contacts Data table. The Factory gives Glide a new loader. buildLoadData pairs the
 * model, which acts as the cache key, with a ContactBitmapFetcher. The fetcher's loadData tries
 * each raw contact id in the model, then other raw contacts that share the model's phone number.
 * It delivers the first photo found as an InputStream, or reports one failure. Queries go through
 * the application context's ContentResolver, so no Context is passed in.
 */
package com.cmcc.cmrcs.android.glide;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.Contacts;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.cmcc.cmrcs.android.data.contact.data.ContactsCache;
import com.cmcc.cmrcs.android.ui.MyApplication;
import com.ixvono.business.contact.model.PureContact;
import com.ixvono.common.utils.ApplicationUtils;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class ContactBitmapLoader implements ModelLoader<ContactIdGlideModel, InputStream>
{
    /**
     * Holds the last model given to buildLoadData; loadData reads the fetcher's own field instead.
     */
    private ContactIdGlideModel contactIdGlideModel;

    public static class Factory implements ModelLoaderFactory<ContactIdGlideModel, InputStream>
    {

        @Override
        @NonNull
        public ModelLoader<ContactIdGlideModel, InputStream> build(@NonNull MultiModelLoaderFactory multiFactory)
        {
            // Each build returns a new loader, so loaders share nothing.
            return new ContactBitmapLoader();
        }

        @Override
        public void teardown()
        {
        }
    }

    /**
     * The model is the LoadData key, so its equals, hashCode and updateDiskCacheKey decide cache
     * hits. Width, height and options are not used here.
     */
    @Nullable
    @Override
    public LoadData<InputStream> buildLoadData(@NonNull ContactIdGlideModel contactIdGlideModel, int width, int height, @NonNull Options options)
    {
        this.contactIdGlideModel = contactIdGlideModel;
        ContactBitmapFetcher fetcher = new ContactBitmapFetcher();
        // loadData reads the model from this field, so it must be set before Glide runs the
        // fetcher.
        fetcher.contactIdGlideModel = contactIdGlideModel;
        return new LoadData<>(contactIdGlideModel, fetcher);
    }

    @Override
    public boolean handles(@NonNull ContactIdGlideModel contactIdGlideModel)
    {
        // Accepts every model of this type.
        return true;
    }

    public class ContactBitmapFetcher implements DataFetcher<InputStream>
    {
        private ContactIdGlideModel contactIdGlideModel;

        /**
         * Exactly one callback is made on every path. Example: ids [5, 7] where 5 has no photo row
         * and 7 has one delivers 7's blob. If no id yields a non-empty blob and a phone is set,
         * the contacts cache is searched by that number.
         */
        @Override
        public void loadData(@NonNull Priority priority, @NonNull DataCallback<? super InputStream> callback)
        {
            ArrayList<Long> listRawIds = contactIdGlideModel.getRawContactIds();
            if(listRawIds != null){
                InputStream is = null;
                // Starts as an empty array so that "no id had a photo" fails the length check
                // below. A blob that exists but is zero-length still ends the loop, and then falls
                // through to the phone lookup.
                byte[] data = new byte[0];
                for(Long rawContactId : listRawIds){
                    byte[] tempData = queryPhotoData(rawContactId);
                    if (tempData != null) {
                        data = tempData;
                        break;
                    }
                }
                if(data != null && data.length > 0){
                    is = new ByteArrayInputStream(data);
                    callback.onDataReady(is);
                    return;
                }else{
                    if (!TextUtils.isEmpty(contactIdGlideModel.getPhone())){
                        List<PureContact> list = ContactsCache.getInstance().TryToGetPureContactsByNumber(contactIdGlideModel.getPhone());
                        for (PureContact contact : list) {
                            // Skips raw contacts already tried in the first pass, so no id is
                            // queried twice.
                            if (!contactIdGlideModel.getRawContactIds().contains(contact.getRawContactID())){
                                byte[] tempData = queryPhotoData(contact.getRawContactID());
                                if (tempData != null) {
                                    is = new ByteArrayInputStream(tempData);
                                    callback.onDataReady(is);
                                    return;
                                }
                            }
                        }
                        callback.onLoadFailed(new Exception("not found contact bitmap"));
                        return;
                    }else {
                        callback.onLoadFailed(new Exception("not found contact bitmap"));
                        return;
                    }
                }
            }else{
                // Reached only when the model returns no id list.
                callback.onLoadFailed(new Exception("not found contact bitmap"));
                return;
            }
        }

        /**
         * Nothing to release: the stream is an in-memory byte array and the query has already
         * finished by the time loadData returns.
         */
        @Override
        public void cleanup()
        {
        }

        @Override
        public void cancel()
        {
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
            // LOCAL tells Glide the bytes came from the device, not the network.
            return DataSource.LOCAL;
        }

        /**
         * Returns the PHOTO blob of the first Data row with this raw contact id and the photo MIME
         * type. Returns null when no row matches or the cursor is null. The cursor is closed
         * before returning.
         */
        private byte[] queryPhotoData(long rawContactId) {
            byte[] data = null;

            ContentResolver resolver = MyApplication.getAppContext().getContentResolver();
            Uri uri = ContactsContract.Data.CONTENT_URI;
            String[] projection = new String[] { ContactsContract.CommonDataKinds.Photo.PHOTO};
            // The id is bound through selectionArgs; the MIME type is a platform constant written
            // inline as a quoted literal.
            String selection = ContactsContract.CommonDataKinds.Photo.RAW_CONTACT_ID
                    + "=?"
                    + " AND " + ContactsContract.CommonDataKinds.Photo.MIMETYPE
                    + "='"
                    + ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE
                    + "'";
            String[] selectionArgs = new String[] { String.valueOf(rawContactId) };

            Cursor cursor = resolver.query(uri, projection, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                final int columnIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Photo.PHOTO);
                data = cursor.getBlob(columnIndex);
            }
            if (cursor != null) {
                cursor.close();
            }

            return data;
        }


        /**
         * Looks up a photo through the legacy Contacts.People API, using photoId as the People row
         * id. It crops the photo with ApplicationUtils.getCroppedBitmap when isCropped is set,
         * passing notStroke on. It returns null if any exception is thrown.
         */
        public Bitmap loadContactPhoto(Context context, long photoId, boolean notStroke, boolean isCropped) {

            Bitmap src = null;
            try {
                Uri uri = ContentUris.withAppendedId(
                        Contacts.People.CONTENT_URI, photoId);

                Bitmap photo = Contacts.People.loadContactPhoto(context, uri, 0, null);
                if (photo != null) {
                    Log.e("rcs", "loadSqlContactPhoto is Ok" + photoId);
                } else {
                    Log.e("rcs", "loadSqlContactPhoto null" + photoId);
                }

                if (isCropped) {
                    photo = ApplicationUtils.getCroppedBitmap(photo, notStroke);
                }
                src = photo;
            } catch (Exception e) {
                Log.e("rcs", "loadSqlContactPhoto Exception" + photoId);
                e.printStackTrace();
            }


            return src;

        }



    }

}
