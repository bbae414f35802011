/*
 * Shows a full-screen, zoomable view of either an image file or a contact's avatar. For a file,
 * the path, MIME type and suggested name come from Intent extras, or from saved state when the
 * extras are missing. Animated GIFs load as a GifDrawable, and other images are decoded scaled to
 * the display size. For an avatar only the user URI is kept, and its image is written to a file by
 * saveAvatarToFile only after markAvatarDownloadPending has set the pending flag.
 * saveAvatarAndShare runs that step before sharing. The click, footer, overflow and avatar-monitor
 * listeners are fields that onResume attaches and onPause detaches, and each resume restarts the
 * hide timer.
 */
package com.IXTENO.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.IXTENO.Alaska;
import com.IXTENO.BbmLog;
import com.IXTENO.R;
import com.IXTENO.async.ObservableMonitor;
import com.IXTENO.model.BbmdsModel;
import com.IXTENO.model.ContactProfile;
import com.IXTENO.model.ImageResult;
import com.IXTENO.ui.ActionBarItem;
import com.IXTENO.ui.FooterActionBar;
import com.IXTENO.ui.GifDrawable;
import com.IXTENO.ui.PanelCallbacks;
import com.IXTENO.ui.TouchImageView;
import com.IXTENO.ui.appdetails.OnSlideMenuItemSelectedListener;
import com.IXTENO.ui.appdetails.SlideMenuFragment;
import com.IXTENO.ui.slidingmenu.SlidingMenuItemData;
import com.IXTENO.util.FileCopier;
import com.IXTENO.util.StringUtil;
import com.IXTENO.util.ToastUtil;
import com.IXTENO.util.image.ImageUtils;
import com.slidingmenu.lib.SlidingMenu;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * Builds on SlidingMenuActivity; it uses the inherited slidingMenuHelper, mainMenuFragment and
 * menuSwipeEnabled for its overflow menu.
 */
public class ImageViewerActivity extends SlidingMenuActivity {
    /**
     * The URI of the user whose avatar is shown.
     */
    String avatarUserUri;

    /**
     * The overflow menu fragment.
     */
    private SlideMenuFragment overflowMenu;

    /**
     * Timer that runs the hide task.
     */
    private java.util.Timer timer = new java.util.Timer();

    /**
     * Data regarding the shown photo.
     */
    String imagePath;
    /**
     * Saved and restored together with imagePath in instance state.
     */
    String mimeType;
    String suggestedFilename;

    /**
     * Set when the avatar image should be written to a file.
     */
    boolean avatarDownloadPending = false;
    /**
     * Picks the avatar or file branch in onCreate and gates saveAvatarToFile and the avatar
     * monitor; it is always written to saved state.
     */
    boolean isAvatar = false;

    /**
     * A Handler to post runnable (UI) thread tasks
     */
    final Handler handler = new Handler();

    /**
     * The layouts/views.
     */
    TouchImageView imageView;
    FooterActionBar footerActionBar;
    /**
     * The drop shadow view.
     */
    ImageView dropShadow;

    // Saves the avatar if needed, then shares the image.
    static void saveAvatarAndShare(final ImageViewerActivity activity) {
        // For an avatar this sets imagePath to the written file, or to null on failure, so the
        // null check then skips sharing; for a file, imagePath is left unchanged.
        activity.saveAvatarToFile();
        if (activity.imagePath != null) {
            shareImage(activity, activity.imagePath);
        }
    }

