/*
 * Robolectric tests for WAutoViewPager, which loads pages through an ItemCallback and scrolls
 * itself on a timer. With an interval attribute it loops, putting a copy of the last item before
 * the first and a copy of the first after the last. The tests step the main looper to fire the
 * timer and check the current page, the real indexes sent to the page listener, and the clicks the
 * callback records. Legacy graphics mode lets the canvas shadow report where the indicator drew
 * its mark. Further tests cover the indicator's width and when delete is allowed.
 */
package com.dortania.widget.autoViewPager;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import weight.ttpc.com.weight.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class WAutoViewPagerTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Real item indexes passed to the page listener, in order.
     */
    private final List<Integer> selected = new ArrayList<>();
    /**
     * Item text plus index of each clicked page, such as b1.
     */
    private final List<String> clicks = new ArrayList<>();

    /** Each page shows its item and the index it loads with; clicks are recorded the same way. */
    private final WAutoViewPager.MyAdapter.ItemCallback<TextView> callback =
            new WAutoViewPager.MyAdapter.ItemCallback<TextView>() {
                public void loadItemData(TextView itemView, String data, int p) { itemView.setText(data + p); }
                public void onItemClick(TextView itemView, String data, int p) { clicks.add(data + p); }
                public TextView getItemView() { return new TextView(activity); }
            };

    private WAutoViewPager show(AttributeSet attrs) {
        // Attached with a fixed 300 by 200 size so the pager and its pages get laid out.
        WAutoViewPager pager = new WAutoViewPager(activity, attrs);
        activity.setContentView(pager, new ViewGroup.LayoutParams(300, 200));
        return pager;
    }

    private static AttributeSet looping() {
        // With this attribute the pager loops, and its value of 1000 matches the one-second steps
        // of tick.
        return Robolectric.buildAttributeSet().addAttribute(R.attr.wav_interval_time, "1000").build();
    }

    private static ViewPager viewPager(WAutoViewPager pager) {
        return pager.findViewById(R.id.auto_viewpager);
    }

    private static void tick() {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /**
     * Clicks every pager child whose text matches; only the pages the pager currently keeps as
     * children can be found.
     */
    private static void click(ViewPager vp, String text) {
        for (int i = 0; i < vp.getChildCount(); i++) {
            if (text.contentEquals(((TextView) vp.getChildAt(i)).getText())) vp.getChildAt(i).performClick();
        }
    }

    @Test
    public void loopsAutoScrollsAndReportsRealIndexes() {
        WAutoViewPager pager = show(looping());
        // Three items under looping make five pages; the pager starts on page 1, the real first
        // item, and reports index 0.
        pager.setData(Arrays.asList("a", "b", "c"), callback, selected::add);
        ShadowLooper.idleMainLooper();
        ViewPager vp = viewPager(pager);
        // [c, a, b, c, a]: the copies at both ends load the real index of their item
        assertEquals(5, vp.getAdapter().getCount());
        assertEquals(1, vp.getCurrentItem());
        assertEquals(Arrays.asList(0), selected);

        // One second fires one auto-scroll step.
        tick();
        assertEquals(2, vp.getCurrentItem());
        click(vp, "b1");
        click(vp, "c2");
        // Pages load with their real index, so the two clicks record b1 and c2.
        assertEquals(Arrays.asList("b1", "c2"), clicks);

        // half way from pager page 2 (real 1) the indicator's mark is half way from slot 1
        // (slots are 8 px wide and 8 px apart at mdpi)
        View indicator = pager.findViewById(R.id.auto_indicatorview);
        assertEquals(View.VISIBLE, indicator.getVisibility());
        // Page 2 is real item 1; offset 0.5 puts the mark halfway toward item 2.
        pager.onPageScrolled(2, 0.5f, 150);
        Canvas canvas = new Canvas();
        indicator.draw(canvas);
        ShadowLegacyCanvas drawn = Shadow.extract(canvas);
        // Slot 1 starts at 16 px, and half of the 16 px slot pitch adds 8, giving 24.
        assertEquals(24f, drawn.getLastDrawnRoundRect().left, 0.01f);

        tick();
        tick();
        // Two more steps reach page 4, the copy of a at the end, which reports 0.
        assertEquals(4, vp.getCurrentItem());
        // from the copy the pager jumps to the real first page and at once moves on
        tick();
        assertEquals(2, vp.getCurrentItem());
        // The jump from page 4 to page 1 reports 0 again, and the step on to page 2 reports 1.
        assertEquals(Arrays.asList(0, 1, 2, 0, 0, 1), selected);
    }

    @Test
    public void emptyListStopsTheScrolling() {
        WAutoViewPager pager = show(looping());
        pager.setData(Arrays.asList("a", "b"), callback, selected::add);
        ShadowLooper.idleMainLooper();
        // An empty list stops the timer but keeps the pages already shown.
        pager.setData(new ArrayList<>());
        tick();
        tick();
        // Two seconds pass without a step: still on page 1, with no new index reported.
        assertEquals(1, viewPager(pager).getCurrentItem());
        assertEquals(Arrays.asList(0), selected);
        // the pages still shown can be swiped
        viewPager(pager).setCurrentItem(2);
        assertEquals(2, viewPager(pager).getCurrentItem());
    }

    @Test
    public void withoutLoopingAutoScrollWrapsToTheFirstPage() {
        // Without attributes there is no loop, so the three pages have index equal to position.
        WAutoViewPager pager = show(null);
        pager.setData(Arrays.asList("a", "b", "c"), callback);
        List<Integer> pages = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
            pages.add(viewPager(pager).getCurrentItem());
        }
        // Each five-second idle moves one page, and after the last page auto-scroll goes back to
        // page 0.
        assertEquals(Arrays.asList(1, 2, 0, 1), pages);
    }

    @Test
    public void indicatorIsLaidOutAgainForANewCount() {
        IndicatorView indicator = new IndicatorView(activity);
        activity.setContentView(indicator, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // startDraw sets the dot count; three 8 px dots with two 8 px gaps make the view 40 px
        // wide.
        indicator.startDraw(3);
        ShadowLooper.idleMainLooper();
        assertEquals(40, indicator.getWidth());
        // five 8 px dots 8 px apart
        indicator.startDraw(5);
        ShadowLooper.idleMainLooper();
        // 5 × 8 + 4 × 8 = 72, so the new count made the view measure again.
        assertEquals(72, indicator.getWidth());
    }

    @Test
    public void deletesOnlyWhenNeitherLoopingNorScrolling() {
        WAutoViewPager looping = show(Robolectric.buildAttributeSet()
                .addAttribute(R.attr.wav_need_autoscroll, "false").build());
        looping.setData(Arrays.asList("a", "b"), callback);
        // Here delete(0) is refused with -1.
        assertEquals(-1, looping.delete(0));

        // without attributes: no loop, no indicator, but auto-scroll on
        WAutoViewPager plain = show(null);
        plain.setData(Arrays.asList("a", "b", "c"), callback);
        ShadowLooper.idleMainLooper();
        // Without the interval attribute the indicator is hidden.
        assertEquals(View.GONE, plain.findViewById(R.id.auto_indicatorview).getVisibility());
        // While auto-scroll is on, delete is refused with -1.
        assertEquals(-1, plain.delete(0));
        plain.setNeedScroll(false);
        viewPager(plain).setCurrentItem(2, false);
        // With scrolling off and the pager on page 2, deleting page 2 returns 1 and leaves two
        // pages.
        assertEquals(1, plain.delete(2));
        assertEquals(2, viewPager(plain).getAdapter().getCount());
        assertEquals(0, plain.delete(0));
        // With one page left, delete(0) returns -1.
        assertEquals(-1, plain.delete(0));
    }
}
