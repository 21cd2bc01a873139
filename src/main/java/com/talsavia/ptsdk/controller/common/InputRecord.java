package com.talsavia.ptsdk.controller.common;

public class  InputRecord{
	public static InputRecord createKeyRecord(int deviceId, int keyCode, long downTime){
		return new InputRecord(1, keyCode, downTime, deviceId, 0, 0);
	}
	
	public static InputRecord createMotionRecord(int inputDevice, long eventTime, float x, float y){
		return new InputRecord(2,inputDevice,eventTime,0,x,y);
	}
	public int type;
	public int code;
	public long timestamp;
	
	public int index;

	public float x;
	public float y;

	private InputRecord(int type, int code, long downTime,int deviceId,  float x, float y) {
		this.type = type;
		this.code = code;
		this.timestamp = downTime;
		this.index = deviceId;
		this.x = x;
		this.y = y;
	}
	
}
