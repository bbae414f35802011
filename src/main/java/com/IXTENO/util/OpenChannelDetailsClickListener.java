/*
 * On each click, opens ChannelDetailsActivity for a fixed channel URI, using the context captured
 * at construction.
 */
package com.IXTENO.util;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.IXTENO.ui.activities.ChannelDetailsActivity;

public final class OpenChannelDetailsClickListener implements View.OnClickListener
{
    private final String channelUri;
    private final Context context;
    
    public OpenChannelDetailsClickListener(final Context context, final String channelUri) {
        this.context = context;
        this.channelUri = channelUri;
    }
    
    @Override
    public final void onClick(final View view) {
        final Intent intent = new Intent(this.context, ChannelDetailsActivity.class);
        // The channel URI travels under this key, so any reader must use the same name.
        intent.putExtra("bbm_channel_uri", this.channelUri);
        this.context.startActivity(intent);
    }
}
