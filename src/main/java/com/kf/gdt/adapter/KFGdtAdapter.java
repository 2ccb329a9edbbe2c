/*
 * Forwards the IKFActionSDK reporting calls to GDTAction and ActionUtils. init takes the action id
 * and secret key from the SdkInfo singleton. The other methods pass their arguments straight
 * through, except that setUserUniqueId does nothing.
 */
package com.kf.gdt.adapter;

import android.content.Context;

import com.kf.core.bean.SdkInfo;
import com.kf.core.interf.IKFActionSDK;
import com.qq.gdt.action.ActionUtils;
import com.qq.gdt.action.GDTAction;

/**
 * GDT对接实现
 */
public class KFGdtAdapter implements IKFActionSDK {

    /**
     * 初始化SDK
     *
     * @param context 上下文
     */
    @Override
    public void init(Context context) {
        // Both values are read at call time, so SdkInfo must already hold them when init runs.
        GDTAction.init(context,
                SdkInfo.getInstance().getActionId(),
                SdkInfo.getInstance().getSecretKey());
    }

    /**
     * 设置用户唯一性标识，此实现不做处理
     *
     * @param uniqueId 自定义用户唯一性标识
     */
    @Override
    public void setUserUniqueId(String uniqueId) {
    }

    /**
     * 注册
     *
     * @param method  注册方式
     * @param success 是否成功
     */
    @Override
    public void onRegister(String method, boolean success) {
        ActionUtils.onRegister(method, success);
    }

    /**
     * 登录
     *
     * @param account 账户
     * @param success 是否成功
     */
    @Override
    public void onLogin(String account, boolean success) {
        ActionUtils.onLogin(account, success);
    }

    /**
     * 内购付费
     *
     * @param type     商品类型
     * @param name     商品名称
     * @param id       商品id
     * @param number   数量
     * @param channel  支付渠道
     * @param currency 货币类型，上报时固定为人民币
     * @param success  是否成功
     * @param amount   金额
     */
    @Override
    public void onPurchase(String type, String name, String id, int number, String
            channel, String currency, boolean success, int amount) {
        // currency is ignored and CNY is always sent; ActionUtils takes amount before
        // success, the reverse of this method's parameter order.
        ActionUtils.onPurchase(type, name, id, number, channel, "CNY", amount, success);
    }

    /**
     * 行为上报
     *
     * @param actionParam 行为信息，通过此值区分事件类别
     */
    @Override
    public void logAction(String actionParam) {
        GDTAction.logAction(actionParam);
    }

}
