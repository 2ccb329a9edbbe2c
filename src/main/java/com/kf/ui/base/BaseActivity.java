/*
 * Base for the SDK's screens: onCreate hides the action bar and then calls the three abstract
 * hooks in a fixed order, views, then variables, then listeners, so a subclass must do any
 * pre-layout work before calling super.onCreate. Touches no view consumes close the soft keyboard.
 * One static loading dialog is shared by all activities and closes itself after 30 seconds.
 */
package com.kf.ui.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.kf.core.utils.LogUtil;
import com.kf.core.view.TipProgressDialog;

import java.util.Timer;
import java.util.TimerTask;

public abstract class BaseActivity extends Activity {

    /**
     * Static, so at most one tip dialog and one timer are tracked across all activities; each
     * showTip replaces the earlier pair.
     */
    private static Dialog tipProgressDialog;
    private static Timer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getActionBar() != null) {
            getActionBar().hide();
        }
        LogUtil.d("BaseActivity oncreat");
        initView();
        initVariable();
        initListener();
    }

    protected abstract void initView();

    protected abstract void initVariable();

    protected abstract void initListener();

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When a view holds focus, a touch reaching the activity only hides the keyboard, and
        // hideSoftInputFromWindow's result is returned as the handled flag instead of calling
        // super.
        if (getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            return imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
        return super.onTouchEvent(event);
    }

    public void hideSoftInput(View v)
    {
        if(v==null)
            return;

        InputMethodManager imm=(InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
        if(imm.isActive())
        {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    public static void showTip(Context context,String tip){
        // Cancels any pending timer and closes a dialog still showing first, so repeated calls
        // never leave an earlier dialog open.
        dismissTip();
        tipProgressDialog = TipProgressDialog.createLoadingDialog(context,
                tip);
        tipProgressDialog.show();
        timer = new Timer();
        // The delay is 1000 * 30 ms, i.e. 30 seconds; the timer then calls dismissTip, which also
        // cancels this timer.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                dismissTip();
            }
        },1000*30);
    }

    public static void dismissTip(){
        if(timer != null){
            timer.cancel();
        }
        if(tipProgressDialog != null && tipProgressDialog.isShowing()){
            tipProgressDialog.dismiss();
        }
    }
}
