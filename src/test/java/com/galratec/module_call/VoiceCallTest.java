/*
 * Exercises the voice call screen. One test sends a SendServiceMsg with action 217 through
 * BusinessCallLogic and checks that the service starts SmartMergeCallTranslucentActivity for the
 * number. It then declines the call and waits for the outgoing record in VoiceCallLogDao. The
 * other two tests open the screen directly with number and video extras, then check the
 * AudioManager speakerphone state and the mute flag as buttons are clicked. Every test ends its
 * call with the presenter's declineCall.
 */
package com.galratec.module_call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.galratec.module_call.dao.VoiceCallLogDao;
import com.galratec.module_call.logic.BusinessCallLogic;
import com.galratec.module_call.ui.activity.SmartMergeCallActivity;
import com.galratec.module_call.ui.activity.SmartMergeCallTranslucentActivity;
import com.ixvono.business.aidl.SendServiceMsg;
import com.ixvono.business.model.VoiceCallLog;
import com.ixvono.business.service.RcsService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VoiceCallTest {

    /** The call module as the program loads it (by name, through CallProxy), not a fallback left by another test. */
    @Before
    public void loadCallModule() {
        com.fendarel.module.proxys.modulecall.CallProxy.g.setModule(null);
    }

    private static void await(java.util.concurrent.Callable<Boolean> done) throws Exception {
        // Polls for up to 10 seconds. Each round advances the main looper's clock by 100 ms so
        // delayed tasks fire, then sleeps briefly for work on other threads.
        long end = System.currentTimeMillis() + 10000;
        while (!done.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // the call screen's timers run on the main looper's clock
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }

    /**
     * Dialing a voice call from the dial pad (action 217 to the service): the voice call screen opens for the
     * number; hanging up ends it and the outgoing call is kept in the call records.
     */
    @Test
    public void dialedVoiceCallOpensTheCallScreenAndHangUpKeepsTheRecord() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        RcsService service = Robolectric.buildService(RcsService.class).create().get();
        SendServiceMsg msg = new SendServiceMsg();
        msg.action = 217;
        msg.bundle = new Bundle();
        msg.bundle.putString("PHONE_NUMBER", "13912340000");
        msg.bundle.putBoolean("IS_VIDEO_CALL", false);
        BusinessCallLogic.getInstence().onReceiveAction(msg);

        Intent screen = shadowOf(service).getNextStartedActivity();
        assertEquals(SmartMergeCallTranslucentActivity.class.getName(), screen.getComponent().getClassName());
        assertEquals("13912340000", screen.getStringExtra("number"));

        // The translucent activity is held through its SmartMergeCallActivity type, which gives
        // access to the hint text, presenter and mute state.
        SmartMergeCallActivity call = Robolectric.buildActivity(SmartMergeCallTranslucentActivity.class, screen).setup().get();
        assertEquals(app.getString(R.string.calling_begin), call.getHintText());

        call.getPresenter().declineCall();
        // Finishing is awaited first and the record is polled for afterwards, because the log
        // entry appears only some time after the call ends.
        await(call::isFinishing);

        await(() -> !VoiceCallLogDao.getInstance(app).getAllVoiceLogByNum("13912340000").isEmpty());
        List<VoiceCallLog> logs = VoiceCallLogDao.getInstance(app).getAllVoiceLogByNum("13912340000");
        assertEquals(VoiceCallLog.CALL_TYPE_OUTGOING, logs.get(0).getCallType());
        assertEquals(VoiceCallLog.CALL_VOICE_MANNER_CALL, logs.get(0).getCallManner());
        // The date must be positive, so a record saved without a time fails.
        assertTrue(logs.get(0).getDate() > 0);
    }

    /** In-call controls: the speaker button routes the call's audio to the loudspeaker and back; mute toggles. */
    @Test
    public void speakerAndMuteButtonsSwitchTheCallsAudio() {
        Application app = RuntimeEnvironment.getApplication();
        // The service is created before the screen, but the instance is not kept.
        Robolectric.buildService(RcsService.class).create();
        Intent screen = new Intent(app, SmartMergeCallTranslucentActivity.class)
                .putExtra("number", "13912340001").putExtra("video", false);
        SmartMergeCallActivity call = Robolectric.buildActivity(SmartMergeCallTranslucentActivity.class, screen).setup().get();
        android.media.AudioManager audio = (android.media.AudioManager) call.getSystemService(android.content.Context.AUDIO_SERVICE);
        android.view.View root = call.getWindow().getDecorView();

        findButton(root, "免提").performClick();
        assertTrue(audio.isSpeakerphoneOn());
        // The speaker button's label changes to 免提(开) once it is on, so the button is found again
        // by its new label. If the label stayed the same, findButton would return null and the
        // click would throw.
        findButton(root, "免提(开)").performClick();
        assertTrue(!audio.isSpeakerphoneOn());

        findButton(root, "静音").performClick();
        // Only turning mute on is checked; the call is then declined to end it.
        assertTrue(call.isMuted());
        call.getPresenter().declineCall();
    }

    /** A voice call starts on the earpiece: the loudspeaker stays off until the speaker button turns it on. */
    @Test
    public void voiceCallStartsOnTheEarpiece() {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildService(RcsService.class).create();
        Intent screen = new Intent(app, SmartMergeCallTranslucentActivity.class)
                .putExtra("number", "13912340002").putExtra("video", false);
        SmartMergeCallActivity call = Robolectric.buildActivity(SmartMergeCallTranslucentActivity.class, screen).setup().get();
        android.media.AudioManager audio = (android.media.AudioManager) call.getSystemService(android.content.Context.AUDIO_SERVICE);

        // Checked right after setup with no click, so this is the state the screen opens in.
        assertTrue(!audio.isSpeakerphoneOn());
        call.getPresenter().declineCall();
    }

    /**
     * Depth-first search for the first Button whose text equals the label exactly, so 免提 does not
     * match 免提(开); returns null when nothing matches.
     */
    private static android.widget.Button findButton(android.view.View v, String text) {
        if (v instanceof android.widget.Button && text.contentEquals(((android.widget.Button) v).getText())) {
            return (android.widget.Button) v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                android.widget.Button b = findButton(((android.view.ViewGroup) v).getChildAt(i), text);
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }
}
