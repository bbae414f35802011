package com.briroto.android.api;

import com.briroto.android.core.GCommon;

/**
 * A recipient of a ticket: a type (1 email, 2 SMS, ... 6 link, 11 app), an address and a name.
 *
 * getState() is 1 (new), 2 (sending), 3 (needs sending by the client: the app delivers the code
 * itself), 4 (client sending), 5 (succeeded), 6 (failed) or 7 (deleted).
 */
public interface GInvite extends GCommon
{
    int getType();

    String getSubtype();

    String getName();

    String getAddress();

    String getBrand();

    void setBrand(String brand);

    int getState();

    /**
     * The invite code that the server gave, or null.
     */
    String getCode();

    String getUrl();

    /**
     * The text that a client-side send delivers.
     */
    String getText();

    /**
     * Number of viewers now watching, and in all.
     */
    int getViewing();

    int getViewers();

    boolean isVisible();

    void setVisible(boolean visible);

    /**
     * Moves an invite that needs sending by the client (3) to client sending (4); false in any
     * other state.
     */
    boolean initiateClientSideSend();

    /**
     * Ends a client-side send (4) as succeeded (5) or failed (6); false in any other state.
     */
    boolean completeClientSideSend(boolean succeeded);
}
