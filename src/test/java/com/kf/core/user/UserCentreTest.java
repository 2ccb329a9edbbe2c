/*
 * Tests the floating button and the user centre that appear after sign-in; each test starts from a
 * registered and logged-in player_one. Screens are reached as a player reaches them: tap the float
 * view's icon, then an entry, then a list row by position. As these tests use them, rows 0 to 3
 * are customer service, password change, phone binding and real name. Results are read from
 * toasts, the rows' remind labels, the local UserDao and the cached UserManager user.
 */
package com.kf.core.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dralelia.android.demo.MainActivity;
import com.kf.SdkTestBase;
import com.kf.core.bean.State;
import com.kf.core.db.UserDao;
import com.kf.core.res.UIManager;
import com.kf.ui.activity.CommonFragmentContainerActivity;
import com.kf.ui.activity.UserCenterActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

public class UserCentreTest extends SdkTestBase {

    private MainActivity loggedInGame() {
        MainActivity game = startGame();
        register("player_one", "secret1");
        login(game, "player_one", "secret1");
        return game;
    }

    private static View floatView(Activity game) {
        // The float view is found under the game window's decor view, not in the activity content.
        return view(game.getWindow().getDecorView(), "pj_float_view");
    }

    @Test
    public void floatButtonFollowsTheGameLifecycle() {
        // Built through a controller rather than startGame, so the test can pause, stop and
        // restart the same activity.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        waitForToast("初始化成功");
        register("player_one", "secret1");
        login(controller.get(), "player_one", "secret1");
        assertEquals(View.VISIBLE, floatView(controller.get()).getVisibility());

        controller.pause().stop();
        assertEquals(View.GONE, floatView(controller.get()).getVisibility());
        controller.restart().start().resume();
        assertEquals(View.VISIBLE, floatView(controller.get()).getVisibility());

        // Flow 0 together with ifInstall makes the next resume hide the view and show the
        // cancelled-install toast, as the asserts below expect.
        UserManager.getInstance().getUserInfo().setFlow(0);
        State.ifInstall = true; // back from an update install that the player cancelled
        controller.pause().resume();
        assertEquals(View.GONE, floatView(controller.get()).getVisibility());
        assertTrue(toastShown("取消安装"));
    }

    private UserCenterActivity openUserCenter(MainActivity game) {
        view(floatView(game), "pj_float_view_icon_imageView").performClick();
        view(floatView(game), "ll_account").performClick();
        return openStarted(game, UserCenterActivity.class);
    }

    private static String remind(UserCenterActivity center, int position) {
        ListView list = view(center, "kf_lv_user_center");
        // The row is built straight from the adapter, so its label reflects the current user
        // without waiting for the list to lay out.
        View item = list.getAdapter().getView(position, null, list);
        return ((TextView) view(item, "kf_btn_account_item_remind")).getText().toString();
    }

    private CommonFragmentContainerActivity openItem(UserCenterActivity center, int position) {
        ListView list = view(center, "kf_lv_user_center");
        // The position is passed both as the row position and as its id.
        list.performItemClick(null, position, position);
        return openStarted(center, CommonFragmentContainerActivity.class);
    }

    @Test
    public void serviceAndChangePassword() {
        MainActivity game = loggedInGame();
        UserCenterActivity center = openUserCenter(game);
        ((ListView) view(center, "kf_lv_user_center")).performItemClick(null, 0, 0);
        Intent browser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertTrue(browser.getDataString().contains("api/user/customerService?"));
        assertTrue(browser.getDataString().contains("&sign="));

        CommonFragmentContainerActivity page = openItem(center, 1);
        // The account field keeps the value filled in from the signed-in user. The second new
        // password below differs from the first, so the mismatch toast comes before any request.
        type(page, "kf_float_btn_account_reset_pass_old_pass", "secret1");
        type(page, "kf_float_btn_account_reset_pass_new_pass", "secret2");
        type(page, "kf_float_btn_account_reset_pass_new_pass_two", "secret3");
        click(page, "kf_reset_pwd_btn_submit");
        waitForToast("两次输入的密码不一致");

        type(page, "kf_float_btn_account_reset_pass_new_pass_two", "secret2");
        click(page, "kf_reset_pwd_btn_submit");
        waitForToast("修改密码成功");
        assertTrue(page.isFinishing());
        // Both the database row and the cached user must hold the new password, the two places the
        // success callback writes.
        assertEquals("secret2", UserDao.getInstance(app).findPassword("player_one"));
        assertEquals("secret2", UserManager.getInstance().getUserInfo().getPassword());
    }

    @Test
    public void bindPhoneAndRealNameShowInTheList() {
        MainActivity game = loggedInGame();
        UserCenterActivity center = openUserCenter(game);
        assertEquals("未绑定", remind(center, 2));
        assertEquals("未认证", remind(center, 3));

        CommonFragmentContainerActivity bind = openItem(center, 2);
        type(bind, "kf_float_btn_account_bind_phone_number", "13800000002");
        click(bind, "kf_float_btn_account_bind_phone_get_code");
        Fragment fragment = bind.getSupportFragmentManager().getFragments().get(0);
        // taskId stays empty until the SMS request answers. After that, the server is asked for
        // the code it issued for this number.
        waitFor("sms task", () -> !"".equals(ReflectionHelpers.getField(fragment, "taskId")));
        type(bind, "kf_float_btn_account_bind_phone_code", server.smsCode("13800000002"));
        click(bind, "kf_bind_btn_submit");
        waitForToast("绑定成功");

        CommonFragmentContainerActivity realName = openItem(center, 3);
        // Saving with both fields empty hits the emptiness check before the valid submit that
        // follows.
        click(realName, "kf_real_name_btn_save");
        waitForToast("请填写姓名和身份证号");
        type(realName, "kf_float_btn_account_real_name_name", "张三");
        type(realName, "kf_float_btn_account_real_name_number", "110101199001011234");
        click(realName, "kf_real_name_btn_save");
        waitForToast("实名认证成功");

        // Labels are read again from the same list, so its adapter must reflect the changes made
        // in the two sub-screens.
        assertEquals("已绑定", remind(center, 2));
        assertEquals("已认证", remind(center, 3));
        CommonFragmentContainerActivity unbind = openItem(center, 2);
        // Reopening row 2 now shows the bound number in the phone field.
        assertEquals("13800000002", ((TextView) view(unbind, "kf_float_btn_account_bind_phone_number")).getText().toString());
    }

    @Test
    public void switchAccountAsksThenLogsOut() {
        MainActivity game = loggedInGame();
        view(floatView(game), "pj_float_view_icon_imageView").performClick();
        view(floatView(game), "ll_btn").performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("是否确认换号？", ((TextView) confirm.findViewById(UIManager.getID(app, "kf_exittv"))).getText().toString());
        // Confirming the dialog logs the player out, after which the float view is hidden.
        confirm.findViewById(UIManager.getID(app, "kf_btn_exit_game")).performClick();
        waitForToast("注销成功");
        assertEquals(View.GONE, floatView(game).getVisibility());
    }
}
