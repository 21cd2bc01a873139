/*
 * Plain record of one key or motion input with its timestamp, created through the two factories
 * because the constructor is private.
 */
package com.talsavia.ptsdk.controller.common;

public class  InputRecord{
	public static InputRecord createKeyRecord(int keyCode, int action, long eventTime){
		// Type 1 marks a key record, and x and y are set to 0.
		return new InputRecord(1, action, eventTime, keyCode, 0, 0);
	}
	
	public static InputRecord createMotionRecord(int action, long eventTime, float x, float y){
		// Type 2 marks a motion record, and keyCode is set to 0.
		return new InputRecord(2,action,eventTime,0,x,y);
	}
	public int type;
	public int action;
	public long timestamp;
	
	public int keyCode;

	public float x;
	public float y;

	private InputRecord(int type, int action, long timestamp,int keyCode,  float x, float y) {
		this.type = type;
		this.action = action;
		this.timestamp = timestamp;
		this.keyCode = keyCode;
		this.x = x;
		this.y = y;
	}
	
}
