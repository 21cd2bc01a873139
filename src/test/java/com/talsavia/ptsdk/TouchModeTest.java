/*
 * Runs the game in touch mode with a key table and checks where each gamepad input ends up. Button
 * presses should go to the host injector as key or touch events, not straight to the activity. The
 * host then delivers the recorded keys to the activity, and a left-stick motion passes through as
 * a joystick event.
 */
package com.talsavia.ptsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.InputDevice;
import android.view.InputEvent;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.talsavia.ptsdk.core.Grape2Manager;
import com.talsavia.ptsdk.example.HostInput;
import com.talsavia.ptsdk.example.Pad;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = HostInput.class, qualifiers = "w960dp-h540dp-land-mdpi")
public class TouchModeTest {

    @Test
    public void touchModeInjectsWhatWouldGoToTheActivity() throws Exception {
        Device.clearData();
        Device.writeData("g.b", "gamepad:1\ntouch:1\n".getBytes());
        // The expected key code 66 and touch x of 480 below come from these rows.
        Device.writeData("k.b", Device.table(new int[] { 96, 2, 66 }, new int[] { 97, 3, 960, 540 }, new int[] { 241, 21 }));
        Pad pad = Pad.xbox().attach();
        Game game = Robolectric.buildActivity(Game.class).setup().get();
        // Drops anything injected during setup, so only this test's presses are counted.
        HostInput.injected.clear();
        for (int scanCode : new int[] { 304, 305 }) {
            Grape2Manager.getInstance().handleKeyEvent(pad.button(scanCode, KeyEvent.ACTION_DOWN));
            Grape2Manager.getInstance().handleKeyEvent(pad.button(scanCode, KeyEvent.ACTION_UP));
        }
        // Checked right after the calls, before the host has delivered anything.
        assertTrue(game.keys.isEmpty());     // nothing went to the activity directly
        assertTrue(game.touches.isEmpty());

        // Injection is asynchronous, so the test waits for all four events: two per button, one
        // down and one up.
        Device.await(() -> HostInput.injected.size() == 4);
        List<String> injected = new ArrayList<>();
        for (InputEvent e : HostInput.injected) {
            injected.add(e instanceof KeyEvent ? "key " + ((KeyEvent) e).getKeyCode()
                    : "touch " + ((MotionEvent) e).getAction() + " " + (int) ((MotionEvent) e).getX());
        }
        // Two button presses give a key 66 down and up, then a touch down (action 0) and up
        // (action 1) at x 480.
        assertEquals(Arrays.asList("key 66", "key 66", "touch 0 480", "touch 1 480"), injected);
        Device.await(() -> game.keys.size() == 2);    // the host posts each delivery after recording it
        assertEquals(Arrays.asList("down 66", "up 66"), game.keys); // the host delivered them

        HostInput.injected.clear();
        Grape2Manager.getInstance().handleMotionEvent(pad.axis(0x00, 0.5f)); // left stick: original
        Device.await(() -> !HostInput.injected.isEmpty());
        // The stick event is injected with the joystick source, not turned into a touch.
        assertEquals(InputDevice.SOURCE_JOYSTICK, HostInput.injected.get(0).getSource());
        Device.await(() -> !game.motions.isEmpty());
        assertEquals(0.5f, game.motions.get(0).getAxisValue(MotionEvent.AXIS_X), 0.001f);
    }
}
