/*
 * Pairs an array of short values with an EventProcessor; the no-argument constructor leaves both
 * fields null.
 */
package com.talsavia.ptsdk.core;

import com.talsavia.ptsdk.processor.EventProcessor;

public class Packet  {

    public static int defaultSize = 10;

    public short[] data;
    public EventProcessor processor;

    public Packet()
    {
    }

    public Packet(short[] data,EventProcessor processor)
    {
        this.data = data;
        this.processor = processor;
    }
}
