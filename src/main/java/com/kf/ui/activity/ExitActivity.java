/*
 * Shows the exit dialog, and when State.ifUpdate is set reuses the same screen as an app-update
 * prompt. In plain mode the buttons finish and report continue or exit to the ExitCallBack taken
 * from KFChannelSDK. In update mode the exit button enqueues the package with DownloadManager and
 * hides the buttons. It then starts a handler loop that polls the download every 100 ms and posts
 * progress messages back to the same handler. A DownLoadCompleteReceiver registered in initView
 * handles completion.
 */
package com.kf.ui.activity;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.Context;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.kf.core.KFChannelSDK;
import com.kf.core.action.LogicAction;
import com.kf.core.appstack.AppManager;
import com.kf.core.bean.DeviceInfo;
import com.kf.core.bean.SdkInfo;
import com.kf.core.bean.State;
import com.kf.core.interf.ExitCallBack;
import com.kf.core.receiver.DownLoadCompleteReceiver;
import com.kf.core.res.UIManager;
import com.kf.core.utils.LogUtil;
import com.kf.core.utils.UiUtil;
import com.kf.ui.base.BaseActivity;

public class ExitActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener{

    private static ExitActivity sInstance;
    private Button continueGameBtn;
    private Button exitGameBtn;
    private ExitCallBack mExitCallBack;
    private DownloadManager downloadManager;
    /**
     * Zero means no download is tracked; it is set from enqueue and reset to zero after a
     * successful removal.
     */
    private long downId = 0;
    private DownLoadCompleteReceiver downLoadCompleteReceiver;

    private ProgressBar mProgressBar;
    private TextView exittv;
    private int percent;
    /**
     * Static, so its value is shared across instances. It is compared with "qiangzhi" and "xunwen"
     * to pick the prompt text and what the continue button does.
     */
    public static String updateStyle = "";
    private String downloadUrl;


    public static ExitActivity getInstance(){

        if (sInstance == null) {
            sInstance = new ExitActivity();
        }

        return sInstance;
    }

