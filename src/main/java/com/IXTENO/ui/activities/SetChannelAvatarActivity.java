/*
 * Lets the user choose an image for a new channel's avatar, either from the camera action in the
 * footer or from the single picture entry in the list, and returns its file path to the caller.
 * Footer taps and list taps go to listener objects built with this activity. Results come back
 * through onActivityResult with request code 0 for a picked file and 1 for a camera capture. The
 * chosen path travels in an "imageUrl" extra with result code 10. cameraFileUri is kept in the
 * saved instance state so a camera result still finds its file if the activity is recreated.
 */
package com.IXTENO.ui.activities;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.IXTENO.BbmLog;
import com.IXTENO.R;
import com.IXTENO.ui.ActionBarItem;
import com.IXTENO.ui.FooterActionBar;
import com.IXTENO.ui.PanelCallbacks;
import com.IXTENO.util.StorageUtils;
import com.IXTENO.util.image.ImageUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SetChannelAvatarActivity extends SlidingMenuActivity {
    private FooterActionBar footerBar;
    private Context context;
    private ListView sourceList;
    /*package*/ AttachAdapter adapter;
    private AdapterView.OnItemClickListener itemClickListener;
    /*package*/ Uri cameraFileUri = null;
    /*package*/ final List<ChannelAvatarAttachOption> sources = new ArrayList<ChannelAvatarAttachOption>();

    public SetChannelAvatarActivity() {
        super(NewChannelActivity.class);
    }

    /**
     * Handles taps on the camera action, the footer's only item.
     */
    private final PanelCallbacks footerListener = new SetChannelAvatarPickerCallback(this);

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;

        // Restored before anything else, so a camera result delivered after recreation still has
        // the file URI saved in onSaveInstanceState.
        if (savedInstanceState != null) {
            cameraFileUri = savedInstanceState.getParcelable("cameraFileUri");
        }

        setContentView(R.layout.activity_profile_icon_source);

        final ActionBar actionBar = getActionBar();
        actionBar.setCustomView(R.layout.view_actionbar_title);
        ((TextView) actionBar.getCustomView().findViewById(R.id.actionbar_title)).setText(R.string.select);
        // Show the custom view
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

        footerBar = (FooterActionBar) findViewById(R.id.footer_action_bar);

        footerBar.addAction(new ActionBarItem(this, R.drawable.ic_camera, R.string.profile_icon_source_camera), 0);

        footerBar.setOverflowEnabled(false);
        footerBar.setFooterActionBarListener(footerListener);

        // Store the attach options
        sources.add(new ChannelAvatarAttachOption(this, getResources().getString(R.string.profile_icon_source_picture), AttachType.DEFAULT));

        adapter = new AttachAdapter(this, context);

        sourceList = (ListView) findViewById(R.id.source_list);
        sourceList.setAdapter(adapter);

        itemClickListener = new SetChannelAvatarItemClickListener(this);
        sourceList.setOnItemClickListener(itemClickListener);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results leave the activity open with no result set.
        if (resultCode == RESULT_OK) {
            // This intent is never started; it only carries the result back through setResult.
            final Intent intent = new Intent(this, NewChannelActivity.class);
            if (requestCode == 0) { // From file image reply
                if (data != null) {
                    final Uri uri = data.getData();
                    if (uri != null) {
                        try {
                            // If the path can't be resolved, the error is logged and the result
                            // still goes back, without imageUrl.
                            intent.putExtra("imageUrl", StorageUtils.getFilePath(this, uri));
                        } catch (IOException e) {
                        	BbmLog.logError(e);
                        }
                    }
                }
            } else if (requestCode == 1) { // From camera image reply
                ImageUtils.notifyMediaScanner(this, cameraFileUri);
                // The camera branch needs cameraFileUri to be set before the capture returns; its
                // path is sent unchanged.
                intent.putExtra("imageUrl", cameraFileUri.getPath());
            }
            // Result code 10 is used for every OK result, including request codes other than 0 and
            // 1, which return no imageUrl.
            setResult(10, intent);
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("cameraFileUri", cameraFileUri);
    }
}
