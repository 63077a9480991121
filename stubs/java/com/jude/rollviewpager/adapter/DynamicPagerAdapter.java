package com.jude.rollviewpager.adapter;

import android.view.View;
import android.view.ViewGroup;

/**
 * STAND-IN for the roll view pager library's DynamicPagerAdapter (not served; no support
 * library here, so a plain class with the pager adapter's calls): a page is the view that
 * {@link #getView} makes for its position.
 */
public abstract class DynamicPagerAdapter {

    public abstract View getView(ViewGroup container, int position);

    public abstract int getCount();

    /**
     * Adds the page for {@code position} to the container and returns it as the page's key.
     */
    public Object instantiateItem(ViewGroup container, int position) {
        View view = getView(container, position);
        container.addView(view);
        return view;
    }

    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
