/*
 * Listens on the connection for message list chunks and feeds their elements into the viewer's
 * user mappings. Only a listChunk whose payload type is "message" is handled. The listener removes
 * itself after the chunk whose payload sets last to true.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.nativeservice.ShuntListener;
import com.IXTENO.nativeservice.ShuntMessage;

import org.json.JSONArray;
import org.json.JSONObject;

final class GroupMessageListener
    implements ShuntListener
{

    @Override
    public final void onMessage(ShuntMessage message)
    {
        JSONObject payload;
        String type;
        payload = message.payload;
        type = payload.optString("type");
        if(message.type.equals("listChunk") && type.equals("message"))
        {
            JSONArray messageArray = payload.optJSONArray("elements");
            // A chunk without an elements array passes no data on, but its last flag is still
            // checked.
            if(messageArray != null)
                BrirotoViewerActivity.loadUserMappings(activity, messageArray);
            // optBoolean returns false when last is missing, so the listener stays registered
            // until a chunk explicitly marks itself last.
            if(payload.optBoolean("last"))
                activity.messageModel.repository.connection.removeListener(this);
        }
    }

    @Override
    public final void onConnected()
    {
    }

    GroupMessageListener(BrirotoViewerActivity activity)
    {
        super();
        this.activity = activity;
    }

    final BrirotoViewerActivity activity;
}
