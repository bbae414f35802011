/*
 * Helpers that turn a Briroto user's ticket into data for a map marker: expiry text, border colour
 * and bearing. The expiry text comes from getRemainingTime, which finds the ticket through
 * getUserTicket and subtracts the library clock from the ticket's expiry time. The local user's
 * ticket is taken from the history manager, and any other user's ticket from that user's own list.
 */
package com.IXTENO.util.briroto;

import android.text.format.DateUtils;

import com.IXTENO.Alaska;
import com.IXTENO.BrirotoManager;
import com.IXTENO.R;
import com.IXTENO.model.Conversation;
import com.IXTENO.ui.activities.ActivityLinkInfo;
import com.IXTENO.ui.activities.ChatBubbleAllocator;
import com.briroto.android.api.GTicket;
import com.briroto.android.api.GUser;
import com.briroto.android.core.GList;
import com.briroto.android.core.GLocation;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * A helper class for the Briroto ticket.
 * 
 * 
 */
public final class BrirotoTicketUtils {
    /**
     * Returns a readable text of the ticket expiry
     */
    public static String getExpiryText(GUser user) {
        // A user with no ticket gets -1 here, so that user falls into the expired branch together
        // with tickets already past their expiry.
        long remainingTime = getRemainingTime(user);
        String readableTime;

        if (remainingTime <= 0) {
            readableTime = Alaska.getInstance().getResources()
                    .getString(R.string.briroto_expired);
        } else if (remainingTime <= (DateUtils.MINUTE_IN_MILLIS * 1)) {
            readableTime = Alaska.getInstance().getResources()
                    .getString(R.string.briroto_expires_in_less_than_a_minute);
        } else if (remainingTime <= DateUtils.HOUR_IN_MILLIS) {
            // The bounds are inclusive, so exactly 60 minutes (3,600,000 ms) lands in this branch
            // and reads as 60 minutes.
            readableTime = Alaska.getInstance().getResources()
                    .getString(R.string.briroto_expires_in_less_than_an_hour, 
                            TimeUnit.MILLISECONDS.toMinutes(remainingTime));
        } else {
            // Example: 5,400,000 ms (90 minutes) gives 1 hour and 90 - 60 = 30 minutes, shown as
            // "30". 3,720,000 ms gives 1 hour and "02".
            long hours = TimeUnit.MILLISECONDS.toHours(remainingTime);
            long minutes = TimeUnit.MILLISECONDS.toMinutes(remainingTime) - TimeUnit.HOURS
                    .toMinutes(hours);
            readableTime = Alaska.getInstance().getResources().getString(R.string
                    .briroto_expires_in_more_than_an_hour, hours, padTwoDigits(minutes));
        }
        return readableTime;
    }

    /**
     * Returns the first ticket of the user; for the local user, the first
     * ticket of the history
     * @param user The user
     * @return The ticket, or null if there is none
     */
    public static GTicket getUserTicket(GUser user) {
        GTicket ticket;
        // For the local user, the first ticket in the history is used, not the user's own ticket
        // list.
        if (user.isSelf()) {
            ticket = (BrirotoManager.getInstance().briroto.getHistoryManager().getTickets().length() > 0) ?
                BrirotoManager.getInstance().briroto.getHistoryManager().getTickets().at(0)
                : null;            
        } else {
            ticket = (user.getTickets().length() > 0) ?
                user.getTickets().at(0)
                : null;
        }
        return ticket;
    }

    /**
     * Adds a leading zero to single digits, so 5 becomes "05" and 12 stays "12".
     */
    public static String padTwoDigits(long number) {
        return (number < 10 ? ("0" + number) : String.valueOf(number));
    }

    public static int getMarkerColor(GUser user, List<ActivityLinkInfo> conversations, 
            ChatBubbleAllocator colors, Conversation conversation) {
        // The local user always gets the outgoing colour, and any user in a non-conference
        // conversation gets the incoming colour. The colour is looked up per group only in a
        // conference.
        if (user.isSelf()) {
            return ChatBubbleAllocator.outgoingStyle().color;
        } else if (!conversation.isConference) {
            return ChatBubbleAllocator.incomingStyle().color;
        } else {
            String groupUri = null;
            if (conversations != null) {
                // Each entry's title is used as an invite code, and users are matched by
                // reference. The loop does not stop at a match, so if several entries match, the
                // last one sets groupUri.
                for (ActivityLinkInfo info : conversations) {
                    final String ticketId = info.title;
                    final GUser locationUser = BrirotoManager.getInstance().briroto
                            .getUserManager()
                            .findUserByInviteCode(ticketId);
                    groupUri = user == locationUser ? info.groupUri : groupUri;
                }
            }
            // When no entry matches, the result is -1 instead of a style colour.
            return groupUri != null ? colors.styleFor(groupUri).color : -1;
        }
    }

    /**
     * Returns the first bearing that is not NaN, in the list's iteration order. Returns NaN when
     * the list is empty or no location has a bearing.
     */
    public static float getBearing(GList<GLocation> locations) {
        float bearing = Float.NaN;
        for (GLocation location : locations) {
            if (!Float.isNaN(location.getBearing())) {
                bearing = location.getBearing();
                break;
            }
        }
        return bearing;
    }

    public static long getRemainingTime(GUser user) {
        GTicket ticket = getUserTicket(user);
        return ticket == null ? -1 :
                ticket.getExpireTime() - BrirotoManager.getInstance().briroto.getTime();
    }
}
