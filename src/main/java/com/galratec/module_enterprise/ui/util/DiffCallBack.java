/*
 * Adapts lists of self-comparing items to DiffUtil. It also adds compare, a quick check of whether
 * two lists match position by position. Each item type implements DiffContent to compare itself
 * with an older item of the same type.
 */
package com.galratec.module_enterprise.ui.util;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;
import androidx.recyclerview.widget.DiffUtil;

import java.util.List;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class DiffCallBack<T extends DiffCallBack.DiffContent<T>> extends DiffUtil.Callback {

    private List<T> mOldData;
    private List<T> mNewData;

    public DiffCallBack(List<T> oldData, List<T> newData) {
        mOldData = oldData;
        mNewData = newData;
    }

    @Override
    public int getOldListSize() {
        // A null list counts as empty, and getNewListSize does the same.
        return mOldData == null ? 0 : mOldData.size();
    }

    @Override
    public int getNewListSize() {
        return mNewData == null ? 0 : mNewData.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        boolean result = false;
        try {
            // Asks the new item about the old one. Any exception, such as an index out of range,
            // gives false, and areContentsTheSame does the same.
            result = mNewData.get(newItemPosition).areItemsTheSame(mOldData.get(oldItemPosition));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        boolean result = false;
        try {
            result = mNewData.get(newItemPosition).areContentsTheSame(mOldData.get(oldItemPosition));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public interface DiffContent<T> {
        boolean areItemsTheSame(T old);

        boolean areContentsTheSame(T old);
    }

    /**
     * Lists match when their sizes are equal and every pair at the same index is the same item or
     * has the same content. The check stops at the first pair that fails both tests. For example,
     * with sizes 3 and 3 and a failure at index 1, counter is 1, which is not 3, so the result is
     * false. Two empty lists give 0 == 0, which is true.
     */
    public static boolean compare(@NonNull DiffCallBack callback) {
        int newListSize = callback.getNewListSize();
        int oldListSize = callback.getOldListSize();

        int counter = 0;
        if (newListSize == oldListSize) {
            for (int i = 0; i < newListSize; i++) {
                if (callback.areItemsTheSame(i, i)) {
                    counter++;
                    continue;
                }

                if (callback.areContentsTheSame(i, i)) {
                    counter++;
                    continue;
                }
                break;
            }

            if (counter == newListSize) {
                return true;
            }
        }
        return false;
    }
}
