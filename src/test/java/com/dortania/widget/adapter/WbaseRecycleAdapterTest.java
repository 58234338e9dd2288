/*
 * Robolectric tests for two paged list adapters that add header, footer and no-data marker rows
 * around items appended one page at a time. Each page goes in through setData, and the rows helper
 * turns the resulting view types into a string such as H123F, so the expected layout reads at a
 * glance. WbaseRecycleAdapter2 rows are SlideLayouts that swipe open to show a right-hand part.
 * The slide tests attach the adapter to a RecyclerView in a live activity and drive rows with
 * synthetic touch events.
 */
package com.dortania.widget.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dortania.widget.adapter.bean.FooterBean;
import com.dortania.widget.adapter.bean.HeaderBean;
import com.dortania.widget.adapter.bean.NoDataBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class WbaseRecycleAdapterTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Shared row factory: a bare TextView is enough, since the tests check row types and sliding,
     * not content.
     */
    private static View text(ViewGroup parent) { return new TextView(parent.getContext()); }

    /**
     * Minimal concrete WbaseRecycleAdapter: binding does nothing and all three marker layouts use
     * one platform layout, so only the row bookkeeping is under test.
     */
    private static class Adapter extends WbaseRecycleAdapter {
        Adapter(Activity activity) { super(activity); }
        public void wOnBindViewHolder(RecyclerView.ViewHolder holder, int position) { }
        public RecyclerView.ViewHolder wOnCreateViewHolder(ViewGroup g, int type) { return new RecyclerView.ViewHolder(text(g)) { }; }
        public int getHeaderLayoutId() { return android.R.layout.simple_list_item_1; }
        public int getFooterLayoutId() { return android.R.layout.simple_list_item_1; }
        public int getNoDataLayoutId() { return android.R.layout.simple_list_item_1; }
    }

    /** Keeps its marker beans, so every page sees the same ones; its rows slide open. */
    private static class Adapter2 extends WbaseRecycleAdapter2 {
        final HeaderBean header = new HeaderBean();
        final FooterBean footer = new FooterBean();
        final NoDataBean noData = new NoDataBean();
        /** Width of a plain right part set through its layout params; 0 keeps the wrap_content TextView. */
        int rightWidth;

        Adapter2(Activity activity) { super(activity); }
        public void wOnBindViewHolder(RecyclerView.ViewHolder holder, int position) { }
        public void wOnBindHeaderViewHolder(HeaderViewHolder holder, HeaderBean bean) { }
        public void wOnBindFooterViewHolder(FooterViewHolder holder, FooterBean bean) { }
        public void wOnBindNoDataViewHolder(NoDataViewHolder holder, NoDataBean bean) { }
        public HeaderViewHolder wOnCreateHeaderViewHolder(ViewGroup g, int type) { return new HeaderViewHolder(text(g)); }
        public FooterViewHolder wOnCreateFooterViewHolder(ViewGroup g, int type) { return new FooterViewHolder(text(g)); }
        public NoDataViewHolder wOnCreateNoDataViewHolder(ViewGroup g, int type) { return new NoDataViewHolder(text(g)); }
        public HeaderBean wCreateHeaderBean() { return header; }
        public FooterBean wCreateFooterBean() { return footer; }
        public NoDataBean wCreateNoDataBean() { return noData; }

        /**
         * With rightWidth set, the right part is a plain View sized through layout params;
         * otherwise it is a TextView given 100 px through setWidth.
         */
        public RecyclerView.ViewHolder wOnCreateViewHolder(ViewGroup g, int type) {
            if (rightWidth > 0) {
                View right = new View(g.getContext());
                right.setLayoutParams(new ViewGroup.LayoutParams(rightWidth, ViewGroup.LayoutParams.MATCH_PARENT));
                return new SlidingViewHolder(text(g), right);
            }
            TextView delete = new TextView(g.getContext());
            delete.setWidth(100);
            return new SlidingViewHolder(text(g), delete);
        }
    }

    /** The rows as the list shows them: H, F and N for the markers, else the item. */
    private static String rows(RecyclerView.Adapter adapter, List data) {
        // Indexes data by adapter position, so the list must hold the marker entries as well as
        // the items, as adapter.data does in these tests.
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            int type = adapter.getItemViewType(i);
            rows.append(type == WbaseRecycleAdapter2.HEADER_TYPE ? "H" : type == WbaseRecycleAdapter2.FOOTER_TYPE ? "F"
                    : type == WbaseRecycleAdapter2.NO_DATA_TYPE ? "N" : data.get(i));
        }
        return rows.toString();
    }

    @Test
    public void pagesGetHeaderFooterAndNoDataRows() {
        Adapter adapter = new Adapter(activity);
        // A page shorter than this size of 3 counts as the last one and gets the footer.
        adapter.setPageSize(3);
        adapter.setNeedHeader(true);
        // A full first page of three gets the header but no footer, since more pages may follow.
        adapter.setData(Arrays.asList(1, 2, 3));
        assertEquals("H123", rows(adapter, adapter.data));
        // a short page is the last one, and so is an empty one after data
        adapter.setData(Arrays.asList(4));
        // The page [4] has one item, fewer than 3, so it is appended after 1, 2, 3 and followed by
        // the footer.
        assertEquals("H1234F", rows(adapter, adapter.data));
        // A null page after the last one changes nothing, and the footer still appears only once.
        adapter.setData(null);
        assertEquals("H1234F", rows(adapter, adapter.data));

        // an empty first page shows the no-data row alone, even with a header asked for
        adapter.clear();
        // clear starts again from a first page, so the old items and footer are gone.
        adapter.setData(Collections.emptyList());
        assertEquals("N", rows(adapter, adapter.data));
        // With the header switched off before a new first page, no H row appears.
        adapter.setNeedHeader(false);
        adapter.setData(Arrays.asList(1, 2, 3));
        assertEquals("123", rows(adapter, adapter.data));
    }

    @Test
    public void secondAdapterCombinesTheMarkers() {
        Adapter2 adapter = new Adapter2(activity);
        adapter.setPageSize(3);
        adapter.setNeedHeader(true);
        // an empty first page: the markers add up
        adapter.setData(Collections.emptyList());
        // Unlike the first adapter, this one shows the header and the no-data row together on an
        // empty first page.
        assertEquals("HN", rows(adapter, adapter.data));
        adapter.setData(Arrays.asList(1, 2));
        // Two items, fewer than the page size of 3, end in the footer, and the no-data row goes
        // away.
        assertEquals("H12F", rows(adapter, adapter.data));
        // getRealDataCount counts only the items, not the H and F rows.
        assertEquals(2, adapter.getRealDataCount());
        adapter.setData(Arrays.asList(3));
        // A further page removes the footer and appends 3 after 1 and 2.
        assertEquals("H123", rows(adapter, adapter.data));
    }

    /**
     * One horizontal drag at y 10 from x=from to x=to, with a halfway move so the row sees more
     * than one move step.
     */
    private static void swipe(View row, float from, float to) {
        long now = SystemClock.uptimeMillis();
        row.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, from, 10, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, (from + to) / 2, 10, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, to, 10, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, to, 10, 0));
    }

    /**
     * The list is attached and given a layout manager before the data arrives, then the looper is
     * idled so the rows exist as children to touch.
     */
    private RecyclerView showRows(Adapter2 adapter) {
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        // No header is asked for, so the first two children are the rows for a and b.
        adapter.setData(Arrays.asList("a", "b", "c"));
        ShadowLooper.idleMainLooper();
        return list;
    }

    @Test
    public void oneSlideRowOpensAtATime() {
        Adapter2 adapter = new Adapter2(activity);
        RecyclerView list = showRows(adapter);
        SlideLayout first = (SlideLayout) list.getChildAt(0);
        SlideLayout second = (SlideLayout) list.getChildAt(1);

        // A 280 px drag to the left opens the row, and once the gesture has ended getScrollingItem
        // is null.
        swipe(first, 300, 20);
        assertTrue(first.isOpen());
        assertNull(adapter.getScrollingItem());
        // a short drag springs back, and touching another row closed the open one
        swipe(second, 300, 260);
        assertFalse(second.isOpen());
        assertFalse(first.isOpen());

        swipe(second, 300, 20);
        assertTrue(second.isOpen());
        // closeOpenItem shuts whichever row the adapter has as open.
        adapter.closeOpenItem();
        assertFalse(second.isOpen());
        // drawn after the animation time the row is back in place
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Drawing runs each row's scroll computation, which brings the closed row's scrollX back
        // to 0.
        list.draw(new Canvas());
        assertEquals(0, second.getScrollX());
    }

    @Test
    public void aFixedWidthRightPartOpensToItsWidth() {
        Adapter2 adapter = new Adapter2(activity);
        // A 200 px right part set through layout params replaces the 100 px TextView.
        adapter.rightWidth = 200;
        RecyclerView list = showRows(adapter);
        SlideLayout row = (SlideLayout) list.getChildAt(0);
        swipe(row, 300, 20);
        assertTrue(row.isOpen());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        list.draw(new Canvas());
        // The open offset equals the right part's width: 200.
        assertEquals(200, row.getScrollX());
    }
}
