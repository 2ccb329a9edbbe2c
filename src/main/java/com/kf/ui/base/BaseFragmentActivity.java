/*
 * Base screen that hides the action bar when there is one, then calls initView, initVariable and
 * initListener in that order. Subclasses set their content view in initView before the later steps
 * use it. The empty onClick lets subclasses register themselves as click listeners.
 */
package com.kf.ui.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.kf.core.utils.LogUtil;

public abstract class BaseFragmentActivity extends FragmentActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getActionBar() != null) {
            getActionBar().hide();
        }
        LogUtil.d("BaseFragmentActivity oncreat");
        initView();
        initVariable();
        initListener();
    }

    protected abstract void initView();

    protected abstract void initVariable();

    protected abstract void initListener();

    @Override
    public void onClick(View v) {
    }
}
