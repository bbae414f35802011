package com.IXTENO.receiver;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.IXTENO.BbmLog;
import com.IXTENO.BrirotoManager;
import com.IXTENO.ui.notifications.NotificationIntents;
import com.IXTENO.util.briroto.BrirotoStore;
import com.IXTENO.util.briroto.BrirotoUtils;
import com.briroto.android.api.GTicket;
import com.briroto.android.hal.ProximityReceiver;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Handles three broadcasts. A service start initializes the manager. A region transition that the
 * library's ProximityReceiver passes on to the app goes to the started library. A notification
 * opens the conversation whose ticket has the longest duration.
 */
public class BrirotoReceiver extends BroadcastReceiver {

	/**
	 * Holds the context of the most recent notification broadcast; nothing else sets it.
	 */
	private Context context;

	@Override
	public void onReceive(Context receivingContext, Intent receivingIntent) {
		if ("com.briroto.android.hal.service.STARTED".equals(receivingIntent.getAction())) {
			/* the service has started, initialize the manager */
			BrirotoManager.getInstance().initialize(receivingContext.getApplicationContext());
		} else if (ProximityReceiver.ACTION_APP_REGION.equals(receivingIntent.getAction())) {
			/* a region the library monitors was entered or left while it slept: start it and hand the geofence on */
			BrirotoManager.getInstance().initialize(receivingContext.getApplicationContext());
			if (BrirotoManager.getInstance().briroto != null) {
				ProximityReceiver.propagateGeofence(receivingIntent, BrirotoManager.getInstance().briroto);
			}
		} else if ("com.briroto.android.hal.service.NOTIFICATION".equals(receivingIntent.getAction())) {
			/*
			 * Open the Briroto preview for the briroto with the longest duration
			 */

			context = receivingContext;

			int longestDuration = 0;
			String tempUri = null;
			// These lists stay index-aligned with links, so the same index in each refers to the
			// same conversation link. A null ticket still takes its slot.
			ArrayList<GTicket> tickets = new ArrayList<GTicket>();
			ArrayList<String> brirotoUris = new ArrayList<String>();
			final BrirotoStore store = BrirotoManager.getInstance().conversationHelper;
			final ArrayList<String> links = Collections.list(store.conversationLinks.getKeys());

			try {
				// create list of Uris from the store
				for (String media : links) {
					brirotoUris.add(store.getOutgoing(media));
				}
				// create list of GTickets
				for (String s : brirotoUris) {
					tickets.add(store.findTicket(s));
				}
				// find the Uri (media) for the longest duration briroto
				for (GTicket t : tickets) {
					// Strictly greater, so on a tie the earlier ticket wins. Durations of 0 or
					// less are never picked, which leaves tempUri null and sends nothing.
					if (t != null && t.getDuration() > longestDuration) {
						longestDuration = t.getDuration();
						// Maps the ticket back to its link through the index alignment built
						// above.
						tempUri = links.get(tickets.indexOf(t));
					}
				}
				if (tempUri != null) {
					NotificationIntents.createConversationIntent(context, BrirotoUtils.buildUri(tempUri)).send();
				}
			} catch (NullPointerException e) {
				e.printStackTrace();
				BbmLog.logError(e);
			} catch (PendingIntent.CanceledException e) {
				e.printStackTrace();
			}
		}
	}
}
