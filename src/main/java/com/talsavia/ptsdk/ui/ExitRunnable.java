/*
 * Runnable that ends the whole process with exit status zero when run.
 */
package com.talsavia.ptsdk.ui;

class ExitRunnable implements Runnable {
    final GameMenuView menuView;

    ExitRunnable(GameMenuView menuView) {
        this.menuView = menuView;
    }

    public void run() {
        System.exit(0);
    }
}
