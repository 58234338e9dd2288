/*
 * Opens VersionHelper's dialog, an UpdateFragment, on a fresh FragmentActivity and checks what it
 * shows at each level and what closing it does. show and Listener are shared with
 * UpdateDownloadTest, which drives the same dialog through its download. show returns null when
 * check adds no UpdateFragment, and the tests treat that as the onNone path.
 */
package com.dortania.newcore.version;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentActivity;

import com.dortania.core.databinding.DialogVersionBinding;
import com.dortania.newcore.version.dialog.UpdateFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class VersionHelperTest {

    /** Records the listener calls. */
    static class Listener implements VersionHelper.OnUpdateListener {
        /**
         * Counts of each callback. error keeps the last exception passed to onFailed.
         */
        int close, none, success, failed;
        Exception error;

        public void onClose() { close++; }
        public void onNone() { none++; }
        public void onSuccess() { success++; }
        public void onFailed(Exception e) { failed++; error = e; }
    }

    /** Shows the helper's dialog on a new activity and returns its binding, bound. */
    static DialogVersionBinding show(VersionHelper helper, VersionHelper.OnUpdateListener listener) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        helper.check(activity.getSupportFragmentManager(), listener);
        // Idling lets the fragment transaction commit and create its view before the lookup by
        // class-name tag.
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        UpdateFragment fragment = (UpdateFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(UpdateFragment.class.getSimpleName());
        // The binding is taken from the fragment's root view, so buttons can be clicked on it
        // directly.
        return fragment == null ? null : DataBindingUtil.getBinding(fragment.getView());
    }

    @Test
    public void levelsOneToThreeShowTheDialogOthersCallOnNone() {
        // Levels 1 to 3 each show the version name, the notes and an update button without
        // progress, and none of them calls onNone. Only LEVEL_MUST hides the close button.
        for (int level = 1; level <= 3; level++) {
            Listener listener = new Listener();
            DialogVersionBinding binding = show(new VersionHelper("2." + level, "http://localhost/app.apk", level,
                    "notes " + level, android.R.drawable.stat_sys_download), listener);
            assertEquals("发现新版本 V2." + level, binding.tvVersionName.getText().toString());
            assertEquals("notes " + level, binding.tvVersionContent.getText().toString());
            assertEquals(level == VersionHelper.LEVEL_MUST ? View.GONE : View.VISIBLE, binding.btnVersionClose.getVisibility());
            assertEquals(View.VISIBLE, binding.btnVersionUpdate.getVisibility());
            assertEquals(View.GONE, binding.layoutVersionProgress.getVisibility());
            assertEquals(0, listener.none);
        }
        // LEVEL_NONE and the out-of-range 0 and 9 each add no dialog and call onNone once.
        for (int level : new int[]{VersionHelper.LEVEL_NONE, 0, 9}) {
            Listener listener = new Listener();
            assertNull(show(new VersionHelper("2.0", "http://localhost/app.apk", level, "notes",
                    android.R.drawable.stat_sys_download), listener));
            assertEquals(1, listener.none);
        }
    }

    @Test
    public void closeDismissesTheDialogAndCallsOnClose() {
        Listener listener = new Listener();
        DialogVersionBinding binding = show(new VersionHelper("2.0", "http://localhost/app.apk",
                VersionHelper.LEVEL_RECOMMEND, "notes", android.R.drawable.stat_sys_download), listener);
        binding.btnVersionClose.performClick();
        // Idling runs the dismissal before the dialog's state is checked.
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        assertEquals(1, listener.close);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
