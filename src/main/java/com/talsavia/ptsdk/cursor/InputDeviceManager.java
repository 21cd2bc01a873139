/*
 * Keeps a list of connected gamepads with per-device translation tables and rescans it when nodes
 * under /dev/input are created or deleted. A scan reads each device's hardware id from
 * /proc/bus/input/devices, finds the matching Android .kl key layout, and builds key, scan-code
 * and axis maps through either KeyMap's tables or a per-hardware .pkl resource. The map methods
 * look a code up in the entry for a device id and return -1 on a miss. Adding a listener starts
 * the file watch, and onEvent notifies listeners after each rescan, with the lists guarded by the
 * instance lock.
 */
package com.talsavia.ptsdk.cursor;

import android.os.FileObserver;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.talsavia.ptsdk.analytics.Analytics;
import com.talsavia.ptsdk.core.EventMapper;
import com.talsavia.ptsdk.controller.common.GlobalData;
import com.talsavia.ptsdk.controller.common.KeyMap;
import com.talsavia.ptsdk.util.DataUtils;
import com.talsavia.ptsdk.util.DebugLogger;
import com.talsavia.ptsdk.util.ResourceLoader;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;

public class InputDeviceManager  extends FileObserver{

	/**
	 * This singleton is created lazily; the constructor scans at once, and the .pkl loading reads
	 * GlobalData.activity, so GlobalData.init should run before the first getInstance.
	 */
	private static InputDeviceManager instance = null;

	/**
	 * The directories are searched in this order, and the first one holding a matching file wins.
	 */
	private static final String keyLayoutDirs[] = {
			"/system/usr/keylayout/",
			"/data/system/devices/keylayout/"};

	/**
	 * scanDevices skips devices whose names match these exactly, with case counted.
	 */
	private static final String[] ignoredDeviceNames = {
                "xxyyzz_kbd",
                "LenovoTVkeypad",
                "LenovoTVMouse",
                "mtkinp_events",
                };
    /**
     * Devices with these exact names take the KeyMap-based layout path, like Xbox-named pads,
     * instead of needing a .pkl resource.
     */
    private static final String[] gamepadDeviceNames = {
                "Lenovo GP S52",
                "Broadcom Bluetooth HID",
                };
	private ArrayList devices = new ArrayList();
	private ArrayList listeners = new ArrayList();

	private InputDeviceManager(){
        // Only creation and deletion are watched, and watching starts when addListener is called,
        // not here.
        super("/dev/input", FileObserver.CREATE|FileObserver.DELETE);
		scanDevices();
	}
	
	public static InputDeviceManager getInstance(){
		if(instance == null)
			instance = new InputDeviceManager();
		return instance;
	}

