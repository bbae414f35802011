package com.IXTENO.ui.activities;

import android.view.View;
import android.widget.CheckBox;

import com.IXTENO.BbmLog;
import com.IXTENO.group.EditItemStatus;
import com.IXTENO.group.GroupStore;
import com.IXTENO.group.GroupStoreBase;
import com.IXTENO.group.ListUpdate;
import com.IXTENO.group.Task;

/**
 * Marks a list item completed or pending from its checkbox.
 */
final class ListItemCheckListener implements View.OnClickListener {
    final GroupLobbyActivity activity;
    final ListUpdate item;
    final Task group;
    final CheckBox checkBox;

    ListItemCheckListener(GroupLobbyActivity activity, CheckBox checkBox, ListUpdate item, Task group) {
        this.activity = activity;
        this.checkBox = checkBox;
        this.item = item;
        this.group = group;
    }

    @Override
    public final void onClick(View v) {
        BbmLog.logGestureEvent("groupListItemCheck Clicked", GroupLobbyActivity.class);
        // The checkbox has already toggled when onClick runs, so isChecked is the new state.
        // Checked sends Completed and unchecked sends Pending. Either edit targets item.uri and
        // group.itemId and goes through send.
        if (this.checkBox.isChecked()) {
            ((GroupStoreBase) this.activity.groupManager).send(GroupStore.editListItem(this.item.uri, this.group.itemId).withStatus(EditItemStatus.Completed));
        } else {
            ((GroupStoreBase) this.activity.groupManager).send(GroupStore.editListItem(this.item.uri, this.group.itemId).withStatus(EditItemStatus.Pending));
        }
    }
}
