/*
 * Wraps a native emulator library, together with a helper kept in a static field that tracks
 * gamepads. Loading the class loads the native library and obtains that helper, so the natives are
 * bound before any call. Most instance methods forward to the helper or to the native setters.
 * updateGamepadStat pulls the current pad state from the helper and pushes it to native code, and
 * onFuncKeyPressed routes the back and menu codes to quit or showMenu.
 */
package com.talsavia.ptsdk.emu;

import com.talsavia.ptsdk.O0.o.O000;
import com.talsavia.ptsdk.oo.OO00;

/**
 * 
 * 模拟器接口类，用于封装模拟接口
 */
public class PEInterface {
    public static native void peSetCoreId(int coreId);

    public static native void peSetRomFile(String file);

    public static native void peSetGamepadStat(int[] stats);

    private static final String TAG = "PEInterface";
    private static PEInterface mPEInterface = null;
    private static O000 mInputDeviceManager;

    private PEInterface() {
    }

    static {
        // If the library is missing, class initialization fails with UnsatisfiedLinkError and no
        // member here can be used.
        System.loadLibrary("main");
        mInputDeviceManager = O000.O();
    }

    public void setCoreId(int coreId) {
    }

    public static PEInterface getInstance() {
        // Created on the first call and reused afterwards.
        if (null == mPEInterface) {
            mPEInterface = new PEInterface();
        }
        return mPEInterface;
    }

    public void setRomFile(String file) {
        PEInterface.peSetRomFile(file);
    }

    public void startListenDeviceStat() {
        mInputDeviceManager.O(new O00(this));
    }

    public void stopListenDeviceStat() {
        mInputDeviceManager.O0(2995);
    }

    public void forceScanGamepad() {
        mInputDeviceManager.O0();
    }

    public boolean isSupportedGamepad(int keyCode) {
        return mInputDeviceManager.o(keyCode);
    }

    public int mapKey(int keyCode, int deviceId, int action) {
        return mInputDeviceManager.O(keyCode, deviceId, action);
    }

    public void updateGamepadStat() {
        int[] stats = mInputDeviceManager.OO();
        // A null or empty state array is not passed to native code.
        if (null != stats && stats.length > 0) {
            peSetGamepadStat(stats);
        }
    }

    public void onFuncKeyPressed(int funcKey, int action) {
        OO00.O(TAG, "onFuncKeyPressed: " + funcKey + ", action=" + action);
        switch (funcKey) {
        case 4: // BACK
            quit(action);
            break;
        case 108: // MENU
            showMenu(action);
            break;
        default:
            break;
        }
    }

    public void quit(int action) {
        // Only action value 0 posts the quit task, and any other action, such as a release, is
        // ignored.
        if (action == 0) {
            com.talsavia.ptsdk.O0.O.O.O0.post(new O(this));
        }
    }

    public void showMenu(int action) {
        // The action is passed through unfiltered, so both presses and releases reach the menu
        // code.
        com.talsavia.ptsdk.O0.O0.O0.o().O(action);
    }
}
