/*
 * Runs the SDK's entry points (startup, login, logout, payment, exit and user-data upload), mostly
 * by sending signed requests through HttpHelper and opening screens through InvokeUi. Startup is a
 * chain of asynchronous steps: init activates the device, the activation callback checks for a
 * notice, the notice step leads to the update check, and only when no update is pending does the
 * stored munionCallBack report success to the caller. Every UI hop casts the stored mContext to
 * Activity, so init must receive an Activity. The static mSdkInfo must be set before init runs.
 * The inner callback classes wrap caller callbacks so results reach them on the UI thread.
 */
package com.kf.core.action;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.kf.core.KFChannelApplication;
import com.kf.core.bean.DeviceInfo;
import com.kf.core.bean.LoginResponse;
import com.kf.core.bean.PayInfo;
import com.kf.core.bean.PersonInfo;
import com.kf.core.bean.SdkInfo;
import com.kf.core.bean.ServiceInfo;
import com.kf.core.bean.State;
import com.kf.core.bean.UnionUserInfo;
import com.kf.core.constants.KFErrorCode;
import com.kf.core.http.HttpHelper;
import com.kf.core.interf.ExitCallBack;
import com.kf.core.interf.ILogicAction;
import com.kf.core.interf.UnionCallBack;
import com.kf.core.res.UIManager;
import com.kf.core.user.UserManager;
import com.kf.core.utils.LogUtil;
import com.kf.core.utils.NetUtil;
import com.kf.core.utils.PreferenceUtil;
import com.kf.core.utils.UiUtil;
import com.kf.core.view.KFMyDialog;
import com.kf.ui.activity.NoticeActivity;
import com.kf.ui.base.BaseActivity;
import com.kf.ui.invoke.InvokeUi;

import java.util.Map;

public class LogicAction implements ILogicAction {


