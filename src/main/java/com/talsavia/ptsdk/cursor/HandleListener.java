/*
 * Callback for gamepad plug and unplug events; getType identifies a listener so InputDeviceManager
 * keeps at most one listener per type.
 */
package com.talsavia.ptsdk.cursor;

public interface HandleListener {
	public void onConnected();
	public void onDisconnected();
	public int getType();
}
