/*
 * Reports one sticker-sent analytics event once the sticker's details are available.
 * launchInAppUpgrade looks up the sticker in the message model and branches on its TriState
 * status. On MAYBE it returns false. On NO it returns true without reporting. Otherwise it builds
 * a JSON payload keyed by AnalyticsAttribute labels, queues it on the UsageTracker as a
 * StickerSentEvent and logs it with the tracker's current session id.
 */
package com.IXTENO.analytics;

import com.IXTENO.Alaska;
import com.IXTENO.BbmLog;
import com.IXTENO.model.StickerPack;
import com.IXTENO.async.AutoMonitor;
import com.IXTENO.util.TriState;

import org.json.JSONException;
import org.json.JSONObject;

public final class StickerSentEventTask extends AutoMonitor
{
    final ConversationType conversationType;
    final boolean fromPicker;
    final int location;
    final int participantCount;
    final String stickerId;
    final UsageTracker tracker;
    
    public StickerSentEventTask(final UsageTracker tracker, final String stickerId, final int location, final int participantCount, final ConversationType conversationType) {
        this.tracker = tracker;
        this.stickerId = stickerId;
        this.location = location;
        this.participantCount = participantCount;
        this.conversationType = conversationType;
        // Always true, so StickerSelectionSource is always "Picker" for events from this task.
        this.fromPicker = true;
    }
    
    // Returns false while the sticker is still pending, so the task runs again later.
    @Override
    protected final boolean launchInAppUpgrade() {
        final StickerPack sticker = Alaska.getMessageModel().getSticker(this.stickerId);
        final boolean done = true;
        boolean result = true;
        if (sticker.status == TriState.MAYBE) {
            result = false;
        }
        else if (sticker.status != TriState.NO) {
            try {
                final JSONObject json = new JSONObject();
                json.put(AnalyticsAttribute.StickerId.toString(), sticker.externalId);
                json.put(AnalyticsAttribute.StickerPackId.toString(), sticker.externalStickerPackId);
                // The location is stored as an int, while the participant count on the next line
                // is sent as a String, for example "3".
                json.put(AnalyticsAttribute.StickerLocation.toString(), this.location);
                json.put(AnalyticsAttribute.ParticipantCount.toString(), Integer.toString(this.participantCount));
                json.put(AnalyticsAttribute.ConversationType.toString(), this.conversationType.toString());
                json.put(AnalyticsAttribute.StickerSelectionSource.toString(), PickerSource.sourceFor(this.fromPicker));
                // The event is queued on the tracker first and then logged with the tracker's
                // currentSessionId. Both steps use the same JSONObject.
                this.tracker.addPendingEvent(AnalyticsEvent.StickerSentEvent, json);
                BbmLog.logMixpanelReport(json, this.tracker.currentSessionId);
                return done;
            }
            catch (JSONException e) {
                // A JSON failure is logged and still returns true, so the task ends without
                // queuing an event.
                BbmLog.logError(e);
                return done;
            }
        }
        return result;
    }
}
