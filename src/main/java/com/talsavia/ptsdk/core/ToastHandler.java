/*
 * Handler that shows a short Toast when a message's what is 1, using obj as the text; messages
 * with other what values are ignored.
 */
package com.talsavia.ptsdk.core;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;


public class ToastHandler extends Handler {

    private Context context;

    /**
     * The no-argument Handler constructor binds to the calling thread's Looper, so this object
     * must be created on a thread that has one. Messages sent from other threads, such as
     * InputDeviceManager's observer thread, are then handled on that thread.
     */
    public ToastHandler (Context context){
        this.context = context;
    }

    private void showToast(String msg){
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void handleMessage(Message msg)
    {
        switch(msg.what)
        {
            case 1 :
                showToast((String) msg.obj);
                break;
        }

    }
}
