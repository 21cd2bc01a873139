/*
 * Manages a floating game menu and a set of on-screen controller button hints drawn over the app
 * through a WindowManager. init builds the singleton, which stores the Activity, Context and
 * WindowManager in static fields, sets SdkFlags.fullHdScreen from the display size and seeds
 * default preferences; most other methods depend on those statics being set first. Hints come from
 * a binary t.b layout, read from the app's data directory when that file exists and otherwise from
 * bundled assets. Each decoded entry becomes an ImageView that is added to the window and tracked
 * in addedTipViews, so removeConfigTips can take them all down. toggleMenu drives the menu through
 * GameMenuView's static flags and EventHandler messages, removing hints when the menu opens and
 * re-adding them on close when the handlermodelopen preference is true.
 */
package com.talsavia.ptsdk.menu;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.talsavia.ptsdk.debug.DebugLog;
import com.talsavia.ptsdk.debug.SdkFlags;
import com.talsavia.ptsdk.ui.GameMenuView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Static state is shared by every instance; getInstance returns whatever object the most recent
 * init call stored.
 */
public class GrapeMenuController {

	public static boolean tipsEnabled = false;

	/**
	 * toggleMenu sets this true when it opens the menu and false on each closing branch;
	 * isMenuShowing reports it.
	 */
	public static boolean menuShowing = false;

	/**
	 * Mirrors the last value passed to setHandlerModeEnabled. isHandlerModeOpen reads the stored
	 * preference instead, so before any call in this process the two can differ.
	 */
	public static boolean handlerModeOpen = false;

	/**
	 * Set by the private constructor. The preference helpers return quietly while it is null, but
	 * the asset loaders dereference it, so init must have run before they are called.
	 */
	private static Context appContext = null;

	/**
	 * Owns every tip view and the menu view; it is static so removeConfigTips can run without an
	 * instance.
	 */
	private static WindowManager windowManager = null;

	/**
	 * Replaced on each init call.
	 */
	public static GrapeMenuController instance = null;

	/**
	 * Raw list of the tip ImageViews currently attached to windowManager, in the order they were
	 * added; only removeConfigTips clears it.
	 */
	private static ArrayList addedTipViews = new ArrayList();

	/**
	 * Static, although it is set through an instance method; it names the package whose data
	 * directory is searched for t.b.
	 */
	public static String packageName = null;

	private Activity activity = null;

	private EventHandler handler = null;

	private WindowManager.LayoutParams layoutParams = null;

	/**
	 * Created by initMenuView. showMenuView, removeMenuView and invalidateMenuView all need it,
	 * and layoutParams, to be non-null.
	 */
	private GameMenuView menuView = null;

	ImageView tipImage = null;

