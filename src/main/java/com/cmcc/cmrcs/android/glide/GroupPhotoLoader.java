/*
 * buildLoadData keys each load on the model's cache key and gives it to a GroupPhotoFetcher.
 * loadData runs on Glide's thread: it takes up to four non-empty members, fetches their pictures
 * one after another and draws the ones that arrived into one bitmap. The outcome code and bitmap
 * are written onto the model before Glide is called, and the grid is then re-encoded as PNG and
 * handed over as a stream.
 */
package com.cmcc.cmrcs.android.glide;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.signature.ObjectKey;
import com.chinamobile.app.yuliao_core.util.NumberUtils;
import com.cmcc.cmrcs.android.ui.MyApplication;
import com.ixvono.common.profilejar.util.Utils;
import com.ixvono.common.utils.LogF;
import com.ixvono.common.utils.SharePreferenceUtils;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.DomDriver;
import com.thoughtworks.xstream.io.xml.XmlFriendlyNameCoder;
import com.thoughtworks.xstream.security.NoTypePermission;
import com.thoughtworks.xstream.security.NullPermission;
import com.thoughtworks.xstream.security.PrimitiveTypePermission;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Loads a group's avatar (GroupGlideUrl): the small profile pictures of its first members, fetched from the profile
 * server as GlidePhotoLoader fetches one contact's, laid out in a grid (one picture whole, up to four in quarters).
 * The outcome is left on the model as a GroupBitmap: CODE_GROUP_PHOTO_NORMAL_SUCESS when every member asked has a
 * picture, CODE_GROUP_PHOTO_LESS_SUCESS when only some have, 401/403 when the server refused the token, and
 * CODE_GROUP_PHOTO_LESS_FAIL_NO_CACHE when no picture came (the load then fails).
 */
public class GroupPhotoLoader implements ModelLoader<GroupGlideUrl, InputStream> {
    private static final String TAG = GroupPhotoLoader.class.getSimpleName();
    /** Members whose pictures make up the group's avatar. */
    private static final int MAX_MEMBERS = 4;
    /**
     * The side in pixels of the composed grid, and also the resolution asked of the server for
     * each member.
     */
    private static final int SIZE = 120;

    private final Call.Factory client;

    public GroupPhotoLoader(@NonNull Call.Factory client) {
        this.client = client;
    }

    @Override
    public LoadData<InputStream> buildLoadData(@NonNull GroupGlideUrl model, int width, int height, @NonNull Options options) {
        // The key comes only from getCacheKey, so two models with the same key share a cached
        // result even when their member lists differ.
        return new LoadData<>(new ObjectKey(model.getCacheKey()), new GroupPhotoFetcher(client, model));
    }

    @Override
    public boolean handles(@NonNull GroupGlideUrl model) {
        return true;
    }

    public static class Factory implements ModelLoaderFactory<GroupGlideUrl, InputStream> {
        private final Call.Factory client;

        /** Over the trust-all client, accepting any host name (GroupPhotoLoaderAnyHostVerifier). */
        public Factory() {
            this(UnsafeOkHttpClient.getUnsafeOkHttpClient().newBuilder()
                    .hostnameVerifier(new GroupPhotoLoaderAnyHostVerifier()).build());
        }

        public Factory(@NonNull Call.Factory client) {
            this.client = client;
        }

        @NonNull
        @Override
        public ModelLoader<GroupGlideUrl, InputStream> build(@NonNull MultiModelLoaderFactory multiFactory) {
            return new GroupPhotoLoader(client);
        }

        @Override
        public void teardown() {
        }
    }

    static class GroupPhotoFetcher implements DataFetcher<InputStream> {
        private final Call.Factory client;
        private final GroupGlideUrl model;
        /**
         * volatile because cancel sets it on another thread while loadData reads it between member
         * fetches.
         */
        private volatile boolean cancelled;

        GroupPhotoFetcher(Call.Factory client, GroupGlideUrl model) {
            this.client = client;
            this.model = model;
        }

        @Override
        public void loadData(@NonNull Priority priority, @NonNull DataCallback<? super InputStream> callback) {
            List<String> members = new ArrayList<>();
            if (model.getGroupMember() != null) {
                for (String member : model.getGroupMember()) {
                    // Empty entries are skipped and members past the fourth are ignored; for
                    // example ["", a, b, c, d, e] keeps a, b, c, d.
                    if (!TextUtils.isEmpty(member) && members.size() < MAX_MEMBERS) {
                        members.add(member);
                    }
                }
            }
            List<Bitmap> pictures = new ArrayList<>();
            int refused = 0;
            for (String member : members) {
                // Checked only before each fetch, so a fetch already running finishes. A cancelled
                // load returns without calling the callback or touching the model.
                if (cancelled) {
                    return;
                }
                try {
                    Bitmap picture = fetch(member);
                    if (picture != null) {
                        pictures.add(picture);
                    }
                } catch (OkHttpException e) {
                    // Only the two token refusals are remembered, and the later one wins. Other
                    // HTTP errors are dropped and, like network failures, count as a missing
                    // picture.
                    if (e.getErrorCode() == GlidePhotoLoader.ERROR_CODE_INVAID || e.getErrorCode() == GlidePhotoLoader.ERROR_CODE_FORBIDDEN) {
                        refused = e.getErrorCode();
                    }
                } catch (IOException e) {
                    LogF.e(TAG, "group member photo failed: " + e.getMessage());
                }
            }
            // With no picture at all, the code is a refusal if any member was refused and NO_CACHE
            // otherwise. The model gets a GroupBitmap with no bitmap, and Glide is told the load
            // failed.
            if (pictures.isEmpty()) {
                int code = refused != 0 ? refused : GlidePhotoLoader.CODE_GROUP_PHOTO_LESS_FAIL_NO_CACHE;
                model.setGroupBitmap(new GroupBitmap(null, code));
                callback.onLoadFailed(new OkHttpException(code, "no member photo for group " + model.getGroupId()));
                return;
            }
            Bitmap grid = compose(pictures);
            // A refusal wins even when pictures came. Otherwise NORMAL means every member gave a
            // picture and LESS means fewer did; for example 4 members and 3 pictures give
            // CODE_GROUP_PHOTO_LESS_SUCESS.
            int code = refused != 0 ? refused : pictures.size() == members.size()
                    ? GlidePhotoLoader.CODE_GROUP_PHOTO_NORMAL_SUCESS : GlidePhotoLoader.CODE_GROUP_PHOTO_LESS_SUCESS;
            model.setGroupBitmap(new GroupBitmap(grid, code));
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            // Re-encoded because this loader delivers an InputStream. PNG is lossless, so the
            // quality value has no effect.
            grid.compress(Bitmap.CompressFormat.PNG, 100, png);
            callback.onDataReady(new ByteArrayInputStream(png.toByteArray()));
        }

