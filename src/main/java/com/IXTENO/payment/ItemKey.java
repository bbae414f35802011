/*
 * Map key for an in-app purchase item, made of a ContentType plus either a StickerPack or a
 * VirtualGood held as payload. Two keys are equal only when both the kind and the payload match.
 */
package com.IXTENO.payment;

import com.IXTENO.catalog.StickerPack;
import com.IXTENO.catalog.VirtualGood;

/**
 * A hash key for an in-app purchase item.
 */
public final class ItemKey
{
    public final ContentType kind;
    public final Object payload;


    public ItemKey(ContentType type, StickerPack pack)
    {
        payload = pack;
        kind = type;

    }


    public ItemKey(ContentType type, VirtualGood good)
    {
        payload = good;
        kind = type;
    }


    /**
     * Combines the two fields as 31 * (31 + kindHash) + payloadHash, with 0 for a null field, so
     * keys that are equal always hash alike.
     */
    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((kind == null) ? 0 : kind.hashCode());
        result = prime * result + ((payload == null) ? 0 : payload.hashCode());
        return result;
    }


    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }

        if (obj == null)
        {
            return false;
        }
        if (getClass() != obj.getClass())
        {
            return false;
        }
        ItemKey other = (ItemKey) obj;
        // Kind is compared by identity, which is enough for enum constants. Payload goes through
        // its own equals, and two null payloads count as equal.
        if (kind != other.kind)
        {
            return false;
        }
        if (payload == null)
        {
            if (other.payload != null)
            {
                return false;
            }
        }
        else if (!payload.equals(other.payload))
        {
            return false;
        }
        return true;
    }
}
