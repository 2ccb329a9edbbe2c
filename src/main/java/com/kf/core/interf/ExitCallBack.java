/*
 * The two outcomes of the exit prompt; the demo finishes its activity on onExitGame and only shows
 * a toast on onContinueGame.
 */
package com.kf.core.interf;

/**
 * 退出回调接口
 */
public interface ExitCallBack {
    void onExitGame();

    void onContinueGame();
}
