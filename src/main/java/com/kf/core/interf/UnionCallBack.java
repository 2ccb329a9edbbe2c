package com.kf.core.interf;

/**
 * 结果回调接口
 * @param <T>
 */
public interface UnionCallBack<T> {
    void onSuccess(T t);
    void onFailure(int code, String msg);
}
