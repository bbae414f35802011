package com.briroto.android.lib;

/**
 * Keeps the recipients that the user sent tickets to.
 */
public interface GRecipientsManager
{
}
