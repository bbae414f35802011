/*
 * Lets the user pick a discussion in one group, identified by the com.IXTENO.group_uri extra. The
 * header has only a cancel button, handled by SelectGroupDiscussionCancelListener. The list, its
 * adapter and the item-click listener are set up only after ToastUtil.finishIfFalse returns false
 * for the check that the uri is present, so with no uri the discussion list is never wired.
 */
package com.IXTENO.ui.activities;

import android.app.ActionBar;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ListView;

import com.IXTENO.Alaska;
import com.IXTENO.R;
import com.IXTENO.group.GroupsModel;
import com.IXTENO.ui.BottomUpTransition;
import com.IXTENO.ui.HeaderButtonActionBar;
import com.IXTENO.ui.voice.VolumeStreamActivityListener;
import com.IXTENO.util.ToastUtil;

public class SelectGroupDiscussionActivity extends BaseActivity
{

    private HeaderButtonActionBar headerActionBar;
    private ListView discussionsList;
    final GroupsModel groupStore = Alaska.getContactModel();
    String groupUri;

    SelectGroupDiscussionAdapter adapter;

    public SelectGroupDiscussionActivity()
    {
        addCallback(new BottomUpTransition());
        addCallback(new VolumeStreamActivityListener());
    }

    @Override
    public void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_discussion_select);
        headerActionBar = new HeaderButtonActionBar(this, this.getTitle().toString(), this.getResources().getString(R.string.cancel_narrowbutton));
        headerActionBar.setNegativeButtonOnClickListener(new SelectGroupDiscussionCancelListener(this));

        final ActionBar actionBar = this.getActionBar();
        actionBar.setCustomView(headerActionBar, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
        // Only the custom header is shown.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        groupUri = getIntent().getStringExtra("com.IXTENO.group_uri");
        // finishIfFalse gets whether groupUri is non-empty plus a message, and setup continues
        // only when it returns false; a null or empty uri therefore leaves discussionsList and
        // adapter null.
        if (!ToastUtil.finishIfFalse(this, !TextUtils.isEmpty(groupUri), "SelectGroupDiscussionActivity invoked without group uri"))
        {
            discussionsList = ((ListView) findViewById(R.id.discussions));
            adapter = new SelectGroupDiscussionAdapter(this);
            discussionsList.setAdapter(adapter);
            discussionsList.setOnItemClickListener(new SelectGroupDiscussionItemClickListener(this));
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }
}
