/*
 * Tests the data-binding base classes. NewCoreBaseActivity and NewCoreBaseFragment each get their
 * view model from initViewModel and call its hooks in a fixed order. They register on the default
 * EventBus only when asked to, and unregister on destroy. The file also checks that
 * BaseViewModelFactory calls init on the models it creates, and that destroying the owner
 * unsubscribes the HTTP tasks filed under that model in HttpTaskManager.
 */
package com.dortania.newcore.binding.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.dortania.core.common.event.CoreEventBusMessage;

import consumer.ttpc.com.httpmodule.httpcore.HttpTaskManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import rx.Observable;
import rx.Subscription;

@RunWith(RobolectricTestRunner.class)
public class NewCoreBaseActivityTest {

    /**
     * Records each hook call so the order the base classes use can be compared.
     */
    public static class Hooks extends ViewModel {
        final List<String> calls = new ArrayList<>();

        @Override
        public void setActivity(Activity activity) {
            calls.add("setActivity");
        }

        @Override
        public void setFragment(Fragment fragment) {
            calls.add("setFragment");
        }

        @Override
        public void onCreateRequst() {
            calls.add("onCreateRequst");
        }

        @Override
        public void recyclerActivity() {
            calls.add("recyclerActivity");
        }
    }

    public static class Screen extends NewCoreBaseActivity<Hooks> {
        @Override
        protected Hooks initViewModel() {
            return new Hooks();
        }

        @Subscribe
        public void onEvent(CoreEventBusMessage message) {
        }
    }

    /**
     * Needs a subscriber method for the same reason as Screen.
     */
    public static class Page extends NewCoreBaseFragment<Hooks> {
        @Override
        protected Hooks initViewModel() {
            return new Hooks();
        }

        @Subscribe
        public void onEvent(CoreEventBusMessage message) {
        }
    }

    /**
     * Records whether the factory called init.
     */
    public static class Model extends NewBaseViewModel<String> {
        boolean initialised;

        @Override
        public void init() {
            initialised = true;
        }
    }

    @Test
    public void launchHelperFlagRegistersTheNextScreenAndHooksRun() {
        ActivityController<Screen> first = Robolectric.buildActivity(Screen.class).setup();
        // Two launches are made: a plain one, and one passing true, which asks the started screen
        // to register on the bus.
        first.get().startActivity(Screen.class);
        first.get().startActivity(Screen.class, true);
        // the most recent start comes first
        ActivityController<Screen> flagged = Robolectric.buildActivity(Screen.class, shadowOf(first.get()).getNextStartedActivity()).setup();
        ActivityController<Screen> plain = Robolectric.buildActivity(Screen.class, shadowOf(first.get()).getNextStartedActivity()).setup();
        assertFalse(EventBus.getDefault().isRegistered(plain.get()));
        assertTrue(EventBus.getDefault().isRegistered(flagged.get()));

        Hooks hooks = flagged.get().viewModel;
        flagged.destroy();
        assertFalse(EventBus.getDefault().isRegistered(flagged.get()));
        // The activity calls setActivity and then onCreateRequst on creation, and recyclerActivity
        // on destroy, with no setFragment.
        assertEquals(Arrays.asList("setActivity", "onCreateRequst", "recyclerActivity"), hooks.calls);
        plain.destroy();
        first.destroy();
    }

    @Test
    public void fragmentRegistersWhenItsArgumentsSaySo() {
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        Page page = new Page();
        Bundle args = new Bundle();
        // This is the argument key the fragment reads to decide whether to register on the bus.
        args.putBoolean("isRegisterEventBus", true);
        page.setArguments(args);
        host.get().getSupportFragmentManager().beginTransaction().add(page, "page").commitNow();
        assertTrue(EventBus.getDefault().isRegistered(page));

        Hooks hooks = page.viewModel;
        host.destroy();
        assertFalse(EventBus.getDefault().isRegistered(page));
        // A fragment calls setFragment before setActivity, skips onCreateRequst, and calls
        // recyclerActivity when its host is destroyed.
        assertEquals(Arrays.asList("setFragment", "setActivity", "recyclerActivity"), hooks.calls);
    }

    @Test
    public void factoryInitsAndDestroyCancelsTheViewModelsHttpTasks() {
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        // The factory is a singleton; get creates Model through it, and init has already run when
        // the model is returned.
        Model model = new ViewModelProvider(host.get(), BaseViewModelFactory.getInstance()).get(Model.class);
        assertTrue(model.initialised);

        // The model observes the host's lifecycle, which is how the host's destroy reaches
        // HttpTaskManager.
        host.get().getLifecycle().addObserver(model);
        // A never-ending subscription stays open until something unsubscribes it, so
        // isUnsubscribed shows that destroy cancelled the task.
        Subscription task = Observable.never().subscribe();
        HttpTaskManager.getInstance().addTask(model, task);
        host.destroy();
        assertTrue(task.isUnsubscribed());
    }
}
