/*
 * Round-trips one draw action between two JCDoodle instances. The sender's callback captures what
 * generateDoodleAction emits, and stringFromDoodleAction turns it into text. A second instance
 * bound to a DoodleLayout parses that text back, and the board's stroke count is checked after the
 * main looper has run its queued work.
 */
package com.galratec.module_call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.galratec.module_call.ui.doodle.JCDoodle;
import com.galratec.module_call.ui.doodle.JCDoodleAction;
import com.galratec.module_call.ui.doodle.doodle.DoodleLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DoodleTest {

    /**
     * The shared whiteboard: a stroke drawn on one side becomes the text sent with the call's SIP INFO, and the
     * other side's whiteboard draws the same stroke from that text; an invalid text gives the invalid action.
     */
    @Test
    public void aStrokeSentAsTextIsDrawnOnThePeersBoard() {
        List<JCDoodleAction> sent = new ArrayList<>();
        // The sender's callback only collects actions, so the list holds exactly what
        // generateDoodleAction passed on; a size of 1 means one stroke gave one emitted action.
        JCDoodle mine = JCDoodle.create(sent::add);
        // Each point is three strings; the later check at get(1).get(1) expects the second string
        // of the second point, "30.0", to come through the text form unchanged.
        JCDoodleAction stroke = new JCDoodleAction.Builder(JCDoodleAction.TYPE_DRAW)
                .userId("sip:+8613800138000@example").pageId(0).paintColor(0xFFFF0000).paintStrokeWidth(8f)
                .addActionPoint("0", "10.0", "20.0").addActionPoint("16", "30.0", "40.0").build();
        mine.generateDoodleAction(stroke);
        assertEquals(1, sent.size());
        String wire = mine.stringFromDoodleAction(sent.get(0));

        // The receiving side never sends, so its callback does nothing; the bound board is the
        // only place its effect shows.
        JCDoodle peer = JCDoodle.create(a -> { });
        DoodleLayout board = new DoodleLayout(RuntimeEnvironment.getApplication());
        peer.bindDoodleInteractor(board);
        JCDoodleAction received = peer.doodleActionFromString(wire);
        // Run whatever is queued on the main looper so the board's stroke count is read after it.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(JCDoodleAction.TYPE_DRAW, received.getActionType());
        assertEquals(2, received.getIntervalPointList().size());
        assertEquals("30.0", received.getIntervalPointList().get(1).get(1));
        assertEquals(0xFFFF0000, received.getPaintColor());
        assertEquals(1, board.getStrokeCount());

        // Text that does not parse still returns an action, never null, typed TYPE_INVALID; each
        // call parses afresh, so the two asserts make two calls.
        assertNotNull(peer.doodleActionFromString("not a doodle"));
        assertEquals(JCDoodleAction.TYPE_INVALID, peer.doodleActionFromString("not a doodle").getActionType());
    }
}
