/*
 * Built like the other chat fragments: the arguments bundle is passed through as is, and
 * MessageEditorFragment does all the chat work.
 */
package com.galratec.module_message.ui.fragment;

import android.os.Bundle;
import android.view.View;

import com.galratec.module_message.ui.activity.PcMessageSettingActivity;

/**
 * The "my PC" chat (address "@pc", box type 256): the one-to-one editor, whose title/head opens
 * the PC chat settings instead of a contact page.
 */
public class PcMessageFragment extends MessageEditorFragment {

    public static PcMessageFragment newInstance(Bundle bundle) {
        PcMessageFragment fragment = new PcMessageFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void goToDetailPage(View view) {
        // mAddress is the chat address held by MessageEditorFragment, so the settings open for
        // this PC chat.
        PcMessageSettingActivity.start(getActivity(), mAddress);
    }
}
