/*
 * Runs a demo screen that passes every Activity lifecycle callback on to the KFChannelSDK
 * singleton and wires five buttons to its login, logout, pay, role upload and exit calls. onCreate
 * forwards first, then registers the logout listener and calls init, all before any button can be
 * pressed. Pay and role upload read their values from EditTexts through text(). Each SDK result
 * becomes a toast through Result, which switches to the UI thread. The back key goes to the same
 * exit flow as the exit button.
 */
package com.dralelia.android.demo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.Toast;

import com.kf.core.KFChannelSDK;
import com.kf.core.bean.LoginResponse;
import com.kf.core.bean.PayInfo;
import com.kf.core.bean.PersonInfo;
import com.kf.core.interf.ExitCallBack;
import com.kf.core.interf.UnionCallBack;
import com.kf.core.res.UIManager;

/**
 * 演示游戏：把生命周期转给 KFChannelSDK，并用按钮调用登录、注销、支付、角色上报和退出。
 */
public class MainActivity extends Activity {

    /**
     * One shared SDK instance receives every lifecycle forward and action call below.
     */
    private final KFChannelSDK mSdk = KFChannelSDK.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Forwarded right after super, so the SDK receives this activity before the layout is set
        // or any SDK call is made.
        mSdk.onCreate(this, savedInstanceState);
        // The layout is looked up by name through UIManager; an unknown name gives id 0.
        setContentView(UIManager.getLayout(this, "activity_main"));

        // Registered once in onCreate; the logout button below passes no callback of its own.
        mSdk.setLogoutCallBack(new Result<Object>("注销"));
        mSdk.init(this, new Result<Object>("初始化"));

        // The anonymous subclass replaces the generic success toast with one showing the open_uid
        // and then opens the float button; failures still go through Result.onFailure.
        findViewById(UIManager.getID(this, "btn_login")).setOnClickListener(v -> mSdk.login(this, new Result<LoginResponse>("登录") {
            @Override
            public void onSuccess(LoginResponse loginResponse) {
                show("登录成功 open_uid=" + loginResponse.getOpenUid());
                mSdk.openFloatButton(MainActivity.this);
            }
        }));
        findViewById(UIManager.getID(this, "btn_logout")).setOnClickListener(v -> mSdk.logout(this));
        findViewById(UIManager.getID(this, "btn_pay")).setOnClickListener(v -> pay());
        findViewById(UIManager.getID(this, "upload")).setOnClickListener(v -> uploadRole());
        findViewById(UIManager.getID(this, "btn_exit")).setOnClickListener(v -> exit());
    }

    private void pay() {
        PayInfo payInfo = new PayInfo();
        // The order id is "cp" followed by the current epoch milliseconds.
        payInfo.setCpOrderId("cp" + System.currentTimeMillis());
        String amount = text("etx_amount");
        // An empty field becomes 0; any other text goes to Integer.parseInt, which throws
        // NumberFormatException on non-digit text. For input "6" the product id is "gem_6" and the
        // name is "6" followed by the diamond label.
        payInfo.setAmount(amount.isEmpty() ? 0 : Integer.parseInt(amount));
        payInfo.setProductId("gem_" + amount);
        payInfo.setProductName(amount + "钻石");
        payInfo.setServerId(text("server_id"));
        payInfo.setRoleId(text("role_id"));
        payInfo.setServerName(text("server_name"));
        payInfo.setRoleName(text("role_name"));
        mSdk.pay(this, payInfo, new Result<Object>("支付"));
    }

    private void uploadRole() {
        PersonInfo personInfo = new PersonInfo();
        // Reads the same role and server EditTexts as pay, so both calls report the same role for
        // a given screen state.
        personInfo.setKf_Roleid(text("role_id"));
        personInfo.setKf_Rolenamne(text("role_name"));
        personInfo.setKf_Level(text("role_level"));
        personInfo.setKf_Serverid(text("server_id"));
        personInfo.setKf_Servername(text("server_name"));
        mSdk.uploadUserData(personInfo, this, new Result<Object>("角色上报"));
    }

    private void exit() {
        // The SDK decides which callback fires; only onExitGame finishes this activity.
        mSdk.exit(this, new ExitCallBack() {
            @Override
            public void onExitGame() {
                show("退出游戏");
                finish();
            }

            @Override
            public void onContinueGame() {
                show("继续游戏");
            }
        });
    }

    private String text(String name) {
        // Trimmed, so a field that holds only spaces reads as empty.
        return ((EditText) findViewById(UIManager.getID(this, name))).getText().toString().trim();
    }

    /**
     * 角色上报的结果直接在网络线程回调，所以切到主线程显示
     */
    private void show(String msg) {
        runOnUiThread(() -> Toast.makeText(this, msg, Toast.LENGTH_SHORT).show());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the activity is not closed directly and the
        // exit callback decides instead.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStart() {
        super.onStart();
        mSdk.onStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mSdk.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mSdk.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        mSdk.onStop(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        mSdk.onRestart(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mSdk.onDestroy(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        mSdk.onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mSdk.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 把结果显示在屏幕上
     */
    private class Result<T> implements UnionCallBack<T> {
        /**
         * A non-static inner class, so its callbacks can call the activity's show(). mName is the
         * label put in front of each toast: 支付 gives 支付成功 or 支付失败 followed by the message.
         */
        private final String mName;

        Result(String name) {
            mName = name;
        }

        @Override
        public void onSuccess(T t) {
            show(mName + "成功");
        }

        @Override
        public void onFailure(int code, String msg) {
            show(mName + "失败: " + msg);
        }
    }
}
