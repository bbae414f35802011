/*
 * Base activity for channel screens with a sliding menu. onCreate takes the channel URI from the
 * "bbm_channel_uri" intent extra, or from saved state when the extra is empty. onSaveInstanceState
 * writes it back under the same key, so it survives recreation. HardwareMenuListener opens the
 * main menu only when onSlidingMenuItem returns true; this class returns false, so subclasses must
 * override it to get a menu.
 */
package com.IXTENO.ui.activities;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.IXTENO.Alaska;
import com.IXTENO.R;
import com.IXTENO.ui.appdetails.SlideMenuFragment;
import com.IXTENO.util.TriState;

public abstract class ChannelSlidingMenuActivity extends SlidingMenuActivity
{
    private String channelUri;

    public ChannelSlidingMenuActivity()
    {
    }

    public ChannelSlidingMenuActivity(Class<? extends Activity> activityClass)
    {
        super(activityClass);
    }

    /**
     * Null until onCreate sets it.
     */
    protected String getChannelUri()
    {
        return channelUri;
    }

    @Override
    public void onCreate(Bundle bundle)
    {
        String s = null;
        super.onCreate(bundle);
        if (getIntent() != null)
        {
            s = getIntent().getStringExtra("bbm_channel_uri");
        }
        // Fall back to the saved state when the intent carries no channel
        if (TextUtils.isEmpty(s) && bundle != null)
        {
            // If the extra is empty and there is no saved state, channelUri takes the extra's null
            // or empty value from the else branch.
            channelUri = bundle.getString("bbm_channel_uri");
        } else
        {
            channelUri = s;
        }
        // Sets HardwareMenuListener as the menu listener, which routes hardware menu presses to
        // onSlidingMenuItem.
        setMenuListener(new HardwareMenuListener(this));
    }

    protected boolean onSlidingMenuItem(SlideMenuFragment slidemenufragment)
    {
        return false;
    }

    @Override
    protected void onSaveInstanceState(Bundle bundle)
    {
        super.onSaveInstanceState(bundle);
        bundle.putString("bbm_channel_uri", channelUri);
    }

    @Override
    protected boolean shouldUseSlidingMenu()
    {
        String s = channelUri;
        // YES and MAYBE both keep the sliding menu; only NO turns it off.
        if (Alaska.getMessageModel().getChannelDetails(s) != TriState.NO)
        {
            return true;
        } else
        {
            return false;
        }
    }

    @Override
    protected void closeActivity()
    {
        View view = findViewById(R.id.channel_removed);
        // Instead of closing, the channel-removed notice is shown once and the
        // menu slides back to content. A missing or already visible notice does nothing.
        if (view != null && view.getVisibility() != View.VISIBLE)
        {
            view.setVisibility(View.VISIBLE);
            slidingMenuHelper.slidingMenu.showContent(true);
            return;
        }
    }
}
