/*
 * Robolectric tests for PermissionsActivity, which each start it through its static
 * startActivityForResult helper. The intent the helper fires from a plain caller activity is
 * captured and replayed into a fresh PermissionsActivity. The tests then feed permission results
 * or app-op modes into that activity. They check whether it finishes with PERMISSIONS_GRANTED or
 * PERMISSIONS_DENIED, or stays open behind an AlertDialog showing the denied text or the default
 * help string.
 */
package com.dortania.widget.PermissionManager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Process;
import android.provider.Settings;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import weight.ttpc.com.weight.R;

@RunWith(RobolectricTestRunner.class)
public class PermissionsActivityTest {
    /**
     * One-permission list, used as the runtime permissions and, in one test, as the app ops to
     * check as well.
     */
    private static final String[] RECORD = {Manifest.permission.RECORD_AUDIO};
    /**
     * JUnit makes a new test instance per test method, so each test gets its own caller and its
     * own queue of started intents.
     */
    private final Activity caller = Robolectric.buildActivity(Activity.class).setup().get();

    /** Starts the screen as the static helper asks for it. */
    private PermissionsActivity start(String[] runTime, String[] ops, String deniedMsg) {
        // Request code 7 must come back on the captured intent, which shows the helper passes the
        // caller's code through.
        PermissionsActivity.startActivityForResult(caller, 7, runTime, ops, deniedMsg);
        // Taking the next started intent removes it from the queue, so two calls to start in one
        // test each replay their own intent.
        ShadowActivity.IntentForResult started = Shadows.shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(7, started.requestCode);
        // setup runs create, start and resume, so whatever the activity does in those steps has
        // already run when this returns.
        return Robolectric.buildActivity(PermissionsActivity.class, started.intent).setup().get();
    }

    private static String dialogMessage() {
        // Reads the most recent dialog shown in the test; if none was shown, the cast chain fails
        // with a NullPointerException.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void asksForALackingPermissionAndGrantsRecording() {
        // RECORD_AUDIO is not granted yet in the shadow application, so starting the activity
        // makes it ask for the permission.
        PermissionsActivity activity = start(RECORD, null, "");
        ShadowActivity.PermissionsRequest request = Shadows.shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(RECORD, request.requestedPermissions);
        // Request code 0 is the code later results must carry to be handled as this request.
        assertEquals(0, request.requestCode);

        // The grant is recorded in the shadow application as well as in the results array, so any
        // check the activity makes finds it granted.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(RECORD);
        activity.onRequestPermissionsResult(0, RECORD, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(activity.isFinishing());
        assertEquals(PermissionsActivity.PERMISSIONS_GRANTED, Shadows.shadowOf(activity).getResultCode());
    }

    @Test
    public void refusalShowsTheDialogWhoseButtonsExitOrOpenSettings() {
        PermissionsActivity activity = start(RECORD, null, "need the microphone");
        // A denied result for code 0 opens the dialog instead of finishing the activity.
        activity.onRequestPermissionsResult(0, RECORD, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("need the microphone", dialogMessage());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Drops earlier starts, so the next started activity read below is the one the positive
        // button launched.
        Shadows.shadowOf(activity).clearNextStartedActivities();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the click posted before anything is checked.
        ShadowLooper.idleMainLooper();
        Intent settings = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The settings intent points at this app's details page through a package: URI.
        assertEquals("package:" + activity.getPackageName(), settings.getDataString());
        // Opening settings keeps the activity alive; only the negative button finishes it with
        // PERMISSIONS_DENIED.
        assertFalse(activity.isFinishing());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
        assertEquals(PermissionsActivity.PERMISSIONS_DENIED, Shadows.shadowOf(activity).getResultCode());
    }

    @Test
    public void aGrantedListWithoutRecordingIsGrantedWithNoDialog() {
        String[] location = {Manifest.permission.ACCESS_FINE_LOCATION};
        // Location is granted before the start and no ops are passed, so the activity finishes
        // during setup with no dialog; null denied text is accepted here.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(location);
        PermissionsActivity activity = start(location, null, null);
        assertTrue(activity.isFinishing());
        assertEquals(PermissionsActivity.PERMISSIONS_GRANTED, Shadows.shadowOf(activity).getResultCode());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void lackingOpsAndOtherRequestCodesEndInTheDialog() {
        Context app = RuntimeEnvironment.getApplication();
        // The runtime permission is granted, but the record-audio op is MODE_IGNORED for this uid
        // and package, so only the op check can fail.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        AppOpsManager appOps = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        Shadows.shadowOf(appOps).setMode(AppOpsManager.OPSTR_RECORD_AUDIO, Process.myUid(), app.getPackageName(),
                AppOpsManager.MODE_IGNORED);
        // no denied text given: the dialog shows the default one
        PermissionsActivity activity = start(RECORD, RECORD, null);
        // string_help_text is the fallback message used when the denied text is null.
        assertEquals(app.getString(R.string.string_help_text), dialogMessage());
        // The dialog holds the activity open until one of its buttons is pressed.
        assertFalse(activity.isFinishing());

        PermissionsActivity other = start(RECORD, null, "other code");
        // A result under code 5 instead of 0 ends in the dialog, even with the permission reported
        // granted.
        other.onRequestPermissionsResult(5, RECORD, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("other code", dialogMessage());
    }

    @Test(expected = RuntimeException.class)
    public void aPlainStartThrows() {
        // Built without the helper's intent, the activity throws during create.
        Robolectric.buildActivity(PermissionsActivity.class).create();
    }
}
