/*
 * Plays one local audio file named by the intent's file URI, with a progress bar and a single
 * play/pause action in the footer. onCreate opens the file, passes its descriptor to a
 * MediaPlayer, prepares it synchronously and starts playback. While playback runs, updateProgress
 * pushes the position to the progress bar and posts a runnable every 100 ms. The prepared and
 * destroyed flags gate that polling: resetPlayer clears both, and onDestroy sets destroyed after
 * releasing the player.
 */
package com.IXTENO.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Window;
import android.widget.TextView;

import com.IXTENO.BbmLog;
import com.IXTENO.R;
import com.IXTENO.ui.ActionBarItem;
import com.IXTENO.ui.AudioProgressBar;
import com.IXTENO.ui.FooterActionBar;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;

public class AudioPlayerActivity extends Activity
{
    /**
     * Bound to the Looper of the thread that builds the activity, so the progress runnables run
     * there.
     */
    final Handler handler = new Handler(Looper.myLooper());
    AudioProgressBar progressBar;
    FooterActionBar footerActionBar;
    private TextView titleView;
    MediaPlayer mediaPlayer;
    boolean prepared = false;
    boolean destroyed = false;
    /**
     * Held open for as long as the player uses its descriptor, and closed in onDestroy.
     */
    private FileInputStream fileInputStream;

    // Switches between play and pause and updates the footer button.
    static void togglePlayback(AudioPlayerActivity activity)
    {
        // The footer shows the next available action, so pausing switches it to the play icon and
        // starting switches it to pause.
        if(activity.mediaPlayer.isPlaying())
        {
            activity.footerActionBar.updateAction(0, R.drawable.ic_audio_play, activity.getString(R.string.audio_player_play));
            activity.mediaPlayer.pause();
        } else
        {
            activity.footerActionBar.updateAction(0, R.drawable.ic_audio_pause, activity.getString(R.string.audio_player_pause));
            activity.mediaPlayer.start();
            // Restarts polling, which stops on its own once the player is no longer playing.
            activity.updateProgress();
        }
    }

    static void resetPlayer(AudioPlayerActivity activity)
    {
        // reset returns the MediaPlayer to its idle state; clearing prepared stops updateProgress
        // from polling until a new source is set up.
        activity.mediaPlayer.reset();
        activity.prepared = false;
        activity.destroyed = false;
    }

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_audio_player);

        progressBar = (AudioProgressBar)findViewById(R.id.progress);
        progressBar.setOnAudioProgressBarTimeListener(new AudioSeekListener(this));

        footerActionBar = (FooterActionBar)findViewById(R.id.footer_action_bar);
        footerActionBar.setOverflowEnabled(false);
        // The first icon is pause because onCreate starts playback as soon as preparation
        // succeeds.
        ActionBarItem playPauseButton = new ActionBarItem(this, R.drawable.ic_audio_pause, R.string.audio_player_pause);
        footerActionBar.addAction(playPauseButton, 0);
        footerActionBar.setFooterActionBarListener(new AudioPlayerCallback(this));

        titleView = (TextView)findViewById(R.id.audio_player_title);

        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(new AudioCompletionListener(this));

        // Starts empty so the IOException log can print a path even when the failure comes before
        // the path is read.
        String audioFilePath = "";

        try
        {
            Intent intent = getIntent();
            Uri audioFileUri = intent.getData();
            String scheme = audioFileUri.getScheme();
            // Any scheme other than "file" returns early, and nothing is set as the player's
            // source or played.
            if(!scheme.equals("file"))
            {
                return;
            }
            audioFilePath = audioFileUri.getPath();
            File audioFile = new File(audioFilePath);
            if(audioFile.exists())
            {
                // The file is made readable by its owner (the true means owner-only) before it is
                // opened.
                audioFile.setReadable(true, true);
            }
            String intentTitle = intent.getStringExtra("extra_suggested_filename");
            String title;
            // An empty or missing suggested filename falls back to the file's own name.
            if(TextUtils.isEmpty(intentTitle))
            {
                title = audioFile.getName();
            } else
            {
                title = intentTitle;
            }

            titleView.setText(title);
            fileInputStream = new FileInputStream(audioFilePath);

            FileDescriptor fileDescriptor = fileInputStream.getFD();
            mediaPlayer.setDataSource(fileDescriptor);
            prepared = true;
            // prepare blocks until the player is ready, so duration and start below can be used
            // right away.
            mediaPlayer.prepare();

        } catch (IllegalStateException e)
        {
            BbmLog.logErrorMessage("IllegalStateException: " + e, new Object[0]);
            return;
        } catch (IOException e)
        {
            BbmLog.logErrorMessage("IOException: " + e, new Object[0]);
            BbmLog.logErrorMessage("Path to file was: " + audioFilePath, new Object[0]);
            return;
        } catch (Exception e)
        {
            BbmLog.logErrorMessage("UnexpectedException: " + e, new Object[0]);
            return;
        }

        // The duration is in milliseconds and is given to the progress bar as its total length.
        progressBar.setTotalTime(mediaPlayer.getDuration());
        mediaPlayer.start();
        updateProgress();
    }

    final void updateProgress()
    {
        // Short-circuit order matters: once destroyed is true, isPlaying is never called on the
        // released player. For example, pausing at 2300 ms shows that time, and the next tick
        // finds the player stopped and posts nothing.
        if(prepared && !destroyed && mediaPlayer.isPlaying())
        {
            progressBar.setCurrentTime(mediaPlayer.getCurrentPosition());
            handler.postDelayed(new AudioPlayerRunnable(this), 100L);
        }
    }

    @Override
    public void onPause()
    {
        // Leaving the screen while playing pauses the player, so coming back does not resume
        // playback until play is pressed.
        if(mediaPlayer.isPlaying())
        {
            togglePlayback(this);
        }

        super.onPause();
    }

    @Override
    protected void onDestroy()
    {
        try
        {
            // Any failure to close is logged and does not stop the release below.
            fileInputStream.close();
        } catch (Exception e)
        {
            BbmLog.logErrorMessage("Exception: " + e, new Object[0]);
        }

        mediaPlayer.release();
        // Set after release so that a runnable still pending calls updateProgress, sees destroyed
        // and stops.
        destroyed = true;
        super.onDestroy();
    }
}
