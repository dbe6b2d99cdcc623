package com.ixvono.business.util;

import android.content.Context;
import com.ixvono.business.model.GroupInvite;

public class GroupInviteUtils {
    public static void insert(Context p0, GroupInvite p1) { }
    public static void deleteInvited(Context p0, String p1, int p2) { }
    public static void updateGroupInvitation(Context p0, String p1, int p2, int p3) { }
}
