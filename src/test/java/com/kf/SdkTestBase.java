/*
 * Provides the shared Robolectric harness for SDK tests. Before each test a KFServer is started
 * and its address published through the HttpUtil server system property, and the SDK's static
 * singletons and flags are reset; after each test the server stops and the property is cleared.
 * Subclasses use the helpers to act as a player would: looking up views by resource name, typing,
 * clicking and opening whichever activity was started last. OkHttp answers on background threads
 * while Robolectric's main looper stays paused, so waitFor idles the looper in a polling loop
 * until results arrive. Toasts and log lines are the main results tests read, through toastShown
 * and logged.
 */
package com.kf;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dralelia.android.demo.MainActivity;
import com.kf.core.KFChannelSDK;
import com.kf.core.action.LogicAction;
import com.kf.core.bean.State;
import com.kf.core.bean.UnionUserInfo;
import com.kf.core.db.UserDao;
import com.kf.core.http.HttpHelper;
import com.kf.core.interf.UnionCallBack;
import com.kf.core.res.UIManager;
import com.kf.core.user.UserManager;
import com.kf.core.utils.HttpUtil;
import com.kf.core.utils.PreferenceUtil;
import com.kf.server.KFServer;
import com.kf.ui.activity.ExitActivity;
import com.kf.ui.activity.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/**
 * Starts the server stand-in on a free loopback port, points the SDK at it (kf.server), and
 * clears the SDK's static state between tests, since Robolectric keeps loaded classes.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
    protected KFServer server;
    protected Application app;

    @Before
    public void setUpServer() throws Exception {
        server = KFServer.start("0");
        // The port differs on each test, so the property is rewritten in every setup rather than
        // set once.
        System.setProperty(HttpUtil.SERVER_PROPERTY, "http://127.0.0.1:" + server.port());
        app = RuntimeEnvironment.getApplication();
        // Runs before any test body, so each test starts with no cached SDK instance, user,
        // database helper or preferences.
        resetStatics();
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty(HttpUtil.SERVER_PROPERTY);
    }

    private static void resetStatics() throws Exception {
        setStatic(KFChannelSDK.class, "sInstance", null);
        setStatic(KFChannelSDK.class, "sLoginInnerCallback", null);
        setStatic(KFChannelSDK.class, "sLogoutInnerCallback", null);
        setStatic(UserManager.class, "sInstance", null);
        Field dao = UserDao.class.getDeclaredField("sInstance");
        dao.setAccessible(true);
        // The previous database helper is closed before its reference is dropped, so the next
        // getInstance opens a new one and the old handle is not left open.
        if (dao.get(null) != null) {
            ((UserDao) dao.get(null)).close();
        }
        dao.set(null, null);
        setStatic(PreferenceUtil.class, "sharedPreferences", null);
        LogicAction.munionCallBack = null;
        ExitActivity.updateStyle = "";
        State.ifIndepend = false;
        State.ifInstall = false;
        State.ifXiaoMi = false;
        State.ifUpdate = false;
        State.ifAgreement = false;
        // ifUser is the one flag reset to true; every other State field goes back to false or an
        // empty string.
        State.ifUser = true;
        State.newVersion = "";
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Runs the main looper until the condition holds (OkHttp answers on its own threads). */
    protected static void waitFor(String what, BooleanSupplier condition) {
        // At most 500 rounds of looper idling plus a 10 ms sleep, which gives a condition at least
        // about five seconds before the assertion below fails with the given description.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            // Idling runs work that background threads posted to the main thread, such as
            // runOnUiThread blocks from HTTP callbacks.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt becomes an assertion failure rather than being ignored.
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out waiting for " + what, condition.getAsBoolean());
    }

    /** Whether a toast showed the text: a plain toast, or the SDK's own kf_toast layout. */
    protected boolean toastShown(String text) {
        for (Toast toast : shadowOf(app).getShownToasts()) {
            // A toast with a custom view is matched on the text of its kf_tv_msg view. A toast
            // without a view, or without that child, is skipped here.
            TextView msg = toast.getView() == null ? null : toast.getView().findViewById(UIManager.getID(app, "kf_tv_msg"));
            if (msg != null && text.equals(msg.getText().toString())) {
                return true;
            }
        }
        // Falls back to Robolectric's record of plain text toasts.
        return ShadowToast.showedToast(text);
    }

    protected void waitForToast(String text) {
        waitFor("toast " + text, () -> toastShown(text));
    }

    /** The demo game started and its init reported success. */
    protected MainActivity startGame() {
        // setup drives the activity through create, start and resume before the wait for the init
        // toast.
        MainActivity game = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitForToast("初始化成功");
        return game;
    }

    /** Creates an account on the stand-in through the SDK's own request. */
    protected static UnionUserInfo register(String account, String password) {
        // Holds either the user info on success or the failure message. The wait therefore ends on
        // either outcome, and the assertion prints the message when registration failed.
        AtomicReference<Object> result = new AtomicReference<>();
        HttpHelper.getInstance().register(account, password, new UnionCallBack<UnionUserInfo>() {
            @Override
            public void onSuccess(UnionUserInfo info) {
                result.set(info);
            }

            @Override
            public void onFailure(int code, String msg) {
                result.set(msg);
            }
        });
        waitFor("register " + account, () -> result.get() != null);
        assertTrue(String.valueOf(result.get()), result.get() instanceof UnionUserInfo);
        return (UnionUserInfo) result.get();
    }

    /** The player taps the game's login button and signs in on the SDK's login screen. */
    protected LoginActivity login(MainActivity game, String account, String password) {
        click(game, "btn_login");
        LoginActivity login = openStarted(game, LoginActivity.class);
        type(login, "kf_etx_login_account", account);
        type(login, "kf_etx_login_pwd", password);
        click(login, "kf_btn_enter_game");
        // Waits until the current user is the account just typed, not merely any user, so the
        // check also holds when another user was signed in earlier in the same test.
        waitFor("login " + account, () -> UserManager.getInstance().getUserInfo() != null
                && account.equals(UserManager.getInstance().getUserInfo().getUserAccount()));
        // The open_uid in the expected toast is read only after the wait, once the user is known
        // to be set.
        waitForToast("登录成功 open_uid=" + UserManager.getInstance().getUserInfo().getOpenUid());
        return login;
    }

    protected static <T extends View> T view(Activity activity, String name) {
        return activity.findViewById(UIManager.getID(activity, name));
    }

    protected static <T extends View> T view(View root, String name) {
        return root.findViewById(UIManager.getID(root.getContext(), name));
    }

    protected static void type(Activity activity, String name, String text) {
        ((EditText) view(activity, name)).setText(text);
    }

    protected static void click(Activity activity, String name) {
        view(activity, name).performClick();
        // Idling after the click lets work that the click handler posted run before the caller
        // checks results.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the activity that the given one started last. */
    protected static <T extends Activity> T openStarted(Activity from, Class<T> type) {
        // getNextStartedActivity removes the intent it returns, so each started activity can be
        // opened only once. The assertion reports the actual intent when the wrong screen, or
        // none, was started.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue("expected " + type.getSimpleName() + " but got " + intent,
                intent != null && type.getName().equals(intent.getComponent().getClassName()));
        // The activity is built from the started intent itself, so its extras reach the new
        // screen.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static boolean logged(String tag, String prefix) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            // Matching on a prefix lets trailing details of the message differ.
            if (item.msg.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }
}
