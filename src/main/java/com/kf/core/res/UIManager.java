/*
 * Finds resources of one type by name through Resources.getIdentifier, searching the context's own
 * package, so the resources must be merged into the app package. Each public method only fixes the
 * type; for example getID(ctx, "btn_login") looks up id/btn_login. All methods return resource
 * ids, so getColor and getString give ids to pass on, not the colour or the text.
 */
package com.kf.core.res;

import android.content.Context;

/**
 * 按名字在应用包里查找资源id（SDK不依赖编译期的R），找不到返回0。
 */
public class UIManager {

    public static int getLayout(Context context, String name) {
        return getIdentifier(context, name, "layout");
    }

    public static int getID(Context context, String name) {
        return getIdentifier(context, name, "id");
    }

    public static int getStyle(Context context, String name) {
        return getIdentifier(context, name, "style");
    }

    public static int getColor(Context context, String name) {
        return getIdentifier(context, name, "color");
    }

    public static int getDrawable(Context context, String name) {
        return getIdentifier(context, name, "drawable");
    }

    public static int getAnimId(Context context, String name) {
        return getIdentifier(context, name, "anim");
    }

    public static int getString(Context context, String name) {
        return getIdentifier(context, name, "string");
    }

    private static int getIdentifier(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
