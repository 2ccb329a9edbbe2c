/*
 * Builds, but does not show, a non-cancelable loading dialog. It inflates the kf_loading_dialog
 * layout, sets the tip text, starts the icon's animation and wraps the content in a dialog with
 * the kf_loading_dialog style. Layout, view ids, animation and style are all looked up by name
 * through UIManager.
 */
package com.kf.core.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kf.core.res.UIManager;

public class TipProgressDialog {


	/**
	 * 得到自定义的progressDialog
	 *
	 * @param context 用户点击的页面
	 * @param msg     文字提示
	 * @return 弹出的dialog
	 */
	public static Dialog createLoadingDialog(Context context, String msg) {
		//调用获取合适的dialog布局文件
		View mView = LayoutInflater.from(context).inflate(UIManager.getLayout(context,
				"kf_loading_dialog"), null);// 得到加载view
		LinearLayout mDialogView = mView.findViewById(UIManager.getID(context, "kf_dialog_view"));// 加载布局
		//获取图标加载动画文件
		ImageView mImageView = mView.findViewById(UIManager.getID(context, "kf_img"));
		//获取文字提示id
		TextView mTipTextView = mView.findViewById(UIManager.getID(context, "kf_tipTextView"));
		// 加载动画
		Animation loadingAnimation = AnimationUtils.loadAnimation(context, UIManager.getAnimId(context, "kf_load_animation"));
		//设置提示文字
		mTipTextView.setText(msg);
		//开始图片显示动画
		mImageView.startAnimation(loadingAnimation);
		//调用获取合适的dialog样式
		Dialog mLoadingDialog = new Dialog(context, UIManager.getStyle(context, "kf_loading_dialog"));
		// Neither back nor touches outside dismiss it, so the caller must dismiss it once loading
		// ends.
		mLoadingDialog.setCancelable(false);//点击屏幕和返回键都不会消失
		//布局加载并设置布局大小
		mLoadingDialog.setContentView(mDialogView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

		return mLoadingDialog;
	}


}
