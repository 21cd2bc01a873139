/*
 * On plug or unplug, posts a what-1 text message to GlobalData.messageHandler and passes the
 * current device count to the menu controller. Both GlobalData fields must be set before
 * InputDeviceManager calls this listener.
 */
package com.talsavia.ptsdk.cursor;

import android.os.Message;

import com.talsavia.ptsdk.controller.common.GlobalData;

public class HandleStateReporter implements  HandleListener{
	  @Override
	public void onConnected() {
			Message mesg = Message.obtain();
			mesg.what = 1;
			mesg.obj = "新手柄已连接";
			GlobalData.messageHandler.sendMessage(mesg);
		  GlobalData.menuController.setMenuLevel(2, InputDeviceManager.getInstance().getDeviceCount());
	  }
	  
	  @Override
	    public void onDisconnected() {
			Message mesg = Message.obtain();
			mesg.what = 1;
			mesg.obj = "手柄已拔出";
			GlobalData.messageHandler.sendMessage(mesg);
		  GlobalData.menuController.setMenuLevel(2, InputDeviceManager.getInstance().getDeviceCount());
	  }

	  @Override
	  public int getType() {
	        // This is the key in InputDeviceManager's listener list, so adding another listener
	        // that returns 2990 replaces this one.
	        return 2990;
	  }

}
