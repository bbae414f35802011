/*
 * Copies the session's current settings onto SettingsActivity's switches and its clear-history
 * button each time the monitor evaluates. Each switch is updated only while its matching touched
 * flag on the activity is false, so a value the user is changing is not overwritten. The button's
 * enabled state and color are recalculated on every pass.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.R;
import com.IXTENO.async.ObservableMonitor;

import java.util.List;

final class SettingsRefresher extends ObservableMonitor
{
    final SettingsActivity activity;
    
    SettingsRefresher(final SettingsActivity activity) {
        super((byte)0);
        this.activity = activity;
    }
    
    @Override
    protected final void evaluate() {
        if (!this.activity.contactsSpinnerTouched) {
            this.activity.showLocationSwitch.setChecked(this.activity.bbmSession.isLocationShared());
        }
        if (!this.activity.basicSpinnerTouched) {
            this.activity.swiltSwitch.setChecked(this.activity.bbmSession.isNowPlayingMessageEnabled());
        }
        if (!this.activity.ledSpinnerTouched) {
            this.activity.listeningSwitch.setChecked(this.activity.bbmSession.isReceiveMusicUpdates());
        }
        // Read once and used both for the chat history switch and for the clear-button test, so
        // the two always agree.
        final boolean keepChatHistory = this.activity.bbmSession.isKeepChatHistory();
        if (!this.activity.notificationsSwitchTouched) {
            this.activity.chatHistorySwitch.setChecked(keepChatHistory);
        }
        // Clearing history is only possible when history is kept and there is something to clear
        final boolean b = keepChatHistory && ((List)this.activity.bbmSession.getVisibleConversations().getValue()).size() > 0;
        // The enabled state and the text color are set from the same flag, so a disabled button
        // also looks disabled. For example, history kept with zero visible conversations gives
        // false and the disabled color.
        this.activity.clearChatHistoryButton.setEnabled(b);
        if (b) {
            this.activity.clearChatHistoryButton.setTextColor(this.activity.getResources().getColor(R.color.cascade_button_text_color));
        }
        else {
            this.activity.clearChatHistoryButton.setTextColor(this.activity.getResources().getColor(R.color.cascade_button_text_color_disabled));
        }
        // The high-quality pictures switch follows the same rule as the others: it is left alone
        // once allowHqTouched is set.
        if (!this.activity.allowHqTouched) {
            this.activity.allowHqPicturesSwitch.setChecked(this.activity.bbmSession.isAutoLargePictures());
        }
    }
}
