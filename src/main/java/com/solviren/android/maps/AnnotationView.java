package com.solviren.android.maps;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The info bubble of a map item: a box with the item's title and snippet, placed on the map view
 * with its bottom center just above the item's marker. show() places it, hide() takes it off.
 */
public final class AnnotationView extends LinearLayout {
    private final MapView mapView;
    private final TextView title;
    private final TextView snippet;
    OverlayItem item;

    public AnnotationView(MapView mapView) {
        super(mapView.getContext());
        this.mapView = mapView;
        setOrientation(VERTICAL);
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setStroke(1, Color.GRAY);
        background.setCornerRadius(padding / 2f);
        setBackground(background);

        title = new TextView(getContext());
        title.setTextColor(Color.BLACK);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        addView(title);
        snippet = new TextView(getContext());
        snippet.setTextColor(Color.DKGRAY);
        addView(snippet);
    }

    /**
     * Shows the bubble for the item, moving it from any item shown before.
     */
    public final void show(OverlayItem item) {
        this.item = item;
        title.setText(item.getTitle());
        snippet.setText(item.getSnippet());
        snippet.setVisibility(item.getSnippet() == null || item.getSnippet().length() == 0 ? View.GONE : View.VISIBLE);
        // Anchor 33 puts the bubble's bottom center on the point; the marker's top lifts it above
        // a pin drawn over the point.
        Drawable marker = item.getMarker(0);
        setTranslationY(marker != null ? marker.getBounds().top : 0);
        MapViewLayoutParams params = new MapViewLayoutParams(item.getPoint(), 33);
        if (getParent() == null) {
            mapView.addView(this, params);
        } else {
            setLayoutParams(params);
        }
    }

    public final void hide() {
        item = null;
        if (getParent() != null) {
            mapView.removeView(this);
        }
    }
}
