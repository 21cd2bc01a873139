/*
 * Writes info logs, prefixed with the caller's tag, only while DebugConfig.debugEnabled is true.
 */
package com.talsavia.ptsdk.debug;

import android.util.Log;

public class DebugLog {

	public static void logInfo(String tag, String str){
		if ( DebugConfig.debugEnabled ){
			Log.i("acmesdk", tag + " : " + str);
		}
	}
}
