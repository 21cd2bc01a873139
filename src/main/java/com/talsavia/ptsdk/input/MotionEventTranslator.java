/*
 * Turns gamepad motion events into mapped actions. AxisStateTracker reports which axis groups
 * changed, and it dispatches trigger presses through dispatchAction during that call.
 * dispatchHatEvents turns the hat, and the X/Y stick when the mapper has no 241 key, into D-pad
 * key presses and marks the codes it used with -1. The remaining 241 and 242 codes go to their
 * packet's processor as motion records that carry the stick position, and the results are
 * redispatched. dpadState persists across events, so each direction press can get its matching
 * release.
 */
package com.talsavia.ptsdk.input;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.talsavia.ptsdk.core.EventMapper;
import com.talsavia.ptsdk.core.Packet;
import com.talsavia.ptsdk.controller.common.GlobalData;
import com.talsavia.ptsdk.controller.common.InputEvent2;
import com.talsavia.ptsdk.controller.common.InputRecord;
import com.talsavia.ptsdk.controller.common.InputState;
import com.talsavia.ptsdk.cursor.InputDeviceInfo;
import com.talsavia.ptsdk.processor.EventProcessor;
import com.talsavia.ptsdk.processor.MouseProcessor;
import com.talsavia.ptsdk.util.DebugLogger;

public class MotionEventTranslator extends BaseEventTranslator {
    private static float stickDeadZone = 0.2f;
    private static float stickThreshold = -0.5f;

    // bit 1: up, bit 2: down, bit 4: left, bit 8: right
    private int dpadState;

    private EventMapper mapper = EventMapper.getInstance();
    private MouseProcessor mouseProcessor = MouseProcessor.getInstance();

    private AxisStateTracker axisReader = new AxisStateTracker(this);

    private int spareStateA = 1;
    private int spareStateB = 1;

    private void sendKeyPress(int keyCode, int action) {
        InputEvent2 op = this.buildKeyEvent(keyCode, action);
        if (op != null) {
            this.redispatch(op);
        }

    }

    /**
     * Does nothing until the mapper is ready. Code 240 always drives the D-pad, and code 241 does
     * so only when mapper.hasKey241 is false; any code handled here is set to -1, so
     * translateMotionEvent skips it.
     */
    private void dispatchHatEvents(int[] codes, MotionEvent event) {
        if (mapper.isReady()) {
            for (int i = 0; i < codes.length; i++) {
                float xVal;
                float yVal;
                if (codes[i] == 240) {
                    xVal = axisReader.axisValues[0];
                    yVal = axisReader.axisValues[1];
                } else if (codes[i] == 241 && !mapper.hasKey241) {
                    xVal = axisReader.axisValues[2];
                    yVal = axisReader.axisValues[3];
                } else {
                    continue;
                }

                // Past -0.5 presses LEFT; if RIGHT was held it is released first, so opposite
                // directions are never held together. With xVal -0.7 and RIGHT held, RIGHT goes
                // up, LEFT goes down, and the X bits end as 4.
                if (xVal < -0.5F && (dpadState & 4) == 0) {
                    dpadState |= 4;
                    if ((dpadState & 8) != 0) {
                        this.sendKeyPress(KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.ACTION_UP);
                        // -9 is every bit except 8, so this clears RIGHT; the -5 below clears LEFT
                        // the same way.
                        dpadState &= -9;
                    }

                    this.sendKeyPress(KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.ACTION_DOWN);
                } else if (xVal > 0.5F && (dpadState & 8) == 0) {
                    dpadState |= 8;
                    if ((dpadState & 4) != 0) {
                        this.sendKeyPress(KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.ACTION_UP);
                        dpadState &= -5;
                    }

                    this.sendKeyPress(KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.ACTION_DOWN);
                } else if (xVal > -0.25F && xVal < 0.25F) {
                    if ((dpadState & 4) != 0) {
                        this.sendKeyPress(KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.ACTION_UP);
                    } else if ((dpadState & 8) != 0) {
                        this.sendKeyPress(KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.ACTION_UP);
                    }

                    // -13 clears bits 4 and 8 together.
                    dpadState &= -13;
                }

                // Positive Y means down on Android joystick and hat axes, so yVal above 0.5
                // presses DOWN.
                if (yVal > 0.5F && (dpadState & 2) == 0) {
                    dpadState |= 2;
                    if ((dpadState & 1) != 0) {
                        this.sendKeyPress(KeyEvent.KEYCODE_DPAD_UP, KeyEvent.ACTION_UP);
                        dpadState &= -2;
                    }

                    this.sendKeyPress(KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.ACTION_DOWN);
                } else if (yVal < -0.5F && (dpadState & 1) == 0) {
                    dpadState |= 1;
                    if ((dpadState & 2) != 0) {
                        this.sendKeyPress(KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.ACTION_UP);
                        dpadState &= -3;
                    }

                    this.sendKeyPress(KeyEvent.KEYCODE_DPAD_UP, KeyEvent.ACTION_DOWN);
                } else if (yVal > -0.25F && yVal < 0.25F) {
                    if ((dpadState & 1) != 0) {
                        this.sendKeyPress(KeyEvent.KEYCODE_DPAD_UP, KeyEvent.ACTION_UP);
                    } else if ((dpadState & 2) != 0) {
                        this.sendKeyPress(KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.ACTION_UP);
                    }

                    // -4 clears bits 1 and 2 together.
                    dpadState &= -4;
                }
                // The code is consumed even when no threshold was crossed, so a small hat or stick
                // move never reaches the stick processors.
                codes[i] = -1;
            }
        }
    }

