/*
 * Closes SetAsActivity when the view it is attached to is clicked. It logs nothing and sets no
 * result.
 */
package com.IXTENO.ui.activities;

import android.view.View;

final class SetAsCloseListener implements View.OnClickListener
{
    final SetAsActivity activity;
    
    SetAsCloseListener(final SetAsActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(final View view) {
        this.activity.finish();
    }
}
