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
		float densitys = displayMetrics.density;// 得到像素比例

		Window window = this.getWindow();
		WindowManager.LayoutParams lParams = window.getAttributes();
		// 居中显示
		lParams.gravity = Gravity.CENTER;
		int mOrientation = context.getResources().getConfiguration().orientation;
		WindowManager wm1 = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		int height1 = wm1.getDefaultDisplay().getHeight();
		int width1 = wm1.getDefaultDisplay().getWidth();
		if (!State.ifAgreement) {
			// 270 dp rounded to pixels: at density 2.0 this is 540.5, truncated to 540.
			int width = (int) (270 * densitys + 0.5f);//根据不同分辨率显示对话框大小
			lParams.width = width;
		} else {

			if (mOrientation == Configuration.ORIENTATION_PORTRAIT) {
				// A 1080x1920 portrait screen gives 972 wide and 960 high; in landscape, 1920x1080
				// gives 1280 by 720. Any other orientation value leaves the size untouched.
				lParams.width = width1 * 9 / 10;
				lParams.height = height1 / 2;
			} else if (mOrientation == Configuration.ORIENTATION_LANDSCAPE) {
				lParams.width = width1 * 2 / 3;
				lParams.height = 2 * height1 / 3;
			}

		}
		window.setAttributes(lParams);
	}


}
