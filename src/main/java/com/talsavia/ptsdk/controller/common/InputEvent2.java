package com.talsavia.ptsdk.controller.common;

import android.view.KeyEvent;
import android.view.MotionEvent;

public class InputEvent2 
{
    public int deviceId;
    public MotionEvent motionEvent;
    public KeyEvent keyEvent;
    
    public MotionEvent[] motionEvents;
    public KeyEvent[] keyEvents;	

    public InputEvent2(int deviceId, MotionEvent motionEvent, KeyEvent keyEvent)
    {
        this.deviceId = deviceId;
        this.motionEvent = motionEvent;
        this.keyEvent = keyEvent;
    }

    public InputEvent2(int deviceId, MotionEvent[] motionEvents, KeyEvent[] keyEvents)
    {
        this.deviceId = deviceId;
        this.motionEvents = motionEvents;
        this.keyEvents = keyEvents;
    }
}
