package com.IXTENO.ui.activities;

/**
 * The drawables and colour of one chat bubble colour. A message shown with both its sender header
 * and its date uses the whole bubble; without either it uses the middle piece, with the sender
 * header only the top piece, and with the date only the bottom piece.
 */
public final class BubbleStyle {
    /** Whole bubble, sender header and date shown. */
    public final int fullHeader;
    /** Bubble without padding, for content that fills it. */
    public final int noPaddingResId;
    /** Top piece: sender header shown, date hidden. */
    public final int noDateHeader;
    /** Middle piece: neither header nor date shown. */
    public final int noHeader;
    /** Bottom piece: date shown, sender header hidden. */
    public final int noSenderHeader;
    /** The bubble's colour resource, also used for the sender's location marker. */
    public final int color;
    /** The sender's location marker drawable. */
    public final int markerResId;

    public BubbleStyle(int fullHeader, int noPaddingResId, int noDateHeader, int noHeader, int noSenderHeader, int color,
            int markerResId) {
        this.fullHeader = fullHeader;
        this.noPaddingResId = noPaddingResId;
        this.noDateHeader = noDateHeader;
        this.noHeader = noHeader;
        this.noSenderHeader = noSenderHeader;
        this.color = color;
        this.markerResId = markerResId;
    }
}
