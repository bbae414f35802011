/*
 * Reports a sticker-sent event for a conversation with several participants. The report waits
 * until the sticker and every participant's contact record have left the MAYBE state. Each
 * resolved contact with an ecoid is hashed with a fixed suffix and added to the caller-supplied
 * participantIds set. The set is then joined with commas into the Participants property. The
 * payload is queued on the UsageTracker and logged with its current session id.
 */
package com.IXTENO.analytics;

import android.text.TextUtils;

import com.IXTENO.Alaska;
import com.IXTENO.BbmLog;
import com.IXTENO.model.ContactProfile;
import com.IXTENO.model.StickerPack;
import com.IXTENO.async.AutoMonitor;
import com.IXTENO.util.TriState;
import com.garrobex.ids.IDS;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public final class StickerSentMultiParticipantTask extends AutoMonitor
{
    final ConversationType conversationType;
    final boolean fromPicker;
    final int location;
    final List<String> participants;
    /**
     * This set is supplied by the caller and filled in place. Hashes added before a MAYBE contact
     * stops a run stay in it, and adding them again on a later run creates no duplicates.
     */
    final Set<String> participantIds;
    final String stickerId;
    final UsageTracker tracker;
    
    public StickerSentMultiParticipantTask(final UsageTracker tracker, final String stickerId, final List<String> participants, final Set<String> participantIds, final int location, final ConversationType conversationType) {
        this.tracker = tracker;
        this.stickerId = stickerId;
        this.participants = participants;
        this.participantIds = participantIds;
        this.location = location;
        this.conversationType = conversationType;
        this.fromPicker = true;
    }
    
    // Returns false while the sticker or a participant is still pending, so the task runs again later.
    @Override
    protected final boolean launchInAppUpgrade() {
        final StickerPack sticker = Alaska.getMessageModel().getSticker(this.stickerId);
        boolean ready = true;
        if (sticker.status == TriState.MAYBE) {
            return false;
        }
        // A NO sticker returns true straight away. The task ends without hashing participants or
        // reporting.
        if (sticker.status == TriState.NO) {
            return ready;
        }
        final Iterator<String> iterator = this.participants.iterator();
        while (iterator.hasNext()) {
            final ContactProfile contact = Alaska.getMessageModel().getUser(iterator.next());
            // Only YES contacts with a non-empty ecoid add an id. NO contacts and empty ecoids are
            // skipped without blocking the report.
            if (contact.state == TriState.YES) {
                if (!TextUtils.isEmpty(contact.ecoid)) {
                    this.participantIds.add(IDS.hashEcoId(contact.ecoid + "mixpanel"));
                }
            }
            else {
                // The first MAYBE contact stops the loop. The method then returns false and sends
                // no event on this run.
                if (contact.state == TriState.MAYBE) {
                    ready = false;
                    break;
                }
            }
        }
        if (!ready) {
            return ready;
        }
        final StringBuilder sb = new StringBuilder();
        // Acts as a flag so that a comma goes only between ids. For example, ids a, b and c give
        // "a,b,c", and an empty set gives "". The order follows the set's iteration order.
        int first = 1;
        for (final String str : this.participantIds) {
            if (first != 0) {
                first = 0;
            }
            else {
                sb.append(",");
            }
            sb.append(str);
        }
        try {
            final JSONObject json = new JSONObject();
            json.put(AnalyticsAttribute.StickerId.toString(), sticker.externalId);
            json.put(AnalyticsAttribute.StickerPackId.toString(), sticker.externalStickerPackId);
            json.put(AnalyticsAttribute.StickerLocation.toString(), this.location);
            // Counts every entry in participants, including skipped contacts. For example, three
            // participants with one NO contact give a count of 3 but only two ids. This value is
            // an int, not a String.
            json.put(AnalyticsAttribute.ParticipantCount.toString(), (this.participants != null) ? this.participants.size() : 0);
            json.put(AnalyticsAttribute.Participants.toString(), sb.toString());
            json.put(AnalyticsAttribute.ConversationType.toString(), this.conversationType.toString());
            json.put(AnalyticsAttribute.StickerSelectionSource.toString(), PickerSource.sourceFor(this.fromPicker));
            this.tracker.addPendingEvent(AnalyticsEvent.StickerSentEvent, json);
            BbmLog.logMixpanelReport(json, this.tracker.currentSessionId);
        }
        catch (JSONException e) {
            // A JSON failure is logged and the method still returns true, so no event is queued
            // and the task ends.
            BbmLog.logError(e);
        }
        return ready;
    }
}
