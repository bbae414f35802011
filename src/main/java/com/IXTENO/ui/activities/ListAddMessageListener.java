/*
 * Shunt listener that completes a pending location share. It acts when a listAdd message's first
 * element has a uiId equal to the activity's pendingLocationUri. It then detaches the message
 * update listener, sends a LocationSendCommand to this conversation, closes the popup and quick
 * share, and switches the lower panel back to the keyboard. Other message types, payloads without
 * elements and ids that don't match are ignored.
 */
package com.IXTENO.ui.activities;

import android.text.TextUtils;

import com.IXTENO.BbmLog;
import com.IXTENO.model.BbmdsModel;
import com.IXTENO.model.DataStore;
import com.IXTENO.model.LocationSendCommand;
import com.IXTENO.nativeservice.ShuntListener;
import com.IXTENO.nativeservice.ShuntMessage;
import com.IXTENO.ui.LowerPanel;
import com.google.common.collect.Lists;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class ListAddMessageListener implements ShuntListener {
    final ConversationActivity activity;

    ListAddMessageListener(ConversationActivity activity) {
        this.activity = activity;
    }

    /**
     * Connection events need no action in this listener.
     */
    @Override
    public final void onConnected() {
    }

    @Override
    public final void onMessage(ShuntMessage message) {
        if ("listAdd".equals(message.type)) {
            JSONObject payload = message.payload;
            if (payload.has("elements")) {
                try {
                    JSONArray elements = payload.getJSONArray("elements");
                    // Only the first element is checked. An empty elements array makes
                    // getJSONObject(0) throw a JSONException, which is caught and logged below.
                    if (elements.getJSONObject(0).has("uiId")) {
                        String uiId = elements.getJSONObject(0).get("uiId").toString();
                        // A uiId that is null or empty is rejected before the comparison is made.
                        if ((!TextUtils.isEmpty(uiId)) && (TextUtils.equals(uiId, this.activity.pendingLocationUri))) {
                            this.activity.alaskaService.repository.connection.removeListener(this.activity.messageUpdateListener);
                            BbmdsModel model = this.activity.alaskaService;
                            ArrayList<String> recipients = Lists.newArrayList(new String[]{this.activity.conversationUri});
                            String locationUri = this.activity.pendingLocationUri;
                            ((DataStore) model).evict(new LocationSendCommand(recipients, locationUri));
                            this.activity.dismissPopup();
                            ConversationActivity.clearQuickShareOpen(this.activity);
                            this.activity.inputPanel.setLowerPanel(LowerPanel.Keyboard);
                        }
                    }
                } catch (JSONException e) {
                    // A malformed payload is logged and dropped, and no UI state changes.
                    BbmLog.logError(e);
                }
            }
        }
    }
}
