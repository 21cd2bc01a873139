/*
 * Carries input of a numeric type as either one motion event and one key event, or arrays of them;
 * each constructor fills one pair and leaves the other pair null.
 */
package com.talsavia.ptsdk.controller.common;

import android.view.KeyEvent;
import android.view.MotionEvent;

public class InputEvent2 
{
    public int type;
    public MotionEvent motionEvent;
    public KeyEvent keyEvent;
    
    public MotionEvent[] motionEvents;
    public KeyEvent[] keyEvents;	

    public InputEvent2(int type, MotionEvent motionEvent, KeyEvent keyEvent)
    {
        this.type = type;
        this.motionEvent = motionEvent;
        this.keyEvent = keyEvent;
    }

    public InputEvent2(int type, MotionEvent[] motionEvents, KeyEvent[] keyEvents)
    {
        this.type = type;
        this.motionEvents = motionEvents;
        this.keyEvents = keyEvents;
    }
}
