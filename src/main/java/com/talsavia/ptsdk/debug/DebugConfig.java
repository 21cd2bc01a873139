/*
 * Global debug switch; DebugLog reads it and DebugLogger.initDebug sets it.
 */
package com.talsavia.ptsdk.debug;

public class DebugConfig {
	public static boolean debugEnabled = false;
}