        /** The member's small profile picture, or null when the server has none. */
        private Bitmap fetch(String member) throws IOException, OkHttpException {
            // Made dialable with the country code so the number fits the tel: path.
            String phone = NumberUtils.getDialablePhoneWithCountryCode(member);
            // The host comes from saved settings; the second argument is used when none is saved.
            String host = (String) SharePreferenceUtils.getDBParam(MyApplication.getAppContext(),
                    "profileServiceAddres", "profile.rcs.example");
            // Asks for the member's status icon at SIZE resolution, authorised with the token from
            // GlidePhotoLoader.
            Request request = new Request.Builder()
                    .url("https://" + host + "/org.openmobilealliance.pres-content/users/tel:" + phone
                            + "/oma_status-icon/rcs_status_icon")
                    .addHeader("X-Resolution", String.valueOf(SIZE))
                    .addHeader("Authorization", "UA token=" + GlidePhotoLoader.getProfileToken())
                    .build();
            try (Response response = client.newCall(request).execute()) {
                // Not found, or a missing body, means the member has no picture rather than an
                // error. It is checked before isSuccessful so that this case never throws.
                if (response.code() == GlidePhotoLoader.ERROR_CODE_NOT_EXIST || response.body() == null) {
                    return null;
                }
                if (!response.isSuccessful()) {
                    // Any other failing status throws with its code, which loadData reads to pick
                    // out token refusals.
                    throw new OkHttpException(response.code(), member);
                }
                byte[] bytes = decodeReply(response.body().byteStream());
                // Bytes that BitmapFactory cannot decode also give null.
                return bytes == null ? null : BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            }
        }

        /** The picture in the server's pres-content reply (as GlidePhotoDecoder reads it). */
        private static byte[] decodeReply(InputStream reply) {
            try {
                // The reply is XML that XStream reads into PhotoResponseBean; base64StrToByteArray
                // then turns its data text into bytes.
                XStream xstream = new XStream(new DomDriver(null, new XmlFriendlyNameCoder("_-", "_")));
                // Permissions start from none and allow only null, primitives, the bean and
                // String, so the reader builds no other type from the XML.
                xstream.addPermission(NoTypePermission.NONE);
                xstream.addPermission(NullPermission.NULL);
                xstream.addPermission(PrimitiveTypePermission.PRIMITIVES);
                xstream.allowTypes(new Class[]{PhotoResponseBean.class, String.class});
                xstream.processAnnotations(PhotoResponseBean.class);
                PhotoResponseBean bean = (PhotoResponseBean) xstream.fromXML(reply);
                return Utils.base64StrToByteArray(bean.getData());
            } catch (Exception e) {
                LogF.e(TAG, "group member photo reply unreadable");
                return null;
            }
        }

        /** One picture fills the square; two to four share it in quarters. */
        private static Bitmap compose(List<Bitmap> pictures) {
            Bitmap grid = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(grid);
            canvas.drawColor(Color.parseColor("#DDE3EC"));
            if (pictures.size() == 1) {
                // A single picture is scaled to fill the whole square.
                canvas.drawBitmap(pictures.get(0), null, new Rect(0, 0, SIZE, SIZE), null);
                return grid;
            }
            int half = SIZE / 2;
            for (int i = 0; i < pictures.size(); i++) {
                int left = (i % 2) * half;
                // Three or four pictures fill quarters left to right, then top to bottom, and
                // three leave the lower right quarter as background. Two sit side by side, centred
                // vertically at half / 2: with SIZE 120 they are (0,30,60,90) and (60,30,120,90).
                int top = pictures.size() == 2 ? half / 2 : (i / 2) * half;
                canvas.drawBitmap(pictures.get(i), null, new Rect(left, top, left + half, top + half), null);
            }
            return grid;
        }

        @Override
        public void cleanup() {
        }

        @Override
        public void cancel() {
            // Only raises the flag; a request already in flight is not aborted.
            cancelled = true;
        }

        @NonNull
        @Override
        public Class<InputStream> getDataClass() {
            return InputStream.class;
        }

        @NonNull
        @Override
        public DataSource getDataSource() {
            // REMOTE tells Glide the data came from the network.
            return DataSource.REMOTE;
        }
    }
}
