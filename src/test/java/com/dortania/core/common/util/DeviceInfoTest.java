/*
 * Checks that DeviceInfo.getVersionInfo reads the version name and code from the test
 * application's package, and returns its fixed fallback text when the context's package name
 * matches no installed package.
 */
package com.dortania.core.common.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.ContextWrapper;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {

    @Test
    public void versionInfoComesFromThePackageOrFallsBack() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(" Version:1.0 Build:1", DeviceInfo.getVersionInfo(context));

        // Only the package name is overridden, so the package lookup fails while every other call
        // still reaches the real application context.
        Context unknown = new ContextWrapper(context) {
            @Override
            public String getPackageName() {
                return "no.such.package";
            }
        };
        assertEquals("版本号未知", DeviceInfo.getVersionInfo(unknown));
    }
}
