/*
 * Checks, under Robolectric, that the application created for the test run is
 * CalculatorApplication and that its startup has installed Tinker, stored itself as the shared
 * context for the patch-manager base and utils, loaded preferences and initialized Fresco. It then
 * checks that ActivityManager tracks activities as a stack that follows their lifecycle.
 */
package com.pelnevo.customer_calculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.dortania.core.common.util.AppPreferences;
import com.dortania.newcore.patchmanager.base.ActivityManager;
import com.dortania.newcore.patchmanager.base.CommonApplicationLike;
import com.dortania.newcore.patchmanager.util.Utils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.tencent.tinker.lib.tinker.Tinker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class CalculatorApplicationTest {

    @Test
    public void startInstallsTinkerSetsUpTheLibrariesAndTracksActivities() {
        // Robolectric creates the manifest's application and runs its onCreate before the test, so
        // every check below sees startup already finished.
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof CalculatorApplication);
        assertTrue(Tinker.isTinkerInstalled());
        assertSame(app, CommonApplicationLike.context);
        assertSame(app, Utils.getApplication());
        assertEquals("customer calculator", Utils.getAppName(app));
        assertNotNull(AppPreferences.sharedPreferences);
        assertTrue(Fresco.hasBeenInitialized());

        // every activity is pushed on create and popped on destroy; the current one is the top
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).create();
        ActivityController<Activity> second = Robolectric.buildActivity(Activity.class).create();
        assertSame(second.get(), ActivityManager.getInstance().getCurrentActivity());
        // Destroying the top activity pops it, so the earlier one becomes current again; the check
        // depends on creating and destroying in reverse order.
        second.destroy();
        assertSame(first.get(), ActivityManager.getInstance().getCurrentActivity());
        first.destroy();
    }
}
