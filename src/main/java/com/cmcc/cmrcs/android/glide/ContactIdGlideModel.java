/*
 * Glide model and cache key for a contact photo, holding one or more raw contact ids and an
 * optional phone number. Its identity is the string from getCacheKey: equals, hashCode and the
 * disk-cache digest all come from it. So two models with the same first raw id count as the same
 * image, whatever the rest of the list or the phone.
 */
package com.cmcc.cmrcs.android.glide;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Key;

import java.security.MessageDigest;
import java.util.ArrayList;

public class ContactIdGlideModel implements Key {
    private static final String KEY_HEADER = "contactId";
    private ArrayList<Long> listRawId;
    private int hashCode;
    private String stringContactId;
    private String phone;

    public ContactIdGlideModel(long rawContactId) {
        if (listRawId == null){
            listRawId = new ArrayList<>();
        }
        listRawId.add(rawContactId);
        // Example: raw id 42 gives the key "contactId42".
        this.stringContactId = KEY_HEADER + rawContactId;
    }

    public ContactIdGlideModel(ArrayList<Long> list) {
        if (listRawId == null){
            listRawId = new ArrayList<>();
        }
        if(list != null && list.size()>0){
            listRawId.addAll(list);
            // Only the first id shapes the key. A null or empty list leaves stringContactId null,
            // so getCacheKey falls back.
            this.stringContactId = KEY_HEADER + list.get(0);
        }else{
            this.stringContactId = null;
        }

    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest)
    {
        messageDigest.update(getCacheKeyBytes());
    }
    private volatile byte[] cacheKeyBytes;
    /**
     * Key order: stringContactId, then the first list id, then the header plus "unknownRawId" plus
     * the phone. Example: an empty list with phone "123" gives "contactIdunknownRawId123".
     */
    public String getCacheKey(){
        String key = KEY_HEADER + "unknownRawId" + (phone == null ? "" : phone);
        if(stringContactId != null){
            key = stringContactId;
        }else if (listRawId != null && listRawId.size()>0){
            key = KEY_HEADER + String.valueOf(listRawId.get(0));
        }
        return key;
    }
    private  byte[] getCacheKeyBytes() {
        // Built on first use and then reused, so the digest always sees the same bytes.
        if (cacheKeyBytes == null) {
            cacheKeyBytes = getCacheKey().getBytes(CHARSET);
        }
        return cacheKeyBytes;
    }

    @Override
    public String toString() {
        return getCacheKey();
    }

    @Override
    public boolean equals(Object o) {
        boolean result = false;
        if (o != null && o instanceof ContactIdGlideModel) {
            ContactIdGlideModel other = (ContactIdGlideModel) o;
            result = getCacheKey().equals(other.getCacheKey());
        }
        return result;
    }

    @Override
    public int hashCode() {
        // Cached after the first call; 0 means it has not been computed yet.
        if (hashCode == 0) {
            hashCode = getCacheKey().hashCode();
        }
        return hashCode;
    }

    public ArrayList<Long> getRawContactIds() {
        return listRawId;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
