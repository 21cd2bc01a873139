/*
 * Describes one gamepad accepted by InputDeviceManager, with its three lookup maps and flag bits,
 * plus static checks on Android InputDevice data.
 */
package com.talsavia.ptsdk.cursor;

import android.view.InputDevice;

import java.util.HashMap;


public class InputDeviceInfo {

    /**
     * This is the bit position tested in flags; with 0, a set mouse-reverse flag gives flags the
     * value 1.
     */
    public static int mouseReverseBit = 0;

    public String name;
    public int deviceId;
    public String hardwareId;
    /**
     * keyCodes maps the Android key code named in a layout label to a target key code, and
     * scanCodes maps the raw scan code to the same target. axisCodes maps a target axis to the
     * Android axis id from the label.
     */
    public HashMap keyCodes;
    public HashMap scanCodes;
    public HashMap axisCodes;
    public int flags;
    
    public InputDeviceInfo(String name, int deviceId, String hardwareId, 
                               HashMap keyCodes, HashMap scanCodes,HashMap axisCodes, int flags)
    {
        this.name = name;
        this.deviceId = deviceId;
        this.hardwareId = hardwareId;
        this.keyCodes = keyCodes;
        this.scanCodes = scanCodes;
        this.axisCodes = axisCodes;
        this.flags = flags;
    }

    public static boolean isGamepad(int deviceId)
    {
        InputDevice dev = InputDevice.getDevice(deviceId);
        // The mask leaves either 0 or SOURCE_GAMEPAD, so the comparison holds exactly when the
        // gamepad source bit is set; an unknown id gives false.
        return dev != null && (dev.getSources() & InputDevice.SOURCE_GAMEPAD) >= InputDevice.SOURCE_GAMEPAD;
    }

    public static boolean isXboxGamepad(int deviceId)
    {
        InputDevice dev = InputDevice.getDevice(deviceId);
        if (dev == null)
            return false;
        // Lowercasing makes the name match case-insensitive, and the device must also pass
        // isGamepad.
        String devName = dev.getName().toLowerCase();
        boolean isXboxGamepadDev = dev != null
						&& isGamepad(deviceId)
						&& (devName.indexOf("xbox") != -1 || devName.indexOf("x-box") != -1);
        
        return isXboxGamepadDev;
    }
}
