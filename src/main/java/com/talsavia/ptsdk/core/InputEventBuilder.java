/*
 * Creates synthetic KeyEvents and MotionEvents. Up to five virtual fingers are tracked in the
 * static pointerSlots array, each slot's index serving as the MotionEvent pointer id, and
 * buildEvents turns one finger change into one or two multi-pointer events. pointCount counts the
 * slots in use; a slot whose id is -1 is free and can be reused. All of this state is static and
 * shared by every caller without locking, while the single-pointer helpers build events without
 * touching the slots.
 */
package com.talsavia.ptsdk.core;

import android.os.SystemClock;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.talsavia.ptsdk.util.DebugLogger;

public class InputEventBuilder {

	/**
	 * Slots are created lazily, and once created they are reused by setting their id to -1 instead
	 * of being removed.
	 */
	private static PointerSlot[] pointerSlots = new PointerSlot[5];
	private static int pointCount = 0;

	private static final int MAX_TOUCH_POINTS = 5;

	private static int initialPointerCount = 1;

	// Number of active pointers stored before the pointer with the given id
	private static int countActiveBefore(int id) {
		// Counts only slots that are in use: with slot ids [7, -1, 3, 9] and id 3, the free slot
		// is skipped and the result is 1. If the id is not found, the count of every active slot
		// is returned.
		int counter = 0;

		for (int i = 0; i < 5; i++) {
			PointerSlot slot = pointerSlots[i];

			if (slot == null)
				continue;

			if (slot.id == -1)
				continue;

			if (id == slot.id) {
				return counter;
			}

			counter++;
		}

		return counter;
	}

	public static KeyEvent createKeyEvent(int keyCode, int action) {
		// Both timestamps are the current uptime, with repeat count 0 and meta state 0.
		return new KeyEvent(SystemClock.uptimeMillis(), SystemClock
				.uptimeMillis(), action, keyCode, 0, 0, -2, 0);
	}

	public static MotionEvent createTouchEvent(int xPos, int yPos, int action) {
		long eventTime = SystemClock.uptimeMillis();
		long realTime = SystemClock.uptimeMillis();
		MotionEvent.PointerProperties pointerProperties = new MotionEvent.PointerProperties();
		pointerProperties.id = 0;
		pointerProperties.toolType = MotionEvent.TOOL_TYPE_FINGER;
		MotionEvent.PointerProperties[] propertiesArray = { pointerProperties };

		MotionEvent.PointerCoords pointerCoords = new MotionEvent.PointerCoords();
		pointerCoords.pressure = 0.5F;
		pointerCoords.size = 0.0F;
		pointerCoords.x = xPos;
		pointerCoords.y = yPos;

		MotionEvent.PointerCoords[] coordsArray = { pointerCoords };

		// A single pointer with id 0; the arguments after the pointer arrays are meta state,
		// button state, x and y precision, device id, edge flags, source and flags.
		return MotionEvent.obtain(eventTime, realTime, action, 1,
				propertiesArray, coordsArray, 0, 0, 1.0F,
				1.0F, -2, 0, 0, 0);
	}

	public static MotionEvent createMouseEvent(
			MotionEvent.PointerCoords coords) {
		long eventTime = SystemClock.uptimeMillis();
		long realTime = SystemClock.uptimeMillis();
		MotionEvent.PointerProperties pointerProperties = new MotionEvent.PointerProperties();
		pointerProperties.id = 0;
		pointerProperties.toolType = MotionEvent.TOOL_TYPE_UNKNOWN;

		// Always a move with joystick source and an unknown tool type, using the coordinates
		// exactly as passed in.
		return MotionEvent
				.obtain(eventTime, realTime, MotionEvent.ACTION_MOVE, 1,
						new MotionEvent.PointerProperties[] { pointerProperties },
						new MotionEvent.PointerCoords[] { coords },
						0, 0, 1.0F, 1.0F, -2, 0, InputDevice.SOURCE_JOYSTICK, 0);
	}

