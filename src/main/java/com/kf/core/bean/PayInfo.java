/*
 * Serializable order holder that the game fills through setters and passes to KFChannelSDK.pay. It
 * holds no logic, and each field stays null or 0 until it is set.
 */
package com.kf.core.bean;

import java.io.Serializable;

/**
 * 游戏的订单信息；KFChannelSDK.pay 通过反射检查这里声明的每个字段，所以只声明订单字段。
 */
public class PayInfo implements Serializable {
    /**
     * Game-side order id; the demo builds it from "cp" and the current time in milliseconds.
     */
    private String cpOrderId;
    /**
     * Whole-number amount; the demo parses it from text and uses 0 when the field is empty.
     */
    private int amount;
    /**
     * The demo derives productId and productName from the amount text, for example "gem_6".
     */
    private String productId;
    private String productName;
    private String serverId;
    private String roleId;
    private String serverName;
    private String roleName;
    /**
     * The demo sets neither extend nor notifyUrl, so both reach pay as null there.
     */
    private String extend;
    private String notifyUrl;

    public String getCpOrderId() {
        return cpOrderId;
    }

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getExtend() {
        return extend;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }
}
