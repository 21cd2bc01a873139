/*
 * Drives the SDK's right-stick cursor on a 960x540 screen by handing pad events straight to
 * Grape2Manager, and reads the cursor back as the TYPE_TOAST window. k.b gives the right stick an
 * original mapping: while the cursor is on, the stick moves it and the right shoulder taps at its
 * spot, and once the stick click turns the cursor off, the stick's axis reaches the game
 * unchanged.
 */
package com.talsavia.ptsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.talsavia.ptsdk.core.Grape2Manager;
import com.talsavia.ptsdk.example.Pad;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** One test: the cursor's window outlives a test, so it gets a JVM of its own. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class CursorTest {

    /**
     * Null once the cursor hides, which is how the asserts below tell hidden from shown.
     */
    private static WindowManager.LayoutParams cursor() {
        for (View view : Device.windows()) {
            WindowManager.LayoutParams params = (WindowManager.LayoutParams) view.getLayoutParams();
            if (params.type == WindowManager.LayoutParams.TYPE_TOAST) {
                return params;
            }
        }
        return null;
    }

    private static void press(Pad pad, int scanCode) {
        Grape2Manager.getInstance().handleKeyEvent(pad.button(scanCode, KeyEvent.ACTION_DOWN));
        Grape2Manager.getInstance().handleKeyEvent(pad.button(scanCode, KeyEvent.ACTION_UP));
    }

    @Test
    public void rightStickMovesCursorThatHidesClicksAndTogglesWithItsMapping() throws Exception {
        Device.clearData();
        Device.writeData("k.b", Device.table(new int[] { 242, 21 })); // right stick: original, with the cursor off
        Pad pad = Pad.xbox().attach();
        Game game = Robolectric.buildActivity(Game.class).setup().get();
        Grape2Manager sdk = Grape2Manager.getInstance();
        // The cursor starts at the centre of the 960 px width.
        assertEquals(480, cursor().x);

        // ABS_RX fully right; the cursor moves on another thread, so the test waits for it before
        // asserting.
        sdk.handleMotionEvent(pad.axis(0x03, 1.0f));
        Device.await(() -> cursor().x == 930);
        assertEquals(930, cursor().x);        // stops 30 px short of the right edge
        assertEquals(270, cursor().y);
        sdk.handleMotionEvent(pad.axis(0x03, 0.1f)); // inside the dead zone: stays
        Thread.sleep(200);
        Device.idle();
        assertEquals(930, cursor().x);
        sdk.handleMotionEvent(pad.axis(0x03, 0f));
        Device.await(() -> cursor() == null);  // hidden after idling
        assertNull(cursor());

        // ABS_RY halfway up moves the cursor upward from 270; only a y below 200 is required.
        sdk.handleMotionEvent(pad.axis(0x04, -0.5f));
        Device.await(() -> cursor() != null && cursor().y < 200);
        sdk.handleMotionEvent(pad.axis(0x04, 0f));
        Thread.sleep(100);
        Device.idle();
        WindowManager.LayoutParams at = cursor();
        game.touches.clear();
        press(pad, 311);
        // BTN_TR gives a down (action 0) then an up (action 1) at the cursor's position rather
        // than a key.
        assertEquals(Arrays.asList("0: 930," + at.y, "1: 930," + at.y), game.takeTouches());

        // BTN_THUMBR, the stick click, turns the cursor off: its window goes and the latest toast
        // must be this text.
        press(pad, 318);
        Device.idle();
        assertNull(cursor());
        assertEquals("*** 鼠标已禁用 ***", ShadowToast.getTextOfLatestToast());
        sdk.handleMotionEvent(pad.axis(0x03, 0.8f));
        // With the cursor off, ABS_RX reaches the game as an AXIS_Z generic motion event with its
        // value kept.
        assertEquals(0.8f, game.motions.get(0).getAxisValue(MotionEvent.AXIS_Z), 0.001f);

        press(pad, 318);
        Device.idle();
        assertNotNull(cursor());
        assertEquals("*** 鼠标已启用 ***", ShadowToast.getTextOfLatestToast());
        // Back on, the stick feeds the cursor again, so the game's motion list stays at one event
        // and no key ever arrives.
        sdk.handleMotionEvent(pad.axis(0x03, 0f));
        assertEquals(1, game.motions.size());
        assertTrue(game.keys.isEmpty());
    }
}
