/*
 * Handles taps on the groups list by looking up the tapped GroupListItem and branching on its
 * type. A group opens its lobby activity with a custom transition. A restore status either shows a
 * toast or opens the fragment's restore dialog, depending on its state.
 */
package com.IXTENO.ui.appdetails;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.IXTENO.R;
import com.IXTENO.group.GroupRestoreStatus;
import com.IXTENO.group.GroupSettings;
import com.IXTENO.ui.activities.GroupLobbyActivity;
import com.IXTENO.util.ToastUtil;

final class GroupItemClickListener implements android.widget.AdapterView.OnItemClickListener {

    final GroupsFragment fragment;

    GroupItemClickListener(GroupsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position is resolved through the fragment's adapter, so it must index the same list
        // the grid is showing.
        GroupListItem groupItem = fragment.groupsAdapter.getItem(position);
        switch (groupItem.type) {
        case ListItemType.GROUP:
            // Open the group lobby
            GroupSettings group = (GroupSettings) groupItem.item;
            Intent intent = new Intent(fragment.getActivity(), GroupLobbyActivity.class);
            intent.putExtra("groupUri", group.uri);
            fragment.startActivity(intent);
            // The transition override must follow startActivity directly so that it applies to the
            // launch just made.
            fragment.getActivity().overridePendingTransition(R.anim.fade_and_scale_in, R.anim.fade_out);
            break;
        case ListItemType.RESTORE_STATUS:
            GroupRestoreStatus rs = (GroupRestoreStatus) groupItem.item;
            // A status with no state, or with a state not listed below, ignores the tap.
            if (rs.state != null) {
                switch (rs.state) {
                case NegotiatingReEntryWithDevice:
                case SharedGroupRecoveryRequestSent:
                case RecoverySuccessful:
                    ToastUtil.showToast(fragment.getActivity(), fragment.getString(R.string.groups_restore_in_progress), Gravity.CENTER, 0, 0, Toast.LENGTH_LONG);
                    break;
                // Both failure states open the same restore dialog; the dialog itself receives the
                // status and can tell them apart.
                case RecoveryFailedSuggestManualRetry:
                    GroupsFragment.showRestoreDialog(fragment, rs);
                    break;
                case RecoveryFailed:
                    GroupsFragment.showRestoreDialog(fragment, rs);
                    break;
                // Protected groups cannot be restored from here, so the tap only shows a message.
                case ProtectedGroupRequiresJoin:
                    ToastUtil.showToast(fragment.getActivity(), fragment.getString(R.string.protected_group_requires_join), Gravity.CENTER, 0, 0, Toast.LENGTH_LONG);
                    break;
                }
            }
            break;
        }
    }

}
