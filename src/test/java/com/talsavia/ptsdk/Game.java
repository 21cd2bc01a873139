package com.talsavia.ptsdk;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.talsavia.ptsdk.activity.GrapeBaseOriginalActivity;

import java.util.ArrayList;
import java.util.List;

/** A game on the SDK that keeps every key, touch and generic motion event that reaches it. */
public class Game extends GrapeBaseOriginalActivity {
    /**
     * Public so tests can read and clear them between steps.
     */
    public final List<String> keys = new ArrayList<>();
    public final List<MotionEvent> touches = new ArrayList<>();
    public final List<MotionEvent> motions = new ArrayList<>();

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        keys.add("down " + keyCode);
        return true;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        keys.add("up " + keyCode);
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Stored as a copy, so the record does not depend on the caller's event object.
        touches.add(MotionEvent.obtain(event));
        return true;
    }

    @Override
    public boolean dispatchGenericMotionEvent(MotionEvent event) {
        motions.add(MotionEvent.obtain(event));
        return true;
    }

    /** The touches so far as "action: x,y x,y ..." over all their pointers, and clears them. */
    public List<String> takeTouches() {
        List<String> out = new ArrayList<>();
        for (MotionEvent e : touches) {
            StringBuilder s = new StringBuilder(e.getAction() + ":");
            for (int i = 0; i < e.getPointerCount(); i++) {
                // Coordinates are truncated to whole pixels. With one pointer the action is 0
                // down, 1 up and 2 move.
                s.append(" ").append((int) e.getX(i)).append(",").append((int) e.getY(i));
            }
            out.add(s.toString());
        }
        touches.clear();
        return out;
    }
}
