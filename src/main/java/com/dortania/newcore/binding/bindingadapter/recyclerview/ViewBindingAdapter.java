/*
 * Binding helpers that attach scroll listeners to a RecyclerView. One forwards every scroll delta
 * and state change to commands. The other runs a load-more command when the last adapter item is
 * visible, passing the adapter's current item count. Load-more events go through a PublishSubject,
 * which is throttled in one of the two modes.
 */
package com.dortania.newcore.binding.bindingadapter.recyclerview;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dortania.newcore.binding.command.ReplyCommand;

import java.util.concurrent.TimeUnit;

import rx.subjects.PublishSubject;

public class ViewBindingAdapter {

    public static void onScrollChangeCommand(RecyclerView recyclerView, ReplyCommand<ScrollDataWrapper> onScrollChangeCommand, ReplyCommand<Integer> onScrollStateChangedCommand) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            // Holds the latest state from onScrollStateChanged, so each onScrolled wrapper carries
            // the current scroll state.
            private int state;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (onScrollChangeCommand != null) {
                    onScrollChangeCommand.execute(new ScrollDataWrapper(dx, dy, state));
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                state = newState;
                if (onScrollStateChangedCommand != null) {
                    onScrollStateChangedCommand.execute(newState);
                }
            }
        });
    }

    public static void onLoadMoreCommand(RecyclerView recyclerView, ReplyCommand<Integer> onLoadMoreCommand, boolean onLoadDelay) {
        // The flag is inverted here: onLoadDelay true builds a listener with isDelay false, which
        // checks the LoadMoreRecyclerAdapter and is not throttled.
        recyclerView.addOnScrollListener(new OnScrollListener(onLoadMoreCommand, !onLoadDelay));
    }

    public static class ScrollDataWrapper {
        public float scrollX;
        public float scrollY;
        public int state;

        public ScrollDataWrapper(float scrollX, float scrollY, int state) {
            this.scrollX = scrollX;
            this.scrollY = scrollY;
            this.state = state;
        }
    }

    public static class OnScrollListener extends RecyclerView.OnScrollListener {

        private ReplyCommand<Integer> onLoadMoreCommand;

        private boolean isDelay;

        private PublishSubject<Integer> methodInvoke = PublishSubject.create();

        public OnScrollListener(ReplyCommand<Integer> onLoadMoreCommand, boolean isDelay) {
            this.onLoadMoreCommand = onLoadMoreCommand;
            this.isDelay = isDelay;

            // When delayed, load-more events are passed on after one second
            if (isDelay) {
                // throttleFirst emits the first event at once and drops the others that arrive
                // within the following second.
                methodInvoke.throttleFirst(1, TimeUnit.SECONDS)
                        .subscribe(integer -> onLoadMoreCommand.execute(integer));
            } else {
                methodInvoke.subscribe(integer -> onLoadMoreCommand.execute(integer));
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // The cast requires a LinearLayoutManager (or a subclass such as GridLayoutManager).
            // Any other layout manager throws ClassCastException on the first scroll.
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            int lastItemPosition = layoutManager.findLastVisibleItemPosition();
            int itemCount = layoutManager.getItemCount();
            // Fires on every scroll callback while the last item is visible, e.g. 20 items and
            // last visible position 19.
            if (lastItemPosition == (itemCount - 1)) {
                if (onLoadMoreCommand != null) {
                    // The throttled path runs without checking the adapter. The other path
                    // requires a LoadMoreRecyclerAdapter whose footer is both shown and requested.
                    // The count it sends includes the footer row when that row is shown.
                    if (isDelay) {
                        methodInvoke.onNext(recyclerView.getAdapter().getItemCount());
                    } else {
                        LoadMoreRecyclerAdapter adapter = (LoadMoreRecyclerAdapter) recyclerView.getAdapter();
                        if (adapter.isLoadMore()) {
                            methodInvoke.onNext(recyclerView.getAdapter().getItemCount());
                        }
                    }
                }
            }
        }
    }
}
