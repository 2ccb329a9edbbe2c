package com.dralelia.android.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.kf.SdkTestBase;
import com.kf.core.KFChannelApplication;
import com.kf.core.bean.SdkInfo;
import com.kf.gdt.adapter.KFGdtAdapter;

import org.junit.Test;

public class AppStartTest extends SdkTestBase {

    @Test
    public void appStartReadsSettingsAndCreatesTheAdAdapter() {
        assertTrue(app instanceof KFChannelApplication);
        assertEquals("kf10001", SdkInfo.getInstance().getAppId());
        assertTrue(KFChannelApplication.mActionSDK instanceof KFGdtAdapter);
        assertTrue(logged("GDTAction", "init actionId=gdt1001"));
        assertFalse(logged("GDTAction", "logAction START_APP"));

        startGame();
        assertTrue(logged("GDTAction", "logAction START_APP"));
    }
}
