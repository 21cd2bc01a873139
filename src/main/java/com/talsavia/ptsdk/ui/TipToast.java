/*
 * Shows a long toast in the bottom-right corner, 50 pixels up, whose view is white hint text over
 * a background bitmap. Each call picks one of three fixed hints at random; if the background
 * bitmap cannot be loaded, no toast is shown.
 */
package com.talsavia.ptsdk.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.talsavia.ptsdk.controller.common.GlobalData;
import com.talsavia.ptsdk.util.ResourceLoader;

import java.util.Random;

public class TipToast {
	 private static String[] tipTexts=new String[]{"长按[Start键]进入系统菜单","按下[左摇杆键]显示/隐藏按键提示","按下[右摇杆键]禁用/启用鼠标"};
	
	public static void showTip(Context context){
		// The empty text is never seen, because the custom view set below replaces the toast's own
		// view.
		Toast toastStart = Toast.makeText(context, "", Toast.LENGTH_LONG);
		toastStart.setGravity(Gravity.BOTTOM | Gravity.RIGHT, 0, 50);
		TextView tipView = new TextView(context);

		Bitmap background = ResourceLoader.loadBitmap(GlobalData.activity, "o/tipb.p");
		if (background != null) {
			tipView.setBackgroundDrawable(new BitmapDrawable(background));
			tipView.setText(tipTexts[new Random().nextInt(tipTexts.length)]);
			tipView.setTextColor(Color.WHITE);
			tipView.setTextSize(25);
			tipView.setPadding(40, 8, 40, 8);
			toastStart.setView(tipView);
			toastStart.show();

		}
	}
}
