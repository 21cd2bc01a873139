package com.talsavia.ptsdk.example;

import android.hardware.input.InputManagerGlobal;
import android.os.Handler;
import android.os.Looper;
import android.view.InputEvent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowInputManagerGlobal;

/**
 * The host's part of input: events that Instrumentation injects are kept in {@link #injected}
 * and, like every event from the pad, delivered to the focused window on the main thread.
 */
@Implements(value = InputManagerGlobal.class, isInAndroidSdk = false)
public class HostInput extends ShadowInputManagerGlobal {
    public static final List<InputEvent> injected = Collections.synchronizedList(new ArrayList<InputEvent>());

    @Implementation
    protected boolean injectInputEvent(InputEvent event, int mode, int targetUid) {
        injected.add(event);
        new Handler(Looper.getMainLooper()).post(() -> deliver(event));
        return true;
    }

    /** The top window that takes focus: the menu when it is open, else the game's own. */
    public static View focusedWindow() {
        List<View> views = WindowManagerGlobal.getInstance().getWindowViews();
        for (int i = views.size() - 1; i >= 0; i--) {
            WindowManager.LayoutParams params = (WindowManager.LayoutParams) views.get(i).getLayoutParams();
            if ((params.flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) == 0) {
                return views.get(i);
            }
        }
        return null;
    }

    public static boolean deliver(InputEvent event) {
        View window = focusedWindow();
        if (event instanceof KeyEvent) {
            return window.dispatchKeyEvent((KeyEvent) event);
        }
        MotionEvent motion = (MotionEvent) event;
        return motion.isFromSource(android.view.InputDevice.SOURCE_CLASS_POINTER)
                ? window.dispatchTouchEvent(motion) : window.dispatchGenericMotionEvent(motion);
    }
}
