/*
 * Checks small start-up utilities. A debugco file on external storage should switch on the
 * AppConfig logs, DebugConfig.debugEnabled and the flag f.a at launch, and all three should stay
 * off without the file. CpuInfo.getHardware is checked on the default /proc/cpuinfo and on a
 * bind-mounted copy with no hardware line. SpinnerView should start and clear its animation.
 */
package com.talsavia.ptsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.os.Environment;

import com.talsavia.ptsdk.debug.DebugConfig;
import com.talsavia.ptsdk.example.Pad;
import com.talsavia.ptsdk.ui.SpinnerView;
import com.talsavia.ptsdk.util.CpuInfo;

import java.io.File;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class UtilitiesTest {

    /**
     * Written once for the class, because every test here launches the game with this config.
     */
    @BeforeClass
    public static void layout() throws Exception {
        Device.clearData();
        Device.writeData("g.b", "title:Star Racer\ngamepad:1\n".getBytes());
    }

    /**
     * True if any captured log entry carries the AppConfig tag.
     */
    private static boolean logged() {
        return ShadowLog.getLogs().stream().anyMatch(log -> log.tag.equals("AppConfig"));
    }

    @Test
    public void debugcoOnExternalStorageTurnsTheLogsOnAtStart() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File debugco = new File(Environment.getExternalStorageDirectory(), "debugco");
        // Creates the storage folder first, since createNewFile does not make parent folders.
        debugco.getParentFile().mkdirs();
        debugco.createNewFile();
        Pad.xbox().attach();
        Robolectric.buildActivity(Game.class).setup();
        assertTrue(logged());
        assertTrue(DebugConfig.debugEnabled);
        assertTrue(ly.count.android.api.f.a);
        // Removed at the end so the file does not turn logging on for later tests.
        debugco.delete();
    }

    @Test
    public void withoutDebugcoTheLogsStaySilent() throws Exception {
        Pad.xbox().attach();
        Robolectric.buildActivity(Game.class).setup();
        assertFalse(logged());
        assertFalse(DebugConfig.debugEnabled);
        assertFalse(ly.count.android.api.f.a);
    }

    private static void run(String... command) throws Exception {
        // Fails the test unless the command exits with 0, and the command's output goes to the
        // test's own streams.
        assertEquals(0, new ProcessBuilder(command).inheritIO().start().waitFor());
    }

    @Test
    public void hardwareComesFromCpuinfoAndIsEmptyWithoutAHardwareLine() throws Exception {
        // "PT TV Box" is the value expected from the unmodified /proc/cpuinfo.
        assertEquals("PT TV Box", CpuInfo.getHardware());
        File plain = File.createTempFile("cpuinfo", "");
        Files.write(plain.toPath(), "processor\t: 0\n\n".getBytes());
        // Mounts a file over /proc/cpuinfo that has a processor line but no hardware line.
        // getHardware is then expected to return an empty string.
        run("mount", "--bind", plain.getPath(), "/proc/cpuinfo");
        try {
            assertEquals("", CpuInfo.getHardware());
        } finally {
            // Unmounts in finally, so the real file comes back even when the assertion fails.
            run("umount", "/proc/cpuinfo");
        }
    }

    @Test
    public void spinnerStartsAndStops() {
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        // One small 8 by 8 bitmap serves as both images, since only the animation state is
        // checked.
        SpinnerView spinner = new SpinnerView(RuntimeEnvironment.getApplication(), bitmap, bitmap);
        spinner.startSpin();
        assertNotNull(spinner.getAnimation());
        spinner.stopSpin();
        // stopSpin clears the view's animation rather than just pausing it.
        assertNull(spinner.getAnimation());
    }
}
