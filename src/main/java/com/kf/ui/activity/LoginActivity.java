/*
 * Login screen that fills the account and password fields from the last locally stored account,
 * lets the user pick another stored account from a drop-down popup, and sends the entered
 * credentials through a two-stage login. The popup list and its adapter share the userInfos list,
 * which chooseAccount reloads from UserDao before it builds the adapter. isPopupWindowShow records
 * whether that popup is open. Second-stage results go to KFChannelSDK.sLoginInnerCallback rather
 * than being handled here. A static reference to the current instance lets other code close the
 * screen through close().
 */
package com.kf.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.kf.core.KFChannelSDK;
import com.kf.core.bean.LoginResponse;
import com.kf.core.bean.State;
import com.kf.core.bean.UnionUserInfo;
import com.kf.core.constants.KFChannelCode;
import com.kf.core.db.UserDao;
import com.kf.core.http.HttpHelper;
import com.kf.core.interf.UnionCallBack;
import com.kf.core.res.UIManager;
import com.kf.core.user.login.LoginManager;
import com.kf.core.utils.FocusChangeUtil;
import com.kf.core.utils.LogUtil;
import com.kf.core.utils.PreferenceUtil;
import com.kf.core.utils.TextWatcherUtil;
import com.kf.core.utils.UiUtil;
import com.kf.core.utils.ValidatorUtil;
import com.kf.ui.base.BaseActivity;
import com.kf.ui.invoke.InvokeUi;

import java.util.List;

/**
 * description:登录界面，带有账号下拉列表，可切换账号.
 */
public class LoginActivity extends BaseActivity implements OnItemClickListener {

    private Button mBtnEnterGame;
    private EditText mEtxLoginAccount;
    private EditText mEtxLoginPwd;
    private Button mTvRegisterAccount;
    private TextView mTvForgetPwd;
    private View mIvAccountUnfold;
    /**
     * Row used both as the anchor for the account popup and as the source of its width and per-row
     * height.
     */
    private LinearLayout mFrameLlyt;


    private PopupWindow popupWindow;
    /**
     * Set true when chooseAccount shows the popup, and cleared when the popup is dismissed by
     * chooseAccount or onItemClick.
     */
    private Boolean isPopupWindowShow = false;
    /**
     * Static so close() can finish the screen without holding a reference; set in initVariable and
     * cleared in onDestroy.
     */
    private static Activity mActivity;
    /**
     * Accounts shown in the popup, reloaded on each chooseAccount call; the adapter reads this
     * list by position.
     */
    private List<UnionUserInfo> userInfos;

    private ImageView accountDel;
    private ImageView passwordDel;
    private ImageView imgAccount;

    @Override
    protected void initView() {
        // The layout is looked up by name at runtime, so kf_activity_login must exist in the host
        // package's resources. setContentView must run before any of the findViewById calls below.
        int contentViewId = this.getResources().getIdentifier(
                "kf_activity_login", "layout", this.getPackageName());
        this.setContentView(contentViewId);

        mTvForgetPwd = this.findViewById(UIManager.getID(this, "kf_tv_forget_pwd"));
        mTvRegisterAccount = this.findViewById(UIManager.getID(this, "kf_tv_register_account"));
        mIvAccountUnfold = this.findViewById(UIManager.getID(
                this, "kf_iv_account_unfold"));
        mFrameLlyt = this.findViewById(UIManager.getID(this, "kf_account"));//popwindow位置定位
        mEtxLoginAccount = this.findViewById(UIManager.getID(this, "kf_etx_login_account"));
        mEtxLoginPwd = this.findViewById(UIManager.getID(this, "kf_etx_login_pwd"));
        mBtnEnterGame = this.findViewById(UIManager.getID(this, "kf_btn_enter_game"));
        // The icon that the touch listener on mIvAccountUnfold swaps between its pressed and
        // normal images.
        imgAccount=this.findViewById(UIManager.getID(this,"kf_account_unfold"));

        accountDel=this.findViewById(UIManager.getID(this,"kf_account_del"));
        passwordDel=this.findViewById(UIManager.getID(this,"kf_password_del"));

    }

