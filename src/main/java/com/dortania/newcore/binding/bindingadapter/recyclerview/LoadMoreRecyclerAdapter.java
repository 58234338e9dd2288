/*
 * Adds an optional footer row after the bound items of a binding collection adapter. While
 * isShowLoadMore is set, the count is one higher than the parent's. The last position then gets
 * loadStyle as its view type and its own position as its id, and its view goes to the listener
 * instead of the parent binder. showLoadMore and hideLoadMore switch the footer and refresh the
 * list. setRequestLoadMore only sets the flag that isLoadMore combines with visibility.
 */
package com.dortania.newcore.binding.bindingadapter.recyclerview;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapter;

public class LoadMoreRecyclerAdapter extends BindingRecyclerViewAdapter {
    private static final int FOOT_TYPE = -10;
    private boolean isRequestLoadMore;
    private boolean isShowLoadMore;
    private int loadStyle;
    private OnLoadShowListener onLoadShowListener;

    /**
     * Calls the parent count directly and skips the footer added by getItemCount below.
     */
    public int getInterItemCount() {
        return super.getItemCount();
    }

    /**
     * Gives the item count without the footer, e.g. 10 items with the footer shown: getItemCount
     * is 11, so this returns 10.
     */
    public int getSrcListCount() {
        if (this.isShowLoadMore) {
            return getItemCount() - 1;
        }
        return getItemCount();
    }

    public boolean isLoadMore() {
        return this.isRequestLoadMore && this.isShowLoadMore;
    }

    public void setRequestLoadMore(boolean isRequestLoadMore) {
        this.isRequestLoadMore = isRequestLoadMore;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List list) {
        // The footer is always the last index. With no listener set, its holder is left unbound.
        if (this.isShowLoadMore && position == getItemCount() - 1) {
            if (this.onLoadShowListener != null) {
                this.onLoadShowListener.onLoadShow(holder.itemView, this.isRequestLoadMore);
                return;
            }
            return;
        }
        super.onBindViewHolder(holder, position, list);
    }

    @Override
    public long getItemId(int position) {
        return (this.isShowLoadMore && position == getItemCount() - 1) ? position : super.getItemId(position);
    }

    @Override
    public int getItemViewType(int position) {
        return (this.isShowLoadMore && position == getItemCount() - 1) ? this.loadStyle : super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        return this.isShowLoadMore ? super.getItemCount() + 1 : super.getItemCount();
    }

    /**
     * Showing the footer when it is hidden changes the count, so the list must be refreshed before
     * the extra row can be bound.
     */
    public void showLoadMore() {
        if (!this.isShowLoadMore) {
            this.isShowLoadMore = true;
            notifyDataSetChanged();
        }
        if (this.isRequestLoadMore) {
            return;
        }
        notifyDataSetChanged();
    }

    public void hideLoadMore() {
        if (this.isShowLoadMore) {
            this.isShowLoadMore = false;
            notifyDataSetChanged();
        }
    }

    public void setLoadRes(int loadStyle) {
        this.loadStyle = loadStyle;
    }

    public void setOnLoadShowListener(OnLoadShowListener onLoadShowListener) {
        this.onLoadShowListener = onLoadShowListener;
    }

    public interface OnLoadShowListener {
        void onLoadShow(View view, boolean isRequestLoadMore);
    }
}
