package com.IXTENO.ui.activities;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;
import android.widget.GridView;

import com.IXTENO.R;
import com.IXTENO.ui.FooterActionBar;
import com.IXTENO.ui.HeaderButtonActionBar;

import java.io.File;

/**
 * The ProfileDefaultIconActivity allows the user to set their profile icon to one of the default icons.
 */
public class ProfileDefaultIconActivity extends Activity {
    private FooterActionBar footerBar;
    String[] avatarFiles;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Get the list of available icons
        File destination = new File(getFilesDir(), "default_avatars");
        // list() returns null when the directory is missing or unreadable. An empty array then
        // gives an empty grid.
        avatarFiles = destination.list();
        if(avatarFiles == null) {
            avatarFiles = new String[0];
        } else {
            // Each entry becomes an absolute path, so "a.png" becomes the files directory path
            // followed by "/default_avatars/a.png".
            String baseUrl = destination.getAbsolutePath() + File.separator;
            for(int i = 0; i < avatarFiles.length; i++) {
                avatarFiles[i] = baseUrl + avatarFiles[i];
            }
        }
        // Create the UI.
        setContentView(R.layout.activity_profile_icon);

        HeaderButtonActionBar bar = new HeaderButtonActionBar(this, this.getResources().getString(R.string.title_activity_profile_icon), this.getResources().getString(R.string.cancel_narrowbutton));
        bar.setNegativeButtonOnClickListener(new ProfileDefaultIconCancelListener(this));
        ActionBar actionBar = getActionBar();
        actionBar.setCustomView(bar, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

        // Set up the footer
        footerBar = (FooterActionBar) findViewById(R.id.footer_action_bar);
        footerBar.setOverflowEnabled(false);
        footerBar.setFooterActionBarListener(new ProfileDefaultIconBackAction(this));

        // Create the adapter used to fill the grid view. Bind the grid to the adapter and handler.
        ProfileDefaultIconAdapter imageAdapter = new ProfileDefaultIconAdapter(this, this);

        GridView gridView = (GridView)findViewById(R.id.profile_icons_grid);
        gridView.setAdapter(imageAdapter);
        gridView.setOnItemClickListener(new ProfileDefaultIconItemClickListener(this));
    }
}
