/*
 * Feeds stick deflection into a shared InputState instead of building events, so the returned
 * InputEvent2 carries none. setState must be called before process or setPosition, because
 * cursorState starts null.
 */
package com.talsavia.ptsdk.processor;

import android.view.MotionEvent;

import com.talsavia.ptsdk.controller.common.InputEvent2;
import com.talsavia.ptsdk.controller.common.InputState;
import com.talsavia.ptsdk.util.DebugLogger;

public class MouseProcessor extends EventProcessor {
    private InputState cursorState;
    private static MouseProcessor instance;
    public static MouseProcessor getInstance() {
        if (instance == null) {
            instance = new MouseProcessor();
        }
        return instance;
    }
    @Override
    public InputEvent2 process() {
        DebugLogger.logInfo("MouseProcessor", "Process Mouse, scrGPCode=" + codes[0] + ", dstGPCode=" + codes[1] + ", xOffset=" + command.x + ", yOffset=" + command.y);
        if (command.type == 2 || command.type == 3) {
            // dead zone 0.15, scaled by 20
            int xOffset = (int) ((Math.abs(command.x) < 0.15f) ? 0 : (command.x * 20));
            int yOffset = (int) ((Math.abs(command.y) < 0.15f) ? 0 : (command.y * 20));
            cursorState.update(1, xOffset, yOffset);
        }
        return new InputEvent2(3, (MotionEvent)null, null);
    }
    /**
     * Writes directly into the shared state; FunctionProcessor uses it to zero both values.
     */
    public void setPosition(int xPosition, int yPosition) {
        cursorState.firstValue = xPosition;
        cursorState.secondValue = yPosition;
    }
    public void setState(InputState state) {
        this.cursorState = state;
    }
}
