/*
 * Receives QbSdk pre-initialization results and logs whether view initialization finished; the
 * core-finished notice is ignored.
 */
package com.kf.core;

import android.util.Log;

import com.tencent.smtt.sdk.QbSdk;

class QbPreInitCallback implements QbSdk.PreInitCallback {

    final KFChannelApplication application;

    QbPreInitCallback(KFChannelApplication application) {
        this.application = application;
    }

    @Override
    public void onViewInitFinished(boolean finished) {
        Log.d("app", " onViewInitFinished is " + finished);
    }

    @Override
    public void onCoreInitFinished() {
    }

}
