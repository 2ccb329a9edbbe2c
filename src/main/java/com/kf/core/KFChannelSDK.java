/*
 * A singleton front end that the host game calls for init, login, logout, pay, exit and user-data
 * upload, and to forward activity lifecycle events. Each call checks its callback and context,
 * then hands the work to one LogicAction instance, wrapping callbacks in LogicAction or
 * LoginManager inner callbacks. State is shared through static callback fields and mContext, which
 * the lifecycle methods keep pointing at the latest activity. Order matters: setLogoutCallBack
 * before init, onCreate before init so mContext exists, and init before openFloatButton, because
 * init creates the UserCenterAdapter.
 */
package com.kf.core;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.kf.core.action.LogicAction;
import com.kf.core.appstack.AppManager;
import com.kf.core.bean.LoginResponse;
import com.kf.core.bean.PayInfo;
import com.kf.core.bean.PersonInfo;
import com.kf.core.bean.State;
import com.kf.core.bean.UnionUserInfo;
import com.kf.core.constants.KFErrorCode;
import com.kf.core.devicemanager.MiitHelper;
import com.kf.core.interf.ExitCallBack;
import com.kf.core.interf.IActivityLifecycle;
import com.kf.core.interf.IChannelSdk;
import com.kf.core.interf.UnionCallBack;
import com.kf.core.res.UIManager;
import com.kf.core.user.UserCenterAdapter;
import com.kf.core.user.UserManager;
import com.kf.core.user.login.LoginManager;
import com.kf.core.utils.LogUtil;
import com.kf.core.utils.PreferenceUtil;
import com.kf.core.utils.UiUtil;
import com.kf.core.view.KFMyDialog;
import com.kf.ui.activity.PayActivity;
import com.kf.ui.base.BaseActivity;

import java.lang.reflect.Field;

public class KFChannelSDK implements IChannelSdk, IActivityLifecycle {
    @SuppressLint("StaticFieldLeak")
    private static KFChannelSDK sInstance;
    private Context mContext;
    private LogicAction mLogicAction;
    /**
     * Replaced on every login call, so it always wraps the most recent caller's callback.
     */
    public static LoginManager.LoginInnerCallback sLoginInnerCallback;
    private static LogicAction.LogoutInnerCallback sLogoutInnerCallback;
    public static LogicAction.ExitInnerCallback sExitInnerCallback;
    /**
     * Stays "" until MiitHelper reports identifiers; the Samsung path never sets it.
     */
    private static String oaid = "";
    private UserCenterAdapter mUserCenterAdapter;

    private KFChannelSDK() {
        mLogicAction = new LogicAction();
    }

    /**
     * Created lazily on the first call, and the same instance is returned afterwards.
     */
    public static KFChannelSDK getInstance() {
        if (sInstance == null) {
            sInstance = new KFChannelSDK();
        }
        return sInstance;
    }

    public static String getOaid() {
        return oaid;
    }

    @Override
    public void init(Context activity, UnionCallBack unionCallBack) {

        // Samsung devices skip the device-id lookup and call initLogic with no ids.
        if (State.phoneBrand.equals("samsung")) {
            initLogic(activity, unionCallBack);
            return;
        }

        // On other devices, initialization continues only when MiitHelper calls this listener back
        // with the identifiers.
        MiitHelper.AppIdsUpdater listener = (String ids) -> {
            initLogic(activity, unionCallBack, ids);
        };
        MiitHelper miitHelper = new MiitHelper(listener);
        // Uses mContext, not the parameter, so a lifecycle call such as onCreate must already have
        // set it.
        miitHelper.getDeviceIds(mContext.getApplicationContext());
    }

    /**
     * Set by openFloatButton and cleared on account switch; onResume redisplays the float window
     * only while it is true.
     */
    private boolean ifStart = false;