    static boolean markAvatarDownloadPending(final ImageViewerActivity activity) {
        // Always returns true, so a caller can return its result directly.
        activity.avatarDownloadPending = true;
        return true;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // Window features must be requested before content is set, so this comes before
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        Bitmap bitmap;
        setContentView(R.layout.activity_image_viewer);

        imageView = (TouchImageView) findViewById(R.id.show_larger_image);
        footerActionBar = (FooterActionBar) findViewById(R.id.footer_action_bar);
        dropShadow = (ImageView) findViewById(R.id.drop_shadow);
        // Determine if this is an avatar or not.
        if (getIntent().hasExtra("extra_is_avatar")) {
            // An Intent extra takes priority; saved state is read only when the extra is missing.
            isAvatar = getIntent().getBooleanExtra("extra_is_avatar", false);
        } else {
            if (savedInstanceState != null && !savedInstanceState.isEmpty()) {
                isAvatar = savedInstanceState.getBoolean("extra_is_avatar", false);
            }
        }

        if (isAvatar) {
            this.avatarUserUri = getIntent().getStringExtra("extra_avatar_user_uri");
            if (this.avatarUserUri == null) {
                if (savedInstanceState != null && !savedInstanceState.isEmpty()) {
                    // Attempt to load the avatar data from the savedInstanceState bundle.
                    this.avatarUserUri =
                            savedInstanceState.getString("extra_avatar_user_uri");
                }
            }

            // A true result makes onCreate return before the menu and footer are configured.
            if (ToastUtil.finishIfFalse(this, (avatarUserUri != null), "No avatar URI specified in Intent")) {
                return;
            }
        } else {
            this.imagePath = this.getIntent().getStringExtra("extra_image_path");
            this.mimeType = this.getIntent().getStringExtra("extra_mime_type");
            this.suggestedFilename = this.getIntent().getStringExtra("extra_suggested_filename");

            if (this.imagePath == null) {
                if (savedInstanceState != null && !savedInstanceState.isEmpty()) {
                    // Attempt to load the image data from the savedInstanceState bundle.
                    this.imagePath = savedInstanceState.getString("extra_image_path");
                }
            }
            if (this.mimeType == null) {
                if (savedInstanceState != null && !savedInstanceState.isEmpty()) {
                    // Attempt to load the mime type from the savedInstanceState bundle.
                    this.mimeType = savedInstanceState.getString("extra_mime_type");
                }
            }
            if (this.suggestedFilename == null) {
                if (savedInstanceState != null && !savedInstanceState.isEmpty()) {
                    // Attempt to load the suggested filename from the savedInstanceState bundle.
                    this.suggestedFilename = savedInstanceState.getString("extra_suggested_filename");
                }
            }
            if (ToastUtil.finishIfFalse(this, (this.imagePath != null), "No image path specified in Intent")) {
                return;
            }
            try {
                // GIFs keep their animation through GifDrawable; other files are decoded to fit
                // the screen size taken from the default display.
                if (ImageUtils.isAnimatedGifFile(this.imagePath)) {
                    final GifDrawable gifDrawable = GifDrawable.fromString(this.imagePath);
                    imageView.setObservableImage(gifDrawable);
                } else {

                    Point size = new Point();
                    getWindowManager().getDefaultDisplay().getSize(size);

                    bitmap = ImageUtils.decodeScaledBitmap(this.imagePath, size, ImageView.ScaleType.CENTER_INSIDE);
                    if (bitmap != null) {
                        final String dimensionMessage = String.format("Bitmap size is (%dW x %dH)",
                                bitmap.getWidth(),
                                bitmap.getHeight());
                        BbmLog.logDebugMessage("ImageViewerActivity %s", dimensionMessage);
                        imageView.setObservableImage(bitmap);
                        imageView.setMaxZoom(4.0F);
                    }
                }
            } catch (OutOfMemoryError e) {
                BbmLog.logWarningWithException(e, "BBM unable to load image - OOM");
            } catch (Exception e) {
                BbmLog.logError(e);
            }

        }

        SlidingMenu menu = slidingMenuHelper.slidingMenu;
        menuSwipeEnabled = false;
        setMenuListener(new SlidingMenuDisableTouchListener(this, menu));
        setMenuListener(new SlidingMenuEnableTouchListener(this, menu));

        // Sets up the overflow menu with three entries in order: save as, set as, share.
        menu.setMode(1);
        overflowMenu = mainMenuFragment;
        final List<SlidingMenuItemData> menuItems = new ArrayList<SlidingMenuItemData>();
        menuItems.add(new SlidingMenuItemData(R.drawable.ic_overflow_save_as,
                getString(R.string.save_as), null));
        menuItems.add(new SlidingMenuItemData(R.drawable.ic_overflow_set_as,
                getString(R.string.set_as), null));
        menuItems.add(new SlidingMenuItemData(R.drawable.ic_overflow_share,
                getString(R.string.share), null));
        overflowMenu.setMenuItems(menuItems, null, null);

        // Share is the only footer action, in slot 0.
        footerActionBar.addAction(new ActionBarItem(this, R.drawable.ic_tab_share, R.string.share), 0);
        footerActionBar.setFooterActionBarListener(footerListener);
        this.setMenuListener(new ImageViewerHardwareMenuListener(this));
        slidingMenuHelper.slidingMenu.setTouchInterceptEnabled(false);
        menuSwipeEnabled = false;

    }

