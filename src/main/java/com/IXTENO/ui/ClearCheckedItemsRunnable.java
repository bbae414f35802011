package com.IXTENO.ui;

import android.view.ActionMode;
import android.widget.AbsListView;

import com.google.common.base.Optional;

final class ClearCheckedItemsRunnable implements Runnable {

	final ListItemTouchHandler owner;
	final AbsListView listView;

	ClearCheckedItemsRunnable(ListItemTouchHandler owner, AbsListView listView) {
		this.owner = owner;
		this.listView = listView;
	}

	@Override
	public final void run() {
		// please don't show the selection bar if we no longer intend to show it.
		if (!owner.selectionActive && owner.actionMode.isPresent()) {
			((ActionMode) owner.actionMode.get()).finish();
			// Cleared so a later run doesn't finish the same mode twice.
			owner.actionMode = Optional.absent();
		}
		// Runs whether or not a mode was finished, so choice mode always ends at none with no
		// listener.
		listView.setChoiceMode(AbsListView.CHOICE_MODE_NONE);
		listView.setMultiChoiceModeListener(null);
	}
}
