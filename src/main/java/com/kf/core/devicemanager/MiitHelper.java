/*
 * Requests the device's OAID from the MdidSdk library and hands it to a caller-supplied
 * AppIdsUpdater. getDeviceIds starts the SDK with this object as listener, and the synchronous
 * return code marks OAID as unsupported on KFChannelApplication for four specific codes. The
 * identifier itself arrives later through OnSupport, which passes an empty string when no supplier
 * is given and otherwise the OAID.
 */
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
    private AppIdsUpdater mListener;

    public MiitHelper(AppIdsUpdater callback) {
        mListener = callback;
    }

    public void getDeviceIds(Context context) {

        //得到接口调用返回值
        int code = CallFromReflect(context); //反射调用

        //处理返回值：以下结果码表示不支持OAID，1008614 不做处理
        if (code == 1008612) {
            KFChannelApplication.setIsSupportOaid(false);
        } else if (code == 1008613) {
            KFChannelApplication.setIsSupportOaid(false);
        } else if (code == 1008611) {
            KFChannelApplication.setIsSupportOaid(false);
        } else if (code == 1008615) {
            KFChannelApplication.setIsSupportOaid(false);
        }

        Log.d(getClass().getSimpleName(),"return value: " + code);
    }

    /**
     * reflect to call
     * @param context
     * @return
     */
    private int CallFromReflect(Context context) {
        // Registers this object as the listener, so the identifier is delivered to OnSupport
        // rather than returned here.
        return MdidSdkHelper.InitSdk(context, true, this);
    }

    /**
     * direct call
     * @param context
     * @return
     */
    private int DirectCall(Context context) {
        return new MdidSdk().InitSdk(context, this);
    }

    public interface AppIdsUpdater {
        void OnIdsAvalid(String ids);
    }

    @Override
    public void OnSupport(boolean isSupport, IdSupplier supplier) {
        LogUtil.d("test_OnSupport"+isSupport+";"+supplier);
        if (supplier == null) {
            if (mListener != null) {
                mListener.OnIdsAvalid("");
            }
            return;
        }
        // The OAID is read before shutDown so that the value is captured before the supplier is
        // released.
        String oaid = supplier.getOAID();

        supplier.shutDown();
        if (mListener != null) {
            LogUtil.d("OA_ID"+oaid);
            mListener.OnIdsAvalid(oaid);
        }
    }
}
