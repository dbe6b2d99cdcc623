/*
 * Static helpers that work out the organisation type, either from an organisation's createChannel
 * or from the extras of a Bundle or Intent. The type is then mapped to the string resources for
 * the list name and for the "select from" label. Any missing input, whether a null Bundle, a null
 * Intent or an absent extra, falls back to TYPE_TEAM.
 */
package com.cmcc.cmrcs.android.ui.utils.osutils;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.cmic.module_base.R;

/**
 * Names the organisation list a contact picker works on: the team (type 0) or, for a workbench opened from a
 * party organisation, the party organisation (type 1). The type travels as the extra "from_work_branch".
 */
public class EnterpriseContactNameCompatHelper {
    public static final String KEY_FROM_WORK_BRANCH = "from_work_branch";
    public static final int TYPE_TEAM = 0;
    public static final int TYPE_PARTY = 1;
    /** createChannel of an organisation made on the party-building platform. */
    public static final String CREATE_CHANNEL_PARTY = "party";

    public static int getTypeByCreateChannelInWorkPlatform(String createChannel) {
        // The match ignores case and surrounding spaces, so " Party " counts as party. A null,
        // empty or different channel gives the team type.
        if (!TextUtils.isEmpty(createChannel) && CREATE_CHANNEL_PARTY.equalsIgnoreCase(createChannel.trim())) {
            return TYPE_PARTY;
        }
        return TYPE_TEAM;
    }

    public static int getFromWorkBranchType(Bundle args) {
        return args == null ? TYPE_TEAM : args.getInt(KEY_FROM_WORK_BRANCH, TYPE_TEAM);
    }

    public static int getFromWorkBranchType(Intent intent) {
        return intent == null ? TYPE_TEAM : intent.getIntExtra(KEY_FROM_WORK_BRANCH, TYPE_TEAM);
    }

    public static int getStringResByWorkBranchType(int type) {
        // Only TYPE_PARTY picks the party strings; any other int, not just 0, gets the team text.
        return type == TYPE_PARTY ? R.string.shared_work_branch_party : R.string.shared_work_branch_team;
    }

    public static int getSelectedStringResByWorkBranchType(int type) {
        return type == TYPE_PARTY ? R.string.shared_select_from_party : R.string.shared_select_from_team;
    }
}
