/*
 * Wraps a ViewPager and an IndicatorView, inflated from a layout, into a banner that shows a list
 * of strings in pages built by a caller-supplied ItemCallback. setData copies the list, and in
 * loop mode it adds a copy of the last item at the front and one of the first at the end. It then
 * hands the list to MyAdapter and starts a Handler-driven task that advances one page per
 * interval. Page callbacks keep currentPosition, which the task and the copy-page jumps share, in
 * step with the pager; they also move the indicator and report the real index to OnPageChange. A
 * touch pauses the timer, releasing restarts it, and an optional flag blocks all touch.
 */
package com.dortania.widget.autoViewPager;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;
import androidx.viewpager.widget.PagerAdapter;

import com.dortania.widget.util.Util;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import weight.ttpc.com.weight.R;

public class WAutoViewPager extends FrameLayout implements ViewPager.OnPageChangeListener {
    private static final int AUTO_SCROLL = 100;
    /**
     * Milliseconds between automatic steps; durationTime is the length of one page-scroll
     * animation and is applied only once, in init.
     */
    private int intervalTime = DEF_INTERVAL_TIME;
    private int durationTime = DEF_DURATION_TIME;
    private static final int DEF_DURATION_TIME = 500;
    private static final int DEF_INTERVAL_TIME = 5000;
    private ViewPager viewPager;
    private MyAdapter adapter;
    private int state = -1;
    private boolean isNeedScroll = true;//viewpager自动滚动
    private boolean needIndicator = false;//indicator小点
    private WeakHandler handler = new WeakHandler();
    private IndicatorView indicatorView;
    /**
     * Pager index including the loop copies; setData, the task and onPageSelected write it, and
     * onPageScrollStateChanged reads it to jump off copy pages.
     */
    private int currentPosition;
    /**
     * Number of real items, without the two loop copies; it is 0 after an empty setData.
     */
    private int count;
    private OnPageChange onPageChange;
    /**
     * The padded list exactly as given to the adapter; it stays null until the first non-empty
     * setData.
     */
    private List<String> urls;
    private boolean isLooper;
    /**
     * When false, dispatchTouchEvent swallows every event before it reaches the pager or its
     * pages.
     */
    private boolean isCanScroll = true;

    private static final String TAG = "WAutoViewPager";

    public WAutoViewPager(Context context) {
        super(context);
        init(null);
    }

    public WAutoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public WAutoViewPager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    /**
     * Advances one page per interval. In loop mode with count 3, the sequence is 1, 2, 3, 4. Since
     * (4 % 4) + 1 is 1, the copy at 4 is followed by a jump to 1 with no animation, and the task
     * reposts at once so the next step to 2 is animated without waiting. Without looping, the last
     * page is followed by page 0. The task stops rescheduling once count drops to 1 or 0 or
     * auto-scroll is turned off.
     */
    private final Runnable task = new Runnable() {

        @Override
        public void run() {
            if (count > 1 && isNeedScroll) {
                // Continues from whatever onPageSelected last stored, so after a manual swipe the
                // next step starts from the page the user left.
                currentPosition = isLooper ? (currentPosition % (count + 1)) + 1 : (currentPosition + 1) % count;
                if (isLooper && currentPosition == 1) {
                    viewPager.setCurrentItem(currentPosition, false);
                    handler.post(task);
                } else {
                    viewPager.setCurrentItem(currentPosition);
                    handler.postDelayed(task, intervalTime);
                }
            }
        }
    };

