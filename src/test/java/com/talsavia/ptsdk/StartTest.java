/*
 * Starts the game with a config file and one Xbox pad, then checks the launch results. These are
 * the menu title from g.b, the pad count, a cursor window, a running MouseThread, the player
 * switches and a tip toast. It then pauses and checks that the cursor and thread both stop. A last
 * launch with gamepad:1 checks that neither the cursor nor the thread starts.
 */
package com.talsavia.ptsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.talsavia.ptsdk.core.MouseThread;
import com.talsavia.ptsdk.cursor.InputDeviceManager;
import com.talsavia.ptsdk.example.Pad;
import com.talsavia.ptsdk.ui.GameMenuView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Drains pending work first, then treats an ImageView in a TYPE_TOAST window as the cursor
     * overlay.
     */
    private static boolean cursorShown() {
        Device.idle();
        for (View view : Device.windows()) {
            if (view instanceof ImageView && ((WindowManager.LayoutParams) view.getLayoutParams()).type
                    == WindowManager.LayoutParams.TYPE_TOAST) {
                return true;
            }
        }
        return false;
    }

    /**
     * Scans every live JVM thread, because the MouseThread is reached through no reference the
     * test holds.
     */
    private static boolean mouseThreadAlive() {
        return Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t instanceof MouseThread && t.isAlive());
    }

    @Test
    public void launchAppliesConfigFindsPadShowsCursorAndTipAndPauseStopsCursor() throws Exception {
        Device.clearData();
        // With gamepad:0 and touch:0 the launch is expected to bring up the cursor and its thread.
        Device.writeData("g.b", "title:Star Racer\ngamepad:0\ntouch:0\n".getBytes());
        Pad.xbox().attach();
        ActivityController<Game> game = Robolectric.buildActivity(Game.class).setup();

        assertEquals("Star Racer", GameMenuView.menuTitle);
        assertEquals(1, InputDeviceManager.getInstance().getDeviceCount());
        assertTrue(cursorShown());
        assertTrue(mouseThreadAlive());
        assertTrue(GameMenuView.p1On);
        assertFalse(GameMenuView.p2On);
        String tip = ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
        // The first toast must begin with one of the two expected tip openings, and the full text
        // is shown on failure.
        assertTrue(tip, tip.startsWith("按下") || tip.startsWith("长按"));

        game.pause();
        // The thread ends asynchronously after pause, so the test waits for it before asserting.
        Device.await(() -> !mouseThreadAlive());
        assertFalse(mouseThreadAlive());
        assertFalse(cursorShown());

        // Changing only the gamepad switch to 1 is expected to keep both the cursor and the thread
        // from starting.
        Device.writeData("g.b", "title:Star Racer\ngamepad:1\n".getBytes());
        Robolectric.buildActivity(Game.class).setup();
        assertFalse(cursorShown());
        assertFalse(mouseThreadAlive());
    }
}
