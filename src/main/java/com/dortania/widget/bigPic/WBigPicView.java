/*
 * A full-screen picture pager: a ViewPager pages through BigPicBean items, and the nested adapter
 * inflates one page per bean, handing its PhotoView, progress bar and URL to a caller-supplied
 * loader. The outer view listens for page changes and, for the selected bean, fills the title, the
 * content text and an "n/total" counter, and shows or hides the content scroll area. The view and
 * the adapter share one bean list, which setData installs; setData then jumps to the first bean
 * flagged as current.
 */
package com.dortania.widget.bigPic;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.github.chrisbanes.photoview.OnPhotoTapListener;
import com.github.chrisbanes.photoview.PhotoView;

import java.util.ArrayList;
import java.util.List;

import weight.ttpc.com.weight.R;

public class WBigPicView extends FrameLayout implements ViewPager.OnPageChangeListener {
    private ViewPager viewPager;
    private ScrollView content_sv;
    private TextView content_tv, title_tv, count_tv;
    /**
     * Replaced by reference in setData, so the adapter reads this same list.
     */
    private List<BigPicBean> beans = new ArrayList<>();

    public WBigPicView(@NonNull Context context) {
        super(context);
        init();
    }

    public WBigPicView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WBigPicView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // With this view as the root, the layout's children are attached straight into this
        // FrameLayout, and the returned view is this view itself.
        View parent = LayoutInflater.from(getContext()).inflate(R.layout.layout_big_pic, WBigPicView.this);
        viewPager = parent.findViewById(R.id.view_pager);
        content_sv = parent.findViewById(R.id.big_pic_sv);
        content_tv = parent.findViewById(R.id.big_pic_content);
        title_tv = parent.findViewById(R.id.big_pic_title);
        count_tv = parent.findViewById(R.id.big_pic_count);
    }

    /**
     * Index must lie within beans, because each get call throws otherwise.
     */
    private void setContent(int index) {
        content_tv.setText(beans.get(index).getContent());
        title_tv.setText(beans.get(index).getTitle());

        // Evaluated left to right, so the integer sum comes first. For index 0 of 3 beans, this
        // gives 0 + 1 = 1 and then "1/3".
        count_tv.setText(index + 1 + "/" + beans.size());
    }

    private void showOrHideView(View view, boolean isShow) {
        if (isShow) {
            view.setVisibility(VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so the hidden scroll view takes no layout space.
            view.setVisibility(GONE);
        }
    }

    /**
     * 数据加载完毕后符合条件的设置默认item为第几个
     */
    public void setData(List<BigPicBean> beans, BigPicPagerAdapter.OnLoadImageListener listener) {
        // A null list leaves the previous beans and adapter in place.
        if (beans == null) {
            return;
        }
        this.beans = beans;
        BigPicPagerAdapter bigPicPagerAdapter = new BigPicPagerAdapter(this.beans, LayoutInflater.from(getContext()));
        // The listener is set before setAdapter, so pages created during the first layout already
        // see it.
        bigPicPagerAdapter.setOnLoadImageListener(listener);
        viewPager.setAdapter(bigPicPagerAdapter);
        viewPager.setOnPageChangeListener(this);
        // Only the first bean flagged as current is used. If none is flagged, no page is selected
        // here.
        for (int i = 0; i < beans.size(); i++) {
            if (beans.get(i).isCurrentItem()) {
                onPageSelected(i);
                // onPageSelected runs directly because ViewPager calls it only when the item
                // changes, so a marked first item would get no callback.
                viewPager.setCurrentItem(i);
                break;
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }

    @Override
    public void onPageSelected(int position) {
        // Visibility is set per page, so a bean without content hides the text area while paging.
        showOrHideView(content_sv, beans.get(position).isShowContent());
        setContent(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) { }

    public static class BigPicPagerAdapter extends PagerAdapter {
        /**
         * This is the same list object held by the outer view.
         */
        private List<BigPicBean> beans;
        private LayoutInflater inflater;
        private OnLoadImageListener onLoadImageListener;

        public interface OnLoadImageListener {
            void onLoadImage(ImageView imageView, ProgressBar progressBar, String url);
        }

        public void setOnLoadImageListener(OnLoadImageListener onLoadImageListener) {
            this.onLoadImageListener = onLoadImageListener;
        }

        public BigPicPagerAdapter(List<BigPicBean> beans, LayoutInflater inflater) {
            this.beans = beans;
            this.inflater = inflater;
        }

        @Override
        public int getCount() {
            return beans.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // Each page's key object is its inflated root view, as returned by instantiateItem.
            return view == object;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // This removes the exact view that instantiateItem added for this page.
            container.removeView((View) object);
        }

        @NonNull
        @Override
        public View instantiateItem(@NonNull ViewGroup container, int position) {
            // The page is inflated without a parent, so it is attached explicitly by addView and
            // the same root serves as the page key.
            FrameLayout parent = (FrameLayout) inflater.inflate(R.layout.item_big_pic, null);
            PhotoView photoView = parent.findViewById(R.id.big_pic_photoview);
            ProgressBar progressBar = parent.findViewById(R.id.big_pic_progress);
            container.addView(parent);
            String url = this.beans.get(position).getUrl();
            // Without a listener, no image is loaded and the progress bar keeps its layout
            // visibility. With one, the listener receives the bar, so hiding it after loading is
            // up to the listener.
            if (onLoadImageListener != null) {
                progressBar.setVisibility(VISIBLE);
                onLoadImageListener.onLoadImage(photoView, progressBar, url);
            }
            // Each tap on the photo shows a short toast in the photo view's context.
            photoView.setOnPhotoTapListener(new OnPhotoTapListener() {
                @Override
                public void onPhotoTap(ImageView view, float x, float y) {
                    Toast.makeText(view.getContext(), "aa", Toast.LENGTH_SHORT).show();
                }
            });
            return parent;
        }
    }
}
