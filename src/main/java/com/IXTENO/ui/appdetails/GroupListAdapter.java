/*
 * Binds the mixed list of GroupListItems to one row layout, filling the same name and avatar views
 * differently for real groups and for restore statuses. Items come from the ObservableList handed
 * to the base class. The fragment is kept only to reach resources for the built-in group icons.
 */
package com.IXTENO.ui.appdetails;

import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.IXTENO.Alaska;
import com.IXTENO.R;
import com.IXTENO.async.ObservableList;
import com.IXTENO.group.GroupRestoreStatus;
import com.IXTENO.group.GroupSettings;
import com.IXTENO.ui.ListBackedAdapter;

/**
 * Adapts lists of GroupListItems into group list items.
 */
final class GroupListAdapter extends ListBackedAdapter {

    final GroupsFragment fragment;

    /**
     * Constructor taking in data to set the adapter with.
     *
     * @param listModel the list of data to fill the adapter with
     */
    GroupListAdapter(GroupsFragment fragment, ObservableList listModel) {
        super(listModel);
        this.fragment = fragment;
    }

    @Override
    public final View newView(int position, View convertView, ViewGroup parent) {
        // Each row is inflated from the application context given by Alaska.getInstance(); the
        // parent supplies layout parameters, but attachToRoot is false, so the base adapter adds
        // the view itself.
        return LayoutInflater.from(Alaska.getInstance()).inflate(R.layout.list_item_group, parent, false);
    }

    @Override
    public final void bindView(View view, Object object) {
        // Every object in the backing list is expected to be a GroupListItem, and the cast fails
        // otherwise.
        GroupListItem item = (GroupListItem) object;

        switch (item.type) {
        case ListItemType.GROUP:
            GroupSettings gs = (GroupSettings) item.item;
            /* Populate the group name */
            ((TextView) view.findViewById(R.id.group_name)).setText(gs.name);
            /* Load the group icon and set it up */
            Drawable d = null;
            // A non-empty customIcon is treated as a file path to an image.
            if (!gs.customIcon.isEmpty()) {
                d = Drawable.createFromPath(gs.customIcon);
            }
            // A null drawable means either that there is no custom icon or that createFromPath
            // could not decode the file, and both cases fall back to a built-in icon.
            if (d == null) {
                // gs.icon is cast to int and used as the index into the group_icons array, so icon
                // 2 picks the third drawable; the TypedArray is recycled once that drawable has
                // been read.
                TypedArray icon = fragment.getResources().obtainTypedArray(R.array.group_icons);
                d = icon.getDrawable((int) gs.icon);
                icon.recycle();
            }

            ((ImageView) view.findViewById(R.id.group_avatar)).setImageDrawable(d);
            ((ImageView) view.findViewById(R.id.group_splat)).setVisibility(gs.isGroupUpdated ? View.VISIBLE : View.GONE);
            break;
        // Restore rows reuse the group row layout: a name, a state icon in the avatar slot, and
        // the splat indicator always hidden, whereas for groups it follows isGroupUpdated.
        case ListItemType.RESTORE_STATUS:
            GroupRestoreStatus rs = (GroupRestoreStatus) item.item;
            /* Populate the group name */
            TextView name = (TextView) view.findViewById(R.id.group_name);
            // An empty group name is shown as the localized "unknown name" string rather than as a
            // blank row.
            if (rs.groupName.isEmpty()) {
                name.setText(R.string.groups_unknown_name);
            } else {
                name.setText(rs.groupName);
            }

            /* Select the correct restore status image to use */
            if (rs.state != null) {
                ImageView avatar = (ImageView) view.findViewById(R.id.group_avatar);
                int restoreStatusIcon;
                // The three in-progress states share one icon, and each failure state gets its
                // own.
                switch (rs.state) {
                case ProtectedGroupRequiresJoin:
                    restoreStatusIcon = R.drawable.group_restore_protected;
                    break;
                case NegotiatingReEntryWithDevice:
                case SharedGroupRecoveryRequestSent:
                case RecoverySuccessful:
                    restoreStatusIcon = R.drawable.group_restore_in_progress;
                    break;
                case RecoveryFailedSuggestManualRetry:
                    restoreStatusIcon = R.drawable.group_restore_retry;
                    break;
                case RecoveryFailed:
                    restoreStatusIcon = R.drawable.group_restore_unrecoverable;
                    break;
                // Any state not listed above also shows the in-progress icon.
                default:
                    restoreStatusIcon = R.drawable.group_restore_in_progress;
                    break;
                }
                avatar.setImageResource(restoreStatusIcon);
            }
            ((ImageView) view.findViewById(R.id.group_splat)).setVisibility(View.GONE);
            break;
        }
    }
}
