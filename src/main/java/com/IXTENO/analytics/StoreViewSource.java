/*
 * Labels that are themselves counter names for store views; Total is a separate key, not computed
 * from the other two.
 */
package com.IXTENO.analytics;

public enum StoreViewSource
{
    Tab("Number of Store Views from Tab"), 
    StickerPicker("Number of Store Views from Sticker Picker"), 
    Total("Number of Store Views (Total)");
    
    private String label;
    
    private StoreViewSource(final String label) {
        this.label = label;
    }
    
    @Override
    public final String toString() {
        return this.label;
    }
}
