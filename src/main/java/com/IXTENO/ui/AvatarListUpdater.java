/*
 * Keeps the group action bar in step with the conversation's participants. Each evaluate reads the
 * list from the session, writes its size into the count text and rebuilds one AvatarView per
 * participant, each with its own click listener.
 */
package com.IXTENO.ui;

import android.widget.LinearLayout;

import com.IXTENO.R;
import com.IXTENO.async.ObservableMonitor;
import com.IXTENO.model.ContactProfile;

import java.util.List;

final class AvatarListUpdater extends ObservableMonitor {
    final ActionBarGroupView owner;

    AvatarListUpdater(ActionBarGroupView groupView) {
        owner = groupView;
    }

    @Override
    public final void evaluate() {
        final List<String> participants = owner.session.getConversation(owner.groupId).participants;
        // A null participant list or a missing count or avatar view leaves the bar unchanged.
        if (participants != null && owner.countText.isPresent() && owner.avatarContainer.isPresent()) {
            owner.countText.get().setText(Integer.toString(participants.size()));
            // Old avatars are removed first so repeated evaluation does not stack duplicates; for
            // example, three participants give the text "3" and exactly three avatars.
            owner.avatarContainer.get().removeAllViews();
            for (int i = 0; i < participants.size(); i++) {
                final ContactProfile contact = owner.session.getUser(participants.get(i));
                final AvatarView avatar = new AvatarView(owner.context);
                // Each avatar is a square whose side is the avatar_size dimension in pixels.
                final int mAvatarSize = owner.context.getResources().getDimensionPixelSize(R.dimen.avatar_size);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mAvatarSize, mAvatarSize);
                avatar.setLayoutParams(params);
                avatar.setContent(contact);
                owner.avatarContainer.get().addView(avatar);
                avatar.setOnClickListener(new AvatarClickListener(this, contact));
                // These listeners are set inside the loop, so they are attached only when there is
                // at least one participant.
                owner.progressView.get().setOnClickListener(new GroupBrirotoClickListener(this));
                owner.startMeetingButton.get().setOnClickListener(new StartMeetingClickListener(this));
            }
        }
    }
}
