/*
 * Tests how application start-up picks the advertising adapter named in the manifest's
 * KF_THIRD_ADAPTER meta-data, and how that adapter reports events. Results are checked through log
 * lines written under each adapter's tag. The default setting yields a KFGdtAdapter. The other
 * tests change the meta-data, clear the cached SdkInfo singleton and rerun Application.onCreate
 * through startWithAdapter. Each of them restores the GDT adapter in a finally block, so later
 * tests in the same Robolectric process start from the default. The headlines test drives the real
 * screens: it registers through the login and register activities, pays through the web pay page,
 * and reads back the events the adapter logged.
 */
package com.dralelia.android.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.kf.SdkTestBase;
import com.kf.core.KFChannelApplication;
import com.kf.core.bean.SdkInfo;
import com.kf.gdt.adapter.KFGdtAdapter;
import com.kf.headlines.adapter.KFHlAdapter;
import com.kf.ui.activity.LoginActivity;
import com.kf.ui.activity.PayActivity;
import com.kf.ui.activity.RegisterActivity;

import org.junit.Test;

import java.lang.reflect.Field;

public class AppStartTest extends SdkTestBase {

    @Test
    public void appStartReadsSettingsAndCreatesTheAdAdapter() {
        assertTrue(app instanceof KFChannelApplication);
        assertEquals("kf10001", SdkInfo.getInstance().getAppId());
        assertTrue(KFChannelApplication.mActionSDK instanceof KFGdtAdapter);
        assertTrue(logged("GDTAction", "init actionId=gdt1001"));
        // START_APP is not logged at application start, only once the game activity starts, as the
        // check after startGame shows.
        assertFalse(logged("GDTAction", "logAction START_APP"));

        startGame();
        assertTrue(logged("GDTAction", "logAction START_APP"));
    }

    @Test
    public void headlinesAdapterReportsRegisterLoginAndPurchase() throws Exception {
        startWithAdapter(KFHlAdapter.class.getName());
        try {
            reportThroughTheHeadlinesAdapter();
        } finally {
            startWithAdapter(KFGdtAdapter.class.getName());
        }
    }

    @Test
    public void missingAdapterClassStartsWithoutAdReporting() throws Exception {
        // The static field still holds the adapter from the previous start, so it is cleared
        // first. The null check below then shows that an unknown class name leaves it unset.
        KFChannelApplication.mActionSDK = null;
        startWithAdapter("com.kf.NoSuchAdapter");
        try {
            assertNull(KFChannelApplication.mActionSDK);
            startGame();
        } finally {
            startWithAdapter(KFGdtAdapter.class.getName());
        }
    }

    /** App start with another KF_THIRD_ADAPTER setting (Robolectric keeps the parsed manifest). */
    private void startWithAdapter(String adapter) throws Exception {
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("KF_THIRD_ADAPTER", adapter);
        // SdkInfo keeps its settings in the static sInstance. Setting that to null makes the next
        // onCreate read the changed meta-data again.
        Field settings = SdkInfo.class.getDeclaredField("sInstance");
        settings.setAccessible(true);
        settings.set(null, null);
        app.onCreate();
    }

    private void reportThroughTheHeadlinesAdapter() {
        assertTrue(KFChannelApplication.mActionSDK instanceof KFHlAdapter);
        assertTrue(logged("AppLog", "init appId=tou1001 channel=offical"));

        MainActivity game = startGame();
        click(game, "btn_login");
        LoginActivity login = openStarted(game, LoginActivity.class);
        click(login, "kf_tv_register_account");
        RegisterActivity register = openStarted(login, RegisterActivity.class);
        type(register, "kf_etx_reg_account", "player_one");
        type(register, "kf_etx_reg_pwd", "secret1");
        click(register, "kf_btn_reg_reg");
        // The register request answers on OkHttp threads, so the test polls for the login event
        // that follows registration before it checks the register event.
        waitFor("register", () -> logged("AppLog", "onEventLogin method=player_one success=true"));
        assertTrue(logged("AppLog", "onEventRegister method=Mobile success=true"));
        // Called directly to cover the failure flag, which the screens in this flow do not
        // produce.
        KFChannelApplication.mActionSDK.onRegister("Mobile", false);
        assertTrue(logged("AppLog", "onEventRegister method=Mobile success=false"));
        assertTrue(logged("AppLog", "setUserUniqueID ou"));

        type(game, "etx_amount", "6");
        type(game, "role_id", "r1");
        type(game, "server_id", "s1");
        click(game, "btn_pay");
        waitFor("pay page", () -> shadowOf(app).peekNextStartedActivity() != null);
        WebView web = view(openStarted(game, PayActivity.class), "kf_webpay");
        // Handing the web view client a kfpay result URL triggers the purchase report without
        // loading any page.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "kfpay://result?status=success");
        // amount=6 matches the etx_amount typed above. number=1 and the null fields are what the
        // adapter logs for this order.
        assertTrue(logged("AppLog", "onEventPurchase type=null name=null id=null number=1 channel=null currency=¥ success=true amount=6"));
    }
}
