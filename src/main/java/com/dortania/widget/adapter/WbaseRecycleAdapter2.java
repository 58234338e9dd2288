/*
 * Variant of the header, footer and no-data adapter in which the subclass supplies both the marker
 * beans and their view holders, and can also track swiped items. setData removes old markers,
 * appends the page, asks the subclass for fresh marker beans, and then runs three independent
 * checks, so a header, a no-data row and a footer can appear together. onCreateViewHolder hands
 * each marker type to its subclass factory and falls back to the normal factory for anything else.
 * Marker binds receive the current bean instead of a position. SlideLayout bookkeeping keeps one
 * open item and one item being dragged, for callers in the same package.
 */
package com.dortania.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dortania.widget.adapter.bean.FooterBean;
import com.dortania.widget.adapter.bean.HeaderBean;
import com.dortania.widget.adapter.bean.NoDataBean;

import java.util.ArrayList;
import java.util.List;

public abstract class WbaseRecycleAdapter2 extends RecyclerView.Adapter {

    /**
     * Public so subclasses can compare viewType in their factories; the ids only need to differ
     * from each other.
     */
    public static final int NORMAL_TYPE = 0X0011;
    public static final int HEADER_TYPE = 0X0088;
    public static final int FOOTER_TYPE = 0X0077;
    public static final int NO_DATA_TYPE = 0X0099;

    /**
     * Holds both rows and marker beans; positions index into it directly.
     */
    protected List data = new ArrayList<>();

    protected LayoutInflater inflater;

    private HeaderBean headerBean;
    private FooterBean footerBean;
    private NoDataBean noDataBean;
    private boolean needHeader;//是否显示header,默认不显示
    private int pageSize;
    protected Context mContext;
    /**
     * No beans are made here; they stay null until the first setData.
     */
    public WbaseRecycleAdapter2(Context context) {
        this.mContext = context;
        inflater = LayoutInflater.from(context);

    }

    public void clear() {
        data.clear();
        notifyDataSetChanged();
    }

    /**
     * Only one open item is remembered; holding a new one replaces the reference without closing
     * the old one.
     */
    private SlideLayout mOpenItem;
    void holdOpenItem(SlideLayout item) {
        mOpenItem = item;
    }

    void closeOpenItem() {
        // Closes and forgets the item only if it still reports open. An item that is already
        // closed stays referenced until the next holdOpenItem.
        if (mOpenItem != null && mOpenItem.isOpen()) {
            mOpenItem.close();
            mOpenItem = null;
        }
    }

    /** 当前正在滑动的Item */
    private SlideLayout mScrollingItem;
    /**
     * Stores whatever is passed, including null; getScrollingItem returns it unchanged.
     */
    void setScrollingItem(SlideLayout item) {
        mScrollingItem = item;
    }

    SlideLayout getScrollingItem() {
        return mScrollingItem;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setNeedHeader(boolean needHeader) {
        this.needHeader = needHeader;
    }

    private boolean isHeaderType() {
        return needHeader;
    }

    private boolean isFooterType(List pageData) {
       // Same last-page rule as the base adapter, but the empty-page case counts only real rows. A
       // list holding only markers does not gain a footer from an empty page.
       return (pageData.size() == 0 && getRealDataCount() > 0) || (pageSize > 0 && getRealDataCount() % pageSize != 0);//大约最后一页
    }

    private boolean isNoDataType() {
        return getRealDataCount() == 0;
    }

    private boolean isHeaderAndFooterType(List pageData) {
        return isFooterType(pageData) && needHeader;
    }

    /**
     * Public so callers can count rows without markers; each marker present lowers the size by
     * one.
     */
    public int getRealDataCount() {
        int currentCount = 0;
        if (data != null) {
            currentCount = data.size();
            if (data.contains(headerBean)) {
                currentCount--;
            }
            if (data.contains(footerBean)) {
                currentCount--;
            }
            if (data.contains(noDataBean)) {
                currentCount--;
            }

        }
        return currentCount;
    }

    @Override
    public int getItemViewType(int position) {
        Object item = data.get(position);
        if (item instanceof HeaderBean) { return HEADER_TYPE; }
        else if (item instanceof FooterBean) { return FOOTER_TYPE; }
        else if (item instanceof NoDataBean) { return NO_DATA_TYPE; }
        return NORMAL_TYPE;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder == null) return;
        if (holder instanceof HeaderViewHolder) {
            // Marker binds receive the bean field directly; position is not passed to them.
            wOnBindHeaderViewHolder((HeaderViewHolder) holder,headerBean);
        } else if (holder instanceof FooterViewHolder) {
            wOnBindFooterViewHolder((FooterViewHolder) holder, footerBean);
        } else if (holder instanceof NoDataViewHolder) {
            wOnBindNoDataViewHolder((NoDataViewHolder) holder, noDataBean);
        } else { // 数据
            wOnBindViewHolder(holder, position);
        }
    }

