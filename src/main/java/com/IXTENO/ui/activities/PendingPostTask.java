/*
 * Once the owned channel has loaded, collects this channel's failed posts from channelSource and
 * queues them as pending posts again. While the loader's triState is MAYBE it returns false and
 * does nothing. Otherwise it switches the banner from error to uploading and builds two parallel
 * JSON lists, ids and actions. It sends a remove request for the ids and then an add request for
 * the actions to the "pendingPost" list, and returns true.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.Alaska;
import com.IXTENO.BbmLog;
import com.IXTENO.async.AutoMonitor;
import com.IXTENO.model.ChannelMessage;
import com.IXTENO.model.ChannelPostFailure;
import com.IXTENO.model.DataStore;
import com.IXTENO.model.NoOpRequest;
import com.IXTENO.util.StringUtil;
import com.IXTENO.util.TriState;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Once the channel has loaded, re-adds this channel's failed posts to the pending post list
 */
final class PendingPostTask extends AutoMonitor {
    final ViewOwnedChannelActivity activity;
    PendingPostTask(ViewOwnedChannelActivity viewOwnedChannelActivity) {
        activity = viewOwnedChannelActivity;
    }
    @Override
    protected final boolean launchInAppUpgrade() {
        boolean result;
        if (activity.channelLoader.getValue().triState == TriState.MAYBE) {
            result = false;
        }
        else {
            activity.hideErrorView();
            activity.showUploadingView();

            final List<JSONObject> ids = new LinkedList<JSONObject>();
            // This raw cast treats every value as a ChannelMessage without checking; an element of
            // another type would throw ClassCastException in the loop.
            List<ChannelMessage> channelMessages = (List<ChannelMessage>) (List) activity.channelSource.getValue();

            List<JSONObject> actions = new LinkedList<JSONObject>();
            for (final ChannelMessage msg : channelMessages) {
                // Only posts of this channel whose failureReason is not Unspecified, meaning
                // failed ones, are queued again.
                if (msg.channelUri.equals(activity.getChannelUri()) && msg.failureReason != ChannelPostFailure.Unspecified) {
                    JSONObject json;
                    try {
                        // Each failed post gives an id object for the removal and an action object
                        // for the re-add. A JSONException is logged and the loop moves on to the
                        // next post.
                        json = new JSONObject();
                        json.put("id", msg.id);
                        ids.add(json);
                        JSONObject action = new JSONObject();
                        action.put("title", msg.title);
                        String content = msg.content;
                        // Content is cut to its first 400 characters: a 450-character post is
                        // queued with characters 0 to 399.
                        if (content.length() > 400){
                            content = content.substring(0, 400);
                        }
                        action.put("content", content);
                        action.put("channelUri", msg.channelUri);
                        // imageHash is sent only together with a non-blank imagePath.
                        if ((msg.imagePath != null) && !StringUtil.isBlank(msg.imagePath)) {
                            action.put("imagePath", msg.imagePath);
                            if (!StringUtil.isBlank(msg.imageHash)) {
                                action.put("imageHash", msg.imageHash);
                            }
                        }
                        actions.add(action);
                    } catch (JSONException e) {
                        BbmLog.logError(e);
                    }
                }
            }
            DataStore dataStore = (DataStore) Alaska.getMessageModel();
            // The remove request goes to the data store before the add request. Both are sent even
            // when no post failed and the lists are empty.
            dataStore.evict(NoOpRequest.requestListRemove(ids, "pendingPost"));
            dataStore = (DataStore) Alaska.getMessageModel();
            dataStore.evict(NoOpRequest.requestListAdd(actions, "pendingPost"));

            result = true;
        }
        return result;
    }
}
