/*
 * Holds one InfoDialog, fixed at construction, and answers any click on its view by dismissing
 * that dialog.
 */
package com.IXTENO.ui.activities;

import android.view.View;

import com.IXTENO.ui.dialogs.InfoDialog;

/**
 * Dismisses only the given InfoDialog; GroupEventsAddActivity stays open.
 */
final class GroupEventDismissDialogClickListener
    implements View.OnClickListener
{

    final GroupEventsAddActivity activity;
    /**
     * Set once in the constructor, so every click acts on this same dialog instance.
     */
    final InfoDialog dialog;

    GroupEventDismissDialogClickListener(GroupEventsAddActivity groupeventsaddactivity, InfoDialog infodialog)
    {
        activity = groupeventsaddactivity;
        dialog = infodialog;
    }

    @Override
    public final void onClick(View view)
    {
        dialog.dismiss();
    }
}
