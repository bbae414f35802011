/*
 * Hosts a screen where the user adds a caption to a chosen picture before uploading it to a group.
 * onCreate takes the picture path from the launching intent, or else from saved state, and
 * finishes at once when no path is found. Otherwise it builds the caption field, a header bar with
 * cancel and upload buttons, and click, layout and text listeners that each receive this activity.
 * Those listeners and helper threads reach back into the package-private fields; the static
 * helpers start the single upload thread, clear it, return the picture directory and set the
 * finished flag. finish interrupts the worker thread and removes the progress listener from the
 * connection.
 */
package com.IXTENO.ui.activities;

import android.app.ActionBar;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.IXTENO.Alaska;
import com.IXTENO.R;
import com.IXTENO.ServiceComponents;
import com.IXTENO.ui.BottomUpTransition;
import com.IXTENO.ui.EditTextLimiter;
import com.IXTENO.ui.HeaderButtonActionBar;
import com.IXTENO.util.StorageUtils;
import com.IXTENO.util.ToastUtil;

import java.io.File;

public class GroupPictureUploadActivity extends BaseGroupConversationActivity {

    String picturePath = null;
    String conversationUri = null;
    String caption = null;
    ImageView uploadImageView;
    EditText captionEditText;
    HeaderButtonActionBar headerActionBar;
    /**
     * Shared service components; finish reaches their client connection to remove
     * uploadProgressListener.
     */
    final ServiceComponents coreService = Alaska.getModels();
    GroupPictureUploadHandler uploadProgressListener;

    /**
     * Set only by markUploadFinished; volatile, so a write made on one thread is seen by reads on
     * another thread without a lock.
     */
    volatile boolean uploadFinished = false;
    private FrameLayout imageFrame;

    /**
     * Held in a final field so onCreate adds one fixed listener instance to the image view's tree
     * observer.
     */
    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new LayoutReadyListener(this);
    final Object lock = new Object();
    /**
     * Created with the activity but not running; startUploadThread starts it at most once and
     * clearUploadThread drops the reference.
     */
    Thread uploadThread = new Thread(new UploadSaveWaiter(this));

    /**
     * finish interrupts this thread and sets the field to null, so the null check there makes a
     * second finish call skip it.
     */
    Thread workerThread = new Thread(new BitmapLoader(this));


    // starts the upload thread only if it has not been started yet
    static void startUploadThread(GroupPictureUploadActivity activity) {
        // A Thread may be started only once, so the NEW-state check stops a repeat call from
        // throwing IllegalThreadStateException; a null field, left by clearUploadThread, is also
        // skipped.
        if (activity.uploadThread != null && activity.uploadThread.getState() == Thread.State.NEW) {
            activity.uploadThread.start();
        }
    }

    /**
     * Once the field is null, startUploadThread starts nothing; this helper always returns null.
     */
    static Thread clearUploadThread(GroupPictureUploadActivity activity) {
        activity.uploadThread = null;
        return null;
    }

    /**
     * A storage directory D gives D followed by File.separator, ready for a file name to be
     * appended.
     */
    static String getPictureDirectory(GroupPictureUploadActivity activity) {
        return StorageUtils.getStorageDirectory(activity) + File.separator;
    }

    /**
     * Always returns true after setting the volatile flag.
     */
    static boolean markUploadFinished(GroupPictureUploadActivity activity) {
        activity.uploadFinished = true;
        return true;
    }

    /**
     * The BottomUpTransition callback is registered at construction, before any lifecycle method
     * runs.
     */
    public GroupPictureUploadActivity() {
        addCallback(new BottomUpTransition());
    }

    @Override
    public void onCreate(final Bundle savedInstance) {
        super.onCreate(savedInstance);
        setContentView(R.layout.activity_group_picture_upload);
        // Intent extras come first; a missing intent leaves both values null.
        this.picturePath = getIntent() == null ? null : getIntent().getStringExtra("picturePath");
        this.conversationUri = getIntent() == null ? null : getIntent().getStringExtra("conversationUri");
        // Saved state is read only when the intent gave no path and the bundle is non-empty;
        // conversationUri is never read back from the bundle here.
        if ((this.picturePath == null || TextUtils.isEmpty(this.picturePath)) && savedInstance != null && !savedInstance.isEmpty()) {
            this.picturePath = savedInstance.getString("picturePath");
        }
        // Everything after this needs picturePath; the early return leaves the views, listeners
        // and uploadProgressListener unset.
        if (ToastUtil.finishIfFalse(this, !TextUtils.isEmpty(this.picturePath), "GroupPictureUploadActivity invoked without picture path")) {
            // if no picture specified, do nothing
            return;
        }

        final InputMethodManager imm = ((InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE));
        this.uploadImageView = (ImageView) this.findViewById(R.id.groupImageToUpload);
        this.captionEditText = (EditText) this.findViewById(R.id.groupImageCaption);
        // Captions are capped at 256 characters.
        EditTextLimiter.setMaxLength(captionEditText, 256);
        this.imageFrame = (FrameLayout) this.findViewById(R.id.groupImageFrame);

        // SHOW_IMPLICIT passes the keyboard request only as a hint; focus on the caption field is
        // requested right after.
        imm.showSoftInput(this.captionEditText, InputMethodManager.SHOW_IMPLICIT);

        captionEditText.requestFocus();

        this.headerActionBar = new HeaderButtonActionBar(this,
                this.getString(R.string.add_picture),
                this.getString(R.string.cancel_narrowbutton),
                this.getString(R.string.upload));
        // The upload button starts disabled; nothing in this method enables it.
        this.headerActionBar.setPositiveButtonEnabled(false);
        this.headerActionBar.setPositiveButtonOnClickListener(new UploadPositiveClickListener(this));

        this.headerActionBar.setNegativeButtonOnClickListener(new UploadNegativeClickListener(this));

        ActionBar ab = this.getActionBar();
        ab.setCustomView(headerActionBar, new ActionBar.LayoutParams(
                ActionBar.LayoutParams.MATCH_PARENT,
                ActionBar.LayoutParams.MATCH_PARENT));
        // Only the custom header bar is shown.
        ab.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

        // The image and the frame around it each get their own listener, and both receive the same
        // input method manager.
        this.uploadImageView.setOnClickListener(new ImageClickHideKeyboardListener(this, imm));

        imageFrame.setOnClickListener(new FrameClickHideKeyboardListener(this,imm));


        TextWatcher titleWatcher = new TitleTextWatcher(this);

        this.uploadImageView.getViewTreeObserver().
                addOnGlobalLayoutListener(this.layoutListener);


        captionEditText.addTextChangedListener(titleWatcher);

        // Created only after the early-return check, so it exists only when a picture path was
        // found.
        this.uploadProgressListener = new GroupPictureUploadHandler(this, (byte) 0);
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only non-empty values are saved, so after a restore without a path, getString finds no
        // key and returns null.
        if (this.picturePath != null && !this.picturePath.isEmpty()) {
            outState.putString("picturePath", picturePath);
        }
        if (this.conversationUri != null && !this.conversationUri.isEmpty()) {
            outState.putString("conversationUri", conversationUri);
        }
    }

    @Override
    public void finish() {
        if (this.workerThread != null) {
            this.workerThread.interrupt();
            this.workerThread = null;
        }
        // The listener is removed before super.finish, while the activity's state is still intact.
        this.coreService.client.db.connection.removeListener(this.uploadProgressListener);
        super.finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    protected void onPause() {

        super.onPause();
    }

}
