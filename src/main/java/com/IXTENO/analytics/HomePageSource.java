/*
 * Single source label whose text "Shop Home Page" also appears in StickerEntryPoint and
 * StoreOrigin.
 */
package com.IXTENO.analytics;

public enum HomePageSource
{
    Store("Shop Home Page");
    
    private String label;
    
    private HomePageSource(final String label) {
        this.label = label;
    }
    
    @Override
    public final String toString() {
        return this.label;
    }
}
