/*
 * Undo button of the hide-updates toast. It cancels the toast and sends a list-remove request for
 * "userBlockedItem". The request is built from the same radio choice, update type and contact uri
 * that BlockUpdatesClickListener used for its add, which reverses that block.
 */
package com.IXTENO.util;

import android.view.View;

import com.IXTENO.Alaska;
import com.IXTENO.model.DataStore;
import com.IXTENO.model.NoOpRequest;

/**
 * Click listener for Undo button in a toast
 */
final class UndoBlockClickListener implements View.OnClickListener {
    final BlockUpdatesClickListener parent;
    final boolean wasChecked;

    UndoBlockClickListener(BlockUpdatesClickListener outer, boolean wasChecked) {
        this.parent = outer;
        this.wasChecked = wasChecked;
    }

    @Override
    public final void onClick(View v) {
        ToastUtil.cancelToast();

        ((DataStore)Alaska.getModels().store).evict(
                NoOpRequest.requestListRemove(
                        UpdateViewHelper.buildUpdateTypeJson(
                                wasChecked, UpdateViewHelper.contactUpdateToType(parent.item),
                                parent.contact.uri), "userBlockedItem"));
    }
}