    /**
     * Set by the activation callback and called by checkUpdate when no update blocks startup;
     * while it is null, checkUpdate reports nothing.
     */
    public static UnionCallBack munionCallBack;
    /**
     * Read in init without a null check, so it must be assigned before init; isSDKInit also
     * requires it.
     */
    @SuppressLint("StaticFieldLeak")
    public static SdkInfo mSdkInfo;
    /**
     * 应用当前使用的Context
     */
    Context mContext;
    /**
     * Filled by init; one of the three values isSDKInit checks.
     */
    private DeviceInfo mDeviceInfo;
    /**
     * Kept so wxparams and alipayparams can read the order after pay stores it.
     */
    private PayInfo mPayInfo;
    /**
     * The permission dialog and its refuse button are created in requestPermission and then
     * updated by the countdown handler.
     */
    private KFMyDialog mMyDialog;
    private TextView refuseTv;
    /**
     * Drives the refuse-button countdown of the permission dialog: message 1 ticks once per second
     * and message 2 unlocks the button. It needs mContext and refuseTv set by requestPermission
     * before the first message arrives.
     */
    @SuppressLint("HandlerLeak")
    private final Handler mhandler = new Handler() {
        @SuppressLint("SetTextI18n")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                //发送延迟消息，1秒后执行
                case 1:
                    // time starts at 11, so the first tick shows 10s and later ticks show 9 down
                    // to 1. The tick that brings time to 0 schedules message 2 one second later,
                    // about 11.5 s after the dialog opens, since the first tick is posted after
                    // 500 ms.
                    time--;
                    if (time > 0) {
                        ColorStateList cst = mContext.getResources().getColorStateList(UIManager.getColor(mContext, "kf_gray"));
                        refuseTv.setText("再想想(" + time + "s)");
                        refuseTv.setTextColor(cst);
                        mhandler.sendEmptyMessageDelayed(1, 1000);
                    } else {
                        mhandler.sendEmptyMessageDelayed(2, 1000);
                    }
                    break;
                // 倒计时结束，允许关闭权限提示框
                case 2:
                    ColorStateList cst2 = mContext.getResources().getColorStateList(UIManager.getDrawable(mContext, "kf_selector_color_refusetv"));
                    refuseTv.setTextColor(cst2);
                    refuseTv.setText("以后再说");
                    // Only now does the refuse button get a listener, so the non-cancelable dialog
                    // cannot be closed from it during the countdown.
                    refuseTv.setOnClickListener(v -> mMyDialog.dismiss());
                    break;
            }
        }
    };
    /**
     * Remaining countdown seconds, decremented only by message 1.
     */
    private int time = 11;

    /**
     * 初始化SDK并激活
     */
    @Override
    public void init(final Context context, final UnionCallBack unionCallBack) {
        // Stored before activate because activate reads Wi-Fi and network state through mContext,
        // and all later UI steps cast it to Activity.
        this.mContext = context;
        mDeviceInfo = DeviceInfo.getInstance().init(context);
        setDebugMode(mSdkInfo.isDebugEnable());
        // Resets the login flag that logout reads, so a fresh start counts as logged out.
        PreferenceUtil.putBoolean(context.getApplicationContext(), "is_login", false);
        LogUtil.d("Start to activate");
        // Returns at once; the caller's callback fires later, through ActivateInnerCallback, after
        // activation, the notice and the update check.
        activate(new LogicAction.ActivateInnerCallback(unionCallBack));
    }


    /**
     * 检查公告
     */
    private void checkNotice() {
        // A null or empty notice URL goes straight to the update check, and a failed request does
        // the same, so notice trouble does not hold up startup.
        HttpHelper.getInstance().checkNotice(new UnionCallBack<String>() {
            @Override
            public void onSuccess(String url) {
                LogUtil.d("公告网址为：" + url);
                if (url == null || url.equals("")) {
                    checkUpdate();
                } else {
                    BaseActivity.dismissTip();
                    // The notice screen is opened, then its instance gets a callback on the UI
                    // thread whose success continues to checkUpdate; that callback's failure
                    // branch is empty, so startup goes on only through the success path.
                    new InvokeUi().invokeNotice(mContext, url);
                    ((Activity) mContext).runOnUiThread(() -> NoticeActivity.getInstance().init(new UnionCallBack() {
                        @Override
                        public void onSuccess(Object obj) {
                            checkUpdate();
                        }

                        @Override
                        public void onFailure(int code, String error) {

                        }
                    }));
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                LogUtil.e("checkNotice error" + msg);
                checkUpdate();

            }
        });

    }

    /**
     * 检查版本更新，有更新时打开更新界面，否则回调初始化成功
     */
    final void checkUpdate() {
        LogUtil.d("check update");
        HttpHelper.getInstance().checkForUpdate(new UnionCallBack<String>() {
            @Override
            public void onSuccess(String url) {
                // A non-empty URL means an update exists: State.ifUpdate is set and the exit
                // screen opens with the URL instead of reporting success, so the caller's init
                // callback is not called on this path.
                if (url != null && !url.equals("")) {
                    BaseActivity.dismissTip();
                    State.ifUpdate = true;
                    LogUtil.d("UpdateUrl is:" + url);
                    new InvokeUi().invokeExit(mContext, url);
                } else {
                    if (munionCallBack != null) {
                        munionCallBack.onSuccess(null);
                    }
                    LogUtil.e("无新版本");
                }

            }

            @Override
            public void onFailure(int code, String msg) {
                LogUtil.e(msg);
                // A failed update check still reports success, so startup completes even when the
                // update request fails.
                if (munionCallBack != null) {
                    munionCallBack.onSuccess(null);
                }
            }
        });

    }

    /**
     * Runs 500 ms after init success via InitInnerCallback. On API 23 and above it shows a
     * non-cancelable dialog only when neither phone-state nor external-storage write permission is
     * granted; if either is granted, nothing is shown. The grant button dismisses the dialog and
     * requests both permissions with request code 1, whose result goes to the Activity.
     */
    private void requestPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int readPhoneStatePermission = ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_PHONE_STATE);
            int checkWriteExternalStoragePermission = ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (readPhoneStatePermission != PackageManager.PERMISSION_GRANTED && checkWriteExternalStoragePermission != PackageManager.PERMISSION_GRANTED) {
                View convertView = ((Activity) mContext).getLayoutInflater().inflate(UIManager.getLayout(mContext, "kf_dialog_permission"), null);
                mMyDialog = new KFMyDialog(mContext, convertView, UIManager.getStyle(mContext, "DialogTheme"));
                mMyDialog.setCancelable(false);
                mMyDialog.show();
                refuseTv = convertView.findViewById(UIManager.getID(mContext, "refuse"));
                TextView sureGrant = convertView.findViewById(UIManager.getID(mContext, "suregrant"));
                // Starts the countdown; the first tick arrives after 500 ms.
                mhandler.sendEmptyMessageDelayed(1, 500);
                sureGrant.setOnClickListener(v -> {
                    mMyDialog.dismiss();
                    ActivityCompat.requestPermissions((Activity) mContext, new String[]{
                            Manifest.permission.READ_PHONE_STATE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                    }, 1);

                });
            }
        }

    }

    @Override
    public void login(Context context, final UnionCallBack<LoginResponse> unionCallBack) {
        // Needs a prior init; otherwise the failure is reported at once with code -1. When init
        // has run, the login screen opens and unionCallBack is not used here.
        if (isSDKInit()) {
            LogUtil.d("KFChannelSDK invokeLoginUI");
            new InvokeUi().invokeMain(context);
        } else {
            LogUtil.e("KFChannelSDK not init yet");
            unionCallBack.onFailure(KFErrorCode.COMMON_ERROR_CODE, "KFChannelSDK not init yet");
        }
    }


    @Override
    public void logout(Context context, UnionCallBack unionCallBack) {
        // Only reads the stored flag and does not clear it; the flag is set to false in init and
        // in LogoutInnerCallback.
        boolean isLogin = PreferenceUtil.getBoolean(context, "is_login");
        if (isLogin) {
            LogUtil.d("KFChannelSDK logout onSuccess");
            unionCallBack.onSuccess(null);
        } else {
            LogUtil.d("KFChannelSDK logout onFailure");
            unionCallBack.onFailure(KFErrorCode.COMMON_ERROR_CODE, "没有登录");

        }
    }

    @Override
    public void pay(Context context, final PayInfo payInfo) {
        // Stored first because wxparams and alipayparams below read the order from this field.
        mPayInfo = payInfo;
        // The prepare request carries only the public parameters, the user's uid, token and
        // open_uid, and the signature from putSign, so it needs user info in UserManager.
        Map<String, Object> map = ServiceInfo.getServerPublicParams();
        map.put("uid", UserManager.getInstance().getUserInfo().getUid());
        map.put("token", UserManager.getInstance().getUserInfo().getToken());
        map.put("open_uid", UserManager.getInstance().getUserInfo().getOpenUid());
        final Map<String, Object> prepareMap = ServiceInfo.putSign(map);
        Map<String, Object> params = wxparams();
        JSON json = new JSONObject(params);
        // Serializes the signed map to JSON text, parses it back and turns it into a string, so
        // sign1 is the JSON text of the whole signed parameter map. sign2 is built the
        // same way from the other map.
        String sign1 = String.valueOf(JSON.parseObject(String.valueOf(json)));
        Map<String, Object> params2 = alipayparams();
        JSON json2 = new JSONObject(params2);
        String sign2 = String.valueOf(JSON.parseObject(String.valueOf(json2)));
        HttpHelper.getInstance().payPrepare(prepareMap, new UnionCallBack<String>() {
            @Override
            public void onSuccess(String obj) {
                LogUtil.d("支付url" + obj);
                // Only a value starting with http: or https: opens the pay screen; any other
                // success value is only logged, and the caller hears nothing.
                if (obj != null && (obj.startsWith("http:") || obj.startsWith("https:"))) {
                    LogUtil.i(obj);
                    // The two JSON strings are appended to the server URL as encoded query values,
                    // along with a base_url, and passed to the pay screen.
                    new InvokeUi().invokePay(context, payInfo, (obj + "&base_url=https://p.sdk.example/&sign1=" + Uri.encode(sign1) + "&sign2=" + Uri.encode(sign2)));
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                // Failure is shown as a toast; pay takes no callback, so the caller is not told.
                UiUtil.showShortToastOnUiThread(context, errorMsg);
                LogUtil.e("Fail to prepare order:" + errorMsg);
            }
        });
    }

    /**
     * Builds a signed map with payment_channel 2 from the same user and order fields that
     * alipayparams uses; the two methods differ only in that value.
     */
    private Map<String, Object> wxparams() {
        Map<String, Object> map = ServiceInfo.getServerPublicParams();
        map.put("uid", UserManager.getInstance().getUserInfo().getUid());
        map.put("token", UserManager.getInstance().getUserInfo().getToken());
        map.put("open_uid", UserManager.getInstance().getUserInfo().getOpenUid());
        map.put("payment_channel", "2");
        map.put("request_client_type", "1");
        map.put("cp_order_id", mPayInfo.getCpOrderId());
        map.put("amount", mPayInfo.getAmount());
        map.put("product_id", mPayInfo.getProductId());
        map.put("product_name", mPayInfo.getProductName());
        map.put("server_id", mPayInfo.getServerId());
        map.put("role_id", mPayInfo.getRoleId());
        map.put("server_name", mPayInfo.getServerName());
        map.put("role_name", mPayInfo.getRoleName());
        map.put("ext", mPayInfo.getExtend());
        map.put("notify_url", mPayInfo.getNotifyUrl());
        return ServiceInfo.putSign(map);
    }

    /**
     * Same fields as wxparams but with payment_channel 3, signed by putSign.
     */
    private Map<String, Object> alipayparams() {
        Map<String, Object> map = ServiceInfo.getServerPublicParams();
        map.put("uid", UserManager.getInstance().getUserInfo().getUid());
        map.put("token", UserManager.getInstance().getUserInfo().getToken());
        map.put("open_uid", UserManager.getInstance().getUserInfo().getOpenUid());
        map.put("payment_channel", "3");
        map.put("request_client_type", "1");
        map.put("cp_order_id", mPayInfo.getCpOrderId());
        map.put("amount", mPayInfo.getAmount());
        map.put("product_id", mPayInfo.getProductId());
        map.put("product_name", mPayInfo.getProductName());
        map.put("server_id", mPayInfo.getServerId());
        map.put("role_id", mPayInfo.getRoleId());
        map.put("server_name", mPayInfo.getServerName());
        map.put("role_name", mPayInfo.getRoleName());
        map.put("ext", mPayInfo.getExtend());
        map.put("notify_url", mPayInfo.getNotifyUrl());
        return ServiceInfo.putSign(map);
    }

    @Override
    public void exit(Context context) {
        LogUtil.d("KFChannelSDK invokeExitUI");
        // Replaces the stored context so later UI hops use this Activity; a null URL opens the
        // plain exit screen, while checkUpdate passes its update URL to the same screen.
        this.mContext = context;
        new InvokeUi().invokeExit(context, null);
    }

    @Override
    public void uploadUserData(PersonInfo personInfo, UnionCallBack unionCallBack) {
        // Passes straight through to HttpHelper with no init check, so the caller's callback
        // receives the upload result directly.
        HttpHelper.getInstance().uploadUserInfo(personInfo, unionCallBack);
    }

    public void openGame() {
        HttpHelper.getInstance().opengame();
    }

    @Override
    public void checkBindTel(UnionUserInfo unionUserInfo, UnionCallBack unionCallBack) {

    }

    /**
     * 激活SDK
     */
    private void activate(UnionCallBack unionCallBack) {
        // Collects the device fields, adds os 2 and the MAC and network data read through
        // mContext, signs the map and posts it; init passes an ActivateInnerCallback as the
        // callback.
        Map<String, Object> map = ServiceInfo.getServerPublicParams();
        map.put("device_id", DeviceInfo.getInstance().getDeviceUUID());
        map.put("os", "2");
        map.put("os_version", DeviceInfo.getInstance().getSystemVersion());
        map.put("model", DeviceInfo.getInstance().getDeviceName());
        map.put("mac", getLocalMacAddressFromWifiInfo(mContext));
        map.put("isp", NetUtil.getOperatorName(mContext));
        map.put("network_type", NetUtil.getNetworkState(mContext));
        map.put("app_version", DeviceInfo.getInstance().getVersionCode());

        Map prepareMap = ServiceInfo.putSign(map);
        HttpHelper.getInstance().activate(prepareMap, unionCallBack);
    }

    /**
     * Reads the MAC from the current Wi-Fi connection info. Being static, it uses the given
     * context rather than mContext.
     */
    public static String getLocalMacAddressFromWifiInfo(Context context) {
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi.getConnectionInfo();
        return info.getMacAddress();
    }

    /**
     * Called early in init, before activation, so the activation and startup logs follow this
     * setting.
     */
    private void setDebugMode(boolean open) {
        if (open) {
            LogUtil.d("KFChannelSDK had open debug model");
            LogUtil.enableLog();
        } else {
            LogUtil.d("KFChannelSDK had close debug model");
            LogUtil.disableLog();
        }
    }

    private boolean isSDKInit() {
        // True only once init has stored mContext and mDeviceInfo and mSdkInfo has been assigned;
        // login uses it as its guard.
        return mContext != null && mSdkInfo != null && mDeviceInfo != null;
    }

    /**
     * 专用于初始化回调的代理实现类，
     * 成功时延迟申请权限，失败时弹出初始化失败提示框
     */
    public class InitInnerCallback implements UnionCallBack {
        /**
         * The caller's callback, always invoked from the UI thread.
         */
        private UnionCallBack unionCallBack;

        public InitInnerCallback(UnionCallBack unionCallBack) {
            this.unionCallBack = unionCallBack;
        }

        @Override
        public void onSuccess(Object obj) {
            LogUtil.d("InitInnerCallback onSuccess");
            BaseActivity.dismissTip();
            ((Activity) mContext).runOnUiThread(() -> {
                // Posts requestPermission 500 ms later on a Handler created on the UI thread, then
                // reports success at once, so the caller does not wait for the permission dialog.
                Handler handler = new Handler();
                handler.postDelayed(LogicAction.this::requestPermission, 500);
                unionCallBack.onSuccess(null);
            });
        }

        @Override
        public void onFailure(int code, String error) {
            LogUtil.d("InitInnerCallback onFailure : " + error);
            BaseActivity.dismissTip();
            ((Activity) mContext).runOnUiThread(() -> {
                unionCallBack.onFailure(code, error);
                View convertView = ((Activity) mContext).getLayoutInflater().inflate(UIManager.getLayout(mContext, "kf_dialog_failinit"), null);
                KFMyDialog dialog = new KFMyDialog(mContext, convertView, UIManager.getStyle(mContext, "DialogTheme"));
                // The failure dialog cannot be cancelled; its only button ends the process with
                // System.exit(0).
                dialog.setCancelable(false);
                dialog.show();
                TextView exit = convertView.findViewById(UIManager.getID(mContext, "sureout"));
                exit.setOnClickListener(v -> {
                    dialog.dismiss();
                    System.exit(0);
                });
            });
        }
    }

    public class ActivateInnerCallback implements UnionCallBack {
        private UnionCallBack unionCallBack;

        public ActivateInnerCallback(UnionCallBack unionCallBack) {
            this.unionCallBack = unionCallBack;
        }

        @Override
        public void onSuccess(Object obj) {
            LogUtil.d("ActivateInnerCallback onSuccess");
            // START_APP is logged only when KFChannelApplication.mActionSDK has been set;
            // otherwise the step is skipped.
            if (KFChannelApplication.mActionSDK != null) {
                KFChannelApplication.mActionSDK.logAction("START_APP");
            }
            checkNotice();
            // checkNotice starts the notice and update chain before munionCallBack is replaced.
            // The new value wraps this caller's callback so checkUpdate's success arrives on the
            // UI thread. Its onFailure is empty because checkUpdate only ever calls onSuccess.
            munionCallBack = new UnionCallBack() {
                @Override
                public void onSuccess(Object obj) {
                    ((Activity) mContext).runOnUiThread(() -> unionCallBack.onSuccess(null));
                }

                @Override
                public void onFailure(int code, String msg) {

                }
            };
        }

        @Override
        public void onFailure(int code, String error) {
            // Activation failure goes straight to the caller on the UI thread, and no notice or
            // update check runs.
            LogUtil.d("ActivateInnerCallback onFailure : " + error);
            ((Activity) mContext).runOnUiThread(() -> unionCallBack.onFailure(code, error));
        }
    }

    public class LogoutInnerCallback implements UnionCallBack {
        private UnionCallBack unionCallBack;

        public LogoutInnerCallback(UnionCallBack unionCallBack) {
            this.unionCallBack = unionCallBack;
        }

        @Override
        public void onSuccess(Object obj) {
            LogUtil.d("LogoutInnerCallback onSuccess");
            // Clears the login flag that logout reads, through the application context rather than
            // mContext.
            PreferenceUtil.putBoolean(KFChannelApplication.getContext(), "is_login", false);
            ((Activity) mContext).runOnUiThread(() -> unionCallBack.onSuccess(null));
        }

        @Override
        public void onFailure(int code, String error) {
            LogUtil.e("LogoutInnerCallback onFailure : " + error);
            // The error is shown as a toast and also passed to the caller.
            UiUtil.showShortToastOnUiThread(mContext, error);
            ((Activity) mContext).runOnUiThread(() -> unionCallBack.onFailure(code, error));
        }
    }


    /**
     * 专用于ExitCallBack的代理实现类，
     */
    public class ExitInnerCallback implements ExitCallBack {
        private ExitCallBack exitCallBack;

        public ExitInnerCallback(ExitCallBack exitCallBack) {
            this.exitCallBack = exitCallBack;
        }

        @Override
        public void onExitGame() {
            // Both exit outcomes are forwarded on the UI thread of mContext, so init or exit must
            // first have set it to an Activity.
            LogUtil.d("ExitInnerCallback onExitGame");
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    exitCallBack.onExitGame();
                }
            });
        }

        @Override
        public void onContinueGame() {
            LogUtil.d("ExitInnerCallback onContinueGame");
            ((Activity) mContext).runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    exitCallBack.onContinueGame();
                }
            });
        }
    }


}
