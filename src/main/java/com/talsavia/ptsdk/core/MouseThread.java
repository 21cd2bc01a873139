/*
 * Background loop that, every 20 ms, moves the owner's cursor by the two values in the shared
 * InputState while the mapper reports mode value 1 and at least one value is nonzero, and asks for
 * the cursor to be hidden after a period of no movement. It runs until requestStop clears the
 * volatile running flag.
 */
package com.talsavia.ptsdk.core;

import com.talsavia.ptsdk.controller.common.InputState;
import com.talsavia.ptsdk.util.DebugLogger;

public class MouseThread extends Thread {
	private volatile boolean running;

	private int tick;
	final Grape2Manager owner;
	private EventMapper mapper;

	private InputState mouseState;

	public MouseThread(Grape2Manager manager, InputState input) {
		mapper = EventMapper.getInstance();
		owner = manager;
		mouseState = input;
		running = true;
	}

	public void requestStop() {
		this.running = false;
	}

	@Override
	public void run() {
		DebugLogger.logInfo("Grape2MouseThread", "Grape2MouseThread started");

		while (running) {
			if (mouseState.firstValue == 0 && mouseState.secondValue == 0
					|| mapper.getModeValue() != 1) {

				// The idle count grows by 20 per 20 ms sleep, so a hide is requested on every pass
				// once it exceeds 4000, about four seconds. Above 100000 it is reset to 4100,
				// which keeps it past the hide threshold without growing further.
				tick += 20;
				
				if (tick > 100000)
					tick = 4100;
				
				if (tick > 4000) {
					this.owner.mouseController.requestHide();
				}
			} else {
				this.owner.mouseController.moveBy(mouseState.firstValue,
						mouseState.secondValue);
				this.owner.mouseController.requestShow();
				// Any movement resets the idle count and requests that the cursor be shown.
				this.tick = 0;
			}

			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		
		DebugLogger.logInfo("Grape2MouseThread", "Grape2MouseThread stopped");
	}
}
