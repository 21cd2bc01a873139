package com.talsavia.ptsdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.talsavia.ptsdk.core.EventMapper;
import com.talsavia.ptsdk.example.Pad;
import com.talsavia.ptsdk.processor.FunctionProcessor;
import com.talsavia.ptsdk.processor.KeyProcessor;
import com.talsavia.ptsdk.processor.MouseProcessor;
import com.talsavia.ptsdk.processor.OriginalProcessor;
import com.talsavia.ptsdk.processor.StickProcessor;
import com.talsavia.ptsdk.processor.SwipeProcessor;
import com.talsavia.ptsdk.processor.TouchProcessor;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class MappingRulesTest {

    /**
     * Compares only the first values.length shorts of the stored data.
     */
    private static void assertMapping(int key, Object processor, int... values) {
        short[] data = EventMapper.getInstance().getItem(key).data;
        assertSame(processor, EventMapper.getInstance().getItem(key).processor);
        int[] read = new int[values.length];
        for (int i = 0; i < values.length; i++) {
            read[i] = data[i];
        }
        assertArrayEquals(Arrays.toString(read), values, read);
    }

    @Test
    public void eachTargetReadsItsArgumentCountAndUnknownTargetsAreSkipped() throws Exception {
        Device.clearData();
        Device.writeData("g.b", "gamepad:1\n".getBytes());
        // Targets 1 to 8, 20 and 21 each read their own argument count. Type 9 is unknown, and 113
        // after it must still be read correctly.
        Device.writeData("k.b", Device.table(
                new int[] { 96, 1 },
                new int[] { 97, 2, 50 },
                new int[] { 98, 3, 960, 540 },
                new int[] { 99, 4, 400, 800, 10, 0 },
                new int[] { 100, 5, 100, 200, 300, 400, 50, 0 },
                new int[] { 101, 6, 1, 2, 3, 4 },
                new int[] { 102, 7, 1, 2, 3, 4, 5, 6, 7, 8 },
                new int[] { 109, 8, 1, 2, 3, 4 },
                new int[] { 110, 20, 2 },
                new int[] { 111, 21 },
                new int[] { 112, 9 },
                new int[] { 113, 2, 7 }));
        Pad.xbox().attach();
        Robolectric.buildActivity(Game.class).setup();

        assertMapping(96, MouseProcessor.getInstance(), 96, 1);
        assertMapping(97, KeyProcessor.getInstance(), 97, 2, 50);
        // Touch coordinates are halved on this screen: 960,540 becomes 480,270.
        assertMapping(98, TouchProcessor.getInstance(), 98, 3, 480, 270);
        // Only the first two stick values are coordinates and halved, while 10 and 0 stay.
        assertMapping(99, StickProcessor.getInstance(), 99, 4, 200, 400, 10, 0);
        // All four swipe coordinates are halved, while the trailing 50 and 0 are kept.
        assertMapping(100, SwipeProcessor.getInstance(), 100, 5, 50, 100, 150, 200, 50, 0);
        // Targets 6 to 8 keep their data but have no processor.
        assertMapping(101, null, 101, 6, 1, 2, 3, 4);
        assertMapping(102, null, 102, 7, 1, 2, 3, 4, 5, 6, 7, 8);
        assertMapping(109, null, 109, 8, 1, 2, 3, 4);
        assertMapping(110, FunctionProcessor.getInstance(), 110, 20, 2);
        assertMapping(111, OriginalProcessor.getInstance(), 111, 21);
        // The unknown target leaves no entry for 112.
        assertNull(EventMapper.getInstance().getItem(112));
        assertMapping(113, KeyProcessor.getInstance(), 113, 2, 7);
        assertMapping(108, FunctionProcessor.getInstance(), 108, 20, 3); // the defaults stay
        // A default entry maps key 4 to itself as a key.
        assertMapping(4, KeyProcessor.getInstance(), 4, 2, 4);
    }

    @Test
    public void gamepadModeGivesTheTableBackAndAnEmptyTableLeavesTheDefaults() throws Exception {
        Device.clearData();
        Device.writeData("g.b", "gamepad:1\n".getBytes());
        Device.writeData("k.b", Device.table(new int[] { 97, 2, 50 }));
        Pad.xbox().attach();
        Robolectric.buildActivity(Game.class).setup();
        EventMapper mapper = EventMapper.getInstance();
        // Setting mode 2 twice and then 1 must still give the table back, not an empty one.
        mapper.setMode(2);
        mapper.setMode(2);
        mapper.setMode(1);
        assertMapping(97, KeyProcessor.getInstance(), 97, 2, 50);

        // An empty k.b has no config byte and no count.
        Device.writeData("k.b", new byte[0]);
        Thread reload = new Thread(mapper::initMappings);   // as a hot-plug reloads it
        reload.setDaemon(true);
        reload.start();
        // Bounded at ten seconds, and a reload that hangs fails the isAlive check.
        reload.join(10000);
        assertFalse(reload.isAlive());
        // The empty table removes the earlier entry, but the defaults remain.
        assertNull(mapper.getItem(97));
        assertMapping(4, KeyProcessor.getInstance(), 4, 2, 4);
    }
}
