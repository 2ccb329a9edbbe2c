/*
 * Immutable user-center list entry holding an icon name, a title and a hint text, all set once in
 * the constructor.
 */
package com.kf.core.bean;

/**
 * 个人中心列表的一项：图标名、标题和提示文字。
 */
public class UserFunctionBean {
    private final String icon;
    private final String title;
    private final String remind;

    public UserFunctionBean(String icon, String title, String remind) {
        this.icon = icon;
        this.title = title;
        this.remind = remind;
    }

    public String getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }
}
