/*
 * Follows the remove request sent when a failed channel is retried. Once the removal is reported,
 * the saved create request goes to the store's evict; on an error, the working image copy is
 * deleted.
 */
package com.IXTENO.ui.appdetails;

import com.IXTENO.Alaska;
import com.IXTENO.model.ChannelCreateRequest;
import com.IXTENO.model.DataStore;
import com.IXTENO.ui.channelrequest.ChannelRequestHandler;

import java.io.File;

final class ChannelUploadCallback extends ChannelRequestHandler {
    final ChannelsFragment fragment;
    final ChannelCreateRequest request;
    final String tempFilePath;
    ChannelUploadCallback(ChannelsFragment this$0, ChannelCreateRequest req, String tempFile) {
        fragment = this$0;
        request = req;
        tempFilePath = tempFile;
    }

    @Override
    public final void onRemoved() {
        ((DataStore) Alaska.getModels().store).evict(request);
    }

    @Override
    public final void onError(int errorCode) {
        // tempFilePath is the working copy made in ChannelsFragment.onItemClicked.
        new File(tempFilePath).delete();
    }
}
