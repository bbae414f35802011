/*
 * Lets the user compose a channel post made of a title, a message and an optional picture, and
 * insert emoticons from a picker. Listener and runnable objects receive this activity and work
 * through its package-visible fields and the static helpers showEmoticonPicker and
 * clearImageLoading. A picture path can arrive from a started activity's result or from restored
 * state, and both routes go through loadChannelImage. That method starts an asynchronous load and
 * hides the picture controls until the load finishes. The picture path and its md5 are saved and
 * restored across re-creation.
 */
package com.IXTENO.ui.activities;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.IXTENO.R;
import com.IXTENO.ui.BottomUpTransition;
import com.IXTENO.ui.EditTextLimiter;
import com.IXTENO.ui.EmoticonPicker;
import com.IXTENO.ui.HeaderButtonActionBar;
import com.IXTENO.ui.InlineImageEditText;
import com.IXTENO.ui.ObservingImageView;
import com.IXTENO.ui.StringListener;
import com.IXTENO.ui.voice.VolumeStreamActivityListener;
import com.IXTENO.util.StringUtil;
import com.IXTENO.util.ToastUtil;

public class AddChannelPostActivity extends BaseActivity implements StringListener
{
    public static int DEFAULT_INITIATOR = 1;
    ObservingImageView channelImage;
    HeaderButtonActionBar headerActionBar;
    InlineImageEditText titleEditText;
    InlineImageEditText messageEditText;
    TextView messageCountView;
    ProgressBar progressBar;
    ImageButton cropButton;
    ImageButton cancelButton;
    ImageButton addPictureButton;
    ImageButton addEmoticonButton;
    EmoticonPicker emoticonPicker;
    String channelImagePath;
    com.cropimage.CropImageBuilder imageCropper;
    /**
     * Set to true by loadChannelImage and cleared by clearImageLoading.
     */
    boolean imageLoading;
    /**
     * Set to true by showEmoticonPicker and to false by resetEmoticonState, so it follows whether
     * the picker was last shown or hidden.
     */
    boolean emoticonPickerShown;
    boolean cropPending;
    boolean submitting;
    /**
     * Written to and read from instance state together with channelImagePath.
     */
    String channelImageMd5;
    String channelUri;
    int initiator;
    /**
     * Created during construction, so it is bound to the constructing thread's Looper; the delayed
     * show and hide runnables for the picker run there.
     */
    final Handler handler = new Handler();

    public AddChannelPostActivity()
    {
        // Stays -1 until onCreate reads the intent, and -1 is also the fallback when the intent
        // has no "initiator" extra.
        initiator = -1;
        // Registered in the constructor, so both callbacks are in place before any lifecycle
        // method runs.
        addCallback(new BottomUpTransition());
        addCallback(new VolumeStreamActivityListener());
    }

    // Hides the keyboard and shows the emoticon picker after a short delay.
    static void showEmoticonPicker(AddChannelPostActivity activity)
    {
        ToastUtil.hideKeyboard(activity);
        activity.emoticonPickerShown = true;
        activity.addEmoticonButton.setBackgroundResource(R.drawable.add_post_keyboard);
        // The picker is shown 200 ms after the keyboard-hide request, not at once; the emoticon
        // button already shows the keyboard icon, so a second tap can switch back.
        activity.handler.postDelayed(new AddPostShowRunnable(activity), 200L);
    }

    /**
     * Always returns false after clearing the loading flag that loadChannelImage sets.
     */
    static boolean clearImageLoading(AddChannelPostActivity activity)
    {
        activity.imageLoading = false;
        return false;
    }

