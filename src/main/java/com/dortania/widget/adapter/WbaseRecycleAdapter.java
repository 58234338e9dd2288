/*
 * Base RecyclerView adapter that keeps real rows and marker objects for a header, a footer and an
 * empty-state row in one list. The constructor asks the subclass for three layout ids and creates
 * a marker bean only for ids above zero. Each setData call strips the old footer and empty-state
 * markers, appends the new page, and then adds one set of markers based on the page size and the
 * header setting. getItemViewType maps marker beans to their own view types, which
 * onCreateViewHolder inflates from the stored layout ids; the subclass creates and binds normal
 * rows.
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

public abstract class WbaseRecycleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Distinct view-type ids. Any item not matched in getItemViewType gets NORMAL_TYPE, so a new
     * marker type needs both a constant and an instanceof branch.
     */
    private static final int NORMAL_TYPE = 0X0011;
    private static final int HEADER_TYPE = 0X0088;
    private static final int FOOTER_TYPE = 0X0077;
    private static final int NO_DATA_TYPE = 0X0099;
    /**
     * Mixed list of subclass items and marker beans; positions passed to subclass callbacks index
     * into it, markers included.
     */
    protected List data = new ArrayList<>();

    protected LayoutInflater inflater;

    private HeaderBean headerBean;
    private FooterBean footerBean;
    private NoDataBean noDataBean;

    private boolean needHeader;//是否显示header,默认不显示
    /**
     * Expected rows per page. Zero, the default, turns off the count-based last-page test in
     * isFooterType.
     */
    private int pageSize;

    protected Context mContext;

    public WbaseRecycleAdapter(Context context) {
        this.mContext = context;
        inflater = LayoutInflater.from(context);
        // Layout ids are read once here. An id of zero or less leaves the bean null, and the add
        // methods then never insert that marker.
        if (getHeaderLayoutId() > 0) {
            headerBean = new HeaderBean();
            headerBean.setLayoutId(getHeaderLayoutId());
        }
        if (getFooterLayoutId() > 0) {
            footerBean = new FooterBean();
            footerBean.setLayoutId(getFooterLayoutId());
        }
        if (getNoDataLayoutId() > 0) {
            noDataBean = new NoDataBean();
            noDataBean.setLayoutId(getNoDataLayoutId());
        }

    }

    public void clear() {
        data.clear();
        // Also removes the markers, since they live in the same list.
        notifyDataSetChanged();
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
        // Example with pageSize 10: pages of 10 and 4 rows give 14 real rows, and 14 % 10 = 4, so
        // a footer is due. Pages of 10 and 10 give 0, so only a following empty page, with rows
        // already present, makes it due.
        return (pageSize > 0 && getRealDataCount() % pageSize != 0) || (pageData.size() == 0 && data.size() > 0);//大约最后一页
    }

    private boolean isNoDataType() {
        return getRealDataCount() == 0;
    }

    private boolean isHeaderAndFooterType(List pageData) {
        return isFooterType(pageData) && needHeader;
    }

    /**
     * Subtracts one for each marker present so the page tests count only real rows.
     */
    private int getRealDataCount() {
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
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Marker types reach this method only when their bean exists, because the add methods skip
        // null beans.
        if (viewType == FOOTER_TYPE && footerBean != null) {
            return new FooterViewHolder(inflater.inflate(footerBean.getLayoutId(), viewGroup, false));
        } else if (viewType == NO_DATA_TYPE && noDataBean != null) {
            return new NoDataViewHolder(inflater.inflate(noDataBean.getLayoutId(), viewGroup, false));
        } else if (viewType == HEADER_TYPE && headerBean != null) {
            return new HeaderViewHolder(inflater.inflate(headerBean.getLayoutId(), viewGroup, false));
        } else if (viewType == NORMAL_TYPE) {
            return wOnCreateViewHolder(viewGroup, viewType);
        }
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        // Position comes straight from data, so a header marker takes position 0 and shifts every
        // row down by one.
        Object item = data.get(position);
        if (item instanceof HeaderBean) {
            return HEADER_TYPE;
        } else if (item instanceof FooterBean) {
            return FOOTER_TYPE;
        } else if (item instanceof NoDataBean) {
            return NO_DATA_TYPE;
        }
        return NORMAL_TYPE;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder == null) return;
        // Dispatches on the holder class created in onCreateViewHolder, not on position.
        if (holder instanceof HeaderViewHolder) {
            wOnBindHeaderViewHolder((HeaderViewHolder) holder, position);
        } else if (holder instanceof FooterViewHolder) {
            wOnBindFooterViewHolder((FooterViewHolder) holder, position);
        } else if (holder instanceof NoDataViewHolder) {
            wOnBindNoDataViewHolder((NoDataViewHolder) holder, position);
        } else { // 数据
            // position still counts a header marker, so subclasses reading data.get(position) get
            // the matching row object.
            wOnBindViewHolder(holder, position);
        }
    }

    public abstract void wOnBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position);

    /**
     * Empty by default; override it to fill marker views.
     */
    public void wOnBindHeaderViewHolder(HeaderViewHolder viewHolder, int position) {

    }

    public void wOnBindFooterViewHolder(FooterViewHolder viewHolder, int position) {

    }

    public void wOnBindNoDataViewHolder(NoDataViewHolder viewHolder, int position) {

    }

    public abstract RecyclerView.ViewHolder wOnCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType);

    public abstract int getHeaderLayoutId();

    public abstract int getFooterLayoutId();

    public abstract int getNoDataLayoutId();

    private void removeViews() {
        if (data == null) {
            return;
        }
        // Footer and no-data markers are removed before a new page is appended so they never end
        // up between rows. The header stays when needHeader is true, so it keeps position 0.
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
        // A null page is treated as empty, which counts as a last page when the list already holds
        // items.
        if (pageData == null) pageData = new ArrayList();
        removeViews();
        data.addAll(pageData);
        // Checked in order, and only the first matching branch adds markers; for instance, a lone
        // header is added only when neither a footer nor a no-data row is due.
        if (isHeaderAndFooterType(pageData)) {
            addHeaderData();
            addFooterData();
        } else if (isNoDataType()) {
            addNoData();
        } else if (isFooterType(pageData)) {
            addFooterData();
        } else if (isHeaderType()) {
            addHeaderData();
        }
        // One full refresh after all list edits, since rows and markers may shift together.
        notifyDataSetChanged();
    }

    private void addFooterData() {
        if (data == null || footerBean == null) return;
        if (data.size() == 0) {//列表无数据
            // Both branches append at the end; the instanceof check keeps out a second footer.
            data.add(footerBean);
        } else if (!(data.get(data.size() - 1) instanceof FooterBean)) {
            //加载完成后不是最后一个item添加底部线
            data.add(data.size(), footerBean);
        }
    }

    private void addHeaderData() {
        if (data == null || headerBean == null) return;
        if (data.size() == 0) {//列表无数据
            data.add(headerBean);
        } else if (!(data.get(0) instanceof HeaderBean)) {
            // Inserted at index 0 so the header stays first after pages are appended.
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
        private View itemView;

        public FooterViewHolder(@NonNull View view) {
            super(view);
            itemView = view;
        }

        public View getItemView() {
            return itemView;
        }
    }

    public static class NoDataViewHolder extends RecyclerView.ViewHolder {
        private View itemView;

        public NoDataViewHolder(@NonNull View view) {
            super(view);
            itemView = view;
        }

        public View getItemView() {
            return itemView;
        }
    }

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {

        private View itemView;

        public HeaderViewHolder(@NonNull View view) {
            super(view);
            itemView = view;
        }

        public View getItemView() {
            return itemView;
        }
    }

}
