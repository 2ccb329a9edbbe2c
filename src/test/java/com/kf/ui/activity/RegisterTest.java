package com.kf.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.dralelia.android.demo.MainActivity;
import com.kf.SdkTestBase;
import com.kf.core.db.UserDao;
import com.kf.core.user.UserManager;
import com.kf.ui.base.BaseWebView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class RegisterTest extends SdkTestBase {

    private RegisterActivity openRegister(MainActivity game) {
        click(game, "btn_login");
        LoginActivity login = openStarted(game, LoginActivity.class);
        click(login, "kf_tv_register_account");
        return openStarted(login, RegisterActivity.class);
    }

    @Test
    public void registerRefusesBadOrTakenAccountsThenLogsIn() {
        MainActivity game = startGame();
        register("player_one", "secret1");
        RegisterActivity register = openRegister(game);

        type(register, "kf_etx_reg_account", "1abc");
        type(register, "kf_etx_reg_pwd", "secret9");
        click(register, "kf_btn_reg_reg");
        waitForToast("账号为6-20位字母、数字或下划线，以字母开头");

        type(register, "kf_etx_reg_account", "player_one");
        click(register, "kf_btn_reg_reg");
        waitForToast("账号已存在");
        assertFalse(register.isFinishing());

        type(register, "kf_etx_reg_account", "player_new");
        click(register, "kf_btn_reg_reg");
        waitFor("register", () -> register.isFinishing());
        waitForToast("登录成功 open_uid=" + UserManager.getInstance().getUserInfo().getOpenUid());
        assertTrue(logged("GDTAction", "onRegister method=Mobile success=true"));
        assertEquals("secret9", UserDao.getInstance(app).findPassword("player_new"));
        assertEquals("player_new", UserDao.getInstance(app).findPassword("cur"));
    }

    @Test
    public void oneClickAccountRegisters() {
        MainActivity game = startGame();
        RegisterActivity register = openRegister(game);
        click(register, "kf_btn_reg_one_reg");
        EditText account = view(register, "kf_etx_reg_account");
        waitFor("random account", () -> account.getText().length() > 0);
        String name = account.getText().toString();
        assertTrue(((EditText) view(register, "kf_etx_reg_pwd")).getText().length() > 0);

        click(register, "kf_btn_reg_reg");
        waitFor("register", () -> UserManager.getInstance().getUserInfo() != null);
        assertEquals(name, UserManager.getInstance().getUserInfo().getUserAccount());
    }

    @Test
    public void agreementAndPrivacyDialogsOpen() {
        MainActivity game = startGame();
        click(openRegister(game), "kf_agreementtv");
        Dialog agreement = ShadowDialog.getLatestDialog();
        assertTrue(agreement.isShowing());
        BaseWebView web = agreement.findViewById(com.kf.core.res.UIManager.getID(app, "kf_webpay"));
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("agreement.html"));
        agreement.findViewById(com.kf.core.res.UIManager.getID(app, "kf_iv_back")).performClick();
        assertFalse(agreement.isShowing());

        click(openRegister(game), "kf_secrettv");
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertEquals("隐私协议", ((TextView) privacy.findViewById(com.kf.core.res.UIManager.getID(app, "kf_tv_title"))).getText().toString());
    }
}
