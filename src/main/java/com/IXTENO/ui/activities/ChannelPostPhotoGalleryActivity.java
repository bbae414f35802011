/*
 * Shows one channel post image full screen, with save-as, set-as and share actions in a slide menu
 * and a share item in the footer. The image comes as a URI in the intent, and while no bytes are
 * held an async task fetches it as a progress bar shows. resolveImagePath turns the URI into a
 * local file path once and caches it in cachedFilePath; save-as, set-as and share all use that
 * path, and onDestroy deletes the file when the activity is finishing. Each onResume that finds
 * the footer visible schedules a ChannelPostHideTimerTask to run after five seconds.
 */
package com.IXTENO.ui.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.IXTENO.BbmLog;
import com.IXTENO.R;
import com.IXTENO.model.ImageResult;
import com.IXTENO.ui.ActionBarItem;
import com.IXTENO.ui.FooterActionBar;
import com.IXTENO.ui.PanelCallbacks;
import com.IXTENO.ui.TouchImageView;
import com.IXTENO.ui.appdetails.OnSlideMenuItemSelectedListener;
import com.IXTENO.ui.appdetails.SlideMenuFragment;
import com.IXTENO.ui.slidingmenu.SlidingMenuItemData;
import com.IXTENO.util.AsyncAvatarTask;
import com.IXTENO.util.ChannelHelper;
import com.IXTENO.util.FileCopier;
import com.IXTENO.util.StringUtil;
import com.IXTENO.util.image.ImageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;

public class ChannelPostPhotoGalleryActivity extends SlidingMenuActivity {
    /**
     * Prefix made of the fully qualified class name followed by ": ".
     */
    final static String logTag = ChannelPostPhotoGalleryActivity.class.getName() + ": ";

    FooterActionBar footerActionBar;
    ImageView dropShadowView;
    private Timer hideTimer;

    /**
     * Null until the image bytes are held; while null, the slide menu items are locked and share
     * starts disabled.
     */
    byte[] imageBytes;
    private String imageUri;
    private String cachedFilePath;
    private String postId;
    String mimeType;
    ActionBarItem shareItem;
    private PanelCallbacks footerListener;
    Handler handler = new Handler();
    boolean saveRequested = false;

    // Handles the items selected in the slide menu.
    final OnSlideMenuItemSelectedListener menuListener = new ChannelPostSlideMenuListener(this);

    /**
     * Every handled case first calls showContent(true) and then acts. Save-as and set-as both go
     * through resolveImagePath, so whichever runs first may write the cached file that later
     * actions reuse. Unknown ids are ignored.
     */
    static void onSlideMenuItemSelected(ChannelPostPhotoGalleryActivity activity, int itemId) {
        switch (itemId) {
            case R.id.slide_menu_item_channels_save_as:
                activity.slidingMenuHelper.slidingMenu.showContent(true);
                activity.slidingMenuHelper.slidingMenu.showContent(true);
                ImageUtils.saveToGallery(activity.resolveImagePath(), activity, activity.mimeType);
                break;
            case R.id.slide_menu_item_channels_set_as:
                {
                    activity.slidingMenuHelper.slidingMenu.showContent(true);
                    Intent intent = new Intent(activity, SetAsActivity.class);
                    intent.putExtra("extra_image_path", activity.resolveImagePath());
                    activity.startActivity(intent);
                    break;
                }
            case R.id.slide_menu_item_channels_share:
                activity.slidingMenuHelper.slidingMenu.showContent(true);
                activity.shareImage();
                break;
            default:
                break;
        }
    }

    /**
     * Items go in the order save-as, share, set-as, and all three are locked together while
     * imageBytes is null.
     */
    static void populateSlideMenu(ChannelPostPhotoGalleryActivity activity, SlideMenuFragment menuPanel) {
        List<SlidingMenuItemData> items = new ArrayList<>();
        SlidingMenuItemData saveAsMenuItem = new SlidingMenuItemData(R.id.slide_menu_item_channels_save_as,
                Integer.valueOf(R.drawable.ic_overflow_save_as), activity.getString(R.string.save_as), null);
        SlidingMenuItemData setAsMenuItem = new SlidingMenuItemData(R.id.slide_menu_item_channels_set_as,
                Integer.valueOf(R.drawable.ic_overflow_set_as), activity.getString(R.string.set_as), null);
        SlidingMenuItemData shareMenuItem = new SlidingMenuItemData(R.id.slide_menu_item_channels_share,
                Integer.valueOf(R.drawable.ic_overflow_share), activity.getString(R.string.share), null);
        // Nothing to save, set or share until the image has been loaded
        if (activity.imageBytes == null) {
            saveAsMenuItem.setLocked(true);
            setAsMenuItem.setLocked(true);
            shareMenuItem.setLocked(true);
        }
        items.add(saveAsMenuItem);
        items.add(shareMenuItem);
        items.add(setAsMenuItem);
        menuPanel.setMenuItems(items, null, null);
        menuPanel.itemSelectedListener = activity.menuListener;
    }

    /**
     * Always returns true after setting the flag.
     */
    static boolean setSaveRequested(ChannelPostPhotoGalleryActivity activity) {
        activity.saveRequested = true;
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channel_post_gallery);
        Bundle bundle = getIntent().getExtras();