    @Override
    protected void onSaveInstanceState(final Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Only non-empty strings are saved, so onCreate's fallback reads null for a missing value
        // and then finishes early.
        if (imagePath != null && !imagePath.isEmpty()) {
            savedInstanceState.putString("extra_image_path", imagePath);
        }
        if (mimeType != null && !mimeType.isEmpty()) {
            savedInstanceState.putString("extra_mime_type", mimeType);
        }
        if (suggestedFilename != null && !suggestedFilename.isEmpty()) {
            savedInstanceState.putString("extra_suggested_filename", suggestedFilename);
        }
        if (this.avatarUserUri != null && !this.avatarUserUri.isEmpty()) {
            savedInstanceState.putString("extra_avatar_user_uri", this.avatarUserUri);
        }
        savedInstanceState.putBoolean("extra_is_avatar", isAvatar);
    }

    /**
     * Restarts the image viewer hide timer.
     */
    final void restartHideTimer() {
        // A java.util.Timer cannot take new tasks once canceled, and onPause sets it to null, so
        // each restart cancels and replaces it.
        if (timer != null) {
            timer.cancel();
        }

        timer = new Timer();
        // The hide task is scheduled 7000 ms after each restart.
        timer.schedule(new HideOverlayTask(this), 7000);
    }

    /**
     * Stages the data so it is ready for an Intent. Adds all image related data into the supplied Intent.
     *
     * @param intent The intent to augment with image data.
     * @return {@code true} if no problems staging happened.
     */
    final boolean stageImageForIntent(final Intent intent) {
        boolean result = true;
        try {
            // We need to stage the data.
            final String stagingFilePath = ImageUtils.getImageFilePath(this, TextUtils.equals(
                    ImageUtils.getMimeTypeFromFileName(this.imagePath), "image/gif"));
            FileCopier.copy(this.imagePath, stagingFilePath);
            intent.putExtra("extra_image_path", stagingFilePath);
        } catch (Exception e) {
            result = false;
            BbmLog.logError(e);
        }

        // Returns false when the copy fails, and then the Intent has no image path extra.
        return result;
    }

    public static void shareImage(final Context context, final String imagePath) {
        final Intent sendIntent = new Intent();
        // The image is copied to a new picture file of the same MIME type and shared by file URI;
        // if the copy fails the error is logged and no chooser is shown.
        final File destFile = ImageUtils.createPictureFile(ImageUtils.getMimeTypeFromFileName(imagePath));
        try {
            FileCopier.copy(imagePath, destFile.getPath());
        } catch (Exception e) {
            BbmLog.logError(e);
            return;
        }

        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(destFile));

