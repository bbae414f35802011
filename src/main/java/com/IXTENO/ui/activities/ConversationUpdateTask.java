/*
 * Keeps the protected-chat hint panel, the passphrase action and the input hint of a conversation
 * in step with key exchanges. When recallAllowedSource is true and a contact is present, evaluate
 * picks the newest key exchange with that contact. It acts only when something has changed since
 * the last pass: the first pass, a change reported by updateProtectedState, or an exchange that
 * differs from keyExchangeStarted. After acting it stores a copy of the exchange, clears
 * firstLaunch and refreshes the input hint, so these fields carry state from one pass to the next.
 */
package com.IXTENO.ui.activities;

import android.text.TextUtils;

import com.IXTENO.async.LoadableList;
import com.IXTENO.async.ObservableMonitor;
import com.IXTENO.model.ContactProfile;
import com.IXTENO.model.UserKeyExchange;
import com.IXTENO.util.ProtectionUtils;


final class ConversationUpdateTask extends ObservableMonitor {
    final ConversationActivity update;

    ConversationUpdateTask(ConversationActivity s) {
        super((byte) 0);
        this.update = s;
    }

    @Override
    protected void evaluate() {
        // Stays null unless an exchange was picked; whatever it holds becomes the new
        // keyExchangeStarted.
        UserKeyExchange currentInvite = null;
        if (this.update.recallAllowedSource.getValue().booleanValue()) {
            com.google.common.base.Optional<ContactProfile> optionalContact = this.update.partnerAppConversationSource.getValue();
            if (optionalContact.isPresent()) {
                // This call repeats on every pass until protectedPanelShown becomes true.
                if (!this.update.protectedPanelShown) {
                    ConversationActivity.initProtectedHint(this.update, optionalContact.get());
                }
                LoadableList<UserKeyExchange> invites = this.update.alaskaService.getUserKeyExchanges();
                if (!invites.isLoaded()) {
                    // j holds the newest matching timestamp; because it starts at 0, an exchange
                    // with a timestamp of 0 or less is never chosen. Example: matching exchanges
                    // at 5 and 9 leave invite at the one with 9 in either order, equal timestamps
                    // keep the first one seen, and no match leaves invite null.
                    long j = 0;
                    UserKeyExchange invite = null;
                    // Keeps the most recent exchange with this contact
                    for (UserKeyExchange t : invites.getValue()) {
                        if (!t.userUri.equals(optionalContact.get().uri) || t.timestamp <= j) {
                            t = invite;
                        } else {
                            j = t.timestamp;
                        }
                        invite = t;
                    }
                    // updateProtectedState is evaluated first, so it runs on every pass that gets
                    // this far. The block also runs on the first pass, when the stored exchange
                    // differs from the newest one (including when the newest is gone), or when a
                    // newest exchange differs from the stored one; if both are null and nothing
                    // else is true, it is skipped.
                    if ((ConversationActivity.updateProtectedState(this.update) || this.update.firstLaunch || (this.update.keyExchangeStarted != null && !this.update.keyExchangeStarted.equals(invite))) ? true : invite != null && !invite.equals(this.update.keyExchangeStarted)) {
                        // A null exchange never counts as active.
                        boolean hasActiveInvite = invite != null && ProtectionUtils.isInProgress(invite);
                        if (this.update.firstLaunch) {
                            if (hasActiveInvite) {
                                ConversationActivity.showProtectedHintPanel(this.update, this.update.isProtectedChatActive(), invite, optionalContact.get());
                                ConversationActivity.showPassphraseAction(this.update, this.update.isProtectedChatActive(), false);
                                if (ProtectionUtils.isAwaitingUser(invite)) {
                                    // A passphrase carried in the launching intent accepts the
                                    // waiting exchange directly by its id2; without one,
                                    // onKeyExchangeChanged handles it.
                                    String pendingPassphrase = this.update.getIntent().getStringExtra("contextContentProtectedPassphrase");
                                    if (TextUtils.isEmpty(pendingPassphrase)) {
                                        ConversationActivity.onKeyExchangeChanged(this.update, invite);
                                    } else {
                                        ProtectionUtils.sendAcceptKeyExchange(invite.id2, pendingPassphrase);
                                    }
                                }
                            } else if (this.update.isProtectedChatActive()) {
                                ConversationActivity.showProtectedHintPanel(this.update, true, invite, optionalContact.get());
                                ConversationActivity.showPassphraseAction(this.update, true, true);
                                if (invite != null && ProtectionUtils.isFailed(invite)) {
                                    // The pendingPassphraseState guard keeps a failed exchange from
                                    // being restarted on every pass.
                                    if (!this.update.pendingPassphraseState && this.update.isAutoPassphrase()) {
                                        this.update.retryAutoPassphrase();
                                    }
                                } else {
                                    ConversationActivity.onKeyExchangeChanged(this.update, null);
                                }
                            } else if (ProtectionUtils.isProtectionEnabled(optionalContact.get())) {
                                // Protection is off on this screen but enabled for the contact, so
                                // only the hint is refreshed.
                                ConversationActivity.refreshProtectedHintFor(this.update, optionalContact.get());
                            }
                        } else {
                            // After the first pass, the hint panel is redrawn every time, and then
                            // the passphrase action is chosen by whether an exchange is active.
                            ConversationActivity.showProtectedHintPanel(this.update, this.update.isProtectedChatActive(), invite, optionalContact.get());
                            if (hasActiveInvite) {
                                ConversationActivity.showPassphraseAction(this.update, this.update.isProtectedChatActive(), false);
                                if (ProtectionUtils.isAwaitingUser(invite)) {
                                    ConversationActivity.updateKeyExchangeFor(this.update, false, invite);
                                }
                            } else {
                                ConversationActivity.showPassphraseAction(this.update, this.update.isProtectedChatActive(), this.update.isProtectedChatActive());
                                if (this.update.isProtectedChatActive()) {
                                    if (invite == null || !ProtectionUtils.isFailed(invite)) {
                                        ConversationActivity.updateKeyExchangeFor(this.update, false, null);
                                    } else {
                                        // For a failed exchange, a hint that is showing with state
                                        // 3 is dismissed before any retry.
                                        if (this.update.protectedHintController.isShowing() && this.update.protectedHintController.state == 3) {
                                            this.update.protectedHintController.dismiss();
                                        }
                                        if (!this.update.pendingPassphraseState && this.update.isAutoPassphrase()) {
                                            this.update.retryAutoPassphrase();
                                        }
                                    }
                                } else {
                                    // With protection off and no active exchange, the hint is
                                    // dismissed.
                                    this.update.protectedHintController.dismiss();
                                }
                            }
                        }
                        ConversationActivity conversationActivity = this.update;
                        if (invite != null) {
                            // This stores a new UserKeyExchange built from invite rather than invite
                            // itself.
                            currentInvite = new UserKeyExchange(invite);
                        }
                        conversationActivity.keyExchangeStarted = currentInvite;
                        conversationActivity.firstLaunch = false;
                        // Runs after keyExchangeStarted and firstLaunch have been updated for this
                        // pass.
                        ConversationActivity.updateInputHint(this.update);
                    }
                }
            }
        }
    }
}