    /**
     * The tracker calls this for trigger codes 243 and 244 with event time 0. Unlike buildKeyEvent
     * it does not check whether the menu is showing.
     */
    final void dispatchAction(int keyIndex, int action) {
        long eventTime = 0;
        InputRecord record = InputRecord.createKeyRecord(keyIndex, action, eventTime);
        Packet pk = mapper.getItem(keyIndex);
        if (pk != null) {
            EventProcessor proc = pk.processor;
            proc.codes = pk.data;
            proc.command = record;
            InputEvent2 op = proc.process();
            this.redispatch(op);
        }

    }

    /**
     * Returns null while the menu is showing or when the index has no packet, and sendKeyPress
     * then sends nothing; dpadState is still updated in that case.
     */
    private InputEvent2 buildKeyEvent(int index, int action) {
        InputEvent2 op = null;
        if (!GlobalData.menuController.isMenuShowing()) {
            long eventTime = 0;
            InputRecord record = InputRecord.createKeyRecord(index, action, eventTime);
            Packet p = this.mapper.getItem(index);
            if (p != null) {
                EventProcessor proc = p.processor;
                proc.codes = p.data;
                proc.command = record;
                op = proc.process();
            }
        }

        return op;
    }

    public void setMouseState(InputState inputState) {
        this.mouseProcessor.setState(inputState);
    }

    public boolean translateMotionEvent(InputDeviceInfo device, MotionEvent me) {
        DebugLogger.logInfo("MotionEventTranslator", "Start to translate motion event");
        EventProcessor proc = null;
        InputRecord command = null;
        // Besides returning codes, this call may already have dispatched trigger presses.
        int[] indices = this.axisReader.collectChanges(me);
        if (indices != null) {
            this.dispatchHatEvents(indices, me);

            float rsV = 0.0f;
            float rsH = 0.0f;
            // The loop walks all five slots. Codes set to -1 are skipped, and 240, the zero-filled
            // unused slots and any other code fall to default and are skipped.
            for (int i = 0; i < indices.length; i++) {
                int index = indices[i];
                if (index != -1) {
                    Packet pack = this.mapper.getItem(index);
                    if (pack != null) {
                        switch (index) {
                            case 241:
                                rsH = this.axisReader.axisValues[2];
                                rsV = this.axisReader.axisValues[3];
                                break;
                            case 242:
                                rsH = this.axisReader.axisValues[4];
                                rsV = this.axisReader.axisValues[5];
                                break;
                            case 245:
                                break;
                            default:
                                continue;
                        }
                        proc = pack.processor;
                        proc.codes = pack.data;
                        // The record carries the event's action and down time, plus the horizontal
                        // and vertical values chosen by the switch.
                        command = InputRecord.createMotionRecord(me.getAction(), me.getDownTime(), rsH, rsV);
                        proc.command = command;
                        InputEvent2 op = proc.process();
                        this.redispatch(op);
                    }
                }
            }
        }

        // Always returns true, whether or not any action was dispatched.
        return true;
    }
}