	/**
	 * Reads resource "c/<path>" line by line in lowercase, skipping blank lines and lines that
	 * start with #. "key" and "axis" lines map the decoded second column to the decoded third, so
	 * "key 0x130 96" puts 304 -> 96; any other line stores first column -> second column in
	 * others, as in "cfg_mouse_reverse 1". Returns null when the resource is missing. Key and axis
	 * entries share one map, so a repeated source number keeps its last value.
	 */
	private HashMap loadMapping(String path, HashMap others) throws IOException{
		InputStream is = ResourceLoader.openStream(GlobalData.activity, "c/"+path);
		if(is != null){
			InputStreamReader isr = new InputStreamReader(is);
			BufferedReader br = new BufferedReader(isr);
			HashMap map = new HashMap();
			for(;;) {
	            String line = br.readLine();
	            if (line == null)
	                break;

	            line = line.trim().toLowerCase();
	            if (line.length() == 0 || line.charAt(0) == '#')
	                continue;

	            String[] cols = DataUtils.splitWhitespace(line);
	            if(cols[0].equals("key") || cols[0].equals("axis")){
	            	Integer col0 = Integer.decode(cols[1]);
	            	Integer col1 = Integer.decode(cols[2]);
	            	map.put(col0, col1);
	            } else{
                    others.put(cols[0], cols[1]);
                }
			}
			br.close();
			is.close();
			return map;
		}else{
			DebugLogger.logError("InputDeviceManager", "Can not find pkl file: "+path);
		}
		
		return null;
	}
	

	
	/**
	 * Builds the maps through KeyMap's tables and skips, with a warning, kl codes those tables do
	 * not list. Returns false when no hardware id can be read or no layout file exists, and true
	 * once the file has been read.
	 */
	private boolean loadKeyLayout(int deviceId, HashMap keyCodes, HashMap scanCodes, HashMap axisCodes)throws IOException{
		String hardwareId;
		try {
			hardwareId = getHardwareId(deviceId);
			if(hardwareId == null){
				return false;
			}
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}

        File klFile = null;
        for(String klPath : keyLayoutDirs)
        {
        	File file = new File(klPath + hardwareId + ".kl");
        	if(file.exists()){
        		klFile = file;
        		break;
        	}
        	// The second candidate drops the last 13 characters, "_Version_xxxx", so
        	// Vendor_1234_Product_abcd_Version_0001 falls back to Vendor_1234_Product_abcd.kl.
        	// Both names are tried in one directory before moving to the next.
        	file = new File(klPath + hardwareId.substring(0, hardwareId.length() - 13) + ".kl");
        	if(file.exists()){
        		klFile = file;
        		break;
        	}
        }
        	
        // Generic.kl is used only when neither name exists in either directory.
        if(klFile == null){
        	File klGeneric = new File("/system/usr/keylayout/Generic.kl");
        	if(!klGeneric.exists()){
    			DebugLogger.logError("InputDeviceManager", "Can not find kl for "+hardwareId);
        		return false;
        	}
        	klFile = klGeneric;
			DebugLogger.logWarn("InputDeviceManager", "Not find the hardware kl, use Generic.kl - "+hardwareId);
        }
        	
		FileReader fileReader = new FileReader(klFile);
		BufferedReader bufferedreader = new BufferedReader(fileReader);
		for(;;){
            String line = bufferedreader.readLine();
            if(line == null)
                break;
            
            // Because the line is lowercased here, labels are uppercased again before the KEYCODE_
            // and AXIS_ lookups.
            line = line.trim().toLowerCase();
            if ( line.length() == 0 || line.charAt(0) == '#')
            	continue;

            String[] cols = DataUtils.splitWhitespace(line);
            // Skips "key usage ..." lines, whose second column is the word usage instead of a
            // code.
            if(cols[1].equals("usage")){
            	continue;
            }

            if(cols[0].equals("key")){
            	
            	int srcScanCode = Integer.decode(cols[1]);
            	
                int destKeyCode = KeyMap.mapButtonKeyCode(srcScanCode);
                if(destKeyCode < 0){
                	DebugLogger.logWarn("InputDeviceManager", "Can not get keycode for scanncode: " + Integer.decode(cols[1]));
                	continue;
                }
                
                // For "key 304 BUTTON_A", the label gives KEYCODE_BUTTON_A (96) and buttonKeyMap
                // maps 304 to 96, so keyCodes gets 96 -> 96 and scanCodes gets 304 -> 96.
                // Integer.decode accepts both decimal and 0x-prefixed hex codes.
                int key = KeyEvent.keyCodeFromString("KEYCODE_"+cols[2].toUpperCase());
                keyCodes.put(key, destKeyCode);
                scanCodes.put(Integer.decode(cols[1]), destKeyCode);
                
            }else {
            	if (cols[0].equals("axis")){
                    int srcAxisCode = Integer.decode(cols[1]);

                	int axis = KeyMap.mapAxisCode(srcAxisCode);
                    if(axis < 0){
                    	DebugLogger.logWarn("InputDeviceManager", "Can not get axiscode for scanncode: " + Integer.decode(cols[1]));
                    	continue;
                    }	                
                    
                    // Here the key is the axis from axisMap and the value is the axis the label
                    // names, so "axis 0x03 RX" gives axisCodes 11 -> 12 (AXIS_RX).
                    int axisId = MotionEvent.axisFromString("AXIS_"+cols[2].toUpperCase());
                    axisCodes.put(axis, axisId);
            	}
            }
		}
		bufferedreader.close();
		
		return true;
	}

