/*
 * Click handler that asks for chat to be turned on for the current channel. It builds one entry
 * with chatEnabled true and the channel URI, and passes it to the data store's evict as a
 * "channel" list change.
 */
package com.IXTENO.ui.activities;

import android.view.View;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import com.IXTENO.model.DataStore;
import com.IXTENO.model.NoOpRequest;

final class ChannelChatEnableListener
    implements android.view.View.OnClickListener
{

    final ChannelChatListActivity activity;

    public final void onClick(View view)
    {
        try
        {
            JSONObject jsonobject = new JSONObject();
            jsonobject.put("chatEnabled", true);
            jsonobject.put("uri", activity.getChannelUri());
            List list = new LinkedList();
            list.add(jsonobject);
            ((DataStore)activity.syncManager).evict(NoOpRequest.requestListChange(list, "channel"));
        }
        catch(JSONException jsonexception)
        {
            // A JSON error means no request is passed on, and nothing is shown on screen.
            jsonexception.printStackTrace();
        }
    }

    ChannelChatEnableListener(ChannelChatListActivity activity)
    {
        this.activity = activity;
    }
}
