package com.IXTENO.ui.activities;

import com.IXTENO.model.MessageInfo;
import com.IXTENO.model.MessageType;
import com.IXTENO.ui.messages.MessageClickListener;

/**
 * A long press on a picture, voice note or file opens the options menu for it. Pictures get the
 * picture menu (save only for received ones); files get the voice note menu.
 */
final class PictureLongClickListener implements MessageClickListener {
    final ConversationActivity activity;

    PictureLongClickListener(ConversationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(MessageInfo message) {
        activity.currentMessage = message;
        if (message.messageType == MessageType.PictureTransfer) {
            ConversationActivity.buildPictureMenu(activity, activity.mainMenuFragment, message.incoming);
        } else {
            ConversationActivity.buildVoiceNoteMenu(activity, activity.mainMenuFragment);
        }
        activity.inputPanel.hideLowerPanel();
        activity.slidingMenuHelper.slidingMenu.showMenu(true);
    }
}
