/*
 * Handles the DownloadManager completion broadcast by looking up the finished download and, when
 * it succeeded, building an intent that installs the APK. The intent and a host Activity are kept
 * in static fields, so setActivity must be called before a broadcast arrives. The install starts
 * at once unless State.ifXiaoMi is set and the app is not in the foreground. In that case the
 * intent waits in install for a later startInstall call. The receiver also clears State.ifUpdate
 * and sets State.ifInstall.
 */
package com.kf.core.receiver;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import com.kf.core.bean.State;
import com.kf.core.utils.LogUtil;

import java.io.File;

public class DownLoadCompleteReceiver extends BroadcastReceiver {
    /**
     * Static so the receiver instance created for each broadcast and the static startInstall share
     * the same Activity and intent.
     */
    public static Activity mActivity;
    public static Intent install;

    public static void setActivity(Activity activity) {
        mActivity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())) {
            long downId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            DownloadManager.Query query = new DownloadManager.Query();
            DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            query.setFilterById(downId);
            Cursor c = dm.query(query);
            if (c != null) {
                File apkFile = null;
                try {
                    // An empty cursor ends handling; the finally block still closes it, as it does
                    // on every return below.
                    if (!c.moveToFirst()) {
                        return;
                    }
                    String fileUri = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                    String path = null;
                    // apkFile and path stay null when the row has no local URI.
                    if (fileUri != null) {
                        apkFile = new File(Uri.parse(fileUri).getPath());
                        path = apkFile.getAbsolutePath();
                    }
                    int status = c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS));
                    // Any status other than successful, such as failed or still running, returns
                    // without installing.
                    if (status != DownloadManager.STATUS_SUCCESSFUL) {
                        //未下载完成
                        if (intent.getAction().equals(DownloadManager.ACTION_NOTIFICATION_CLICKED)) {
                            Intent downloadsIntent = new Intent(DownloadManager.ACTION_VIEW_DOWNLOADS);
                            downloadsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(downloadsIntent);
                            mActivity.finish();
                        }
                        return;
                    }
                    //下载完成安装APK

                    LogUtil.d("测试路径" + Uri.parse(fileUri).getPath());
                    State.ifUpdate = false;
                    // Exact, case-sensitive comparison with lowercase "xiaomi"; any other spelling
                    // takes the else branch.
                    if (Build.BRAND.equals("xiaomi")) {
                        State.ifXiaoMi = true;
                        Toast.makeText(context.getApplicationContext(), "下载完成,请返回游戏界面进行安装", Toast.LENGTH_SHORT).show();
                    }else {
                        Toast.makeText(context.getApplicationContext(), "下载完成，正在准备安装", Toast.LENGTH_SHORT).show();
                    }

                    install = new Intent(Intent.ACTION_VIEW);
                    install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    Uri uri;
                    // From Android N onward, handing a file URI to another app is rejected, so a
                    // FileProvider content URI with read and write grants is used; its authority,
                    // the package name plus ".fileProvider", must match a declared provider.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", apkFile);
                        install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        install.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    } else {
                        uri = Uri.fromFile(new File(path));
                    }
                    install.setDataAndType(uri, "application/vnd.android.package-archive");
                    State.ifInstall =true;
                    // Example: on a xiaomi device with the app in the background the launch is
                    // skipped and install is kept for startInstall; every other case launches now
                    // and finishes mActivity.
                    if (isForeground(context) || !State.ifXiaoMi) {
                        context.startActivity(install);
                        mActivity.finish();
                    }
                    return;
                } catch (Exception e) {
                    // Exceptions are printed and swallowed, so a failed install attempt never
                    // reaches the broadcast caller.
                    e.printStackTrace();
                } finally {
                    c.close();
                }
            }
        }
    }

    /**
     * Returns true only when a running process with this package's name has foreground importance;
     * a null context yields false.
     */
    private boolean isForeground(Context context) {
        if (context != null) {
            /**获取一个ActivityManager 管理器*/
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            /**遍历正在运行的app 集合*/
            for (ActivityManager.RunningAppProcessInfo process : am.getRunningAppProcesses()) {
                if (process.processName.equals(context.getPackageName())
                        && process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * Relies on onReceive having stored install and on setActivity having supplied mActivity.
     */
    public static void startInstall() {
        mActivity.startActivity(install);
    }
}
