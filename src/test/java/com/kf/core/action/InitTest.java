/*
 * Tests the SDK's start-up sequence, which the demo game triggers when MainActivity is created.
 * The local KFServer is set per test to return a notice page, an update or an update error.
 * Success shows up as the init toast. The tests cover cases where that toast must wait (a notice
 * screen, a forced update screen) and where it must never appear (server stopped). The update test
 * follows the download through Robolectric's DownloadManager shadow to the install intent, then
 * checks that progress polling stops once the screen is destroyed. Other tests check that start-up
 * connections go back to OkHttp's pool, that an update error still lets init succeed, and that the
 * device UUID is stable.
 */
package com.kf.core.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import com.dralelia.android.demo.MainActivity;
import com.kf.SdkTestBase;
import com.kf.core.bean.DeviceInfo;
import com.kf.core.res.UIManager;
import com.kf.core.utils.HttpUtil;
import com.kf.ui.activity.ExitActivity;
import com.kf.ui.activity.NoticeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import okhttp3.ConnectionPool;
import okhttp3.OkHttpClient;

public class InitTest extends SdkTestBase {

    @Test
    public void initSucceedsThenAsksForPermissions() {
        startGame();
        // Each start-up reply is read or closed, so its connection goes back to the pool.
        waitFor("open-game reply", () -> ShadowLog.getLogsForTag("KFChannelSDK").stream()
                .anyMatch(item -> item.msg.startsWith("response = ") && item.msg.contains("/api/app/open")));
        // The OkHttp client is read from HttpUtil's private mClient field to reach its connection
        // pool.
        ConnectionPool pool = ((OkHttpClient) ReflectionHelpers.getField(HttpUtil.getInstance(), "mClient")).connectionPool();
        // When every pooled connection is idle, no reply body is still held open.
        waitFor("connections released", () -> pool.connectionCount() == pool.idleConnectionCount());
        // Advancing the looper clock by 600 ms lets delayed main-thread work, including showing
        // the permission dialog, run before the dialog is looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        Dialog permission = ShadowDialog.getLatestDialog();
        assertTrue(permission.isShowing());
        assertNotNull(permission.findViewById(UIManager.getID(app, "suregrant")));
    }

    @Test
    public void initWithoutTheServerReportsNoSuccess() throws Exception {
        server.stop();
        Robolectric.buildActivity(MainActivity.class).setup();
        // With no server there is nothing to wait for. The looper is idled over 100 rounds with 10
        // ms sleeps, about a second, and the toast must still be absent.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertFalse(toastShown("初始化成功"));
    }

    @Test
    public void noticeButtonContinuesStartUp() {
        server.setNotice("http://127.0.0.1:" + server.port() + "/notice.html");
        MainActivity game = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor("notice", () -> shadowOf(app).peekNextStartedActivity() != null);
        NoticeActivity notice = openStarted(game, NoticeActivity.class);
        assertEquals("http://127.0.0.1:" + server.port() + "/notice.html",
                shadowOf((android.webkit.WebView) view(notice, "kf_webnotice")).getLastLoadedUrl());
        // Start-up pauses on the notice screen, and the init toast appears only after its next
        // button is pressed.
        assertFalse(toastShown("初始化成功"));
        click(notice, "kf_nextbtn");
        waitForToast("初始化成功");
    }

    @Test
    public void newerVersionOpensUpdateAndInstallsTheDownload() {
        // A newer version with 2 as the second argument opens the update screen.
        // silentOrOlderUpdatesLetInitSucceed shows that 1 with a newer version, or 2 with an older
        // one, does not.
        server.setUpdate("2.0.0", 2, "http://127.0.0.1:" + server.port() + "/game.apk");
        MainActivity game = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor("update", () -> shadowOf(app).peekNextStartedActivity() != null);
        ActivityController<ExitActivity> screen = Robolectric.buildActivity(ExitActivity.class, shadowOf(game).getNextStartedActivity()).setup();
        ExitActivity update = screen.get();
        TextView text = view(update, "kf_exittv");
        assertEquals("检测到新版本2.0.0, 当前版本为1.0.0, 请更新。", text.getText().toString());

        DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        // Robolectric numbers downloads from 0, a device from 1; the screen takes 0 for "none".
        long id = dm.enqueue(new DownloadManager.Request(android.net.Uri.parse("http://127.0.0.1/other.apk"))) + 1;
        click(update, "kf_btn_exit_game");
        // The request stored under that id carries the game.apk URL the server named, so the
        // button started that download.
        assertEquals("http://127.0.0.1:" + server.port() + "/game.apk", shadowOf(shadowOf(dm).getRequest(id)).getUri().toString());
        assertEquals(View.VISIBLE, view(update, "progesssbar").getVisibility());
        assertEquals("已下载： 0%", text.getText().toString());

        // Marking the download successful and broadcasting its completion with that id simulates
        // the system finishing the download.
        shadowOf(shadowOf(dm).getRequest(id)).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        update.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The install intent reaches the APK through the demo's file provider authority rather
        // than a file URI.
        assertEquals("com.dralelia.android.demo.fileProvider", install.getData().getAuthority());
        assertTrue(update.isFinishing());

        screen.destroy();
        ShadowLog.clear();
        // After destroy, a second of looper time passes with the log cleared. Any 测试downid line in
        // that time would mean progress polling outlived the screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse("progress still polled", logged("KFChannelSDK", "测试downid"));
    }

    @Test
    public void updateCheckErrorStillLetsInitSucceed() {
        server.setUpdateError("版本信息不存在");
        startGame();
        // The server's error text reaches the log, while startGame has still seen the init toast.
        assertTrue(logged("KFChannelSDK", "版本信息不存在"));
    }

    @Test
    public void deviceIdStaysTheSameWithoutPhoneStatePermission() {
        startGame();
        // Both UUID reads run without the phone state permission and must return equal values.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);
        assertEquals(DeviceInfo.getInstance().getDeviceUUID(), DeviceInfo.getInstance().getDeviceUUID());
    }

    @Test
    public void silentOrOlderUpdatesLetInitSucceed() {
        server.setUpdate("2.0.0", 1, "http://127.0.0.1/game.apk");
        startGame();
        // Clears the intents from the first start, so the final check sees only what the second
        // game started.
        shadowOf(app).clearNextStartedActivities();

        server.setUpdate("0.9.0", 2, "http://127.0.0.1/game.apk");
        MainActivity game = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The first start already showed the init toast, which toastShown would still find. The
        // test therefore waits for a second toast before looking for the init text again.
        waitFor("second init", () -> shadowOf(app).getShownToasts().size() > 1);
        waitForToast("初始化成功");
        assertEquals(null, shadowOf(game).getNextStartedActivity());
    }
}
