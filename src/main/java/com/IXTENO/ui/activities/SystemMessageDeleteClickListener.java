/*
 * Click handler that deletes one system message. It wraps the message id in a single JSON object,
 * sends a list remove request for the systemMessage type to the message model, and closes the
 * slide menu.
 */
package com.IXTENO.ui.activities;

import android.view.View;

import com.IXTENO.Alaska;
import com.IXTENO.BbmLog;
import com.IXTENO.model.DataStore;
import com.IXTENO.model.SystemMessage;
import com.IXTENO.model.NoOpRequest;

import java.util.ArrayList;

import org.json.JSONObject;

final class SystemMessageDeleteClickListener
    implements android.view.View.OnClickListener
{
    final MainActivity mainActivity;
    final SystemMessage message;

    SystemMessageDeleteClickListener(MainActivity mainactivity, SystemMessage notification)
    {
        super();
        mainActivity = mainactivity;
        message = notification;
    }

    @Override
    public final void onClick(View view)
    {
        BbmLog.logGestureEvent("SystemMessagesContextSlideMenu Delete Item Clicked", MainActivity.class);
        // Any exception while building or sending the request is swallowed, and the menu still
        // closes afterwards.
        try
        {
            JSONObject ajsonobject[] = new JSONObject[1];
            JSONObject jsonobject = new JSONObject();
            String messageId = message.id;
            JSONObject jsonobject1 = jsonobject.put("id", messageId);
            ajsonobject[0] = jsonobject1;
            // The one-element list, for example [{"id":"m1"}], is what the remove request
            // receives.
            ArrayList arraylist = com.google.common.collect.Lists.newArrayList(ajsonobject);
            ((DataStore)Alaska.getMessageModel()).evict(NoOpRequest.requestListRemove(arraylist, "systemMessage"));
        }
        catch(Exception exception) { }
        mainActivity.slidingMenuHelper.slidingMenu.showContent(true);
    }
}