    private void controlViewPagerSpeed(int durationTime) {
        try {
            // Reflection swaps ViewPager's private scroller for a FixedSpeedScroller with the
            // given duration; if the field cannot be found or set, the trace is printed and the
            // default scroller stays.
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            FixedSpeedScroller scroller = new FixedSpeedScroller(getContext(), new DecelerateInterpolator());
            scroller.setmDuration(durationTime);
            field.set(viewPager, scroller);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void drawIndicator(int count) {
        // Receives the real item count, not the padded list size, so loop copies never get their
        // own dot.
        if (!needIndicator || count <= 0) {
            indicatorView.setVisibility(GONE);
        } else {
            indicatorView.setVisibility(VISIBLE);
            indicatorView.startDraw(count);
        }
    }

    private void init(AttributeSet attributeSet) {
        // These defaults match IndicatorView's own. A view built in code without attributes keeps
        // the field defaults: looping and the indicator stay off, while auto-scroll stays on.
        float selectedRadius = Util.dip2px(getContext(), IndicatorView.C_RADIUS);
        float selectedWidth = selectedRadius * 2;
        float unselectedRadius = selectedRadius;
        float unselectedWidth = selectedWidth;
        int cNormalColor = IndicatorView.C_NORMAL_COLOR;
        int cSelectColor = IndicatorView.C_SELECT_COLOR;
        float cSpace = Util.dip2px(getContext(), IndicatorView.C_SPACE);
        if (attributeSet != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attributeSet, R.styleable.WAutoViewPager);
            selectedRadius = typedArray.getDimension(R.styleable.WAutoViewPager_wav_selectedRadius, selectedRadius);
            selectedWidth = typedArray.getDimension(R.styleable.WAutoViewPager_wav_selectedWidth, selectedWidth);
            unselectedRadius = typedArray.getDimension(R.styleable.WAutoViewPager_wav_unselectedRadius, unselectedRadius);
            unselectedWidth = typedArray.getDimension(R.styleable.WAutoViewPager_wav_unselectedWidth, unselectedWidth);
            cSpace = typedArray.getDimension(R.styleable.WAutoViewPager_wav_cSpace, (int) cSpace);
            cNormalColor = typedArray.getColor(R.styleable.WAutoViewPager_wav_cNormalColor, cNormalColor);
            cSelectColor = typedArray.getColor(R.styleable.WAutoViewPager_wav_cSelectColor, cSelectColor);
            intervalTime = typedArray.getInteger(R.styleable.WAutoViewPager_wav_interval_time, DEF_INTERVAL_TIME);
            durationTime = typedArray.getInteger(R.styleable.WAutoViewPager_wav_duration_time, DEF_DURATION_TIME);
            // When attributes are present, the indicator, auto-scroll and looping all default to
            // on unless the layout turns them off.
            needIndicator = typedArray.getBoolean(R.styleable.WAutoViewPager_wav_need_indicator, true);
            isNeedScroll = typedArray.getBoolean(R.styleable.WAutoViewPager_wav_need_autoscroll, true);
            isLooper = typedArray.getBoolean(R.styleable.WAutoViewPager_wav_is_looper, true);
            typedArray.recycle();
        }

        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_auto_viewpager, this);
        viewPager = view.findViewById(R.id.auto_viewpager);
        // Must follow findViewById, and durationTime must already hold its attribute value.
        controlViewPagerSpeed(durationTime);
        indicatorView = view.findViewById(R.id.auto_indicatorview);
        indicatorView.setSelectedRadius(selectedRadius);
        indicatorView.setSelectedRountRectWidth(selectedWidth);
        indicatorView.setUnselectedRadius(unselectedRadius);
        indicatorView.setUnSelectedRountRectWidth(unselectedWidth);
        indicatorView.setcSpace(cSpace);
        indicatorView.setcNormalColor(cNormalColor);
        indicatorView.setcSelectColor(cSelectColor);
        if (!needIndicator) indicatorView.setVisibility(GONE);
        // The adapter keeps its own copy of isLooper, so the flag has to be settled before this
        // line.
        adapter = new MyAdapter(getContext(), isLooper);
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(this);
    }

    private void moveSelectRountRect(int position, float positionOffset) {
        // Moves are skipped while the indicator or an ancestor is hidden, such as after
        // drawIndicator sets it GONE.
        if (indicatorView.isShown()) {
            indicatorView.moveSelectRountRect(position, positionOffset);
        }
    }

    private void startAutoScroll() {
        if (handler != null && isNeedScroll) {
            // Removing any pending run first keeps at most one task queued and restarts the full
            // interval, which matters because every touch release calls this.
            handler.removeCallbacks(task);
            handler.postDelayed(task, intervalTime);
        }
    }

