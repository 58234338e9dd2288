/*
 * Tests the recycler-view binding adapters. onLoadMoreCommand calls its command with the item
 * count once the list is scrolled to its end. In footer mode it adds a load-more row and fires
 * only while the adapter requests more; in the other mode there is no footer.
 * onScrollChangeCommand reports each scroll's offset with the current state, and reports state
 * changes. The swipe-refresh adapter forwards a refresh to its command. Each list is laid out at
 * 100 by 100 pixels so that scrolling really moves it.
 */
package com.dortania.newcore.binding.bindingadapter.recyclerview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dortania.core.R;
import com.dortania.core.databinding.LoadMoreBinding;
import com.dortania.newcore.binding.command.ReplyCommand;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import me.tatarka.bindingcollectionadapter2.ItemBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ViewBindingAdapterTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * A shared log of every command argument, in call order.
     */
    private final List<Object> loads = new ArrayList<>();
    /**
     * The views handed to the load-show listener, that is, the footer rows bound so far.
     */
    private final List<View> footers = new ArrayList<>();

    /** Ten rows and the load-more footer in a list 100 px high. */
    @SuppressWarnings("unchecked")
    private RecyclerView list(LoadMoreRecyclerAdapter adapter) {
        // The rows use the refresh_footer layout with no variable, and the footer gets load_more
        // through setLoadRes.
        adapter.setItemBinding(ItemBinding.of(ItemBinding.VAR_NONE, R.layout.refresh_footer));
        adapter.setItems(new ArrayList<>(Collections.nCopies(10, "row")));
        adapter.setLoadRes(R.layout.load_more);
        adapter.setOnLoadShowListener((view, isRequestLoadMore) -> footers.add(view));
        RecyclerView recyclerView = new RecyclerView(app);
        recyclerView.setLayoutManager(new LinearLayoutManager(app));
        recyclerView.setAdapter(adapter);
        // An exact 100 px measure and layout give the list a real viewport, so scrollBy moves it
        // and binds rows.
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 100, 100);
        return recyclerView;
    }

    @Test
    public void loadMoreFiresAtTheFooterRowWhileRequested() {
        LoadMoreRecyclerAdapter adapter = new LoadMoreRecyclerAdapter();
        adapter.showLoadMore();
        adapter.setRequestLoadMore(true);
        RecyclerView recyclerView = list(adapter);
        // true selects footer mode.
        ViewBindingAdapter.onLoadMoreCommand(recyclerView, new ReplyCommand<Integer>(loads::add), true);

        // Scrolls far past the end so the footer row is reached.
        recyclerView.scrollBy(0, 5000);
        // Ten rows plus one footer row.
        assertEquals(11, adapter.getItemCount());
        assertTrue(DataBindingUtil.getBinding(footers.get(0)) instanceof LoadMoreBinding);
        adapter.setRequestLoadMore(false);
        recyclerView.scrollBy(0, -5);
        // There is a single call, with count 11; the scroll back after setRequestLoadMore(false)
        // adds nothing.
        assertEquals(Arrays.asList(11), loads);
    }

    @Test
    public void delayedLoadMorePassesOnOneEventPerSecond() {
        RecyclerView recyclerView = list(new LoadMoreRecyclerAdapter());
        // false selects the mode without a footer.
        ViewBindingAdapter.onLoadMoreCommand(recyclerView, new ReplyCommand<Integer>(loads::add), false);

        recyclerView.scrollBy(0, 5000);
        recyclerView.scrollBy(0, -5);
        // The count is 10 because there is no footer row, the second scroll adds no call, and no
        // footer was ever bound.
        assertEquals(Arrays.asList(10), loads);
        assertTrue(footers.isEmpty());
    }

    @Test
    public void scrollAndRefreshCommandsFire() throws Exception {
        RecyclerView recyclerView = list(new LoadMoreRecyclerAdapter());
        ViewBindingAdapter.onScrollChangeCommand(recyclerView,
                new ReplyCommand<ViewBindingAdapter.ScrollDataWrapper>(data -> loads.add(data.scrollY + "@" + data.state)),
                new ReplyCommand<Integer>(loads::add));
        recyclerView.scrollBy(0, 30);
        recyclerView.smoothScrollBy(0, 20);
        recyclerView.scrollBy(0, 10);
        // The first scrollBy reports 30 in idle state 0. smoothScrollBy reports the change to the
        // settling state. The next scrollBy reports 10 with state 2, since settling is still in
        // force. Each offset is the delta of that call, not a running total.
        assertEquals(Arrays.asList("30.0@0", RecyclerView.SCROLL_STATE_SETTLING, "10.0@2"), loads.subList(0, 3));

        SwipeRefreshLayout layout = new SwipeRefreshLayout(app);
        com.dortania.newcore.binding.bindingadapter.swiperefresh.ViewBindingAdapter.onRefreshCommand(layout,
                new ReplyCommand<>(() -> loads.add("refresh")));
        // SwipeRefreshLayout has no public way to fire its listener, so the private field is read
        // by reflection and called directly.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        assertEquals("refresh", loads.get(loads.size() - 1));
    }
}
