/*
 * Hosts one account-settings fragment chosen by the "type" intent extra, which also becomes the
 * title. initView inflates the layout and opens a fragment transaction. initVariable then fills
 * and commits that same transaction, so it relies on initView having run first. The back key and
 * the back button both close the whole activity.
 */
package com.kf.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.kf.core.res.UIManager;
import com.kf.core.screencutout.ScreenManager;
import com.kf.ui.base.BaseFragmentActivity;
import com.kf.ui.fragment.BindPhoneFragment;
import com.kf.ui.fragment.ResetPassFragment;
import com.kf.ui.fragment.RnVerificationFragment;

public class CommonFragmentContainerActivity extends BaseFragmentActivity {

    private ImageView btn_back;
    private TextView mTvTitle;
    private FragmentTransaction fragmentTransaction;
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ScreenManager.setWindowStatusBarColor(this,UIManager.getColor(this,"kf_white"));
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        int layout = getResources().getIdentifier("kf_activity_common_fragment_container", "layout", getPackageName());
        setContentView(layout);
        fragmentTransaction = getSupportFragmentManager().beginTransaction();
        btn_back = findViewById(UIManager.getID(this, "kf_iv_back"));
        mTvTitle = findViewById(UIManager.getID(this, "kf_tv_title"));
    }

    @Override
    protected void initVariable() {
        // The extra must be present, because type is compared with equals and a missing extra
        // throws here. Both phone-binding titles load BindPhoneFragment. A title matching none of
        // the four still commits an empty transaction and leaves the container blank.
        type = getIntent().getStringExtra("type");
        mTvTitle.setText(type);
        if (type.equals("修改密码")) {
            fragmentTransaction.replace(UIManager.getID(this, "kf_container_layout_main_frame"), new ResetPassFragment());
        } else if (type.equals("实名认证")) {
            fragmentTransaction.replace(UIManager.getID(this, "kf_container_layout_main_frame"), new RnVerificationFragment());
        } else if (type.equals("绑定手机")) {
            fragmentTransaction.replace(UIManager.getID(this, "kf_container_layout_main_frame"), new BindPhoneFragment());
        }else if(type.equals("解绑手机")){
            fragmentTransaction.replace(UIManager.getID(this, "kf_container_layout_main_frame"), new BindPhoneFragment());
        }
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    @Override
    protected void initListener() {
        btn_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == this.btn_back.getId()) {
            this.finish();
        }
    }

    /**
     * Calling finish before super makes back close the activity. Without it, back would only pop
     * the fragment added to the back stack and leave the container empty.
     */
    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }
}
