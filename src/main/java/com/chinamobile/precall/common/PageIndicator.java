package com.chinamobile.precall.common;

import androidx.viewpager.widget.ViewPager;

/**
 * Because this extends ViewPager.OnPageChangeListener, an implementation can be registered on the
 * pager itself. A listener given through setOnPageChangeListener still gets the events passed on
 * to it.
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {
    /**
     * Bind the indicator to a ViewPager.
     *
     * @param view The ViewPager.
     */
    void setViewPager(ViewPager view);

    /**
     * Bind the indicator to a ViewPager.
     *
     * @param view            The ViewPager.
     * @param initialPosition The page to start on.
     */
    void setViewPager(ViewPager view, int initialPosition);

    /**
     * <p>Set the current page of both the ViewPager and indicator.</p>
     * <p/>
     * <p>This <strong>must</strong> be used if you need to set the page before
     * the views are drawn on screen (e.g., default start page).</p>
     *
     * @param item The new current page
     */
    void setCurrentItem(int item);

    /**
     * Set a page change listener which will receive forwarded events.
     *
     * @param listener The change listener provided by the calling class.
     */
    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

    /**
     * This method should be called when the number of pages being viewed in
     * the view pager has been changed.
     */
    void notifyDataSetChanged();
}
