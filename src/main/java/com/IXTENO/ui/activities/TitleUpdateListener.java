package com.IXTENO.ui.activities;

import android.app.ActionBar;
import android.content.Context;
import android.view.View;

import com.IXTENO.R;
import com.IXTENO.ui.ContactActionBar;
import com.IXTENO.ui.widget.TechTipPopup;

final class TitleUpdateListener extends ContactActionBar {
    final ConversationActionBarTask owner;

    TitleUpdateListener(ConversationActionBarTask s, Context context, ActionBar actionBar, String uri) {
        super(context, actionBar, uri);
        this.owner = s;
    }

    /**
     * Status messages go to the activity title, not the status line.
     */
    @Override
    public void setStatusMessage(String status) {
        this.owner.update.setTitle(status);
    }

    /**
     * While recallTipShownSource is true, the title text is not updated; a tip popup anchored on
     * the decor view is shown instead.
     */
    @Override
    public void setTitle(String title) {
        if (this.owner.update.recallTipShownSource.getValue().booleanValue()) {
            View decorView = this.owner.update.getWindow().getDecorView();
            new TechTipPopup(this.owner.update, R.layout.view_tech_tip_outer_circle_profile_tap).showAtView(decorView);
        } else {
            ConversationActivity.setTitleText(this.owner.update, title);
        }
    }

    @Override
    public void setStatusText(String text) {
        ConversationActivity.setStatusText(this.owner.update, text);
    }
}
