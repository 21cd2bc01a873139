package com.talsavia.ptsdk.example;

import static org.robolectric.Shadows.shadowOf;

import android.hardware.input.InputManager;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

import org.robolectric.RuntimeEnvironment;

/** A stand-in pad of stubs/device as the host sees it: its InputDevice and the codes of its .kl. */
public class Pad {
    public final int id;
    private final String name;
    private final String layout;
    private final Map<Integer, Integer> keys = new HashMap<>();
    private final Map<Integer, Integer> axes = new HashMap<>();
    private final MotionEvent.PointerCoords coords = new MotionEvent.PointerCoords();

    public Pad(int id, String name, String layout) {
        this.id = id;
        this.name = name;
        this.layout = layout;
    }

    public static Pad xbox() {
        return new Pad(1, "Microsoft X-Box 360 pad", "Vendor_045e_Product_028e");
    }

    public static Pad pt() {
        return new Pad(2, "PT Gamepad", "Vendor_2dc8_Product_6101");
    }

    /** Plugs the pad in: Robolectric's InputManager lists it from now on. */
    public Pad attach() throws IOException {
        for (String line : Files.readAllLines(Paths.get("/system/usr/keylayout/" + layout + ".kl"))) {
            String[] cols = line.trim().split("\\s+");
            if (cols[0].equals("key")) {
                keys.put(Integer.decode(cols[1]), KeyEvent.keyCodeFromString("KEYCODE_" + cols[2]));
            } else if (cols[0].equals("axis")) {
                axes.put(Integer.decode(cols[1]), MotionEvent.axisFromString("AXIS_" + cols[2]));
            }
        }
        InputManager inputManager = RuntimeEnvironment.getApplication().getSystemService(InputManager.class);
        shadowOf(inputManager).addInputDevice(new InputDevice.Builder().setId(id).setName(name)
                .setSources(InputDevice.SOURCE_GAMEPAD | InputDevice.SOURCE_JOYSTICK).build());
        return this;
    }

    /** A button as the host reports it: the .kl's key code with the scan code. */
    public KeyEvent button(int scanCode, int action) {
        long now = SystemClock.uptimeMillis();
        return new KeyEvent(now, now, action, keys.getOrDefault(scanCode, 0), 0, 0, id, scanCode, 0,
                InputDevice.SOURCE_GAMEPAD);
    }

    /** An axis moved (Linux ABS code): a joystick event with every axis's current value. */
    public MotionEvent axis(int absCode, float value) {
        coords.setAxisValue(axes.get(absCode), value);
        MotionEvent.PointerProperties properties = new MotionEvent.PointerProperties();
        properties.toolType = MotionEvent.TOOL_TYPE_UNKNOWN;
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 1,
                new MotionEvent.PointerProperties[] { properties }, new MotionEvent.PointerCoords[] { coords },
                0, 0, 1.0F, 1.0F, id, 0, InputDevice.SOURCE_JOYSTICK, 0);
    }
}
