/*
 * Robolectric tests of CommonLoadView's states. One view, built on the test application, is driven
 * through startLoad, noData, loadFail and loadSuccess, and the test reads the visibility of the
 * loading animation, the icon and the text. A retry listener counts calls to show that a tap
 * retries only after a failure. The failure text depends on the network state that Robolectric's
 * ConnectivityManager shadow reports.
 */
package com.dortania.widget.loading;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import weight.ttpc.com.weight.R;

@RunWith(RobolectricTestRunner.class)
public class CommonLoadViewTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final CommonLoadView view = new CommonLoadView(app);
    private final View gif = view.findViewById(R.id.tipLoading);
    /**
     * The icon and the text are read by child position, so these fields assume the icon is child 1
     * and the text is child 2; a layout reorder breaks these lookups and the cast first.
     */
    private final View icon = view.getChildAt(1);
    private final TextView text = (TextView) view.getChildAt(2);

    private String text() {
        return text.getText().toString();
    }

    @Test
    public void loadingNoDataAndTapToRetryOnlyAfterFailure() {
        // A one-element array lets the lambda count calls, because a captured local must be
        // effectively final.
        int[] retries = {0};
        view.setCommonLoadListener(() -> retries[0]++);

        view.startLoad();
        assertEquals(View.VISIBLE, gif.getVisibility());
        assertEquals(View.GONE, text.getVisibility());
        // A tap while loading must not reach the listener; the count is checked as still zero
        // after the no-data tap below.
        view.performClick();

        view.noData();
        assertEquals(app.getString(R.string.no_data), text());
        assertEquals(View.VISIBLE, icon.getVisibility());
        assertEquals(View.GONE, gif.getVisibility());
        view.performClick();
        assertEquals(0, retries[0]);

        // the default test network is connected: a failure reads as a timeout
        view.loadFail();
        assertEquals(app.getString(R.string.tip_network_overtime), text());
        assertEquals(View.GONE, icon.getVisibility());
        view.performClick();
        assertEquals(1, retries[0]);
        // the tap restarted the loading, so a second tap does nothing
        assertEquals(View.VISIBLE, gif.getVisibility());
        view.performClick();
        assertEquals(1, retries[0]);

        // loadSuccess hides the whole view, not just one of its children.
        view.loadSuccess();
        assertEquals(View.GONE, view.getVisibility());
    }

    @Test
    public void failureWithoutNetworkSaysSo() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the active network info makes the view see no connection, which switches the
        // failure text from the timeout text to the network error text.
        Shadows.shadowOf(cm).setActiveNetworkInfo(null);
        view.loadFail();
        assertEquals(app.getString(R.string.tip_network_error), text());
    }

    @Test
    public void customNoDataTextAndIcon() {
        view.setNoDataStr("nothing here");
        view.noData();
        assertEquals("nothing here", text());

        // Choosing NOICON hides the icon at once, before any noData call.
        view.setNoDataIcon(CommonLoadView.NODATAICON.NOICON);
        assertEquals(View.GONE, icon.getVisibility());
        // The two-argument form with true shows the icon again, drawn from icon_noshow, even
        // though NOICON was chosen before.
        view.noData("empty", true);
        assertEquals("empty", text());
        assertEquals(View.VISIBLE, icon.getVisibility());
        assertEquals(R.mipmap.icon_noshow, Shadows.shadowOf(icon.getBackground()).getCreatedFromResId());

        // empty text keeps the chosen no-data text; the one-argument form writes even null
        view.noData("", false);
        assertEquals("nothing here", text());
        view.noData((String) null);
        assertEquals("", text());
        // an icon with a text shows that text
        view.noData(R.mipmap.icon_noshow, "no cars");
        assertEquals("no cars", text());
    }
}
