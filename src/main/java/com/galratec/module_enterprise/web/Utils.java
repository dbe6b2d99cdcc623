/*
 * Static helpers for the web module. They map contact models to fastjson objects with a fixed set
 * of keys for pages, derive a dialling country code, and convert bitmaps or files to base64. They
 * also write a bitmap to a file and announce it to the media scanner. The private constructor
 * keeps the class from being instantiated.
 */
package com.galratec.module_enterprise.web;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Base64;

import androidx.annotation.RestrictTo;

import com.alibaba.fastjson.JSONObject;
import com.chinamobile.app.yuliao_core.util.NumberUtils;
import com.ixvono.business.contact.model.SimpleContact;
import com.ixvono.business.model.Employee;
import com.ixvono.common.utils.LogF;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class Utils {

    private static final String TAG = "Utils";

    private Utils() {
    }

    /**
     * A null employee yields an empty object rather than null. headColor and headImg are always
     * empty strings.
     */
    public static JSONObject toJson(final Employee employee) {
        JSONObject contactInfo = new JSONObject();
        if (employee != null) {
            contactInfo.put("id", employee.contactId);
            contactInfo.put("phone", employee.regMobile);
            // Derived from the registered mobile number, so id, phone and countryCode all describe
            // the same number.
            contactInfo.put("countryCode", getCountryCode(employee.regMobile));

            contactInfo.put("name", employee.name);
            List<String> emails = employee.email;
            // Only the first email is exported; a null or empty list becomes "" so pages always
            // receive the key.
            if (emails != null && emails.size() > 0) {
                String email = emails.get(0);
                contactInfo.put("email", email);
            } else {
                contactInfo.put("email", "");
            }
            contactInfo.put("company", employee.enterpriseName);
            contactInfo.put("enterpriseId", employee.enterpriseId);
            contactInfo.put("department", employee.departments);

            List<String> positions = employee.position;
            // Same rule as email: first position or "".
            if (positions != null && positions.size() > 0) {
                String position = positions.get(0);
                contactInfo.put("position", position);
            } else {
                contactInfo.put("position", "");
            }
            contactInfo.put("address", employee.address);
            contactInfo.put("birthday", employee.birthday);
            contactInfo.put("headColor", "");
            contactInfo.put("headImg", "");
            contactInfo.put("eUserId", employee.euserId);
        }
        return contactInfo;
    }

    /**
     * Unlike the Employee overload, a null contact gives null. Only id, phone and name carry data;
     * every other key is "", and there are no countryCode or eUserId keys.
     */
    public static JSONObject toJson(final SimpleContact simpleContact) {
        JSONObject ret = null;
        if (simpleContact == null) {
            return null;
        } else {
            ret = new JSONObject();
        }
        SimpleContact employee = simpleContact;
        if (employee != null) {
            ret.put("id", employee.getId());
            ret.put("phone", employee.getNumber());

            ret.put("name", employee.getName());
            ret.put("email", "");
            ret.put("company", "");
            ret.put("enterpriseId", "");
            ret.put("department", "");
            ret.put("position", "");
            ret.put("address", "");
            ret.put("birthday", "");
            ret.put("headColor", "");
            ret.put("headImg", "");
        }
        return ret;
    }

    /**
     * Falls back to "+86" unless the split yields at least two parts, in which case the first part
     * is taken as the code.
     */
    public static String getCountryCode(String registeredId) {
        String countryCode = "+86";

        String dialablePhone = NumberUtils.getDialablePhoneWithCountryCode(registeredId);
        String[] countryCodePhone = NumberUtils.splitPhoneAndCountryCode(dialablePhone);

        if (countryCodePhone != null && countryCodePhone.length > 1) {
            countryCode = countryCodePhone[0];
        }

        return countryCode;
    }

    /**
     * Encodes at JPEG quality 100 and returns null for a null bitmap or an I/O error.
     * Base64.DEFAULT wraps the output with line breaks.
     */
    public static String bitmapToBase64(Bitmap bitmap) {

        String result = null;
        ByteArrayOutputStream baos = null;
        try {
            if (bitmap != null) {
                baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

                // Closing a ByteArrayOutputStream has no effect, so toByteArray still returns the
                // full data afterwards.
                baos.flush();
                baos.close();

                byte[] bitmapBytes = baos.toByteArray();
                result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
            }
        } catch (IOException e) {
            LogF.e(TAG, e.getMessage());
        } finally {
            try {
                if (baos != null) {
                    baos.flush();
                    baos.close();
                }
            } catch (IOException e) {
                LogF.e(TAG, e.getMessage());
            }
        }
        return result;
    }


    /**
     * Returns silently for a null bitmap or path. Creates missing parent directories, always
     * encodes PNG, for which the quality argument is ignored, and then triggers a media scan.
     * Write errors propagate to the caller; errors while closing are only printed.
     */
    public static void saveBitmapToFile(Context context, Bitmap bitmap, String _file) throws IOException {
        if (bitmap == null || _file == null) {
            return;
        }
        BufferedOutputStream os = null;
        try {
            File file = new File(_file);
            File dir = file.getParentFile();
            if (!dir.exists()) {
                dir.mkdirs();
            }
            file.createNewFile();
            os = new BufferedOutputStream(new FileOutputStream(file));
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);

            Intent intent_scan = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.fromFile(file);
            intent_scan.setData(uri);
            context.sendBroadcast(intent_scan);
        } finally {
            try {
                if (os != null) {
                    os.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The buffer is sized from available() and filled by a single read. Any IOException, including
     * a missing file, is logged and gives null.
     */
    public static String pathToBase64(String path) {
        String base64Str = null;
        try {
            FileInputStream stream = new FileInputStream(path);
            byte[] buffer = new byte[stream.available()];
            stream.read(buffer);
            stream.close();

            base64Str = Base64.encodeToString(buffer, Base64.DEFAULT);
        } catch (IOException e) {
            LogF.d(TAG, e.getMessage());
        }

        return base64Str;
    }

}
