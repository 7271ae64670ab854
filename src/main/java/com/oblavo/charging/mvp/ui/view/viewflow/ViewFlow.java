package com.oblavo.charging.mvp.ui.view.viewflow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Horizontal pager over an android.widget.Adapter. The page views are built once, when the
 * adapter is set.
 */
public class ViewFlow extends ViewPager {

    /**
     * Told about the page on screen: the first page, then every page change.
     */
    public interface ViewSwitchListener {
        void onSwitched(View view, int position);
    }

    private final List<View> pages = new ArrayList<>();
    private ViewSwitchListener viewSwitchListener;

    public ViewFlow(@NonNull Context context) {
        super(context);
        init();
    }

    public ViewFlow(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                notifySwitched(position);
            }
        });
    }

    /**
     * Builds one page per adapter item and shows the first. A listener set before this is told
     * about the first page at once.
     */
    public void setAdapter(Adapter adapter) {
        pages.clear();
        if (adapter != null) {
            for (int i = 0; i < adapter.getCount(); i++) {
                pages.add(adapter.getView(i, null, this));
            }
        }
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                View page = pages.get(position);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        notifySwitched(getCurrentItem());
    }

    /**
     * Set after the adapter, the listener is told about the current page at once.
     */
    public void setOnViewSwitchListener(ViewSwitchListener listener) {
        this.viewSwitchListener = listener;
        notifySwitched(getCurrentItem());
    }

    private void notifySwitched(int position) {
        if (viewSwitchListener != null && position >= 0 && position < pages.size()) {
            viewSwitchListener.onSwitched(pages.get(position), position);
        }
    }

}
