/*
 * Maps a button to a key: codes[2] is the target key code and command.action the key action. The
 * result wraps one KeyEvent and no motion events.
 */
package com.talsavia.ptsdk.processor;

import android.view.KeyEvent;

import com.talsavia.ptsdk.core.InputEventBuilder;
import com.talsavia.ptsdk.controller.common.InputEvent2;
import com.talsavia.ptsdk.util.DebugLogger;

public class KeyProcessor extends EventProcessor {
    private static KeyProcessor instance;
    private KeyProcessor() {}
    public static KeyProcessor getInstance() {
        if (instance == null) {
            instance = new KeyProcessor();
        }
        return instance;
    }
    @Override
    public InputEvent2 process() {
        DebugLogger.logInfo("KeyProcessor", "Process Key, scrGPCode=" + codes[0] + ", dstGPCode=" + codes[1] + ", toKey="+ codes[2]);
        // The short key code is widened to int.
        KeyEvent event = InputEventBuilder.createKeyEvent(codes[2], command.action);
        return new InputEvent2(1, null, event);
    }
}
