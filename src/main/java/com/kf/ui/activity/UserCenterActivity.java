/*
 * Shows the signed-in user's account center: a title, package and SDK version labels, and a list
 * of four fixed entries. BaseActivity.onCreate calls initView, initVariable and initListener in
 * that order, so views exist before they are filled and the adapter exists before listeners and
 * onResume use it. Each row reads the current user from UserManager to show phone-binding or
 * verification status. Tapping an entry opens CommonFragmentContainerActivity with a "type" extra,
 * or, for customer service, opens a signed URL in the browser; missing user info closes the screen
 * and logs out.
 */
package com.kf.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kf.core.KFChannelSDK;
import com.kf.core.bean.DeviceInfo;
import com.kf.core.bean.SdkInfo;
import com.kf.core.bean.ServiceInfo;
import com.kf.core.bean.UnionUserInfo;
import com.kf.core.bean.UserFunctionBean;
import com.kf.core.res.UIManager;
import com.kf.core.screencutout.ScreenManager;
import com.kf.core.user.UserManager;
import com.kf.core.utils.LogUtil;
import com.kf.core.utils.UiUtil;
import com.kf.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Serves as its own listener for the back button's clicks and touches and for list item clicks, so
 * onClick and onTouch compare the view id against btn_back.
 */
public class UserCenterActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, View.OnTouchListener {

