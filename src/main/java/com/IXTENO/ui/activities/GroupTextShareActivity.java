/*
 * Receives shared text through Intent.EXTRA_TEXT and lists the user's groups under a header that
 * has a cancel button. An OK result for REQUEST_CODE opens GroupConversationActivity with the
 * group, the conversation and the text, then finishes. Any result that is not OK cancels and
 * finishes.
 */
package com.IXTENO.ui.activities;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.IXTENO.Alaska;
import com.IXTENO.R;
import com.IXTENO.group.GroupsModel;
import com.IXTENO.setup.SetupActivityLifeCycleListener;
import com.IXTENO.ui.BottomUpTransition;
import com.IXTENO.ui.HeaderButtonActionBar;
import com.IXTENO.ui.voice.VolumeStreamActivityListener;
import com.IXTENO.util.ToastUtil;

public class GroupTextShareActivity extends BaseActivity {
    /**
     * Public, static and not final; onActivityResult compares the incoming request code against
     * its current value.
     */
    public static int REQUEST_CODE = 1;
    GroupTextShareAdapter adapter;
    private ListView contactsList;
    private final GroupsModel groupStore = Alaska.getContactModel();

    private String sharedText;

    public GroupTextShareActivity() {
        super();
        this.addCallback(new BottomUpTransition());
        this.addCallback(new VolumeStreamActivityListener());
        this.addCallback(new SetupActivityLifeCycleListener(this));
    }

    @Override
    public void onCreate(final Bundle savedInstance) {
        super.onCreate(savedInstance);
        this.setContentView(R.layout.activity_group_share);
        // lookup intent extras
        this.sharedText = getIntent().getStringExtra(Intent.EXTRA_TEXT);
        // The saved bundle is read only when the intent carried no text.
        if (sharedText == null && savedInstance != null) {
            this.sharedText = savedInstance.getString(Intent.EXTRA_TEXT);
        }
        // Without text the activity finishes here and no list is built.
        if (ToastUtil.finishIfFalse(this, sharedText != null, "String extra can not be null")) {
            return;
        }

        // set up custom action bar
        HeaderButtonActionBar actionBar = new HeaderButtonActionBar(
                this,
                this.getResources().getString(R.string.select),
                this.getResources().getString(R.string.cancel_narrowbutton));
        actionBar.setNegativeButtonOnClickListener(new GroupTextShareCancelListener(this));

        ActionBar ab = this.getActionBar();
        ab.setCustomView(actionBar, new ActionBar.LayoutParams(
                ActionBar.LayoutParams.MATCH_PARENT,
                ActionBar.LayoutParams.MATCH_PARENT));
        ab.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

        this.contactsList = (ListView) this.findViewById(R.id.contactslist);

        // The adapter is fed the observed list of groups.
        this.adapter = new GroupTextShareAdapter(
                this, this.groupStore.observeGroups());

        this.contactsList.setAdapter(this.adapter);

        this.contactsList.setOnItemClickListener(
                new GroupTextShareItemListener(this));

    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent in) {
        // Any result other than RESULT_OK, whatever its request code, cancels and closes the share
        // screen.
        if (resultCode != Activity.RESULT_OK) {
            this.setResult(Activity.RESULT_CANCELED);
            this.finish();
        } else {
            // An OK result with another request code does nothing, and the activity stays open.
            if (requestCode == REQUEST_CODE) {
                // The group and conversation URIs arrive under prefixed keys and are passed on
                // under short keys together with the shared text.
                String groupUri = in.getStringExtra("com.IXTENO.group_uri");
                String groupConversationUri = in.getStringExtra("com.IXTENO.group_conversation_uri");
                Intent tempIn = new Intent(this, GroupConversationActivity.class);
                tempIn.putExtra("groupConversationUri", groupConversationUri);
                tempIn.putExtra("groupUri", groupUri);
                tempIn.putExtra("sharedText", this.sharedText);
                this.startActivity(tempIn);
                this.finish();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onSaveInstanceState(final Bundle bundle) {
        super.onSaveInstanceState(bundle);
        bundle.putString(Intent.EXTRA_STREAM, this.sharedText);
    }

}
