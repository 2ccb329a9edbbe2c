/*
 * Gathers UI helpers: toasts built from a custom kf_toast layout, activity launching, screen
 * density, opening a URL and a one-button reminder dialog. Every toast path ends in one of the two
 * makeToastText overloads, which inflate the layout, fill its message view, show the toast and
 * store it in sToast. The OnUiThread variants post that same work to the activity's UI thread.
 */
package com.kf.core.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.kf.core.res.UIManager;

public class UiUtil {

	/**
	 * Holds the toast most recently created by makeToastText; each call replaces it.
	 */
	private static Toast sToast;

	/**
	 * resId is a string resource id, turned into text by the int overload of makeToastText.
	 */
	public static void showLongToast(Context context, int resId) {
		sToast = makeToastText(context.getApplicationContext(), resId, Toast.LENGTH_LONG);
	}

	public static void showShortToast(Context context, int resId) {
		sToast = makeToastText(context.getApplicationContext(), resId, Toast.LENGTH_SHORT);
	}

	public static void showLongToast(Context context, String msg) {
		sToast = makeToastText(context.getApplicationContext(), msg, Toast.LENGTH_LONG);
	}

	public static void showShortToast(final Context context, final String msg) {
		sToast = makeToastText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
	}

	/**
	 * context must be an Activity, since it is cast to reach runOnUiThread; the toast itself is
	 * built with that activity rather than the application context.
	 */
	public static void showShortToastOnUiThread(final Context context, final String msg) {
		((Activity) context).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				sToast = makeToastText(context, msg, Toast.LENGTH_SHORT);
			}
		});
	}

	public static void showShortToastOnUiThread(final Context context, final int resId) {
		((Activity) context).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				sToast = makeToastText(context, resId, Toast.LENGTH_SHORT);
			}
		});
	}

	public static void showLongToastOnUiThread(final Context context, final int resId) {
		((Activity) context).runOnUiThread(new Runnable() {
			@SuppressLint("ShowToast")
			@Override
			public void run() {
				sToast = makeToastText(context.getApplicationContext(), resId, Toast.LENGTH_LONG);
			}
		});
	}

	public static void showLongToastOnUiThread(final Context context, final String msg) {
		((Activity) context).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				sToast = makeToastText(context.getApplicationContext(), msg, Toast.LENGTH_LONG);
			}
		});
	}


	public static void startAndFinishActivity(final Activity activity, final Class<?> clazz) {
		// finish only schedules this activity to close, so starting the next one from it right
		// afterwards still works.
		activity.finish();
		activity.startActivity(new Intent(activity, clazz));
	}


	public static void startActivity(Activity activityFrom, Class<?> clazz) {
		Intent intent = new Intent(activityFrom, clazz);
		activityFrom.startActivity(intent);
	}


	public static float getDensity(Activity act) {
		DisplayMetrics dm = new DisplayMetrics();
		act.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// For example 1.0 on a 160 dpi screen and 2.0 on a 320 dpi screen.
		return dm.density;// 屏幕密度（像素比例：0.75/1.0/1.5/2.0）
	}

	//自定义动态生成view显示toast
	private static Toast makeToastText(Context context, String msg, int length) {
		// The layout is found by name in the app's package at runtime, so a resource named
		// kf_toast must exist there; getIdentifier returns 0 otherwise.
		View toastView = LayoutInflater.from(context).inflate(
				context.getResources().getIdentifier("kf_toast", "layout", context.getPackageName()), null);
		TextView tipView = toastView.findViewById(UIManager.getID(context, "kf_tv_msg"));
		tipView.setText(msg);
		sToast = new Toast(context);
		sToast.setDuration(length);
		sToast.setView(toastView);
		sToast.show();
		return sToast;
	}

	private static Toast makeToastText(Context context, int resId, int length) {
		View toastView = LayoutInflater.from(context).inflate(
				context.getResources().getIdentifier("kf_toast", "layout", context.getPackageName()), null);
		TextView tipView = toastView.findViewById(UIManager.getID(context, "kf_tv_msg"));
		// resId is a string resource id, read through getText so any styled text is kept.
		tipView.setText(context.getResources().getText(resId));
		sToast = new Toast(context);
		sToast.setDuration(length);
		sToast.setView(toastView);
		sToast.show();
		return sToast;
	}

	//跳转到浏览器
	public static void jumpToBrowser(Context context, String url) {
		try {
			Intent protocolIntent = new Intent();
			// Same action as Intent.ACTION_VIEW; if no app can handle the URI, startActivity
			// throws and the catch shows the exception text as a toast.
			protocolIntent.setAction("android.intent.action.VIEW");
			Uri protocolUri = Uri.parse(url);
			protocolIntent.setData(protocolUri);
			context.startActivity(protocolIntent);
		} catch (Exception e) {
			showShortToastOnUiThread(context, e.toString());
		}
	}

	@SuppressLint("ClickableViewAccessibility")
	public static void showSaveAccountDialog(final Context context) {
		View view = LayoutInflater.from(context).inflate(
				context.getResources().getIdentifier("kf_dialog_save_account_remind", "layout", context.getPackageName()), null);
		final Dialog dialog = new AlertDialog.Builder(context).create();
		Window window = dialog.getWindow();
		if (window != null) {
			// The dialog is shown before its window content is replaced, so the custom layout
			// takes the place of the one AlertDialog sets up when shown.
			dialog.show();
			window.setContentView(view);
			final Button confirm = view.findViewById(UIManager.getID(context, "kf_btn_ok"));
			confirm.setOnClickListener(v -> dialog.dismiss());
			// Dims the button background to alpha 150 while pressed and restores 255 on release;
			// returning false lets the click listener still receive the tap.
			confirm.setOnTouchListener((v, event) -> {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					confirm.getBackground().setAlpha(150);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					confirm.getBackground().setAlpha(255);
				}
				return false;
			});
		}
	}

}
