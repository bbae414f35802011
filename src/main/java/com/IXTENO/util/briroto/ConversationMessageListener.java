package com.IXTENO.util.briroto;

import com.IXTENO.model.MessageType;
import com.IXTENO.nativeservice.ShuntListener;
import com.IXTENO.nativeservice.ShuntMessage;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A shunt listener that collects the ids of the messages of the model's
 * conversation into the model.
 * 
 * 
 */
final class ConversationMessageListener implements ShuntListener {
    /**
     * The model containing the current cookie of the list and the resulting
     * list of ids.
     */
    final ConversationBrirotoModel model;

    /**
     * Whether the briroto model is listing a list corresponding to its
     * conversation.
     */
    private boolean listing;

    ConversationMessageListener(ConversationBrirotoModel model) {
        this.model = model;
        this.listing = false;
    }

    @Override
    public void onConnected() {
        /* No-op. */
    }

    @Override
    public void onMessage(ShuntMessage event) {
        String type = event.type;
        JSONObject payload = event.payload;

        /* Only payloads of type "message" are handled. */
        if(payload.optString("type").equals("message")) {
            /* A list starts; it is ours if the cookie matches. */
            if(type.equals("listElements")) {
                // Every listElements message resets the flag, so a list with another cookie stops
                // collection for ours.
                listing = payload.optString("cookie").equals(model.listCookie);
            } else if (listing && type.equals("listChunk")) {
                /* Listen to a chunk of the list of messages we requested. */
                JSONObject element;
                ConversationBrirotoModel model = this.model;
                JSONArray elements = payload.optJSONArray("elements");
                for(int i = 0; i < elements.length(); ++i) {
                    element = elements.optJSONObject(i);
                    // Chunk elements are added without a conversation or type filter; the cookie
                    // match alone decides that they belong here. optString gives "" for a missing
                    // id.
                    model.ids.addItem(element.optString("id"));
                }

                // The chunk marked last ends collection until the next matching listElements.
                if(payload.optBoolean("last")) {
                    this.listing = false;
                }
            } else if (type.equals("listAdd")) {
                JSONObject element;
                ConversationBrirotoModel model = this.model;
                // Added messages are taken whether or not a list is being read, but only for this
                // conversation and only of the TextWithContext type.
                JSONArray elements = payload.optJSONArray("elements");
                for(int i = 0; i < elements.length(); ++i) {
                    element = elements.optJSONObject(i);
                    final String conv = element.optString("conv")

                            ;
                    final String mtype = element.optString("type")

                            ;
                    if(conv.equals(model.convId) && mtype
                            .equals(MessageType.TextWithContext.toString())) {
                        String id = element.optString("id");
                        model.ids.addItem(id);
                    }
                }
            }
        }
    }
}
