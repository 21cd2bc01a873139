/*
 * Builds a big-endian short from two bytes, and splits on whitespace runs.
 */
package com.talsavia.ptsdk.util;

public class DataUtils {

    public static short bytesToShort(byte[] b) {
        return (short) (((b[0] & 0xff) << 8) | b[1] & 0xff);
    }

    public static String[] splitWhitespace(String s) {
        return s.split("[\\s]+");
    }
}
