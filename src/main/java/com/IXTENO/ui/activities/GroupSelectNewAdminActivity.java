/*
 * Lists the members of the group named by groupUri under a header bar with cancel and OK buttons.
 * The list adapter wraps the observed member list in GroupNonAdminFilter. Item clicks, cancel and
 * confirm are handled by listeners that each receive this activity.
 */
package com.IXTENO.ui.activities;

import android.app.ActionBar;
import android.os.Bundle;
import android.widget.AdapterView;
import android.widget.ListView;

import com.IXTENO.Alaska;
import com.IXTENO.R;
import com.IXTENO.group.GroupMember;
import com.IXTENO.group.GroupsModel;
import com.IXTENO.ui.BottomUpTransition;
import com.IXTENO.ui.HeaderButtonActionBar;

import java.util.ArrayList;
import java.util.List;

public class GroupSelectNewAdminActivity extends BaseGroupConversationActivity {

    final GroupsModel groupStore = Alaska.getContactModel();
    final List<GroupMember> members = new ArrayList<GroupMember>();
    HeaderButtonActionBar headerBar;
    GroupSelectAdminAdapter adapter;
    private ListView adminList;

    /**
     * One listener instance, created with the activity, serves every list item.
     */
    private final AdapterView.OnItemClickListener itemClickListener = new GroupSelectAdminItemListener(this);


    public GroupSelectNewAdminActivity() {
        super();
        // A BottomUpTransition callback is added at construction.
        addCallback(new BottomUpTransition());
    }

    @Override
    public void onCreate(final Bundle savedInstance) {
        super.onCreate(savedInstance);
        this.setContentView(R.layout.activity_group_select_new_admin);
        this.headerBar = new HeaderButtonActionBar(this,
                this.getResources().getString(R.string.activity_select_new_admin_title),
                this.getResources().getString(R.string.cancel_narrowbutton),
                this.getResources().getString(R.string.ok));
        // OK starts disabled; nothing in this method enables it.
        this.headerBar.setPositiveButtonEnabled(false);
        this.headerBar.setNegativeButtonOnClickListener(new GroupSelectAdminCancelListener(this));
        this.headerBar.setPositiveButtonOnClickListener(new GroupSelectAdminConfirmListener(this));
        ActionBar ab = this.getActionBar();
        ab.setCustomView(headerBar, new ActionBar.LayoutParams(
                ActionBar.LayoutParams.MATCH_PARENT,
                ActionBar.LayoutParams.MATCH_PARENT));
        // Only the header bar is shown.
        ab.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        this.adminList = (ListView) this.findViewById(R.id.activity_group_select_new_admin_list);


        // Members are observed by the groupUri the base class holds, and the filter wraps that
        // list before the adapter sees it.
        GroupNonAdminFilter filter = new GroupNonAdminFilter(this, this.groupStore.observeMembers(this.groupUri));
        this.adapter = new GroupSelectAdminAdapter(this, filter);
        this.adminList.setAdapter(adapter);
        this.adminList.setOnItemClickListener(itemClickListener);

    }


    @Override
    protected void onPause() {

        super.onPause();
    }


}
