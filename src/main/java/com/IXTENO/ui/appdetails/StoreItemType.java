/*
 * Kinds of store content, used as the row type in StoreItemKey and as section headers in
 * StoreGridAdapter.
 */
package com.IXTENO.ui.appdetails;

enum StoreItemType {
    FEATURED_CAROUSEL,
    STICKER_PACK,
    APP;

}
