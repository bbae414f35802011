/*
 * Listens on the conversation bus after joinAdChannel registers it, waiting for a listAdd message
 * whose first element carries an offerUri. When it finds one, it unregisters itself, opens the
 * offer URI as a view intent in a new task, and sends a list-remove request of type offer for that
 * element. Messages of other types, or messages without elements or an offerUri, are ignored and
 * leave it registered.
 */
package com.IXTENO.ads;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.IXTENO.Alaska;
import com.IXTENO.BbmLog;
import com.IXTENO.nativeservice.ShuntListener;
import com.IXTENO.nativeservice.ShuntMessage;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

//One-off observer to catch the added offer in the case
//that we accepted an invite by tapping the ad.
final class AdOfferListener implements ShuntListener
{
    @Override
    public final void onConnected() {}

    @Override
    public final void onMessage(final ShuntMessage msg)
    {
        // Check for listAdd
        if ("listAdd".equals(msg.type))
        {
            JSONObject data = msg.payload;
            if (data.has("elements")) {
                try
                {
                    // Only the first element is examined; an empty array makes getJSONObject throw
                    // a JSONException, which is logged.
                    JSONObject object = data.getJSONArray("elements")
                            .getJSONObject(0);
                    if (object.has("offerUri")) {
                        // Stop listening
                        final String offerUri = object.get("offerUri")
                                .toString();
                        // Unregistering happens before the launch, so later listAdd messages are
                        // not handled even when the URI turns out to be empty and nothing is
                        // opened.
                        Alaska.getConversationBus()
                                .removeListener(AdUtils.offerListener);

                        // Launch the channel
                        if (!TextUtils.isEmpty(offerUri)) {
                            Intent intent = new Intent(Intent.ACTION_VIEW,
                                    Uri.parse(offerUri));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            Alaska.getInstance().startActivity(
                                    intent);
                        }

                        // Remove the offer
                        final List<JSONObject> offers = new LinkedList<JSONObject>();
                        offers.add(object);
                        RequestListRemoveRequest removal = ListRequests.newListRemove(offers,
                                "offer");
                        // The offer element is sent back unchanged, as a one-element list.
                        AdUtils.app.send(removal);
                    }
                }
                catch (final JSONException jsone)
                {
                    BbmLog.logError(jsone);
                }
            }
        }
    }
}
