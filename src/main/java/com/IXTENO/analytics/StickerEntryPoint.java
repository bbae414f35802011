/*
 * Labels for how a sticker screen was reached. The "Shop Home Page" label is also used by
 * HomePageSource and StoreOrigin.
 */
package com.IXTENO.analytics;

public enum StickerEntryPoint
{
    FullSticker("Full Sticker"), 
    Store("Store"), 
    StoreHomePage("Shop Home Page"), 
    PanelTraversal("Panel Traversal"), 
    Link("Link"), 
    ViewAll("Sticker View All");
    
    private String label;
    
    private StickerEntryPoint(final String label) {
        this.label = label;
    }
    
    @Override
    public final String toString() {
        return this.label;
    }
}
