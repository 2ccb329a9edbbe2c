package com.kf.core.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.kf.SdkTestBase;
import com.kf.core.bean.ServiceInfo;
import com.kf.core.bean.UnionUserInfo;
import com.kf.core.http.HttpHelper;
import com.kf.core.interf.UnionCallBack;

import org.junit.Test;

import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicReference;

public class RulesTest extends SdkTestBase {

    @Test
    public void signIsTheMd5OfTheSortedParametersWithTheSecret() {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", EncryptUtil.md5("abc"));
        Map<String, Object> params = new TreeMap<>();
        params.put("os", "2");
        params.put("app_id", "10");
        ServiceInfo.putSign(params);
        assertEquals(EncryptUtil.md5("app_id=10&app_secret=kfdemosecret&os=2"), params.get("sign"));
        assertNull(params.get("app_secret"));
    }

    @Test
    public void validatorLimits() {
        assertTrue(ValidatorUtil.validateAccount(app, "abc123"));
        assertFalse(ValidatorUtil.validateAccount(app, "abc12"));
        assertFalse(ValidatorUtil.validateAccount(app, "a1234567890123456789x"));
        assertFalse(ValidatorUtil.validateAccount(app, ""));
        assertTrue(ValidatorUtil.validatePassword(app, "123456"));
        assertFalse(ValidatorUtil.validatePassword(app, "12 456"));
        assertTrue(ValidatorUtil.validateSmsCode(app, "123456"));
        assertFalse(ValidatorUtil.validateSmsCode(app, "12a4"));
        assertTrue(ValidatorUtil.validatePhoneNum("13800000000"));
        assertFalse(ValidatorUtil.validatePhoneNum("2380000000"));
        assertTrue(toastShown("账号为6-20位字母、数字或下划线，以字母开头"));
        assertTrue(toastShown("请输入账号"));
    }

    @Test
    public void formAndQueryValuesReachTheServerIntact() {
        startGame();
        String name = "玩家 a&b=c+d";
        register(name, "p w&=?%");
        AtomicReference<UnionUserInfo> user = new AtomicReference<>();
        HttpHelper.getInstance().login(name, "p w&=?%", new UnionCallBack<UnionUserInfo>() {
            @Override
            public void onSuccess(UnionUserInfo info) {
                user.set(info);
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
        waitFor("login", () -> user.get() != null);
        assertTrue(user.get().getUid() > 0);
    }

    @Test
    public void versionComparison() {
        HttpHelper http = HttpHelper.getInstance();
        assertTrue(http.compareVersions("1.3", "1.2.9"));
        assertFalse(http.compareVersions("1.2", "1.2.5"));
        assertTrue(http.compareVersions("1.2.0.1", "1.2"));
        assertFalse(http.compareVersions("1.2.0.0", "1.2"));
        assertFalse(http.compareVersions("", "1.0"));
    }
}
