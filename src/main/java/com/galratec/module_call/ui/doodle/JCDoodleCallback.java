package com.galratec.module_call.ui.doodle;

/** Receives the doodle actions drawn on this side. */
public interface JCDoodleCallback {
    void onDoodleActionGenerated(JCDoodleAction doodleAction);
}
