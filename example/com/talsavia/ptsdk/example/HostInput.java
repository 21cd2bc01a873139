package com.talsavia.ptsdk.example;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.input.InputManagerGlobal;
import android.os.Handler;
import android.os.Looper;
import android.view.InputEvent;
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
 * and, like every event from the pad, delivered to the focused window as Android does.
 */
@Implements(value = InputManagerGlobal.class, isInAndroidSdk = false)
public class HostInput extends ShadowInputManagerGlobal {
    public static final List<InputEvent> injected = Collections.synchronizedList(new ArrayList<InputEvent>());

    @Implementation
    protected boolean injectInputEvent(InputEvent event, int mode, int targetUid) {
        injected.add(event.copy());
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

    /** Hands the event to the focused window's ViewRootImpl, which dispatches it on the main looper. */
    public static void deliver(InputEvent event) {
        View window = focusedWindow();
        if (!window.hasWindowFocus()) {
            window.getViewRootImpl().windowFocusChanged(true);
        }
        window.getViewRootImpl().dispatchInputEvent(event);
    }

    /** A frame: every window draws itself, as the host's renderer has it do on a device. */
    public static void drawWindows() {
        Canvas canvas = new Canvas(Bitmap.createBitmap(1920, 1080, Bitmap.Config.ARGB_8888));
        for (View view : WindowManagerGlobal.getInstance().getWindowViews()) {
            view.draw(canvas);
        }
    }
}