	/**
	 * Decodes a bitmap straight from a file and returns null when the file can't be opened or
	 * BitmapFactory can't decode it. The finally block closes the stream on both paths; a failure
	 * to close is only printed.
	 */
	public static Bitmap loadBitmapFile(File file) {
		InputStream in = null;
		Bitmap bitmap = null;
		try {
			in = new FileInputStream(file);
			bitmap = BitmapFactory.decodeStream(in);
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		} finally {
			try {
				if (in != null) {
					in.close();
				}
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}
		return bitmap;
	}

	public static GrapeMenuController getInstance() {
		return instance;
	}

	// Combines two bytes into a big-endian short.
	public static short readShort(byte b[]) {
		short n = 0;
		// Masking each byte with 0xff stops sign extension. For example, bytes 0x01 and 0x2C give
		// 256 + 44 = 300, and 0xFF 0xFF gives -1 once cast to short. Only the first two elements
		// of the array are read.
		short a = (short) (b[0] & 0x0ff);
		short b1 = (short) (b[1] & 0x0ff);
		a = (short) (a << 8);
		n = (short) (a | b1);
		return n;
	}

	private void updateScreenSize(int width,int height) {
		// Both dimensions must exceed their bound. 1920x1080 sets the flag and 1280x720 clears it.
		// A portrait 1080x1920 also clears it, because a width of 1080 is not above 1800. The flag
		// decides whether addConfigTips scales hints by 0.667.
		if (height > 900 && width > 1800) {
			SdkFlags.fullHdScreen = true;
		} else {
			SdkFlags.fullHdScreen = false;
		}
	}

	/**
	 * Tips left by the previous controller are removed first, while windowManager still points at
	 * the manager they were added to. On the first call the list is empty, so removeConfigTips
	 * returns before it touches the still-null manager.
	 */
	public static void init(Activity with, Context context, WindowManager wm) {
		// remove existing tips
		removeConfigTips();
		instance = new GrapeMenuController(with, context, wm);
	}

	/**
	 * Writes synchronously with commit and does nothing until init has set appContext.
	 */
	public static void putPreferenceBoolean(String sharepreferencename,
			String key, boolean value) {
		if (appContext != null) {
			SharedPreferences settings = appContext.getSharedPreferences(
					sharepreferencename, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();
			editor.putBoolean(key, value);
			editor.commit();
		}
	}

	public static boolean getPreferenceBoolean(String sharepreferencename,
			String key) {
		// A missing key and a null appContext both give false.
		boolean config = false;
		if (appContext != null) {
			SharedPreferences settings = appContext.getSharedPreferences(
					sharepreferencename, Context.MODE_PRIVATE);
			config = settings.getBoolean(key, false);
		}
		return config;
	}

	public static void buildSharedPreferences(String sharepreferencename) {
		if (appContext != null) {
			SharedPreferences settings = appContext.getSharedPreferences(
					sharepreferencename, Context.MODE_PRIVATE);
			// sharefirst defaults to true, so only a store that has never been seeded enters the
			// branch. It then writes false for sharefirst, tipopen and handlermodelopen in one
			// commit, and later calls leave the user's values alone.
			boolean sharefirst = settings.getBoolean("sharefirst", true);
			DebugLog.logInfo("GrapeMenueControler",
					"  buildSharepreference  judeg if sharepreference creat fist defalut is true : "
							+ sharefirst);
			if (sharefirst) {
				DebugLog.logInfo("GrapeMenueControler",
						"  buildSharepreference  sharepreference is first creat next to set for first time : ");
				SharedPreferences.Editor editor = settings.edit();
				editor.putBoolean("sharefirst", false);
				editor.putBoolean("tipopen", false);
				editor.putBoolean("handlermodelopen", false);
				editor.commit();
			}

		}
	}

	/**
	 * The path is checked only when external storage reports MEDIA_MOUNTED; otherwise the result
	 * is false and the file is not examined.
	 */
	public static boolean hasSdCardFile(String filename) {
		File sdFile = null;
		boolean exist = false;
		if (isSdCardMounted()) {
			sdFile = new File(filename);
			exist = sdFile.exists();
		}
		return exist;
	}

	/**
	 * Opens a path relative to the assets root. An IOException, such as a missing asset, yields
	 * null. appContext must be set before this is called.
	 */
	public static Bitmap loadAssetBitmap(String fileName) {
		AssetManager amanager = appContext.getAssets();
		InputStream asset;
		Bitmap bitmap = null;
		try {
			asset = amanager.open(fileName);
			bitmap = BitmapFactory.decodeStream(asset);
			asset.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * Detaches every tracked tip view from windowManager and then empties the list. With no tips
	 * it returns early, so toggleMenu and setHandlerModeEnabled can call it repeatedly at little
	 * cost.
	 */
	public static void removeConfigTips() {
		DebugLog.logInfo("GrapeMenueControler", "  to remove config tips : ");
		if (addedTipViews.size() > 0) {
			for (int i = 0; i < addedTipViews.size(); i++) {
				windowManager.removeView((View) addedTipViews.get(i));
			}
		} else {
			return;
		}
		addedTipViews.clear();
	}

	public static boolean isSdCardMounted() {
		return android.os.Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED);
	}

	/**
	 * Collects every decodable .p file in the app's ptsdk data directory except dft.p. It returns
	 * null when the directory is missing, can't be listed or is empty, but an empty list when
	 * files exist and none qualify, so callers must handle both. The order follows File.listFiles,
	 * which makes no ordering promise.
	 */
	public static ArrayList loadBitmapsFromDataDir() {
		ArrayList bitmaps = new ArrayList();
		File parent = new File("/data/data" + File.separator
				+ appContext.getPackageName() + "/ptsdk");
		if (parent.exists()) {
			File[] files = parent.listFiles();
			if (null != files && files.length > 0) {
				for (int ch = 0; ch < files.length; ch++) {
					String filename = files[ch].getName();
					if (filename.endsWith(".p")
							&& !files[ch].getName().equals("dft.p")) {
						Bitmap b = loadBitmapFile(files[ch]);
						if (b != null) {
							bitmaps.add(b);
						}
					}
				}
			} else {
				bitmaps = null;
			}
		} else {
			bitmaps = null;
		}
		return bitmaps;
	}

	// Loads the numbered menu bitmaps from assets, falling back to dft.p.
	public static ArrayList loadDefaultBitmaps() {

		ArrayList bitmaps = new ArrayList();
		AssetManager assetManager = appContext.getAssets();
		try {
			// The assets are tried in the fixed order 1 to 4, and each missing one comes back null
			// and is skipped. The list therefore holds 0 to 4 bitmaps with no gaps: if only 1.p
			// and 3.p exist, it has two entries in that order.
			Bitmap first = loadAssetBitmap("ptsdk/1.p");
			Bitmap second = loadAssetBitmap("ptsdk/2.p");
			Bitmap third = loadAssetBitmap("ptsdk/3.p");
			Bitmap fourth = loadAssetBitmap("ptsdk/4.p");
			if (first != null) {
				bitmaps.add(first);
			}
			if (second != null) {
				bitmaps.add(second);
			}
			if (third != null) {
				bitmaps.add(third);
			}
			if (fourth != null) {
				bitmaps.add(fourth);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// dft.p is tried only when none of the numbered assets loaded. If it is missing too, an
		// empty list is returned.
		if (null == bitmaps || bitmaps.size() <= 0) {
			try {
				DebugLog.logInfo("GrapeMenueControler", " read bitmap from ptsdk ");
				Bitmap dft = loadAssetBitmap("ptsdk/dft.p");
				if (dft != null) {
					bitmaps.add(dft);
				}
			} catch (Exception e) {
				e.printStackTrace();
				bitmaps = null;
			}
		}
		return bitmaps;
	}

	/**
	 * Only menuselect 2 has an effect. value must be an Integer pad count n, and players 1 to n
	 * are turned on in GameMenuView; for example, 2 enables p1 and p2 and disables p3 and p4. A
	 * count outside 0 to 4 leaves all four flags unchanged, a non-Integer value throws
	 * ClassCastException, and null throws on unboxing.
	 */
	public void setMenuLevel(int menuselect, Object value) {
		switch (menuselect) {
		case 2:
			int padCount = (Integer) value;
			if (0 == padCount) {
				GameMenuView.p1On = false;
				GameMenuView.p2On = false;
				GameMenuView.p3On = false;
				GameMenuView.p4On = false;

			}
			if (1 == padCount) {
				GameMenuView.p1On = true;
				GameMenuView.p2On = false;
				GameMenuView.p3On = false;
				GameMenuView.p4On = false;

			}
			if (2 == padCount) {
				GameMenuView.p1On = true;
				GameMenuView.p2On = true;
				GameMenuView.p3On = false;
				GameMenuView.p4On = false;

			}
			if (3 == padCount) {
				GameMenuView.p1On = true;
				GameMenuView.p2On = true;
				GameMenuView.p3On = true;
				GameMenuView.p4On = false;

			}
			if (4 == padCount) {
				GameMenuView.p1On = true;
				GameMenuView.p2On = true;
				GameMenuView.p3On = true;
				GameMenuView.p4On = true;

			}
			break;

		default:
			break;
		}
	}

	public void setPackageName(String packagename) {
		packageName = packagename;
	}

	/**
	 * The choice is stored before acting on it, so isHandlerModeOpen and toggleMenu see the new
	 * value. Enabling first clears any existing tips so a repeat call does not stack duplicate
	 * views, then rebuilds them from t.b. Disabling only removes them.
	 */
	public void setHandlerModeEnabled(boolean isEnabled) {
		putPreferenceBoolean("com.talsavia.ptsdk", "handlermodelopen",
				isEnabled);
		if (isEnabled == true) {
			handlerModeOpen = true;
			if (addedTipViews != null && addedTipViews.size() > 0) {
				removeConfigTips();
			}
			// addConfigTips still adds nothing while either GameMenuView visibility flag is set.
			addConfigTips(packageName);
		} else {
			handlerModeOpen = false;
			if (addedTipViews != null && addedTipViews.size() > 0) {
				removeConfigTips();
			}
		}
	}

	/**
	 * Must run before showMenuView, which adds menuView with these layoutParams. Marking the main
	 * menu visible also makes addConfigTips refuse to add tips until toggleMenu clears the flag.
	 */
	public void initMenuView() {

		DebugLog.logInfo("GrapeMenueControler", "initGrapeControlMenue");
		GameMenuView.mainMenuVisible = true;
		GameMenuView.subMenuVisible = false;
		layoutParams = new WindowManager.LayoutParams();
		// The no-argument LayoutParams gives a full-size application window. Only these flags are
		// set here, and showMenuView adds the alpha.
		layoutParams.flags = WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;
		layoutParams.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
		menuView = new GameMenuView(activity.getApplicationContext(), handler);

	}

	/**
	 * Leaves every field null and does not touch the statics. Instance methods that use handler,
	 * activity or layoutParams need an object built through init.
	 */
	public GrapeMenuController() {
		super();
	}

	/**
	 * The statics are stored before the two calls below because updateScreenSizeFromDisplay reads
	 * windowManager and buildSharedPreferences needs appContext.
	 */
	private GrapeMenuController(Activity with, Context context, WindowManager wm) {
		super();
		activity = with;
		appContext = context;
		windowManager = wm;
		handler = EventHandler.getInstance();

		updateScreenSizeFromDisplay();

		buildSharedPreferences("com.talsavia.ptsdk");

	}

	/**
	 * A null title is ignored, so the previous value stays.
	 */
	public void setConfigValue(String value) {
		if (value != null) {
			GameMenuView.menuTitle = value;
		}
	}

	/**
	 * Checks for ptsdk/t.b inside the given package's data directory; addConfigTips uses the
	 * result to choose between that file and the bundled asset.
	 */
	public boolean hasConfigFileForPackage(String filename, String apppackage) {
		return new File("/data/data" + File.separator + apppackage
				+ "/ptsdk/t.b").exists();
	}

	public boolean isMenuShowing() {
		return menuShowing;
	}

	/**
	 * Reads the handlermodelopen key rather than tipopen, so start-up tips follow the handler-mode
	 * setting.
	 */
	public void showTipsOnStart() {
		DebugLog.logInfo("GrapeMenueControler", "showTipsFirst");
		boolean tipopen = getPreferenceBoolean("com.talsavia.ptsdk",
				"handlermodelopen");
		DebugLog.logInfo("GrapeMenueControler",
				"showTipsFirst tipopen is:" + tipopen);
		if (tipopen == true) {

			addConfigTips(packageName);
		}
	}

	/**
	 * Parses t.b and adds one overlay ImageView for each recognised entry. The layout is one byte
	 * that is read and only logged, then a one-byte entry count, then ten bytes per entry holding
	 * five big-endian shorts: key code, x, y, width and height. A count missing at end of stream
	 * reads as -1, so the loop does not run. Entries with an unknown key code or a missing tip
	 * asset still use up their ten bytes but add nothing. An IOException stops parsing, and views
	 * added before it stay tracked.
	 */
	public void addConfigTips(String packageName) {

		DebugLog.logInfo("GrapeMenueControler", "  addConfigTips  pkgnm : "
				+ packageName);

		// Tips are not added while either menu flag is set, so they are not stacked over an open
		// menu.
		if (GameMenuView.mainMenuVisible || GameMenuView.subMenuVisible) {
			return;
		}
		try {
			InputStream in = null;

			// A file in the app's data directory takes precedence over the bundled ptsdk/t.b
			// asset. If that file exists but can't be opened, nothing is added and the asset is
			// not tried.
			if (hasConfigFileForPackage("/t.b", packageName)) {
				DebugLog.logInfo("GrapeMenueControler", "  t.b exist in sdcard : ");
				in = openFileStream("/data/data" + File.separator + packageName
						+ "/ptsdk/t.b");
				if (in == null) {
					DebugLog.logInfo("GrapeMenueControler", "  t.b exist in sdcard but read fail ");
					return;
				}
			} else {
				DebugLog.logInfo("GrapeMenueControler", "  t.b exist in assent : ");
				in = appContext.getAssets().open("ptsdk/t.b");
			}
			if (in == null) {
				DebugLog.logInfo("GrapeMenueControler", "  t.b exist in assent but read fail: ");
				return;
			}

			byte[] temp = new byte[2];
			// Each read returns one byte as 0 to 255, or -1 at end of stream.
			int configcount = in.read();

			DebugLog.logInfo("GrapeMenueControler", "  read from t.b ,and the tip configcount is : "
					+ configcount);

			int count = in.read();

			DebugLog.logInfo("GrapeMenueControler", "  read from t.b ,and the tip count is : "
					+ count);

			// TYPE_PHONE places the hints in an overlay window. FLAG_NOT_FOCUSABLE and
			// FLAG_NOT_TOUCHABLE leave key and touch input to the window underneath. This one
			// params object is reused and adjusted for every entry.
			WindowManager.LayoutParams params = new WindowManager.LayoutParams(
					WindowManager.LayoutParams.WRAP_CONTENT,
					WindowManager.LayoutParams.WRAP_CONTENT,
					WindowManager.LayoutParams.TYPE_PHONE,
					WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
							| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
					PixelFormat.RGBA_8888);

			// Draws every hint window at 80% opacity.
			params.alpha = 0.8f;
			// each entry: key code, x, y, width, height as big-endian shorts
			for (int i = 0; i < count; i++) {

				DebugLog.logInfo("GrapeMenueControler", "  read from t.b , start read number is : "
						+ i);

				// A -1 here skips the entry, but the loop still runs up to count.
				int error = in.read(temp, 0, 2);
				if (error != -1) {
					short keycode = readShort(temp);
					in.read(temp, 0, 2);
					short x = readShort(temp);
					in.read(temp, 0, 2);
					short y = readShort(temp);
					in.read(temp, 0, 2);
					short w = readShort(temp);
					in.read(temp, 0, 2);
					short h = readShort(temp);
					DebugLog.logInfo("GrapeMenueControler", "  read from t.b , key code is : "
							+ keycode + " x = " + x + " y=" + y + " w=" + w
							+ " h=" + h);
					// Width and height are reset to WRAP_CONTENT for each entry, so a zero width
					// or height wraps the bitmap instead of inheriting the previous entry's size.
					// x and y are overwritten in whichever case is taken.
					params.gravity = Gravity.TOP | Gravity.LEFT;
					params.width = WindowManager.LayoutParams.WRAP_CONTENT;
					params.height = WindowManager.LayoutParams.WRAP_CONTENT;
					switch (keycode) {
					// Every case follows one pattern: load ptsdk/t/<name>.p and, if it decodes,
					// size and place the view, add it to the window and record it in
					// addedTipViews. Below full HD, positions and non-zero sizes are multiplied by
					// 0.667 and truncated; x 300, y 150 and w 120 become 200, 100 and 80.
					case KeyEvent.KEYCODE_DPAD_RIGHT:
						ImageView keydr = new ImageView(appContext);

						Bitmap keydr_tipimage = loadAssetBitmap("ptsdk/t/dr.p");
						if (keydr_tipimage != null) {
							keydr.setImageBitmap(keydr_tipimage);
							if (SdkFlags.fullHdScreen == false) {
								// The view's content is scaled by the same factor as the window
								// parameters below, so the drawn image shrinks along with its
								// window.
								keydr.setScaleX(0.667f);
								keydr.setScaleY(0.667f);
								if (w != 0) {
									params.width = (int) (w * 0.667f);
								}
								if (h != 0) {
									params.height = (int) (h * 0.667f);
								}
								params.x = (int) (x * 0.667f);
								params.y = (int) (y * 0.667f);
							} else {
								if (w != 0) {
									params.width = w;
								}
								if (h != 0) {
									params.height = h;
								}
								params.x = x;
								params.y = y;
							}
							// The view is recorded only after addView returns, so the list holds
							// only views that were actually attached.
							windowManager.addView(keydr, params);
							DebugLog.logInfo("GrapeMenueControler", "  addConfigTips: case 96");
							addedTipViews.add(keydr);
						}
						break;
					case KeyEvent.KEYCODE_DPAD_UP:
						ImageView keydu = new ImageView(appContext);

						Bitmap keydu_tipimage = loadAssetBitmap("ptsdk/t/du.p");
						if (keydu_tipimage != null) {
							keydu.setImageBitmap(keydu_tipimage);
							if (SdkFlags.fullHdScreen == false) {
								keydu.setScaleX(0.667f);
								keydu.setScaleY(0.667f);
								if (w != 0) {
									params.width = (int) (w * 0.667f);
								}
								if (h != 0) {
									params.height = (int) (h * 0.667f);
								}
								params.x = (int) (x * 0.667f);
								params.y = (int) (y * 0.667f);
							} else {
								if (w != 0) {
									params.width = w;
								}
								if (h != 0) {
									params.height = h;
								}
								params.x = x;
								params.y = y;
							}
							windowManager.addView(keydu, params);
							DebugLog.logInfo("GrapeMenueControler", "  addConfigTips: case 96");
							addedTipViews.add(keydu);
						}
						break;
					case KeyEvent.KEYCODE_DPAD_LEFT:
						ImageView keydl = new ImageView(appContext);

						Bitmap keydl_tipimage = loadAssetBitmap("ptsdk/t/dl.p");
						if (keydl_tipimage != null) {
							keydl.setImageBitmap(keydl_tipimage);
							if (SdkFlags.fullHdScreen == false) {
								keydl.setScaleX(0.667f);
								keydl.setScaleY(0.667f);
								if (w != 0) {
									params.width = (int) (w * 0.667f);
								}
								if (h != 0) {
									params.height = (int) (h * 0.667f);
								}
								params.x = (int) (x * 0.667f);
								params.y = (int) (y * 0.667f);
							} else {
								if (w != 0) {
									params.width = w;
								}
								if (h != 0) {
									params.height = h;
								}
								params.x = x;
								params.y = y;
							}
							windowManager.addView(keydl, params);
							DebugLog.logInfo("GrapeMenueControler", "  addConfigTips: case 96");
							addedTipViews.add(keydl);
						}
						break;
					case KeyEvent.KEYCODE_DPAD_DOWN:
						ImageView keydd = new ImageView(appContext);

						Bitmap keydd_tipimage = loadAssetBitmap("ptsdk/t/dd.p");
						if (keydd_tipimage != null) {
							keydd.setImageBitmap(keydd_tipimage);
							if (SdkFlags.fullHdScreen == false) {
								keydd.setScaleX(0.667f);
								keydd.setScaleY(0.667f);
								if (w != 0) {
									params.width = (int) (w * 0.667f);
								}
								if (h != 0) {
									params.height = (int) (h * 0.667f);
								}
								params.x = (int) (x * 0.667f);
								params.y = (int) (y * 0.667f);
							} else {
								if (w != 0) {
									params.width = w;
								}
								if (h != 0) {
									params.height = h;
								}
								params.x = x;
								params.y = y;
							}
							windowManager.addView(keydd, params);
							DebugLog.logInfo("GrapeMenueControler",
									"  addConfigTips: case 96");
							addedTipViews.add(keydd);
						}
						break;
					// A layout may list the same key more than once, and each such entry adds its
					// own separate view.
					case KeyEvent.KEYCODE_BUTTON_A:
						ImageView keya = new ImageView(appContext);

						Bitmap keya_tipimage = loadAssetBitmap("ptsdk/t/a.p");
						if (keya_tipimage != null) {
							keya.setImageBitmap(keya_tipimage);
							if (SdkFlags.fullHdScreen == false) {
								keya.setScaleX(0.667f);
								keya.setScaleY(0.667f);
								if (w != 0) {
									params.width = (int) (w * 0.667f);
								}
								if (h != 0) {
									params.height = (int) (h * 0.667f);
								}
								params.x = (int) (x * 0.667f);
								params.y = (int) (y * 0.667f);
							} else {
								if (w != 0) {
									params.width = w;
								}
								if (h != 0) {
									params.height = h;
								}
								params.x = x;
								params.y = y;
							}

							windowManager.addView(keya, params);
							DebugLog.logInfo("GrapeMenueControler",
									"  addConfigTips: case 96");
							addedTipViews.add(keya);
						}
						break;
					case KeyEvent.KEYCODE_BUTTON_B:
						ImageView keyb = new ImageView(appContext);

						Bitmap keyb_tipimage = loadAssetBitmap("ptsdk/t/b.p");
						if (keyb_tipimage != null) {
							keyb.setImageBitmap(keyb_tipimage);
							if (SdkFlags.fullHdScreen == false) {
								keyb.setScaleX(0.667f);
								keyb.setScaleY(0.667f);
								if (w != 0) {
									params.width = (int) (w * 0.667f);
								}
								if (h != 0) {
									params.height = (int) (h * 0.667f);
								}
								params.x = (int) (x * 0.667f);
								params.y = (int) (y * 0.667f);
							} else {
								if (w != 0) {
									params.width = w;
								}
								if (h != 0) {
									params.height = h;
								}
								params.x = x;
								params.y = y;
							}
							windowManager.addView(keyb, params);
							DebugLog.logInfo("GrapeMenueControler",
									"  addConfigTips: case 96");
							addedTipViews.add(keyb);
						}
						break;
					case KeyEvent.KEYCODE_HOME:
						ImageView keyhome = new ImageView(appContext);

						Bitmap keyhomex_tipimage = loadAssetBitmap("ptsdk/t/hm.p");
						if (keyhomex_tipimage != null) {
							keyhome.setImageBitmap(keyhomex_tipimage);
							if (SdkFlags.fullHdScreen == false) {
								keyhome.setScaleX(0.667f);
								keyhome.setScaleY(0.667f);
								if (w != 0) {
									params.width = (int) (w * 0.667f);
								}
								if (h != 0) {
									params.height = (int) (h * 0.667f);
								}
								params.x = (int) (x * 0.667f);
								params.y = (int) (y * 0.667f);
							} else {
								if (w != 0) {
									params.width = w;
								}
								if (h != 0) {
									params.height = h;
								}
								params.x = x;
								params.y = y;
							}
							windowManager.addView(keyhome, params);
							DebugLog.logInfo("GrapeMenueControler",
									"  addConfigTips: case 96");
							addedTipViews.add(keyhome);
						}
						break;
					case KeyEvent.KEYCODE_BACK:
						ImageView keyback = new ImageView(appContext);

						Bitmap keybackx_tipimage = loadAssetBitmap("ptsdk/t/bk.p");
						if (keybackx_tipimage != null) {
							keyback.setImageBitmap(keybackx_tipimage);
							if (SdkFlags.fullHdScreen == false) {
								keyback.setScaleX(0.667f);
								keyback.setScaleY(0.667f);
								if (w != 0) {
									params.width = (int) (w * 0.667f);
								}
								if (h != 0) {
									params.height = (int) (h * 0.667f);
								}
								params.x = (int) (x * 0.667f);
								params.y = (int) (y * 0.667f);
							} else {
								if (w != 0) {
									params.width = w;
								}
								if (h != 0) {
									params.height = h;
								}
								params.x = x;
								params.y = y;
							}
							windowManager.addView(keyback, params);
							DebugLog.logInfo("GrapeMenueControler",
									"  addConfigTips: case 96");
							addedTipViews.add(keyback);
						}
						break;
					case KeyEvent.KEYCODE_BUTTON_X:
						ImageView keyx = new ImageView(appContext);

						Bitmap keyx_tipimage = loadAssetBitmap("ptsdk/t/x.p");
						if (keyx_tipimage != null) {
							keyx.setImageBitmap(keyx_tipimage);
							if (SdkFlags.fullHdScreen == false) {
								keyx.setScaleX(0.667f);
								keyx.setScaleY(0.667f);
								if (w != 0) {
									params.width = (int) (w * 0.667f);
								}
								if (h != 0) {
									params.height = (int) (h * 0.667f);
								}
								params.x = (int) (x * 0.667f);
								params.y = (int) (y * 0.667f);
							} else {
								if (w != 0) {
									params.width = w;
								}
								if (h != 0) {
									params.height = h;
								}
								params.x = x;
								params.y = y;
							}
							windowManager.addView(keyx, params);
							DebugLog.logInfo("GrapeMenueControler",
									"  addConfigTips: case 96");
							addedTipViews.add(keyx);
						}
						break;
					case KeyEvent.KEYCODE_BUTTON_Y:
						ImageView keyy = new ImageView(appContext);

						Bitmap keyy_tipimage = loadAssetBitmap("ptsdk/t/y.p");
						if (keyy_tipimage != null) {
							keyy.setImageBitmap(keyy_tipimage);
							if (SdkFlags.fullHdScreen == false) {
								keyy.setScaleX(0.667f);
								keyy.setScaleY(0.667f);
								if (w != 0) {
									params.width = (int) (w * 0.667f);
								}
								if (h != 0) {
									params.height = (int) (h * 0.667f);
								}
								params.x = (int) (x * 0.667f);
								params.y = (int) (y * 0.667f);
							} else {
								if (w != 0) {
									params.width = w;
								}
								if (h != 0) {
									params.height = h;
								}
								params.x = x;
								params.y = y;
							}
							windowManager.addView(keyy, params);
							DebugLog.logInfo("GrapeMenueControler",
									"  addConfigTips: case 96");
							addedTipViews.add(keyy);
						}
						break;
					// An entry whose width and height are both 0 gets a WRAP_CONTENT window sized
					// by its bitmap.
					case KeyEvent.KEYCODE_BUTTON_L1:
						ImageView keylb = new ImageView(appContext);

						Bitmap keylb_tipimage = loadAssetBitmap("ptsdk/t/lb.p");
						if (keylb_tipimage != null) {
							keylb.setImageBitmap(keylb_tipimage);
							if (SdkFlags.fullHdScreen == false) {
								keylb.setScaleX(0.667f);
								keylb.setScaleY(0.667f);
								if (w != 0) {
									params.width = (int) (w * 0.667f);
								}
								if (h != 0) {
									params.height = (int) (h * 0.667f);
								}
								params.x = (int) (x * 0.667f);
								params.y = (int) (y * 0.667f);
							} else {
								if (w != 0) {
									params.width = w;
								}
								if (h != 0) {
									params.height = h;
								}
								params.x = x;
								params.y = y;
							}
							windowManager.addView(keylb, params);
							DebugLog.logInfo("GrapeMenueControler",
									"  addConfigTips: case 96");
							addedTipViews.add(keylb);
						}
						break;
					case KeyEvent.KEYCODE_BUTTON_R1:
						ImageView keyrb = new ImageView(appContext);

						Bitmap keyrb_tipimage = loadAssetBitmap("ptsdk/t/rb.p");
						if (keyrb_tipimage != null) {
							keyrb.setImageBitmap(keyrb_tipimage);

							if (SdkFlags.fullHdScreen == false) {
								keyrb.setScaleX(0.667f);
								keyrb.setScaleY(0.667f);
								if (w != 0) {
									params.width = (int) (w * 0.667f);
								}
								if (h != 0) {
									params.height = (int) (h * 0.667f);
								}
								params.x = (int) (x * 0.667f);
								params.y = (int) (y * 0.667f);
							} else {
								if (w != 0) {
									params.width = w;
								}
								if (h != 0) {
									params.height = h;
								}
								params.x = x;
								params.y = y;
							}
							windowManager.addView(keyrb, params);
							DebugLog.logInfo("GrapeMenueControler",
									"  addConfigTips: case 96");
							addedTipViews.add(keyrb);
						}
						break;
					case KeyEvent.KEYCODE_BUTTON_START:
						ImageView keyst = new ImageView(appContext);

						Bitmap keyst_tipimage = loadAssetBitmap("ptsdk/t/st.p");
						if (keyst_tipimage != null) {
							keyst.setImageBitmap(keyst_tipimage);
							if (SdkFlags.fullHdScreen == false) {
								keyst.setScaleX(0.667f);
								keyst.setScaleY(0.667f);
								if (w != 0) {
									params.width = (int) (w * 0.667f);
								}
								if (h != 0) {
									params.height = (int) (h * 0.667f);
								}
								params.x = (int) (x * 0.667f);
								params.y = (int) (y * 0.667f);
							} else {
								if (w != 0) {
									params.width = w;
								}
								if (h != 0) {
									params.height = h;
								}
								params.x = x;
								params.y = y;
							}
							windowManager.addView(keyst, params);
							DebugLog.logInfo("GrapeMenueControler",
									"  addConfigTips: case 96");
							addedTipViews.add(keyst);
						}
						break;
					// From here the cases match the raw key code values 240 to 244 rather than
					// KeyEvent constants, so a layout must store exactly these numbers for these
					// hints to appear.
					case 240:
						ImageView keydp = new ImageView(appContext);

						Bitmap keydp_tipimage = loadAssetBitmap("ptsdk/t/dp.p");
						if (keydp_tipimage != null) {
							keydp.setImageBitmap(keydp_tipimage);
							if (SdkFlags.fullHdScreen == false) {
								keydp.setScaleX(0.667f);
								keydp.setScaleY(0.667f);
								if (w != 0) {
									params.width = (int) (w * 0.667f);
								}
								if (h != 0) {
									params.height = (int) (h * 0.667f);
								}
								params.x = (int) (x * 0.667f);
								params.y = (int) (y * 0.667f);
							} else {
								if (w != 0) {
									params.width = w;
								}
								if (h != 0) {
									params.height = h;
								}
								params.x = x;
								params.y = y;
							}
							windowManager.addView(keydp, params);
							DebugLog.logInfo("GrapeMenueControler",
									"  addConfigTips: case 96");
							addedTipViews.add(keydp);
						}
						break;
					case 241:
						ImageView keyal = new ImageView(appContext);

						Bitmap keyal_tipimage = loadAssetBitmap("ptsdk/t/al.p");
						if (keyal_tipimage != null) {
							keyal.setImageBitmap(keyal_tipimage);
							if (SdkFlags.fullHdScreen == false) {
								keyal.setScaleX(0.667f);
								keyal.setScaleY(0.667f);
								if (w != 0) {
									params.width = (int) (w * 0.667f);
								}
								if (h != 0) {
									params.height = (int) (h * 0.667f);
								}
								params.x = (int) (x * 0.667f);
								params.y = (int) (y * 0.667f);
							} else {
								if (w != 0) {
									params.width = w;
								}
								if (h != 0) {
									params.height = h;
								}
								params.x = x;
								params.y = y;
							}
							windowManager.addView(keyal, params);
							DebugLog.logInfo("GrapeMenueControler",
									"  addConfigTips: case 96");
							addedTipViews.add(keyal);
						}
						break;
					case 242:
						ImageView keyar = new ImageView(appContext);

						Bitmap keyar_tipimage = loadAssetBitmap("ptsdk/t/ar.p");
						if (keyar_tipimage != null) {
							keyar.setImageBitmap(keyar_tipimage);
							if (SdkFlags.fullHdScreen == false) {
								keyar.setScaleX(0.667f);
								keyar.setScaleY(0.667f);
								if (w != 0) {
									params.width = (int) (w * 0.667f);
								}
								if (h != 0) {
									params.height = (int) (h * 0.667f);
								}
								params.x = (int) (x * 0.667f);
								params.y = (int) (y * 0.667f);
							} else {
								if (w != 0) {
									params.width = w;
								}
								if (h != 0) {
									params.height = h;
								}
								params.x = x;
								params.y = y;
							}
							windowManager.addView(keyar, params);
							DebugLog.logInfo("GrapeMenueControler",
									"  addConfigTips: case 96");
							addedTipViews.add(keyar);
						}
						break;
					case 243:
						ImageView keylt = new ImageView(appContext);

						Bitmap keylt_tipimage = loadAssetBitmap("ptsdk/t/lt.p");
						if (keylt_tipimage != null) {
							keylt.setImageBitmap(keylt_tipimage);
							if (SdkFlags.fullHdScreen == false) {
								keylt.setScaleX(0.667f);
								keylt.setScaleY(0.667f);
								if (w != 0) {
									params.width = (int) (w * 0.667f);
								}
								if (h != 0) {
									params.height = (int) (h * 0.667f);
								}
								params.x = (int) (x * 0.667f);
								params.y = (int) (y * 0.667f);
							} else {
								if (w != 0) {
									params.width = w;
								}
								if (h != 0) {
									params.height = h;
								}
								params.x = x;
								params.y = y;
							}
							windowManager.addView(keylt, params);
							DebugLog.logInfo("GrapeMenueControler",
									"  addConfigTips: case 96");
							addedTipViews.add(keylt);
						}
						break;
					case 244:
						ImageView keyrt = new ImageView(appContext);

						Bitmap keyrt_tipimage = loadAssetBitmap("ptsdk/t/rt.p");
						if (keyrt_tipimage != null) {
							keyrt.setImageBitmap(keyrt_tipimage);
							if (SdkFlags.fullHdScreen == false) {
								keyrt.setScaleX(0.667f);
								keyrt.setScaleY(0.667f);
								if (w != 0) {
									params.width = (int) (w * 0.667f);
								}
								if (h != 0) {
									params.height = (int) (h * 0.667f);
								}
								params.x = (int) (x * 0.667f);
								params.y = (int) (y * 0.667f);
							} else {
								if (w != 0) {
									params.width = w;
								}
								if (h != 0) {
									params.height = h;
								}
								params.x = x;
								params.y = y;
							}
							windowManager.addView(keyrt, params);
							DebugLog.logInfo("GrapeMenueControler",
									"  addConfigTips: case 96");
							addedTipViews.add(keyrt);
						}
						break;

					}
				}

				DebugLog.logInfo("GrapeMenueControler", "  read from t.b , end read number is : "
						+ i);
			}
			// Reached only when the loop finishes without an IOException.
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns null for a file that is missing or can't be opened. The caller owns a non-null
	 * stream and must close it.
	 */
	public InputStream openFileStream(String filename) {

		InputStream in = null;
		File file = new File(filename);
		if (file.exists()) {
			try {
				in = new FileInputStream(file);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		} else {
			in = null;
		}

		return in;
	}

	/**
	 * Reads the stored preference rather than the static handlerModeOpen, so it reflects the value
	 * persisted across runs.
	 */
	public boolean isHandlerModeOpen() {
		return getPreferenceBoolean("com.talsavia.ptsdk", "handlermodelopen");
	}

	/**
	 * buildSharedPreferences seeds this key to false; putPreferenceBoolean can change it.
	 */
	public boolean isTipsOpen() {
		return getPreferenceBoolean("com.talsavia.ptsdk", "tipopen");
	}

	/**
	 * initMenuView must run first. WindowManager throws if the view is already attached, so each
	 * call should be paired with removeMenuView.
	 */
	public void showMenuView() {
		DebugLog.logInfo("GrapeMenueControler", "addGrapeControlView");
		layoutParams.alpha = 0.95f;
		windowManager.addView(menuView, layoutParams);
	}

	/**
	 * Requests a redraw and then detaches menuView. The view must be attached, or removeView
	 * throws.
	 */
	public void removeMenuView() {
		menuView.postInvalidate();
		windowManager.removeView(menuView);
	}

	public void invalidateMenuView() {
		menuView.postInvalidate();
	}

	/**
	 * When menuShowing is false, the menu opens: tips are removed, the flag is set, message 1 is
	 * posted to the handler, and removeConfigTips runs again after the send. When the menu is
	 * showing, GameMenuView's flags choose the branch. If exactly one flag is set, both close
	 * paths reset the page, selection and selector, hide both menus, re-add tips when
	 * handlermodelopen is stored true, and post messages 0 and 2. If both or neither are set,
	 * message 2 is posted, the main-visible state is restored, and 2 is posted again.
	 */
	public void toggleMenu() {

		if (!menuShowing) {
			removeConfigTips();
			menuShowing = true;

			DebugLog.logInfo("GrapeMenueControler", " keyevent -> keycode is 8");
			handler.sendEmptyMessage(1);
			removeConfigTips();
		} else if (!GameMenuView.mainMenuVisible && GameMenuView.subMenuVisible) {
			GameMenuView.page = 1;
			GameMenuView.mainMenuVisible = false;
			GameMenuView.subMenuVisible = false;
			GameMenuView.selectedIndex = 0;
			GameMenuView.selectorY = 200;
			menuShowing = false;
			if (getPreferenceBoolean("com.talsavia.ptsdk", "handlermodelopen")) {
				addConfigTips(packageName);
			}

			handler.sendEmptyMessage(0);
			handler.sendEmptyMessage(2);
		} else if (GameMenuView.mainMenuVisible && !GameMenuView.subMenuVisible) {
			GameMenuView.page = 1;
			GameMenuView.mainMenuVisible = false;
			GameMenuView.subMenuVisible = false;
			GameMenuView.selectedIndex = 0;
			GameMenuView.selectorY = 200;
			menuShowing = false;
			if (getPreferenceBoolean("com.talsavia.ptsdk", "handlermodelopen")) {
				addConfigTips(packageName);
			}
			handler.sendEmptyMessage(0);
			handler.sendEmptyMessage(2);
		} else {
			// Covers both flags set or both clear; it restores the same main-visible, sub-hidden
			// state that initMenuView sets.
			handler.sendEmptyMessage(2);
			menuShowing = false;
			GameMenuView.mainMenuVisible = true;
			GameMenuView.subMenuVisible = false;
			sendDismissMessage();

			if (getPreferenceBoolean("com.talsavia.ptsdk", "handlermodelopen")) {
				addConfigTips(packageName);
			}
		}
	}

	/**
	 * Posts message 2, the same code that every closing branch of toggleMenu sends.
	 */
	public void sendDismissMessage() {
		handler.sendEmptyMessage(2);
	}

	/**
	 * Does nothing when windowManager is null, leaving SdkFlags.fullHdScreen unchanged. It uses
	 * the default display's current width and height, so the result depends on the orientation at
	 * the time of the call.
	 */
	public void updateScreenSizeFromDisplay() {
		if (windowManager != null) {
			final Display defaultDisplay = windowManager.getDefaultDisplay();
			final int width = defaultDisplay.getWidth();
			final int height = defaultDisplay.getHeight();
			DebugLog.logInfo("GrapeMenueControler", "width ==== " + width
					+ " height===" + height);
			updateScreenSize(width,height);
		}
	}
}
