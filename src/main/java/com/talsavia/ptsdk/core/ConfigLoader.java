/*
 * Reads the app's package name and version, then a line-based text config opened through
 * ResourceLoader, and stores the results in static fields that other classes read, such as
 * gameName, variant, mouseVisible and touchMode. An optional asset file read afterwards can then
 * override touchMode from its first line. load must run before any code reads these fields,
 * because until then they hold their defaults or null.
 */
package com.talsavia.ptsdk.core;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.talsavia.ptsdk.util.DebugLogger;
import com.talsavia.ptsdk.util.ResourceLoader;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class ConfigLoader {
	public static String packageName;
	public static String gameName;
	public static String variant;

	public static int MODE_OFF = 0;
	public static int MODE_ON = 1;

	/**
	 * Starts as MODE_OFF, then may be set by a "touch" line in the config and again by the asset
	 * file, in that order.
	 */
	public static int touchMode = MODE_OFF;
	public static boolean mouseVisible = true;

	public static int versionCode;
	public static String versionName;

	public static void load(Context context, String filename) {
		packageName = context.getPackageName();
		PackageInfo pi;

		try {
			// If the package lookup fails, the exception is only printed and versionCode and
			// versionName keep their defaults of 0 and null.
			pi = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_META_DATA);

			if (pi != null) {
				versionCode = pi.versionCode;
				versionName = pi.versionName;
			}

		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}

		DebugLogger.logInfo("PTSDK_VERSION", "" + versionCode);

		BufferedReader reader = ResourceLoader.openReader(context, filename);

		String line = null;

		// Each line is trimmed and matched by prefix, and its value is everything after the first
		// colon, so "title:My Game" gives gameName "My Game"; when a key appears more than once,
		// the last line wins.
		while (true) {
			try {
				line = reader.readLine();
				if (line == null)
					break;
				line = line.trim();
				if (line == null)
					break;
			} catch (IOException e) {
				e.printStackTrace();
				break;
			}

			// Lines starting with "code:" are recognised but change nothing.
			if (line.startsWith("code:")) {
			} else if (line.startsWith("vary:")) {
				ConfigLoader.variant = line.substring(line.indexOf(":") + 1);
			} else if (line.startsWith("title:")) {
				ConfigLoader.gameName = line.substring(line.indexOf(":") + 1);
			} else if (line.startsWith("gamepad:")) {
				// Only a value ending in ":1" hides the mouse; "gamepad:0", an empty value or
				// anything else keeps it visible.
				if (line.endsWith(":1"))
					mouseVisible = false;
				else
					mouseVisible = true;
			} else if (line.startsWith("touch")) {
				// The prefix has no colon, so any key starting with "touch" matches; only an
				// ending of ":0" turns touch off and every other ending turns it on.
				if (line.endsWith(":0"))
					touchMode = MODE_OFF;
				else
					touchMode = MODE_ON;
			}
		}

		try {
			reader.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		InputStream inputStream = null;
		try {
			// The asset is read after the config, so its value wins; if it cannot be opened, the
			// exception is printed and the touchMode from the config is kept.
			inputStream = context.getAssets().open("ptsdk/tc");
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (inputStream != null) {
			InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
			BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
			try {
				String confString = bufferedReader.readLine();

				if (confString != null)
					confString = confString.trim();

				// Only an exact "0" after trimming turns touch off; an empty first line, an empty
				// file (null) or any other text turns it on.
				if ("0".equals(confString))
					touchMode = MODE_OFF;
				else
					touchMode = MODE_ON;
			} catch (IOException e) {
				e.printStackTrace();
			}

			try {
				inputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		DebugLogger.logInfo("AppConfig", "PTSDK_GAME_NAME: " + ConfigLoader.gameName);
		DebugLogger.logInfo("AppConfig", "PTSDK_PACKAGE_VARY: " + ConfigLoader.variant);
		DebugLogger.logInfo("AppConfig", "PTSDK_MOUSE_SHOW: " + mouseVisible);
		DebugLogger.logInfo("AppConfig", "PTSDK_TOUCH: " + touchMode);
	}
}
