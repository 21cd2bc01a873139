/*
 * Maps a button to a touch at the fixed point (codes[2], codes[3]). command.action is used as the
 * touch action, so press and release become touch down and up. The result wraps whatever
 * buildEvents returns for codes[0].
 */
package com.talsavia.ptsdk.processor;

import android.view.MotionEvent;

import com.talsavia.ptsdk.core.InputEventBuilder;
import com.talsavia.ptsdk.controller.common.InputEvent2;
import com.talsavia.ptsdk.util.DebugLogger;

public class TouchProcessor extends EventProcessor {
    private static TouchProcessor instance;
    private TouchProcessor() {}
    public static TouchProcessor getInstance() {
        if (instance == null) {
            instance = new TouchProcessor();
        }
        return instance;
    }
    @Override
    public InputEvent2 process() {
        DebugLogger.logInfo("TouchProcessor", "Process Touch, scrGPCode=" + codes[0] + ", dstGPCode=" + codes[1] + ", x=" + codes[2] + ", y=" + codes[3]);
        MotionEvent[] events = InputEventBuilder.buildEvents(codes[0], codes[2], codes[3], command.action);
        return new InputEvent2(12, events, null);
    }
}
