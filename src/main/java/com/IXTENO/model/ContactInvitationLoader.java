/*
 * Adapts the model's user-blocked-items list into a result, reporting loaded exactly when that
 * list reports loaded and computing values from the entries whose type is ContactInvitation.
 */
package com.IXTENO.model;

import com.IXTENO.async.LoadableList;
import com.IXTENO.conversation.AbstractResultAdapter;
import java.util.ArrayList;
import java.util.List;

final class ContactInvitationLoader extends AbstractResultAdapter<RecentUpdateSubscription>
{
    /**
     * The model is read afresh on every call; nothing here caches the list.
     */
    final BbmdsModel state;
    
    ContactInvitationLoader(final BbmdsModel state) {
        this.state = state;
    }
    
    @Override
    public final boolean isLoaded() {
        return state.getUserBlockedItems().isLoaded();
    }
    
    @Override
    protected final List<RecentUpdateSubscription> computeValues() {
        final ArrayList<RecentUpdateSubscription> arrayList_ = new ArrayList<RecentUpdateSubscription>();
        final LoadableList list_ = state.getUserBlockedItems();
        boolean boolean_ = list_.isLoaded();
        if (!boolean_) {
            // getValue is cast unchecked to a list of RecentUpdateSubscription, so an element of
            // another type throws ClassCastException when the loop reaches it.
            for (final RecentUpdateSubscription recentUpdateSubscription_ : (List<RecentUpdateSubscription>) list_.getValue()) {
                if (recentUpdateSubscription_.type == RecentUpdateType.ContactInvitation) {
                    arrayList_.add(recentUpdateSubscription_);
                }
            }
        }
        if (boolean_) {
            arrayList_.clear();
        }
        return arrayList_;
    }
}
