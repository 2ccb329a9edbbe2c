/*
 * Opens the SDK's screens: each method builds an explicit Intent for one activity, attaches the
 * extras that screen reads, and starts it from the caller's context. No state is shared except the
 * static State.ifUpdate flag read on the exit path, so the calls can come in any order.
 */
package com.kf.ui.invoke;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.kf.core.bean.PayInfo;
import com.kf.core.bean.State;
import com.kf.ui.activity.ExitActivity;
import com.kf.ui.activity.ForgetPwdActivity;
import com.kf.ui.activity.LoginActivity;
import com.kf.ui.activity.NoticeActivity;
import com.kf.ui.activity.PayActivity;
import com.kf.ui.activity.RegisterActivity;
import com.kf.ui.activity.UserCenterActivity;

public class InvokeUi {
	/**
	 * 调用登陆界面
	 * @param context
	 */
	public void invokeMain(Context context){
		Intent intent = new Intent();
		intent.setClass(context, LoginActivity.class);
		context.startActivity(intent);
	}
	
	/**
	 * 调用注册界面
	 * @param context
	 */
	public void invokeRegister(Context context){
		Intent intent = new Intent();
		intent.setClass(context, RegisterActivity.class);
		context.startActivity(intent);
	}


	/**
	 * 调用忘记密码界面
	 * @param context
	 */
	public void invokeForgetPwd(Context context){
		Intent intent = new Intent();
		intent.setClass(context, ForgetPwdActivity.class);
		context.startActivity(intent);
	}
	
	/**
	 * 调用用户中心
	 * @param context
	 */
	public void invokeUserCenter(Context context){
		Intent intent = new Intent();
		intent.setClass(context, UserCenterActivity.class);
		// Only this launch adds FLAG_ACTIVITY_NEW_TASK, which Android requires when starting from
		// a non-Activity context; the other methods omit it, so they need an Activity context.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
	
	/**
	 * 调用退出界面
	 * @param context
	 * @param downloadUrl
	 */
	public void invokeExit(Context context,String downloadUrl){
		Intent intent = new Intent();
		intent.setClass(context, ExitActivity.class);
		// 是否更新的标志
		if (State.ifUpdate) {
			intent.putExtra("downloadUrl", downloadUrl);
		}
		context.startActivity(intent);
	}
	
	/**
	 * 调用支付界面
	 * @param context
	 * @param payInfo
	 * @param payUrl
	 */
	public void invokePay(Context context,PayInfo payInfo,String payUrl){
		Intent intent = new Intent();
		intent.setClass(context, PayActivity.class);
		Bundle bundle = new Bundle();
		// The "pay_info" and "pay_url" keys must match the ones PayActivity reads.
		bundle.putSerializable("pay_info", payInfo);
		bundle.putSerializable("pay_url", payUrl);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}
	
	/**
	 * 调用公告界面
	 * @param context
	 * @param noticeUrl
	 */
	public void invokeNotice(Context context,String noticeUrl){
		Intent intent = new Intent();
		// The extra can go on before setClass, since both only fill the same Intent before it
		// starts.
		intent.putExtra("noticeUrl", noticeUrl);
		intent.setClass(context, NoticeActivity.class);
		context.startActivity(intent);
	}
	
}
