/*
 * Base for processors that turn one mapped input into an InputEvent2; callers set command and
 * codes before process.
 */
package com.talsavia.ptsdk.processor;

import com.talsavia.ptsdk.controller.common.InputEvent2;
import com.talsavia.ptsdk.controller.common.InputRecord;

public abstract class EventProcessor {
    public InputRecord command;
    public short[] codes;

    public EventProcessor() {}

    public abstract InputEvent2 process();
}
