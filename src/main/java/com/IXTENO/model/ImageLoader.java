package com.IXTENO.model;

import android.content.res.Resources;

import com.IXTENO.Alaska;
import com.IXTENO.async.Value;
import com.IXTENO.group.Contact;
import com.IXTENO.group.GroupMember;
import com.IXTENO.iceberg.ContactRecord;
import com.IXTENO.model.helper.MessageTextFormatter;
import com.IXTENO.util.ObservableValue;
import com.IXTENO.util.StringUtil;
import com.IXTENO.util.TriState;
import com.google.b.a.l;

public final class ImageLoader {
    /**
     * Resolves the member by uri, then takes the contact path.
     */
    public static l<Value<ImageResult>> loadFromContact(Resources resources, GroupMember groupMember) {
        return loadFromMessage(resources, Alaska.getContactModel().findByUri(groupMember.uri));
    }

    /**
     * A regId profile replaces the user's profile only when approved (YES); a regId record
     * replaces the earlier record.
     */
    public static l<Value<ImageResult>> loadFromMessage(Resources resources, Contact contact) {
        l contactForUser = MessageTextFormatter.fetchContactForUser(contact);
        l empty = l.d();
        if (contactForUser.a()) {
            empty = l.c(MessageTextFormatter.findContact((ContactProfile) contactForUser.b()));
        }
        // regId 0 skips both regId lookups.
        if (contact.regId != 0) {
            l loadContact = MessageTextFormatter.loadContact(contact.regId);
            if (loadContact.a() && ((ContactProfile) loadContact.b()).approval == TriState.YES) {
                contactForUser = loadContact;
            }
            l contactRecord = l.c(MessageTextFormatter.findContactById(contact.regId));
            if (contactRecord.a()) {
                empty = contactRecord;
            }
        }
        Value value = null;
        if (contactForUser.a()) {
            // Invitable uris with a record observe the record; others observe by uri and avatar
            // hash.
            if (MessageTextFormatter.isInvitable(((ContactProfile) contactForUser.b()).uri) && empty.a()) {
                value = Alaska.getMessageModel().observeRecord((ContactRecord) empty.b());
            } else {
                value = Alaska.getMessageModel().observeContact(((ContactProfile) contactForUser.b()).uri, ((ContactProfile) contactForUser.b()).avatarHash);
            }
        } else if (!contactForUser.a() && empty.a()) {
            value = Alaska.getMessageModel().observeRecord((ContactRecord) empty.b());
        } else if (!StringUtil.isBlank(contact.avatarUri)) {
            value = new ObservableValue(new ImageResult(resources, contact.avatarUri));
        }
        return l.c(value);
    }
}
