package com.talsavia.ptsdk.analytics;

import android.content.Context;

import com.talsavia.ptsdk.util.DebugLogger;

/**
 * Stand-in for the client of the analytics service, which is not available here:
 * each report is only logged through DebugLogger.
 */
public class Analytics {

    private static void report(String event) {
        DebugLogger.logInfo("Analytics", event);
    }

    public static void reportGamepadAction(Context context, int deviceCount, String action) {
        report("gamepad " + action + ", count=" + deviceCount);
    }

    public static void reportMenuOpened() {
        report("menu opened");
    }

    public static void reportMenuClosed() {
        report("menu closed");
    }

    public static void reportExit(String from) {
        report("exit from " + from);
    }

    public static void reportHelpView() {
        report("help viewed");
    }

    public static void reportSetupView() {
        report("settings viewed");
    }
}
