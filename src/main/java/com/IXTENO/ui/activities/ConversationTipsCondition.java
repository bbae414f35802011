/*
 * Decides, once the conversation has loaded, which single tip or input panel the conversation
 * screen should show. check returns false only while the conversation state is MAYBE. It returns
 * true otherwise, including when the conversation source or its value is still null. For a
 * resolved conversation the branches are tried in order: the timed-message tip, the outer-circle
 * tip, keeping the keyboard hidden, a keyboard panel posted after a delay, and finally setting the
 * keyboard panel at once.
 */
package com.IXTENO.ui.activities;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.IXTENO.Alaska;
import com.IXTENO.R;
import com.IXTENO.async.Condition;
import com.IXTENO.model.Conversation;
import com.IXTENO.model.ContactProfile;
import com.IXTENO.ui.LowerPanel;
import com.IXTENO.ui.widget.TechTipPopup;
import com.IXTENO.util.TriState;
import com.google.common.base.Optional;

/** Decides which conversation tip or panel to show */
final class ConversationTipsCondition implements Condition {
    final ConversationActivity activity;

    ConversationTipsCondition(final ConversationActivity conversationActivity) {
        this.activity = conversationActivity;
    }

    /** {@inheritDoc} */
    @Override
    public final boolean check() {
        boolean done = true;
        if (this.activity.conversationInfoSource == null) {
            // Nothing to check yet
        } else {
            // Once conversationInfoSource is set, partnerAppConversationSource and
            // recallTipShownSource are read as well, so both must be set too.
            final Conversation conversation = this.activity.conversationInfoSource
                    .getValue();
            final Optional<ContactProfile> currentConvoTarget = this.activity.partnerAppConversationSource
                    .getValue();
            final boolean recallBadgeShown = this.activity.recallTipShownSource
                    .getValue();
            if (conversation == null) {
                // Nothing to check yet
            } else {
                final boolean hasEphemeralTipsBeenShown = this.activity.sharedPreferences
                        .getBoolean("has_shown_timed_message_tips", false);
                final boolean hasOuterCircleConversationTipsBeenShown = this.activity.sharedPreferences
                        .getBoolean("has_shown_outer_circle_conversation_tip",
                                false);
                final boolean ephemeralAvailable = Alaska.getSettings()
                        .isAllowTimedMessage();
                if (conversation.state == TriState.YES) {
                    // The timed-message tip needs all of the following: a one-to-one conversation,
                    // no recall badge, timed messages allowed in settings, the tip not seen
                    // before, and either contextUserUri or contextContentType empty.
                    if (!conversation.isChannel
                            && !conversation.isConference
                            && !recallBadgeShown
                            && ephemeralAvailable
                            && !hasEphemeralTipsBeenShown
                            && (TextUtils
                                    .isEmpty(this.activity.contextUserUri) || TextUtils
                                    .isEmpty(this.activity.contextContentType))) {
                        ConversationActivity.showTimedMessageTip(this.activity);
                    } else if (!conversation.isChannel
                            && !conversation.isConference
                            && recallBadgeShown
                            && !hasOuterCircleConversationTipsBeenShown
                            && (TextUtils
                                    .isEmpty(this.activity.contextUserUri) || TextUtils
                                    .isEmpty(this.activity.contextContentType))) {
                        // Only remember the tip once it was actually shown
                        if (new TechTipPopup(
                                this.activity,
                                R.layout.view_tech_tip_outer_circle_conversation)
                                .showAtView(this.activity.getWindow()
                                        .getDecorView())) {
                            final SharedPreferences.Editor prefsEditor = Alaska.getPreferences()
                                    .edit();
                            prefsEditor.putBoolean(
                                    "has_shown_outer_circle_conversation_tip", true);
                            prefsEditor.commit();
                        }
                    } else if (!Alaska.getSettings()
                            .isKeyboardAlwaysShowOnEnterConversation() && conversation.numMessages != 0) {
                        // block showing keyboard panel
                    } else if (!this.activity.quickShareVoiceNoteOpen) {
                        // With the setting off, a conversation that already has messages keeps the
                        // keyboard hidden, while an empty one (numMessages 0) still falls through
                        // to here. The panel is posted 200 ms later through KeyboardPanelRunnable,
                        // which receives the partner target.
                        this.activity.mainHandler.postDelayed(
                                new KeyboardPanelRunnable(this,
                                        currentConvoTarget), 200);
                    } else {
                        // When the quick-share voice note is open, the keyboard panel is set
                        // immediately, without the delay.
                        this.activity.inputPanel.setLowerPanel(LowerPanel.Keyboard);
                    }
                } else if (conversation.state == TriState.MAYBE) {
                    // An unresolved conversation keeps the condition pending, while a NO state
                    // ends it with nothing shown.
                    done = false;
                }
            }
        }
        return done;
    }
}