    @Override
    protected void initView() {
        int layout = getResources().getIdentifier("kf_activity_exit", "layout", getPackageName());
        setContentView(layout);
        continueGameBtn = findViewById(UIManager.getID(this, "kf_btn_continue_game"));
        exitGameBtn = findViewById(UIManager.getID(this, "kf_btn_exit_game"));
        mProgressBar = findViewById(UIManager.getID(this, "progesssbar"));
        exittv = findViewById(UIManager.getID(this, "kf_exittv"));

        // Update mode reads the package URL from the intent and registers the completion receiver
        // only here. onDestroy unregisters it under the same flag.
        if(State.ifUpdate){
            downloadUrl = getIntent().getStringExtra("downloadUrl");

            exittv.setPadding(40, 0, 40, 0);
            if(updateStyle.equals("qiangzhi")){
                exittv.setText("检测到新版本" + State.newVersion + ", 当前版本为" + DeviceInfo.getInstance().getVersionName().trim()+ ", 请更新。");
            }else{
                exittv.setText("检测到新版本" + State.newVersion + ", 当前版本为" + DeviceInfo.getInstance().getVersionName().trim() + ", 是否更新？");
            }
            downLoadCompleteReceiver = new DownLoadCompleteReceiver();
            registerReceiver(downLoadCompleteReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        }

    }

    @Override
    protected void initVariable() {
        // KFChannelSDK.sExitInnerCallback must be set before this screen opens, since the
        // plain-mode buttons call it without a null check.
        mExitCallBack = KFChannelSDK.sExitInnerCallback;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void initListener() {
        continueGameBtn.setOnClickListener(this);
        exitGameBtn.setOnClickListener(this);
        continueGameBtn.setOnTouchListener(this);
        exitGameBtn.setOnTouchListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == continueGameBtn.getId()) {
            // In update mode, continue means declining. LogicAction.munionCallBack, if set, gets
            // onSuccess(null). Then "xunwen" just closes this screen, "qiangzhi" also exits the
            // app through AppManager, and any other value leaves the screen open.
            if(State.ifUpdate){
                if(LogicAction.munionCallBack != null){
                    LogicAction.munionCallBack.onSuccess(null);
                }
                switch (ExitActivity.updateStyle) {
                    case "xunwen":
                        finish();
                        break;
                    case "qiangzhi":
                        finish();
                        AppManager.AppExit(this);
                        break;
                    default:
                        break;
                }
            }else{
                finish();
                mExitCallBack.onContinueGame();
            }
        } else if (id == exitGameBtn.getId()) {
            if(State.ifUpdate){
                sureDownload();
            }else{
                finish();
                mExitCallBack.onExitGame();
            }
        }
    }
    /**
     * When a download is already tracked, this cancels it and resets downId instead of starting a
     * new one. Successive calls therefore alternate between starting and cancelling.
     */
    private void sureDownload(){
        DownLoadCompleteReceiver.setActivity(this);
        if(downId != 0){
            clearCurrentTask(downId);
        }else{
            downLoadApk();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the update prompt is shown the back key is consumed, so it cannot dismiss the
        // screen; other keys get default handling.
        if(State.ifUpdate){
            if(keyCode == KeyEvent.KEYCODE_BACK){
                return true;
            }

        }
        return super.onKeyDown(keyCode, event);

    }

    public void clearCurrentTask(long downId) {
        DownloadManager dm = (DownloadManager) this
                .getSystemService(Context.DOWNLOAD_SERVICE);

        try {
            dm.remove(downId);
            this.downId = 0;

        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Allows mobile and Wi-Fi but not roaming. The package is saved to the app's external
     * Downloads folder as app name, dash, version code and ".apk", e.g. MyGame-12.apk for version
     * code 12.
     */
    private void downLoadApk() {

        UiUtil.showShortToast(this, "正在下载更新包...");
        Uri uri = Uri.parse(downloadUrl);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
        request.setTitle(this.getResources().getString(UIManager.getString(this, "app_name")) + ".apk");
        request.setDescription("游戏正在下载.....");
        request.setAllowedOverRoaming(false);

        //设置文件存放路径和名字
        request.setDestinationInExternalFilesDir(this, Environment.DIRECTORY_DOWNLOADS, SdkInfo.getAppName(this) + "-" + DeviceInfo.getInstance().getVersionCode() + ".apk");

        downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);

        // The id from enqueue is what polling and cancelling use. startQuery begins polling only
        // when it is non-zero.
        downId = downloadManager.enqueue(request);
        startQuery();//先下载，然后开启查询
    }

    private void startQuery() {

        if (downId != 0) {
            // The buttons are hidden so they cannot be pressed again while polling, and the text
            // starts at 0%.
            mProgressBar.setVisibility(View.VISIBLE);
            exitGameBtn.setVisibility(View.GONE);
            continueGameBtn.setVisibility(View.GONE);
            exittv.setText("已下载： 0%");
            mHandler.post(mQueryProgressRunnable);
        }
    }

    /**
     * A null cursor or an empty result counts as failure: a toast is shown and the activity
     * finishes. The polling loop keeps rescheduling until onDestroy removes it.
     */
    private void queryState() {

        DownloadManager.Query query = null;
        LogUtil.d("测试downid"+downId);
        query = new DownloadManager.Query().setFilterById(downId);

        Cursor cursor = downloadManager.query(query);
        if (cursor == null) {
            Toast.makeText(ExitActivity.this, "下载失败", Toast.LENGTH_SHORT).show();
            finish();
        } else {
            if (!cursor.moveToFirst()) {

                Toast.makeText(ExitActivity.this, "下载失败", Toast.LENGTH_SHORT).show();
                finish();
                if (!cursor.isClosed()) {
                    cursor.close();
                }
                return;
            }
            int columnBytesDL = cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR);
            int columnTotalBytes = cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES);//总字节数
            int downloadedByte = cursor.getInt(cursor
                    .getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
            int allFileByte = cursor.getInt(cursor
                    .getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));//获取总字节数

            Message message = Message.obtain();
            // DownloadManager reports the total size as -1 until it is known, so no message is
            // sent until it is positive. The percent uses long arithmetic: 5,242,880 of 20,971,520
            // bytes gives 524,288,000 / 20,971,520 = 25.
            if( allFileByte > 0){//防止出现除以零的抛出异常
                message.what = 1001;
                message.arg1 =  downloadedByte;
                message.arg2 =  allFileByte;
                long downloadBytes = cursor.getLong(columnBytesDL);

                long totalBytes = cursor.getLong(columnTotalBytes);
                Bundle b = new Bundle();
                b.putInt("percent", (int)(downloadBytes * 100L / totalBytes));
                message.setData(b);
                mHandler.sendMessage(message);

            }

            if (!cursor.isClosed()) {
                cursor.close();
            }
        }
    }
    /**
     * Cancels the enqueued download and stops polling; unlike clearCurrentTask it leaves downId
     * unchanged.
     */
    public void removeDownload() {
        downloadManager.remove(downId);
        LogUtil.e("测试暂停3");
        stopQueryProgress();
    }

    private void stopQueryProgress() {//取消查询
        mHandler.removeCallbacks(mQueryProgressRunnable);
    }
    /**
     * Each run polls once, then reschedules itself 100 ms later on mHandler. The loop lasts until
     * stopQueryProgress removes the pending callback.
     */
    private class QueryRunnable implements Runnable {
        @Override
        public void run() {
            queryState();
            mHandler.postDelayed(mQueryProgressRunnable, 100);
        }
    }

    private final QueryRunnable mQueryProgressRunnable = new QueryRunnable();

    @SuppressLint("HandlerLeak")
    private final Handler mHandler = new Handler() {
        @SuppressLint("SetTextI18n")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1001) {
                Bundle b = msg.getData();
                percent = b.getInt("percent");//进度百分比

                    // Progress applies only once startQuery has made the bar visible. The bar is
                    // scaled in raw bytes with arg2 as its maximum, while the text shows the
                    // computed percent.
                    if (mProgressBar.getVisibility() == View.VISIBLE) {

                        if(State.ifUpdate){
                            exittv.setText("已下载： " + percent + "%");
                        }


                        mProgressBar.setProgress(msg.arg1);
                        mProgressBar.setMax(msg.arg2);
                    }

            }
        }
    };


    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v.getId() == continueGameBtn.getId()) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                continueGameBtn.getBackground().setAlpha(150);
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                continueGameBtn.getBackground().setAlpha(255);
            }
        } else {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                exitGameBtn.getBackground().setAlpha(150);
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                exitGameBtn.getBackground().setAlpha(255);
            }
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When State.ifXiaoMi is set on return, the install starts through
        // DownLoadCompleteReceiver. The flag is then cleared so this runs once, and the activity
        // closes.
        if(State.ifXiaoMi){
            DownLoadCompleteReceiver.startInstall();
            State.ifXiaoMi = false;
            this.finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Polling stops first so no queued runnable touches destroyed views. Then the flag is
        // reset and the receiver from initView is unregistered.
        stopQueryProgress();
        if(State.ifUpdate){
            State.ifUpdate = false;
            unregisterReceiver(downLoadCompleteReceiver);

        }

    }
}