        final String mimeType = ImageUtils.getMimeType(context,
                Uri.fromFile(destFile));
        // Falls back to image/jpeg when no MIME type is found, for example when getMimeType
        // returns null or an empty string.
        sendIntent.setType(StringUtil.nullToEmpty(mimeType).isEmpty() ? "image/jpeg" : mimeType);
        context.startActivity(Intent.createChooser(sendIntent, context.getResources().getText(
                R.string.group_share_picture)));
    }

    /**
     * Save the contact's avatar to a file if this is an avatar Image.
     */
    final void saveAvatarToFile() {
        // Does nothing for non-avatar images; for avatars the pending flag is always cleared at
        // the end, so each mark leads to one write attempt.
        if (isAvatar) {
            if (avatarDownloadPending) {
                try {

                    ImageResult avatarData = null;
                    if (avatarDownloadPending) {
                        // Looks up the user's profile, then the avatar by the profile's URI and
                        // avatar hash, and reads its current value.
                        final BbmdsModel bbmdsModel = Alaska.getMessageModel();
                        final ContactProfile profile = bbmdsModel.getUser(avatarUserUri);
                        avatarData = bbmdsModel
                                .getAvatar(profile.uri, profile.avatarHash).getValue();
                    }

                    // The avatar's custom flag is passed to getImageFilePath when choosing the
                    // target path.
                    this.imagePath = ImageUtils.getImageFilePath(this, avatarData.custom);
                    final FileOutputStream fos = new FileOutputStream(new File(this.imagePath));
                    final BufferedOutputStream bos = new BufferedOutputStream(fos);
                    try {

                    // can be empty so check image as well
                    final byte[] imageBytes = avatarData.toBytes();
                    if (imageBytes != null) {
                        bos.write(imageBytes);
                        bos.flush();
                        bos.close();
                    } else if (avatarData.getBitmapDrawable() != null) {
                        avatarData.getBitmapDrawable().getBitmap()
                                .compress(Bitmap.CompressFormat.JPEG, 100, fos);
                        fos.flush();
                        fos.close();
                    }
                    } finally {
                        fos.close();
                    }
                } catch (Exception e) {
                    // On any failure imagePath is set to null, so saveAvatarAndShare shares
                    // nothing.
                    this.imagePath = null;
                    BbmLog.logErrorWithException(e, "No avatar Image data retrieved");
                }
            }
            avatarDownloadPending = false;
        }
    }

    @Override
    protected void onPause() {
        // Stops the avatar monitor, cancels and drops the timer, removes pending Handler posts and
        // detaches the listeners that onResume attaches again.
        avatarDataListener.stop();
        timer.cancel();
        timer = null;
        handler.removeCallbacksAndMessages(null);
        imageView.setOnClickListener(null);
        overflowMenu.itemSelectedListener = null;

        super.onPause();
    }

    @Override
    protected void onResume() {
        // Shows the footer again and schedules the hide task from zero on every resume.
        footerActionBar.setVisibility(View.VISIBLE);
        restartHideTimer();
        if (isAvatar) {
            // The avatar monitor runs only while an avatar is shown.
            avatarDataListener.start();
        }
        imageView.setOnClickListener(imageClickListener);
        overflowMenu.itemSelectedListener = overflowListener;
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        if (imageView != null) {
            imageView.reset();
            imageView = null;
        }
        dropShadow.setImageDrawable(null);
        footerActionBar.setFooterActionBarListener(null);
        // Each cast picks a different setMenuListener overload so that every registered menu
        // listener is cleared.
        setMenuListener((com.slidingmenu.lib.a.b) null);
        setMenuListener((com.slidingmenu.lib.i) null);
        setMenuListener((com.slidingmenu.lib.k) null);
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Attached to the image in onResume and removed in onPause.
     */
    private final View.OnClickListener imageClickListener = new ImageViewerToggleClickListener(this);

    /**
     * Handed to the footer bar in onCreate and cleared in onDestroy.
     */
    private final PanelCallbacks footerListener = new ImageViewerActionCallback(this);

    /**
     * Set on the overflow menu in onResume and removed in onPause.
     */
    final OnSlideMenuItemSelectedListener overflowListener = new ImageViewerMenuListener(this);

    /**
     * A {@link ObservableMonitor} for avatar updates; only started when showing an avatar.
     */
    private final ObservableMonitor avatarDataListener = new ImageViewerLoadTask(this);

}