    private ImageView btn_back;
    private TextView mTvTitle;
    private TextView packageVersion;
    private TextView sdkVersion;
    private ListView mLvUserCenter;
    private AccountItemAdapter adapter;
    /**
     * The adapter holds this same list object, and onItemClick indexes it by position, so the
     * order of the entries added in initVariable is the order both shown and clicked.
     */
    private List<UserFunctionBean> mUserFunctionBeanList=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The status bar colour and the light-status-bar flag are set before super.onCreate, which
        // builds the layout through initView; the flag draws dark status icons so they stay
        // visible on the white bar.
        ScreenManager.setWindowStatusBarColor(this, UIManager.getColor(this, "kf_white"));
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        // The layout id is looked up by name in the app's own package at runtime; getIdentifier
        // returns 0 when no resource of that name exists.
        setContentView(getResources().getIdentifier("kf_activity_user_center", "layout", getPackageName()));
        btn_back = findViewById(UIManager.getID(this, "kf_iv_back"));
        mTvTitle = findViewById(UIManager.getID(this, "kf_tv_title"));
        mLvUserCenter = findViewById(UIManager.getID(this, "kf_lv_user_center"));
        packageVersion = findViewById(UIManager.getID(this, "packVersion"));
        sdkVersion = findViewById(UIManager.getID(this, "sdkVersion"));
    }

    @Override
    protected void initVariable() {
        mTvTitle.setText("个人中心");
        packageVersion.setText(String.format("包版本号:%s",  DeviceInfo.getInstance().getVersionName()));
        sdkVersion.setText(String.format("SDK版本号:%s",  SdkInfo.getInstance().getSdkVersion()));

        // These titles double as keys: getView and onItemClick branch on them with equals, so a
        // title changed here must be changed in both. The first argument is a drawable name that
        // getView resolves through UIManager.getDrawable.
        mUserFunctionBeanList.add(new UserFunctionBean("kf_icon_service", "客服",""));
        mUserFunctionBeanList.add(new UserFunctionBean("kf_icon_setting_pwd", "修改密码",""));
        mUserFunctionBeanList.add(new UserFunctionBean("kf_icon_bind_phone","绑定手机",""));
        mUserFunctionBeanList.add(new UserFunctionBean("kf_icon_certification","实名认证",""));

        adapter = new AccountItemAdapter(UserCenterActivity.this, mUserFunctionBeanList);
        mLvUserCenter.setFocusable(false);
        mLvUserCenter.setAdapter(adapter);

    }

    @Override
    protected void initListener() {
        btn_back.setOnClickListener(this);
        mLvUserCenter.setOnItemClickListener(this);
        btn_back.setOnTouchListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws the rows each time the screen returns to the foreground. getView re-reads
        // UserManager's user info, so the bind-phone and verification labels pick up changes made
        // in the screen opened from onItemClick.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == btn_back.getId()){
            finish();
        }
    }

    private void getRandomName() {
    }

    private void register() {
    }

    /**
     * Adapter over the activity's shared entry list. getItem and getItemId both return the
     * position itself, so getItem gives an Integer index, not the bean.
     */
    public class AccountItemAdapter extends BaseAdapter {
        private Context mActivity;
        private List<UserFunctionBean> userFunctionBeanList;

        public AccountItemAdapter(Context activity, List<UserFunctionBean> userFunctionBeanList) {
            this.mActivity = activity;
            this.userFunctionBeanList = userFunctionBeanList;
        }

        @Override
        public int getCount() {
            return userFunctionBeanList.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            // Row views are inflated and looked up only when convertView is null; otherwise the
            // holder stored in the view's tag is reused. Since a recycled row may have shown any
            // entry, every branch below sets remind's visibility again.
            if (convertView == null) {
                convertView = LayoutInflater.from(mActivity).inflate(getResources()
                        .getIdentifier("kf_lv_user_center_item", "layout", getPackageName()), parent, false);
                viewHolder = new ViewHolder();
                viewHolder.name = convertView.findViewById(UIManager.getID(UserCenterActivity.this, "kf_btn_account_item_name"));
                viewHolder.remind = convertView.findViewById(UIManager.getID(UserCenterActivity.this, "kf_btn_account_item_remind"));
                viewHolder.icon = convertView.findViewById(UIManager.getID(UserCenterActivity.this, "kf_btn_account_item_icon"));
                viewHolder.image = convertView.findViewById(UIManager.getID(UserCenterActivity.this, "kf_btn_account_item_image"));
                viewHolder.layout = convertView.findViewById(UIManager.getID(UserCenterActivity.this, "kf_btn_account_item_layout"));

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            String title = userFunctionBeanList.get(position).getTitle();
            // For the bind-phone row, remind shows "未绑定" when the phone is null or empty and "已绑定"
            // otherwise.
            if (title.equals("绑定手机")) {
                viewHolder.remind.setVisibility(View.VISIBLE);
                UnionUserInfo unionUserInfo = UserManager.getInstance().getUserInfo();
                // With no user info, the activity finishes and the SDK logs out; the remind text
                // is left as it was, and name and icons below are still filled for this row.
                if (unionUserInfo == null) {
                    LogUtil.e("用户信息已失效");
                    finish();
                    KFChannelSDK.getInstance().logout(UserCenterActivity.this);
                } else {
                    viewHolder.remind.setText(TextUtils.isEmpty(unionUserInfo.getPhone()) ? "未绑定" : "已绑定");
                }
            } else if (title.equals("实名认证")) {
                viewHolder.remind.setVisibility(View.VISIBLE);
                UnionUserInfo unionUserInfo = UserManager.getInstance().getUserInfo();
                if (unionUserInfo == null) {
                    LogUtil.e("用户信息已失效");
                    finish();
                    KFChannelSDK.getInstance().logout(UserCenterActivity.this);
                } else {
                    // Only getIdMatch() == 1 counts as verified; any other value, for example 0,
                    // shows "未认证".
                    viewHolder.remind.setText(unionUserInfo.getIdMatch() == 1 ? "已认证" : "未认证");
                }
            }else {
                // Hiding remind here matters because a recycled row may come from one of the two
                // status rows and would otherwise keep its label.
                viewHolder.remind.setVisibility(View.GONE);
            }

            viewHolder.name.setText(userFunctionBeanList.get(position).getTitle());
            viewHolder.icon.setImageResource(UIManager.getDrawable(UserCenterActivity.this, userFunctionBeanList.get(position).getIcon()));
            // Every row gets the same right-arrow drawable; only the left icon varies per entry.
            viewHolder.image.setImageResource(UIManager.getDrawable(UserCenterActivity.this, "kf_icon_arrow_right"));
            return convertView;
        }

        private class ViewHolder {
            public TextView name;
            public ImageView icon;
            public ImageView image;
            public TextView remind;
            public RelativeLayout layout;
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // One Intent is built up front and given a "type" extra per title. The customer-service
        // branch and the missing-user paths return early, so only the change-password,
        // verification and bind-phone entries reach startActivity.
        String title = mUserFunctionBeanList.get(position).getTitle();
        Intent intent = new Intent(this, CommonFragmentContainerActivity.class);
        if (title.equals("绑定手机")) {
            UnionUserInfo unionUserInfo = UserManager.getInstance().getUserInfo();
            if (unionUserInfo == null) {
                LogUtil.e("用户信息已失效");
                finish();
                KFChannelSDK.getInstance().logout(this);
                return;
            }
            // The same row opens either flow by current state: an empty phone sends "绑定手机" (bind),
            // a stored phone sends "解绑手机" (unbind).
            intent.putExtra("type", TextUtils.isEmpty(unionUserInfo.getPhone()) ? "绑定手机" : "解绑手机");
        } else if (title.equals("修改密码")) {
            intent.putExtra("type","修改密码");
        } else if (title.equals("实名认证")) {
            intent.putExtra("type","实名认证");
        } else if (title.equals("客服")) {
            // The user's uid, token and open_uid are added to the public server parameters;
            // ServiceInfo.putSign then produces the signed map, which attachHttpGetParams turns
            // into the query string of the customer-service address opened with
            // UiUtil.jumpToBrowser.
            Map<String, Object> serverPublicParams = ServiceInfo.getServerPublicParams();
            UnionUserInfo unionUserInfo = UserManager.getInstance().getUserInfo();
            if (unionUserInfo == null) {
                LogUtil.e("用户信息已失效");
                finish();
                KFChannelSDK.getInstance().logout(this);
                return;
            }
            serverPublicParams.put("uid", unionUserInfo.getUid());
            serverPublicParams.put("token", unionUserInfo.getToken());
            serverPublicParams.put("open_uid", unionUserInfo.getOpenUid());
            UiUtil.jumpToBrowser(this, attachHttpGetParams("https://p.game-platform.example/api/user/customerService", ServiceInfo.putSign(serverPublicParams)));
            return;
        }
        startActivity(intent);
    }

    // Appends the parameters to the url as a GET query string
    private String attachHttpGetParams(String url, Map<String, Object> params) {
        // A null map leaves the url unchanged, with no "?" added.
        if(params == null) {
            return url;
        }
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(url);
        stringBuilder.append("?");
        for (Map.Entry<String, Object> param: params.entrySet()) {
            // Only values pass through Uri.encode; keys are appended as they are, in the map's
            // iteration order. For example {a=1, b="x y"} gives url?a=1&b=x%20y&.
            stringBuilder.append(param.getKey() + "=" + Uri.encode(String.valueOf(param.getValue())) + "&");
        }
        // Drops the trailing '&' from the last pair; with an empty map there is no '&', so this
        // removes the '?' instead and returns the bare url.
        stringBuilder.deleteCharAt(stringBuilder.length() - 1);
        return stringBuilder.toString();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Dims the back icon to alpha 50 of 255 while pressed and restores it on release.
        // Returning false leaves the event unconsumed, so the click still reaches onClick.
        if(v.getId() == btn_back.getId()){
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                btn_back.getDrawable().setAlpha(50);
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                btn_back.getDrawable().setAlpha(255);
            }
        }
        return false;
    }
}