    public abstract void wOnBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position);
    public abstract void wOnBindHeaderViewHolder(HeaderViewHolder viewHolder, HeaderBean headerBean);
    public abstract void wOnBindFooterViewHolder(FooterViewHolder viewHolder, FooterBean footerBean);
    public abstract void wOnBindNoDataViewHolder(NoDataViewHolder viewHolder, NoDataBean noDataBean);

    @Override
    public RecyclerView.ViewHolder
    onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == FOOTER_TYPE && footerBean != null) {
            return wOnCreateFooterViewHolder(viewGroup, viewType);
        } else if (viewType == NO_DATA_TYPE && noDataBean != null) {
            return wOnCreateNoDataViewHolder(viewGroup, viewType);
        } else if (viewType == HEADER_TYPE && headerBean != null) {
            return wOnCreateHeaderViewHolder(viewGroup, viewType);
        } else if (viewType == NORMAL_TYPE) {
            return wOnCreateViewHolder(viewGroup, viewType);
        }
        // Any unmatched type, including a marker type whose bean is null, is built by the normal
        // factory.
        return wOnCreateViewHolder(viewGroup, viewType);
    }

    public abstract RecyclerView.ViewHolder wOnCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType);
    public abstract HeaderViewHolder wOnCreateHeaderViewHolder(@NonNull ViewGroup viewGroup, int viewType);
    /**
     * Called on every setData; returning null turns that marker off, because the add methods skip
     * null beans.
     */
    public abstract HeaderBean wCreateHeaderBean();
    public abstract FooterViewHolder wOnCreateFooterViewHolder(@NonNull ViewGroup viewGroup, int viewType);
    public abstract FooterBean wCreateFooterBean();
    public abstract NoDataViewHolder wOnCreateNoDataViewHolder(@NonNull ViewGroup viewGroup, int viewType);
    public abstract NoDataBean wCreateNoDataBean();


    private void removeViews() {
        if (data == null ) {
            return;
        }
        if (data.contains(footerBean)) {
            data.remove(footerBean);
        }
        if (data.contains(noDataBean)) {
            data.remove(noDataBean);
        }
        if (!needHeader) {
            data.remove(headerBean);
        }
    }

    public void setData(List pageData) {
        if (pageData == null) pageData = new ArrayList();
        // Removal runs before the beans are recreated, so it matches the markers added by the
        // previous call.
        removeViews();
        data.addAll(pageData);
        headerBean = wCreateHeaderBean();
        footerBean = wCreateFooterBean();
        noDataBean = wCreateNoDataBean();
        // The three checks are independent. Example with needHeader true and an empty first page:
        // 0 real rows adds the no-data marker, the header goes in at index 0, and the footer test
        // fails because real rows stay 0. The result is [header, no-data].
        if (isNoDataType()) {
            addNoData();
        }
        if (isHeaderType()) {
            addHeaderData();
        }
        // Runs after the other markers are added, but getRealDataCount ignores them, so only page
        // rows decide this.
        if (isFooterType(pageData)) {
            addFooterData();
        }
        notifyDataSetChanged();
    }

    private void addFooterData() {
        if (data == null || footerBean == null) return;
        // Both branches append at the end; the instanceof check keeps out a second footer.
        if (data.size() == 0) {//列表无数据
            data.add(footerBean);
        } else if (!(data.get(data.size() - 1) instanceof FooterBean)) {
            //加载完成后不是最后一个item添加底部线
            data.add(data.size(), footerBean);
        }
    }

    private void addHeaderData() {
        if (data == null || headerBean == null) return;
        if (data.size() == 0) {//列表无数据
            // Index 0 keeps the header ahead of a no-data marker added just before.
            data.add(headerBean);
        } else if (!(data.get(0) instanceof HeaderBean)) {
            data.add(0, headerBean);
        }
    }

    private void addNoData() {
        if (data == null || noDataBean == null) return;
        // No duplicate check is needed, because removeViews has already taken out the previous
        // no-data marker.
        data.add(noDataBean);
    }

    public static class FooterViewHolder extends RecyclerView.ViewHolder {
        /**
         * Hides the inherited itemView field; both refer to the view passed to the constructor.
         */
        protected View itemView;
        public FooterViewHolder(@NonNull View view) {
            super(view);
            this.itemView = view;
        }
        public View getItemView() {
            return itemView;
        }

    }

    public static class NoDataViewHolder extends RecyclerView.ViewHolder {
        protected View itemView;
        public NoDataViewHolder(@NonNull View itemView) {
            super(itemView);
            this.itemView = itemView;
        }

        public View getItemView() {
            return itemView;
        }

    }

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        protected View itemView;

        public HeaderViewHolder(@NonNull View itemView) {

            super(itemView);
            this.itemView = itemView;
        }

        public View getItemView() {
            return itemView;
        }
    }

    /**
     * The holder's root, the inherited itemView, is a SlideLayout built with the content view's
     * context. The content view and the right view go to it in that order and are also kept as
     * wItemView and rightView for binding.
     */
    public static class SlidingViewHolder extends RecyclerView.ViewHolder {

        public View rightView;
        public View wItemView;
        public SlidingViewHolder(View wItemView ,View rightView) {
            super(new SlideLayout(wItemView.getContext()));
            this.rightView = rightView;
            this.wItemView = wItemView;
            ((SlideLayout)itemView).addRChilds(wItemView,rightView);
        }
    }
}
