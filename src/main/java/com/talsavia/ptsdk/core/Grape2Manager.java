/*
 * Singleton that connects the current activity to the input pipeline. It sends key and motion
 * events from registered controller devices to translators, sets up the overlay menu, and runs a
 * cursor thread driven by the shared mouse InputState. The same InputState is given to the
 * MotionEventTranslator and to each MouseThread, so values set by the translator reach the cursor
 * loop. onActivityResume2 must run before events arrive, because attachActivity sets
 * GlobalData.menuController, which handleKeyEvent uses; onActivityPause2 stops the cursor and
 * closes the menu.
 */
package com.talsavia.ptsdk.core;

import android.app.Activity;
import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.talsavia.ptsdk.cursor.FloatingCursor;
import com.talsavia.ptsdk.cursor.HandleStateReporter;
import com.talsavia.ptsdk.cursor.InputDeviceInfo;
import com.talsavia.ptsdk.cursor.InputDeviceManager;
import com.talsavia.ptsdk.controller.common.GlobalData;
import com.talsavia.ptsdk.controller.common.InputState;
import com.talsavia.ptsdk.input.KeyEventTranslator;
import com.talsavia.ptsdk.input.MotionEventTranslator;
import com.talsavia.ptsdk.menu.GrapeMenuController;
import com.talsavia.ptsdk.util.DebugLogger;

public class Grape2Manager {

	private static Grape2Manager instance;
	public FloatingCursor mouseController;
	private MouseThread mouseThread;
	private InputDeviceManager controllers = InputDeviceManager.getInstance();

	private MotionEventTranslator motionTranslator;
	private InputState mouseState;
	private KeyEventTranslator keyTranslator;
	private Activity activity;

	private Grape2Manager() {
		this.mouseState = new InputState(1, 0, 0);
		this.motionTranslator = new MotionEventTranslator();
		this.motionTranslator.setMouseState(this.mouseState);
		this.keyTranslator = new KeyEventTranslator();
	}

	public static Grape2Manager getInstance() {
		return instance != null ? instance : (instance = new Grape2Manager());
	}

	public void setupOverlay(Activity activity) {
		WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
		// The menu is set up with ConfigLoader's package name and game name, so ConfigLoader.load
		// must have run first; setMenuLevel receives the number of devices known at this moment.
		GrapeMenuController.init(activity, activity.getApplicationContext(),
				windowManager);
		GlobalData.menuController = GrapeMenuController.getInstance();
		GlobalData.menuController.setPackageName(ConfigLoader.packageName);
		GlobalData.menuController.showTipsOnStart();
		GlobalData.menuController.setConfigValue(ConfigLoader.gameName);
		GlobalData.menuController.setMenuLevel(2, controllers.getDeviceCount());
	}

	public boolean handleKeyEvent(KeyEvent keyEvent) {
		int deviceId = keyEvent.getDeviceId();
		// A key from an unregistered device switches the mapper back to mode 1 and is not
		// consumed, unless the menu is showing, in which case the method returns true and the key
		// is consumed.
		if (!controllers.hasDevice(deviceId)) {
			if (!GlobalData.menuController.isMenuShowing()) {
				EventMapper.getInstance().setMode(1);
				return false;
			}
		} else {
			InputDeviceInfo controllerInfo = this.controllers.getDevice(deviceId);
			if (controllerInfo != null) {
				this.keyTranslator.translateKeyEvent(controllerInfo, keyEvent);
			}
		}
		return true;
	}

	public boolean handleMotionEvent(MotionEvent motionEvent) {
		int deviceId = motionEvent.getDeviceId();
		// Motion from an unregistered device is not consumed; motion from a registered device is
		// always consumed, even when getDevice returns null.
		if (!this.controllers.hasDevice(deviceId))
			return false;

		InputDeviceInfo controllerInfo = this.controllers.getDevice(deviceId);
		if (controllerInfo != null) {
			this.motionTranslator.translateMotionEvent(controllerInfo, motionEvent);
		}
		return true;
	}

	public void startMouse() {
		// When the config hides the mouse, neither a cursor nor a thread is created. stopMouse
		// runs first, so calling this twice does not leave two cursor threads running.
		if (ConfigLoader.mouseVisible) {
			stopMouse();
			this.mouseController = FloatingCursor.getInstance();
			this.mouseController.attach(this.activity);
			if (this.mouseController.isEnabled()) {
				this.mouseController.show();
			}
			// A new thread is created on each start because a Java Thread cannot be started twice.
			this.mouseThread = new MouseThread(this, this.mouseState);
			this.mouseThread.start();
		}
	}

	public void attachActivity(Activity activity) {
		this.activity = activity;
		GlobalData.activity = activity;
		this.motionTranslator.setActivity(activity);
		this.keyTranslator.setActivity(activity);
		setupOverlay(activity);
		GlobalData.messageHandler = new ToastHandler(activity);
	}

	public void stopMouse() {
		if (this.mouseController != null) {
			if (this.mouseController.isVisible()) {
				this.mouseController.hide();
				// The enabled flag records whether the cursor was visible when it was stopped, and
				// startMouse shows the cursor again only if the flag is set, so visibility carries
				// over across pause and resume.
				this.mouseController.setEnabled(true);
			} else {
				this.mouseController.setEnabled(false);
			}
			this.mouseController = null;

			if ((this.mouseThread != null) && (this.mouseThread.isAlive()))
				this.mouseThread.requestStop();
		}
	}

	public void onActivityPause2(Activity activity) {
		DebugLogger.logInfo("Grape2Manager", "onActivityPause() is called");
		stopMouse();

		if (GlobalData.menuController.isMenuShowing()) {
			GlobalData.menuController.toggleMenu();
		}

		controllers.removeListener(2990);
	}

	public void onActivityResume2(Activity activity) {
		DebugLogger.logInfo("Grape2Manager", "onActivityResume() is called");
		attachActivity(activity);
		startMouse();

		// A new HandleStateReporter is added on every resume.
		this.controllers.addListener(new HandleStateReporter());
	}
}
