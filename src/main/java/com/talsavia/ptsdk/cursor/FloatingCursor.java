/*
 * Owns a single overlay ImageView drawn above the app through WindowManager and tracks its
 * position, visibility and button state. attach must run before anything else, since it creates
 * the handler, view and layout params and reads the display size. moveBy clamps the position to
 * the screen and posts a MOVE to CursorHandler, which reads view, params and mode directly.
 * createEvents records the button state in mode, so the handler's next move turns into a drag or a
 * release. show and hide change the window at once, while requestShow and requestHide queue them
 * on the handler.
 */
package com.talsavia.ptsdk.cursor;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.ImageView;

import com.talsavia.ptsdk.core.InputEventBuilder;
import com.talsavia.ptsdk.util.ResourceLoader;

/**
 * 负责显示、隐藏和移动光标。
 */
public class FloatingCursor {
    private FloatingCursor() {}
    private static FloatingCursor instance;
    public static FloatingCursor getInstance() {
        if (instance == null) {
            instance = new FloatingCursor();
        }
        return instance;
    }
    ImageView view;
    private CursorHandler handler;
    WindowManager windowManager;
    WindowManager.LayoutParams params;
    private boolean visible;
    private boolean enabled = true;
    private int screenWidth, screenHeight;
    /**
     * Cursor extent in pixels used for clamping: the top-left corner is kept within 0..screen size
     * minus size.
     */
    private static int size = 30;

    /**
     * Offsets arriving while the cursor is hidden are dropped. Example: screenWidth 1080, params.x
     * 1060, offx 20 gives ax 1080 > 1050, so x becomes 1050.
     */
    public void moveBy(int offx, int offy) {
        if (visible) {
            int ax = params.x + offx;
            if (ax < 0) params.x = 0;
            else if (ax > screenWidth - size) params.x = screenWidth - size;
            else params.x = ax;
            int ay = params.y + offy;
            if (ay < 0) params.y = 0;
            else if (ay > screenHeight - size) params.y = screenHeight - size;
            else params.y = ay;
            // Only the position changes here; the window update happens later on the handler's
            // thread.
            handler.sendEmptyMessage(CursorHandler.MESSAGE_TYPE_MOVE);
        }
    }

    public void attach(Activity activity) {
        // The null check makes attach take effect once; a later call with another activity keeps
        // the first handler and activity.
        if (view == null) {
            handler = new CursorHandler(this, activity);
            windowManager = (WindowManager) activity.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
            view = new ImageView(activity);
            view.setImageBitmap(ResourceLoader.loadBitmap(activity, "i/a.p"));
            WindowManager.LayoutParams ivp = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(ivp);
            view.setFocusable(false);
            view.setFocusableInTouchMode(false);
            // FLAG_NOT_TOUCHABLE and FLAG_NOT_FOCUSABLE let touches and key focus pass through the
            // overlay to the window beneath.
            params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_TOAST,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.RGBA_8888);
            // With top-left gravity, params.x/y are absolute offsets from the screen's top-left
            // corner, which matches the clamp range in moveBy.
            params.gravity = Gravity.LEFT | Gravity.TOP;
            visible = false;
            DisplayMetrics dm = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(dm);
            screenWidth = dm.widthPixels;
            screenHeight = dm.heightPixels;
            // The cursor starts at the screen centre, e.g. (960, 540) on a 1920x1080 display.
            params.x = screenWidth / 2;
            params.y = screenHeight / 2;
        }
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    int mode = -1;        // 0: pressed, 1: released, -1: idle
    /**
     * Storing inputMode first lets CursorHandler act on it at the next move; the returned events
     * are built at the current cursor position.
     */
    public MotionEvent[] createEvents(int inputMode) {
        mode = inputMode;
        return InputEventBuilder.buildEvents(242, params.x, params.y, inputMode);
    }

    /**
     * The visible guard keeps addView from being called for a view that is already added.
     */
    public void show() {
        if (!visible) {
            windowManager.addView(view, params);
        }
        visible = true;
    }

    /**
     * The guard likewise skips removeView when the view is not in the window.
     */
    public void hide() {
        if (visible) {
            windowManager.removeView(view);
        }
        visible = false;
    }

    public void requestShow() {
        handler.sendEmptyMessage(CursorHandler.MESSAGE_TYPE_SHOW);
    }

    public void requestHide() {
        handler.sendEmptyMessage(CursorHandler.MESSAGE_TYPE_HIDE);
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
