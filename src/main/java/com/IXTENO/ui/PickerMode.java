package com.IXTENO.ui;

/**
 * What the emoticon and sticker pager shows when it opens (see EmoticonStickerPager.setPickerMode).
 */
final class PickerMode {
    /** Emoticons only: the sticker tab buttons are hidden. */
    static final int EMOTICONS_ONLY = 0;
    /** Opens on the emoticons, with the sticker tabs available. */
    static final int EMOTICONS = 1;
    /** Opens on the first sticker page. */
    static final int STICKERS = 2;

    private PickerMode() {
    }
}