	/**
	 * Runs the same layout-file search, but a .pkl resource named after the hardware id decides
	 * which kl lines are kept and what they map to. Its keys are kl scan codes. Returns false when
	 * the resource or a layout file is missing.
	 */
	private boolean loadKeyLayoutWithPkl(int deviceId, HashMap keyCodes, 
			HashMap scanCodes, HashMap axisCodes, HashMap others)throws IOException{
		
		String hardwareId;
		try {
			hardwareId = getHardwareId(deviceId);
			if(hardwareId == null){
				return false;
			}
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}

		HashMap map = loadMapping(hardwareId+".pkl", others);
		if(map != null){
            File klFile = null;
            for(String klPath : keyLayoutDirs)
            {
                File file = new File(klPath + hardwareId + ".kl");
                if(file.exists()){
                    klFile = file;
                    break;
                }
                file = new File(klPath + hardwareId.substring(0, hardwareId.length() - 13) + ".kl");
                if(file.exists()){
                    klFile = file;
                    break;
                }
            }

            if(klFile == null){
                File klGeneric = new File("/system/usr/keylayout/Generic.kl");
                if(!klGeneric.exists()){
                    DebugLogger.logError("InputDeviceManager", "Can not find kl for "+hardwareId);
                    return false;
                }
                klFile = klGeneric;
                DebugLogger.logWarn("InputDeviceManager", "Not find the hardware kl, use Generic.kl - "+hardwareId);
            }

			FileReader fileReader = new FileReader(klFile);
			BufferedReader bufferedreader = new BufferedReader(fileReader);
			for (;;) {
				String line = bufferedreader.readLine();
				if (line == null)
					break;

				line = line.trim().toLowerCase();
				if (line.length() == 0 || line.charAt(0) == '#')
					continue;

				String[] cols = DataUtils.splitWhitespace(line);
				if (cols[1].equals("usage")) {
					continue;
				}

				// A non-numeric code skips only this line.
				int srcScancode;
				try {
					srcScancode = Integer.decode(cols[1]);
				} catch (NumberFormatException e) {
					DebugLogger.logWarn(	"InputDeviceManager",
							"unkonw srcScanCode [" + cols[1] + "] in kl");
					continue;
				}

				// Drops kl lines whose code has no .pkl entry, so the .pkl resource decides which
				// controls the device exposes.
				Integer newScancode = (Integer) map.get(srcScancode);
				if (newScancode == null){
					continue;
				}
				int destScanCode = newScancode;

				// For keys, keyCodes maps the label's key code and scanCodes maps the raw code to
				// the .pkl value. For axes, axisCodes maps the .pkl value to the label's axis id:
				// with .pkl "axis 0x03 11" and kl "axis 0x03 RZ", axisCodes gets 11 -> 14
				// (AXIS_RZ).
				if (cols[0].equals("key")) {
					int key = KeyEvent.keyCodeFromString("KEYCODE_"
							+ cols[2].toUpperCase());
					keyCodes.put(key, destScanCode);
					scanCodes.put(Integer.decode(cols[1]), destScanCode);
				} else {
					if (cols[0].equals("axis")) {

						int axisId = MotionEvent.axisFromString("AXIS_"
								+ cols[2].toUpperCase());
						axisCodes.put(destScanCode, axisId);
					}
				}
			}
			bufferedreader.close();

			return true;
		}
		return false;
	}

