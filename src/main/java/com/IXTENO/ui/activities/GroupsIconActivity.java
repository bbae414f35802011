/*
 * Lets the user pick a group icon from a grid of built-in icons, from the gallery followed by a
 * crop step, or from the camera. The number of built-in icons comes from the group_icons array
 * resource, and GroupIconAdapter fills the grid. Gallery and camera picks use
 * startActivityForResult, and onActivityResult sends a "picture_location" extra back to the
 * caller. Result code 300 marks a cropped or picked path and 400 marks a camera path.
 * cameraFileUri is shared between takePhoto and the camera result, and it is kept in instance
 * state so it survives recreation while the camera app is in front.
 */
package com.IXTENO.ui.activities;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.widget.GridView;

import com.IXTENO.BbmLog;
import com.IXTENO.R;
import com.IXTENO.ui.ActionBarItem;
import com.IXTENO.ui.FooterActionBar;
import com.IXTENO.ui.HeaderButtonActionBar;
import com.IXTENO.ui.PanelCallbacks;
import com.IXTENO.util.StringUtil;
import com.IXTENO.util.ToastUtil;
import com.IXTENO.util.image.ImageUtils;
import com.cropimage.CropImageBuilder;

/**
 * The static helpers take the activity as an argument so other classes can start the gallery
 * (request 1) or camera (request 2) flows, which onActivityResult then handles by code.
 */
public class GroupsIconActivity extends Activity {
    private FooterActionBar footerActionBar;
    /**
     * Created with the activity and handed to the footer bar in onCreate.
     */
    private final PanelCallbacks footerListener = new GroupIconActionCallback(this);
    private GridView iconGrid;
    private GroupIconAdapter iconAdapter;
    /**
     * Set in onCreate; chooses between the normal and the grayed camera footer action.
     */
    boolean hasCamera;
    /**
     * Filled before the camera starts and read back when request 2 returns, because that result
     * path never reads the returned Intent.
     */
    Uri cameraFileUri = null;
    Context context;

    // Opens the picture picker.
    static void pickFromGallery(final GroupsIconActivity activity) {
        // Request code 1 is handled in onActivityResult, which passes the chosen URI on to the
        // crop screen.
        activity.startActivityForResult(ToastUtil.createImagePickIntent(activity), 1);
    }

    // Starts the camera, writing the photo to a new file.
    static void takePhoto(final GroupsIconActivity activity) {
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        // Stored on the activity before launch so the result handler, and a recreated instance,
        // can find the file.
        activity.cameraFileUri = ImageUtils.newPictureUri("image/jpeg");
        intent.putExtra("output", activity.cameraFileUri);
        // Request code 2 takes the camera branch of onActivityResult.
        activity.startActivityForResult(intent, 2);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_groups_icon);

        // Restores the camera URI as early as possible; onRestoreInstanceState restores it again
        // later in the lifecycle.
        if (savedInstanceState != null) {
            cameraFileUri = savedInstanceState.getParcelable("cameraFileUri");
        }

        final HeaderButtonActionBar header = new HeaderButtonActionBar(this,
                getResources().getString(R.string.blank),
                getResources().getString(R.string.cancel_narrowbutton));
        header.setNegativeButtonOnClickListener(new GroupIconCancelListener(this));
        final ActionBar actionBar = getActionBar();

