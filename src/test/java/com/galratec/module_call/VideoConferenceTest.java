package com.galratec.module_call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.fendarel.module.proxys.modulecall.CallProxy;
import com.galratec.module_call.logic.BusinessCallLogic;
import com.galratec.module_call.ui.activity.MultiVideoActivity;
import com.galratec.module_call.ui.activity.VideoMeetingActivity;
import com.ixvono.business.aidl.SendServiceMsg;
import com.ixvono.business.service.RcsService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class VideoConferenceTest {

    /** The call module as the program loads it (by name, through CallProxy), not a fallback left by another test. */
    @Before
    public void loadCallModule() {
        com.fendarel.module.proxys.modulecall.CallProxy.g.setModule(null);
    }

    /**
     * A multi-party video call started from the call records (action 239): one tile per member plus the own camera;
     * back ends it and keeps its record.
     */
    @Test
    public void multiVideoCallShowsATilePerMember() {
        RcsService service = Robolectric.buildService(RcsService.class).create().get();
        SendServiceMsg msg = new SendServiceMsg();
        msg.action = 239;
        msg.bundle = new Bundle();
        ArrayList<String> numbers = new ArrayList<>();
        numbers.add("13900000011");
        numbers.add("13900000012");
        msg.bundle.putStringArrayList("PARTICIPANT_NUMBERS", numbers);
        msg.bundle.putString("PHONE_NUMBER", "13800000000");
        BusinessCallLogic.getInstence().onReceiveAction(msg);

        Intent screen = shadowOf(service).getNextStartedActivity();
        assertEquals(MultiVideoActivity.class.getName(), screen.getComponent().getClassName());
        MultiVideoActivity activity = Robolectric.buildActivity(MultiVideoActivity.class, screen).setup().get();
        assertEquals(3, activity.getEntries().size());
        assertTrue(activity.getEntries().get(0).ismIsLocal());
        assertEquals("13900000012", activity.getEntries().get(2).getmNumber());
        assertTrue(com.galratec.module_message.ShownText.hasText(activity.getWindow().getDecorView(), "多方视频"));
        activity.onBackPressed(); // back ends the call as hang-up does, keeping its record
        assertEquals(1, com.galratec.module_call.dao.VoiceCallLogDao.getInstance(activity)
                .getAllVoiceLogByNum("13900000011,13900000012").size());
    }

    /** Joining a video meeting with its code: the meeting screen opens and asks the engine to join the conference. */
    @Test
    public void videoMeetingJoinsByCode() {
        Application app = RuntimeEnvironment.getApplication();
        CallProxy.g.getUiInterface().goToVideoMeetingActivity(app, "886644");
        Intent screen = shadowOf(app).getNextStartedActivity();
        assertEquals(VideoMeetingActivity.class.getName(), screen.getComponent().getClassName());
        VideoMeetingActivity meeting = Robolectric.buildActivity(VideoMeetingActivity.class, screen).setup().get();
        assertEquals("886644", meeting.getMeetingCode());
        assertNotEquals(Integer.MIN_VALUE, meeting.getJoinResult());
    }
}