	/**
	 * Returns "Vendor_vvvv_Product_pppp_Version_nnnn" for the device, or null when the device is
	 * unknown or its name is not found in /proc/bus/input/devices.
	 */
	private String getHardwareId(int deviceId) throws IOException{

		String hardwareId = null;
		String name;
		
		InputDevice dev = InputDevice.getDevice(deviceId);
		if (dev == null)
			return null;
		name = dev.getName().toLowerCase();
		
		FileReader fileReader = new FileReader("/proc/bus/input/devices");
		BufferedReader bufferedreader = new BufferedReader(fileReader);
		
		String line;
		String keyName = null;
		String keyInfo = null;
		
		// In that file each device block has its I: line before its N: line, so when the loop
		// breaks, keyInfo holds the identity line of the block whose name matched.
		for (;;) {
			line = bufferedreader.readLine();
			if (line == null)
				break;
			
			if (line.length() == 0 || line.charAt(0) == ' ')
				continue;
			
			if (line.charAt(0) == 'I') {
				keyInfo = line.toLowerCase();
			} else if (line.charAt(0) == 'N') {
				// Drops the 9-character prefix N: Name=" and the closing quote; both sides are
				// lowercased, so names that differ only in case still match.
				keyName = line.substring(9, line.length()-1).toLowerCase();
				if (keyName.equals(name))
					break;
			}
		}
		
		// Requires an exact name match; if the loop ran to end of file, keyName holds the last
		// device's name and the check fails.
		if(keyName != null && keyName.equals(name)){
			// substring(18) starts at the = after vendor, so the first = found sits just before
			// the vendor digits. For "i: bus=0003 vendor=1234 product=abcd version=0001" this
			// yields vid 1234, pid abcd and ver 0001, and the id
			// Vendor_1234_Product_abcd_Version_0001. Each field is taken as exactly 4 characters.
			line = keyInfo.substring(18);
			int length = line.length();

			int vidIndex = line.indexOf('=')+1;
			int pidIndex = line.indexOf('=', vidIndex ) +1;
			int verIndex = line.indexOf('=', pidIndex ) +1;

			String vidStr = line.substring(vidIndex, vidIndex+4);
			String pidStr = line.substring(pidIndex, pidIndex+4);
			String verStr = line.substring(verIndex, verIndex+4);
			
			StringBuffer id = new StringBuffer();
			
			id.append("Vendor_");
			id.append(vidStr);
			id.append("_Product_");
			id.append(pidStr);
			id.append("_Version_");
			id.append(verStr);
		
			hardwareId = id.toString();

		}
		
		bufferedreader.close();
		fileReader.close();	
		
		if(hardwareId != null){
			DebugLogger.logInfo("InputDeviceManager", "Get Hardware Id:"+hardwareId+", "+deviceId);
		}else{
			DebugLogger.logError("InputDeviceManager", "Failed to get hardware Id for input id "+deviceId);
		}
		
		return hardwareId;
	}
	
	/**
	 * Rebuilds the list from scratch on every call, so removed devices disappear, and a device
	 * whose layout fails to load stays absent until a later scan succeeds.
	 */
	private synchronized void scanDevices(){
		this.devices.clear();
		int[] deviceIds = InputDevice.getDeviceIds();
		for (int deviceId : deviceIds) {
			if (deviceId < 0)
				continue;

			InputDevice dev = InputDevice.getDevice(deviceId);
			if (dev == null)
				continue;
        	
            if(ignoredDeviceNames != null)
            {
				// i ends below the array length only when the loop broke on a matching name.
				int i = 0;
                for(String s : ignoredDeviceNames)
                {
                    if(s.equals(dev.getName()))
						break;
					i++;
                }
				
				if(i < ignoredDeviceNames.length)
				{
					DebugLogger.logInfo("InputDeviceManager", "Ingore device: "+dev.getName());
					continue;
				}
            }

            boolean isGamePadDevice = false;
            if(gamepadDeviceNames != null)
            {
                for(String s : gamepadDeviceNames)
                {
                    if(s.equals(dev.getName())){
                        isGamePadDevice = true;
                        break;
                    }
                }
            }

			// A device that is not a gamepad is not listed, even when it is not on the ignore
			// list.
			if (dev != null && InputDeviceInfo.isGamepad(deviceId)) {
				HashMap keyCodes = new HashMap();
				HashMap scanCodes = new HashMap();
                HashMap axisCodes = new HashMap();
				HashMap others = new  HashMap();
                try {

                    // Xbox-named or listed pads use KeyMap's tables, while other pads need a .pkl
                    // resource; a false return skips the device without adding an entry.
                    if(InputDeviceInfo.isXboxGamepad(deviceId) || isGamePadDevice)
                    {
                        if(!loadKeyLayout(deviceId, keyCodes, scanCodes, axisCodes))
                            continue;
                    }
                    else
                    {
                        if(!loadKeyLayoutWithPkl(deviceId, keyCodes, scanCodes, axisCodes, others))
                            continue;
                    }

                    int flags = 0;
                    // Only the .pkl path fills others, so on the KeyMap path the reverse flag is
                    // never set.
                    String value = (String) others.get("cfg_mouse_reverse");
                    if(value != null && value.equals("1"))
                        flags |= (1 << InputDeviceInfo.mouseReverseBit);

                    // hardwareId is stored as an empty string, so the id found during the scan is
                    // not kept.
                    this.devices.add(new InputDeviceInfo(dev.getName(), dev.getId(), "", keyCodes, scanCodes, axisCodes,flags));
                    DebugLogger.logInfo("InputDeviceManager", "Add device: "+dev.getName());
                    DebugLogger.logMap("InputDeviceManager",keyCodes);
                    DebugLogger.logMap("InputDeviceManager",scanCodes);
                    DebugLogger.logMap("InputDeviceManager",axisCodes);

                } catch (IOException e1) {
                    e1.printStackTrace();
                }
			}
		}
		
		DebugLogger.logInfo("InputDeviceManager", "Finished, Device Count: "+devices.size());
	}
	
