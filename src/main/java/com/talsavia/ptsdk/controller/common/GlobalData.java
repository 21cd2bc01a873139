/*
 * Holds process-wide static state for the SDK: the host activity, screen size in pixels, and the
 * shared handler, injector and menu objects. init does not assign messageHandler, inputInjector or
 * menuController, so they stay null until other code sets them.
 */
package com.talsavia.ptsdk.controller.common;

import android.app.Activity;
import android.os.Environment;
import android.util.DisplayMetrics;

import com.talsavia.ptsdk.core.ConfigLoader;
import com.talsavia.ptsdk.core.ToastHandler;
import com.talsavia.ptsdk.input.InputEventInjector;
import com.talsavia.ptsdk.menu.GrapeMenuController;
import com.talsavia.ptsdk.util.DebugLogger;


public class GlobalData {

    /**
     * The platform data directory path with "/data/" appended.
     */
    public static final String dataDir = Environment.getDataDirectory()+"/data/";
    public static Activity activity;
    public static int screenWidth = 0;
    public static int screenHeight = 0;
    public static ToastHandler messageHandler;
    public static InputEventInjector inputInjector;
    public static GrapeMenuController menuController;

    /**
     * Stores the activity before anything else, because code such as InputDeviceManager's resource
     * loading reads GlobalData.activity.
     */
    public static void init(Activity ac)
    {
        activity = ac;
        DebugLogger.initDebug();
        ConfigLoader.load(ac, "g.b");

        DisplayMetrics dm = new DisplayMetrics();
        ac.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // These stay 0 until init runs.
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        DebugLogger.logInfo("GlobalData", "Resolution: " + screenWidth + "x" + screenHeight);
    }
}
