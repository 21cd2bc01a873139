/*
 * Builds and holds tables that map an input code to a Packet, which pairs a short[] of mapping
 * data with the processor singleton that handles it. The constructor fills a fixed gamepad table
 * and a default table, then reads a binary mapping file into activeMappings and adds the defaults
 * on top; savedMappings keeps that table so setMode can switch between it and the gamepad table.
 * Loading reads ConfigLoader.mouseVisible, GlobalData.activity and the screen size, so
 * ConfigLoader.load and GlobalData setup must happen before the first getInstance. getItem,
 * setMode and setExtraKeysEnabled are synchronized on the instance.
 */
package com.talsavia.ptsdk.core;

import android.content.Context;

import com.talsavia.ptsdk.controller.common.GlobalData;
import com.talsavia.ptsdk.processor.FunctionProcessor;
import com.talsavia.ptsdk.processor.KeyProcessor;
import com.talsavia.ptsdk.processor.MouseProcessor;
import com.talsavia.ptsdk.processor.OriginalProcessor;
import com.talsavia.ptsdk.processor.StickProcessor;
import com.talsavia.ptsdk.processor.SwipeProcessor;
import com.talsavia.ptsdk.processor.TouchProcessor;
import com.talsavia.ptsdk.util.DataUtils;
import com.talsavia.ptsdk.util.DebugLogger;
import com.talsavia.ptsdk.util.ResourceLoader;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

public class EventMapper {
	/**
	 * The table getItem reads; it is either the file-loaded table or gamepadMappings, depending on
	 * the mode.
	 */
	private HashMap activeMappings;
	private HashMap defaultMappings = new HashMap();

	private HashMap gamepadMappings;
	/**
	 * When the mouse is visible, the file's packets for codes 242 and 103 are held here so that
	 * setExtraKeysEnabled(false) can put them back in place of the defaults.
	 */
	private Packet key242Item = null;
	private Packet key103Item = null;
	private HashMap savedMappings = null;
	private boolean ready = true;

	public boolean hasKey241 = false;
	/**
	 * 1 means the file-loaded table is active; any other value means the gamepad table is active.
	 */
	private int mode = 1;
	/**
	 * Created lazily on the first getInstance, without synchronization.
	 */
	private static EventMapper instance;

	public EventMapper() {
		this.activeMappings = new HashMap();
		this.gamepadMappings = new HashMap();
		this.savedMappings = null;
		this.key242Item = null;
		this.key103Item = null;
		this.ready = true;
		initMappings();
		// savedMappings refers to the same map object as activeMappings, so while in mode 1,
		// writes through either one change both.
		this.savedMappings = this.activeMappings;
	}

	public static EventMapper getInstance() {
		if (instance == null) {
			instance = new EventMapper();
		}
		return instance;
	}

	// Scales coordinate pairs from a 1920x1080 layout to the current screen size
	private void scaleCoordinates(short[] values, int offset, int count) {
		for (int i = 0;; i++) {
			if (i >= count)
				return;
			// Coordinates are stored as x,y pairs starting at offset; for example, on a 1280x720
			// screen x=960 becomes 1280*960/1920=640 and y=540 becomes 720*540/1080=360, using
			// integer division before the cast to short.
			values[(offset + i * 2)] = ((short) (GlobalData.screenWidth * values[(offset + i * 2)] / 1920));

			values[(offset + i * 2 + 1)] = ((short) (GlobalData.screenHeight * values[(offset + i * 2 + 1)] / 1080));
		}
	}

	private Packet getDefaultItem(int key) {
		if (this.defaultMappings == null) {
			return null;
		}
		return (Packet) this.defaultMappings.get(Integer.valueOf(key));
	}