    private void stopAutoScroll() {
        if (handler != null) {
            handler.removeCallbacks(task);
        }
    }

    /**
     * @param gravity 位置
     * @param top     上
     * @param left    左
     * @param right   右
     * @param bottom  下
     * @param views   view们
     */
    public void addViewOnViewPager(int gravity, int top, int left, int right, int bottom, View... views) {
        if (views == null) return;
        // Each view gets its own WRAP_CONTENT params with the same gravity and margins; added
        // after the inflated children, the views sit above the pager and indicator.
        for (int i = 0; i < views.length; i++) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = gravity;
            layoutParams.topMargin = top;
            layoutParams.leftMargin = left;
            layoutParams.rightMargin = right;
            layoutParams.bottomMargin = bottom;
            views[i].setLayoutParams(layoutParams);
            addView(views[i]);
        }
    }

    /**
     * @param views 添加view
     */
    public void addViewOnViewPager(View... views) {
        addViewOnViewPager(Gravity.TOP, 0, 0, 0, 0, views);
    }

    /**
     * data
     *
     * @param urls 图片数据
     */
    public void setData(List<String> urls) {
        // Passing -1 down the chain picks the default first page: index 1 in loop mode, 0
        // otherwise.
        setData(urls, null);
    }

    /**
     * @param urls     图片数据
     * @param callback 点击callback
     */
    public void setData(List<String> urls, MyAdapter.ItemCallback<? extends View> callback) {
        setData(urls, callback, null);
    }

    /**
     * @param urls          图片数据
     * @param callback      点击callback
     * @param onPageCallBak page_change callback
     */
    public void setData(List<String> urls, MyAdapter.ItemCallback<? extends View> callback, OnPageChange onPageCallBak) {
        setData(urls, -1, callback, onPageCallBak);
    }

    /**
     * @param urls            图片数据
     * @param startPageNumber 起始页
     * @param callback        点击_数据callback
     * @param onPageCallBak   page_change callback
     */
    public void setData(List<String> urls, int startPageNumber, MyAdapter.ItemCallback<? extends View> callback,
                        OnPageChange onPageCallBak) {
        // An empty or null list only zeroes count, which stops the task at its next run and
        // disables the equal-list check below; the pager, adapter and stored list are left as they
        // were.
        if (urls == null || urls.size() == 0) count = 0;
        if (urls == null || urls.size() == 0) return;

        // An equal list returns before the callback and onPageChange are stored, so neither is
        // replaced. In loop mode the stored list is compared without its two copies.
        int copies = isLooper && count > 1 ? 1 : 0;
        // With count 3 in loop mode the stored list has 5 entries, and subList(1, 4) strips both
        // copies before comparing.
        if (this.urls != null && count > 0 && this.urls.subList(copies, this.urls.size() - copies).equals(urls)) {
            return;
        }

        if (this.urls == null) {
            this.urls = new ArrayList<>();
        } else {
            this.urls.clear();
        }

        this.urls.addAll(urls);
        this.count = urls.size();
        // Loop copies are added only for two or more items. [A, B, C] becomes [C, A, B, C, A], and
        // startPageNumber 2 becomes pager index 3, which shows C.
        if (this.urls.size() > 1 && isLooper) {
            if (startPageNumber == -1) {
                currentPosition = 1;
            } else {
                currentPosition = startPageNumber + 1;
            }

            // Both copies are read from the caller's list, so inserting at 0 first does not shift
            // the index used for the second copy.
            this.urls.add(0, urls.get(urls.size() - 1));//集合第一个位置
            this.urls.add(urls.get(0));//集合最后一个位置
        } else {
            if (startPageNumber == -1) {
                currentPosition = 0;
            } else {
                currentPosition = startPageNumber;
            }
        }
        this.onPageChange = onPageCallBak;
        //加载adapter
        adapter.setOnItemClickListener(callback);
        // The adapter gets the padded list for its pages and the real count for mapping each page
        // back to a real index.
        adapter.setData(this.urls, count);
        drawIndicator(urls.size());
        // The jump has no animation, so a fresh list appears at its start page without scrolling
        // past the others.
        viewPager.setCurrentItem(currentPosition, false);
        // The first automatic step comes a full interval after the data is shown.
        startAutoScroll();
    }

    /**
     * 在某一位置删除item
     *
     * @param position 位置
     * @return 当前viewpager的位置
     */
    public int delete(int position) {
        // Deleting works only when both looping and auto-scroll are off; otherwise nothing changes
        // and -1 is returned.
        if (isLooper || isNeedScroll) {
            new Exception("auto scroll or looper mode can not delete item");
            return -1;
        }
        // Both lists are changed because the adapter keeps its own copy, made in its setData.
        if (position < urls.size())
            urls.remove(position);
        if (adapter != null) {
            adapter.delete(position);
        }
        drawIndicator(urls.size());
        // Keeps the selection on the new last page; an empty list gives -1, but by then
        // drawIndicator has hidden the indicator, so the move below is skipped.
        if (currentPosition >= urls.size()) currentPosition = urls.size() - 1;
        moveSelectRountRect(currentPosition, 0f);
        return currentPosition;
    }

    /**
     * @param position viewpager位置
     * @return 实际位置
     */
    public int toRealPosition(int position) {
        // Maps a loop-mode pager index to the real index; with count 0 (after an empty setData) the
        // index is returned as it is. With count 3, index 0 gives 2 (Java % yields -1, then 3 is
        // added), 1 gives 0, and 4 gives 0.
        if (!isLooper || count == 0) return position;
        int realPosition = (position - 1) % count;
        if (realPosition < 0)
            realPosition += count;
        return realPosition;
    }

    /**
     * @param isNeedScroll 是否自动轮播
     */
    public void setNeedScroll(boolean isNeedScroll) {
        // Only stores the flag: a running task stops rescheduling at its next run, and a stopped
        // one restarts at the next touch release if the flag is true.
        this.isNeedScroll = isNeedScroll;
    }


    /**
     * Pager adapter that asks the ItemCallback for a new view per page, fills it with that page's
     * string and real index, and forwards clicks with the same pair.
     */
    public static class MyAdapter<T extends View> extends PagerAdapter {
        public interface ItemCallback<T extends View> {
            /**
             * @param itemView 自定义viewpager的widget
             * @param data     viewpager对应的item数据
             * @param position viewpager对应item的position
             */
            void loadItemData(T itemView, String data, int position);

            /**
             * @param itemView 自定义的viewpager的widget
             * @param data     viewpager对应的item数据
             * @param position viewpager对应item的position
             */
            void onItemClick(T itemView, String data, int position);

            /**
             * @return 自定义viewpager的widget
             */
            T getItemView();
        }

        /**
         * Real item count used by getBannerIndexOfPosition; the padded size is urls.size().
         */
        private int currentCount;
        private Context mContext;
        private List<String> urls = new ArrayList<String>();
        private boolean isLooper;
        private ItemCallback<T> itemCallback;

        public MyAdapter(Context context, boolean isLooper) {
            this.mContext = context;
            this.isLooper = isLooper;
        }

        @Override
        public int getCount() {
            return urls.size();
        }

        @Override
        public View instantiateItem(final ViewGroup container, final int position) {
            if (itemCallback == null) return container;
            // A new view is requested for every instantiated page, and destroyItem removes it
            // again, so views are never reused between pages.
            final T imgView = this.itemCallback.getItemView();
            if (imgView == null) return container;
            container.addView(imgView);
            final String url = urls.get(position);//每一个itemView的显示
            // Callbacks get the padded list's string but the real index: with three items, page 0
            // reports index 2 and page 4 reports index 0.
            final int currentPosition = getBannerIndexOfPosition(position);
            this.itemCallback.loadItemData(imgView, url, currentPosition);

            imgView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (itemCallback != null) {
                        itemCallback.onItemClick(imgView, url, currentPosition);
                    }
                }
            });

            return imgView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        private int getBannerIndexOfPosition(int position) {
            if (!isLooper) return position;
            int realIndex = (position - 1) % currentCount;
            if (realIndex < 0)
                realIndex += currentCount;
            return realIndex;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * @param list
         * @param count 在looper模式下，url.count的位置
         */
        public void setData(List<String> list, int count) {
            if (urls == null) urls = new ArrayList<>();
            // Must be set before notifyDataSetChanged, because re-instantiated pages map their
            // index with it.
            this.currentCount = count;
            this.urls.clear();
            this.urls.addAll(list);
            this.notifyDataSetChanged();
        }

        public boolean hasData() {
            return urls != null && urls.size() > 0;
        }

        public void setOnItemClickListener(ItemCallback itemCallback) {
            this.itemCallback = itemCallback;
        }

        /**
         * @return viewpager的开始position
         */
        public int getStartPageIndex() {
            int startPosition = getCount() / 2;
            if (urls == null || urls.size() == 0) {
                return startPosition;
            } else {
                return startPosition - (startPosition % urls.size());
            }
        }

        /*** 在某一位置删除item**/
        public void delete(int position) {
            if (position < urls.size()) {
                urls.remove(position);
                notifyDataSetChanged();
            }
        }

        /**
         * 解决 notifyDataSetChanged 之后，不刷新视图的问题
         */
        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE for every page makes the pager destroy and re-create all
            // pages after notifyDataSetChanged, so new data replaces views already on screen.
            if (getCount() > 0) {
                return POSITION_NONE;
            }
            return super.getItemPosition(object);
        }
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The timer pauses on down and move and restarts on up or cancel; this runs before the
        // isCanScroll check, so a touch pauses auto-scroll even while sliding is blocked.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                stopAutoScroll();
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                startAutoScroll();
                break;
            case MotionEvent.ACTION_DOWN:
                stopAutoScroll();
                break;
        }
        // An IllegalArgumentException from the child views is printed and the event reported as
        // unhandled instead of propagating.
        if (isCanScroll) {
            try {
                return super.dispatchTouchEvent(ev);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (isCanScroll) {
            try {
                return super.onInterceptTouchEvent(ev);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (isCanScroll) {
            try {
                return super.onTouchEvent(ev);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Only loop mode has copy pages to leave.
        if (!isLooper) return;
        // On idle or dragging, landing on a copy page jumps without animation to its real page, so
        // index 0 goes to count and count + 1 goes to 1.
        switch (state) {
            case ViewPager.SCROLL_STATE_IDLE:
                if (currentPosition == 0) {
                    viewPager.setCurrentItem(count, false);
                } else if (currentPosition == count + 1) {
                    viewPager.setCurrentItem(1, false);
                }
                break;
            case ViewPager.SCROLL_STATE_DRAGGING:
                if (currentPosition == count + 1) {
                    viewPager.setCurrentItem(1, false);
                } else if (currentPosition == 0) {
                    viewPager.setCurrentItem(count, false);
                }
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (urls == null) return;
        // Before the first setData there is nothing to track. In loop mode with three items,
        // scrolling from page 0 towards 1 maps to real index 2 with a growing offset, so the
        // indicator would move past its last dot and is pinned there by the clamp in
        // IndicatorView.onDraw.
        moveSelectRountRect(toRealPosition(position), positionOffset);
    }

    @Override
    public void onPageSelected(int position) {
        // Also fires for copy pages, so with three items page 4 reports real index 0, and the
        // non-animated jump to page 1 that follows reports 0 again.
        currentPosition = position;
        if (onPageChange != null) {
            onPageChange.onPageSelected(toRealPosition(position));
        }
    }

    public void setNeedSlidingScroll(boolean needScroller) {
        // Takes effect on the next touch event; it has no effect on the auto-scroll timer.
        isCanScroll = needScroller;
    }

    /**
     * Receives indices with the loop copies already mapped out, ranging from 0 to the real count
     * minus one.
     */
    public interface OnPageChange {
        /**
         * @param realPosition 页面位置
         */
        void onPageSelected(int realPosition);
    }
}
