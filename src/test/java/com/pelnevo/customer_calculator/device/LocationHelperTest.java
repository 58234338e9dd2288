/*
 * Drives LocationHelper against a Robolectric activity. With both GPS and network providers off,
 * it reports location as disabled. Its dialog asks the user to turn location on, and the confirm
 * button dismisses the dialog and starts the system location settings for result with request code
 * 887. After the return, isLocationEnabledResult accepts either provider, but only for that
 * request code.
 */
package com.pelnevo.customer_calculator.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.location.LocationManager;
import android.provider.Settings;
import android.widget.TextView;

import com.pelnevo.customer_calculator.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LocationHelperTest {

    @Test
    public void asksToTurnLocationOnAndOpensTheSettingsFor887() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LocationHelper helper = LocationHelper.getInstance();
        LocationManager lm = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        // Both providers have to be switched off, because having either one on counts as location
        // enabled.
        Shadows.shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        Shadows.shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        assertFalse(helper.isLocationEnabled(activity));

        helper.showLocationSettingsDialog(activity);
        // getLatestDialog returns the dialog shown most recently, which is the one
        // showLocationSettingsDialog just created.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("手机定位服务未开启,定位功能无法使用。请开启\"访问我的位置信息\"",
                ((TextView) dialog.findViewById(R.id.tv_message)).getText().toString());
        TextView yes = dialog.findViewById(R.id.tv_yes);
        assertEquals("去开启", yes.getText().toString());
        yes.performClick();
        assertFalse(dialog.isShowing());
        // getNextStartedActivityForResult only sees starts that ask for a result, so this also
        // proves that the settings screen is opened for a result.
        ShadowActivity.IntentForResult started = Shadows.shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, started.intent.getAction());
        assertEquals(887, started.requestCode);

        // back from the settings: either provider counts, and only for 887
        assertFalse(helper.isLocationEnabledResult(887, activity));
        Shadows.shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        assertTrue(helper.isLocationEnabledResult(887, activity));
        // 886 gives false even though a provider is now on, because only the settings request code
        // is answered.
        assertFalse(helper.isLocationEnabledResult(886, activity));
    }
}
