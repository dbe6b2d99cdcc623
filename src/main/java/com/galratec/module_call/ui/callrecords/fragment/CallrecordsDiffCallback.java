/*
 * Lets DiffUtil compare two lists of call log groups, where each group is an inner list
 * represented by its first entry. Rows match by that entry's id. They count as unchanged when that
 * entry's date and name and the group size all agree.
 */
package com.galratec.module_call.ui.callrecords.fragment;

import androidx.recyclerview.widget.DiffUtil;

import com.ixvono.business.model.VoiceCallLog;

import java.util.ArrayList;

public class CallrecordsDiffCallback extends DiffUtil.Callback {
    
    private final ArrayList<ArrayList<VoiceCallLog>> mOldList;
    private final ArrayList<ArrayList<VoiceCallLog>> mNewList;

    public CallrecordsDiffCallback(ArrayList<ArrayList<VoiceCallLog>> oldlist, ArrayList<ArrayList<VoiceCallLog>> newlist) {
        mOldList = oldlist;
        mNewList = newlist;
    }

    @Override
    public int getOldListSize() {
        return mOldList.size();
    }

    @Override
    public int getNewListSize() {
        return mNewList.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        // Every group must hold at least one entry, since only index 0 is read.
        VoiceCallLog oldCallLog = mOldList.get(oldItemPosition).get(0);
        VoiceCallLog newCallLog = mNewList.get(newItemPosition).get(0);
        return oldCallLog.getId() == newCallLog.getId();
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        VoiceCallLog oldCallLog = mOldList.get(oldItemPosition).get(0);
        VoiceCallLog newCallLog = mNewList.get(newItemPosition).get(0);

        // getName is compared with equals on the old entry, so it must not be null there. A new
        // call added to a group changes its size and therefore its contents.
        return oldCallLog.getDate() == newCallLog.getDate()
            && oldCallLog.getName().equals(newCallLog.getName())
            && mOldList.get(oldItemPosition).size() == mNewList.get(newItemPosition).size();
    }

}
