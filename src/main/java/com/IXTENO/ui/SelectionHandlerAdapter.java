/*
 * Turns a cancel from the custom action-mode layout into a call to exitSelectionMode on the owning
 * ListItemTouchHandler.
 */
package com.IXTENO.ui;

final class SelectionHandlerAdapter implements CancelCallback {

	final ListItemTouchHandler owner;

	SelectionHandlerAdapter(ListItemTouchHandler owner) {
		this.owner = owner;
	}

	@Override
	public final void onCancel() {
		owner.exitSelectionMode();
	}
}
