/*
 * Opens the shared channel post of a ChannelPostHolder's bubble on click, using the post id,
 * channel URI, conversation id and JSON stored by the holder's last bind.
 */
package com.IXTENO.ui.messages;

import android.view.View;

import com.IXTENO.util.ChannelHelper;

/** OnClickListener for shared channel post */ 
    final class ChannelPostClickListener implements View.OnClickListener {
        final ChannelPostHolder holder;

        ChannelPostClickListener(ChannelPostHolder holder) {
            this.holder = holder;
        }

        @Override
        public final void onClick(View v) {
        	
            // A null data field means the last bind found no loaded post, so the click does
            // nothing.
            if (holder.data == null) {
                return;
            }
            ChannelHelper.openChannelPost(holder.context, holder.postId, holder.channelUri, false, true, holder.conversationId, holder.data.toString());
        }
    }