    @Override
    protected void initVariable() {
        mActivity = this;

        // Each field is paired with its own clear icon for both text and focus changes; the touch
        // listeners in initListener also toggle these icons.
        mEtxLoginAccount.addTextChangedListener(new TextWatcherUtil(mEtxLoginAccount,accountDel));
        mEtxLoginPwd.addTextChangedListener(new TextWatcherUtil(mEtxLoginPwd,passwordDel));
        mEtxLoginAccount.setOnFocusChangeListener(new FocusChangeUtil(mEtxLoginAccount,accountDel));
        mEtxLoginPwd.setOnFocusChangeListener(new FocusChangeUtil(mEtxLoginPwd,passwordDel));

        // When no last account is stored, both fields stay empty.
        UserDao userDao = UserDao.getInstance(this);

        // "cur" 保存着最近登录的账号
        String lastAccount = userDao.findPassword("cur");

        if (!TextUtils.isEmpty(lastAccount)) {
            mEtxLoginAccount.setText(lastAccount);

            // The stored password is looked up by account name, with the same call used for the
            // "cur" key.
            String lastPwd = userDao.findPassword(lastAccount);
            mEtxLoginPwd.setText(lastPwd);
        }

        // Written each time this screen initialises, so the remember-password flag is true
        // whenever this screen has been shown.
        PreferenceUtil.putBoolean(getApplicationContext(),
                "is_remember_password", true);

    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    protected void initListener() {
        //注册
        mTvRegisterAccount.setOnClickListener(view -> new InvokeUi().invokeRegister(LoginActivity.this));
        //忘记密码
        mTvForgetPwd.setOnClickListener(view -> new InvokeUi().invokeForgetPwd(LoginActivity.this));
        //选择账号列表
        mIvAccountUnfold.setOnClickListener(view -> chooseAccount());
        //登录
        mBtnEnterGame.setOnClickListener(view -> login());
        //账号框按钮
        mIvAccountUnfold.setOnTouchListener((view, motionEvent) -> {
            // Down shows the pressed image and up restores the normal one. Returning false lets
            // the click listener still run chooseAccount.
            if(motionEvent.getAction()== MotionEvent.ACTION_DOWN){
                LogUtil.d("down");
                imgAccount.setImageResource(UIManager.getDrawable(LoginActivity.this, "kf_icon_account_pressunfold"));
            }else if(motionEvent.getAction()==MotionEvent.ACTION_UP){
                LogUtil.d("up");
                imgAccount.setImageResource(UIManager.getDrawable(LoginActivity.this, "kf_icon_account_unfold"));
            }
            return false;

        });

        //账号删除按钮
        mEtxLoginAccount.setOnTouchListener((view, motionEvent) -> {
            // Marks State.ifresume and hides the password clear icon so that only one clear icon
            // shows. It then shows the account clear icon when the field has text. Returning false
            // keeps the EditText's normal focus and cursor handling.
            State.ifresume=true;
            if(passwordDel.getVisibility()!=View.GONE){
                passwordDel.setVisibility(View.GONE);
            }
            //输入账号不为空
            if (!mEtxLoginAccount.getText().toString().equals("")) {
                //验证键不显示
                if (accountDel.getVisibility()==View.GONE){
                    accountDel.setVisibility(View.VISIBLE);
                }
            }
            return false;
        });
        //密码删除按钮
        mEtxLoginPwd.setOnTouchListener((view, motionEvent) -> {
            // Same as the account-field handler, with the roles of the two clear icons swapped.
            State.ifresume=true;
            if(accountDel.getVisibility()!=View.GONE){
                accountDel.setVisibility(View.GONE);
            }
            //输入密码不为空
            if (!mEtxLoginPwd.getText().toString().equals("")) {
                //验证键不显示
                if (passwordDel.getVisibility()==View.GONE){
                    passwordDel.setVisibility(View.VISIBLE);
                }
            }


            return false;
        });

        // Each clear icon empties only its own field.
        accountDel.setOnClickListener(view -> mEtxLoginAccount.setText(""));
        passwordDel.setOnClickListener(view -> mEtxLoginPwd.setText(""));
    }

    private void login() {
        hideSoftInput(mBtnEnterGame);
        // Both fields are trimmed, so surrounding spaces are never sent.
        String account = mEtxLoginAccount.getText().toString().trim();
        String pswd = mEtxLoginPwd.getText().toString().trim();

        // The account is checked before the password; on the first failed check the method returns
        // without showing the loading tip or making a request.
        if (!ValidatorUtil.validateAccount(this, account)) {
            return;
        }

        if (!ValidatorUtil.validatePassword(this, pswd)) {
            return;
        }

        // The tip is dismissed on every outcome path below: first-stage failure, second-stage
        // success and second-stage failure.
        showTip(LoginActivity.this, "加载中...");

        // Stage one is the server login with account and password, which yields a UnionUserInfo.
        // Stage two passes that to LoginManager with the BASE login type, which yields the
        // LoginResponse.
        HttpHelper.getInstance().login(account, pswd,
                new UnionCallBack<UnionUserInfo>() {
                    @Override
                    public void onSuccess(UnionUserInfo info) {
                        LoginManager.getInstance().login(LoginActivity.this,
                                info, KFChannelCode.LoginType.BASE, new UnionCallBack<LoginResponse>() {
                                    @Override
                                    public void onSuccess(LoginResponse loginResponse) {
                                        BaseActivity.dismissTip();
                                        // The result is forwarded to the SDK-wide callback; if
                                        // none is registered it is only logged and the screen
                                        // stays open.
                                        if (KFChannelSDK.sLoginInnerCallback != null) {
                                            KFChannelSDK.sLoginInnerCallback.onSuccess(loginResponse);
                                        } else {
                                            LogUtil.e("login login response onSuccess is error,sLoginInnerCallback is null");
                                        }
                                    }

                                    @Override
                                    public void onFailure(int code, String msg) {
                                        BaseActivity.dismissTip();
                                        if (KFChannelSDK.sLoginInnerCallback != null) {
                                            KFChannelSDK.sLoginInnerCallback.onFailure(code, msg);
                                        } else {
                                            LogUtil.e("login login response onFailure is error" + ",,sLoginInnerCallback is null");
                                        }
                                    }
                                });
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        // A first-stage failure stays on this screen and shows the server message
                        // as a toast on the UI thread.
                        BaseActivity.dismissTip();
                        UiUtil.showShortToastOnUiThread(LoginActivity.this, msg);
                    }
                });

    }

    private void chooseAccount() {
        // Acts as a toggle: a tap on the arrow while the popup is marked as showing closes it and
        // returns.
        if (popupWindow != null && isPopupWindowShow) {
            isPopupWindowShow = false;
            popupWindow.dismiss();
            return;
        }
        // 隐藏软键盘
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden before the popup is built and shown.
        inputManager.hideSoftInputFromWindow(mFrameLlyt.getWindowToken(), 0);

        UserDao userDao = UserDao.getInstance(this);
        // Accounts come back in time order; a null or empty list means no popup is shown.
        userInfos = userDao.findAllByTimeOrder();
        if (userInfos == null || userInfos.size() == 0) {
            // 没有可用的账号
            return;
        }
        // 解析popupwindow弹出view
        View contentView = getLayoutInflater().inflate(this
                .getResources().getIdentifier("kf_lv_account", "layout",
                        getPackageName()), null);
        ListView listView = contentView.findViewById(
                UIManager.getID(this, "kf_lv_account"));
        listView.setVerticalScrollBarEnabled(false);
        // The adapter reads userInfos, which was just reloaded above; item clicks go to
        // onItemClick.
        listView.setAdapter(new AccountAdapter());
        listView.setOnItemClickListener(this);

        // 根据个数不一样，改变弹出框的高度
        double count;
        // Height is the row height times count, plus 2 px per counted row, with count capped at
        // 3.5 from four accounts on. Example: with a 120 px row, two accounts give 120*2+2*2 = 244
        // px, and six accounts give 120*3.5+3.5*2 = 427 px.
        if (userInfos.size() < 4) {
            count = userInfos.size();
        } else {
            count = 3.5;
        }

        popupWindow = new PopupWindow(contentView, mFrameLlyt.getWidth(),
                (int) (mFrameLlyt.getHeight() * count + count * 2));
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        // With a background set, a touch outside the popup dismisses it.
        popupWindow.setOutsideTouchable(true);
        int[] location = new int[2];
        // Position is in window coordinates. The popup's top-left sits at the row's left edge, 1
        // px above the row's bottom, so it overlaps the row's last pixel.
        mFrameLlyt.getLocationInWindow(location);
        popupWindow.showAtLocation(mFrameLlyt, Gravity.TOP
                | Gravity.LEFT, location[0], location[1]
                + mFrameLlyt.getHeight() - 1);
        isPopupWindowShow = true;
    }

    /**
     * Left empty, so the back key does nothing on this screen.
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * Finishes whichever LoginActivity last ran initVariable; does nothing when the reference is
     * null.
     */
    public static void close() {
        if (mActivity != null) {
            mActivity.finish();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

        // Picking an account clears State.ifresume and hides both clear icons before filling the
        // fields.
        State.ifresume=false;
        accountDel.setVisibility(View.GONE);
        passwordDel.setVisibility(View.GONE);

        // The account is read back from the clicked row's TextView, not from userInfos by
        // position.
        String account = ((TextView) (view.findViewById(UIManager.getID(this, "kf_tv_account_item")))).getText().toString()
                .trim();
        mEtxLoginAccount.setText(account);
        // Puts the cursor at the end of the filled account.
        mEtxLoginAccount.setSelection(account.length());
        UserDao userDao = UserDao.getInstance(this);
        // The password is looked up for the chosen account, and the field shows whatever that
        // lookup returns.
        String pwd = userDao.findPassword(account);
        mEtxLoginPwd.setText(pwd);
        popupWindow.dismiss();
        isPopupWindowShow = false;
    }

    /**
     * Adapter over userInfos; chooseAccount must load that list before setting the adapter,
     * because each method reads the list directly.
     */
    private class AccountAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return userInfos.size();

        }

        @Override
        public Object getItem(int position) {
            // Items are account names, not the UnionUserInfo objects.
            return userInfos.get(position).getUserAccount();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // Inflates a new row from kf_lv_account_item on each call and sets its account text;
            // the passed-in view is not used.
            View contentView = getLayoutInflater().inflate(
                    LoginActivity.this.getResources().getIdentifier(
                            "kf_lv_account_item", "layout", LoginActivity.this.getPackageName()), null);
            TextView textView = contentView.findViewById(
                    UIManager.getID(LoginActivity.this, "kf_tv_account_item"));
            textView.setText(userInfos.get(position).getUserAccount());
            return contentView;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The static reference is cleared only if it still points at this instance, so a newer
        // LoginActivity that registered itself in initVariable keeps its reference.
        State.ifresume=false;
        if (mActivity == this) {
            mActivity = null;
        }

    }



}
