/*
 * Tests JumpLiveData navigation. A JumpRequest names a source class, a target class, a request
 * code and extras, and startActivity publishes it to the live NewBaseActivity or NewBaseFragment
 * observers, which start the target. fromClazz picks which observer acts; when none is named, a
 * hosted page takes the request instead of the activity. Each jump idles the main looper so the
 * posted request is delivered before the started intents are checked.
 */
package com.dortania.newcore.binding.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class JumpLiveDataTest {

    /**
     * An empty launch target; only its class name is checked.
     */
    public static class Target extends Activity {
    }

    private ActivityController<NewBaseActivity> controller;

    @After
    public void destroy() {
        controller.destroy();
    }

    /**
     * Creates the base activity and optionally adds a headless base fragment, so that both kinds
     * of observer are live.
     */
    private ShadowActivity observer(boolean withFragment) {
        controller = Robolectric.buildActivity(NewBaseActivity.class).setup();
        if (withFragment) {
            controller.get().getSupportFragmentManager().beginTransaction().add(new NewBaseFragment(), "page").commitNow();
        }
        return shadowOf(controller.get());
    }

    /**
     * DEFAULT_CODE gives a plain start; any other code asks for a result.
     */
    private static void jump(Class<?> from, int requestCode) {
        new JumpLiveData.JumpRequest().setFromClazz(from).setToClazz(Target.class)
                .setRequestCode(requestCode).putExtra("id", 7).startActivity();
        ShadowLooper.idleMainLooper();
    }

    /** The request code of the one activity started since the last call. */
    private static int launchedOnce(ShadowActivity activity) {
        // Reads the request code, drains one entry from the started-activity queue, and then
        // requires the queue to be empty, so exactly one launch happened.
        int requestCode = activity.getNextStartedActivityForResult().requestCode;
        activity.getNextStartedActivity();
        assertNull(activity.getNextStartedActivity());
        return requestCode;
    }

    @Test
    public void requestIsLaunchedOnceWithItsExtrasAndForResultWhenCoded() {
        ShadowActivity activity = observer(false);
        // DEFAULT_CODE gives a plain start, and the id extra is copied into the intent.
        jump(null, JumpLiveData.JumpRequest.DEFAULT_CODE);
        Intent started = activity.getNextStartedActivity();
        assertEquals(Target.class.getName(), started.getComponent().getClassName());
        assertEquals(7, started.getIntExtra("id", 0));
        assertNull(activity.getNextStartedActivity());

        jump(null, 5);
        // Code 5 is passed through unchanged when the activity starts the target for result.
        assertEquals(5, launchedOnce(activity));
    }

    @Test
    public void fromClazzPicksTheObserver() {
        ShadowActivity activity = observer(false);
        // The request names the fragment class, but no fragment exists, so nothing starts.
        jump(NewBaseFragment.class, 5);
        assertNull(activity.getNextStartedActivity());
        controller.destroy();

        // With a page in it the activity leaves a request to the page, unless it names the activity;
        // the page starts for result through its own registry, under another request code.
        activity = observer(true);
        jump(null, 5);
        // The page launches with a code issued by its registry, which differs from 5.
        assertNotEquals(5, launchedOnce(activity));
        jump(NewBaseActivity.class, 5);
        // Naming the activity class makes the activity handle the request itself, with code 5.
        assertEquals(5, launchedOnce(activity));
    }

    @Test
    public void aPageMarkedOffScreenBeforeItIsCreatedDoesNotLaunch() {
        controller = Robolectric.buildActivity(NewBaseActivity.class).setup();
        NewBaseFragment page = new NewBaseFragment();
        // The visibility hint is cleared before the page is attached, and a request naming the
        // page then starts nothing.
        page.setUserVisibleHint(false);
        controller.get().getSupportFragmentManager().beginTransaction().add(page, "page").commitNow();
        jump(NewBaseFragment.class, 5);
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }
}
