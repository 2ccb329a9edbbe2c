package com.kf.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.dralelia.android.demo.MainActivity;
import com.kf.SdkTestBase;
import com.kf.core.KFChannelSDK;
import com.kf.core.bean.LoginResponse;
import com.kf.core.interf.UnionCallBack;
import com.kf.core.utils.PreferenceUtil;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.concurrent.atomic.AtomicReference;

public class LoginTest extends SdkTestBase {

    @Test
    public void loginBeforeInitFails() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        KFChannelSDK.getInstance().onCreate(activity);
        AtomicReference<String> failure = new AtomicReference<>();
        KFChannelSDK.getInstance().login(activity, new UnionCallBack<LoginResponse>() {
            @Override
            public void onSuccess(LoginResponse loginResponse) {
            }

            @Override
            public void onFailure(int code, String msg) {
                failure.set(msg);
            }
        });
        waitFor("login failure", () -> failure.get() != null);
        assertEquals("KFChannelSDK not init yet", failure.get());
    }

    @Test
    public void loginWithSavedAccounts() {
        MainActivity game = startGame();
        register("player_one", "secret1");
        register("player_two", "secret2");

        click(game, "btn_login");
        LoginActivity login = openStarted(game, LoginActivity.class);
        type(login, "kf_etx_login_account", "player_one");
        type(login, "kf_etx_login_pwd", "wrong_pwd");
        click(login, "kf_btn_enter_game");
        waitForToast("账号或密码错误");
        assertFalse(login.isFinishing());

        login(game, "player_one", "secret1");
        assertTrue(logged("GDTAction", "onLogin method=player_one success=true"));
        login(game, "player_two", "secret2");

        click(game, "btn_login");
        login = openStarted(game, LoginActivity.class);
        assertEquals("player_two", ((EditText) view(login, "kf_etx_login_account")).getText().toString());
        assertEquals("secret2", ((EditText) view(login, "kf_etx_login_pwd")).getText().toString());

        click(login, "kf_iv_account_unfold");
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        ListView list = view(popup.getContentView(), "kf_lv_account");
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("player_two", list.getAdapter().getItem(0));
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        assertEquals("player_one", ((EditText) view(login, "kf_etx_login_account")).getText().toString());
        assertEquals("secret1", ((EditText) view(login, "kf_etx_login_pwd")).getText().toString());
    }

    @Test
    public void logoutNeedsALogin() {
        MainActivity game = startGame();
        click(game, "btn_logout");
        waitForToast("注销失败: 没有登录");

        register("player_one", "secret1");
        login(game, "player_one", "secret1");
        assertTrue(PreferenceUtil.getBoolean(app, "is_login"));
        click(game, "btn_logout");
        waitForToast("注销成功");
        assertFalse(PreferenceUtil.getBoolean(app, "is_login"));
    }
}
