package com.galratec.module_call.ui.activity;

/**
 * The voice-call screen: the one-to-one call screen over a translucent window (same extras and states as
 * SmartMergeCallActivity, which VoiceCallPresenter expects it to be).
 */
public class SmartMergeCallTranslucentActivity extends SmartMergeCallActivity {
}