        // If imageUri is null, no load task runs below and the progress bar stays visible.
        imageUri = (String) bundle.get("imageUri");
        postId = (String) bundle.get("postId");
        mimeType = (String) bundle.get("mimeType");
        footerActionBar = (FooterActionBar) findViewById(R.id.footer_action_bar);
        shareItem = new ActionBarItem(this, R.drawable.ic_overflow_share, R.string.share);
        shareItem.setEnabled(imageBytes != null); //enable if we don't have to wait to load image
        footerActionBar.addAction(shareItem, R.id.slide_menu_item_channels_share);
        footerActionBar.setOverflowEnabled(true);
        footerListener = new ChannelPostGalleryListener(this);
        footerActionBar.setFooterActionBarListener(footerListener);
        dropShadowView = ((ImageView) findViewById(R.id.drop_shadow));

        TouchImageView singleImageView = (TouchImageView) findViewById(R.id.channel_post_gallery_image);
        singleImageView.setOnClickListener(new PhotoGalleryToggleListener(this));

        if (imageBytes == null) {
            ProgressBar progressBar = (ProgressBar) findViewById(R.id.loading_image_progress_bar);
            progressBar.setVisibility(View.VISIBLE);
            AsyncAvatarTask postTask = new ChannelPostImageLoadTask(this, getBaseContext(), singleImageView, progressBar);
            if (imageUri != null) {
                postTask.execute(imageUri);
            }
        } else {
            singleImageView.setObservableImage(new ImageResult(getBaseContext().getResources(), imageBytes));
        }
        singleImageView.setLimitedLengthAnimation(false);
        slidingMenuHelper.slidingMenu.setTouchInterceptEnabled(false);
        menuSwipeEnabled = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling the timer stops a pending hide task from running after the activity is
        // destroyed.
        if (hideTimer != null) {
            hideTimer.cancel();
            hideTimer = null;
        }
        // A destroy that is not finishing leaves the cached file in place.
        if (isFinishing()) {
            // Delete the temporary image that was saved
            if (cachedFilePath != null) {
                File file = new File(cachedFilePath);
                if (file.exists()) {
                    file.delete();
                }
            }
        }
    }

    /**
     * Shares a copy of the resolved image rather than the file itself; if the copy fails the error
     * is logged and no chooser appears. The MIME type is read back from the copy and falls back to
     * image/jpeg when it is null or empty.
     */
    final void shareImage() {
        Intent shareIntent = new Intent();
        String filePath = resolveImagePath();

        // Create a picture file to copy the image to for sharing purposes.
        File sharePicture = ImageUtils.createPictureFile(ImageUtils.getMimeTypeFromFileName(filePath));

        // Copy the image into the picture file.
        try {
            FileCopier.copy(filePath, sharePicture.getPath());
        } catch (Exception e) {
            BbmLog.logError(e);
            return;
        }
        // Create an intent and prepare to share.
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(sharePicture));
        String mimeType = ImageUtils.getMimeType(getBaseContext(), Uri.fromFile(sharePicture));
        if (StringUtil.nullToEmpty(mimeType).isEmpty()) {
            mimeType = "image/jpeg";
        }
        shareIntent.setType(mimeType);

        // Share (pick an app to share the image with).
        startActivity(Intent.createChooser(shareIntent, getResources().getText(R.string.group_share_picture)));
    }

    /**
     * Resolves the path once and then returns the cached value. Non-file URIs and file URIs with
     * the longer prefix tested below have imageBytes written to a new file, and any other file URI
     * is used as is.
     */
    final String resolveImagePath() {
        if (cachedFilePath == null) {
            if (!imageUri.startsWith("file:///")) {
                // The substring keeps the slash, so ".../images/pic.jpg" gives "/pic.jpg".
                String fileName = imageUri.substring(imageUri.lastIndexOf('/'));
                cachedFilePath = ChannelHelper.saveTransferFile(imageBytes, fileName, getBaseContext());
            } else if (imageUri.startsWith("file:///data/data/com.bbm")) {
                // The extension defaults to jpg; a mimeType of "IMAGE/PNG" is lowercased to
                // "image/png", which gives "png" and a name such as "<millis>.png".
                String fileExtension = "jpg";
                if (mimeType != null) {
                    fileExtension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType.toLowerCase(Locale.US));
                }
                String fileName = Long.toString(System.currentTimeMillis()) + "." + fileExtension;
                cachedFilePath = ChannelHelper.saveTransferFile(imageBytes, fileName, getBaseContext());
            } else {
                cachedFilePath = imageUri;
            }
        }
        return cachedFilePath;
    }


    @Override
    protected void onResume() {
        super.onResume();
        if (this.footerActionBar.getVisibility() == View.VISIBLE) {
            scheduleHide();
        }
    }

    /**
     * ActionBar hider
     */

    final void scheduleHide() {
        // Cancelling and purging the previous timer leaves only the newest task pending, so each
        // call restarts the five-second countdown.
        if (hideTimer != null) {
            hideTimer.cancel();
            hideTimer.purge();
        }
        hideTimer = new Timer();
        hideTimer.schedule(new ChannelPostHideTimerTask(this), 5000);
    }


}
