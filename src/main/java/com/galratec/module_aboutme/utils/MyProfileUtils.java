/*
 * Converts a user's profile between the profile model from the imported profile package, the
 * module's own MyProfileModel and a contact-sync RawContact, and keeps local copies of it. The
 * MyProfileModel is cached by Java serialization in app-private storage under a name built from
 * the logged-in user, so saveToLocal and readDataFromLocal only find the same file while the same
 * user is logged in. Head-portrait images are written to and read back from one fixed path under
 * the profile directory. getBitmapFromSdcard and zoomBitmap shrink decoded bitmaps toward a target
 * length.
 */
package com.galratec.module_aboutme.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.text.TextUtils;
import android.util.Log;

import com.chinamobile.icloud.im.sync.model.EmailKind;
import com.chinamobile.icloud.im.sync.model.EventKind;
import com.chinamobile.icloud.im.sync.model.OrganizationKind;
import com.chinamobile.icloud.im.sync.model.PhoneKind;
import com.chinamobile.icloud.im.sync.model.RawContact;
import com.chinamobile.icloud.im.sync.model.StructuredPostalKind;
import com.galratec.module_aboutme.model.MyBaseKind;
import com.galratec.module_aboutme.model.MyProfileModel;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.ixvono.common.profilejar.model.ProfileModel;
import com.ixvono.common.utils.ApplicationUtils;
import com.ixvono.common.utils.FileUtil;
import com.ixvono.common.utils.LogF;
import com.ixvono.core.db.LoginDaoImpl;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Stateless helper: every method is static, and the fixed head-portrait path is the only field.
 */
@NBSInstrumented
public class MyProfileUtils {

    /**
     * sdk profileModel covertto my Profile model
     * @param context
     * @param profileModel
     * @return
     */
    public static MyProfileModel toMyProfileModel(Context context, ProfileModel profileModel){
        // Copies each field only when the source value is non-null, so unset fields keep
        // MyProfileModel's defaults; the source title becomes the job field, and phones are not
        // copied here.
        MyProfileModel myPofileModel = new MyProfileModel();
        if (profileModel.getBirthday() != null) {
            myPofileModel.setBirthday(profileModel.getBirthday());
        }
        if (profileModel.getCompany() != null) {
            myPofileModel.setCompany(profileModel.getCompany());
        }
        if (profileModel.getEmail() != null) {
            myPofileModel.setEmail(profileModel.getEmail());
        }
        if (profileModel.getSex() != null) {
            myPofileModel.setSex(profileModel.getSex());
        }
        if (profileModel.geteTag() != null) {
            myPofileModel.seteTag(profileModel.geteTag());
        }
        if (profileModel.getFamilyName() != null) {
            myPofileModel.setFamilyName(profileModel.getFamilyName());
        }
        if (profileModel.getGivenName() != null) {
            myPofileModel.setGivenName(profileModel.getGivenName());
        }
        if (profileModel.getHomeAddresses() != null) {
            myPofileModel.setHomeAddresses(profileModel.getHomeAddresses());
        }
        if (profileModel.getTitle() != null) {
            myPofileModel.setJob(profileModel.getTitle());
        }
        if (profileModel.getWorkAddresses() != null) {
            myPofileModel.setWorkAddresses(profileModel.getWorkAddresses());
        }
        return myPofileModel;
    }

    /**
     * my profile model covert to sdk profileModel
     * @param myPofileModel
     * @return
     */
    public static ProfileModel toSDKProfileModel(MyProfileModel myPofileModel){
        // The reverse mapping copies every field without null checks, so null values pass straight
        // through, and the job field goes back into the title.
        ProfileModel profileModel = new ProfileModel();
        profileModel.setBirthday(myPofileModel.getBirthday());
        profileModel.setCompany(myPofileModel.getCompany());
        profileModel.setEmails(myPofileModel.getEmail());
        profileModel.setEmails(myPofileModel.getEmail());
        profileModel.setSex(myPofileModel.getSex());
        profileModel.seteTag(myPofileModel.geteTag());
        profileModel.setFamilyName(myPofileModel.getFamilyName());
        profileModel.setGivenName(myPofileModel.getGivenName());
        profileModel.setHomeAddresses(myPofileModel.getHomeAddresses());
        profileModel.setTitle(myPofileModel.getJob());
        profileModel.setWorkAddresses(myPofileModel.getWorkAddresses());
        return profileModel;
    }

