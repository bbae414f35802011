package com.IXTENO.ui.activities;

import android.widget.CompoundButton;

/**
 * Keeps the search switch consistent with the private switch.
 */
final class ToggleEnableOnCheckListener
    implements android.widget.CompoundButton.OnCheckedChangeListener
{

    final NewChannelActivity activity;

    ToggleEnableOnCheckListener(NewChannelActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundbutton, boolean isChecked)
    {
        // Reads the private switch itself, not the isChecked argument. A private channel forces search
        // off and locks it. Going public re-enables search and turns it back on, overriding any
        // earlier manual choice.
        if(activity.privateSwitch.isChecked())
        {
            activity.searchSwitch.setChecked(false);
            activity.searchSwitch.setEnabled(false);
        } else
        {
            activity.searchSwitch.setEnabled(true);
            activity.searchSwitch.setChecked(true);
        }
    }
}
