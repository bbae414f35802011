/*
 * Base controller that builds a ChannelHeader, starts its refresher and sends custom view clicks
 * to the subclass's onActionBarClicked.
 */
package com.IXTENO.ui;

import android.app.ActionBar;
import android.app.Activity;
import android.view.View;

import com.IXTENO.Alaska;
import com.IXTENO.model.BbmdsModel;

public abstract class ChannelActionBarController extends ActionBarProgressHelper{
    final String channelId;
    final BbmdsModel appStore;
    private final ChannelActionBar header;

    public ChannelActionBarController(Activity activity, ActionBar actionBar, String headerName,String id) {
        channelId = id;
        appStore = Alaska.getMessageModel();
        // headerName becomes the bar's own channel id, which the refresher uses for channel
        // lookups, while id is what ChannelHeader uses for conversation lookups.
        header = new ChannelHeader(this, activity, actionBar, headerName,activity);
        header.channelUpdater.start();

        View view = actionBar.getCustomView();
        view.setOnClickListener(new ActionBarClickListener(this));
    }

    public abstract void onActionBarClicked();

    /**
     * Empty hook; ChannelHeader calls it with each new title before displaying it.
     */
    public void onTitleChanged(String label){
    }
}
