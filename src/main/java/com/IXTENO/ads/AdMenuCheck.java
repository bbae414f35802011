/*
 * Polled as a Condition through AutoMonitor.start from populateAdMenu. It reads the local
 * subscription state of the ad's channel and makes the check item checkable only when that state
 * is NO or MAYBE.
 */
package com.IXTENO.ads;

import com.IXTENO.Alaska;
import com.IXTENO.async.Condition;
import com.IXTENO.ui.appdetails.SlideMenuFragment;
import com.IXTENO.ui.slidingmenu.SlidingMenuItemData;
import com.IXTENO.util.TriState;

/**
 * A condition that updates the check item depending on whether the user
 * is subscribed to the ad's channel. Keeps checking while the state is unknown.
 */

final class AdMenuCheck implements Condition {

    final AdItem ad;
    final SlideMenuFragment menu;
    final SlidingMenuItemData blockItem;
    final SlidingMenuItemData checkedItem;

    AdMenuCheck(
            final AdItem ad, 
            final SlideMenuFragment menu,
            final SlidingMenuItemData blockItem,
            final SlidingMenuItemData checkItem) {
        this.ad = ad;
        this.menu = menu;
        this.blockItem = blockItem;
        this.checkedItem = checkItem;
    }
    
    @Override
    public final boolean check() {
        boolean done = true;
        
        boolean isBlockable = false;
        final TriState subscribed 
            = Alaska.getMessageModel().getLocalChannelDetails(ad.channelUri);
        // If the menu's top item is no longer the item this check was built with, nothing is
        // changed and true is returned; populateAdMenu passes its sponsor item here.
        if (menu.topMenuItem == blockItem) {
            // MAYBE makes the item checkable for now and returns false, while YES leaves it not
            // checkable.
            if (subscribed == TriState.MAYBE) {isBlockable = true; done = false;}
            else if (subscribed == TriState.NO) isBlockable = true;

            checkedItem.setCheckable(isBlockable);
        }
        
        return done;
    }
}
