// Stand-in for the recycling pager adapter of the auto-scroll view pager the app bundled
// (Trinea's AutoScrollViewPager library, renamed; not served). Written from the app's adapter.
package com.trinea.view.autoscrollviewpager;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayDeque;

/**
 * A pager adapter whose subclasses give a page count and build page views; the view of a page that
 * is destroyed is kept and handed back for the next page built.
 */
public abstract class e extends PagerAdapter {
    private final ArrayDeque<View> recycled = new ArrayDeque<View>();

    /** The number of pages. */
    public abstract int a();

    /** The view for a page, built anew or filled into convertView when that is not null. */
    public abstract View a(int position, View convertView);

    @Override
    public final int getCount() {
        return a();
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        View view = a(position, recycled.poll());
        container.addView(view);
        return view;
    }

    /** Takes the page's view out of the pager and keeps it for reuse. */
    public void a(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
        recycled.push(view);
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        a(container, position, object);
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
