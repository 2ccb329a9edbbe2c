package com.kf.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.net.Uri;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.dralelia.android.demo.MainActivity;
import com.kf.SdkTestBase;
import com.kf.core.KFChannelSDK;
import com.kf.core.bean.PayInfo;
import com.kf.core.interf.UnionCallBack;
import com.kf.core.res.UIManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.concurrent.atomic.AtomicReference;

public class PayTest extends SdkTestBase {

    @Test
    public void orderWithMissingFieldOrNoAmountFails() {
        MainActivity game = startGame();
        AtomicReference<String> failure = new AtomicReference<>();
        PayInfo payInfo = new PayInfo();
        payInfo.setAmount(6);
        KFChannelSDK.getInstance().pay(game, payInfo, new UnionCallBack() {
            @Override
            public void onSuccess(Object o) {
            }

            @Override
            public void onFailure(int code, String msg) {
                failure.set(msg);
            }
        });
        assertEquals("cpOrderId can not be null", failure.get());

        click(game, "btn_pay");
        waitForToast("支付失败: amount can not be 0");
    }

    @Test
    public void payPageShowsTheOrderUnpaidAndCancelReportsIt() throws Exception {
        MainActivity game = startGame();
        register("player_one", "secret1");
        login(game, "player_one", "secret1");
        type(game, "role_name", "Tom & Jerry");
        PayActivity pay = openPay(game);
        String url = shadowOf((WebView) view(pay, "kf_webpay")).getLastLoadedUrl();
        assertTrue(url, url.startsWith("http://127.0.0.1:" + server.port() + "/pay?order_id="));
        assertEquals("Tom & Jerry", JSON.parseObject(Uri.parse(url).getQueryParameter("sign1")).getString("role_name"));
        try (InputStream in = new URL(url).openStream()) {
            String page = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
            assertTrue(page, page.contains("<p>商品：6钻石</p>") && page.contains("未支付"));
        }

        // A page that redirects starts twice and finishes once; no loading tip stays up.
        WebView web = view(pay, "kf_webpay");
        int shown = ShadowDialog.getShownDialogs().size();
        shadowOf(web).getWebViewClient().onPageStarted(web, url, null);
        shadowOf(web).getWebViewClient().onPageStarted(web, url + "&step=2", null);
        shadowOf(web).getWebViewClient().onPageFinished(web, url + "&step=2");
        for (Dialog dialog : ShadowDialog.getShownDialogs().subList(shown, ShadowDialog.getShownDialogs().size())) {
            assertFalse(dialog.isShowing());
        }

        pay.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(UIManager.getID(app, "kf_btn_pay_cancel")).performClick();
        waitForToast("支付失败: 取消支付");
        assertTrue(pay.isFinishing());
    }

    @Test
    public void successRedirectReachesTheGameAndTheAdAdapter() {
        MainActivity game = startGame();
        register("player_one", "secret1");
        login(game, "player_one", "secret1");
        PayActivity pay = openPay(game);
        WebView web = view(pay, "kf_webpay");
        // Only a test may pay: it stands in for the pay page redirecting after a real payment.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "kfpay://result?status=success");
        waitForToast("支付成功");
        assertTrue(logged("GDTAction", "onPurchase type=null name=null id=null number=1 channel=null currency=CNY value=6 success=true"));
    }

    private PayActivity openPay(MainActivity game) {
        type(game, "etx_amount", "6");
        type(game, "role_id", "r1");
        type(game, "server_id", "s1");
        click(game, "btn_pay");
        waitFor("pay page", () -> shadowOf(app).peekNextStartedActivity() != null);
        return openStarted(game, PayActivity.class);
    }
}
