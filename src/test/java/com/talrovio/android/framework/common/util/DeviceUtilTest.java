/*
 * Checks that DeviceUtil hands out the Android id only after the privacy agreement flag is stored
 * in SPUtils. It also checks where that id appears in realizeDeviceId. The static androidId cache
 * is reset before and after, so the test reads afresh and leaves nothing behind.
 */
package com.talrovio.android.framework.common.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.provider.Settings;

import com.talrovio.android.framework.os;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class DeviceUtilTest {

    @Before
    @After
    public void resetAndroidId() throws Exception {
        // DeviceUtil keeps the id it read for the process, and other tests' app starts read it too.
        Field field = DeviceUtil.class.getDeclaredField("androidId");
        field.setAccessible(true);
        field.set(null, "");
    }

    @Test
    public void androidIdIsReadOnlyAfterThePrivacyAgreementIsStored() {
        Application app = os.app();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        // Before the agreement the getter returns no id, even though the system setting holds one.
        assertEquals("", DeviceUtil.getAndroidId(app));

        // where PlatformCallback stores the agreement
        SPUtils.getInstance("ONESDK_EXPIRED").put("have_agree_privacy_1.0.0", true);
        assertEquals("a1b2c3", DeviceUtil.getAndroidId(app));
        // The id fills the second of six underscore-joined fields; the other fields are 0 here.
        assertEquals("0_a1b2c3_0_0_0_0", DeviceUtil.realizeDeviceId(app));
    }
}
