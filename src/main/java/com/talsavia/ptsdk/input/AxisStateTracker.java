/*
 * Reads the stick, trigger and hat axes of each motion event into a shared eight-slot array and
 * reports which groups moved far enough to matter. Stick and hat pairs are compared with the last
 * stored value of each axis and yield code 241 (X/Y pair), 242 (Z/RZ pair) or 240 (hat), which
 * MotionEventTranslator looks up in its mapper. The two triggers act as press/release switches
 * instead, and are dispatched at once through the owning translator during the same call. The
 * caller reads axisValues after collectChanges returns, so the array always holds the latest
 * event's readings.
 */
package com.talsavia.ptsdk.input;

import android.view.MotionEvent;

class AxisStateTracker {
    final MotionEventTranslator translator;
    /**
     * Trigger state is 1 when released and 0 when pressed, which matches KeyEvent.ACTION_UP (1)
     * and ACTION_DOWN (0), so the value is passed straight on as the key action; starting at 1
     * lets the first pull past 0.6 count as a press.
     */
    private int leftTriggerState;
    private int rightTriggerState;
    private float lastLeftX;
    private float lastLeftY;
    private float spareStateA;
    private float spareStateB;
    private float lastRightX;
    private float lastRightY;
    private float lastHatX;
    private float lastHatY;
    /**
     * Slot layout is hat X, hat Y, X, Y, Z, RZ, left trigger, right trigger (0..7);
     * MotionEventTranslator indexes these slots directly, so both classes must agree on the order.
     */
    public float[] axisValues;

    AxisStateTracker(MotionEventTranslator translator) {
        this.translator = translator;
        leftTriggerState = 1;
        rightTriggerState = 1;
        lastLeftX = 0.0F;
        lastLeftY = 0.0F;
        spareStateA = 0.0F;
        spareStateB = 0.0F;
        lastRightX = 0.0F;
        lastRightY = 0.0F;
        lastHatX = 0.0F;
        lastHatY = 0.0F;
        axisValues = new float[8];
    }

    /**
     * Each axis id is passed through keyMapper.mapAxis for the event's device, so a remapped axis
     * still lands in its fixed slot. The result has five slots, but at most three are written;
     * unused slots stay 0, and the result is null when nothing changed.
     */
    public int[] collectChanges(MotionEvent me) {
        int count = 0;
        boolean changed = false;
        int[] indices = new int[5];
        this.axisValues[2] = me.getAxisValue(this.translator.keyMapper.mapAxis(me.getDeviceId(), MotionEvent.AXIS_X));
        this.axisValues[3] = me.getAxisValue(this.translator.keyMapper.mapAxis(me.getDeviceId(), MotionEvent.AXIS_Y));
        this.axisValues[4] = me.getAxisValue(this.translator.keyMapper.mapAxis(me.getDeviceId(), MotionEvent.AXIS_Z));
        this.axisValues[5] = me.getAxisValue(this.translator.keyMapper.mapAxis(me.getDeviceId(), MotionEvent.AXIS_RZ));
        this.axisValues[6] = me.getAxisValue(this.translator.keyMapper.mapAxis(me.getDeviceId(), MotionEvent.AXIS_LTRIGGER));
        this.axisValues[7] = me.getAxisValue(this.translator.keyMapper.mapAxis(me.getDeviceId(), MotionEvent.AXIS_RTRIGGER));
        this.axisValues[0] = me.getAxisValue(this.translator.keyMapper.mapAxis(me.getDeviceId(), MotionEvent.AXIS_HAT_X));
        this.axisValues[1] = me.getAxisValue(this.translator.keyMapper.mapAxis(me.getDeviceId(), MotionEvent.AXIS_HAT_Y));
        // The stored value only moves when the change exceeds 0.06, which filters jitter: last
        // 0.10 and new 0.15 reports nothing and keeps 0.10, so slow drift builds up until it
        // passes 0.06 from the stored value.
        if (Math.abs(this.axisValues[2] - this.lastLeftX) > 0.06F) {
            this.lastLeftX = this.axisValues[2];
            changed = true;
        }

        if (Math.abs(this.axisValues[3] - this.lastLeftY) > 0.06F) {
            this.lastLeftY = this.axisValues[3];
            changed = true;
        }

        // Movement on either axis of the pair reports a single code, because the consumer reads
        // both axes from axisValues anyway.
        if (changed) {
            indices[count++] = 241;
        }

        changed = false;
        if (Math.abs(this.axisValues[4] - this.lastRightX) > 0.06F) {
            this.lastRightX = this.axisValues[4];
            changed = true;
        }

        if (Math.abs(this.axisValues[5] - this.lastRightY) > 0.06F) {
            this.lastRightY = this.axisValues[5];
            changed = true;
        }

        if (changed) {
            indices[count++] = 242;
        }

        changed = false;
        // Press needs more than 0.6 but release needs less than 0.06, so a trigger resting around
        // 0.3 never toggles back and forth.
        if (this.axisValues[6] > 0.6F && this.leftTriggerState == 1) {
            this.leftTriggerState = 0;
            changed = true;
        } else if (this.axisValues[6] < 0.06F && this.leftTriggerState == 0) {
            this.leftTriggerState = 1;
            changed = true;
        }

        if (changed) {
            this.translator.dispatchAction(243, this.leftTriggerState);
        }

        changed = false;
        if (this.axisValues[7] > 0.6F && this.rightTriggerState == 1) {
            this.rightTriggerState = 0;
            changed = true;
        } else if (this.axisValues[7] < 0.06F && this.rightTriggerState == 0) {
            this.rightTriggerState = 1;
            changed = true;
        }

        if (changed) {
            this.translator.dispatchAction(244, this.rightTriggerState);
        }

        changed = false;
        if (Math.abs(this.axisValues[0] - this.lastHatX) > 0.06F) {
            this.lastHatX = this.axisValues[0];
            changed = true;
        }

        if (Math.abs(this.axisValues[1] - this.lastHatY) > 0.06F) {
            this.lastHatY = this.axisValues[1];
            changed = true;
        }

        if (changed) {
            indices[count++] = 240;
        }

        // Returning null when no code was written lets translateMotionEvent skip all further work
        // for this event.
        if (count == 0) {
            indices = null;
        }

        return indices;
    }
}
