/*
 * Derived value that yields the contact for a conversation id: the user behind the first
 * participant, or a newly constructed ContactProfile when the conversation has no participants.
 */
package com.IXTENO.ui;

import com.IXTENO.Alaska;
import com.IXTENO.async.DerivedValue;
import com.IXTENO.model.BbmdsModel;
import com.IXTENO.model.Conversation;
import com.IXTENO.model.ContactProfile;

final class ContactSupplier extends DerivedValue {
    final ContactActionBar owner;

    ContactSupplier(ContactActionBar owner) {
        this.owner = owner;
    }

    @Override
    protected final Object compute() {
        BbmdsModel bbmodel = Alaska.getMessageModel();
        Conversation conversation = bbmodel.getConversation(this.owner.contactId);

        ContactProfile user;
        if (conversation.participants.size() > 0) {
            user =  bbmodel.getUser(conversation.participants.get(0));
        }else {
            user = new  ContactProfile();
        }
        return user;
    }
}
