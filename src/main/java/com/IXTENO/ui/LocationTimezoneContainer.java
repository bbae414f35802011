/*
 * Inflates a layout containing a location text view and sets that view's text when setLocation is
 * called.
 */
package com.IXTENO.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.IXTENO.R;

public class LocationTimezoneContainer extends RelativeLayout {

    private InlineImageTextView location;

    public LocationTimezoneContainer(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.view_location_timezone_container, this, true);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // The children were attached in the constructor, so the lookup succeeds here.
        location = (InlineImageTextView) findViewById(R.id.location);
    }

    /**
     * location is assigned only in onFinishInflate; calling this before then throws
     * NullPointerException.
     */
    public void setLocation(final String text) {
        location.setText(text);
    }
}
