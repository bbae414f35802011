/*
 * Lets the user enter a title and start a new list in the group named by the inherited groupUri.
 * The header's Create button starts disabled, and a title watcher, an editor-action listener and
 * the header listeners are all built with this activity. createList sends a GroupListStartNew
 * request and closes the screen only when the title is not empty.
 */
package com.IXTENO.ui.activities;

import android.app.ActionBar;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import com.IXTENO.Alaska;
import com.IXTENO.R;
import com.IXTENO.group.GroupsModel;
import com.IXTENO.group.GroupStoreBase;
import com.IXTENO.group.GroupListStartNew;
import com.IXTENO.ui.BottomUpTransition;
import com.IXTENO.ui.HeaderButtonActionBar;

public class NewListActivity extends BaseGroupConversationActivity
{
    EditText titleField;
    HeaderButtonActionBar headerActionBar;
    /**
     * Assigned in the constructor because the watcher needs this activity, and a final field must
     * be set there or at its declaration.
     */
    final TextWatcher titleWatcher;

    // Sends the request that creates the list when a title was entered
    static void createList(NewListActivity activity) {
        GroupsModel model = Alaska.getContactModel();
        String title = activity.titleField.getText().toString();
        // An empty title sends nothing and leaves the screen open. A title of only spaces is not
        // empty, so it is sent.
        if (!TextUtils.isEmpty(title)) {
            String groupUri = activity.groupUri;
            ((GroupStoreBase) model).send(new GroupListStartNew(groupUri, title));
            // The screen closes right after the request is handed to send.
            activity.finish();
        }
    }
    
    public NewListActivity() {
        titleWatcher = new ListNameTextWatcher(this);
        this.addCallback(new BottomUpTransition());
    }
    
    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(R.layout.activity_new_list);
        this.menuSwipeEnabled = false;
        (this.titleField = (EditText) findViewById(R.id.list_title)).addTextChangedListener(this.titleWatcher);
        this.titleField.setOnEditorActionListener(new ListEditorActionListener(this));
        // Titles are capped at 512 characters.
        com.IXTENO.ui.EditTextLimiter.setMaxLength(this.titleField, 512);
        this.headerActionBar = new HeaderButtonActionBar(this, this.getResources().getString(R.string.group_add_list_title), this.getResources().getString(R.string.cancel_narrowbutton), this.getResources().getString(R.string.create));
        // Create starts disabled until a title is entered.
        this.headerActionBar.setPositiveButtonEnabled(false);
        this.headerActionBar.setNegativeButtonOnClickListener(new NewListCancelListener(this));
        this.headerActionBar.setPositiveButtonOnClickListener(new NewListConfirmListener(this));
        final ActionBar actionBar = this.getActionBar();
        actionBar.setCustomView(this.headerActionBar, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
        // MATCH_PARENT in both directions with DISPLAY_SHOW_CUSTOM, so only the custom header
        // shows.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
    }
    
    protected void onPause() {
        super.onPause();
    }
}
