/*
 * Tells DiffUtil how two participant lists differ, so RecyclerView rows can be updated one by one
 * instead of all at once. Rows are matched by contact number and count as unchanged when their
 * status codes are equal; no other field is compared.
 */
package com.galratec.module_call.ui.multipartycall;

import androidx.recyclerview.widget.DiffUtil;

import com.galratec.module_call.model.MultipartyCallModel;

import java.util.List;

public class MultipartyDiffCallback extends DiffUtil.Callback {
    /**
     * Both lists are stored as given, without copying.
     */
    private final List<MultipartyCallModel> mOldList;
    private final List<MultipartyCallModel> mNewList;

    public MultipartyDiffCallback(List<MultipartyCallModel> oldList, List<MultipartyCallModel> newList) {
        this.mOldList = oldList;
        this.mNewList = newList;
    }

    //返回老数据集合的大小
    @Override
    public int getOldListSize() {
        return mOldList.size();
    }

    //返回新数据集合的大小
    @Override
    public int getNewListSize() {
        return mNewList.size();
    }

    //旧数据中的item和新数据的item是否是同一个item
    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        MultipartyCallModel oldModel = mOldList.get(oldItemPosition);
        MultipartyCallModel newModel = mNewList.get(newItemPosition);
        // The contact number is the identity, compared with equals on the old model's number; the
        // same number at a different position counts as the same row moved.
        return oldModel.getContactNumber().equals(newModel.getContactNumber());
    }

    //旧数据的item内容和新数据的item内容是否相同
    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        MultipartyCallModel oldModel = mOldList.get(oldItemPosition);
        MultipartyCallModel newModel = mNewList.get(newItemPosition);
        // Only the status code is compared, so a change to other fields alone is not reported as a
        // content change.
        return oldModel.getStatusCode() == newModel.getStatusCode();
    }
}