	public static MotionEvent[] buildEvents(int id, int xPos, int yPos,
			int actionType) {
		// More than five tracked fingers makes the builder return null for every call.
		if (pointCount > MAX_TOUCH_POINTS) {
			return null;
		}

		// With all five slots in use, only an id that already holds a slot is accepted; a new id
		// returns null.
		if (pointCount == MAX_TOUCH_POINTS) {
			int pos = 0;
			while (true) {
				if (pos >= pointerSlots.length
						|| (pointerSlots[pos] != null && pointerSlots[pos].id == id)) {
					if (pos != pointerSlots.length)
						break;
					return null;
				}
				pos++;
			}
		}

		DebugLogger.logInfo("InputEventBuilder", "mCurPointCount="
				+ pointCount + ", newAction=" + actionType);

		// Lifting the last finger sends a single ACTION_UP, then frees every slot and resets the
		// count to zero.
		if ((pointCount == 1) && (actionType == MotionEvent.ACTION_UP)) {

			MotionEvent[] motionEvents = new MotionEvent[1];
			motionEvents[0] = createAllUpEvent(id, xPos, yPos, actionType);

			pointCount = 0;

			for (PointerSlot slot : pointerSlots) {
				if (slot == null)
					continue;
				slot.id = -1;
			}

			return motionEvents;
		}

		// Searches for the slot that holds this id; if the search runs past the end, pos equals
		// MAX_TOUCH_POINTS, meaning the finger is new.
		int pos = 0;
		while (pos < pointerSlots.length
				&& (pointerSlots[pos] == null || pointerSlots[pos].id != id)) {
			pos++;
		}

		if (pos == MAX_TOUCH_POINTS) {
			// A new finger takes the first slot that is either null or free, and the count goes up
			// by one.
			for (int j = 0; j < pointerSlots.length; j++) {
				if (pointerSlots[j] == null) {
					pointerSlots[j] = new PointerSlot(id,
							xPos, yPos, actionType);
					pointCount += 1;
					break;
				}

				if (pointerSlots[j].id == -1) {
					pointerSlots[j].update(id, xPos, yPos, actionType);
					pointCount += 1;
					break;
				}
			}
		} else {
			pointerSlots[pos].update(id, xPos, yPos, actionType);
		}

		MotionEvent.PointerProperties[] allProperties = new MotionEvent.PointerProperties[pointCount];
		MotionEvent.PointerCoords[] allCoords = new MotionEvent.PointerCoords[pointCount];
		MotionEvent.PointerProperties[] moveProperties = null;
		MotionEvent.PointerCoords[] moveCoords = null;

		int reported = 0;
		int moveCount = 0;

		// Active slots are added in index order, so pointer ids stay stable while a finger is
		// held; the loop stops once pointCount pointers have been added.
		for (int i = 0; i < MAX_TOUCH_POINTS; i++) {
			if (reported == pointCount) {
				break;
			}

			if (pointerSlots[i].id == -1) {
				continue;
			}

			allProperties[reported] = new MotionEvent.PointerProperties();
			allProperties[reported].id = i;
			allProperties[reported].toolType = MotionEvent.TOOL_TYPE_FINGER;

			allCoords[reported] = new MotionEvent.PointerCoords();
			allCoords[reported].pressure = 0.5F;
			allCoords[reported].size = 0.0F;

			allCoords[reported].x = pointerSlots[i].x;
			allCoords[reported].y = pointerSlots[i].y;

			reported++;

			// For a down or up, the changing finger is left out of the companion move. Every other
			// finger is added with its coordinates shifted by one, so a finger at (100,200)
			// appears at (101,201).
			if ((pointerSlots[i].id == id) && (actionType != MotionEvent.ACTION_MOVE)) {
				continue;
			}

			if (moveProperties == null) {
				moveProperties = new MotionEvent.PointerProperties[pointCount];
				moveCoords = new MotionEvent.PointerCoords[pointCount];
			}

			moveProperties[moveCount] = new MotionEvent.PointerProperties();
			moveProperties[moveCount].id = i;
			moveProperties[moveCount].toolType = MotionEvent.TOOL_TYPE_FINGER;

			moveCoords[moveCount] = new MotionEvent.PointerCoords();
			moveCoords[moveCount].pressure = 0.5F;
			moveCoords[moveCount].size = 0.0F;
			moveCoords[moveCount].x = (1.0F + pointerSlots[i].x);
			moveCoords[moveCount].y = (1.0F + pointerSlots[i].y);

			moveCount++;
		}

		long eventTime = SystemClock.uptimeMillis();
		long realTime = SystemClock.uptimeMillis();

		int totalAction = MotionEvent.ACTION_MOVE;

		if (actionType == MotionEvent.ACTION_UP) {
			// The pointer index is the finger's position among active slots. For example, with
			// fingers in slots 0 and 2, lifting the one in slot 2 gives index 1, so the action is
			// 6 | 1<<8 = 262.
			totalAction = MotionEvent.ACTION_POINTER_UP | countActiveBefore(id) << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
		} else if (actionType == MotionEvent.ACTION_DOWN) {
			// The first finger down sends plain ACTION_DOWN; any later finger sends
			// ACTION_POINTER_DOWN with its index.
			if (pointCount > 1) {
				totalAction = MotionEvent.ACTION_POINTER_DOWN | countActiveBefore(id) << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
			} else {
				totalAction = MotionEvent.ACTION_DOWN;
			}
		}

		MotionEvent mainEvent = MotionEvent.obtain(eventTime, realTime,
				totalAction, pointCount, allProperties,
				allCoords, 0, 0, 1.0F, 1.0F, -2, 0, 0, 0);

		int action = MotionEvent.ACTION_MASK & totalAction;

		MotionEvent moveEvent = null;

		// The companion move is built only for pointer down or pointer up, and only when at least
		// one other finger is included.
		if ((action == MotionEvent.ACTION_POINTER_UP) || (action == MotionEvent.ACTION_POINTER_DOWN)) {
			if (moveCount != 0) {
				moveEvent = MotionEvent.obtain(eventTime, realTime, MotionEvent.ACTION_MOVE,
						moveCount, moveProperties, moveCoords,
						0, 0, 1.0F, 1.0F, -2, 0, 0, 0);
			}
		}

		// Slots whose last action was UP are freed only after the events are built, so a lifted
		// finger still appears in this event but not in the next one.
		for (PointerSlot slot : pointerSlots) {
			if (slot == null)
				continue;
			if (slot.id == -1)
				continue;

			if (slot.action == MotionEvent.ACTION_UP) {
				slot.id = -1;

				slot.action = MotionEvent.ACTION_UP;
				pointCount -= 1;
			}
		}
		int index = 0;
		StringBuffer stats = new StringBuffer();

		for (PointerSlot slot : pointerSlots) {
			if (slot != null) {
				stats
						.append("PointStat["
								+ index + "]: " + "Id="
								+ slot.id
								+ ", " + "Action="
								+ slot.action + " ||| ");
			}

			index++;
		}

		DebugLogger.logInfo("InputEventBuilder", "Reported, TotalAction:"
				+ totalAction + ", " + "Count:" + pointCount + ", "
				+ stats.toString());

		int eventCount = 1;
		if (moveEvent != null) {
			eventCount = 2;
		}
		MotionEvent[] events = new MotionEvent[eventCount];

		// For pointer up, the main event comes before the move; for pointer down, the move comes
		// first.
		if (eventCount == 1) {
			events[0] = mainEvent;
		} else if (action == MotionEvent.ACTION_POINTER_UP) {
			events[0] = mainEvent;
			events[1] = moveEvent;
		} else if (action == MotionEvent.ACTION_POINTER_DOWN) {
			events[1] = mainEvent;
			events[0] = moveEvent;
		}

		return events;
	}

