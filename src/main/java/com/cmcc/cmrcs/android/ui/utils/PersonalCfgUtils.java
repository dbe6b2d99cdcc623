/*
 * Converts between the local message do-not-disturb settings and the server's personal config.
 * getPersonalCfgByte reads the master flag from the global preferences and the group and
 * one-to-one lists from PersonConfigUtils, then writes them into a fixed XML skeleton.
 * updateLocalPersonalCfg takes a parsed PersonalCfg and stores it back into the same two places.
 * The preference key is shared state, so a flag saved by the update is the one the next
 * serialisation reads.
 */
package com.cmcc.cmrcs.android.ui.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixvono.business.model.GroupMessageDnd;
import com.ixvono.business.model.Message1V1Dnd;
import com.ixvono.business.model.PersonConfig;
import com.ixvono.business.model.PersonConfigUtils;
import com.ixvono.business.model.PersonalCfg;
import com.ixvono.common.utils.SharePreferenceUtils;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * The personal config document (S-CAB-UP.xml) of the XCAP server in its XML form: message
 * do-not-disturb master switch, group and one-to-one do-not-disturb lists.
 */
public class PersonalCfgUtils {

    /** Local copy of the master do-not-disturb switch, in the global preferences. */
    private static final String KEY_MESSAGE_DND_FLAG = "MESSAGE_DND_FLAG";

    /**
     * The whole document built from the local settings, as uploaded when the server has none.
     */
    public static byte[] getPersonalCfgByte(Context context) {
        SharedPreferences sp = SharePreferenceUtils.getGlobalSp(context);
        // Defaults to "off" when the switch was never stored, so the document always carries a
        // flag element.
        String flag = sp.getString(KEY_MESSAGE_DND_FLAG, "off");
        StringBuilder sb = new StringBuilder();
        sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        sb.append("<s-cab-upp><person-settings><app><messages>");
        sb.append("<my-message-dnd><flag>").append(flag).append("</flag></my-message-dnd>");
        sb.append("<group-message-dnd>");
        // A null list still leaves an empty group-message-dnd element, so the skeleton stays
        // complete.
        ArrayList<GroupMessageDnd> groups = PersonConfigUtils.getLocalGroupMessageDnds(context);
        if (groups != null) {
            for (GroupMessageDnd group : groups) {
                sb.append("<group group-id=\"").append(group.getGroup_id()).append("\">");
                // Only the group name goes through toXmlForm. A null name gives an empty
                // group-name element.
                sb.append("<group-name>").append(group.getGroup_name() == null ? ""
                        : PersonConfigUtils.toXmlForm(group.getGroup_name())).append("</group-name>");
                sb.append("<flag>").append(group.getFlag()).append("</flag>");
                sb.append("</group>");
            }
        }
        sb.append("</group-message-dnd>");
        sb.append("<v1-message-dnd>");
        ArrayList<Message1V1Dnd> contacts = PersonConfigUtils.getLocal1V1MessageDnds(context);
        if (contacts != null) {
            for (Message1V1Dnd contact : contacts) {
                sb.append("<contact contact-id=\"").append(contact.getContact_id()).append("\">");
                sb.append("<flag>").append(contact.getFlag()).append("</flag>");
                sb.append("</contact>");
            }
        }
        sb.append("</v1-message-dnd>");
        sb.append("</messages></app></person-settings></s-cab-upp>");
        // Encoded as UTF-8 to agree with the encoding declared in the prolog.
        return sb.toString().getBytes(StandardCharsets.UTF_8);
    }

    /**
     * Applies a config read from the server: keeps the master switch and hands the group and
     * one-to-one lists to the local store.
     */
    public static void updateLocalPersonalCfg(PersonalCfg personalCfg, Context context) {
        // A null config returns at once and leaves every local setting unchanged.
        if (personalCfg == null) {
            return;
        }
        // A missing flag keeps the stored switch as it was instead of clearing it. apply() writes
        // in the background.
        if (personalCfg.getFlag() != null) {
            SharePreferenceUtils.getGlobalSp(context).edit()
                    .putString(KEY_MESSAGE_DND_FLAG, personalCfg.getFlag()).apply();
        }
        // A fresh PersonConfig carries only the two lists to PersonConfigUtils. The master flag
        // was handled above.
        PersonConfig config = new PersonConfig();
        config.setGroup_message_dnd(personalCfg.getGroup_message_dnd());
        config.setMessage_1v1_dnd(personalCfg.getMessage_1v1_dnd());
        PersonConfigUtils.updateLocalPersonalCfg(config, context);
    }
}
