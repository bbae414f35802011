/*
 * Derived list holding only the checkable items of the list set by the fragment; it recomputes
 * when its cache is invalidated.
 */
package com.IXTENO.ui.appdetails;

import java.util.ArrayList;
import java.util.List;

import com.IXTENO.async.ObserverTracker;
import com.IXTENO.conversation.DerivedList;
import com.IXTENO.ui.slidingmenu.SlidingMenuItemData;

final class SlideMenuItemList extends DerivedList<SlidingMenuItemData> {
    final SlideMenuFragment fragment;
    List<SlidingMenuItemData> items = new ArrayList();


    public SlideMenuItemList(SlideMenuFragment slideMenuFragment) {
        fragment = slideMenuFragment;
    }

    @Override
    protected final List<SlidingMenuItemData> computeValues() {
        List<SlidingMenuItemData> list = new ArrayList();
        for (SlidingMenuItemData observable : items) {
            // Every item is registered, including those filtered out, so changes to any item count
            // as dependencies; four items with two checkable give two values.
            ObserverTracker.registerDependency(observable);
            if (observable.checkable) {
                list.add(observable);
            }
        }
        return list;
    }
}
