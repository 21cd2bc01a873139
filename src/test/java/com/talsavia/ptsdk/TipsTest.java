/*
 * Tests the on-screen button tips, which are counted as TYPE_PHONE windows. Each test seeds g.b
 * and a two-row t.b, sets the two saved tip switches in shared preferences and then starts the
 * game. The tests cover tips shown at start and the asset fallback when t.b is missing. They also
 * cover the left-stick button as a toggle or a hold, and tips leaving while the menu is up. After
 * each test, handler mode is switched off and the activity paused, because tip windows outlive a
 * test.
 */
package com.talsavia.ptsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.talsavia.ptsdk.core.Grape2Manager;
import com.talsavia.ptsdk.example.HostInput;
import com.talsavia.ptsdk.example.Pad;
import com.talsavia.ptsdk.menu.GrapeMenuController;

import java.io.File;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = HostInput.class)
public class TipsTest {
    /**
     * Set by start() and used by the button helper and by stop().
     */
    private Pad pad;
    private ActivityController<Game> controller;

    @Before
    public void layout() throws Exception {
        Device.clearData();
        Device.writeData("g.b", "gamepad:1\n".getBytes());
        // Two table rows, which the tests expect to give two tip windows.
        Device.writeData("t.b", Device.table(new int[] { 96, 100, 100, 50, 50 }, new int[] { 108, 200, 100, 0, 0 }));
    }

    /** Starts the game with the two tip switches as a previous run left them. */
    private void start(boolean tipsOn, boolean quickTips) throws Exception {
        // Saved synchronously with commit, so the values are in place before the activity reads
        // them at setup. handlermodelopen holds the tips switch and tipopen the quick-tips switch.
        RuntimeEnvironment.getApplication().getSharedPreferences("com.talsavia.ptsdk", Context.MODE_PRIVATE).edit()
                .putBoolean("sharefirst", false).putBoolean("handlermodelopen", tipsOn)
                .putBoolean("tipopen", quickTips).commit();
        pad = Pad.xbox().attach();
        controller = Robolectric.buildActivity(Game.class).setup();
    }

    @After
    public void stop() {
        GrapeMenuController.getInstance().setHandlerModeEnabled(false); // tip windows outlive a test
        controller.pause();
    }

    /**
     * Counts TYPE_PHONE windows after idling, since tip windows are added through posted work.
     */
    private static int tips() {
        Device.idle();
        int count = 0;
        for (View view : Device.windows()) {
            if (((WindowManager.LayoutParams) view.getLayoutParams()).type == WindowManager.LayoutParams.TYPE_PHONE) {
                count++;
            }
        }
        return count;
    }

    /**
     * Scan code 317 is the left-stick button on the Xbox pad.
     */
    private void leftStickButton(int action) {
        Grape2Manager.getInstance().handleKeyEvent(pad.button(317, action));
    }

    @Test
    public void shownAtStartFromTheDataDirElseFromTheAssets() throws Exception {
        start(true, false);
        assertEquals(2, tips());
        GrapeMenuController.getInstance().setHandlerModeEnabled(false);
        // With the data-folder t.b gone, re-enabling handler mode falls back to the asset copy.
        new File(Device.DATA + "t.b").delete();
        GrapeMenuController.getInstance().setHandlerModeEnabled(true);
        assertEquals(0, tips());                     // the asset t.b holds no tips
    }

    @Test
    public void leftStickButtonTogglesTips() throws Exception {
        start(false, false);
        assertEquals(0, tips());
        leftStickButton(KeyEvent.ACTION_DOWN);
        leftStickButton(KeyEvent.ACTION_UP);
        assertEquals(2, tips());
        // A full press and release turns handler mode on, and a second full press turns it off
        // again.
        assertTrue(GrapeMenuController.getInstance().isHandlerModeOpen());
        leftStickButton(KeyEvent.ACTION_DOWN);
        leftStickButton(KeyEvent.ACTION_UP);
        assertEquals(0, tips());
    }

    @Test
    public void quickTipsShowOnlyWhileHeld() throws Exception {
        start(false, true);
        // With quick tips on, the tips appear on key down and vanish on key up, and handler mode
        // stays closed.
        leftStickButton(KeyEvent.ACTION_DOWN);
        assertEquals(2, tips());
        leftStickButton(KeyEvent.ACTION_UP);
        assertEquals(0, tips());
        assertFalse(GrapeMenuController.getInstance().isHandlerModeOpen());
    }

    @Test
    public void tipsLeaveForTheMenuAndComeBackAfter() throws Exception {
        start(true, false);
        // Delivered through the host input path rather than to the SDK directly. After 900 ms of
        // main-looper time, the tips are expected to be gone.
        HostInput.deliver(pad.button(315, KeyEvent.ACTION_DOWN));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        Device.idle();
        assertEquals(0, tips());
        // This second button brings the tips back, and the test expects both to return.
        HostInput.deliver(pad.button(314, KeyEvent.ACTION_DOWN));
        Device.idle();
        assertEquals(2, tips());
    }
}
