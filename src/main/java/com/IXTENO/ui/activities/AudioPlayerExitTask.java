package com.IXTENO.ui.activities;

/**
 * The field holds the AudioCompletionListener. Its own activity field is the player that gets
 * resetPlayer and is then finished.
 */
final class AudioPlayerExitTask
    implements Runnable
{

    final AudioCompletionListener activity;

    AudioPlayerExitTask(AudioCompletionListener activity)
    {
        this.activity = activity;
    }

    @Override
    public final void run()
    {
        AudioPlayerActivity.resetPlayer(activity.activity);
        activity.activity.finish();
    }
}
