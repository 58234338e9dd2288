/*
 * Robolectric tests for WBigPicView, which pages BigPicBean images in a ViewPager and labels the
 * current one with its title, its content and a position/count text. The tests check which item is
 * shown first, the order in which the loader callback is asked for URLs, and when the content
 * panel is hidden.
 */
package com.dortania.widget.bigPic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import weight.ttpc.com.weight.R;

@RunWith(RobolectricTestRunner.class)
public class WBigPicViewTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Built when the test instance is created; only the first test attaches it to the activity.
     */
    private final WBigPicView view = new WBigPicView(activity);

    /**
     * Title and content are derived from the url, so each label can be matched to its item.
     */
    private static BigPicBean bean(String url, boolean current, boolean showContent) {
        BigPicBean bean = new BigPicBean();
        bean.setUrl(url);
        bean.setTitle("title " + url);
        bean.setContent("content " + url);
        bean.setCurrentItem(current);
        bean.setShowContent(showContent);
        return bean;
    }

    private String text(int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheMarkedItemAndLoadsEachPage() {
        activity.setContentView(view);
        List<String> loaded = new ArrayList<>();
        view.setData(Arrays.asList(bean("a", false, true), bean("b", true, true), bean("c", false, false),
                bean("d", true, true)), (imageView, progressBar, url) -> {
                    // The loader is called while that page's progress bar is visible.
                    assertEquals(View.VISIBLE, progressBar.getVisibility());
                    loaded.add(url);
                });
        ShadowLooper.idleMainLooper();
        ViewPager pager = view.findViewById(R.id.view_pager);
        // only the first marked item counts
        assertEquals(1, pager.getCurrentItem());
        assertEquals("title b", text(R.id.big_pic_title));
        assertEquals("content b", text(R.id.big_pic_content));
        assertEquals("2/4", text(R.id.big_pic_count));
        // The current page loads first, then its neighbours a and c; d loads only after the pager
        // moves to c.
        assertEquals(Arrays.asList("b", "a", "c"), loaded);

        pager.setCurrentItem(2);
        assertEquals("3/4", text(R.id.big_pic_count));
        // Item c was built with showContent false, so the content panel big_pic_sv is gone.
        assertEquals(View.GONE, view.findViewById(R.id.big_pic_sv).getVisibility());
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("b", "a", "c", "d"), loaded);
        pager.setCurrentItem(3);
        assertEquals(View.VISIBLE, view.findViewById(R.id.big_pic_sv).getVisibility());
    }

    @Test
    public void aMarkedFirstItemAppliesItsContentFlag() {
        view.setData(Arrays.asList(bean("a", true, false), bean("b", false, true)), null);
        // When the first item is the marked one, the label reads 1/2 and its showContent false is
        // applied at once.
        assertEquals("1/2", text(R.id.big_pic_count));
        assertEquals(View.GONE, view.findViewById(R.id.big_pic_sv).getVisibility());
    }

    @Test
    public void unmarkedOrNullDataLeavesTheLabels() {
        view.setData(Arrays.asList(bean("a", false, true)), null);
        // With no item marked, the count label keeps its empty text.
        assertEquals("", text(R.id.big_pic_count));
        view.setData(null, null);
        // Null data leaves the earlier one-page adapter in place.
        assertEquals(1, ((ViewPager) view.findViewById(R.id.view_pager)).getAdapter().getCount());
    }
}
