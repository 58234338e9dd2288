/*
 * Clicks the two buttons of PatchCueDialogActivity under Robolectric. The "after" button finishes
 * the activity and leaves the process alive, while the "now" button kills the current pid.
 */
package com.dortania.newcore.patchmanager.base;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Process;

import com.dortania.core.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class PatchCueDialogActivityTest {

    @Test
    public void laterFinishesAndNowEndsTheProcess() {
        // Robolectric's Process.killProcess records the pid instead of ending the test JVM
        PatchCueDialogActivity later = Robolectric.buildActivity(PatchCueDialogActivity.class).setup().get();
        later.findViewById(R.id.dialogPatchAfter).performClick();
        assertTrue(later.isFinishing());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));

        // A fresh activity is built for the second case because the first one is already
        // finishing.
        PatchCueDialogActivity now = Robolectric.buildActivity(PatchCueDialogActivity.class).setup().get();
        now.findViewById(R.id.dialogPatchNow).performClick();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