    /**
     * Called when the activity is first created.
     *
     * @param savedInstanceState If the activity is being re-initialized after
     *  previously being shut down then this Bundle contains the data it most
     *  recently supplied in onSaveInstanceState(Bundle).  <b>Note: Otherwise it is null.</b>
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_add_channel_post);
        channelUri = getIntent().getStringExtra("channelURI");
        initiator = getIntent().getIntExtra("initiator", -1);
        channelImage = (ObservingImageView) findViewById(R.id.channel_image_button);

        // The picture and its crop and cancel buttons start hidden because no picture has been
        // loaded yet.
        channelImage.setVisibility(View.GONE);
        cropButton = (ImageButton)findViewById(R.id.channel_image_crop_button);
        cropButton.setOnClickListener(new AddChannelPostCropListener(this));
        cropButton.setVisibility(View.GONE);

        cancelButton = (ImageButton)findViewById(R.id.channel_image_cancel_button);
        cancelButton.setOnClickListener(new AddChannelPostClearListener(this));
        cancelButton.setVisibility(View.GONE);

        progressBar = (ProgressBar) findViewById(R.id.new_post_progress_bar);

        headerActionBar = new HeaderButtonActionBar(this, getResources().getString(R.string.add_channel_post), getResources().getString(R.string.cancel), getResources().getString(R.string.channel_post_action));
        headerActionBar.setPositiveButtonOnClickListener(new ChannelPostSubmitListener(this));
        headerActionBar.setNegativeButtonOnClickListener(new AddChannelPostFinishListener(this));
        // The post button starts disabled, and loadChannelImage disables it again each time a load
        // starts.
        headerActionBar.setPositiveButtonEnabled(false);
        ActionBar actionBar = getActionBar();
        actionBar.setCustomView(headerActionBar, new android.app.ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
        // Only the custom header view set above is shown, filling the bar.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

        titleEditText = (InlineImageEditText)findViewById(R.id.channel_add_post_title);
        // The title is capped at 100 characters and the message at 400.
        EditTextLimiter.setMaxLength(titleEditText, 100);
        titleEditText.setOnTouchListener(new AddChannelPostTouchListener(this));

        messageEditText = (InlineImageEditText) findViewById(R.id.channel_add_post_message);
        EditTextLimiter.setMaxLength(messageEditText, 400);
        messageEditText.addTextChangedListener(new CharCountWatcher(this));
        // The message starts with focus, so an emoticon picked before the user touches either
        // field goes into the message through onSelected.
        messageEditText.requestFocus();
        messageEditText.setOnFocusChangeListener(new ChannelPostFocusListener(this));
        messageEditText.setOnTouchListener(new AddChannelPostTouchListener(this));

        messageCountView = (TextView) findViewById(R.id.channel_post_message_count);
        // The counter starts at 0 to match the empty message field.
        messageCountView.setText(String.format(getResources().getString(R.string.channel_post_count), new Object[] {
            Integer.valueOf(0)
        }));

        addPictureButton = (ImageButton) findViewById(R.id.channel_post_add_picture);
        addPictureButton.setOnClickListener(new AddChannelPostAvatarClickListener(this));
        addEmoticonButton = (ImageButton) findViewById(R.id.channel_post_add_emoticon);
        addEmoticonButton.setOnClickListener(new AddChannelPostClickListener(this));
        emoticonPicker = (EmoticonPicker) findViewById(R.id.add_post_emoticon_picker);
        emoticonPicker.setVisibility(View.GONE);
        // This activity is the picker's StringListener, so each chosen emoticon arrives in
        // onSelected.
        emoticonPicker.setEmoticonPickerListener(this);
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1 counts only with the custom result code 10, and its path comes from the
        // "imageUrl" extra; a missing extra is ignored.
        if(requestCode == 1 && resultCode == 10)
        {
            String returnedPath = data.getStringExtra("imageUrl");
            if(returnedPath != null)
            {
                loadChannelImage(returnedPath);
            }
        }
        // On RESULT_OK, this result's path is loaded without a null check.
        if(requestCode == 2 && resultCode == RESULT_OK)
        {
            Bundle extras = data.getExtras();
            loadChannelImage(extras.getString("path"));
        }
    }

    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putString("mChannelImagePath", channelImagePath);
        outState.putString("mChannelImageMd5", channelImageMd5);
    }

    public void onRestoreInstanceState(Bundle savedInstanceState)
    {
        super.onRestoreInstanceState(savedInstanceState);
        channelImagePath = savedInstanceState.getString("mChannelImagePath");
        channelImageMd5 = savedInstanceState.getString("mChannelImageMd5");
        // The md5 is restored in every case, but the picture is reloaded only when the restored
        // path is not blank.
        if(!StringUtil.isBlank(channelImagePath))
        {
            loadChannelImage(channelImagePath);
        }
    }

    private void loadChannelImage(String filePath)
    {
        // The path is passed through the task's constructor, so execute is called with an empty
        // argument array.
        new AddChannelPostLoadTask(this, this, channelImage, filePath).execute(new String[0]);
        // The old background is cleared and the picture, crop and cancel controls are hidden,
        // leaving only the progress bar visible while the load runs.
        channelImage.setBackgroundDrawable(null);
        progressBar.setVisibility(View.VISIBLE);
        channelImage.setVisibility(View.GONE);
        cropButton.setVisibility(View.GONE);
        cancelButton.setVisibility(View.GONE);
        headerActionBar.setPositiveButtonEnabled(false);
        imageLoading = true;
    }

    @Override
    public final void onSelected(String selectedEmoticonString)
    {
        // The emoticon goes into whichever of the two fields has focus. Focus on some other
        // EditText inserts nothing but still closes the picker, and focus on anything that is not
        // an EditText leaves the picker open.
        View currentFocus = getCurrentFocus();
        if((currentFocus instanceof EditText))
        {
            if(currentFocus == messageEditText)
            {
                EmoticonPicker.insertEmoticonText(messageEditText, selectedEmoticonString);
            } else
            if(currentFocus == titleEditText)
            {
                EmoticonPicker.insertEmoticonText(titleEditText, selectedEmoticonString);
            }
            resetEmoticonState();
        }
    }

    /**
     * Reverses showEmoticonPicker: the flag is cleared, the emoticon icon returns and a hide
     * runnable is posted after 100 ms.
     */
    final void resetEmoticonState()
    {
        emoticonPickerShown = false;
        addEmoticonButton.setBackgroundResource(R.drawable.add_channel_post_add_emoticon);
        handler.postDelayed(new AddChannelPostHideRunnable(this), 100L);
    }



}
