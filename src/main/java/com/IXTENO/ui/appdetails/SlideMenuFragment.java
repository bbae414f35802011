/*
 * Shows a sliding menu made of a scrolling list of items plus optional fixed top and bottom items
 * drawn outside the list. The list data lives in items, a derived list shown through the adapter;
 * setMenuItems replaces it and redraws both fixed items. The setters may run before onCreateView:
 * they store their values, and onCreateView applies the stored top item, bottom item and touch
 * listener once the views exist. Between onResume and onPause an observer hides the list whenever
 * it has no entries.
 */
package com.IXTENO.ui.appdetails;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TextView.BufferType;

import com.IXTENO.R;
import com.IXTENO.async.ObservableMonitor;
import com.IXTENO.ui.slidingmenu.SlidingMenuItemData;
import com.IXTENO.util.inlineimage.InlineImageManager;

import java.util.List;

public class SlideMenuFragment extends Fragment {
    /**
     * Set in onCreateView and read by SlideMenuItemClickListener to turn click positions into
     * items.
     */
    SlideMenuAdapter adapter;
    /**
     * Also read for its header count by the click listener and by the visibility observer, so it
     * must be set before onResume.
     */
    ListView listView;
    private View bottomItemLayout = null;
    private View bottomItem = null;
    private View topItemView = null;
    /**
     * Kept so onCreateView can draw an item that was set before the view existed.
     */
    private SlidingMenuItemData bottomMenuItem = null;
    public SlidingMenuItemData topMenuItem = null;
    /**
     * Backing data for the adapter; it keeps only the checkable items of the list given to
     * setMenuItems.
     */
    final SlideMenuItemList items = new SlideMenuItemList(this);
    /**
     * Gets clicks on visible list items; it must be non-null by the time a visible item is tapped,
     * because it is called without a check.
     */
    public OnSlideMenuItemSelectedListener itemSelectedListener = null;
    /**
     * Optional; gets clicks on list items that are not visible.
     */
    public OnSlideMenuItemSelectedListener secondaryItemSelectedListener = null;
    private OnClickListener bottomItemClickListener = null;
    /**
     * When true, both the list rows and the bottom item use the action background instead of the
     * expanded or normal one.
     */
    public boolean showActionBackground = false;
    /**
     * Held only until the root view exists; see setRootTouchListener.
     */
    private OnTouchListener rootTouchListener = null;
    private View rootView = null;
    /**
     * Started in onResume and stopped in onPause.
     */
    private final ObservableMonitor visibilityObserver = new SlideMenuVisibilityUpdater(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_slide_menu, container, false);
        if (rootTouchListener != null) {
            rootView.setOnTouchListener(rootTouchListener);
        }
        // The dividers are inflated with listView as parent only for layout parameters, without
        // being attached, and become the single header and footer rows.
        View footerDivider = inflater.inflate(R.layout.slide_menu_divider, listView, false);
        View headerDivider = inflater.inflate(R.layout.slide_menu_divider, listView, false);
        listView = (ListView) rootView.findViewById(R.id.slide_menu_list);
        // Header and footer are added before setAdapter, which older platform versions require;
        // the one header row is why click positions are shifted by getHeaderViewsCount.
        listView.addHeaderView(headerDivider);
        listView.addFooterView(footerDivider);
        this.adapter = new SlideMenuAdapter(this, this.items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new SlideMenuItemClickListener(this));
        bottomItemLayout = rootView.findViewById(R.id.slide_menu_bottom_item_layout);
        bottomItem = bottomItemLayout.findViewById(R.id.slide_menu_bottom_item);
        topItemView = rootView.findViewById(R.id.slide_menu_top_item);
        // Applies any top and bottom items that were given before the view was created.
        setTopItem(topMenuItem);
        setBottomItem(bottomMenuItem);
        // Taps that reach the root close the menu.
        rootView.setOnClickListener(new SlideMenuRootClickListener(this));
        return rootView;
    }

    /**
     * Needs onCreateView to have run, since bottomItem is used directly; a null listener also
     * disables the bottom item.
     */
    public final void setBottomItemClickListener(OnClickListener listener) {
        bottomItemClickListener = listener;
        bottomItem.setOnClickListener(listener);
        bottomItem.setEnabled(listener != null);
    }

    /**
     * If the root exists the listener applies at once; otherwise it waits in rootTouchListener for
     * onCreateView, and the field is written only in that case.
     */
    public final void setRootTouchListener(OnTouchListener listener) {
        if (rootView != null) {
            rootView.setOnTouchListener(listener);
        } else {
            rootTouchListener = listener;
        }
    }

    /**
     * Sets the list contents and both fixed items in one call; for example setMenuItems(list,
     * null, null) hides both fixed items.
     */
    public final void setMenuItems(List<SlidingMenuItemData> items, SlidingMenuItemData topItem, SlidingMenuItemData bottomItem) {
        if (items != null) {
            SlideMenuItemList list = this.items;
            // A non-null list is adopted by reference, not copied, and invalidating the cache
            // makes the derived list recompute its checkable subset.
            list.items = items;
            list.valuesCache.invalidate();
        } else {
            SlideMenuItemList list2 = this.items;
            // A null list clears the list held now, which may be one a caller passed earlier, so
            // that caller's list is emptied too.
            list2.items.clear();
            list2.valuesCache.invalidate();
        }
        setTopItem(topItem);
        setBottomItem(bottomItem);
    }

    /**
     * Stores the item and, when the view exists, draws it in the bottom slot; a null item hides
     * the slot and its dividers and clears its texts. Before onCreateView only the field is set.
     */
    public final void setBottomItem(SlidingMenuItemData bottomItem) {
        bottomMenuItem = bottomItem;
        // Views are looked up lazily, so the method works once the fragment view exists even if
        // the cached references are still null.
        if (bottomItemLayout == null && rootView != null) {
            bottomItemLayout = rootView.findViewById(R.id.slide_menu_bottom_item_layout);
        }
        if (this.bottomItem == null && rootView != null) {
            this.bottomItem = bottomItemLayout.findViewById(R.id.slide_menu_bottom_item);
        }
        if (bottomMenuItem != null) {
            View bottomItemView = this.bottomItem;
            if (bottomItemView != null && bottomItem != null) {
                this.bottomItem.setVisibility(View.VISIBLE);
                bottomItemView.setVisibility(View.VISIBLE);
                ImageView iconView = (ImageView) bottomItemView.findViewById(R.id.slide_menu_item_icon);
                ImageView splatView = (ImageView) bottomItemView.findViewById(R.id.slide_menu_item_splat);
                TextView titleView = (TextView) bottomItemView.findViewById(R.id.slide_menu_item_title);
                TextView subtitleView = (TextView) bottomItemView.findViewById(R.id.slide_menu_item_subTitle);
                if (bottomItem.getGroupId().isPresent()) {
                    iconView.setImageResource(bottomItem.getGroupId().get());
                    iconView.setVisibility(View.VISIBLE);
                } else {
                    iconView.setVisibility(View.GONE);
                }
                splatView.setVisibility(bottomItem.isSelected() ? View.VISIBLE : View.GONE);
                // 16sp for a single line, 18sp when a subtitle sits below. The size is set before
                // the spannables are built so they use the final title size.
                if (bottomItem.getSubtitle() == null) {
                    titleView.setTextSize(16.0f);
                    subtitleView.setVisibility(View.GONE);
                } else {
                    titleView.setTextSize(18.0f);
                    subtitleView.setVisibility(View.VISIBLE);
                }
                // buildSpannable is given the title size in pixels for both title and subtitle, so
                // inline images in both are scaled to the title, e.g. 18sp when a subtitle exists.
                titleView.setText(InlineImageManager.getInstance(getActivity()).buildSpannable(bottomItem.getTitle(), titleView.getTextSize()), BufferType.SPANNABLE);
                if (bottomItem.getSubtitle() != null) {
                    subtitleView.setText(InlineImageManager.getInstance(getActivity()).buildSpannable(bottomItem.getSubtitle(), titleView.getTextSize()), BufferType.SPANNABLE);
                }
                // Same background rule as the list rows: action background first, then the
                // expanded highlight, then the normal background.
                if (showActionBackground) {
                    //noinspection deprecation
                    bottomItemView.setBackgroundDrawable(getResources().getDrawable(R.drawable.list_item_slidemenu_action_background));
                } else if (bottomItem.isExpanded()) {
                    bottomItemView.setBackgroundColor(getResources().getColor(R.color.selection_and_info));
                    subtitleView.setTextColor(Color.WHITE);
                } else {
                    //noinspection deprecation
                    bottomItemView.setBackgroundDrawable(getResources().getDrawable(R.drawable.list_item_slidemenu_background));
                    subtitleView.setTextColor(getResources().getColor(R.color.slide_menu_subtitle_text));
                }
                // isVisible sets the enabled and clickable state, not the view's visibility, so an
                // item that is not visible is still shown but disabled.
                bottomItemView.setEnabled(bottomItem.isVisible());
                bottomItemView.setClickable(bottomItem.isVisible());
                titleView.setEnabled(bottomItem.isVisible());
                iconView.setEnabled(bottomItem.isVisible());
                bottomItemView.invalidate();
            }
            // The dividers around the slot are shown only while it holds an item.
            if (bottomItemLayout != null) {
                bottomItemLayout.findViewById(R.id.slide_menu_bottom_divider_top).setVisibility(View.VISIBLE);
                bottomItemLayout.findViewById(R.id.slide_menu_bottom_divider_bottom).setVisibility(View.VISIBLE);
            }
        } else if (this.bottomItem != null) {
            View bottomItemView = this.bottomItem;
            this.bottomItem.setVisibility(View.GONE);
            final TextView titleView = (TextView) bottomItemView.findViewById(R.id.slide_menu_item_title);
            TextView subtitleView = (TextView) bottomItemView.findViewById(R.id.slide_menu_item_subTitle);
            titleView.setText("");
            subtitleView.setText("");
            bottomItemView.setVisibility(View.GONE);
            bottomItemLayout.findViewById(R.id.slide_menu_bottom_divider_top).setVisibility(View.GONE);
            bottomItemLayout.findViewById(R.id.slide_menu_bottom_divider_bottom).setVisibility(View.GONE);
        }
        if (rootView != null) {
            rootView.invalidate();
        }
    }

    /**
     * Works like setBottomItem for the top slot, but it uses a fixed top-item background color,
     * leaves the subtitle color alone and has no dividers to toggle.
     */
    public final void setTopItem(SlidingMenuItemData topItem) {
        topMenuItem = topItem;
        if (topItemView == null && rootView != null) {
            topItemView = rootView.findViewById(R.id.slide_menu_top_item);
        }
        if (topMenuItem != null) {
            View topItemView;
            // topItem equals topMenuItem here, so in effect this only checks that the view has
            // been found.
            if (this.topItemView != null && topItem != null) {
                this.topItemView.setVisibility(View.VISIBLE);
                topItemView = this.topItemView;
                topItemView.setVisibility(View.VISIBLE);
                ImageView iconView = (ImageView) topItemView.findViewById(R.id.slide_menu_item_icon);
                ImageView splatView = (ImageView) topItemView.findViewById(R.id.slide_menu_item_splat);
                TextView titleView = (TextView) topItemView.findViewById(R.id.slide_menu_item_title);
                TextView subtitleView = (TextView) topItemView.findViewById(R.id.slide_menu_item_subTitle);
                if (topItem.getGroupId().isPresent()) {
                    iconView.setImageResource(topItem.getGroupId().get());
                    iconView.setVisibility(View.VISIBLE);
                } else {
                    iconView.setVisibility(View.GONE);
                }
                splatView.setVisibility(topItem.isSelected() ? View.VISIBLE : View.GONE);
                if (topItem.getSubtitle() == null) {
                    titleView.setTextSize(16.0f);
                    subtitleView.setVisibility(View.GONE);
                } else {
                    titleView.setTextSize(18.0f);
                    subtitleView.setVisibility(View.VISIBLE);
                }
                titleView.setText(InlineImageManager.getInstance(getActivity()).buildSpannable(topItem.getTitle(), titleView.getTextSize()), BufferType.SPANNABLE);
                if (topItem.getSubtitle() != null) {
                    subtitleView.setText(InlineImageManager.getInstance(getActivity()).buildSpannable(topItem.getSubtitle(), titleView.getTextSize()), BufferType.SPANNABLE);
                }
                topItemView.setBackgroundColor(getResources().getColor(R.color.slide_menu_top_item));
                topItemView.setEnabled(topItem.isVisible());
                topItemView.setClickable(topItem.isVisible());
                topItemView.invalidate();
            }
        } else if (this.topItemView != null) {
            View topItemView = this.topItemView;
            this.topItemView.setVisibility(View.GONE);
            final TextView tv = (TextView) topItemView.findViewById(R.id.slide_menu_item_title);
            TextView contentTV = (TextView) topItemView.findViewById(R.id.slide_menu_item_subTitle);
            tv.setText("");
            contentTV.setText("");
            topItemView.setVisibility(View.GONE);
        }
        if (rootView != null) {
            rootView.invalidate();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The observer reads listView, so it runs only while the fragment is resumed and its view
        // exists.
        visibilityObserver.start();
    }

    @Override
    public void onPause() {
        super.onPause();
        visibilityObserver.stop();
    }
}
