/*
 * Adapter for the sliding menu list: newView builds a row and caches its child views in a holder
 * tag, and bindView fills that holder from one menu item. A clicked row yields the item's stored
 * position. The fragment supplies the attachment check, the resources and the choice of action
 * backgrounds.
 */
package com.IXTENO.ui.appdetails;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.IXTENO.BbmLog;
import com.IXTENO.R;
import com.IXTENO.async.ObserverTracker;
import com.IXTENO.async.Value;
import com.IXTENO.ui.CachedIdListAdapter;
import com.IXTENO.ui.slidingmenu.SlidingMenuItemData;
import com.IXTENO.ui.slidingmenu.SlidingMenuItemView;

final class SlideMenuAdapter extends CachedIdListAdapter {
    /**
     * Owning fragment; bindView needs it attached to an activity because it reads the fragment's
     * resources.
     */
    final SlideMenuFragment fragment;

    @Override
    public final Object onItemClicked(Object item) {
        // Returns the item's own position field boxed as an Integer, not the row index in the
        // list.
        return Integer.valueOf(((SlidingMenuItemData) item).position);
    }

    @Override
    public final void bindView(View view, Object item) {
        SlidingMenuItemData slidingMenuItemData = (SlidingMenuItemData) item;
        // Fragment resources are not available once it is detached, so binding is skipped and an
        // error is logged instead.
        if (fragment.getActivity() == null) {
            BbmLog.logErrorMessage("SlideMenuFragment: trying to updateView while not attached to an activity", new Object[0]);
        } else {
            // The tag is the SlideMenuViewHolder set by newView, so bindView depends on rows built
            // there.
            final SlideMenuViewHolder slideMenuViewHolder = (SlideMenuViewHolder) view.getTag();
            // A present group id is used as the icon's drawable resource; otherwise the icon takes
            // no space.
            if (slidingMenuItemData.getGroupId().isPresent()) {
                slideMenuViewHolder.icon.setImageResource(slidingMenuItemData.getGroupId().get());
                slideMenuViewHolder.icon.setVisibility(View.VISIBLE);
            } else {
                slideMenuViewHolder.icon.setVisibility(View.GONE);
            }
            slideMenuViewHolder.icon.setEnabled(slidingMenuItemData.isVisible());
            ImageView imageView = slideMenuViewHolder.icon;
            // Registering the item before reading locked makes the running observer depend on this
            // item's state; locked items are drawn at 70 percent opacity.
            ObserverTracker.registerDependency(slidingMenuItemData);
            imageView.setAlpha(slidingMenuItemData.locked ? 0.7f : 1.0f);
            // A position of -1 leaves the icon's view id unchanged.
            if (slidingMenuItemData.position != -1) {
                slideMenuViewHolder.icon.setId(slidingMenuItemData.position);
            }
            slideMenuViewHolder.splatView.setVisibility(slidingMenuItemData.isSelected() ? View.VISIBLE : View.GONE);
            slideMenuViewHolder.titleView.setText(slidingMenuItemData.getTitle());
            slideMenuViewHolder.titleView.setEnabled(slidingMenuItemData.isVisible());
            slideMenuViewHolder.subtitleView.setText(slidingMenuItemData.getSubtitle());
            // The action background takes precedence; otherwise an expanded item gets the
            // highlight color with white subtitle text, and any other item gets the normal
            // background and subtitle color.
            if (fragment.showActionBackground) {
                //noinspection deprecation
                view.setBackgroundDrawable(fragment.getResources().getDrawable(R.drawable.list_item_slidemenu_action_background));
            } else if (slidingMenuItemData.isExpanded()) {
                view.setBackgroundColor(fragment.getResources().getColor(R.color.selection_and_info));
                slideMenuViewHolder.subtitleView.setTextColor(Color.WHITE);
            } else {
                //noinspection deprecation
                view.setBackgroundDrawable(fragment.getResources().getDrawable(R.drawable.list_item_slidemenu_background));
                slideMenuViewHolder.subtitleView.setTextColor(fragment.getResources().getColor(R.color.slide_menu_subtitle_text));
            }
            // A null subtitle means a single-line row, so the title uses the single-line dimension
            // and the subtitle is hidden; dimensions are in pixels, hence COMPLEX_UNIT_PX.
            if (slidingMenuItemData.getSubtitle() == null) {
                slideMenuViewHolder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, view.getResources().getDimension(R.dimen.slide_menu_single_line_text_size));
                slideMenuViewHolder.subtitleView.setVisibility(View.GONE);
            } else {
                slideMenuViewHolder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, view.getResources().getDimension(R.dimen.slide_menu_multi_line_text_size));
                slideMenuViewHolder.subtitleView.setVisibility(View.VISIBLE);
            }
        }
    }

    public SlideMenuAdapter(SlideMenuFragment slideMenuFragment, Value value) {
        super(value);
        fragment = slideMenuFragment;
    }

    @Override
    public final View newView(int i, View view, ViewGroup viewGroup) {
        // A fresh SlidingMenuItemView is built whatever view is passed in, and its children are
        // looked up once here.
        SlideMenuViewHolder slideMenuViewHolder = new SlideMenuViewHolder(this);
        view = new SlidingMenuItemView(viewGroup.getContext());
        slideMenuViewHolder.icon = (ImageView) view.findViewById(R.id.slide_menu_item_icon);
        slideMenuViewHolder.splatView = (ImageView) view.findViewById(R.id.slide_menu_item_splat);
        slideMenuViewHolder.titleView = (TextView) view.findViewById(R.id.slide_menu_item_title);
        slideMenuViewHolder.subtitleView = (TextView) view.findViewById(R.id.slide_menu_item_subTitle);
        view.setTag(slideMenuViewHolder);
        return view;
    }
}
