/*
 * Tests how the older base activity and fragment classes get their view models through
 * ViewModelCache. Before each test the cache maps each screen's class name to a view-model class
 * name. On creation the base class takes the cached view model when the launch intent carries its
 * token, and otherwise makes a new one. Responses sent through the cache are routed by the
 * view-model id in their task token. After sending, each test idles the main looper so posted
 * deliveries run before the checks. Event-bus messages with some codes reach the screen as request
 * errors as well as events.
 */
package com.dortania.core.mvvm.appbase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Process;
import android.view.KeyEvent;

import androidx.fragment.app.FragmentActivity;

import com.dortania.core.common.event.CoreEventBusMessage;
import com.dortania.core.common.event.EventBusHelper;
import com.dortania.core.common.response.ServiceResponse;
import com.dortania.core.viewmodel.cache.TaskToken;
import com.dortania.core.viewmodel.cache.ViewModelCache;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CoreBaseActivityTest {

    /**
     * Keeps the last payload handed to onDataReceived and reports that it does not belong to a
     * fragment.
     */
    public static class ScreenViewModel extends BaseViewModel2 {
        Object data;

        @Override
        public void onDataReceived(Object response) {
            data = response;
        }

        @Override
        public boolean isFragment() {
            return false;
        }
    }

    /**
     * The same view model, but reporting that it belongs to a fragment; it is registered for Page
     * and Host.
     */
    public static class PageViewModel extends ScreenViewModel {
        @Override
        public boolean isFragment() {
            return true;
        }
    }

    /** "success", "error <resultCode>" and "event <messageCode>", in order. */
    static void record(List<String> calls, String what, ServiceResponse response) {
        // Keeps only the digits after "resultCode=" in the response's toString. For example,
        // "...resultCode=90001..." is recorded as "error 90001". When that field is absent, the
        // regex does not match and the whole string is kept.
        calls.add(what + " " + response.toString().replaceAll(".*resultCode=(\\d+).*", "$1"));
    }

    /**
     * Each callback appends to calls so a test can compare the exact order of successes, errors
     * and events.
     */
    public static class Screen extends CoreBaseActivity {
        final List<String> calls = new ArrayList<>();

        @Override
        public void onRequestSuccess(ServiceResponse resp) {
            calls.add("success");
        }

        @Override
        public void onRequestError(ServiceResponse errorResult) {
            record(calls, "error", errorResult);
        }

        @Override
        public void onEventReceived(CoreEventBusMessage message) {
            calls.add("event " + message.getMessageCode());
        }
    }

    /**
     * Records only successes and errors; events are not overridden, so bus messages show up here
     * only when they are turned into errors.
     */
    public static class Page extends FragmentResponseHandler {
        final List<String> calls = new ArrayList<>();

        @Override
        public void onRequestSuccess(ServiceResponse resp) {
            calls.add("success");
        }

        @Override
        public void onRequestError(ServiceResponse errorResult) {
            record(calls, "error", errorResult);
        }
    }

    /**
     * The hooks of this fragment-hosting activity do nothing; it only shows that the base class
     * creates the registered view model for it.
     */
    public static class Host extends CoreBaseFragmentActivity {
        @Override
        public void onInitialize() {
        }

        @Override
        public void onRequestSuccess(ServiceResponse result) {
        }

        @Override
        public void onRequestError(ServiceResponse errorResult) {
        }

        @Override
        public void dismissToast() {
        }
    }

    private ActivityController<?> controller;

    /**
     * Registration has to happen before any screen is created, because the base classes look up
     * their view-model class in the cache by their own class name.
     */
    @Before
    public void register() {
        ViewModelCache.getInstance().registerViewModel(Screen.class.getName(), ScreenViewModel.class.getName());
        ViewModelCache.getInstance().registerViewModel(Page.class.getName(), PageViewModel.class.getName());
        ViewModelCache.getInstance().registerViewModel(Host.class.getName(), PageViewModel.class.getName());
    }

    @After
    public void destroy() {
        // Tests that destroy their own controller set this field to null, so teardown does not
        // destroy it a second time.
        if (controller != null) {
            controller.destroy();
        }
    }

    /**
     * Runs the screen through create, start and resume. The optional token extra names a view
     * model already held in the cache. The controller is kept so that teardown destroys it.
     */
    private Screen start(String token) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Screen.class);
        if (token != null) {
            intent.putExtra(ActivityConstants.activityTokenKey, token);
        }
        ActivityController<Screen> screen = Robolectric.buildActivity(Screen.class, intent).setup();
        controller = screen;
        return screen.get();
    }

    /**
     * Builds an empty response whose task token carries the view-model id that the cache uses to
     * route it.
     */
    private static ServiceResponse<String> response(String viewModelId) {
        TaskToken token = new TaskToken();
        token.viewModelId = viewModelId;
        ServiceResponse<String> response = new ServiceResponse<>();
        response.setToken(token);
        return response;
    }

    @Test
    public void responsesReachTheScreenThroughItsNewViewModel() {
        Screen screen = start(null);
        assertTrue(screen.viewModel instanceof ScreenViewModel);
        ActivityController<Host> host = Robolectric.buildActivity(Host.class).setup();
        assertTrue(host.get().viewModel instanceof PageViewModel);
        host.destroy();

        String id = screen.viewModel.getViewModelId();
        ServiceResponse<String> withData = response(id);
        withData.setResponse("city list");
        // With status 200 the payload goes to onDataReceived and onRequestSuccess fires.
        ViewModelCache.getInstance().sendResponse(200, withData);
        ShadowLooper.idleMainLooper();
        assertEquals("city list", ((ScreenViewModel) screen.viewModel).data);
        // A 500 status with no payload arrives through onRequestError, and its toString carries
        // result code 90001.
        ViewModelCache.getInstance().sendResponse(500, response(id));
        ShadowLooper.idleMainLooper();

        // Exactly one success and then one error, so each response reached the screen once.
        assertEquals(Arrays.asList("success", "error 90001"), screen.calls);
    }

    @Test
    public void tokenFindsTheCachedViewModelWhichDiesWithTheScreen() {
        // Two view models are obtained for the same screen class, but only the first is handed
        // over by its token.
        BaseViewModel2 cached = ViewModelCache.getInstance().obtainViewModel(Screen.class.getName());
        BaseViewModel2 sibling = ViewModelCache.getInstance().obtainViewModel(Screen.class.getName());
        Screen screen = start(cached.getViewModelId());
        assertSame(cached, screen.viewModel);

        controller.destroy();
        controller = null;
        // Destroying the screen leaves neither the view model it used nor the other one obtained
        // for the same class findable in the cache.
        assertNull(ViewModelCache.getInstance().findViewModel(cached.getViewModelId()));
        assertNull(ViewModelCache.getInstance().findViewModel(sibling.getViewModelId()));
    }

    @Test
    public void responseWithoutTokenAndBusErrorsBecomeRequestErrors() {
        Screen screen = start(null);
        // A response with no token cannot be routed to a view model; the screen still receives it
        // as an event followed by an error, both with code 999998.
        ViewModelCache.getInstance().sendResponse(200, new ServiceResponse());
        ShadowLooper.idleMainLooper();
        EventBusHelper.sendMessage(999999, "x");
        EventBusHelper.sendMessage(999995, "x");
        EventBusHelper.sendMessage(1234, "x");

        // Each listed code arrives as an event and then as an error, in the order sent; 1234
        // arrives only as an event.
        assertEquals(Arrays.asList("event 999998", "error 999998", "event 999999", "error 999999",
                "event 999995", "error 999995", "event 1234"), screen.calls);
    }

    @Test
    public void secondBackWithinTwoSecondsExitsOnlyWithExitOnBack() {
        Screen screen = start(null);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // Without setExitOnBack, a back press shows no prompt toast.
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals(0, ShadowToast.shownToastCount());

        screen.setExitOnBack(true);
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        // With exit enabled, the first back press only shows the prompt and keeps the activity; an
        // immediate second press finishes it and kills the process.
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(screen.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void fragmentGetsResponsesAndBusErrorsThroughItsViewModel() {
        // A plain FragmentActivity hosts Page, so only the fragment's own handler is involved.
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        controller = host;
        Page page = new Page();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        assertTrue(page.viewModel instanceof PageViewModel);

        String id = page.viewModel.getViewModelId();
        ViewModelCache.getInstance().sendResponse(200, response(id));
        // Both responses are queued before the looper runs; 404 is reported with the same result
        // code 90001 as the 500 above.
        ViewModelCache.getInstance().sendResponse(404, response(id));
        ShadowLooper.idleMainLooper();
        EventBusHelper.sendMessage(999998, "x");
        // 999998 appears in page.calls only as an error, and 1234 does not appear at all, because
        // Page records no events.
        EventBusHelper.sendMessage(1234, "x");

        assertEquals(Arrays.asList("success", "error 90001", "error 999998"), page.calls);
    }
}
