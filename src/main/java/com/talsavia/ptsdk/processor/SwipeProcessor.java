/*
 * On a button press, builds a whole swipe from (codes[2], codes[3]) to (codes[4], codes[5]) as one
 * batch: DOWN at the start, count-1 MOVE steps, then UP at the end. A release returns null. The
 * events list is reused and cleared on each press.
 */
package com.talsavia.ptsdk.processor;

import android.view.KeyEvent;
import android.view.MotionEvent;

import java.util.ArrayList;

import com.talsavia.ptsdk.core.InputEventBuilder;
import com.talsavia.ptsdk.controller.common.InputEvent2;

public class SwipeProcessor extends EventProcessor {
    private static SwipeProcessor instance;
    private SwipeProcessor() {
        events = new ArrayList<>();
    }
    private ArrayList events;
    public static SwipeProcessor getInstance() {
        if (instance == null) {
            instance = new SwipeProcessor();
        }
        return instance;
    }
    @Override
    public InputEvent2 process() {
        if (command.action == KeyEvent.ACTION_DOWN) {
            short startX = codes[2];
            short startY = codes[3];
            short endX = codes[4];
            short endY = codes[5];
            short speed = codes[6];
            // Clamping speed to 0..100 keeps count between 5 and 105.
            if (speed > 100)
                speed = 100;
            else if (speed < 0)
                speed = 0;
            // higher speed means fewer intermediate steps
            int count = 105 - speed;
            // The integer step truncates, so the last MOVE can stop short of the end; UP still
            // lands exactly on it. Example: 100 to 200 at speed 75 gives count 30 and step 3, a
            // last move at 187, and UP at 200.
            int xs = endX - startX;
            xs /= count;
            int ys = endY - startY;
            ys /= count;
            events.clear();
            for (MotionEvent evt : InputEventBuilder.buildEvents(codes[0], startX, startY, MotionEvent.ACTION_DOWN)) {
                events.add(evt);
            }
            for (int i = 1; i < count; ++i) {
                int x = startX + xs * i;
                int y = startY + ys * i;
                for (MotionEvent evt : InputEventBuilder.buildEvents(codes[0], x, y, MotionEvent.ACTION_MOVE)) {
                    events.add(evt);
                }
            }
            for (MotionEvent evt : InputEventBuilder.buildEvents(codes[0], endX, endY, MotionEvent.ACTION_UP)) {
                events.add(evt);
            }
            // The untyped list is copied into a MotionEvent array sized to its contents.
            return new InputEvent2(13, (MotionEvent[]) events.toArray(new MotionEvent[events.size()]), null);
        }
        return null;
    }
}
