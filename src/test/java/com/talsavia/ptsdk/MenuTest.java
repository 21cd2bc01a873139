/*
 * Drives the pause menu on a 1920x1080 screen with both pads attached, as a player would. A held
 * Start opens it, then hat moves and button presses go through HostInput to whichever window has
 * focus, and a frame is drawn after each step. The data dir names the game, maps the PT pad's
 * BTN_A, and supplies two help pages copied from the default asset. The menu's state is read from
 * static fields of GameMenuView and GrapeMenuController.
 */
package com.talsavia.ptsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;

import com.talsavia.ptsdk.controller.common.GlobalData;
import com.talsavia.ptsdk.example.HostInput;
import com.talsavia.ptsdk.example.Pad;
import com.talsavia.ptsdk.menu.GrapeMenuController;
import com.talsavia.ptsdk.ui.GameMenuView;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = HostInput.class, qualifiers = "w1920dp-h1080dp-land-mdpi")
public class MenuTest {
    private Pad pad;
    private ActivityController<Game> controller;

    @BeforeClass
    public static void layout() throws Exception {
        Device.clearData();
        Device.writeData("g.b", "title:Star Racer\ngamepad:1\n".getBytes());
        Device.writeData("c/Vendor_2dc8_Product_6101_Version_0111.pkl", "key 304 96\n".getBytes());
        Device.writeData("h1.p", Files.readAllBytes(Paths.get("src/main/assets/ptsdk/dft.p")));
        Device.writeData("h2.p", Files.readAllBytes(Paths.get("src/main/assets/ptsdk/dft.p")));
    }

    @Before
    public void start() throws Exception {
        pad = Pad.xbox().attach();
        Pad.pt().attach();
        controller = Robolectric.buildActivity(Game.class).setup();
    }

    @After
    public void pause() {
        controller.pause();
    }

    private void openMenu() {
        HostInput.deliver(pad.button(315, KeyEvent.ACTION_DOWN));
        // 900 ms of looper time with Start held is long enough to open the menu; the release is
        // never sent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        Device.idle();
        HostInput.drawWindows();
    }

    private void press(int scanCode) {
        HostInput.deliver(pad.button(scanCode, KeyEvent.ACTION_DOWN));
        HostInput.deliver(pad.button(scanCode, KeyEvent.ACTION_UP));
        Device.idle();
        HostInput.drawWindows();
    }

    /**
     * Returns the hat to 0 after each move, so every call is exactly one step.
     */
    private void hat(int abs, float value) {
        HostInput.deliver(pad.axis(abs, value));
        HostInput.deliver(pad.axis(abs, 0f));
        Device.idle();
        HostInput.drawWindows();
    }

    private static boolean menuOpen() {
        return HostInput.focusedWindow() instanceof GameMenuView;
    }

    @Test
    public void longStartOpensMenuThatMovesWithinItemsAndReturnsToGame() {
        openMenu();
        assertTrue(menuOpen());
        // One light per attached pad: with two pads, the third light stays off.
        assertTrue(GameMenuView.p1On && GameMenuView.p2On && !GameMenuView.p3On);
        // Five steps down stop at index 3, the last of four items, and five steps up stop at 0.
        for (int i = 0; i < 5; i++) {
            hat(0x11, 1f);
        }
        assertEquals(3, GameMenuView.selectedIndex);
        for (int i = 0; i < 5; i++) {
            hat(0x11, -1f);
        }
        assertEquals(0, GameMenuView.selectedIndex);
        // BTN_A on the top item closes the menu and returns to the game.
        press(304);
        assertFalse(menuOpen());
        assertFalse(GrapeMenuController.menuShowing);
    }

    @Test
    public void exitGameShowsItsToastAndPostsTheExit() {
        openMenu();
        hat(0x11, 1f);
        press(304);
        assertEquals("正在结束游戏...", ShadowToast.getTextOfLatestToast());
        // The exit is posted 1200 ms ahead and is the main looper's next task.
        assertEquals(SystemClock.uptimeMillis() + 1200,
                shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis());
        GlobalData.messageHandler.removeCallbacksAndMessages(null); // never exit the test's JVM
    }

    @Test
    public void helpShowsTheDataDirPagesAndPagesThroughThem() throws Exception {
        openMenu();
        hat(0x11, 1f);
        hat(0x11, 1f);
        press(304);
        // Help opens as page 2, with one bitmap for each h*.p file written above.
        assertEquals(2, GameMenuView.page);
        assertEquals(2, GameMenuView.bitmapCount);
        // Paging right twice stops at the last of the two pages, index 1.
        hat(0x10, 1f);
        hat(0x10, 1f);
        assertEquals(1, GameMenuView.bitmapIndex);
        hat(0x10, -1f);
        assertEquals(0, GameMenuView.bitmapIndex);
        press(314);                                  // Back: up to the main menu
        assertTrue(GameMenuView.mainMenuVisible);
        press(314);                                  // Back at the top closes the menu
        assertFalse(menuOpen());
    }

    @Test
    public void settingsFlipQuickTipsShowAboutAndGoBack() {
        openMenu();
        // Three steps down reach the settings item.
        for (int i = 0; i < 3; i++) {
            hat(0x11, 1f);
        }
        press(304);
        assertEquals(3, GameMenuView.page);
        press(304);                                  // quick tips on
        assertTrue(GrapeMenuController.getPreferenceBoolean("com.talsavia.ptsdk", "tipopen"));
        hat(0x11, 1f);
        press(304);                                  // About
        assertTrue(GameMenuView.aboutVisible && !GameMenuView.subMenuVisible);
        press(314);                                  // Back to the settings
        assertTrue(GameMenuView.subMenuVisible && GameMenuView.page == 3);
        press(304);                                  // quick tips off again
        assertFalse(GrapeMenuController.getPreferenceBoolean("com.talsavia.ptsdk", "tipopen"));
        // After Back, the selection sits on quick tips again, as the toggle just above shows, so
        // two steps down reach Return.
        hat(0x11, 1f);
        hat(0x11, 1f);
        press(304);                                  // Return
        assertTrue(GameMenuView.mainMenuVisible && !GameMenuView.subMenuVisible);
        // Return left the main menu's selection at the top, so three steps reach the settings
        // again.
        hat(0x11, 1f);
        hat(0x11, 1f);
        hat(0x11, 1f);
        press(304);
        press(314);                                  // Back from the settings
        assertTrue(GameMenuView.mainMenuVisible);
        assertTrue(menuOpen());
    }

    @Test
    public void pausingTheGameClosesTheMenuFromEveryLevel() {
        openMenu();
        controller.pause();
        Device.idle();
        assertFalse(menuOpen());
        // Each pass opens the menu afresh, checks that the selection starts at 0, goes one level
        // deeper and pauses. Two steps reach Help and three reach Settings, and at level 2 one
        // more step and BTN_A open About.
        for (int level = 1; level <= 3; level++) {   // settings, about, help
            controller.resume();
            openMenu();
            assertEquals(0, GameMenuView.selectedIndex);
            for (int i = 0; i < (level == 3 ? 2 : 3); i++) {
                hat(0x11, 1f);
            }
            press(304);
            if (level == 2) {
                hat(0x11, 1f);
                press(304);
                assertTrue(GameMenuView.aboutVisible);
            }
            controller.pause();
            Device.idle();
            assertFalse(menuOpen());
            assertFalse(GrapeMenuController.menuShowing);
        }
        // Leaves the activity resumed, so the pause in the @After method has a resumed activity to
        // pause.
        controller.resume();
    }
}
