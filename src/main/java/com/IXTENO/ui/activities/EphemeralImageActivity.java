package com.IXTENO.ui.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Surface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.IXTENO.Alaska;
import com.IXTENO.BbmLog;
import com.IXTENO.R;
import com.IXTENO.model.PictureTransfer;
import com.IXTENO.model.ImageResult;
import com.IXTENO.model.MessageView;
import com.IXTENO.ui.GifDrawable;
import com.IXTENO.ui.ObservingImageView;
import com.IXTENO.util.image.ImageUtils;

/**
 * Full-screen viewer for an ephemeral image. Static state tracks whether a viewer is open and
 * caches the last decoded image by message id, across instances.
 */
public class EphemeralImageActivity extends Activity {

    private static final String EXTRA_SUGGESTED_FILENAME = "EphemeralImageActivity.extra.suggested.filename";
    private static final String EXTRA_IMAGE_PATH = "EphemeralImageActivity.extra.image.path";
    private static final String EXTRA_IMAGE_ID = "EphemeralImageActivity.extra.image.id";
    private static final String EXTRA_STOP = "EphemeralImageActivity.extra.stop";
    private static final String EXTRA_VIEW_TIME = "EphemeralImageActivity.extra.view.time";
    private static final String EXTRA_REMAINING_TIME = "EphemeralImageActivity.extra.remaining.time";

    private ObservingImageView imageView;
    private ProgressBar countdownBar;
    /**
     * Set true by startViewer and false on a stop intent. stopViewer and updateCountdown do
     * nothing while it is false.
     */
    private static boolean isViewerActive;
    private static String lastImageId;
    private static ImageResult cachedImage;

    /**
     * Starts the ephemeral image viewer
     * @param context app context we use to send viewer start intent
     */
    public static void startViewer(Context context, PictureTransfer pictureTransfer, MessageView messageView) {
        Intent intent = new Intent(context, EphemeralImageActivity.class);
        // CLEAR_TOP with SINGLE_TOP sends stop and countdown intents to the open instance through
        // onNewIntent instead of starting another one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // needed to make sure this activity is reused instead of creating a new one
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra(EXTRA_SUGGESTED_FILENAME, pictureTransfer.suggestedFilename);
        intent.putExtra(EXTRA_IMAGE_PATH, pictureTransfer.largestPicturePath);
        intent.putExtra(EXTRA_IMAGE_ID, messageView.messageId);
        context.startActivity(intent);
        // Set right after startActivity returns, before the activity has necessarily been created.
        isViewerActive = true;
    }

    /**
     * Stops the ephemeral image viewer
     * @param context app context we use to send viewer close intent
     */
    public static void stopViewer(Context context) {
        if (isViewerActive) {
            Intent intent = new Intent(context, EphemeralImageActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // needed to make sure this activity is reused instead of creating a new one
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra(EXTRA_STOP, true);
            context.startActivity(intent);
        }
    }

    /**
     * Causes the ephemeral viewer countdown timer to be updated
     * @param context app context we use to send viewer update intent
     */
    public static void updateCountdown(Context context, int milliseconds, int countdownViewTime) {
        if (isViewerActive) {
            Intent intent = new Intent(context, EphemeralImageActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // needed to make sure this activity is reused instead of creating a new one
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra(EXTRA_VIEW_TIME, countdownViewTime);
            intent.putExtra(EXTRA_REMAINING_TIME, milliseconds);
            context.startActivity(intent);
        }
    }

    /**
     * Clears the cached image
     */
    public static void resetCache() {
        // The next viewer opening decodes the image from its path again.
        lastImageId = "";
        cachedImage = null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Hide the window title.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        //set the display to go fullscreen and hide the status bar
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // FLAG_SECURE keeps the image out of screenshots and off non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);

        //viewer should always show the image in the correct orientation
        int screenOrientation = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay().getRotation();
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (screenOrientation == Surface.ROTATION_90) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else { // everything else is reverse landscape
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
            }
        } else { // portrait mode
            if (screenOrientation == Surface.ROTATION_0) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else { // everything else is reverse portrait
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
            }
        }

        setContentView(R.layout.activity_ephemeral_image);

        imageView = (ObservingImageView) findViewById(R.id.image_view);
        countdownBar = (ProgressBar) findViewById(R.id.countdown_progress);

        String filename = getIntent().getStringExtra(EXTRA_SUGGESTED_FILENAME);
        String imagePath = getIntent().getStringExtra(EXTRA_IMAGE_PATH);
        String imageId = getIntent().getStringExtra(EXTRA_IMAGE_ID);

        // show the description with just the file name, in this case there is no message this is associated with
        if (!TextUtils.isEmpty(filename)) {
            findViewById(R.id.image_description_layout).setVisibility(View.VISIBLE);
            TextView caption = (TextView) findViewById(R.id.image_caption);
            caption.setText(filename);
        }

        // if the we have cached the image already in the last viewer session then just reuse it
        if (TextUtils.equals(lastImageId, imageId)) {
            imageView.setObservableImage(cachedImage);
        } else {
            try {
                // determine if the image is a gif
                if (ImageUtils.isAnimatedGifFile(imagePath)) {
                    cachedImage = new ImageResult(GifDrawable.fromString(imagePath));
                    lastImageId = imageId;
                    imageView.setObservableImage(cachedImage);
                } else {
                    // get the image size limit, we use the screen size as the limit
                    Point screenSize = new Point();
                    // Decoding is bounded by the screen size, and CENTER_INSIDE keeps the aspect
                    // ratio.
                    getWindowManager().getDefaultDisplay().getSize(screenSize);

                    // resize and cache
                    Bitmap bitmap = ImageUtils.decodeScaledBitmap(imagePath, screenSize,
                            ImageView.ScaleType.CENTER_INSIDE);
                    // A null bitmap leaves the cache unchanged and the view empty. The image is
                    // still marked viewed below.
                    if (bitmap != null) {
                        BbmLog.logVerbose("ImageViewerActivity %s",
                                String.format("Bitmap size is (%dW x %dH)",
                                        bitmap.getWidth(), bitmap.getHeight()));
                        cachedImage = new ImageResult(getResources(), bitmap);
                        lastImageId = imageId;
                        imageView.setObservableImage(cachedImage);
                    }
                }
            } catch (OutOfMemoryError e) {
                BbmLog.logInfoMessage("BBM unable to load image - OOM", e);
            } catch (Exception e) {
                BbmLog.logError(e);
            }
            // tell the model that the ephemeral image was viewed
            Alaska.getMessageModel().markEphemeralViewed(imageId);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        boolean shouldStop = intent.getBooleanExtra(EXTRA_STOP, false);
        // There is no return after finish. A stop intent carries no view time, so maxTime is -1
        // and the countdown update below is skipped.
        if (shouldStop) {
            isViewerActive = false;
            finish();
        }

        //update the countdown
        int maxTime = intent.getIntExtra(EXTRA_VIEW_TIME, -1);
        int remainingTime = intent.getIntExtra(EXTRA_REMAINING_TIME, -1);
        // Only an intent with a positive view time updates the bar. Its progress is the remaining
        // time in milliseconds.
        if (maxTime > 0) {
            countdownBar.setMax(maxTime);
            countdownBar.setProgress(remainingTime);
        }
    }

    @Override
    public void onBackPressed() {
        isViewerActive = false;
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Null when onCreate did not reach the view lookup. reset releases the image it observes.
        if (imageView != null) {
            // we are done with active viewer, clean up
            imageView.reset();
            imageView = null;
        }
        super.onDestroy();
    }
}
