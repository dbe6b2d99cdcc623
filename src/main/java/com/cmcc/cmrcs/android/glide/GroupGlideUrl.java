/*
 * Glide key for a group image, carrying the group id, the member list and an attached GroupBitmap.
 * Only the group id enters the key: equals, hashCode and the disk-cache digest all use
 * getCacheKey. Members and the bitmap therefore never affect cache identity.
 */
package com.cmcc.cmrcs.android.glide;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.Key;

import java.security.MessageDigest;
import java.util.List;

public class GroupGlideUrl implements Key {

    @Nullable  private volatile  byte [] cacheKeyBytes;

    private String mGroupId;
    private List<String> mGroupMember;

    private int hashCode;

    private GroupBitmap mGroupBitmap;


    public GroupGlideUrl(String groupId, List<String> groupmember) {
        mGroupId = groupId;
        mGroupMember = groupmember;
    }

    public GroupBitmap getGroupBitmap() {
        return mGroupBitmap;
    }
    public void setGroupBitmap(GroupBitmap bitmap) {
        mGroupBitmap = bitmap;
    }

    public String getGroupId() {
        return mGroupId;
    }

    public void setGroupId(String groupId) {
        mGroupId = groupId;
    }

    public List<String> getGroupMember() {
        return mGroupMember;
    }

    public void setGroupMember(List<String> groupMember) {
        mGroupMember = groupMember;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(getCacheKeyBytes());
    }

    private byte[] getCacheKeyBytes () {
        // Built on the first digest and reused afterwards.
        if (cacheKeyBytes == null) {
            cacheKeyBytes = getCacheKey().getBytes(CHARSET);
        }
        return cacheKeyBytes;
    }

    public String getCacheKey() {
        // Every group with a null id shares this one placeholder key.
        String key = "groupId is null";
        if(mGroupId != null){
            key = mGroupId;
        }
        return key;
    }

    @Override
    public int hashCode() {
        // Cached after the first call; 0 means it has not been computed yet.
        if (hashCode == 0) {
            hashCode = getCacheKey().hashCode();
        }
        return hashCode;
    }

    @Override
    public boolean equals(Object o) {
        boolean result = false;
        if (o instanceof GroupGlideUrl) {
            GroupGlideUrl other = (GroupGlideUrl) o;
            result = getCacheKey().equals(other.getCacheKey());
        }
        return result;
    }
}
