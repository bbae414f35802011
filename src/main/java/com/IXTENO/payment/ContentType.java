package com.IXTENO.payment;

public enum ContentType
{
    /**
     * Serves as the kind in ItemKey, so the same payload under two types gives two distinct keys.
     */
    FEATURED_CAROUSEL,

    /**
     * A sticker pack
     */
    STICKER_PACK,


    /**
     * An app
     */
    APP;
}
