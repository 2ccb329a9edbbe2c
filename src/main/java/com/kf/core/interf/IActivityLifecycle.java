/*
 * Lifecycle hooks that the game forwards to the SDK, mostly in pairs: a plain form and a form with
 * extra String arguments. A call that passes only the activity binds to the plain form, because
 * Java picks fixed-arity overloads before varargs ones. onStart has only the plain form, and the
 * onCreate pair takes either a Bundle or the strings.
 */
package com.kf.core.interf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * 游戏Activity生命周期转发接口
 */
public interface IActivityLifecycle {

    void onStart(Activity activity);

    void onCreate(Activity activity, String... args);

    void onCreate(Activity activity, Bundle bundle);

    void onPause(Activity activity);

    void onPause(Activity activity, String... args);

    void onResume(Activity activity);

    void onResume(Activity activity, String... args);

    void onStop(Activity activity);

    void onStop(Activity activity, String... args);

    void onDestroy(Activity activity);

    void onDestroy(Activity activity, String... args);

    void onRestart(Activity activity);

    void onRestart(Activity activity, String... args);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onActivityResult(int requestCode, int resultCode, Intent data, String... args);
}
