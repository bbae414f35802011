/*
 * Adds item clicks and a multi-select action mode to an AbsListView. The constructor installs
 * click and long-click delegates on the list. A long press checks one row in single-choice mode,
 * and activateSelectionMode then switches to multiple choice and starts an action mode with a
 * custom layout. The mode can end when the action mode is destroyed or when the layout is
 * cancelled; both paths go through exitSelectionMode. That method unchecks every row and posts a
 * runnable that finishes the action mode and resets the choice mode. The list is held weakly, and
 * selectionActive is the state the delegates check.
 */
package com.IXTENO.ui;

import android.app.Activity;
import android.app.Fragment;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.AbsListView;
import android.widget.Adapter;

import com.IXTENO.BbmLog;
import com.google.common.base.Optional;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersBaseAdapterWrapper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Provides a simple multiple-selection and item-click handling support
 * for list views.
 */
public final class ListItemTouchHandler<T> implements AbsListView.MultiChoiceModeListener {

    /**
     * Receives item clicks and action menu clicks. The constructor also casts it to Fragment to
     * reach the activity.
     */
    SelectionCallback<T> callback;
    /**
     * Set in onCreateActionMode; ClearCheckedItemsRunnable finishes the mode and clears this
     * field.
     */
    Optional<ActionMode> actionMode = Optional.absent();
    private final int menuResId;
    private final CustomActionModeLayout actionLayout;
    private final SelectionModeListener selectionListener;
    private final SelectionHandlerAdapter selectionCallback = new SelectionHandlerAdapter(this);
    /**
     * Held weakly so the handler does not keep the list alive; get returns null once the list is
     * collected.
     */
    WeakReference<AbsListView> listRef = new WeakReference<AbsListView>(null);
    /**
     * True between activateSelectionMode and exitSelectionMode. While it is true, plain clicks and
     * long presses are ignored.
     */
    public boolean selectionActive = false;

    public ListItemTouchHandler(final SelectionCallback<T> callback, final int menuResId, final AbsListView list, final SelectionModeListener listener) {
        BbmLog.logInfoMessage("ListItemTouchHandler created");
        this.menuResId = menuResId;
        this.callback = callback;
        listRef = new WeakReference<AbsListView>(list);
        // The callback must be a Fragment; any other implementation fails this cast with
        // ClassCastException.
        final Activity activity = ((Fragment) callback).getActivity();
        actionLayout = new CustomActionModeLayout(activity);
        actionLayout.setListener(selectionCallback);
        this.selectionListener = listener;

        // The list must have no click or long-click listener yet, or checkState throws
        // IllegalStateException. The handler then takes over both.
        com.google.common.base.Preconditions.checkState(list.getOnItemClickListener() == null, "don't use the list's click handler, use ListItemTouchHandler.Delegate instead");
        list.setOnItemClickListener(new ItemClickDelegate(this, (byte) 0));
        com.google.common.base.Preconditions.checkState(list.getOnItemLongClickListener() == null, "don't use the list's long-click handler, use ListItemTouchHandler.Delegate instead");
        list.setOnItemLongClickListener(new ItemLongClickDelegate(this, (byte) 0));
    }

    /**
     * The item at a position of the app's own adapter. A sticky-headers grid reports positions in
     * the adapter it wraps, without its header rows, so the item is read from that adapter.
     */
    public static Object itemAt(final AbsListView list, final int position) {
        final Adapter adapter = list.getAdapter();
        return adapter instanceof StickyGridHeadersBaseAdapterWrapper
                ? ((StickyGridHeadersBaseAdapterWrapper) adapter).getWrappedAdapter().getItem(position)
                : adapter.getItem(position);
    }

    public final void activateSelectionMode(final AbsListView listView) {
        // abort if no initial selection exists.
        final int firstSelection = listView.getCheckedItemPosition();
        // getCheckedItemPosition returns -1 unless the list is in single-choice mode with a
        // checked row, which is the state the long-press delegate leaves it in.
        if (firstSelection == -1) {
            BbmLog.logInfoMessage("could not activateSelectionMode no item checked.");
            return;
        }

        BbmLog.logInfoMessage("activateSelectionMode with listview %s", listView);

        // Set before the mode changes below so the click delegates already ignore taps.
        selectionActive = true;

        // now start an action mode
        listView.setMultiChoiceModeListener(this);
        listView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
        // The saved position is checked again after the switch, so the pressed row stays selected
        // in multiple-choice mode.
        listView.setItemChecked(firstSelection, true);
        // startActionMode calls onCreateActionMode, which stores the mode and installs the custom
        // layout.
        listView.startActionMode(this);
        if (selectionListener != null) {
            selectionListener.onSelectionModeChanged(true);
        }
    }

