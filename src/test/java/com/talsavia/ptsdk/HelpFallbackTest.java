/*
 * Opens help with no pages in the data dir and expects it to fall back to a single default page.
 */
package com.talsavia.ptsdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;

import com.talsavia.ptsdk.example.HostInput;
import com.talsavia.ptsdk.example.Pad;
import com.talsavia.ptsdk.ui.GameMenuView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Help pages are loaded once a run, so the fallback gets a JVM of its own. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HostInput.class)
public class HelpFallbackTest {

    @Test
    public void withoutPagesInTheDataDirOrNumberedAssetsHelpShowsDft() throws Exception {
        Device.clearData();
        Device.writeData("g.b", "gamepad:1\n".getBytes());
        Pad pad = Pad.xbox().attach();
        Robolectric.buildActivity(Game.class).setup();
        HostInput.deliver(pad.button(315, KeyEvent.ACTION_DOWN));
        // Holding Start for 900 ms of looper time opens the menu.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        Device.idle();
        HostInput.drawWindows();
        // Two hat-down steps, each released, move from the top item to Help, and BTN_A (304) then
        // opens it.
        for (float hat : new float[] { 1f, 0f, 1f, 0f }) {
            HostInput.deliver(pad.axis(0x11, hat));
        }
        HostInput.deliver(pad.button(304, KeyEvent.ACTION_DOWN));
        Device.idle();
        HostInput.drawWindows();
        assertEquals(2, GameMenuView.page);
        // One bitmap: the default page is all that is shown.
        assertEquals(1, GameMenuView.bitmapCount);
    }
}
