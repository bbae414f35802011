package com.IXTENO.util.conversation;

import com.IXTENO.async.AutoMonitor;
import com.IXTENO.group.Contact;
import com.IXTENO.model.BbmdsModel;
import com.IXTENO.model.ContactProfile;
import com.IXTENO.model.PinnedUser;
import com.IXTENO.util.TriState;
import com.google.common.base.Optional;

/**
 * Delivers the profile for the request's PIN once trust and approval settle. Until then it reports
 * unhandled and does not call onResult.
 */
public abstract class ConversationLoadTask extends AutoMonitor {

    private final Contact request;
    private final BbmdsModel settings;

    public ConversationLoadTask(final Contact request, final BbmdsModel settings) {
        this.request = request;
        this.settings = settings;
    }

    @Override
    protected final boolean launchInAppUpgrade() {
        boolean handled = false;
        final PinnedUser contact = settings.getPinToUser(request.pin);
        switch (contact.trust) {
            case YES:
                final String userUri = contact.userUri;
                final ContactProfile profile = settings.getUser(userUri);
                // A trusted user whose profile approval is not yet YES gives no result, and false
                // is returned.
                if (profile.state == TriState.YES) {
                    onResult(Optional.fromNullable(profile));
                    handled = true;
                }
                break;
            case NO:
                // An untrusted user gets no profile, and no profile lookup is made.
                onResult(Optional.<ContactProfile>absent());
                handled = true;
            default:
                break;
        }
        return handled;
    }

    /**
     * Called with the contact's profile once it is known, or with no profile if the pinned user is not trusted.
     *
     * @param profile the contact's profile, absent if the pinned user is not trusted
     */
    public abstract void onResult(final Optional<ContactProfile> profile);
}
