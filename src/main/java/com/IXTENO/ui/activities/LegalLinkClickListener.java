/*
 * Opens a link from the legal screen with an ACTION_VIEW intent, reading the address from the tag
 * of the clicked Button.
 */
package com.IXTENO.ui.activities;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;

import com.IXTENO.BbmLog;

final class LegalLinkClickListener
    implements android.view.View.OnClickListener
{

    LegalLinkClickListener(LegalActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        BbmLog.logGestureEvent("mOnClickListener Clicked", LegalActivity.class);
        // Clicks from a null view or from a view that is not a Button do nothing.
        if (view != null && (view instanceof Button))
        {
            // The button's tag holds the link to open
            String url = (String)((Button)view).getTag();
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // The intent is started from the activity, so whichever app handles the address opens
            // on top of it.
            activity.startActivity(intent);
        }
    }

    final LegalActivity activity;
}
