/*
 * Builds a centred dialog around a given view and sizes its window in one of two ways: a fixed
 * density-scaled width, or, when State.ifAgreement is true, a fraction of the screen chosen by
 * orientation. getInstance keeps one static instance and dismisses the previous dialog before
 * creating its replacement.
 */
package com.kf.core.view;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.kf.core.bean.State;

public class KFMyDialog extends Dialog {
	private static KFMyDialog instance;

	public static KFMyDialog getInstance(Context context, View view, int themeResId) {
		if (instance == null) {
			instance = new KFMyDialog(context, view, themeResId);
		} else {
			instance.dismiss();
			instance = new KFMyDialog(context, view, themeResId);
		}
		return instance;
	}

	public KFMyDialog(Context context, View view, int themeResId) {
		// 根据自定义主题构造Dialog
		super(context, themeResId);
		// 设置要显示的View
		this.setContentView(view);
		//获取手机分辨率的一个方法
		DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
		// Density comes from the system resources, not from the passed context.
		float density = displayMetrics.density;// 得到像素比例

		Window window = this.getWindow();
		WindowManager.LayoutParams lParams = window.getAttributes();
		// 居中显示
		lParams.gravity = Gravity.CENTER;
		int orientation = context.getResources().getConfiguration().orientation;
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		int screenHeight = windowManager.getDefaultDisplay().getHeight();
		int screenWidth = windowManager.getDefaultDisplay().getWidth();
		if (!State.ifAgreement) {
			// 270 dp rounded to pixels: at density 2.0 this is 540.5, truncated to 540.
			lParams.width = (int) (270 * density + 0.5f);//根据不同分辨率显示对话框大小
		} else {

			if (orientation == Configuration.ORIENTATION_PORTRAIT) {
				// A 1080x1920 portrait screen gives 972 wide and 960 high; in landscape, 1920x1080
				// gives 1280 by 720. Any other orientation value leaves the size untouched.
				lParams.width = screenWidth * 9 / 10;
				lParams.height = screenHeight / 2;
			} else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
				lParams.width = screenWidth * 2 / 3;
				lParams.height = 2 * screenHeight / 3;
			}

		}
		window.setAttributes(lParams);
	}


}
