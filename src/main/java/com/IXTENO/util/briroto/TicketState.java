/*
 * Holds a snapshot of one ticket for the invite cache. The no-argument constructor gives an
 * unresolved MAYBE state with an empty ID. The ticket constructor copies status YES, the active
 * flag, expiry time, duration and ID. equals compares every field.
 */
package com.IXTENO.util.briroto;

import android.text.TextUtils;

import com.IXTENO.util.TriState;
import com.briroto.android.api.GTicket;

/**
 * A normalized view of a ticket's state. This is used in the ticket cache.
 * 
 */
public final class TicketState {
    public TriState status = TriState.MAYBE;

    public boolean expired = false;

    public String id = "";

    public String inviteCode = "";

    public long expireTime;

    public int duration;

    public TicketState() {
    }

    public TicketState(final GTicket ticket, final String code) {
        this.status = TriState.YES;
        // expired reflects isActive only at construction time. The listener code records later
        // changes by building new TicketState objects.
        this.expired = !ticket.isActive();
        this.expireTime = ticket.getExpireTime();
        this.duration = ticket.getDuration();
        this.id = ticket.getId();
        this.inviteCode = code;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + duration;
        result = prime * result + (status == null ? 0 : status.hashCode());
        // Folds the 64-bit expireTime into 32 bits by XORing its upper and lower halves.
        result = prime * result + (int) (expireTime ^ (expireTime >>> 32));
        // inviteCode is left out of the hash. Because equals also checks it, equal states still
        // hash alike.
        result = prime * result + (id != null ? id.hashCode() : 0);
        // 1231 and 1237 are the values Boolean.hashCode gives for true and false.
        result = prime * result + (expired ? 1231 : 1237);
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof TicketState) {
            final TicketState other = (TicketState) obj;
            return this.duration == other.duration && this.status == other.status
                    && this.expireTime == other.expireTime && this.expired == other.expired
                    && TextUtils.equals(this.id, other.id) 
                    && TextUtils.equals(this.inviteCode, other.inviteCode);
        }
        return false;
    }
}
