/*
 * Holds one static, writable flag, fullHdScreen, which starts as true.
 */
package com.talsavia.ptsdk.debug;

public class SdkFlags {
	public static boolean fullHdScreen = true;
}
