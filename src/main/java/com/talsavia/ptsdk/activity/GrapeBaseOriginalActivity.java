/*
 * Base activity that runs fullscreen with no title bar and hands its lifecycle and function-key
 * input to the Grape2Manager singleton. onCreate attaches that manager, and the key, pause and
 * resume paths all use the stored handler, so onCreate must run first. Key events skip the
 * framework's default dispatch: only the first press of each key is routed, either to the manager
 * or to this activity's own onKeyDown and onKeyUp.
 */
package com.talsavia.ptsdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;

import com.talsavia.ptsdk.controller.common.GlobalData;
import com.talsavia.ptsdk.core.Grape2Manager;
import com.talsavia.ptsdk.cursor.InputDeviceManager;
import com.talsavia.ptsdk.ui.TipToast;

public class GrapeBaseOriginalActivity extends Activity {
    /**
     * Set in onCreate and null until then.
     */
    private Grape2Manager inputHandler;

    /**
     * Public hooks that call the lifecycle methods directly, so they also forward to the input
     * handler.
     */
    public void resumeActivity() {
        this.onResume();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Repeated events, and actions other than down or up, leave this true and are reported as
        // consumed without reaching any handler.
        boolean handle = true;
        if (event.getRepeatCount() == 0) {
            // The translated code, not event.getKeyCode(), picks the route, so a device key mapped
            // to back or start reaches the handler whatever its raw code.
            int funcKey = InputDeviceManager.getInstance().translateKey(event);
            // back (4) and menu (108) function keys go to the input handler
            if (funcKey == KeyEvent.KEYCODE_BACK || funcKey == KeyEvent.KEYCODE_BUTTON_START) {
                handle = this.inputHandler.handleKeyEvent(event);
            } else if (event.getAction() == KeyEvent.ACTION_DOWN) {
                handle = onKeyDown(event.getKeyCode(), event);
            } else if (event.getAction() == KeyEvent.ACTION_UP) {
                handle = onKeyUp(event.getKeyCode(), event);
            }
        }
        return handle;
    }

    public void pauseActivity() {
        onPause();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Window features must be requested before any content view is set, so this comes right
        // after super.onCreate.
        this.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        getWindow().setFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN,
                android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);

        GlobalData.init(this);
        inputHandler = Grape2Manager.getInstance();
        inputHandler.attachActivity(this);
        TipToast.showTip(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        this.inputHandler.onActivityPause2(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        this.inputHandler.onActivityResume2(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

}
