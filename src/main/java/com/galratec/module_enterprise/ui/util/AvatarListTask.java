/*
 * Loads profile photos for a list of employees, keyed by mobile number, and returns them as Base64
 * JPEG text. getAvatars starts one Task per employee, and each Task asks the shared photo loader
 * for a bitmap. Each Task's callback stores the encoded result in a shared map and counts down a
 * latch sized to the list. getAvatars blocks until every task has reported. Task's isReady flag
 * lets a task report at most once, even if the loader calls back again.
 */
package com.galratec.module_enterprise.ui.util;

import android.graphics.Bitmap;
import android.util.Base64;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import com.cmcc.cmrcs.android.glide.GlidePhotoLoader;
import com.cmcc.cmrcs.android.ui.MyApplication;
import com.ixvono.business.model.Employee;
import com.ixvono.common.utils.LogF;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class AvatarListTask {

    private final static String TAG = "AvatarListTask";

    /**
     * The list is kept as given, and null means there is nothing to load.
     */
    private ArrayList<Employee> mEmployees;

    public AvatarListTask(ArrayList<Employee> employees) {
        this.mEmployees = employees;
    }

    private interface Callback {
        void onAccept(String phone, String base64);
    }

    private static class Task {

        private String phone;
        private boolean isReady;

        public Task(@NonNull String phone) {
            this.phone = phone;
        }

        /**
         * isReady is reset before loading, so the first loader callback is reported and any repeat
         * is ignored.
         */
        public void call(Callback callback) {
            isReady = false;
            GlidePhotoLoader.getInstance(MyApplication.getApplication())
                    .loadProfilePhotoOnlyCallback(MyApplication.getApplication(), phone, new GlidePhotoLoader.LoadPhotoCallback() {
                        @Override
                        public void onLoadDone(Bitmap bmp) {
                            // A null bitmap encodes to null, and that null is still stored so the
                            // latch is counted down.
                            String base64 = bitmapToBase64(bmp);
                            if (!isReady) {
                                if (callback != null) {
                                    callback.onAccept(phone, base64);
                                }
                                isReady = true;
                            }
                        }
                    });
        }
    }

    public Map<String, String> getAvatars() {
        final Map<String, String> map = new HashMap<>();

        if (mEmployees != null) {
            int size = mEmployees.size();
            // The latch counts one per employee. An empty list gives a count of 0, so await
            // returns at once with an empty map.
            final CountDownLatch countDownLatch = new CountDownLatch(size);

            for (Employee e : mEmployees) {
                new Task(e.regMobile).call(new Callback() {
                    @Override
                    public void onAccept(String phone, String base64) {
                        Log.d(TAG, "onAccept: phone -- " + phone + " avatar --" + base64);
                        // Map keys are phone numbers. With duplicate numbers the later result
                        // overwrites the earlier one, but each task still counts down once.
                        map.put(phone, base64);
                        countDownLatch.countDown();
                    }
                });
            }

            try {
                countDownLatch.await();
            } catch (InterruptedException e) {
                e.printStackTrace();
                // Restores the interrupt flag and returns whatever avatars arrived before the
                // interrupt.
                Thread.currentThread().interrupt();
            }
        }
        return map;
    }

    private static String bitmapToBase64(Bitmap bitmap) {
        String result = null;
        ByteArrayOutputStream baos = null;

        try {
            if (bitmap != null) {
                baos = new ByteArrayOutputStream();
                // Encodes at JPEG quality 100. Base64.DEFAULT inserts line breaks into the output
                // text.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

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
}
