/*
 * Labels for where a sticker was picked, sent as the StickerSelectionSource value.
 */
package com.IXTENO.analytics;

public enum PickerSource
{
    Picker("Picker"), 
    Recents("Recents");
    
    private String label;
    
    private PickerSource(final String label) {
        this.label = label;
    }
    
    /**
     * Maps true to "Picker" and false to "Recents". Both sticker-sent tasks set fromPicker to
     * true, so they always send "Picker".
     */
    public static final String sourceFor(final boolean fromPicker) {
        return fromPicker ? Picker.toString() : Recents.toString();
    }
    
    @Override
    public final String toString() {
        return this.label;
    }
}