    public static void saveToLocal(Context context,MyProfileModel myPofileModel) {

        ObjectOutputStream oos = null;
        try {
            // Mode 0 opens the file privately and replaces any earlier content; the name comes
            // from getProfileCachePath, so each logged-in user gets a separate cache file.
            FileOutputStream outData = context.openFileOutput(getProfileCachePath(context),0);
            oos = new ObjectOutputStream(outData);
            oos.writeObject(myPofileModel);
            oos.flush();
            oos.close();
        } catch (Exception e) {
            LogF.e("LP", e.getMessage());
        }finally{
            // Closes the stream on every path, so it is released even when writeObject throws
            // before the close inside the try block.
            if(oos != null)
                try {
                    oos.close();
                } catch (IOException e) {
                    LogF.e("LP", e.getMessage());
                }
        }
    }
    public static void writeImageToDisk(byte[] img,String fileName){
        try {
            // Any old file is deleted first, and opening the output stream then creates a new
            // empty file; if img is null or cannot be decoded, that empty file is what remains.
            File file = new File(fileName);
            if(file.exists()){
                file.delete();
            }
            FileOutputStream fops = new FileOutputStream(file);
            if(img != null){
                Bitmap bitmap = NBSBitmapFactoryInstrumentation.decodeByteArray(img, 0, img.length);
                if(bitmap != null){
                    // The decoded bitmap goes through ApplicationUtils.getCroppedBitmap and is
                    // re-encoded as PNG, whose quality argument is ignored because PNG is
                    // lossless.
                    Bitmap newBitmap = ApplicationUtils.getCroppedBitmap(bitmap, true);
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    newBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                    baos.writeTo(fops);
                    baos.flush();
                }
            }
        } catch (Exception e) {
            LogF.e("LP", e.getMessage());
        }
    }

    public static String getProfileCachePath(Context mContext){
        // The name is the logged-in user from LoginDaoImpl plus ".dat", so a user "u1" maps to
        // "u1.dat"; it must stay a plain file name because openFileOutput and openFileInput reject
        // names containing a path separator.
        return LoginDaoImpl.getInstance().queryLoginUser(mContext)+".dat";
    }

    /**
     * One fixed location shared by writeHeadPortraitToDisk, getLocalHeadPortrait and
     * deleteLocalHeadPortrait.
     */
    private static String headPortraitFileName = FileUtil.DIR_PROFILE_PATH+"/headPortrait.crop";//The head portrait after the circular cutting
    public static void writeHeadPortraitToDisk(Context context,byte[] bytes){

        // Unlike writeImageToDisk, the bytes are stored exactly as given, with no decoding or
        // cropping; a null array makes write throw, which is caught and logged and leaves an empty
        // file.
        File file = new File(headPortraitFileName);
        if(file.exists()){
            file.delete();
        }
        try (FileOutputStream fos = new FileOutputStream(file);){
            fos.write(bytes);
            fos.flush();
        } catch (Exception e) {
            LogF.e("LP", e.getMessage());
        }
    }

    /**
     * @param path get bitmap file path
     * @param lenght Zoom length
     * @return bitmap
     */
    public static Bitmap getBitmapFromSdcard(String path, int lenght){

        // Returns null when the path is empty or the file does not exist; a length of zero or less
        // decodes at full size.
        Bitmap bitmap = null;
        if((!TextUtils.isEmpty(path))){
            File file = new File(path);
            if(file.exists()){
                if(lenght > 0){

                    BitmapFactory.Options opts = new BitmapFactory.Options();
                    // The first pass fills only the image bounds into opts without allocating
                    // pixels, so the sample size can be chosen before the real decode.
                    opts.inJustDecodeBounds = true;

                    NBSBitmapFactoryInstrumentation.decodeFile(path, opts);
                    opts.inJustDecodeBounds = false;

                    // Each side is divided by lenght and truncated, and the larger quotient
                    // becomes the sample size. For a 3000x2000 image and lenght 1024, w is 2 and h
                    // is 1, so inSampleSize is 2 and the result is about 1500x1000. An image
                    // smaller than lenght on both sides gives 0, which is raised to 1 for a
                    // full-size decode.
                    int h = (int) ((float) opts.outHeight / lenght);
                    int w = (int) ((float) opts.outWidth / lenght);
                    int size = h < w ? w : h;//File exceeding the default load values

                    opts.inSampleSize = size > 0 ? size : 1;
                    bitmap = NBSBitmapFactoryInstrumentation.decodeFile(path, opts);
                }else{
                    bitmap = NBSBitmapFactoryInstrumentation.decodeFile(path);
                }
            }
        }
        return bitmap;
    }

