/*
 * Lets the user pick a picture either from recent photos on the device or from a new camera
 * capture, then passes it to the view or on to ImageProcessActivity. start loads recent photos
 * through PhotoSelector, and the listener hands them to the view. cameraCapture records the target
 * file in mCurrentPhotoFile before launching the camera, and onActivityResult reads that field
 * back, so it is saved and restored across activity recreation. The crop flag and mSelectFrom
 * decide whether a picture goes straight to the view, is returned to the caller, or is sent
 * through ImageProcessActivity.
 */
package com.galratec.module_aboutme.presenter;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.cmcc.cmrcs.android.widget.BaseToast;
import com.galratec.module_aboutme.R;
import com.galratec.module_aboutme.contract.SelectPictureContract;
import com.galratec.module_aboutme.ui.activity.ImageProcessActivity;
import com.ixvono.business.contact.photoselector.AlbumConfig;
import com.ixvono.business.contact.photoselector.AlbumListener;
import com.ixvono.business.contact.photoselector.AlbumPicture;
import com.ixvono.business.contact.photoselector.PhotoSelector;
import com.ixvono.common.sysetem.MetYouActivityManager;
import com.ixvono.common.utils.LogF;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

public class SelectPicturePresenter implements SelectPictureContract.Presenter {
    private final Context mContext;
    private PhotoSelector mPhotoSelector;
    SelectPictureContract.View view;
    private static final String TAG = "SelectPicture" ;
    // 档期那照片的文件
    private File mCurrentPhotoFile;

    private static final int CAMERA_WITH_DATA = 1;
    private static final int PHOTO_PICK_UP_WITH_DATA = 2;
    /**
     * Defaults to true, so a picture goes straight to the view unless setCropPhotoEnable(true) has
     * been called.
     */
    private boolean mNotToCropPhoto = true;
    /**
     * When 1 and cropping is on, a picked album picture is returned to the calling activity with
     * RESULT_OK instead of opening ImageProcessActivity.
     */
    public int mSelectFrom = 0;


    public SelectPicturePresenter(Context context , SelectPictureContract.View v) {
        this.view = v;
        mContext = context;
    }

    public void setFrom(int from){mSelectFrom = from;}

    @Override
    public void cameraCapture() {
        Date date = new Date(System.currentTimeMillis());
        // The name has one-second resolution, so two captures within the same second map to the
        // same file.
        SimpleDateFormat format = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        String fileName = format.format(date) + ".jpg";

        mCurrentPhotoFile = new File(AlbumConfig.PHOTO_DIR , fileName );

        // On one specific device model on API 23, the capture goes under DCIM on external storage
        // instead of AlbumConfig.PHOTO_DIR.
        if(Build.VERSION.SDK_INT == Build.VERSION_CODES.M
                && Build.MODEL.equals("PRO 6")
                && Build.MANUFACTURER.equals("Meizu")){
            mCurrentPhotoFile = new File(new File(Environment.getExternalStorageDirectory()+"/DCIM"),fileName);
        }

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE,null);
        // When the build fingerprint or display string matches the pattern (case-insensitively),
        // the intent is rebuilt from the literal action string.
        if (Build.FINGERPRINT.contains("Flyme")  || Pattern.compile("Flyme", Pattern.CASE_INSENSITIVE).matcher(Build.DISPLAY).find()){
            intent =  new Intent("android.media.action.IMAGE_CAPTURE");
        }

        Uri uri ;
        if (Build.VERSION.SDK_INT>=24) {
            uri = FileProvider.getUriForFile(mContext, "com.cmic.chatbotapp.fileprovider", mCurrentPhotoFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }else {
            uri = Uri.fromFile(mCurrentPhotoFile);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT,uri);
        intent.putExtra("path", uri);
        // Size and aspect hints of 1024x1024 and 1:1 travel with the capture request.
        intent.putExtra("outputX", 1024);
        intent.putExtra("outputY", 1024);
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        try{
            // Set before launching and reset at the start of onActivityResult, whatever the
            // result.
            MetYouActivityManager.getInstance().setForceZomProcess(true);
            ((Activity)mContext).startActivityForResult(intent, CAMERA_WITH_DATA);
        }catch (ActivityNotFoundException e){
            BaseToast.show( R.string.photoPickerNotFound);
        }catch (Exception e) {
            // Any other failure, including the Activity cast failing, shows the missing-permission
            // message.
            BaseToast.show( R.string.lack_authority);
        }
    }

    @Override
    public void setCropPhotoEnable(boolean enable) {
        mNotToCropPhoto = !enable;
    }

    @Override
    public void dealPictureIfNeed(AlbumPicture picture)  {

        Intent intent = new Intent(mContext, ImageProcessActivity.class);

        LogF.e("SelectPicture","选择的图片path:"+ picture.getOriginalPath());
        intent.putExtra("path", picture.getOriginalPath());
        intent.putExtra("return-data", true);
        if (mNotToCropPhoto) {
            view.updateUISuccess(intent);
        } else {
            if (mSelectFrom == 1){
                ((Activity)mContext).setResult(Activity.RESULT_OK,intent);
                ((Activity)mContext).finish();
            }else {
                ((Activity) mContext).startActivityForResult(intent, PHOTO_PICK_UP_WITH_DATA);
            }
        }
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        MetYouActivityManager.getInstance().setForceZomProcess(false);
        if (Activity.RESULT_OK == resultCode ){
            switch (requestCode) {
                case CAMERA_WITH_DATA:{
                    Intent intent = new Intent(mContext,ImageProcessActivity.class);
                    if (null != mCurrentPhotoFile) {
                        intent.putExtra("path", mCurrentPhotoFile.getAbsolutePath());
                    }
                    if(mNotToCropPhoto) {
                        view.updateUISuccess(intent);
                    }else {
                        ((Activity) mContext).startActivityForResult(intent, PHOTO_PICK_UP_WITH_DATA);
                    }
                }
                    break;
                case PHOTO_PICK_UP_WITH_DATA:{
                    view.updateUISuccess(null);
                }
                    break;
            }
        }
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (null != outState && null != mCurrentPhotoFile) {
            outState.putString("path", mCurrentPhotoFile.getAbsolutePath());
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        if (null != savedInstanceState) {
            String path = savedInstanceState.getString("path");
            if (!TextUtils.isEmpty(path)) {
                mCurrentPhotoFile = new File(path);
            }
        }
    }

    @Override
    public void start() {
        mPhotoSelector = new PhotoSelector(mContext);
        mPhotoSelector.getReccent(reccentListener);
    }

    /**
     * Forwards the recent-photo list from PhotoSelector to the view unchanged.
     */
    private AlbumListener.OnLocalPhotoListener reccentListener = new AlbumListener.OnLocalPhotoListener() {

        @Override
        public void onPhotoLoaded(List<AlbumPicture> photos) {
            //更新状态  做更新页面的操作
            view.updateUIWhenDataLoaded(photos);
        }
    };
}