        // The custom header with only a cancel button fills the whole action bar, and only the
        // custom view is shown.
        actionBar.setCustomView(header, new ActionBar.LayoutParams(
                ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

        context = this;
        hasCamera = ToastUtil.hasCamera(context);
        // Configure the FooterActionBar.
        footerActionBar = (FooterActionBar) findViewById(R.id.footer_action_bar);
        // Gallery goes in footer slot 0 and camera in slot 1.
        footerActionBar.addAction(new ActionBarItem(this, R.drawable.add, R.string.add_picture), 0);
        if (hasCamera) {
            footerActionBar.addAction(
                    new ActionBarItem(this, R.drawable.ic_camera, R.string.profile_icon_source_camera), 1);
        } else {
            // Without a camera a grayed camera item still takes slot 1, so the footer layout does
            // not change.
            footerActionBar.addAction(
                    new ActionBarItem(this, R.drawable.ic_camera_grayed,
                            R.string.profile_icon_source_camera,
                            Color.GRAY), 1);
        }

        footerActionBar.setBackActionAndOverflowEnabled(false);
        footerActionBar.setFooterActionBarListener(footerListener);

        final TypedArray icons = getResources().obtainTypedArray(
                R.array.group_icons);
        // Only the count is needed here, so the TypedArray is recycled right away.
        final int numberOfIcons = icons.length();
        icons.recycle();

        iconAdapter = new GroupIconAdapter(this, this, numberOfIcons);
        iconGrid = (GridView) findViewById(R.id.group_icons_grid);
        iconGrid.setAdapter(iconAdapter);
        iconGrid.setOnItemClickListener(new GroupIconPickListener(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (iconGrid != null) {
            iconGrid.removeAllViewsInLayout();
            iconGrid.clearFocus();
            iconGrid = null;
        }
        if (iconAdapter != null) {
            iconAdapter = null;
        }
        context = null;
        footerActionBar.clearFocus();
        footerActionBar.removeAllViews();
        footerActionBar = null;
    }

    @Override
    protected void onRestoreInstanceState(final Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Overwrites only when the bundle holds a URI, so a value already set in onCreate is
            // not replaced with null.
            if (savedInstanceState.getParcelable("cameraFileUri") != null) {
                cameraFileUri = savedInstanceState.getParcelable("cameraFileUri");
            }
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(final Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Nothing is stored when no photo is pending, so a restore reads null.
        if (cameraFileUri != null) {
            savedInstanceState.putParcelable("cameraFileUri", cameraFileUri);
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Canceled or failed results are ignored and the activity stays open.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1) {
                if (data != null) {
                    Uri selectedImageUri = data.getData();
                    if (selectedImageUri != null) {
                        // A successful gallery pick is not returned directly; it starts the crop
                        // screen with rotation allowed as request 4.
                        CropImageBuilder cropRequest = new CropImageBuilder(selectedImageUri);
                        cropRequest.sourceUri = selectedImageUri;
                        cropRequest.allowRotate = true;
                        Intent intent = cropRequest.build(this);
                        startActivityForResult(intent, 4);
                    }
                }
            } else if (requestCode == 4) {
                Bundle extras = data.getExtras();
                Bitmap bitmap = null;
                // The crop result comes in one of two forms: a Bitmap in the "data" extra,
                // compressed into a new image file, or a URI string in the Intent action, resolved
                // to a file path.
                if (extras != null && data.hasExtra("data")) {
                    bitmap = extras.getParcelable("data");
                    if (bitmap != null) {
                        try {
                            String croppedLocation = ImageUtils.getImageFilePath(getApplicationContext(), false);
                            ImageUtils.compressBitmapToFile(bitmap, croppedLocation, true);
                            Intent returnIntent = getIntent();
                            returnIntent.putExtra("picture_location", croppedLocation);
                            // The caller's own launch Intent is reused as the result Intent, and
                            // 300 is set in both crop branches.
                            setResult(300, returnIntent);
                        } catch (Exception e) {
                            BbmLog.logError(e);
                        }
                    }
                } else {
                    if (data.getAction() != null) {
                        Intent returnIntent = getIntent();
                        returnIntent.putExtra("picture_location", ImageUtils.getPathFromUri(this, Uri
                                .parse(data.getAction())));
                        setResult(300, returnIntent);
                    }
                }
                // Finishes after any request 4 result; if neither branch set a result, Android
                // returns RESULT_CANCELED to the caller.
                finish();
            } else if (requestCode == 2) {

                final Uri selectedImageUri = cameraFileUri;
                // Tells the media scanner about the new photo so it shows up in media listings.
                ImageUtils.notifyMediaScanner(getApplicationContext(), cameraFileUri);
                BbmLog.logDebugMessage("selectedImageUri " + StringUtil.toStringOrEmpty(selectedImageUri));

                if (selectedImageUri != null) {
                    Intent intent = new Intent(this, NewGroupActivity.class);
                    try {

                        // The file path, not the URI, is returned, matching the "picture_location"
                        // form of the crop branch.
                        intent.putExtra("picture_location", selectedImageUri.getPath());

                        // Result code 400 lets the caller tell a camera photo from a cropped
                        // image.
                        setResult(400, intent);
                    } catch (Exception e) {
                        BbmLog.logError(e);
                    }
                    // The activity closes only when a camera URI exists; otherwise the picker
                    // stays open.
                    finish();

                }
            }
        }
    }
}
