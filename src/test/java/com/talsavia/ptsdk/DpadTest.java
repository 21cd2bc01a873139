/*
 * Checks that hat, left stick and trigger axes become key events, fed straight to Grape2Manager
 * with a fresh pad and Game per test, while the k.b written once per class maps each key code to
 * itself or to another key.
 */
package com.talsavia.ptsdk;

import static org.junit.Assert.assertEquals;

import com.talsavia.ptsdk.core.Grape2Manager;
import com.talsavia.ptsdk.example.Pad;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class DpadTest {
    private Pad pad;
    private ActivityController<Game> controller;

    @BeforeClass
    public static void layout() throws Exception {
        Device.clearData();
        Device.writeData("g.b", "gamepad:1\n".getBytes());
        // Each entry is a key code, type 2 (key) and a target: the D-pad codes 19 to 22 map to
        // themselves, and 243 and 244 map to BUTTON_L2 (104) and BUTTON_R2 (105).
        Device.writeData("k.b", Device.table(
                new int[] { 19, 2, 19 }, new int[] { 20, 2, 20 }, new int[] { 21, 2, 21 }, new int[] { 22, 2, 22 },
                new int[] { 243, 2, 104 }, new int[] { 244, 2, 105 }));
    }

    @Before
    public void start() throws Exception {
        pad = Pad.xbox().attach();
        controller = Robolectric.buildActivity(Game.class).setup();
    }

    @After
    public void pause() {
        controller.pause();
    }

    private void move(int abs, float value) {
        Grape2Manager.getInstance().handleMotionEvent(pad.axis(abs, value));
    }

    @Test
    public void hatGivesDpadKeys() {
        // ABS_HAT0X at -1 gives DPAD_LEFT (21), and 0 releases it; ABS_HAT0Y at 1, then -1, gives
        // DOWN (20), then UP (19), releasing each before the next is pressed.
        move(0x10, -1f);
        move(0x10, 0f);
        move(0x11, 1f);
        move(0x11, -1f);
        move(0x11, 0f);
        assertEquals(Arrays.asList("down 21", "up 21", "down 20", "up 20", "down 19", "up 19"),
                controller.get().keys);
    }

    @Test
    public void leftStickGivesDpadKeysPastHalfAndReleasesNearCentre() {
        // At 0.45 nothing is pressed, 0.6 presses DPAD_RIGHT (22), at 0.4 it stays held, and only
        // 0.1 near the centre releases it.
        move(0x00, 0.45f);
        move(0x00, 0.6f);
        move(0x00, 0.4f);
        move(0x00, 0.1f);
        assertEquals(Arrays.asList("down 22", "up 22"), controller.get().keys);
    }

    @Test
    public void triggersAreKeysThroughTheirMapping() {
        // ABS_Z and ABS_RZ pass through several values yet each gives a single down and up, with
        // the release coming only near rest.
        move(0x02, 0.5f);
        move(0x02, 0.7f);
        move(0x02, 0.3f);
        move(0x02, 0.05f);
        move(0x05, 1f);
        move(0x05, 0f);
        assertEquals(Arrays.asList("down 104", "up 104", "down 105", "up 105"), controller.get().keys);
    }
}
