package com.talsavia.ptsdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;

import com.talsavia.ptsdk.O0.OO_2;
import com.talsavia.ptsdk.O0.o.O000;
import com.talsavia.ptsdk.O00.O0OO;

public class GrapeBaseOriginalActivity extends Activity {
    private OO_2 inputHandler;

    public void resumeActivity() {
        this.onResume();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean handle = true;
        if (event.getRepeatCount() == 0) {
            int funcKey = O000.O().O(event);
            // back (4) and menu (108) function keys go to the input handler
            if (funcKey == 4 || funcKey == 108) {
                handle = this.inputHandler.O(event);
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
        this.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        getWindow().setFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN,
                android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);

        com.talsavia.ptsdk.O0.O.O.O(this);
        inputHandler = OO_2.O();
        inputHandler.o(this);
        O0OO.O(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        this.inputHandler.O0(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        this.inputHandler.OO(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        this.inputHandler.Oo(this);
    }

    @Override
    protected void onStop() {
        this.inputHandler.o0(this);
        super.onStop();
    }

}