    public static Bitmap getLocalHeadPortrait() {
        // Decodes the stored portrait using the sampling rule of getBitmapFromSdcard with a target
        // of 1024, and returns null when no portrait is stored.
        return getBitmapFromSdcard(headPortraitFileName,1024);

    }

    public static boolean deleteLocalHeadPortrait() {
        File file = new File(headPortraitFileName);
        // Returns true when there is nothing to delete, so false only means an existing file could
        // not be removed.
        if(file.exists())
            return file.delete();
        else
            return true;
    }
    public static MyProfileModel readDataFromLocal(Context context) {
        MyProfileModel myPofileModel = null;
        ObjectInputStream ois = null;
        try {
            // The file name depends on the currently logged-in user, so a model saved under
            // another user is not found.
            FileInputStream inputData = context.openFileInput(getProfileCachePath(context));
            ois = new ObjectInputStream(inputData);
            myPofileModel = (MyProfileModel) ois.readObject();
            inputData.close();
        } catch (Exception e) {
            LogF.e("LP", e.getMessage());
            return null;
        }finally{
            if(ois != null)
                try {
                    ois.close();
                } catch (IOException e) {
                    LogF.e("LP", e.getMessage());
                }
        }
        return myPofileModel;
    }

    /**
     * Scale picture
     * @param bitmap
     * @param size New size
     * @param isUpScale
     * @return
     */
    public static Bitmap zoomBitmap(Bitmap bitmap,float size,boolean isUpScale){

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Matrix matrix = new Matrix();
        // The smaller of the two factors is applied to both axes, which keeps the aspect ratio and
        // fits the longer side into size. For a 200x100 bitmap and size 100, scaleWidth is 0.5 and
        // scaleHeight is 1.0, so 0.5 is used and the result is 100x50.
        float scaleWidth =  size * 1F/ width;
        float scaleHeight = size * 1F / height;
        float finacalScaleWidth = 0;
        float finacalScaleHeight = 0;
        if(scaleHeight < scaleWidth){
            finacalScaleWidth = scaleHeight;
            finacalScaleHeight = scaleHeight;
        }else{
            finacalScaleWidth = scaleWidth;
            finacalScaleHeight = scaleWidth;
        }
        // With isUpScale false, a factor above 1 is reset to 1. A 50x40 bitmap with size 100
        // therefore comes back at 50x40 instead of 100x80.
        if(!isUpScale){//Not allowed to enlarge the original bitmap, this can not exceed it
            if(finacalScaleHeight > 1.0f ){ //not allow zoom in
                finacalScaleWidth = 1.0f;
                finacalScaleHeight = 1.0f;
            }
        }
        matrix.postScale(finacalScaleWidth, finacalScaleHeight);
        Bitmap newbmp = Bitmap.createBitmap(bitmap,0, 0, width, height, matrix, true);
        return newbmp;
    }