	/**
	 * Returns 0 for 0 and passes the DPAD keys through untranslated. Otherwise it looks srcKeyCode
	 * up in keyCodes of the entry with this device id, so 96 gives 96 after the BUTTON_A example,
	 * and returns -1 when the device or key is not listed.
	 */
	public synchronized int mapKeyCode(int deviceId, int srcKeyCode)
    {
		if(srcKeyCode == 0){
			return 0;
		}
		
		if(srcKeyCode == KeyEvent.KEYCODE_DPAD_CENTER
				|| srcKeyCode == KeyEvent.KEYCODE_DPAD_UP 
				|| srcKeyCode == KeyEvent.KEYCODE_DPAD_DOWN
				|| srcKeyCode == KeyEvent.KEYCODE_DPAD_LEFT
				|| srcKeyCode == KeyEvent.KEYCODE_DPAD_RIGHT){
			return srcKeyCode;
		}
		
		for (Object o : devices) {
			InputDeviceInfo dev = (InputDeviceInfo) o;
			if (dev.deviceId == deviceId) {
				if (dev.keyCodes == null)
					continue;
				Integer keyCode = (Integer) dev.keyCodes.get(srcKeyCode);
				if (keyCode != null) {
                    DebugLogger.logInfo("InputDeviceManager", "Map key: "+srcKeyCode+"->"+keyCode);
					return keyCode;
                }
			}
		}
		
		DebugLogger.logWarn("InputDeviceManager", "Not found key map for deviceId="+deviceId+", srcKeyCode="+srcKeyCode);
		
		return -1;
	}
	
	/**
	 * Scan codes take priority, because scanCodes is keyed by the raw code; the key code is used
	 * only when the event has no scan code, and 0 comes back when both are 0. This method takes no
	 * lock itself, but the map methods it calls do.
	 */
	public int translateKey(KeyEvent event)
    {
		int deviceId = event.getDeviceId();
		int scanCode = event.getScanCode();
		int keyCode = event.getKeyCode();
		if(scanCode != 0)
			return mapScanCode(deviceId, scanCode);
		else if(keyCode != 0){
			return mapKeyCode(deviceId, keyCode);
		}
		return 0;
	}
	
	public synchronized InputDeviceInfo getDevice(int deviceId)
    {
		for (Object o : devices) {
			InputDeviceInfo dev = (InputDeviceInfo) o;
			if (dev.deviceId == deviceId) {
                return dev;
            }
		}
		return null;
	}
	
	/**
	 * A listener with the same type is replaced in place and keeps its position; otherwise the new
	 * one is appended. startWatching is called on every add.
	 */
	public synchronized void addListener(HandleListener listener){
		boolean exists = false;
		int length = listeners.size();
		for(int i = 0; i < length; i++){
			HandleListener temp = (HandleListener)(listeners.get(i));
			if(temp.getType() == listener.getType()){
				listeners.remove(i);
				listeners.add(i, listener);
				exists = true;
				break;
			}
		}
		
		if(!exists){
			listeners.add(listener);
		}
		startWatching();
	}
	
	/**
	 * HandleStateReporter calls this while onEvent holds this lock; the lock is reentrant, so the
	 * same thread proceeds.
	 */
	public synchronized int getDeviceCount(){
		return devices.size();
	}
	
