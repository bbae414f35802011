/*
 * Waits for the service's "listAdd" reply that matches NewGroupActivity's pending group, then
 * moves to that group's lobby. A message counts only when its type is "listAdd" and its payload
 * cookie equals pendingGroupId. The handler then unregisters the activity's group callback, reads
 * the uri of the first element, finishes the creation screen and starts GroupLobbyActivity with
 * the uri under "groupUri".
 */
package com.IXTENO.ui.activities;

import android.content.Intent;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.IXTENO.BbmLog;
import com.IXTENO.nativeservice.ShuntListener;
import com.IXTENO.nativeservice.ShuntMessage;

final class ListAddResponseHandler implements ShuntListener {

    ListAddResponseHandler(NewGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMessage(ShuntMessage message) {
        if ("listAdd".equals(message.type)) {
            JSONObject payload = message.payload;
            try {
                if (payload.has("cookie")) {
                    String cookie = payload.get("cookie").toString();
                    if (TextUtils.equals(cookie, activity.pendingGroupId)) {
                        // the pending group has been created; open its lobby
                        activity.chatService.db.connection.removeListener(activity.groupCallback);
                        JSONArray jsonArray = payload.getJSONArray("elements");
                        // Only the first element is read. An empty array or a missing uri raises
                        // JSONException, which is logged and leaves the screen open, after the
                        // listener has already been removed.
                        JSONObject group = (JSONObject) jsonArray.get(0);
                        String uri = group.getString("uri");

                        activity.finish();
                        Intent intent = new Intent(activity, GroupLobbyActivity.class);
                        intent.putExtra("groupUri", uri);
                        activity.startActivity(intent);
                    }
                }
            }
            catch (JSONException e) {
                BbmLog.logError(e);
            }
        }
    }

    @Override
    public void onConnected() {
        // Unused
    }

    final NewGroupActivity activity;
}
