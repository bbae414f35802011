/*
 * Drives the contextual action mode for a selected status in the status list. While the mode is
 * open, the footer listener is detached and a delete menu is shown. Choosing delete removes the
 * selected status and closes the mode. Closing clears the activity's actionMode and selection,
 * reattaches the footer listener and redraws the list.
 */
package com.IXTENO.ui.activities;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import com.IXTENO.R;

final class ChangeStatusActionModeCallback
    implements ActionMode.Callback
{

    final ChangeStatusActivity activity;

    public final boolean onActionItemClicked(ActionMode actionmode, MenuItem menuitem)
    {
        boolean handled = false;
        switch(menuitem.getItemId())
        {
        case R.id.contextual_delete:
            ChangeStatusActivity.deleteSelectedStatus(activity);
            activity.actionMode.finish();
            handled = true;
            break;
        }
        return handled;
    }

    public final boolean onCreateActionMode(ActionMode actionmode, Menu menu)
    {
        // Clears focus from whatever view holds it before the delete menu appears, so focus-loss
        // listeners on the status fields run at this point.
        if(activity.getCurrentFocus() != null)
            activity.getCurrentFocus().clearFocus();
        // The footer stays deaf until onDestroyActionMode restores footerListener.
        activity.footerActionBar.setFooterActionBarListener(null);
        actionmode.getMenuInflater().inflate(R.menu.delete_menu, menu);
        return true;
    }

    public final void onDestroyActionMode(ActionMode actionmode)
    {
        activity.actionMode = null;
        activity.footerActionBar.setFooterActionBarListener(activity.footerListener);
        // -1 clears the selection, so the adapter redraw shows no row as selected.
        activity.selectedStatusId = -1L;
        activity.statusAdapter.notifyDataSetChanged();
    }

    public final boolean onPrepareActionMode(ActionMode actionmode, Menu menu)
    {
        // Returning false reports that the menu was not changed.
        return false;
    }

    ChangeStatusActionModeCallback(ChangeStatusActivity activity)
    {
        this.activity = activity;
    }
}
