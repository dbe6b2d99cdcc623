/*
 * Starts the forwarding flow by packing the content to forward into a Bundle and handing it to
 * RecentConvListActivity. Each single-item method sets ACTION to 1 and a MSG_TYPE value tied to
 * the content kind, plus either TEXT_BODY or file-path keys, which the receiving screen reads.
 * shareSystemFile instead launches a two-activity stack itself.
 */
package com.galratec.module_message.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.galratec.module_message.ui.activity.RecentConvListActivity;
import com.galratec.module_message.ui.activity.SmsHomeActivity;

import java.util.ArrayList;

public class MsgForwardUtil {

    public static void forwardText(Context context, String data){
        Bundle bundle;
        bundle = new Bundle();
        bundle.putInt("ACTION", 1);
        bundle.putInt("MSG_TYPE", 2);
        bundle.putString("TEXT_BODY", data);
        RecentConvListActivity.show(context, bundle);
    }

    /**
     * The thumbnail path travels alongside the local file path under its own key; forwardVideo
     * sends the same pair.
     */
    public static void forwardImage(Context context, String localFilePath, String thumbFilePath){
        Bundle bundle = new Bundle();
        bundle.putInt("ACTION", 1);
        bundle.putInt("MSG_TYPE", 18);
        bundle.putString("LOCAL_FILE_PATH", localFilePath);
        bundle.putString("THUMB_FILE_PATH", thumbFilePath);
        RecentConvListActivity.show(context, bundle);
    }

    public static void forwardVideo(Context context, String localFilePath, String thumbFilePath, int duration){
        Bundle bundle = new Bundle();
        bundle.putInt("ACTION", 1);
        bundle.putInt("MSG_TYPE", 50);
        bundle.putString("LOCAL_FILE_PATH", localFilePath);
        bundle.putString("THUMB_FILE_PATH", thumbFilePath);
        // The duration is multiplied by 1000 before it is stored; for example 15 becomes 15000.
        bundle.putInt("FILE_DURATION", duration * 1000);
        RecentConvListActivity.show(context, bundle);
    }

    public static void forwardFile(Context context, String localFilePath){
        Bundle bundle = new Bundle();
        bundle.putInt("ACTION", 1);
        bundle.putInt("MSG_TYPE", 66);
        bundle.putString("LOCAL_FILE_PATH", localFilePath);
        RecentConvListActivity.show(context, bundle);
    }

    public static void forwardVCard(Context context, String localFilePath){
        Bundle bundle = new Bundle();
        bundle.putInt("ACTION", 1);
        bundle.putInt("MSG_TYPE", 114);
        bundle.putString("LOCAL_FILE_PATH", localFilePath);
        RecentConvListActivity.show(context, bundle);
    }

    /**
     * Location text goes under TEXT_BODY, the same key forwardText uses, so only MSG_TYPE tells
     * the two apart.
     */
    public static void forwardLocation(Context context, String address){
        Bundle bundle = new Bundle();
        bundle.putInt("ACTION", 1);
        bundle.putInt("MSG_TYPE", 258);
        bundle.putString("TEXT_BODY", address);
        RecentConvListActivity.show(context, bundle);
    }

    public static void shareSystemFile(Context context, ArrayList<String> localFilePaths){
        // startActivities launches the array in order, so the home screen sits under the list and
        // the list is shown on top; CLEAR_TOP with SINGLE_TOP reuses an existing home instance
        // instead of stacking another.
        Intent intent = new Intent(context, SmsHomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        Intent listIntent = new Intent(context, RecentConvListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("ACTION", 1);
        bundle.putInt("MSG_TYPE", 66);
        // Sends a list of paths under LOCAL_FILE_PATHS, unlike the single LOCAL_FILE_PATH that
        // forwardFile uses with the same MSG_TYPE.
        bundle.putStringArrayList("LOCAL_FILE_PATHS", localFilePaths);
        listIntent.putExtras(bundle);
        Intent[] intents = new Intent[2];
        intents[0] = intent;
        intents[1] = listIntent;
        context.startActivities(intents);
    }

}
