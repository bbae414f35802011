/*
 * Waits on the store connection for the reply to a group chat creation request and opens the new
 * conversation. Only "listAdd" messages whose payload cookie equals the one given at construction
 * are handled. The listener then unregisters itself, reads the first entry of "elements", and
 * starts GroupConversationActivity with that entry's "uri" and "groupUri" as extras.
 */
package com.IXTENO.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.IXTENO.BbmLog;
import com.IXTENO.nativeservice.ShuntListener;
import com.IXTENO.nativeservice.ShuntMessage;

import org.json.JSONException;
import org.json.JSONObject;

final class GroupChatCreatedListener implements ShuntListener {
    private final Activity activity;
    private final String cookie;

    public GroupChatCreatedListener(final Activity activity, final String cookie) {
        this.activity = activity;
        this.cookie = cookie;
    }

    @Override
    public final void onMessage(final ShuntMessage msg) {
        if ("listAdd".equals(msg.type)) {
            final JSONObject payload = msg.payload;

            try {
                if (payload.has("cookie") && TextUtils.equals(payload.get("cookie").toString(), cookie)) {
                    // Unregistered before parsing, so even a malformed reply ends the wait and
                    // later listAdd messages are ignored.
                    GroupChatListActivity.groupsModel.db.connection.removeListener(this);

                    // A missing "elements", an empty array or a missing key throws JSONException,
                    // which is logged and no screen opens.
                    final JSONObject array = (JSONObject) payload.getJSONArray("elements").get(0);
                    final String groupConversationUri = array.getString("uri");
                    final String groupUri = array.getString("groupUri");
                    final Intent intent = new Intent(activity, GroupConversationActivity.class);
                    intent.putExtra("groupConversationUri", groupConversationUri);
                    intent.putExtra("groupUri", groupUri);

                    activity.startActivity(intent);
                }
            } catch (JSONException e) {
                BbmLog.logError(e);
            }
        }
    }

    /**
     * Nothing happens on connect; only messages are handled.
     */
    @Override
    public final void onConnected() {
    }
}
