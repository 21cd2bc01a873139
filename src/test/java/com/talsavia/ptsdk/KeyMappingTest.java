/*
 * Checks each mapping type in k.b on a 960x540 screen. Most presses go straight to Grape2Manager,
 * while Back and Start travel through HostInput to the focused window, so that Start's press
 * timing and the SDK's injected events run through window dispatch. Events that Instrumentation
 * injects pile up in HostInput.injected, a static list, so each test starts by clearing it.
 */
package com.talsavia.ptsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;

import com.talsavia.ptsdk.core.Grape2Manager;
import com.talsavia.ptsdk.example.HostInput;
import com.talsavia.ptsdk.example.Pad;
import com.talsavia.ptsdk.menu.GrapeMenuController;
import com.talsavia.ptsdk.ui.GameMenuView;

import java.time.Duration;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = HostInput.class, qualifiers = "w960dp-h540dp-land-mdpi")
public class KeyMappingTest {
    private Pad pad;
    private ActivityController<Game> controller;
    private Game game;

    @BeforeClass
    public static void layout() throws Exception {
        Device.clearData();
        Device.writeData("g.b", "gamepad:1\n".getBytes()); // no cursor: its window would outlive each test
        Device.writeData("k.b", Device.table(
                new int[] { 96, 2, 66 },                       // A: key ENTER
                new int[] { 97, 3, 960, 540 },                 // B: touch at the centre
                new int[] { 99, 5, 100, 100, 500, 100, 100, 0 }, // X: swipe right, fastest
                new int[] { 100, 21 }));                       // Y: original
    }

    @Before
    public void start() throws Exception {
        pad = Pad.xbox().attach();
        controller = Robolectric.buildActivity(Game.class).setup();
        game = controller.get();
        HostInput.injected.clear();
    }

    @After
    public void pause() {
        controller.pause();
    }

    private void press(int scanCode) {
        Grape2Manager.getInstance().handleKeyEvent(pad.button(scanCode, KeyEvent.ACTION_DOWN));
        Grape2Manager.getInstance().handleKeyEvent(pad.button(scanCode, KeyEvent.ACTION_UP));
    }

    @Test
    public void keysMapToKeysTouchesSwipesAndThemselves() {
        press(304);
        assertEquals(Arrays.asList("down 66", "up 66"), game.keys);
        press(305);
        // B's touch at 960,540 lands at 480,270: table coordinates come out halved on this screen,
        // and a tap is a down (0), then an up (1).
        assertEquals(Arrays.asList("0: 480,270", "1: 480,270"), game.takeTouches());
        press(307);
        // X's swipe from 100,100 to 500,100, halved, runs from 50,50 to 250,50 with a move (2)
        // every 40 px in between.
        assertEquals(Arrays.asList("0: 50,50", "2: 90,50", "2: 130,50", "2: 170,50", "2: 210,50", "1: 250,50"),
                game.takeTouches());
        // takeTouches cleared only the touches, so A's key events are still in the list.
        game.keys.clear();
        press(308);
        assertEquals(Arrays.asList("down 100", "up 100"), game.keys);
    }

    @Test
    public void backReachesTheGameFromTheActivity() {
        // BTN_SELECT goes through window dispatch to the activity, not a direct SDK call, and
        // arrives as BACK (4).
        HostInput.deliver(pad.button(314, KeyEvent.ACTION_DOWN));
        HostInput.deliver(pad.button(314, KeyEvent.ACTION_UP));
        Device.idle();
        assertEquals(Arrays.asList("down 4", "up 4"), game.keys);
    }

    @Test
    public void unmappedKeyGivesNothing() {
        // BTN_TL has no k.b entry, so neither a key nor a touch reaches the game.
        press(310);
        assertTrue(game.keys.isEmpty());
        assertTrue(game.touches.isEmpty());
    }

    @Test
    public void shortStartPressInjectsDpadCenter() throws Exception {
        HostInput.deliver(pad.button(315, KeyEvent.ACTION_DOWN));
        // Released after 200 ms, well short of the 900 ms that the menu tests hold, so Start
        // counts as a short press.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        HostInput.deliver(pad.button(315, KeyEvent.ACTION_UP));
        // The SDK injects DPAD_CENTER down and up; the shadow records both before posting their
        // delivery.
        Device.await(() -> HostInput.injected.size() == 2);
        assertEquals(KeyEvent.KEYCODE_DPAD_CENTER, ((KeyEvent) HostInput.injected.get(0)).getKeyCode());
        Device.await(() -> game.keys.size() == 2);    // the host posts each delivery after recording it
        assertEquals(Arrays.asList("down 23", "up 23"), game.keys);
        // A further second of looper time confirms that the short press never opens the menu.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertFalse(GrapeMenuController.menuShowing);
    }

    @Test
    public void longStartPressOpensTheMenuAndTheReleaseGivesNothing() throws Exception {
        HostInput.deliver(pad.button(315, KeyEvent.ACTION_DOWN));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        Device.idle();
        assertTrue(HostInput.focusedWindow() instanceof GameMenuView);
        // The menu window now has focus, so the release goes to the activity directly, where it
        // must neither inject anything nor reach Game.
        game.dispatchKeyEvent(pad.button(315, KeyEvent.ACTION_UP));
        Thread.sleep(100);
        Device.idle();
        assertTrue(HostInput.injected.isEmpty());
        assertTrue(game.keys.isEmpty());
    }
}
