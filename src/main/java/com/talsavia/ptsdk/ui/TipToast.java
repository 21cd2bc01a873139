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
		Toast toastStart = Toast.makeText(context, "", Toast.LENGTH_LONG);
		toastStart.setGravity(Gravity.BOTTOM | Gravity.RIGHT, 0, 50);
		TextView textv = new TextView(context);

		Bitmap bgb = ResourceLoader.loadBitmap(GlobalData.activity, "o/tipb.p");
		if (bgb != null) {
			BitmapDrawable tbm = new BitmapDrawable(bgb);
			textv.setBackgroundDrawable(tbm);
			Random r=new Random();
			int nextInt = r.nextInt(tipTexts.length);
			textv.setText(tipTexts[nextInt]);
			textv.setTextColor(Color.WHITE);
			textv.setTextSize(25);
			textv.setPadding(40, 8, 40, 8);
			toastStart.setView(textv);
			toastStart.show();

		}
	}
}
