/*
 * Exercises MoreProxyActivity under Robolectric; the activity shows a title bar and loads a url
 * from its launch intent into a WebView. The helpers build the activity from an intent with
 * "title" and "url" extras, read view visibility, reach the WebView's shadow, feed progress values
 * to its WebChromeClient and fake the network state through the ConnectivityManager shadow. The
 * tests cover the loading view and progress bar, the close button that shows once there is
 * history, the no-network screen and its retry, the back key, recreation, and the location prompt
 * a page can raise.
 */
package com.pelnevo.customer_calculator.moreproxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelnevo.customer_calculator.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MoreProxyActivityTest {

    private static final String URL = "https://example.com/page";

    private ActivityController<MoreProxyActivity> open(String title) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MoreProxyActivity.class)
                .putExtra("title", title).putExtra("url", URL);
        // setup() runs create, start, postCreate, resume and visible, so everything the activity
        // does while starting has already run when a test gets it.
        return Robolectric.buildActivity(MoreProxyActivity.class, intent).setup();
    }

    private static boolean shown(MoreProxyActivity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static ShadowWebView web(MoreProxyActivity activity) {
        // The shadow of the wv_scroll WebView records the last loaded url, the goBack calls and
        // the WebChromeClient the activity set.
        return Shadows.shadowOf((WebView) activity.findViewById(R.id.wv_scroll));
    }

    /** The web engine reports progress on the main thread; the screen shows it in the same order. */
    private static void progress(MoreProxyActivity activity, int... progress) {
        WebView webView = activity.findViewById(R.id.wv_scroll);
        for (int value : progress) {
            // Progress is fed straight to the activity's WebChromeClient instead of loading a real
            // page, one value at a time in the given order.
            web(activity).getWebChromeClient().onProgressChanged(webView, value);
        }
        // Idling the main looper runs anything the client posted, so the views reflect every value
        // before the caller checks them.
        ShadowLooper.idleMainLooper();
    }

    private static void setOnline(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo.State state = online ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED;
        NetworkInfo.DetailedState detailed = online ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED;
        // Both mobile and wifi entries are replaced, so that when offline no connected network of
        // either type is left.
        for (int type : new int[]{ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
            Shadows.shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(detailed, type, 0, true, state));
        }
    }

    @Test
    public void showsTheTitleLoadsTheUrlAndHidesTheLoadingViewAt100() {
        // Clearing the log first keeps analytics entries from earlier tests out of the list read
        // at the end.
        ShadowLog.clear();
        MoreProxyActivity activity = open("Example").get();
        assertEquals("Example", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        assertTrue(shown(activity, R.id.web_title_bar));
        assertEquals(URL, web(activity).getLastLoadedUrl());
        assertTrue(shown(activity, R.id.layout_load));
        assertFalse(shown(activity, R.id.no_net));

        ProgressBar bar = activity.findViewById(R.id.progr);
        // At 40 the progress row and the loading view both stay visible; they are only expected to
        // be hidden once 100 arrives.
        progress(activity, 40);
        assertEquals(40, bar.getProgress());
        assertTrue(shown(activity, R.id.progress_layout));
        assertTrue(shown(activity, R.id.layout_load));

        progress(activity, 60, 80, 100);
        assertFalse(shown(activity, R.id.progress_layout));
        assertFalse(shown(activity, R.id.layout_load));
        // With no history, the close button stays hidden after the page finishes.
        assertFalse(shown(activity, R.id.btn_close));

        // a page reached from a link: history, so the close button shows
        web(activity).setCanGoBack(true);
        // Progress 100 is sent again so the activity rechecks the history after setCanGoBack
        // changed it.
        progress(activity, 100);
        assertTrue(shown(activity, R.id.btn_close));

        List<String> analytics = new ArrayList<>();
        // Analytics calls appear as log entries tagged MobclickAgent; the test expects the
        // activity's resume and the fragment's page start among them.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MobclickAgent")) {
            analytics.add(item.msg);
        }
        assertTrue(analytics.toString(), analytics.contains("onResume MoreProxyActivity"));
        assertTrue(analytics.toString(), analytics.contains("onPageStart MoreProxyFragment"));
    }

    @Test
    public void emptyTitleHidesTheTitleBar() {
        MoreProxyActivity activity = open("").get();
        assertFalse(shown(activity, R.id.web_title_bar));
        assertEquals(URL, web(activity).getLastLoadedUrl());
    }

    @Test
    public void offlineShowsNoNetAndRetryLoadsOnceOnline() {
        // Offline has to be set before the activity is built, because the network is checked while
        // it starts; no url is loaded at all.
        setOnline(false);
        MoreProxyActivity activity = open("Example").get();
        assertTrue(shown(activity, R.id.no_net));
        assertFalse(shown(activity, R.id.progress_web_layout));
        assertNull(web(activity).getLastLoadedUrl());

        // Retrying while still offline leaves the no-network view in place.
        activity.findViewById(R.id.btn_retry).performClick();
        assertTrue(shown(activity, R.id.no_net));

        setOnline(true);
        // Once online, retry hides the no-network view, shows the web layout with its loading view
        // and loads the url taken from the intent.
        activity.findViewById(R.id.btn_retry).performClick();
        assertFalse(shown(activity, R.id.no_net));
        assertTrue(shown(activity, R.id.progress_web_layout));
        assertTrue(shown(activity, R.id.layout_load));
        assertEquals(URL, web(activity).getLastLoadedUrl());
    }

    @Test
    public void backGoesBackInHistoryElseFinishesAndCloseFinishes() {
        MoreProxyActivity activity = open("Example").get();
        web(activity).setCanGoBack(true);
        // onKeyDown is called directly with the back key; with history the WebView goes back once
        // and the activity stays open, and without history the same key finishes it.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1, web(activity).getGoBackInvocations());
        assertFalse(activity.isFinishing());

        web(activity).setCanGoBack(false);
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());

        MoreProxyActivity closed = open("Example").get();
        web(closed).setCanGoBack(true);
        // The close button finishes the activity even when the page still has history.
        closed.findViewById(R.id.btn_close).performClick();
        assertTrue(closed.isFinishing());
    }

    @Test
    public void backStillWorksOnTheRestoredFragmentAfterRecreation() {
        // recreate() destroys the activity and builds a new one from its saved state, so the back
        // key reaches the restored screen; its WebView reports no history, so back finishes.
        ActivityController<MoreProxyActivity> controller = open("Example").recreate();
        MoreProxyActivity activity = controller.get();
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aPageAsksTheUserBeforeItGetsTheLocation() {
        MoreProxyActivity activity = open("Example").get();
        List<Boolean> answers = new ArrayList<>();
        // The callback records each allow answer, so the list shows both which answers the page
        // got and in what order.
        GeolocationPermissions.Callback callback = (origin, allow, retain) -> answers.add(allow);
        web(activity).getWebChromeClient().onGeolocationPermissionsShowPrompt("https://example.com", callback);
        // Nothing is answered until the user picks a button in the dialog.
        assertTrue(answers.isEmpty());
        // tv_no denies the first prompt and tv_yes allows the second, which gives false and then
        // true.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_no).performClick();
        web(activity).getWebChromeClient().onGeolocationPermissionsShowPrompt("https://example.com", callback);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_yes).performClick();
        assertEquals(List.of(false, true), answers);
    }
}
