package com.solviren.android.maps;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;

/**
 * ItemizedOverlay over items added one by one; items without a marker of their own draw the
 * default marker. A tap on an item selects it and tells the overlay's listener, which finds the
 * item through selectedIndex and getItem.
 */
public final class DefaultItemizedOverlay extends ItemizedOverlay<OverlayItem> {
    private final ArrayList<OverlayItem> added = new ArrayList<OverlayItem>();

    public DefaultItemizedOverlay(Drawable defaultMarker) {
        super(defaultMarker);
    }

    public final void addItem(OverlayItem item) {
        added.add(item);
        populate();
    }

    @Override
    protected OverlayItem createItem(int i) {
        return added.get(i);
    }

    @Override
    public int size() {
        return added.size();
    }

    /**
     * The tap is consumed only when a listener takes it.
     */
    @Override
    protected boolean onSelectedTap() {
        if (listener == null) {
            return false;
        }
        listener.onChanged();
        return true;
    }
}
