/*
 * Lets the user pick groups from the contact model's observed groups and returns them to the
 * caller. In multi-select mode the header has a Send button that starts disabled and is handled by
 * SelectGroupPositiveClickListener; single-select mode shows only cancel. Uris and pins passed in
 * through the intent are carried through unchanged and returned with the selected group uris by
 * finishWithSelection. They also survive recreation through the saved-state overrides.
 */
package com.IXTENO.ui.activities;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.IXTENO.Alaska;
import com.IXTENO.R;
import com.IXTENO.group.GroupsModel;
import com.IXTENO.ui.BottomUpTransition;
import com.IXTENO.ui.HeaderButtonActionBar;
import com.IXTENO.ui.voice.VolumeStreamActivityListener;

import java.util.ArrayList;

public class SelectGroupActivity extends BaseActivity
{

    HeaderButtonActionBar headerActionBar;

    boolean onlyOne;
    private ListView groupsList;
    /**
     * Null only until onCreate replaces both with lists, possibly empty, copied from the intent.
     */
    ArrayList<String> selectedUris = null;
    ArrayList<String> selectedPins = null;
    /**
     * Final and always added to the result, even when empty.
     */
    final ArrayList<String> selectedGroupUris = new ArrayList<String>();

    private final GroupsModel groupStore = Alaska.getContactModel();

    SelectGroupAdapter adapter;

    // Returns the selected groups, plus any passed-through uris and pins, as the activity result.
    static void finishWithSelection(final SelectGroupActivity activity)
    {
        final Intent intent = new Intent();
        intent.putStringArrayListExtra("com.IXTENO.selectedgroupuri", activity.selectedGroupUris);
        // Uri and pin lists are added only when non-empty, so the caller sees no key rather than
        // an empty list.
        if (activity.selectedUris != null && activity.selectedUris.size() > 0)
        {
            intent.putStringArrayListExtra("com.IXTENO.selecteduris", activity.selectedUris);
        }
        if (activity.selectedPins != null && activity.selectedPins.size() > 0)
        {
            intent.putStringArrayListExtra("com.IXTENO.selectedpins", activity.selectedPins);
        }
        // The result is set before finish so it is delivered to the caller.
        activity.setResult(RESULT_OK, intent);
        activity.finish();
    }

    public SelectGroupActivity()
    {
        addCallback(new BottomUpTransition());
        addCallback(new VolumeStreamActivityListener());
    }

    @Override
    public void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_group_share);

        this.onlyOne = getIntent().getBooleanExtra("com.IXTENO.onlyone", false);

        if (this.onlyOne)
        {
            this.headerActionBar = new HeaderButtonActionBar(this, this.getTitle().toString(), getResources().getString(R.string.cancel_narrowbutton));
        }
        else
        {
            this.headerActionBar = new HeaderButtonActionBar(this, this.getTitle().toString(), getResources().getString(R.string.cancel_narrowbutton), getResources().getString(R.string.send));
            this.headerActionBar.setPositiveButtonEnabled(false);
            this.headerActionBar.setPositiveButtonOnClickListener(new SelectGroupPositiveClickListener(this));
        }
        this.headerActionBar.setNegativeButtonOnClickListener(new SelectGroupNegativeClickListener(this));

        final ActionBar actionBar = getActionBar();
        actionBar.setCustomView(this.headerActionBar, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

        this.selectedUris = new ArrayList<String>();
        // The same temporary is reused for the pins extra below; each extra is copied into a new
        // list so later changes do not touch the intent's list.
        ArrayList<String> selectedUrisTemp = getIntent().getStringArrayListExtra("com.IXTENO.selecteduris");
        if (selectedUrisTemp != null)
        {
            this.selectedUris.addAll(selectedUrisTemp);
        }
        this.selectedPins = new ArrayList<String>();
        selectedUrisTemp = getIntent().getStringArrayListExtra("com.IXTENO.selectedpins");
        if (selectedUrisTemp != null)
        {
            this.selectedPins.addAll(selectedUrisTemp);
        }

        this.groupsList = ((ListView) findViewById(R.id.contactslist));

        this.adapter = new SelectGroupAdapter(this, this.groupStore.observeGroups());

        this.groupsList.setAdapter(this.adapter);

        this.groupsList.setOnItemClickListener(new SelectGroupItemClickListener(this));


    }

    @Override
    public void onSaveInstanceState(final Bundle outState)
    {
        // Assumes onCreate has already created both lists; empty lists are not saved.
        if (this.selectedUris.size() > 0)
            outState.putStringArrayList("com.IXTENO.selecteduris", this.selectedUris);
        if (this.selectedPins.size() > 0)
            outState.putStringArrayList("com.IXTENO.selectedpins", this.selectedPins);

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRestoreInstanceState(final Bundle savedInstanceState)
    {
        // This runs after onCreate, so a saved list replaces the one built from the intent, while
        // a missing key keeps the intent's list.
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState.containsKey("com.IXTENO.selecteduris"))
        {
            this.selectedUris = savedInstanceState.getStringArrayList("com.IXTENO.selecteduris");
        }
        if (savedInstanceState.containsKey("com.IXTENO.selectedpins"))
        {
            this.selectedPins = savedInstanceState.getStringArrayList("com.IXTENO.selectedpins");
        }
    }
}