    /**
     * Gets the current selection in a form that the caller can
     * understand.
     */
    public final List<T> getSelection() {
        // For each checked id, scans the adapter from position 0 and adds the first item with that
        // id. Example: checked ids {7} and item ids 3, 7, 7 add only the item at position 1. The
        // result is an empty list once the list is gone.
        final List<T> result = new ArrayList<T>();

        final AbsListView listView = listRef.get();
        if (listView != null) {
            // getCheckedItemIds reports ids only when the adapter has stable ids; otherwise it
            // returns an empty array.
            final long[] ids = listView.getCheckedItemIds();

            // get single-checked items
            for (final long id : ids) {
                int scanpos = 0;
                while (scanpos < listView.getAdapter().getCount()) {
                    if (id == listView.getAdapter().getItemId(scanpos)) {
                        try {
                            result.add((T) listView.getAdapter().getItem(scanpos));
                        } catch (ClassCastException e) {
                            BbmLog.logWarningWithException(e, "ListItemTouchHandler could not cast for getSelection");
                        }
                        break;
                    }
                    ++scanpos;
                }
            }
        }

        return result;
    }

    public final void exitSelectionMode() {
        // Guarded so that a repeated call, for example from both the cancel button and
        // onDestroyActionMode, clears the rows and notifies the listener only once.
        if (selectionActive) {
            BbmLog.logInfoMessage("exit selection mode.");
            // Cleared before clearCheckedItems, which returns at once while this flag is true.
            selectionActive = false;
            clearCheckedItems();

            if (selectionListener != null) {
                selectionListener.onSelectionModeChanged(false);
            }
        }
    }

    @Override
    public final boolean onCreateActionMode(final ActionMode mode, final Menu menu) {
        BbmLog.logInfoMessage("onCreateActionMode %s", mode);
        mode.getMenuInflater().inflate(menuResId, menu);
        actionMode = Optional.of(mode);
        actionMode.get().setCustomView(actionLayout);
        return true;
    }

    @Override
    public final boolean onPrepareActionMode(final ActionMode mode, final Menu menu) {
        // The menu is not changed after creation, so false tells the framework that nothing was
        // updated.
        return false;
    }

    @Override
    public final boolean onActionItemClicked(final ActionMode mode, final MenuItem item) {
        // The callback's return value tells the framework whether the click was handled.
        return callback.onMenuItemClicked(item);
    }

    @Override
    public final void onDestroyActionMode(final ActionMode mode) {
        BbmLog.logInfoMessage("Action mode %s destroyed", mode);
        // Every way the action mode ends tears down the selection through the same method; a later
        // call finds selectionActive false and does nothing.
        exitSelectionMode();
    }


    public final void clearCheckedItems() {
        // Works only outside selection mode, so exitSelectionMode must clear the flag before
        // calling this.
        if (selectionActive) {
            return;
        }

        BbmLog.logInfoMessage("ListItemTouchHandler clearCheckedItems");
        final AbsListView listView = listRef.get();
        if (listView != null) {
            listView.clearChoices();
            // After clearChoices, every position up to the adapter's current count is also
            // unchecked one by one.
            final int maxcount = listView.getAdapter().getCount();
            for (int i = 0; i < maxcount; ++i) {
                listView.setItemChecked(i, false);
            }
            // Posted to the list's message queue, so the action mode finishes and the choice mode
            // and listener reset after the current event has been handled.
            listView.post(new ClearCheckedItemsRunnable(this, listView));
        }
    }

    @Override
    public final void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
        BbmLog.logDebugMessage("onItemCheckedStateChanged %s, %d, %d, %s", mode, position, id, checked);
        // Applies the reported check state to the list held by listRef.
        listRef.get().setItemChecked(position, checked);
    }
}
