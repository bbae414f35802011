/*
 * Press-and-hold voice-note recorder. A press on the record button schedules longPressRunnable
 * after 600 ms, and beginRecording plays a start sound and switches the UI to the recording look.
 * While recording, dragging off the button shows the delete look. Releasing on the button stops
 * recording, passes the file to the listener's onComplete and plays a stop sound; releasing
 * elsewhere cancels and deletes the file. The recording flag and the one Handler tie these steps
 * together, and updateRunnable runs from the start of recording until it is stopped or cancelled.
 */
package com.IXTENO.ui;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import android.widget.Toast;
import com.IXTENO.BbmLog;
import com.IXTENO.R;
import com.IXTENO.async.ObservableMonitor;
import com.IXTENO.util.RecorderListener;
import com.IXTENO.util.ToastUtil;
import com.IXTENO.util.ViewHitTester;
import com.IXTENO.util.VoiceRecorder;

import java.io.File;

public class QuickShareVoicenoteView extends QuickShareBaseView
{

    ImageView recordButton;
    ImageView cancelButton;
    TextView recordLabel;
    View recordButtonContainer;
    View buttonsContainer;
    ImageView recordingStatusIcon;
    /**
     * Runs both longPressRunnable and updateRunnable; removeCallbacks only works because the same
     * Handler and Runnable instances are used throughout.
     */
    final Handler handler = new Handler();
    VoiceRecorder voiceRecorder;
    RecordingListener voiceNoteActionsListener;
    /**
     * Set true only in beginRecording and set false on stop and on cancel; the move and release
     * branches of onTouchEvent depend on it.
     */
    boolean recording = false;
    /**
     * Every constructor sets it true; while it is false, onTouchEvent hands each event straight to
     * super.
     */
    boolean touchEnabled;
    private final RecorderListener recorderListener = new DisableRecordButtonListener(this);
    private final Runnable longPressRunnable = new VoiceNoteRefreshRunnable(this);
    private final ObservableMonitor voiceNoteObserver = new VoiceNoteStateTask(this);
    final Runnable updateRunnable = new VolumeMeterRunnable(this);
    /**
     * Built once in the static block as a file URI for a wav file under external storage.
     */
    final static String startSoundUri;
    private static final String stopSoundUri;

    public QuickShareVoicenoteView(Context context)
    {
        super(context);
        touchEnabled = true;
        initViews();
    }

