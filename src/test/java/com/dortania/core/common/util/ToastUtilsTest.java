/*
 * Checks that ToastUtils shows its text with the requested duration, centred, in a view whose id
 * is the platform message id, and that empty or null text shows no toast.
 */
package com.dortania.core.common.util;

import static org.junit.Assert.assertEquals;

import android.view.Gravity;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ToastUtilsTest {

    @Test
    public void showsTheTextCentredInItsOwnLayoutAndNothingForEmptyText() {
        ToastUtils.showToastWithDuration("已保存", Toast.LENGTH_LONG);
        Toast toast = ShadowToast.getLatestToast();
        assertEquals("已保存", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_LONG, toast.getDuration());
        assertEquals(Gravity.CENTER, toast.getGravity());
        assertEquals(android.R.id.message, toast.getView().getId());

        ToastUtils.showToast("");
        ToastUtils.showToast(null);
        // Only the first toast is counted, and the latest toast text is unchanged, so neither the
        // empty call nor the null call showed anything.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("已保存", ShadowToast.getTextOfLatestToast());
    }
}
