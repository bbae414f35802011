/*
 * Selects a row in the activity's message list after a short pause. The background step waits
 * about 100 ms, then onPostExecute, which AsyncTask runs on the UI thread, calls setSelection with
 * the stored position.
 */
package com.IXTENO.ui.activities;

import android.os.AsyncTask;

/** Asynchronously scrolls to a position */
final class ScrollToPositionTask extends AsyncTask<Object, Void, Void> {
    final ConversationActivity activity;
    final int position;

    ScrollToPositionTask(final ConversationActivity conversationActivity,
            final int position2) {
        this.activity = conversationActivity;
        this.position = position2;
    }

    /** {@inheritDoc} */
    @Override
    protected final Void doInBackground(final Object... params) {
        return sleepBriefly();
    }

    /** {@inheritDoc} */
    @Override
    protected final void onPostExecute(final Void param) {
        this.activity.messageList.setSelection(this.position);
    }


    private static Void sleepBriefly() {
        try {
            // An interrupt ends the wait early, and the selection still runs.
            Thread.sleep(100);
        } catch (final InterruptedException e) {
        }
        return null;
    }
}
