/*
 * Toggles the emoticon picker of the channel post screen: a click shows the picker when the
 * activity's flag says it is hidden, and otherwise resets the emoticon state.
 */
package com.IXTENO.ui.activities;

import android.view.View;

final class AddChannelPostClickListener implements View.OnClickListener {

    final AddChannelPostActivity activity;

    AddChannelPostClickListener(AddChannelPostActivity activityIn) {
        this.activity = activityIn;
    }

    @Override
    public final void onClick(View v) {
        if (!activity.emoticonPickerShown) {
            AddChannelPostActivity.showEmoticonPicker(activity);
        } else {
            activity.resetEmoticonState();
        }
    }
}
