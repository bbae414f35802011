/*
 * Base screen for a list of blocked items that the user can select and remove. Subclasses supply
 * the item source, a key for each item, the value the adapter renders and how removal is sent.
 * onCreateView wires a FragmentAdapter over getItems into the list and creates the selection
 * handler. Removal starts from either the contextual delete action or the slide menu's bottom
 * item, and each passes the current selection to deleteItems. A long click stores its item and
 * starts selectionHelper.
 */
package com.IXTENO.ui.appdetails;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.IXTENO.Alaska;
import com.IXTENO.BbmLog;
import com.IXTENO.R;
import com.IXTENO.async.AutoMonitor;
import com.IXTENO.async.Value;
import com.IXTENO.model.BbmdsModel;
import com.IXTENO.ui.ListItemTouchHandler;
import com.IXTENO.ui.SelectionCallback;
import com.IXTENO.ui.slidingmenu.SlidingMenuItemData;

import java.util.ArrayList;
import java.util.List;

public abstract class BlockedItemsFragment<T, K> extends Fragment
    implements SelectionCallback<T>
{

    protected ListView listView;
    /**
     * Created in onCreateView; the click handlers, the menu listeners and onDetach read it
     * afterwards.
     */
    public ListItemTouchHandler<T> actionMode;
    protected final BbmdsModel app = Alaska.getMessageModel();
    /**
     * Non-null only while the first long-click's selection is being handled; clearSelected resets
     * it.
     */
    T selected;
    /**
     * Started by onItemLongClicked, and only while nothing is stored in selected.
     */
    public final AutoMonitor selectionHelper = new SelectionMonitor(this);

    public BlockedItemsFragment()
    {
        selected = null;
    }

    // Fills the context slide menu with a header, the "select more" item and the remove bottom item
    static void fillContextMenu(BlockedItemsFragment blockeditemsfragment, SlideMenuFragment contextslidemenu, String title, String subtitle)
    {
        List list = new ArrayList();
        // The header carries the given title and subtitle and no id.
        SlidingMenuItemData header = new SlidingMenuItemData(null, title, subtitle);
        // The list holds a single entry, select more. MenuItemListener receives this same list so
        // it can find an entry by the picked position.
        list.add(new SlidingMenuItemData(R.id.slide_menu_item_common_select_more, Integer.valueOf(R.drawable.ic_overflow_select_more), blockeditemsfragment.getString(R.string.blocked_group_update_select_more), null));
        contextslidemenu.itemSelectedListener = new MenuItemListener(blockeditemsfragment, list);
        // The bottom item is the remove action, which BottomItemClickListener handles.
        contextslidemenu.setMenuItems(list, header, new SlidingMenuItemData(Integer.valueOf(R.drawable.ic_overflow_delete), blockeditemsfragment.getString(R.string.blocked_group_update_remove), null));
        contextslidemenu.setBottomItemClickListener(new BottomItemClickListener(blockeditemsfragment));
    }

    /**
     * Resets the stored long-click item so the next long click starts selectionHelper again. It
     * always returns null.
     */
    static Object clearSelected(BlockedItemsFragment blockeditemsfragment)
    {
        blockeditemsfragment.selected = null;
        return null;
    }

    abstract void deleteItems(List<T> list);

    /**
     * The key FragmentAdapter returns for a clicked item.
     */
    abstract K getItemKey(T t);

    abstract Value<List<T>> getItems();

    /**
     * The object whose class BlockedItemAdapter.bindView checks to choose how a row is filled.
     */
    abstract Object getItemValue(T t);

    @Override
    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
    {
        View view = layoutinflater.inflate(R.layout.fragment_blocked_contacts, viewgroup, false);
        FragmentAdapter fragmentadapter = new FragmentAdapter(this, getActivity(), getItems());
        ListView listview = (ListView)view.findViewById(R.id.blocked_items_list);
        // An empty footer view adds a blank row after the last item.
        listview.addFooterView(new View(getActivity()));
        listview.setAdapter(fragmentadapter);
        listview.setEmptyView(view.findViewById(R.id.empty_layout));
        BbmLog.logLifecycle("onCreateView", BlockedItemsFragment.class);
        listView = listview;
        // The handler inflates the select-more menu and reports clicks back through this
        // fragment's SelectionCallback methods.
        actionMode = new ListItemTouchHandler(this, R.menu.blocked_contacts_select_more, listView, null);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle bundle)
    {
        super.onActivityCreated(bundle);
        BbmLog.logLifecycle("onActivityCreated", BlockedItemsFragment.class);
    }

    @Override
    public final boolean onMenuItemClicked(MenuItem menuitem)
    {
        // Only contextual_delete is handled. Any other id returns false.
        boolean handled = true;
        switch (menuitem.getItemId()){
		case R.id.contextual_delete:
			BbmLog.logGestureEvent("onActionItemClicked", BlockedItemsFragment.class);
			List selection = actionMode.getSelection();
			// Selection mode is exited before deleteItems runs. An empty selection neither exits
			// nor deletes.
			if (!selection.isEmpty()) {
				actionMode.exitSelectionMode();
				deleteItems(selection);
			}

			break;

		default:
			handled = false;
			break;
        }
        return handled;
    }

    @Override
    public final void onItemClicked(T t)
    {
        // A plain click leaves selection mode only when the handler reports an empty selection.
        List selection = actionMode.getSelection();
        if(selection.isEmpty())
            actionMode.exitSelectionMode();
    }

    @Override
    public final boolean onItemLongClicked(T t)
    {
        BbmLog.logGestureEvent("mListView onItemLongClick", BlockedItemsFragment.class);
        // Only the first long click is stored; later ones are ignored until clearSelected resets
        // the field. true is returned in every case, which consumes the event.
        if(selected == null)
        {
            selected = t;
            selectionHelper.start();
        }
        return true;
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public void onDetach()
    {
        // Selection mode is closed before the fragment detaches.
        actionMode.exitSelectionMode();
        super.onDetach();
    }
}