    private void initLogic(Context activity, UnionCallBack unionCallBack, String... ids) {
        // Only the first identifier is kept as the oaid.
        if (ids.length != 0) {
            oaid = ids[0];
        }
        LogicAction.InitInnerCallback initInnerCallback = mLogicAction.new InitInnerCallback(unionCallBack);
        // The callback is wrapped before this check, but a null callback throws instead of being
        // reported.
        if (unionCallBack == null) {
            throw new RuntimeException("KFChannelSDK init fail,UnionCallBack can not be null");
        }

        if (activity == null) {
            LogUtil.e("KFChannelSDK init fail,context can not be null");
            initInnerCallback.onFailure(KFErrorCode.COMMON_ERROR_CODE, "KFChannelSDK init fail,context can not be null");
            return;
        }

        // The message asks for setLogoutCallBack to be called before init; unlike the null-context
        // case, initialization still proceeds after reporting it.
        if (sLogoutInnerCallback == null) {
            LogUtil.e("KFChannelSDK init fail,请把 setLogoutCallBack 放在 init 接口前调用");
            initInnerCallback.onFailure(KFErrorCode.COMMON_ERROR_CODE, "KFChannelSDK init fail,请把 setLogoutCallBack 放在 init 接口前调用");
        }
        mContext = activity;
        ((Activity) mContext).runOnUiThread(() -> {
            BaseActivity.showTip(mContext, "加载中...");
        });
        LogUtil.d("KFChannelSDK init");
        mLogicAction.init(activity, initInnerCallback);
        mLogicAction.openGame();
        // The user-center adapter is created last; until then every float-window call below is
        // skipped by its null checks.
        mUserCenterAdapter = new UserCenterAdapter(activity);
    }

    @Override
    public void login(Context context, UnionCallBack<LoginResponse> unionCallBack) {
        LogUtil.d("KFChannelSDK login");
        sLoginInnerCallback = LoginManager.getInstance().new LoginInnerCallback(unionCallBack);

        if (unionCallBack == null) {
            throw new RuntimeException("UnionCallBack<LoginResponse> can not be null.");
        }

        if (context == null) {
            LogUtil.e("KFChannelSDK login fail,context can not be null");
            sLoginInnerCallback.onFailure(KFErrorCode.COMMON_ERROR_CODE, "KFChannelSDK login fail,context can not be null");
            return;
        }
        mLogicAction.login(context, sLoginInnerCallback);
    }

    @Override
    public void logout(Context activity, UnionCallBack... unionCallBack) {
        // In independent mode the flag is cleared first and a confirmation dialog is shown;
        // otherwise logout goes straight to LogicAction.
        if (State.ifIndepend) {
            State.ifIndepend = false;
            changeAccount();
        } else {
            mLogicAction.logout(activity, sLogoutInnerCallback);
        }
    }

    @Override
    public void pay(Context context, PayInfo payInfo, UnionCallBack unionCallBack) {
        LogUtil.d("KFChannelSDK pay：payInfo =" + payInfo);


        if (unionCallBack == null) {
            throw new RuntimeException("KFChannelSDK pay fail,UnionCallBack can not be null");
        }

        if (context == null) {
            LogUtil.e("KFChannelSDK pay fail,context can not be null");
            unionCallBack.onFailure(KFErrorCode.COMMON_ERROR_CODE, "KFChannelSDK pay fail,context can not be null");
            return;
        }

        // Validates PayInfo by reflection over its declared fields, so any newly added field
        // becomes mandatory unless it is added to the skip list below.
        Field[] fields = payInfo.getClass().getDeclaredFields();
        for (Field field : fields) {
            field.setAccessible(true);
            try {
                // These four fields are optional, and synthetic fields are skipped so that only
                // declared data fields are checked.
                if (field.getName().equals("serverName") || field.getName().equals("roleName")
                        || field.getName().equals("extend") || field.getName().equals("notifyUrl")
                        || field.isSynthetic()) {
                    continue;
                } else if (field.get(payInfo) == null) {
                    String message = field.getName() + " can not be " + field.get(payInfo);
                    LogUtil.e(message);
                    unionCallBack.onFailure(KFErrorCode.COMMON_ERROR_CODE, message);
                    return;
                } else if (field.get(payInfo).getClass().getName().equals("java.lang.Integer")
                        && (int) field.get(payInfo) == 0) {

                    String message = field.getName() + " can not be " + field.get(payInfo);
                    LogUtil.e(message);
                    unionCallBack.onFailure(KFErrorCode.COMMON_ERROR_CODE, message);
                    return;
                }
            } catch (IllegalAccessException e) {
                // An access error is only printed, and that field is treated as valid.
                e.printStackTrace();
            }
        }
        // The callback is registered with PayActivity before payment starts, so the pay screen can
        // report the result.
        PayActivity.setCallback(unionCallBack);
        mLogicAction.pay(context, payInfo);
    }

