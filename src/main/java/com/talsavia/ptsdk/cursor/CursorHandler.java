/*
 * Applies cursor requests that FloatingCursor queues, on the thread whose looper this handler was
 * created on (the thread that called attach). A MOVE message relayouts the overlay view. If the
 * cursor's mode says a button is held, the move also emits a touch MOVE at the cursor position; if
 * a release is pending, it emits one UP and resets mode to idle. A CLICK message replays the
 * MotionEvent in msg.obj at its raw coordinates. Touch events go to an activity's
 * dispatchTouchEvent when ConfigLoader.touchMode is MODE_OFF, and to GlobalData.inputInjector
 * otherwise.
 */
package com.talsavia.ptsdk.cursor;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;

import com.talsavia.ptsdk.core.ConfigLoader;
import com.talsavia.ptsdk.core.InputEventBuilder;
import com.talsavia.ptsdk.controller.common.GlobalData;
import com.talsavia.ptsdk.util.DebugLogger;

class CursorHandler extends Handler {
    public static final int MESSAGE_TYPE_MOVE = 1;
    public static final int MESSAGE_TYPE_CLICK = 2;
    public static final int MESSAGE_TYPE_SHOW = 3;
    public static final int MESSAGE_TYPE_HIDE = 4;
    /**
     * Used only by the CLICK path; the MOVE path dispatches through GlobalData.activity instead.
     */
    private Activity activity;
    final FloatingCursor owner;
    public CursorHandler(FloatingCursor cursor, Activity act) {
        this.owner = cursor;
        this.activity = act;
    }
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MESSAGE_TYPE_MOVE:
                try {
                    // The layout update runs first so the view follows params.x/y, which moveBy
                    // has already clamped. Any exception is printed and swallowed, so the touch
                    // event below is still produced.
                    owner.windowManager.updateViewLayout(owner.view, owner.params);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // mode is set by FloatingCursor.createEvents; ACTION_DOWN (0) means the cursor
                // button is held, so each cursor move becomes a drag step.
                if (owner.mode == MotionEvent.ACTION_DOWN) { // pressed: drag
                    MotionEvent evt = InputEventBuilder.createTouchEvent(
                            owner.params.x, owner.params.y, MotionEvent.ACTION_MOVE);
                    if (ConfigLoader.touchMode == ConfigLoader.MODE_OFF) {
                        GlobalData.activity.dispatchTouchEvent(evt);
                    } else {
                        GlobalData.inputInjector.injectTouchEvent(evt);
                    }
                } else if (owner.mode == MotionEvent.ACTION_UP) {
                    // A release is emitted at the position of the next move after the button goes
                    // up.
                    MotionEvent evt = InputEventBuilder.createTouchEvent(
                            owner.params.x, owner.params.y, MotionEvent.ACTION_UP);
                    if (ConfigLoader.touchMode == ConfigLoader.MODE_OFF) {
                        GlobalData.activity.dispatchTouchEvent(evt);
                    } else {
                        GlobalData.inputInjector.injectTouchEvent(evt);
                    }
                    // Going back to idle (-1) stops later moves from emitting UP again.
                    owner.mode = -1;
                }
                break;
            case MESSAGE_TYPE_CLICK:
                // msg.obj must hold a MotionEvent or the cast throws; its raw float coordinates
                // are truncated to int below.
                MotionEvent evt = (MotionEvent) msg.obj;
                DebugLogger.logInfo("MouseController", "Mouse Click:" + evt.getRawX() + "," + evt.getRawY() + "," + evt.getAction());
                if (ConfigLoader.touchMode == ConfigLoader.MODE_OFF) {
                    activity.dispatchTouchEvent(InputEventBuilder.createTouchEvent((int) evt.getRawX(), (int) evt.getRawY(), evt.getAction()));
                } else {
                    GlobalData.inputInjector.injectTouchEvent(
                            InputEventBuilder.createTouchEvent((int) evt.getRawX(), (int) evt.getRawY(), evt.getAction()));
                }
                break;
            case MESSAGE_TYPE_SHOW:
                owner.show();
                break;
            case MESSAGE_TYPE_HIDE:
                owner.hide();
                break;
            default:
                // Unknown what values fall through to the base Handler.
                super.handleMessage(msg);
                break;
        }
    }
}
