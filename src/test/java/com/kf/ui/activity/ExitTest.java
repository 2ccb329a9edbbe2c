package com.kf.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.webkit.WebView;

import com.dralelia.android.demo.MainActivity;
import com.kf.SdkTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ExitTest extends SdkTestBase {

    @Test
    public void exitScreenContinuesOrExitsTheGame() {
        MainActivity game = startGame();
        click(game, "btn_exit");
        click(openStarted(game, ExitActivity.class), "kf_btn_continue_game");
        waitForToast("继续游戏");

        game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        click(openStarted(game, ExitActivity.class), "kf_btn_exit_game");
        waitForToast("退出游戏");
        assertTrue(game.isFinishing());
    }

    @Test
    public void roleUploadNeedsALogin() {
        MainActivity game = startGame();
        type(game, "role_id", "r1");
        type(game, "role_name", "hero");
        click(game, "upload");
        waitForToast("请先登录");

        register("player_one", "secret1");
        login(game, "player_one", "secret1");
        click(game, "upload");
        waitForToast("角色上报成功");
    }

    @Test
    public void userAgreementScreenOpens() {
        UserAgreementActivity agreement = Robolectric.buildActivity(UserAgreementActivity.class).setup().get();
        assertEquals("https://www.baidu.com/", shadowOf((WebView) view(agreement, "kf_webpay")).getLastLoadedUrl());
        click(agreement, "kf_iv_back");
        assertTrue(agreement.isFinishing());
    }
}
