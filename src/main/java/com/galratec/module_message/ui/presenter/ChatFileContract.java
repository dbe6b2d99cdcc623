/*
 * The presenter loads the chat's file messages and hands the whole grouped list to
 * updateRecyclerView. collect reports its outcome directly through its return value.
 */
package com.galratec.module_message.ui.presenter;

import com.cmcc.cmrcs.android.ui.adapter.headerrecyclerview.PinnedHeaderEntity;
import com.ixvono.business.model.Message;

import java.util.List;

/**
 * A chat's files grouped by date (date rows pinned over their files).
 */
public interface ChatFileContract {

    interface IPresenter {
        void start();

        /** Loads (again) the chat's file messages. */
        void getData();

        /** Adds a file message to the favourites; true when stored. */
        boolean collect(Message message);
    }

    interface IView {
        /**
         * Receives the full list each time, not just changes.
         */
        void updateRecyclerView(List<PinnedHeaderEntity<Message>> files);
    }
}