	/**
	 * Works like mapKeyCode but is keyed by raw scan code, with no DPAD pass-through: 0 gives 0
	 * and a miss gives -1.
	 */
	public synchronized int mapScanCode(int deviceId, int srcScanCode)
    {
		if(srcScanCode == 0)
			return 0;
		
		for (Object o : devices) {
			InputDeviceInfo dev = (InputDeviceInfo) o;
			if (dev.deviceId == deviceId) {
                if (dev.scanCodes == null)
					continue;
				
				Integer keyCode = (Integer) dev.scanCodes.get(srcScanCode);
				if (keyCode != null)
                {
                    DebugLogger.logInfo("InputDeviceManager", "Map scanCode: "+srcScanCode+"->"+keyCode);
                    return keyCode;
                }
				}
			}
		
		DebugLogger.logWarn("InputDeviceManager", "Not found key map for deviceId="+deviceId+", srcScanCode="+srcScanCode);
		
		return -1;
	}
	
	public synchronized boolean hasDevice(int deviceId){
		for (Object o : devices) {
			InputDeviceInfo dev = (InputDeviceInfo) o;
            if (dev.deviceId == deviceId)
			{
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Keys in axisCodes are target axes, so srcAxisCode must be a KeyMap or .pkl target, not a raw
	 * ABS code; mapAxis(id, 11) gives 12 after the RX example.
	 */
	public synchronized int mapAxis(int deviceId, int srcAxisCode)
    {
		if(srcAxisCode == -1)
			return -1;

		for (Object o : devices) {
			InputDeviceInfo dev = (InputDeviceInfo) o;
			if (dev.deviceId == deviceId) {
                if (dev.axisCodes == null)
                    continue;

                Integer axisId = (Integer) dev.axisCodes.get(srcAxisCode);
                if (axisId != null)
                {
                    DebugLogger.logInfo("InputDeviceManager", "Map axis: "+srcAxisCode+"->"+axisId);
                    return axisId;
				}
			}
		}
		
		DebugLogger.logWarn("InputDeviceManager", "Not found axis map for deviceId="+deviceId+", srcKeyCode="+srcAxisCode);
		
		return -1;		
	}
	
	/**
	 * Removes the first listener with this type; when none remain the directory watch stops, and a
	 * later addListener restarts it.
	 */
	public synchronized void removeListener(int type){
		int length = listeners.size();
		for(int i = 0; i < length; i++){
			HandleListener temp = (HandleListener)(listeners.get(i));
			if(temp.getType() == type){
				listeners.remove(i);
				break;
			}
		}
		
		if(listeners.size() == 0){
			stopWatching();
		}
	}
	
	/**
	 * Returns null, not an empty array, when no devices are listed.
	 */
	public synchronized int[] getDeviceIds()
    {
        int deviceCount = devices.size();
		if(deviceCount != 0)
        {
			int[] ids = new int[deviceCount];
            for (int i = 0; i < deviceCount; i++)
            {
				ids[i] = ((InputDeviceInfo)devices.get(i)).deviceId;
			}
			return ids;
		}
		
		return null;
	}

	@Override
	public void onEvent(int event, String path) {
		if(path == null || path.length() == 0)
			return;
		
		DebugLogger.logInfo("InputDeviceManager", "Input Device plug ["+path+"]: "+event);

		try {
			// Waits 1500 ms before rescanning, which blocks the observer thread meanwhile;
			// scanDevices then takes the lock itself.
			Thread.sleep(1500);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		scanDevices();
		
		// Listeners, the mapping reload and the analytics report run under the instance lock after
		// the rescan, so a listener calling getDeviceCount sees the new count. Delete events do
		// not reload the mappings.
		synchronized (this) {
		if(listeners.size() == 0)
			return;
		
		switch (event){
			case FileObserver.CREATE:
				for(int i = 0; i < listeners.size(); i++){
					((HandleListener)(listeners.get(i))).onConnected();
				}
                EventMapper.getInstance().initMappings();
                Analytics.reportGamepadAction(GlobalData.activity, devices.size(), "add");
				break;
			case FileObserver.DELETE:
				for(int i = 0; i < listeners.size(); i++){
					((HandleListener)(listeners.get(i))).onDisconnected();
				}
                Analytics.reportGamepadAction(GlobalData.activity, devices.size(), "remove");
				break;
		}
		}
	}

}
