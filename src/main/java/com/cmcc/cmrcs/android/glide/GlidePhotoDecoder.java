/*
 * Decodes a photo that arrives wrapped in an XML response rather than as raw image bytes. decode
 * parses the stream into a PhotoResponseBean with XStream and base64-decodes its data field. It
 * then passes the bytes to the inherited StreamBitmapDecoder, which does the downsampling to the
 * requested size. Any parse or decode failure is logged and yields null instead of a resource. A
 * new XStream is configured on every call, so no parser state is shared between decodes.
 */
package com.cmcc.cmrcs.android.glide;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.resource.bitmap.Downsampler;
import com.bumptech.glide.load.resource.bitmap.StreamBitmapDecoder;
import com.bumptech.glide.util.ContentLengthInputStream;
import com.ixvono.common.profilejar.util.Utils;
import com.ixvono.common.utils.LogF;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.DomDriver;
import com.thoughtworks.xstream.io.xml.XmlFriendlyNameCoder;
import com.thoughtworks.xstream.security.NoTypePermission;
import com.thoughtworks.xstream.security.NullPermission;
import com.thoughtworks.xstream.security.PrimitiveTypePermission;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 用于解析获取资料返回的xml
 */
public class GlidePhotoDecoder extends StreamBitmapDecoder {
    private static final String TAG = GlidePhotoDecoder.class.getSimpleName();

    public GlidePhotoDecoder(Downsampler downsampler, ArrayPool byteArrayPool) {
        super(downsampler, byteArrayPool);
    }

    @Override
    public Resource<Bitmap> decode(@NonNull InputStream source, int width, int height, @NonNull Options options) throws IOException {
        InputStream newInputStream = null;
        try {
            XStream xstream = new XStream(new DomDriver(null, new XmlFriendlyNameCoder("_-", "_")));
            // Starts from deny-all and then allows only null, primitives, PhotoResponseBean,
            // String and the bean's package, so fromXML builds only those types.
            xstream.addPermission(NoTypePermission.NONE);
            xstream.addPermission(NullPermission.NULL);
            xstream.addPermission(PrimitiveTypePermission.PRIMITIVES);
            xstream.allowTypes(new Class[]{PhotoResponseBean.class, String.class});
            xstream.allowTypesByWildcard(new String[]{PhotoResponseBean.class.getPackage().getName() + ".*"});
            xstream.processAnnotations(PhotoResponseBean.class);
            // This reads the source stream fully, which is why a new stream is built from the
            // decoded bytes below.
            PhotoResponseBean photoResponseBean = (PhotoResponseBean) xstream.fromXML(source);
            byte[] bytes = Utils.base64StrToByteArray(photoResponseBean.getData());
            // Wrapping the bytes with their exact length, bytes.length, tells readers how much
            // data to expect.
            newInputStream = ContentLengthInputStream.obtain(new ByteArrayInputStream(bytes), bytes.length);
        }catch (Exception e){
            LogF.e(TAG,"GlidePhotoDecoder decode fail");
        }

        // Returning null tells Glide this decoder produced nothing.
        return newInputStream != null ? super.decode(newInputStream,width,height,options) : null;
    }
}
