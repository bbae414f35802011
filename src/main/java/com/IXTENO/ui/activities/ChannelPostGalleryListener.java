/*
 * Panel callbacks for the channel post photo gallery. onKeyboardShown fills the slide menu from
 * the main menu fragment and opens it, and onReset finishes the activity. onTimebombChanged maps a
 * selected menu item id to a gallery action.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.R;
import com.IXTENO.ui.PanelCallbacks;

final class ChannelPostGalleryListener extends PanelCallbacks {
    final ChannelPostPhotoGalleryActivity activity;

    ChannelPostGalleryListener(ChannelPostPhotoGalleryActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onKeyboardShown() {
        ChannelPostPhotoGalleryActivity.populateSlideMenu(this.activity, this.activity.mainMenuFragment);
        this.activity.slidingMenuHelper.slidingMenu.showMenu(true);
    }

    @Override
    public final void onReset() {
        this.activity.finish();
    }

    @Override
    public final void onTimebombChanged(int itemId) {
        switch(itemId) {
            // Only the share item has an action here, and any other id falls through with no
            // effect.
            case R.id.slide_menu_item_channels_share: {
                this.activity.shareImage();
                break;
            }
        }
    }
}