    @Override
    public void exit(Context activity, ExitCallBack unionCallBack) {
        LogUtil.d("KFChannelSDK exit");

        sExitInnerCallback = mLogicAction.new ExitInnerCallback(unionCallBack);

        if (unionCallBack == null) {
            throw new RuntimeException("KFChannelSDK exit fail,UnionCallBack can not be null");
        }
        if (activity == null) {
            LogUtil.e("KFChannelSDK exit fail,context can not be null");
            // With a null context, exit resumes the game instead of reporting a failure.
            sExitInnerCallback.onContinueGame();
            return;
        }
        mLogicAction.exit(activity);
    }

    @Override
    public void setLogoutCallBack(UnionCallBack logoutCallBack) {
        LogUtil.d("KFChannelSDK setLogoutCallBack");

        if (logoutCallBack == null) {
            throw new RuntimeException("KFChannelSDK logout fail,UnionCallBack can not be null");
        }

        // The wrapper hides the float window before notifying the game, and passes null as the
        // success data.
        sLogoutInnerCallback = mLogicAction.new LogoutInnerCallback(new UnionCallBack() {
            @Override
            public void onSuccess(Object data) {
                if (mUserCenterAdapter != null) {
                    mUserCenterAdapter.hideFloatWindow();
                }
                LogUtil.d("setLogoutCallBack success");
                logoutCallBack.onSuccess(null);
            }

            @Override
            public void onFailure(int errorCode, String failureMsg) {
                logoutCallBack.onFailure(errorCode, failureMsg);
                LogUtil.e("setLogoutCallBack failed");
            }
        });
    }

