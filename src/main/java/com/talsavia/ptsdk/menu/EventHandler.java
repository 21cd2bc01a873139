/*
 * Singleton Handler that runs menu view operations on the thread whose Looper was current when it
 * was first created, chosen by message code: 0 redraws the menu view, 1 builds and shows it, and 2
 * removes it. GrapeMenuController.instance must exist before any of these messages is handled.
 */
package com.talsavia.ptsdk.menu;

import android.os.Handler;
import android.os.Message;

import com.talsavia.ptsdk.debug.DebugLog;

public class EventHandler extends Handler {
	public static EventHandler instance = null;

	private EventHandler() {

	}

	public static EventHandler getInstance() {
		return instance != null ? instance : (instance = new EventHandler());
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		// Message codes other than 0, 1 and 2 are ignored.
		switch (msg.what) {
		case 0:
			GrapeMenuController.instance.invalidateMenuView();
			break;
		case 1:
			DebugLog.logInfo("GrapeHandler", "case 1");
			GrapeMenuController.instance.initMenuView();
			GrapeMenuController.instance.showMenuView();
			break;
		case 2:
			DebugLog.logInfo("GrapeHandler", "case 1");
			GrapeMenuController.instance.removeMenuView();
			break;
		}
	}
}