	private static int findSlotIndex(int id) {
		for (int i = 0; i < MAX_TOUCH_POINTS; i++) {
			if (pointerSlots[i] == null || pointerSlots[i].id != id)
				continue;
			return i;
		}

		// Returns slot 0 when no slot holds the id.
		return 0;
	}

	public static android.view.KeyEvent createRawKeyEvent(int deviceId,
			int keyCode, int action) {
		return new KeyEvent(SystemClock.uptimeMillis(), SystemClock
				.uptimeMillis(), action, keyCode, 0, 0, deviceId, 0);
	}

	private static MotionEvent createAllUpEvent(int id, int xPos, int yPos,
			int action) {
		long eventTime = SystemClock.uptimeMillis();
		long realTime = SystemClock.uptimeMillis();
		MotionEvent.PointerProperties pointerProperties = new MotionEvent.PointerProperties();
		// The pointer id is the finger's slot index, found before buildEvents frees the slots.
		pointerProperties.id = findSlotIndex(id);
		pointerProperties.toolType = MotionEvent.TOOL_TYPE_FINGER;
		MotionEvent.PointerProperties[] propertiesArray = { pointerProperties };

		MotionEvent.PointerCoords pointerCoords = new MotionEvent.PointerCoords();
		pointerCoords.pressure = 0.5F;
		pointerCoords.size = 0.0F;
		pointerCoords.x = xPos;
		pointerCoords.y = yPos;
		MotionEvent.PointerCoords[] coordsArray = { pointerCoords };

		MotionEvent motionEvent = MotionEvent.obtain(eventTime, realTime,
				action, 1, propertiesArray, coordsArray, 0,
				0, 1.0F, 1.0F, -2, 0, 0, 0);

		DebugLogger.logInfo("InputEventBuilder", "All Points UP !!");
		return motionEvent;
	}
}
