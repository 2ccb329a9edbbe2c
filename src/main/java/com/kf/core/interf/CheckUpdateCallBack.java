/*
 * Single-method callback that receives the UnionCallBack to use when the update check goes on.
 */
package com.kf.core.interf;

/**
 * 公告结束后继续检查更新的回调
 */
public interface CheckUpdateCallBack {
    void init(UnionCallBack callback);
}
