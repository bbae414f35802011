/*
 * Builds a blockSponsor message with the placement label as context and the given id.
 */
package com.IXTENO.ads;

public final class BlockSponsorRequest extends AdRequest
{
    BlockSponsorRequest(AdPlacement aContext, String aId)
    {
        super("blockSponsor");

        put("context", aContext.toString());
        put("id", aId);
    }
}
