/*
 * Forwards input without mapping. Type 1 commands become KeyEvents with the source key code. Every
 * other type updates one persistent PointerCoords and yields a new mouse event built from it.
 * Because coords is reused, each stick's last values stay until changed, so every event carries
 * the latest position of both sticks.
 */
package com.talsavia.ptsdk.processor;

import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.talsavia.ptsdk.core.InputEventBuilder;
import com.talsavia.ptsdk.controller.common.InputEvent2;
import com.talsavia.ptsdk.controller.common.InputRecord;
import com.talsavia.ptsdk.util.DebugLogger;

public class OriginalProcessor extends EventProcessor {
    private MotionEvent.PointerCoords coords;
    private MotionEvent lastEvent;
    private static OriginalProcessor instance;
    private OriginalProcessor() {
        coords = new MotionEvent.PointerCoords();
    }
    private InputEvent2 handleKey(InputRecord command) {
        KeyEvent evt = InputEventBuilder.createKeyEvent(command.keyCode, command.action);
        return new InputEvent2(1, null, evt);
    }
    private InputEvent2 handleAxis(InputRecord cmd) {
        // On the first axis call a blank MOVE event is created only to seed coords through
        // getPointerCoords. After that lastEvent is non-null, so the seeding never repeats.
        if (lastEvent == null) {
            long now = SystemClock.uptimeMillis();
            lastEvent = MotionEvent.obtain(
                    now, now,
                    MotionEvent.ACTION_MOVE, 0, 0, 0);
            lastEvent.getPointerCoords(0, coords);
        }
        // Any other codes[0] leaves coords unchanged but still produces an event.
        switch (codes[0]) {
            case 241: // left stick
                coords.setAxisValue(MotionEvent.AXIS_X, cmd.x);
                coords.setAxisValue(MotionEvent.AXIS_Y, cmd.y);
                break;
            case 242: // right stick
                coords.setAxisValue(MotionEvent.AXIS_Z, cmd.x);
                coords.setAxisValue(MotionEvent.AXIS_RZ, cmd.y);
                break;
        }
        lastEvent = InputEventBuilder.createMouseEvent(coords);
        return new InputEvent2(4, lastEvent, null);
    }
    public static OriginalProcessor getInstance() {
        if (instance == null) {
            instance = new OriginalProcessor();
        }
        return instance;
    }
    @Override
    public InputEvent2 process() {
        DebugLogger.logInfo("OriginalProcessor", "Process Original, scrGPCode=" + codes[0] + ", dstGPCode=" + codes[1]);
        if(command.type == 1) {
            return handleKey(command);
        } else {
            return handleAxis(command);
        }
    }
}
