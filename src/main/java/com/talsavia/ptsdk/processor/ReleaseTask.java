/*
 * Delayed long-press action for FunctionProcessor: it runs only if pending is still set, meaning
 * the button was not released first. It then waits 300 ms, toggles the menu, reports it, and
 * clears pending so the release does nothing.
 */
package com.talsavia.ptsdk.processor;

import com.talsavia.ptsdk.analytics.Analytics;
import com.talsavia.ptsdk.controller.common.GlobalData;

class ReleaseTask implements Runnable {
    final FunctionProcessor owner;
    ReleaseTask(FunctionProcessor processor) {
        owner = processor;
        pending = false;
    }
    public boolean pending;
    @Override
    public void run() {
        if (pending) {
            try {
                Thread.sleep(300);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            GlobalData.menuController.toggleMenu();
            Analytics.reportMenuOpened();
            pending = false;
        }
    }
}