    /**
     * convert the MyProfileModel to RawContact
     * @param myProfileModel
     * @return
     */
    public static RawContact mprofileModelToRawContact(MyProfileModel myProfileModel) {
        // Each contact list is attached only when its source field has content, so empty fields
        // leave the RawContact's defaults. The phone list is the exception: it is set whenever
        // getPhones() is non-null, even if every entry was skipped as empty.
        RawContact rawContact = new RawContact();

        List<PhoneKind> phoneKinds = new ArrayList<PhoneKind>();
        List<EmailKind> emailKinds = new ArrayList<EmailKind>();
        List<EventKind> eventKinds = new ArrayList<EventKind>();
        List<StructuredPostalKind> postalKinds = new ArrayList<>();
        List<OrganizationKind> organizationKinds = new ArrayList<OrganizationKind>();

        if (!TextUtils.isEmpty(myProfileModel.getBirthday())) {
            EventKind birthday = new EventKind();
            // The birthday is parsed to a date and formatted back through ApplicationUtils, so the
            // stored value takes the format parseDate2String produces rather than the raw input.
            birthday.setValue(
                    ApplicationUtils.parseDate2String(ApplicationUtils.parseStringToDate(myProfileModel.getBirthday())));
            eventKinds.add(birthday);
            rawContact.setEvents(eventKinds);
        }

        if (!TextUtils.isEmpty(myProfileModel.getCompany())
                || !TextUtils.isEmpty(myProfileModel.getJob())) {
            // Company and job share a single OrganizationKind, and either one alone is enough to
            // create it.
            OrganizationKind org = new OrganizationKind();
            if (!TextUtils.isEmpty(myProfileModel.getCompany())) {
                org.setCompany(myProfileModel.getCompany());
            }
            if (!TextUtils.isEmpty(myProfileModel.getJob())) {
                org.setTitle(myProfileModel.getJob());
            }
            organizationKinds.add(org);
            rawContact.setOrganizations(organizationKinds);
        }

        if (myProfileModel.getPhones() != null) {
            for (MyBaseKind numbers : myProfileModel.getPhones()) {
                if(!TextUtils.isEmpty(numbers.getValue())) {
                    Log.e("LOGIN", "电话=" + numbers.getValue());
                    Log.e("jjw", "电话=" + numbers.getValue());
                    PhoneKind phoneKind = new PhoneKind();
                    phoneKind.setNumber(numbers.getValue());
                    Log.d("my profile phone type:",String.valueOf(numbers.getType()));
                    phoneKind.setType(getPhoneKindType(numbers.getType()));
                    phoneKinds.add(phoneKind);
                }
            }
            rawContact.setPhones(phoneKinds);
        }

        if (!TextUtils.isEmpty(myProfileModel.getEmail())) {
            EmailKind mailkind = new EmailKind();
            mailkind.setValue(myProfileModel.getEmail());
            emailKinds.add(mailkind);
            rawContact.setEmails(emailKinds);
        }

        if (!TextUtils.isEmpty(myProfileModel.getFamilyName()) || !TextUtils.isEmpty(myProfileModel.getGivenName())) {
            if (!TextUtils.isEmpty(myProfileModel.getFamilyName()) && !TextUtils.isEmpty(myProfileModel.getGivenName())) {
                rawContact.getStructuredName().setFamilyName(myProfileModel.getFamilyName());
                rawContact.getStructuredName().setGivenName(myProfileModel.getGivenName());
                // The display name joins family and given name with no separator, so "Smith" and
                // "Ann" give "SmithAnn"; when only one part is present, that part alone becomes
                // the display name.
                rawContact.getStructuredName().setDisplayName(myProfileModel.getFamilyName() + myProfileModel.getGivenName());
            } else if (!TextUtils.isEmpty(myProfileModel.getFamilyName())) {
                rawContact.getStructuredName().setFamilyName(myProfileModel.getFamilyName());
                rawContact.getStructuredName().setDisplayName(myProfileModel.getFamilyName());
            } else if (!TextUtils.isEmpty(myProfileModel.getGivenName())) {
                rawContact.getStructuredName().setGivenName(myProfileModel.getGivenName());
                rawContact.getStructuredName().setDisplayName(myProfileModel.getGivenName());
            }
        }

        if (!TextUtils.isEmpty(myProfileModel.getHomeAddresses()) || !TextUtils.isEmpty(myProfileModel.getWorkAddresses())) {
            if (!TextUtils.isEmpty(myProfileModel.getHomeAddresses())){
                StructuredPostalKind homepost = new StructuredPostalKind();
                homepost.setStreet(myProfileModel.getHomeAddresses());
                // The home address is stored with type 0 and the work address with type 1, each
                // only in the street field.
                homepost.setType(0);
                postalKinds.add(homepost);
            }
            if (!TextUtils.isEmpty(myProfileModel.getWorkAddresses())){
                StructuredPostalKind workpost = new StructuredPostalKind();
                workpost.setStreet(myProfileModel.getWorkAddresses());
                workpost.setType(1);
                postalKinds.add(workpost);
            }

            if (postalKinds.size() > 0) {
                rawContact.setStructuredPostals(postalKinds);
            }
        }
        rawContact.setContactId(-1L);
        return rawContact;
    }


    private static int getPhoneKindType(String phoneType) {
        // Maps "Local" and "Mobile" to 2, "Work" to 1, "Fax" to 4, and anything else to 7,
        // including null or a differently cased value. Calling equals on the literal lets a null
        // type fall through to 7 without an exception.
        int type = 0;
        if("Local".equals(phoneType)||"Mobile".equals(phoneType)){
            type=2;
        }else if("Work".equals(phoneType)){
            type=1;
        }else if("Fax".equals(phoneType)){
            type=4;
        }else{
            type=7;
        }
            /*Local=本地电话
            Fax=传真电话
            Mobile=移动电话
            Work=单位电话
            Other - 其他电话*/
        return type;

    }
}
