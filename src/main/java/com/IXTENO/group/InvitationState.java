/*
 * Lists the states a group invitation can be in, each tied to a text label equal to its name
 * except Unspecified, whose label is empty. toString returns the label and fromLabel maps a label
 * back, so the two round-trip. Every unknown or null label falls back to Unspecified.
 */
package com.IXTENO.group;

import java.util.Hashtable;

/**
 * State of a pending group invitation.
 */
public enum InvitationState
{
    New("New"),
    InvitationAcceptedWaitingForConfirmation("InvitationAcceptedWaitingForConfirmation"),
    InvitationAcceptedWaitingForPasswordVerification(
                                                     "InvitationAcceptedWaitingForPasswordVerification"),
                                                     FailedToJoinBadPassword("FailedToJoinBadPassword"),
                                                     FailedToJoinTooManyMembers("FailedToJoinTooManyMembers"),
                                                     FailedToJoinNoInvitation("FailedToJoinNoInvitation"),
                                                     /**
                                                      * Default value, also returned for unknown labels.
                                                      */
                                                     Unspecified("");
    /**
     * Built lazily on the first fromLabel call and keyed by label.
     */
    private static Hashtable<String, InvitationState> valuesByName;

    static
    {
        valuesByName = null;
    }

    private final String label;

    private InvitationState(final String label)
    {
        this.label = label;
    }

    /**
     * Looks up a state by its label; null or unknown labels give Unspecified.
     */
    public static InvitationState fromLabel(final String label)
    {
        // Fills the map from values() once, and later calls reuse it. Because Unspecified is
        // stored under the empty label, fromLabel("") finds it directly.
        if(valuesByName == null) {
            final Hashtable<String, InvitationState> type = new Hashtable<String, InvitationState>();
            for(final InvitationState _type: InvitationState.values()) {
                type.put(_type.label, _type);
            }
            valuesByName = type;
        }
        InvitationState result = null;
        if(label != null) {
            result = valuesByName.get(label);
        }

        // A lookup miss, such as "Accepted", gives Unspecified rather than null.
        return (result == null) ? Unspecified : result;
    }

    @Override
    public final String toString()
    {
        return label;
    }
}
