/*
 * Shows a column of full-width buttons, one per label and URL pair from two resource arrays, each
 * tagged with its URL and all sharing one click listener. onCreate also sets a centred title in
 * the action bar and attaches a listener to a footer bar with overflow turned off. The constructor
 * passes SettingsActivity.class to SlidingMenuActivity.
 */
package com.IXTENO.ui.activities;

import android.app.ActionBar;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.IXTENO.R;
import com.IXTENO.ui.FooterActionBar;

public class LegalActivity extends SlidingMenuActivity {
    /**
     * One listener serves every legal button and tells them apart by the URL stored as each
     * button's tag.
     */
    private final View.OnClickListener linkClickListener = new LegalLinkClickListener(this);

    public LegalActivity() {
        super(SettingsActivity.class);
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_legal);
        
        String[] labels = getResources().getStringArray(R.array.legal_option_list_label);
        String[] urls = getResources().getStringArray(R.array.legal_option_list_url);
            
        LinearLayout legalContainer = (LinearLayout) this.findViewById(R.id.legal_container);
        // No buttons are added when either array is empty.
        if (labels != null && urls != null && labels.length > 0 && urls.length > 0) {
            // Stops at the shorter array, so 4 labels and 3 URLs give 3 buttons.
            for (int index = 0; index < labels.length && index < urls.length; index++) {
                // Each row is inflated without a parent and then added to legalContainer below.
                LinearLayout linearLayout  = (LinearLayout) ((LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.view_button_settings_full_width, null);
                Button button = (Button) linearLayout.findViewById(R.id.setting_button);
                button.setText(labels[index]);
                button.setTag(urls[index]);
                button.setOnClickListener(linkClickListener);
                legalContainer.addView(linearLayout);
            }
        }
        
        // Initialize action bar
        ActionBar actionBar = this.getActionBar();
        actionBar.setCustomView(R.layout.view_actionbar_title_centered);
        ((TextView) actionBar.getCustomView().findViewById(R.id.actionbar_title)).setText(
                this.getResources().getString(R.string.legal_activity_title));
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        
        FooterActionBar lowerActionBar = (FooterActionBar) this.findViewById(R.id.footer_action_bar);
        // Overflow is disabled on the footer bar, and LegalRefreshListener receives its callbacks.
        lowerActionBar.setOverflowEnabled(false);
        lowerActionBar.setFooterActionBarListener(new LegalRefreshListener(this));        
    }
    
    @Override
    protected void onResume() {
        super.onResume();
    }
    
    @Override
    protected void onPause() {
        super.onPause();
    }
}
