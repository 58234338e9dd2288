package com.pelnevo.customer_calculator;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.pelnevo.customer_calculator.moreproxy.MoreProxyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/**
 * The app's start under Robolectric, the Android host here (not a test: plain `mvn test` skips it).
 * The host creates the Application named in the manifest, opens MoreProxyActivity with the url and
 * title given as -Durl=... -Dtitle=..., and plays the web engine, which reports the page's progress
 * up to 100. What the screen shows is printed before and after the page has loaded.
 *
 *     mvn test -Dtest=AppStart -Durl=https://example.com/ -Dtitle=Example
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        System.out.println("Application: " + RuntimeEnvironment.getApplication().getClass().getName());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MoreProxyActivity.class)
                .putExtra("url", System.getProperty("url", "https://example.com/"))
                .putExtra("title", System.getProperty("title", ""));
        MoreProxyActivity activity = Robolectric.buildActivity(MoreProxyActivity.class, intent).setup().get();
        print("opened", activity);

        WebView webView = activity.findViewById(R.id.wv_scroll);
        Shadows.shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 100);
        for (int i = 0; i < 200 && activity.findViewById(R.id.layout_load).getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        print("page loaded", activity);
    }

    private static void print(String when, MoreProxyActivity activity) {
        WebView webView = activity.findViewById(R.id.wv_scroll);
        System.out.println("== " + when);
        System.out.println("title bar: " + shown(activity, R.id.web_title_bar)
                + ", title: \"" + ((TextView) activity.findViewById(R.id.tv_title)).getText() + "\""
                + ", close button: " + shown(activity, R.id.btn_close));
        System.out.println("web view loaded: " + Shadows.shadowOf(webView).getLastLoadedUrl());
        System.out.println("progress bar: " + shown(activity, R.id.progress_layout)
                + ", loading view: " + shown(activity, R.id.layout_load)
                + ", web view: " + shown(activity, R.id.progress_web_layout)
                + ", no-net view: " + shown(activity, R.id.no_net));
    }

    private static String shown(MoreProxyActivity activity, int id) {
        return activity.findViewById(id).isShown() ? "visible" : "hidden";
    }
}
