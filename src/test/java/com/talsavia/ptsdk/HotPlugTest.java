/*
 * Plugs the PT pad in after the game has started, then pulls it out, and checks that the SDK
 * notices each change through a node appearing or going under /dev/input. It checks the toast, the
 * device count, the player lights, and a reload of the k.b that is written only after startup.
 */
package com.talsavia.ptsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.input.InputManager;

import com.talsavia.ptsdk.core.EventMapper;
import com.talsavia.ptsdk.cursor.InputDeviceManager;
import com.talsavia.ptsdk.example.Pad;
import com.talsavia.ptsdk.ui.GameMenuView;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HotPlugTest {

    @Test
    public void plugAndUnplugRescanToastUpdateLightsAndReloadMappings() throws Exception {
        Device.clearData();
        Device.writeData("g.b", "gamepad:1\n".getBytes());
        // Maps BTN_A on the PT pad's layout to key code 96, which the later k.b maps in turn.
        Device.writeData("c/Vendor_2dc8_Product_6101_Version_0111.pkl", "key 304 96\n".getBytes());
        Pad.xbox().attach();
        Robolectric.buildActivity(Game.class).setup();
        assertTrue(GameMenuView.p1On && !GameMenuView.p2On);

        // The device is listed and k.b is written before the node appears, so the rescan it
        // triggers finds both.
        Pad.pt().attach();
        Device.writeData("k.b", Device.table(new int[] { 96, 2, 66 }));
        Path node = Paths.get("/dev/input/event5");
        Files.createFile(node);
        Device.await(() -> "新手柄已连接".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("新手柄已连接", ShadowToast.getTextOfLatestToast());
        assertEquals(2, InputDeviceManager.getInstance().getDeviceCount());
        assertTrue(GameMenuView.p2On);
        assertNotNull(EventMapper.getInstance().getItem(96));

        // Id 2 is the PT pad; it leaves the InputManager before its node is deleted.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(InputManager.class)).removeInputDevice(2);
        Files.delete(node);
        Device.await(() -> "手柄已拔出".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("手柄已拔出", ShadowToast.getTextOfLatestToast());
        assertEquals(1, InputDeviceManager.getInstance().getDeviceCount());
        assertFalse(GameMenuView.p2On);
    }
}
