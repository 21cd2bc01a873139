/*
 * Turns a stick into a touch drag anchored at (codes[2], codes[3]), keeping separate state for
 * index 0 (codes[0] 241) and index 1 (anything else). Leaving the 0.2 dead zone from rest sends
 * DOWN at the anchor; further deflection sends MOVE offset by the stick value times codes[4];
 * returning inside the zone sends UP. Calls that change nothing return null.
 */
package com.talsavia.ptsdk.processor;

import android.view.MotionEvent;

import com.talsavia.ptsdk.core.InputEventBuilder;
import com.talsavia.ptsdk.controller.common.InputEvent2;

public class StickProcessor extends EventProcessor {
    private static StickProcessor instance;
    private StickProcessor() {
        flags = new short[2];
        xValues = new float[2];
        yValues = new float[2];
        flags[0] = 1;
        flags[1] = 1;
    }
    public static StickProcessor getInstance() {
        if (instance == null) {
            instance = new StickProcessor();
        }
        return instance;
    }
    // per stick: 1 = released, 0 = just pressed, 2 = moving
    private short[] flags;
    private float[] xValues, yValues;
    @Override
    public InputEvent2 process() {
        int evtAction = MotionEvent.ACTION_UP, x, y;
        int index = codes[0] == 241 ? 0 : 1;
        short fx = codes[2];
        short fy = codes[3];
        short speed = codes[4];
        // mul / 0.05f below equals speed, so the offset is value times speed. Example: anchor 500,
        // x 0.5, speed 40 gives 520.
        float mul = speed * 0.05f;
        x = 0; y = 0;
        xValues[index] = command.x;
        yValues[index] = command.y;
        // The release fires only when both axes are inside the zone and the stick is not already
        // released.
        if (Math.abs(xValues[index]) < 0.2f && Math.abs(yValues[index]) < 0.2f && flags[index] != 1) {
            evtAction = MotionEvent.ACTION_UP;
            x = fx + (int) (xValues[index] * mul / 0.05f);
            y = fy + (int) (yValues[index] * mul / 0.05f);
            flags[index] = 1;
        } else if (Math.abs(xValues[index]) > 0.2f || Math.abs(yValues[index]) > 0.2f) {
            if (flags[index] == 1) {
                evtAction = MotionEvent.ACTION_DOWN;
                x = fx;
                y = fy;
                flags[index] = 0;
            } else {
                evtAction = MotionEvent.ACTION_MOVE;
                x = fx + (int) (xValues[index] * mul / 0.05f);
                y = fy + (int) (yValues[index] * mul / 0.05f);
                flags[index] = 2;
            }
        } else {
            // This also covers a stick that stays inside the zone after it was already released.
            evtAction = -1;
        }
        if (evtAction == -1)
            return null;
        return new InputEvent2(12, InputEventBuilder.buildEvents(codes[0], x, y, evtAction), null);
    }
}
