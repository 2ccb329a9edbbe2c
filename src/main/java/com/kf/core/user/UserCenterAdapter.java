/*
 * Floating account button drawn inside the host activity's decor view. showFloatWindow inflates
 * and attaches it once and afterwards only makes it visible. hideFloatWindow hides it together
 * with its menu, and release detaches it, so the next show inflates a new one. Tapping the icon
 * toggles the menu, whose two entries open the user center or log out.
 */
package com.kf.core.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.kf.core.KFChannelSDK;
import com.kf.core.bean.State;
import com.kf.core.res.UIManager;
import com.kf.core.utils.LogUtil;
import com.kf.ui.invoke.InvokeUi;

/**
 * 悬浮按钮：加在游戏 Activity 自己的窗口上，无需悬浮窗权限。
 */
public class UserCenterAdapter {

    private Activity mActivity;
    private View mFloatView;
    private View mMenu;

    public UserCenterAdapter(Context context) {
        // The context must be an Activity; any other Context throws ClassCastException here.
        mActivity = (Activity) context;
    }

    public void showFloatWindow() {
        if (mFloatView == null) {
            // Inflated without a parent; its layout params come from the addView call that
            // follows.
            mFloatView = mActivity.getLayoutInflater().inflate(UIManager.getLayout(mActivity, "kf_widget_float_view"), null);
            mMenu = mFloatView.findViewById(UIManager.getID(mActivity, "ll_menu"));
            mMenu.setVisibility(View.GONE);
            mFloatView.findViewById(UIManager.getID(mActivity, "pj_float_view_icon_imageView")).setOnClickListener(v ->
                    mMenu.setVisibility(mMenu.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE));
            mFloatView.findViewById(UIManager.getID(mActivity, "ll_account")).setOnClickListener(v -> {
                mMenu.setVisibility(View.GONE);
                new InvokeUi().invokeUserCenter(mActivity);
            });
            mFloatView.findViewById(UIManager.getID(mActivity, "ll_btn")).setOnClickListener(v -> {
                mMenu.setVisibility(View.GONE);
                // The flag is set before logout runs, so it is already in place during the logout
                // call.
                State.ifIndepend = true;
                KFChannelSDK.getInstance().logout(mActivity);
            });
            ((ViewGroup) mActivity.getWindow().getDecorView()).addView(mFloatView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.CENTER_VERTICAL));
            LogUtil.d("UserCenterAdapter showFloatWindow");
        }
        // Reached on every call, so a later call after hide shows the same view again.
        mFloatView.setVisibility(View.VISIBLE);
    }

    public void hideFloatWindow() {
        if (mFloatView != null) {
            mMenu.setVisibility(View.GONE);
            // The view stays attached, so showing it again needs no new inflate.
            mFloatView.setVisibility(View.GONE);
        }
    }

    public void release() {
        if (mFloatView != null && mFloatView.getParent() != null) {
            ((ViewGroup) mFloatView.getParent()).removeView(mFloatView);
        }
        // Cleared even when the view had no parent, so showFloatWindow rebuilds it from scratch.
        mFloatView = null;
        mMenu = null;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 悬浮窗不发起 startActivityForResult，没有结果需要处理
    }
}