	private void initGamepadMappings() {

		gamepadMappings.clear();
		// Each array is {source code, target code, argument}, and the target code follows the same
		// scheme as loadConfig: 2 selects KeyProcessor and 20 selects FunctionProcessor.
		short[] key96 = { 96, 2, 23 };
		gamepadMappings.put(Integer.valueOf(96), new Packet(key96, KeyProcessor.getInstance()));

		short[] key97 = { 97, 2, 23 };
		gamepadMappings.put(Integer.valueOf(97), new Packet(key97, KeyProcessor.getInstance()));

		short[] key99 = { 99, 2, 23 };
		gamepadMappings.put(Integer.valueOf(99), new Packet(key99, KeyProcessor.getInstance()));

		short[] key100 = { 100, 2, 23 };
		gamepadMappings.put(Integer.valueOf(100), new Packet(key100, KeyProcessor.getInstance()));

		short[] key4 = { 4, 2, 4 };
		gamepadMappings.put(Integer.valueOf(4), new Packet(key4, KeyProcessor.getInstance()));

		short[] key19 = { 19, 2, 19 };
		gamepadMappings.put(Integer.valueOf(19), new Packet(key19, KeyProcessor.getInstance()));

		short[] key20 = { 20, 2, 20 };
		gamepadMappings.put(Integer.valueOf(20), new Packet(key20, KeyProcessor.getInstance()));

		short[] key21 = { 21, 2, 21 };
		gamepadMappings.put(Integer.valueOf(21), new Packet(key21, KeyProcessor.getInstance()));

		short[] key22 = { 22, 2, 22 };
		gamepadMappings.put(Integer.valueOf(22), new Packet(key22, KeyProcessor.getInstance()));

		short[] key108 = { 108, 20, 3 };
		gamepadMappings.put(Integer.valueOf(108), new Packet(key108, FunctionProcessor.getInstance()));
	}

	public synchronized void setMode(int mode) {
		// Mode 1 restores the saved table. Any other mode saves the current table first, but only
		// when leaving mode 1, so moving between two non-1 modes never overwrites the saved table
		// with the gamepad table.
		if (mode == 1) {
			this.activeMappings = this.savedMappings;
		} else {
			if (this.mode == 1)
				this.savedMappings = this.activeMappings;
			this.activeMappings = this.gamepadMappings;
		}

		this.mode = mode;
		DebugLogger.logInfo("EventMapper", "Set Mapping Mode: " + this.mode);
	}

	public synchronized void setExtraKeysEnabled(boolean enabled) {
		if (enabled) {
			// Enabling puts in the default packets, and disabling puts back the file packets;
			// either can be null, for example 103 has no default when the mouse is hidden.
			this.activeMappings.put(Integer.valueOf(242), getDefaultItem(242));
			this.activeMappings.put(Integer.valueOf(103), getDefaultItem(103));
		} else {
			this.activeMappings.put(242, this.key242Item);
			this.activeMappings.put(103, this.key103Item);
		}
	}

