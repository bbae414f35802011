package com.briroto.android.lib;

/**
 * The exchange of tickets with sibling apps (other apps with the library on the device).
 */
interface GTicketProtocol
{
    /**
     * Asks the siblings for the invites they hold.
     */
    void refreshInvites();
}
