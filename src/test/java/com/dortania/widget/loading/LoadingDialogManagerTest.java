/*
 * Robolectric tests of the LoadingDialogManager singleton, which keeps a loading dialog per
 * activity and acts on the activity on top. Activities are started with ActivityController so the
 * manager sees which one is current. showDialog, setContent and dismiss take no activity and act
 * on the top screen, while releaseDialog names its activity. getDialog is read back to see which
 * dialog the top screen owns and whether it shows.
 */
package com.dortania.widget.loading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LoadingDialogManagerTest {
    /**
     * Both tests share the same instance, so the first test releases every dialog it made before
     * it ends.
     */
    private final LoadingDialogManager manager = LoadingDialogManager.getInstance();

    private static TextView contentOf(Dialog dialog) {
        // This assumes the dialog's content root holds a group whose second child is the message
        // text; index 1 is the only link to that layout.
        ViewGroup root = (ViewGroup) dialog.findViewById(android.R.id.content);
        return (TextView) ((ViewGroup) root.getChildAt(0)).getChildAt(1);
    }

    @Test
    public void oneDialogPerCurrentActivityWithTextDismissAndRelease() {
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        manager.showDialog();
        Dialog dialog = manager.getDialog();
        assertTrue(dialog instanceof WLoadingDialog);
        assertTrue(dialog.isShowing());
        // A second showDialog on the same activity reuses its dialog instead of making another.
        manager.showDialog();
        assertSame(dialog, manager.getDialog());

        manager.setContent("加载中");
        TextView content = contentOf(dialog);
        assertEquals("加载中", content.getText().toString());
        assertEquals(View.VISIBLE, content.getVisibility());

        // a new screen on top gets its own dialog; the first keeps its one
        ActivityController<Activity> second = Robolectric.buildActivity(Activity.class).setup();
        assertNull(manager.getDialog());
        // Text set before the second screen has a dialog does not carry into the new dialog, whose
        // text stays hidden.
        manager.setContent("ignored");
        manager.showDialog();
        assertNotSame(dialog, manager.getDialog());
        assertEquals(View.GONE, contentOf(manager.getDialog()).getVisibility());
        // dismiss hides only the top screen's dialog; the first screen's dialog keeps showing.
        manager.dismiss();
        assertFalse(manager.getDialog().isShowing());
        assertTrue(dialog.isShowing());
        manager.releaseDialog(second.get());
        assertNull(manager.getDialog());
        second.destroy();

        // Once the second screen is destroyed, getDialog answers for the first screen again.
        assertSame(dialog, manager.getDialog());
        manager.releaseDialog(first.get());
        assertFalse(dialog.isShowing());
        assertNull(manager.getDialog());
        first.destroy();
    }

    @Test
    public void finishingActivityGetsNoDialog() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        // A finishing activity is skipped: showDialog makes no dialog, so getDialog stays null.
        controller.get().finish();
        manager.showDialog();
        assertNull(manager.getDialog());
        controller.destroy();
    }
}
