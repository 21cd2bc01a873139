/*
 * Prints each key press, key release and touch event that reaches the game to standard output,
 * then hands it on to the base activity unchanged.
 */
package com.talsavia.ptsdk.example;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.talsavia.ptsdk.activity.GrapeBaseOriginalActivity;

/** A small game on the SDK: it only prints the key and touch events that reach it. */
public class ExampleGame extends GrapeBaseOriginalActivity {

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        System.out.println("game: key down " + keyCode);
        // Returning the base result lets the base class decide whether the key counts as handled.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        System.out.println("game: key up " + keyCode);
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The int casts truncate, so x 12.7 prints as 12.
        System.out.println("game: touch " + MotionEvent.actionToString(event.getAction())
                + " at " + (int) event.getX() + "," + (int) event.getY());
        return super.dispatchTouchEvent(event);
    }
}
