/*
 * Shows the user's own larger display picture with a "replace picture" footer action and a sliding
 * overflow menu. The menu offers replace as a list item and remove as a separate bottom item. The
 * picture is loaded through an ObservableMonitor that runs only between onResume and onPause. The
 * sliding menu's swipe and touch interception are off except while the menu is open.
 */
package com.IXTENO.ui.activities;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.IXTENO.Alaska;
import com.IXTENO.R;
import com.IXTENO.async.ObservableMonitor;
import com.IXTENO.model.BbmdsModel;
import com.IXTENO.ui.ActionBarItem;
import com.IXTENO.ui.FooterActionBar;
import com.IXTENO.ui.ObservingImageView;
import com.IXTENO.ui.appdetails.SlideMenuFragment;
import com.IXTENO.ui.slidingmenu.SlidingMenuItemData;

import java.util.ArrayList;
import java.util.List;

public class AvatarViewerActivity extends SlidingMenuActivity
{
    ObservingImageView avatarImage;
    /**
     * Obtained when the activity is constructed, before onCreate.
     */
    final BbmdsModel avatarManager= Alaska.getMessageModel();
    private final ObservableMonitor avatarListener = new AvatarLoadTask(this);

    // Fills the overflow menu with the replace and remove picture entries.
    static void populateOverflowMenu(AvatarViewerActivity activity, SlideMenuFragment menu)
    {
        // The list holds a single replace entry; remove is set apart as the bottom item with its
        // own click listener.
        List<SlidingMenuItemData> items = new ArrayList<>();
        items.add(new SlidingMenuItemData(Integer.valueOf(R.drawable.ic_overflow_set_as),
                activity.getString(R.string.replace_picture), null));
        menu.setMenuItems(items, null, null);
        menu.itemSelectedListener = new SlideMenuItemClickListener(activity);
        menu.setBottomItem(new SlidingMenuItemData(Integer.valueOf(R.drawable.ic_overflow_delete),
                activity.getString(R.string.remove), null));
        menu.setBottomItemClickListener(new AvatarBottomItemClickListener(activity));
    }

    static void openProfileIconSource(AvatarViewerActivity activity)
    {
        // Both replace paths lead here and open the profile icon source screen.
        activity.startActivity(new Intent(activity, ProfileIconSourceActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        slidingMenuHelper.slidingMenu.setMode(1);
        setContentView(R.layout.activity_avatar_viewer);
        RelativeLayout root = (RelativeLayout) findViewById(R.id.avatar_viewer_root);
        ViewTreeObserver viewTreeObserver = root.getViewTreeObserver();
        // The listener receives the root layout, so it can act once the layout has been measured.
        viewTreeObserver.addOnGlobalLayoutListener(new AvatarLayoutListener(this, root));
        FooterActionBar footer = (FooterActionBar) findViewById(R.id.footer_action_bar);
        ActionBarItem button = new ActionBarItem(this, R.drawable.replacepicture, R.string.replace_picture);
        footer.addAction(button, 0);
        footer.setFooterActionBarListener(new AvatarViewerListener(this));
        ActionBar actionBar = getActionBar();
        if (actionBar != null)
        {
            actionBar.setDisplayUseLogoEnabled(false);
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(false);
            actionBar.setTitle(getResources().getString(R.string.activity_replace_display_picture));
        }

        avatarImage = (ObservingImageView) findViewById(R.id.show_own_larger_avatar_image);
        avatarImage.setLimitedLengthAnimation(false);
        // The drawing cache is enabled and built at once, using high quality.
        avatarImage.setDrawingCacheEnabled(true);
        avatarImage.buildDrawingCache(true);
        // The hardware menu key is given its own listener.
        setMenuListener(new AvatarViewerHardwareMenuListener(this));
        // Touch interception and swipe start disabled so that gestures on the picture do not open
        // the menu; onMenuOpened and onMenuClosed turn interception on and off again.
        slidingMenuHelper.slidingMenu.setTouchInterceptEnabled(false);
        menuSwipeEnabled = false;
    }

    protected void onResume()
    {
        super.onResume();
        // The monitor started here is stopped in onPause, so it runs only while the screen is in
        // the foreground.
        avatarListener.start();
    }

    protected void onPause()
    {
        avatarListener.stop();
        super.onPause();
    }

    @Override
    protected final void onMenuClosed()
    {
        super.onMenuClosed();
        // With the menu closed, interception is turned off again to keep touches on the picture.
        slidingMenuHelper.slidingMenu.setTouchInterceptEnabled(false);
    }

    @Override
    protected final void onMenuOpened()
    {
        super.onMenuOpened();
        // While the menu is open, the sliding menu intercepts touches so it can be dragged closed.
        slidingMenuHelper.slidingMenu.setTouchInterceptEnabled(true);
    }
}