    @Override
    public void uploadUserData(PersonInfo personInfo, Context context, UnionCallBack unionCallBack) {
        // Without a logged-in user only a toast ("please log in first") is shown, and
        // unionCallBack is never called.
        if (UserManager.getInstance().getUserInfo() == null) {
            UiUtil.showShortToast(context, "请先登录");
        } else {
            mLogicAction.uploadUserData(personInfo, unionCallBack);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        LogUtil.d("start onNewIntent");
    }

    /**
     * 切换账号
     */
    private void changeAccount() {
        // Reuses the exit dialog layout, looking up resources by name through UIManager, and
        // relabels it to ask for confirmation of the account switch.
        View dialog_view = ((Activity) mContext).getLayoutInflater().inflate(UIManager.getLayout(mContext, "kf_activity_exit"), null);
        TextView textView = dialog_view.findViewById(UIManager.getID(mContext, "kf_exittv"));
        Button btn_continue = dialog_view.findViewById(UIManager.getID(mContext, "kf_btn_continue_game"));
        Button btn_exit = dialog_view.findViewById(UIManager.getID(mContext, "kf_btn_exit_game"));

        final KFMyDialog dialog = new KFMyDialog(mContext, dialog_view, UIManager.getStyle(mContext, "DialogTheme"));
        textView.setText("是否确认换号？");
        // The dialog is not cancelable, so the user must pick one of the two buttons.
        dialog.setCancelable(false);
        dialog.show();

        btn_continue.setOnClickListener(v -> {
            dialog.dismiss();
        });

        btn_exit.setOnClickListener(v -> {
            mLogicAction.logout(mContext, sLogoutInnerCallback);
            // Clearing ifStart stops onResume from showing the float window again until
            // openFloatButton is called.
            ifStart = false;
            dialog.dismiss();
        });
    }

    @Override
    public void openFloatButton(Activity activity) {
        // Requires the "is_login" preference and an existing adapter; a user whose flow is 0
        // returns early, before ifStart is set.
        if (PreferenceUtil.getBoolean(activity.getApplicationContext(), "is_login") && mUserCenterAdapter != null) {
            UnionUserInfo userInfo = UserManager.getInstance().getUserInfo();
            if (userInfo != null && userInfo.getFlow() == 0) {
                return;
            }
            mUserCenterAdapter.showFloatWindow();
        }
        ifStart = true;
    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onCreate(Activity activity, String... args) {
        mContext = activity;
        // Each created activity is registered with AppManager and becomes the current context.
        AppManager.addActivity(activity);
        LogUtil.d("start oncreat");
    }

    @Override
    public void onCreate(Activity activity, Bundle bundle) {
        // The Bundle and no-argument overloads delegate to the varargs versions with a single ""
        // argument.
        onCreate(activity, "");
    }

    @Override
    public void onPause(Activity activity) {
        onPause(activity, "");
    }

    @Override
    public void onPause(Activity activity, String... args) {
        LogUtil.d("start onpause");
        mContext = activity;
        // The float window is hidden on pause and stop; onResume shows it again if the conditions
        // still hold.
        if (mUserCenterAdapter != null) {
            mUserCenterAdapter.hideFloatWindow();
        }
    }

    @Override
    public void onResume(Activity activity) {
        onResume(activity, "");
    }

    @Override
    public void onResume(Activity activity, String... args) {
        LogUtil.d("start onResume");
        mContext = activity;
        // Same display rule as openFloatButton, but also gated on ifStart; flow 0 shows no float
        // window but still reaches the install check below.
        if (ifStart && PreferenceUtil.getBoolean(activity.getApplicationContext(), "is_login") && mUserCenterAdapter != null) {
            UnionUserInfo userInfo = UserManager.getInstance().getUserInfo();
            if (userInfo == null || userInfo.getFlow() != 0) {
                mUserCenterAdapter.showFloatWindow();
            }
        }

        // A pending install flag shows an "install cancelled" toast, reports success through
        // LogicAction.munionCallBack, and is cleared so that this happens only once.
        if (State.ifInstall) {
            UiUtil.showShortToast(mContext.getApplicationContext(), "取消安装");
            if (LogicAction.munionCallBack != null) {
                LogicAction.munionCallBack.onSuccess(null);
            }
            State.ifInstall = false;
        }
    }

    @Override
    public void onStop(Activity activity) {
        onStop(activity, "");
    }

    @Override
    public void onStop(Activity activity, String... args) {
        LogUtil.d("start onstop");
        mContext = activity;
        if (mUserCenterAdapter != null) {
            mUserCenterAdapter.hideFloatWindow();
        }
    }

    @Override
    public void onDestroy(Activity activity) {
        onDestroy(activity, "");
    }

    @Override
    public void onDestroy(Activity activity, String... args) {
        LogUtil.d("start ondestory");
        if (mUserCenterAdapter != null) {
            // Releases the adapter when the forwarded activity is destroyed.
            mUserCenterAdapter.release();
        }
    }

    @Override
    public void onRestart(Activity activity) {
        onRestart(activity, "");
    }

    @Override
    public void onRestart(Activity activity, String... args) {
        LogUtil.d("start onRestart");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        onActivityResult(requestCode, resultCode, data, "");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data, String... args) {
        LogUtil.d("start onActivityResult");
        if (mUserCenterAdapter != null) {
            // Activity results are forwarded to the user-center adapter only after init has
            // created it.
            mUserCenterAdapter.onActivityResult(requestCode, resultCode, data);
        }
    }

    public Context getContext() {
        return mContext;
    }
}
