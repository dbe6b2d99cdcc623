/*
 * Builds contact avatars. A contact's photo URI is loaded into an ImageView through Glide with
 * circle cropping, or, when there is none, a generated placeholder drawable is shown, tinted with
 * a color chosen from the number. The same placeholder backs a synchronous path that decodes the
 * provider's photo blob into a Bitmap. Fallback colors are picked from
 * FallbackContactPhoto.MaterialColor by an index taken modulo 7. Each view's glide_image_id tag
 * records the URI or number it was last bound to.
 */
package com.melnozo.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.cmcc.cmrcs.android.glide.CircleTransform;
import com.cmcc.cmrcs.android.glide.GlideApp;
import com.cmcc.cmrcs.android.ui.utils.ViewUtil;
import com.cmcc.cmrcs.android.widget.FallbackContactPhoto;
import com.cmcc.cmrcs.android.widget.GeneratedContactPhoto;
import com.cmic.module_base.R;
import com.melnozo.model.Contact;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

@NBSInstrumented
public class ContactHeadLoader {
    private static final String TAG = "ContactHeadLoader";

    /**
     * The color index is |hash % 10|, which lies in 0 to 9, then % 7: a hash of -23 gives -3, then
     * 3, then 3. A null number throws inside the try, so the index stays 0.
     */
    public static void fetchContactPhotoLocalUri(Context context, String imageUri, String name, String num, ImageView imageView) {

        int position = 0;
        try {
            position = Math.abs(num.hashCode() % 10);
        } catch (Exception e) {
            e.printStackTrace();
        }
        int color = context.getResources().getColor(FallbackContactPhoto.MaterialColor[position % 7]);
        Drawable fallbackContactPhotoDrawable = new GeneratedContactPhoto(name, R.drawable.ic_logo_avatar_anonymous).asDrawable(context, color);
        if (!TextUtils.isEmpty(imageUri)) {
            Uri uri = Uri.parse(imageUri);
            // The tag is set before the load starts, so later code can compare it with the URI
            // this view was asked to show.
            imageView.setTag(R.id.glide_image_id, uri);
            GlideApp.with(context).load(uri)
                    .fallback(fallbackContactPhotoDrawable)
                    .error(fallbackContactPhotoDrawable)
                    .placeholder(fallbackContactPhotoDrawable)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .circleCrop()
                    .into(imageView);
        } else {
            imageView.setTag(R.id.glide_image_id, num);
            imageView.setImageDrawable(fallbackContactPhotoDrawable);
        }

    }

    /**
     * Unlike fetchContactPhotoLocalUri, this takes the hash modulo 7, so the same number can get a
     * different color here. It blocks on a provider query when imageUri is set, and it returns the
     * placeholder when there is no photo or it cannot be decoded.
     */
    public static Bitmap getContactPhoto(Context context, String imageUri, String name, String num) {

        int position = 0;
        try {
            position = Math.abs(num.hashCode() % 7);
        } catch (Exception e) {
            e.printStackTrace();
        }
        int color = context.getResources().getColor(FallbackContactPhoto.MaterialColor[position % 7]);
        Drawable fallbackContactPhotoDrawable = new GeneratedContactPhoto(name, R.drawable.ic_logo_avatar_anonymous).asDrawable(context, color);
        if (!TextUtils.isEmpty(imageUri)) {
            Bitmap bitmap = ContactHeadLoader.getContactBitmap(context, context.getContentResolver(), Uri.parse(imageUri));
            if (bitmap == null) {
                return drawableToBitmap(context, fallbackContactPhotoDrawable);
            } else return bitmap;
        } else {
            return drawableToBitmap(context, fallbackContactPhotoDrawable);
        }

    }

    /**
     * Passes the literal "profile" as the number, so the profile placeholder always gets the color
     * derived from that string's hash.
     */
    public static void fetchProfilePhone(Context context, ImageView imageView) {
        Contact contact = ContactCache.getProfileContact();
        fetchContactPhotoLocalUri(context, contact.getPhotoThumbUri(), contact.getDisplayName(), "profile", imageView);
    }

    public static void fetchDefaultContactPhoto(Context context, ImageView imageView) {
        // With an empty number the substring call throws inside the try, so the color index is 0.
        Drawable fallbackContactPhotoDrawable = getFallbackContactPhotoByNum(context, "");
        imageView.setImageDrawable(fallbackContactPhotoDrawable);
    }

    /**
     * Uses the second-to-last character of the number: for "13800001234" it takes "3", and 3 % 7
     * gives index 3. Numbers shorter than two characters or with a non-digit there fall back to
     * index 0.
     */
    public static Drawable getFallbackContactPhotoByNum(Context context, String num) {
        int lastOneNum = 0;
        try {
            lastOneNum = Integer.parseInt(num.substring(num.length() - 2, num.length() - 1));
        } catch (Exception e) {
            e.printStackTrace();
        }
        int color = context.getResources().getColor(FallbackContactPhoto.MaterialColor[lastOneNum % 7]);
        Drawable fallbackContactPhotoDrawable = new GeneratedContactPhoto("", R.drawable.ic_logo_avatar_anonymous).asDrawable(context, color);
        return fallbackContactPhotoDrawable;
    }

    /**
     * The view is tagged with the number rather than the URI. The chatbot drawable serves as both
     * placeholder and error image.
     */
    public static void fetchChatBotPhotoLocalUri(Context context, String imageUri, String num, ImageView imageView) {

        imageView.setTag(R.id.glide_image_id, num);

        RequestOptions options = new RequestOptions()
                .transform(new CircleTransform(context))
                .placeholder(context.getResources().getDrawable(R.drawable.chatbot))
                .error(context.getResources().getDrawable(R.drawable.chatbot));
        Glide
                .with(context)
                .load(imageUri)
                .apply(options)
                .into(imageView);

    }

    /**
     * Returns the BitmapDrawable's own backing bitmap when it has one; any other drawable is drawn
     * onto a new ARGB_8888 bitmap at its intrinsic size.
     */
    public static Bitmap drawableToBitmap(Context context, Drawable drawable) {
        Bitmap bitmap;
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            if (bitmapDrawable.getBitmap() != null) {
                return bitmapDrawable.getBitmap();
            }
        }
        if (drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            // No intrinsic size: fall back to a 50dp square
            bitmap = Bitmap.createBitmap(ViewUtil.dpToPx(context, 50), ViewUtil.dpToPx(context, 50), Bitmap.Config.ARGB_8888);
        } else {
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Reads the PHOTO column of the first row at the given URI and decodes that blob. The result
     * is null if the cursor is null, has no rows, holds a null blob, or cannot be decoded.
     */
    public static Bitmap getContactBitmap(Context context, ContentResolver cr, Uri uri) {

        Bitmap contactPhoto = null;
        Cursor cursor = cr.query(uri, new String[]{ContactsContract.CommonDataKinds.Photo.PHOTO}, null, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToNext()) {

                    byte[] data = cursor.getBlob(0);
                    if (data != null) {
                        InputStream inputStream = new ByteArrayInputStream(data);
                        contactPhoto = NBSBitmapFactoryInstrumentation.decodeStream(inputStream);
                    }
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return contactPhoto;
    }

}
