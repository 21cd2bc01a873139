/*
 * Checks how the input device manager builds its pad list from what is on disk when the activity
 * starts. A pkl layout is written to the data folder for one pad, the Xbox pad gets no file, and a
 * third pad with no layout is expected to be dropped. The assertions then compare each kept pad's
 * button and axis mapping and its flags.
 */
package com.talsavia.ptsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.MotionEvent;

import com.talsavia.ptsdk.cursor.InputDeviceManager;
import com.talsavia.ptsdk.example.Pad;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PadLayoutTest {

    @Test
    public void xboxPadUsesItsKlOtherPadItsPklAndAPadWithoutLayoutIsLeftOut() throws Exception {
        // Wipes the data folder first, so layout files left by earlier tests cannot add or change
        // pads.
        Device.clearData();
        Device.writeData("c/Vendor_2dc8_Product_6101_Version_0111.pkl", String.join("\n",
                "# PT Gamepad", "key 304 96", "key 315 108", "axis 0x03 11", "axis 0x04 14",
                "axis 0x0a 17", "cfg_mouse_reverse 1").getBytes());
        Pad.xbox().attach();
        Pad.pt().attach();
        // No layout is written for this pad's vendor and product, and the test expects it to be
        // left out of the count.
        new Pad(3, "Nameless Pad", "Vendor_045e_Product_028e").attach();
        // The pads are attached before setup, and the manager is only queried after the activity
        // starts.
        Robolectric.buildActivity(Game.class).setup();
        InputDeviceManager pads = InputDeviceManager.getInstance();

        assertEquals(2, pads.getDeviceCount());
        assertFalse(pads.hasDevice(3));
        assertEquals(108, pads.mapScanCode(1, 315));
        // For the Xbox pad, mapAxis returns its input axis unchanged.
        assertEquals(MotionEvent.AXIS_Z, pads.mapAxis(1, MotionEvent.AXIS_Z));
        assertEquals(0, pads.getDevice(1).flags);

        assertEquals(96, pads.mapScanCode(2, 304));
        assertEquals(108, pads.mapScanCode(2, 315));
        // A scan code with no key line in the pkl maps to -1.
        assertEquals(-1, pads.mapScanCode(2, 305));    // not in the pkl
        assertEquals(MotionEvent.AXIS_RX, pads.mapAxis(2, MotionEvent.AXIS_Z));
        assertEquals(MotionEvent.AXIS_BRAKE, pads.mapAxis(2, MotionEvent.AXIS_LTRIGGER));
        // The pkl's cfg_mouse_reverse 1 line goes with flags 1, while the Xbox pad keeps flags 0.
        assertEquals(1, pads.getDevice(2).flags);
    }
}
