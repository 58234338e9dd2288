/*
 * Binding helper that sets a SwipeRefreshLayout refresh listener running the given command on each
 * refresh gesture. A null command makes refreshing do nothing here.
 */
package com.dortania.newcore.binding.bindingadapter.swiperefresh;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dortania.newcore.binding.command.ReplyCommand;

public class ViewBindingAdapter {

    @SuppressWarnings("rawtypes")
    public static void onRefreshCommand(SwipeRefreshLayout swipeRefreshLayout, ReplyCommand onRefreshCommand) {
        // SwipeRefreshLayout holds one refresh listener, so this replaces any listener set before.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (onRefreshCommand != null) {
                    onRefreshCommand.execute();
                }
            }
        });
    }


}
