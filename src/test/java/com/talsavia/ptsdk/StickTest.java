package com.talsavia.ptsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.talsavia.ptsdk.core.Grape2Manager;
import com.talsavia.ptsdk.example.Pad;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** One test: the right stick is a touch stick only with the cursor off, whose window outlives a test. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class StickTest {

    @Test
    public void sticksAreTouchSticksWithOnePointerEach() throws Exception {
        Device.clearData();
        Device.writeData("k.b", Device.table(
                new int[] { 241, 4, 400, 800, 10, 0 },
                new int[] { 242, 4, 1500, 800, 10, 0 }));
        Pad pad = Pad.xbox().attach();
        Game game = Robolectric.buildActivity(Game.class).setup().get();
        Grape2Manager sdk = Grape2Manager.getInstance();
        sdk.handleKeyEvent(pad.button(318, KeyEvent.ACTION_DOWN)); // cursor off: the right stick is k.b's

        sdk.handleMotionEvent(pad.axis(0x00, 0.15f));               // inside the dead zone
        assertTrue(game.takeTouches().isEmpty());
        sdk.handleMotionEvent(pad.axis(0x00, 0.5f));
        assertEquals(Arrays.asList("0: 200,400"), game.takeTouches());      // down at the centre
        sdk.handleMotionEvent(pad.axis(0x00, 1.0f));
        assertEquals(Arrays.asList("2: 210,400"), game.takeTouches());

        sdk.handleMotionEvent(pad.axis(0x03, -0.5f));               // second pointer goes down
        // 261 is ACTION_POINTER_DOWN (5) plus pointer index 1 shifted left by 8 (256). Pointers
        // are listed in index order, left stick first.
        assertEquals(Arrays.asList("2: 211,401", "261: 210,400 750,400"), game.takeTouches());
        sdk.handleMotionEvent(pad.axis(0x03, -1.0f));
        assertEquals(Arrays.asList("2: 210,400 740,400"), game.takeTouches());
        sdk.handleMotionEvent(pad.axis(0x03, 0f));                  // and up again
        // 262 is ACTION_POINTER_UP (6 + 256). It still carries both pointers, and the left one
        // then moves alone.
        assertEquals(Arrays.asList("262: 210,400 750,400", "2: 211,401"), game.takeTouches());

        sdk.handleMotionEvent(pad.axis(0x00, 0f));
        // Action 1 is ACTION_UP, because the left stick's pointer is now the last one down.
        assertEquals(Arrays.asList("1: 200,400"), game.takeTouches());
        sdk.handleMotionEvent(pad.axis(0x03, 0.5f));                // the left one's slot is free again
        // With no pointer left, the right stick starts a new gesture as plain ACTION_DOWN (0), not
        // 261.
        assertEquals(Arrays.asList("0: 750,400"), game.takeTouches());
    }
}
