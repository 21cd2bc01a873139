package com.talsavia.ptsdk.core;

// One touch pointer that InputEventBuilder keeps between events; id -1 marks a free slot
class PointerSlot {
	int id;
	int x;
	int y;
	int action;

	PointerSlot(int id, int x, int y, int action) {
		update(id, x, y, action);
	}

	void update(int id, int x, int y, int action) {
		this.id = id;
		this.x = x;
		this.y = y;
		this.action = action;
	}
}