	public boolean loadConfig(Context context) throws IOException {
		boolean result = false;
		// Clearing here also empties savedMappings whenever the two refer to the same map. If the
		// stream is null, the method returns false with the table left empty and no defaults
		// added.
		this.activeMappings.clear();
		InputStream stream = ResourceLoader.openStream(context, "k.b");

		if (stream != null) {
			// The file starts with one byte giving a configuration count, which is only logged,
			// and one byte giving the mapping count. Each mapping then holds a 16-bit source code,
			// a 16-bit target code and as many 16-bit arguments as that target code requires;
			// read() returns -1 at end of stream, and a count of -1 or 0 ends the loop at once.
			DebugLogger.logInfo("EventMapper", "Get Configuration count: " + stream.read());

			int mappingCount = stream.read();
			DebugLogger.logInfo("EventMapper", "Get Mapping count: " + mappingCount);

			byte[] buffer = new byte[2 * Packet.defaultSize];
			int next, argCount, n, left = mappingCount;

			for (;;) {
				// Once every mapping is read, the defaults are added and overwrite any file
				// entries that share their codes.
				if (left <= 0) {
					this.activeMappings.putAll(this.defaultMappings);
					stream.close();
					DebugLogger.logInfo("EventMapper", "Finished to analyze mapping configuration file, mapping table item count:" + this.activeMappings.size());
					return true;
				}
				next = left - 1;
				short[] values = new short[Packet.defaultSize];
				stream.read(buffer, 0, 2);
				values[0] = DataUtils.bytesToShort(buffer);
				stream.read(buffer, 0, 2);
				values[1] = DataUtils.bytesToShort(buffer);

				// number of 16-bit arguments that follow the target code
				switch (values[1]) {
				case 1:
					argCount = 0;
					break;
				case 2:
					argCount = 1;
					break;
				case 3:
					argCount = 2;
					break;
				case 4:
					argCount = 4;
					break;
				case 5:
					argCount = 6;
					break;
				case 6:
					argCount = 4;
					break;
				case 7:
					argCount = 8;
					break;
				case 8:
					argCount = 4;
					break;
				case 20:
					argCount = 1;
					break;
				case 21:
					argCount = 0;
					break;
				// An unknown target code is logged and the loop moves on to the next mapping
				// without reading any argument bytes for this one.
				default:
					DebugLogger.logError("EventMapper", "Unknown Target Code:" + buffer[1]);
					left = next;
					continue;
				}

				// All argument bytes are read in one call, then decoded two at a time into values
				// starting at index 2; for target 5, six arguments fill values[2] through
				// values[7].
				stream.read(buffer, 0, argCount * 2);

				for (n = 0; n < argCount; n++) {
					values[n + 2] = DataUtils.bytesToShort(new byte[] { buffer[n * 2], buffer[n * 2 + 1] });
				}

				Packet packet = new Packet();
				switch (values[1]) {
				case 1:
					packet.processor = MouseProcessor.getInstance();
					break;
				case 2:
					packet.processor = KeyProcessor.getInstance();
					break;
				case 3:
					packet.processor = TouchProcessor.getInstance();
					// Touch and stick scale a single x,y pair at values[2] and values[3]; swipe
					// scales two pairs, values[2] to values[5], and leaves its last two arguments
					// as read.
					this.scaleCoordinates(values, 2, 1);
					break;
				case 4:
					packet.processor = StickProcessor.getInstance();
					this.scaleCoordinates(values, 2, 1);
					break;
				case 5:
					packet.processor = SwipeProcessor.getInstance();
					this.scaleCoordinates(values, 2, 2);
					break;
				case 20:
					packet.processor = FunctionProcessor.getInstance();
					break;
				case 21:
					packet.processor = OriginalProcessor.getInstance();
					break;
				default:
					// Target codes 6, 7 and 8 pass the first switch but get no processor here, so
					// their packets are stored with the processor left unset.
					DebugLogger.logWarn("EventMapper", "Not implement processor: " + values[1]);
				}

				packet.data = values;

				// With the mouse visible, a 242 packet is recorded and still added to the table,
				// while a 103 packet is only recorded; the table's 103 entry then comes from the
				// defaults.
				if (ConfigLoader.mouseVisible) {
					if (values[0] == 242) {
						this.key242Item = packet;
					}

					if (values[0] == 103) {
						this.key103Item = packet;
					} else {
						this.activeMappings.put((int) packet.data[0], packet);
					}
				} else {
					this.activeMappings.put((int) packet.data[0], packet);
				}

				// Set for any file entry with source code 241, whether or not the mouse is
				// visible.
				if (values[0] == 241) {
					this.hasKey241 = true;
				}
				left = next;
			}
		}

		return result;
	}

	public synchronized Packet getItem(int key) {
		if (this.activeMappings == null) {
			return null;
		}
		return (Packet) this.activeMappings.get(Integer.valueOf(key));
	}

	public synchronized void initMappings() {
		try {
			initGamepadMappings();
			initDefaultMappings();
			loadConfig(GlobalData.activity);

		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	public void initDefaultMappings() {
		defaultMappings.clear();

		short[] key242 = { 242, 1 };
		defaultMappings.put(Integer.valueOf(242), new Packet(key242, MouseProcessor.getInstance()));

		if (ConfigLoader.mouseVisible) {
			short[] key103 = { 103, 20, 2 };
			defaultMappings.put(Integer.valueOf(103), new Packet(key103, FunctionProcessor.getInstance()));

			short[] key107 = { 107, 20, 1 };
			defaultMappings.put(Integer.valueOf(107), new Packet(key107, FunctionProcessor.getInstance()));
		}

		short[] key106 = { 106, 20, 4 };

		defaultMappings.put(Integer.valueOf(106), new Packet(key106, FunctionProcessor.getInstance()));

		short[] key108 = { 108, 20, 3 };

		defaultMappings.put(Integer.valueOf(108), new Packet(key108, FunctionProcessor.getInstance()));

		short[] key4 = { 4, 2, 4 };
		defaultMappings.put(Integer.valueOf(4), new Packet(key4, KeyProcessor.getInstance()));

	}

	public int getModeValue() {
		// Compares by identity: returns 2 when the 242 entry is the very object held in
		// key242Item, including when both are null, as in the gamepad table, which has no 242
		// entry. MouseThread moves the cursor only when this returns 1.
		if (this.activeMappings.get(Integer.valueOf(242)) == key242Item) {
			return 2;
		}
		return 1;
	}

	public boolean isReady() {
		return ready;
	}
}
