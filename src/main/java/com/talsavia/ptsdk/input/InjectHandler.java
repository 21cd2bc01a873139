/*
 * Runs on the injector's background looper and does the actual injection for messages that
 * InputEventInjector queues. Message code 1 sends a touch through Instrumentation.sendPointerSync,
 * 2 injects a generic motion through InputManagerGlobal and waits for it to finish, and 3 sends a
 * key through sendKeySync. These calls block until delivery, and running them here keeps that wait
 * off the caller's thread. Failures are logged and swallowed, so later queued messages are still
 * processed.
 */
package com.talsavia.ptsdk.input;

import android.hardware.input.InputManager;
import android.hardware.input.InputManagerGlobal;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.InputEvent;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.talsavia.ptsdk.util.DebugLogger;

class InjectHandler extends Handler {
    final InputEventInjector injector;

    public InjectHandler(InputEventInjector injector, Looper looper) {
        super(looper);
        this.injector = injector;
    }

    @Override
    public void handleMessage(Message msg) {
        int msgType = msg.what;
        DebugLogger.logError("InputEventInjector", "Instrumentation, msg.what=" + msgType);
        switch (msgType) {
            case 1:
                try {
                    // Instrumentation's sync senders refuse to run on the app's main thread, so
                    // these calls must stay on this handler thread.
                    InputEventInjector.instrumentation.sendPointerSync((MotionEvent) msg.obj);
                    break;
                } catch (Exception e) {
                    DebugLogger.logWarn("InputEventInjector", "Inject Touch Event Failed!!!");
                    break;
                }
            case 2:
                try {
                    DebugLogger.logError("MSG_GENERIC_EVENT_A", "!!! src=" + ((MotionEvent) msg.obj).getSource() + ", devid=" + ((MotionEvent) msg.obj).getDeviceId());
                    // WAIT_FOR_FINISH blocks until the event has been handled; the event keeps its
                    // own source and device id, which the log lines before and after record.
                    InputManagerGlobal.getInstance().injectInputEvent((MotionEvent) msg.obj, InputManager.INJECT_INPUT_EVENT_MODE_WAIT_FOR_FINISH); // with its own source
                    DebugLogger.logError("MSG_GENERIC_EVENT_B", "!!! src=" + ((MotionEvent) msg.obj).getSource() + ", devid=" + ((MotionEvent) msg.obj).getDeviceId());
                    break;
                } catch (Exception e) {
                    DebugLogger.logWarn("InputEventInjector", "Inject Generic Event Failed!!!");
                    break;
                }
            case 3:
                try {
                    InputEventInjector.instrumentation.sendKeySync((KeyEvent) msg.obj);
                } catch (Exception e) {
                    DebugLogger.logWarn("InputEventInjector", "Inject Key Event Failed!!!");
                }
        }
        // This runs for every message after the switch and casts msg.obj to InputEvent, so any
        // message posted here must carry an event object.
        DebugLogger.logError("InputEventInjector", "Instrumentation events sync! src=" + ((InputEvent) msg.obj).getSource() + ", devid=" + ((InputEvent) msg.obj).getDeviceId());

    }
}
