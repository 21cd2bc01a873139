/*
 * Gates Android logging on a debug switch that initDebug sets from whether a debugco file exists
 * in external storage. initDebug also copies the result into DebugConfig, which DebugLog reads.
 * Every log method checks the private flag first, so nothing is logged before initDebug runs or
 * while the file is absent.
 */
package com.talsavia.ptsdk.util;

import android.os.Environment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.TextView;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import com.talsavia.ptsdk.debug.DebugConfig;

import ly.count.android.api.f;

public class DebugLogger {
    private static boolean debugEnabled = false;

    public static void initDebug(){
        // The file is checked only here; creating or deleting it later has no effect until
        // initDebug runs again.
        debugEnabled = new File(Environment.getExternalStorageDirectory() + "/debugco").exists();
        DebugConfig.debugEnabled = debugEnabled;

        f.a = debugEnabled;
    }

    /**
     * Writes one info line with the key's device, source, codes and action, and shows it in txtLog
     * when one is given.
     */
    public static void logKeyEvent(String tag, KeyEvent event, TextView txtLog){
        if(debugEnabled){
            String logMsg = "Receive Key: DeviceID=" + event.getDeviceId() + ", source="
                    + event.getSource() + ", KeyCode=" + event.getKeyCode() + ", ScanCode="
                    + event.getScanCode() + ", Action=" + event.getAction();
            Log.i(tag, logMsg);

            if(txtLog != null){
                txtLog.setText(logMsg);
            }
        }

    }

    /**
     * Only pointer 0's tool type is read, so the event needs at least one pointer; each listed
     * axis is logged, and txtLog shows a fixed marker rather than the values.
     */
    public static void logMotionEvent(String tag, MotionEvent event, TextView txtLog){
        if(debugEnabled){
            MotionEvent.PointerProperties pp = new MotionEvent.PointerProperties();
            event.getPointerProperties(0, pp);

            Log.v(tag, "devid:" + event.getDeviceId() + ", src:" + event.getSource()
                    + ", ToolType:" + pp.toolType + ", Action:" + event.getAction());

            Log.v(tag, "Pointer Count:" + event.getPointerCount());

            Log.v(tag, "[" + event.getDeviceId() + "][X]:" + event.getAxisValue(MotionEvent.AXIS_X) + "|" + event.getAction());
            Log.v(tag, "[" + event.getDeviceId() + "][Y]:" + event.getAxisValue(MotionEvent.AXIS_Y) + "|" + event.getAction());
            Log.v(tag, "[" + event.getDeviceId() + "][Z]:" + event.getAxisValue(MotionEvent.AXIS_Z) + "|" + event.getAction());
            Log.v(tag, "[" + event.getDeviceId() + "][RZ]:" + event.getAxisValue(MotionEvent.AXIS_RZ) + "|" + event.getAction());
            Log.v(tag, "[" + event.getDeviceId() + "][HATX]:" + event.getAxisValue(MotionEvent.AXIS_HAT_X) + "|" + event.getAction());
            Log.v(tag, "[" + event.getDeviceId() + "][HATY]:" + event.getAxisValue(MotionEvent.AXIS_HAT_Y) + "|" + event.getAction());
            Log.v(tag, "[" + event.getDeviceId() + "][LTRIGGER]:" + event.getAxisValue(MotionEvent.AXIS_LTRIGGER) + "|" + event.getAction());
            Log.v(tag, "[" + event.getDeviceId() + "][RTRIGGER]:" + event.getAxisValue(MotionEvent.AXIS_RTRIGGER) + "|" + event.getAction());

            if(txtLog != null){
                txtLog.setText("---GenericMotionEvent---");
            }
        }
    }

    /**
     * logInfo, logWarn and logError differ only in log level.
     */
    public static void logInfo(String tag, String msg){
        if(debugEnabled){
            Log.i(tag, msg);
        }
    }

    /**
     * Numbers entries in the map's iteration order, which a HashMap does not fix, then prints a
     * separator line.
     */
    public static void logMap(String tag, HashMap map){
        if(debugEnabled){
            int index = 0;
            for(Object entryObj : map.entrySet()){
                Map.Entry entry = (Map.Entry) entryObj;
                Log.i(tag, "["+index+"]: " + entry.getKey() + " -> " + entry.getValue());
                index ++;
            }
            Log.i(tag, "-------------------------");
        }
    }

    public static void logWarn(String tag, String msg){
        if(debugEnabled){
            Log.w(tag, msg);
        }
    }

    public static void logError(String tag, String msg){
        if(debugEnabled){
            Log.e(tag, msg);
        }
    }
}
