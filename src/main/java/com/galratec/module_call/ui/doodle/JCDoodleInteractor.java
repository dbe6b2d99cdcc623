package com.galratec.module_call.ui.doodle;

/** Shows the doodle actions received from the peer. */
public interface JCDoodleInteractor {
    void onDoodleReceived(JCDoodleAction doodleAction);
}