    public QuickShareVoicenoteView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        touchEnabled = true;
        initViews();
    }

    public QuickShareVoicenoteView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        touchEnabled = true;
        initViews();
    }

    /**
     * Called by all three constructors. The recorder and its listener are set up before the layout
     * is inflated, and the status icon starts disabled; it is enabled only while recording.
     */
    private void initViews()
    {
        voiceRecorder = new VoiceRecorder(getContext());
        voiceRecorder.listener = recorderListener;
        setClickable(true);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_quick_share_voicenote, this, true);
        recordButton = (ImageView)view.findViewById(R.id.record_button);
        cancelButton = (ImageView)view.findViewById(R.id.cancel_button);
        recordButtonContainer = view.findViewById(R.id.record_button_container);
        recordLabel = (TextView)view.findViewById(R.id.record_label);
        buttonsContainer = view.findViewById(R.id.buttons_container);
        recordingStatusIcon = (ImageView)view.findViewById(R.id.recording_status_icon);
        recordingStatusIcon.setEnabled(false);
    }

    public void setVoiceNoteActionsListener(RecordingListener actionsListener)
    {
        voiceNoteActionsListener = actionsListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // && binds tighter than ||, so the listener can veto only when it is set; its onToggle
        // gets whether this is an ACTION_UP.
        if(!touchEnabled || voiceNoteActionsListener != null && !voiceNoteActionsListener.onToggle(event.getAction() == MotionEvent.ACTION_UP))
            return super.onTouchEvent(event);
        int touchX = (int)event.getRawX();
        int touchY = (int)event.getRawY();
        int recordIconCoords[] = new int[2];
        recordButton.getLocationOnScreen(recordIconCoords);
        switch(event.getAction())
        {
        case MotionEvent.ACTION_DOWN:
            // Only a press on the button while idle schedules the long press. A release or cancel
            // within 600 ms removes it, so a quick tap never starts recording.
            if(!recording && ViewHitTester.isPointInside(touchX, touchY, recordButton))
                handler.postDelayed(longPressRunnable, 600L);
            break;

        case MotionEvent.ACTION_MOVE:
            // Moves matter only while recording: inside the button shows the send label, and
            // outside shows the delete label and the cancel background.
            if(recording)
                if(ViewHitTester.isPointInside(touchX, touchY, recordButton))
                {
                    cancelButton.setImageResource(R.drawable.quick_share_cancel_voicenote);
                    recordLabel.setText(R.string.quick_share_voice_note_label_send);
                    buttonsContainer.setBackgroundColor(Color.TRANSPARENT);
                } else
                {
                    cancelButton.setImageResource(R.drawable.quick_share_cancel_voicenote_active);
                    recordLabel.setText(R.string.quick_share_voice_note_label_delete);
                    buttonsContainer.setBackgroundColor(getResources().getColor(R.color.quick_share_voice_note_cancel_background));
                }
            break;

        default:
            // Extra fingers going down or up are ignored, so they can neither stop nor cancel a
            // recording; ACTION_UP, ACTION_CANCEL and other actions fall through.
            if(event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN || event.getActionMasked() == MotionEvent.ACTION_POINTER_UP)
                break;
            handler.removeCallbacks(longPressRunnable);
            // A release while recording ends the note. Inside the button it is kept and delivered,
            // and outside it is cancelled with the file deleted. A release on the button without
            // recording, such as a short tap, only shows a toast.
            if(recording)
                if(ViewHitTester.isPointInside(touchX, touchY, recordButton))
                {
                    recordButton.setImageResource(R.drawable.quick_share_voicenote_record);
                    cancelButton.setVisibility(View.INVISIBLE);
                    cancelButton.setImageResource(R.drawable.quick_share_cancel_voicenote);
                    recordLabel.setText(R.string.quick_share_voice_note_label_default);
                    recordButtonContainer.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                    recording = false;
                    recordingStatusIcon.setEnabled(false);
                    voiceRecorder.stopRecording();
                    // onComplete gets the recorder's outputFile after stopRecording has run.
                    if(voiceNoteActionsListener != null)
                        voiceNoteActionsListener.onComplete(voiceRecorder.outputFile);
                    handler.removeCallbacks(updateRunnable);
                    buttonsContainer.setBackgroundColor(Color.TRANSPARENT);
                    playSound(stopSoundUri, null);
                } else
                {
                    cancelRecording(true);
                }
            else
            if(ViewHitTester.isPointInside(touchX, touchY, recordButton))
                ToastUtil.showToast(getContext(), getContext().getString(R.string.quick_share_voice_note_tost_message), Gravity.CENTER, 0, 0, Toast.LENGTH_SHORT);
            break;
        }
        // super.onTouchEvent is returned on every path, including after this view has handled the
        // gesture.
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDetachedFromWindow()
    {
        // Detaching resets the UI and releases the recorder without deleting the file, and the
        // listener's onStop still runs.
        super.onDetachedFromWindow();
        cancelRecording(false);
    }

    /**
     * The sound is prepared asynchronously, and successCallback goes to the prepared listener. On
     * any exception the player is released and successCallback.onStart runs at once, so a missing
     * sound file does not block what the callback starts.
     */
    final void playSound(String uri, RecordingStartCallback successCallback)
    {
        MediaPlayer player = null;
        try
        {
            player = new MediaPlayer();
            player.setDataSource(getContext(), Uri.parse(uri));
            player.setOnCompletionListener(new PlaybackCompletionListener(this, player));
            player.setOnPreparedListener(new PlaybackPreparedListener(this, successCallback, player));
            player.prepareAsync();
        }
        catch(Exception e)
        {
            BbmLog.logErrorWithException(e, (new StringBuilder()).append("Error playing voice recorder sound: ").append(uri).toString(), new Object[0]);
            if(player != null)
                player.release();
            if(successCallback != null)
                successCallback.onStart();
        }
    }

    /**
     * Resets the UI to idle and releases the recorder. The file is deleted only when delete is
     * true and a file exists. The listener's onStop is called in both cases.
     */
    private void cancelRecording(boolean delete)
    {
        recordButton.setImageResource(R.drawable.quick_share_voicenote_record);
        cancelButton.setVisibility(View.INVISIBLE);
        cancelButton.setImageResource(R.drawable.quick_share_cancel_voicenote);
        recordLabel.setText(R.string.quick_share_voice_note_label_default);
        recordButtonContainer.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        recordingStatusIcon.setEnabled(false);
        recording = false;
        VoiceRecorder voicenoteCanceler = voiceRecorder;
        // outputFile is checked with isPresent before get, so a cancel with no file deletes
        // nothing.
        if(delete && voicenoteCanceler.outputFile.isPresent())
            voicenoteCanceler.outputFile.get().delete();
        voicenoteCanceler.releaseRecorder();
        // The recorder's own recording flag is reset here as well as the view's flag.
        voicenoteCanceler.recording = false;
        if(voiceNoteActionsListener != null)
            voiceNoteActionsListener.onStop();
        handler.removeCallbacks(updateRunnable);
        buttonsContainer.setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    public final void onShow()
    {
        // The observer starts before super.onShow and is stopped in onHide before super.onHide.
        voiceNoteObserver.start();
        super.onShow();
    }

    @Override
    public final void onHide()
    {
        voiceNoteObserver.stop();
        super.onHide();
    }

    /**
     * voiceNoteActionsListener is used here without a null check, so it must be set before this
     * runs. The UI changes to the recording look at once, while the RecordingStarter callback
     * waits on playSound.
     */
    static void beginRecording(QuickShareVoicenoteView view)
    {
        view.playSound(startSoundUri, new RecordingStarter(view));
        view.recordButton.setImageResource(R.drawable.quick_share_voicenote_recording);
        view.recordLabel.setText(R.string.quick_share_voice_note_label_send);
        view.cancelButton.setVisibility(View.VISIBLE);
        view.recordingStatusIcon.setEnabled(true);
        view.recording = true;
        // updateRunnable is first posted here; stop and cancel remove it from the same handler.
        view.handler.post(view.updateRunnable);
        view.buttonsContainer.setBackgroundColor(Color.TRANSPARENT);
        view.voiceNoteActionsListener.onStart();
    }

    static 
    {
        startSoundUri = (new StringBuilder()).append("file://").append(Environment.getExternalStorageDirectory()).append(File.separator).append(Environment.DIRECTORY_RINGTONES).append(File.separator).append("voice_recording_start.wav").toString();
        stopSoundUri = (new StringBuilder()).append("file://").append(Environment.getExternalStorageDirectory()).append(File.separator).append(Environment.DIRECTORY_RINGTONES).append(File.separator).append("voice_recording_stop.wav").toString();
    }


}
