package com.kf.core.devicemanager;

import android.content.Context;
import android.util.Log;

import com.bun.miitmdid.core.IIdentifierListener;
import com.bun.miitmdid.core.MdidSdk;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.supplier.IdSupplier;
import com.kf.core.KFChannelApplication;
import com.kf.core.utils.LogUtil;

public class MiitHelper implements IIdentifierListener {
    private AppIdsUpdater _listener;

    public MiitHelper(AppIdsUpdater callback) {
        _listener = callback;
    }

    public void getDeviceIds(Context cxt) {

        long timeStart = System.currentTimeMillis();

        //得到接口调用返回值
        int nIsCanUseSDK = 0;
        nIsCanUseSDK = CallFromReflect(cxt); //反射调用

        //记录接口调用耗时
        long timeCost = System.currentTimeMillis() - timeStart;

        //处理返回值：以下结果码表示不支持OAID，1008614 不做处理
        if (nIsCanUseSDK == 1008612) {
            KFChannelApplication.setIsSupportOaid(false);
        } else if (nIsCanUseSDK == 1008613) {
            KFChannelApplication.setIsSupportOaid(false);
        } else if (nIsCanUseSDK == 1008611) {
            KFChannelApplication.setIsSupportOaid(false);
        } else if (nIsCanUseSDK == 1008615) {
            KFChannelApplication.setIsSupportOaid(false);
        }

        Log.d(getClass().getSimpleName(),"return value: " + String.valueOf(nIsCanUseSDK));
    }

    /**
     * reflect to call
     * @param cxt
     * @return
     */
    private int CallFromReflect(Context cxt) {
        return MdidSdkHelper.InitSdk(cxt, true, this);
    }

    /**
     * direct call
     * @param cxt
     * @return
     */
    private int DirectCall(Context cxt) {
        return new MdidSdk().InitSdk(cxt, this);
    }

    public interface AppIdsUpdater {
        void OnIdsAvalid(String ids);
    }

    @Override
    public void OnSupport(boolean isSupport, IdSupplier _supplier) {
        LogUtil.d("test_OnSupport"+isSupport+";"+_supplier);
        if (_supplier == null) {
            if (_listener != null) {
                _listener.OnIdsAvalid("");
            }
            return;
        }
        String oaid = _supplier.getOAID();

        _supplier.shutDown();
        if (_listener != null) {
            LogUtil.d("OA_ID"+oaid);
            _listener.OnIdsAvalid(oaid);
        }
    }
}
