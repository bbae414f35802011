/*
 * Shows a two-tab action bar (back and send) that is inflated from its own layout and marks at
 * most one tab as activated. Both tabs share one click listener that is given this view, and a
 * separate tab click listener can be stored on the view.
 */
package com.IXTENO.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.IXTENO.R;

public class SmsActionBarView extends RelativeLayout {

    RelativeLayout backButton;
    LinearLayout sendButton;

    private MarkerInterface tabClickListener = null;

    public SmsActionBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflation attaches the layout's children directly to this view, so they exist before
        // onFinishInflate looks them up.
        LayoutInflater.from(context).inflate(R.layout.view_sms_actionbar, this, true);
    }

    @Override
    protected void onFinishInflate() {
        backButton = (RelativeLayout)findViewById(R.id.tab_back);
        backButton.setOnClickListener(clickListener);
        sendButton = (LinearLayout)findViewById(R.id.tab_send);
        sendButton.setOnClickListener(clickListener);
        // Starts with the back tab (0) activated.
        selectTab(0);
    }

    /**
     * Clears both tabs first, so any id other than 0 or 1 leaves neither tab activated.
     */
    public final void selectTab(int tabId) {
        backButton.setActivated(false);
        sendButton.setActivated(false);
        switch (tabId) {
            case 0:
                backButton.setActivated(true);
                break;
            case 1:
                sendButton.setActivated(true);
                break;
        }
    }

    public void setOnTabClickListener(MarkerInterface listener) {
        tabClickListener = listener;
    }

    /**
     * Field initializers run before the constructor body, so this listener is already set when
     * onFinishInflate attaches it.
     */
    private final View.OnClickListener clickListener = new SmsActionBarClickListener(this);

}
