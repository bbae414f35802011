/*
 * Picks an avatar source for a contact. It looks up a profile and a record, lets a nonzero regId
 * replace either, and then chooses the profile first, the record second and the avatarUri file
 * last to decide which Value is returned. loadFromContact only maps a group member to its group
 * contact and delegates.
 */
package com.IXTENO.model;

import android.content.res.Resources;

import com.IXTENO.Alaska;
import com.IXTENO.async.Value;
import com.IXTENO.group.Contact;
import com.IXTENO.group.GroupMember;
import com.IXTENO.iceberg.ContactRecord;
import com.IXTENO.conversation.MessageTextFormatter;
import com.IXTENO.util.ObservableValue;
import com.IXTENO.util.StringUtil;
import com.IXTENO.util.TriState;
import com.google.common.base.Optional;

public final class ImageLoader {
    public static Optional<Value<ImageResult>> loadFromContact(Resources resources, GroupMember groupMember) {
        return loadFromMessage(resources, Alaska.getContactModel().getGroupContact(groupMember.uri));
    }

    public static Optional<Value<ImageResult>> loadFromMessage(Resources resources, Contact contact) {
        Optional contactForUser = MessageTextFormatter.fetchContactForUser(contact);
        Optional empty = Optional.absent();
        if (contactForUser.isPresent()) {
            empty = Optional.fromNullable(MessageTextFormatter.findContact((ContactProfile) contactForUser.get()));
        }
        // A regId of 0 skips both regId lookups. Otherwise the regId profile replaces the earlier
        // one only when its state is YES, while any non-null regId record replaces the earlier
        // record.
        if (contact.regId != 0) {
            Optional loadContact = MessageTextFormatter.loadContact(contact.regId);
            if (loadContact.isPresent() && ((ContactProfile) loadContact.get()).state == TriState.YES) {
                contactForUser = loadContact;
            }
            Optional contactRecord = Optional.fromNullable(MessageTextFormatter.findContactById(contact.regId));
            if (contactRecord.isPresent()) {
                empty = contactRecord;
            }
        }
        Value value = null;
        if (contactForUser.isPresent()) {
            // When isInvitable accepts the profile URI and a record exists, the record supplies
            // the avatar; otherwise the profile's URI and avatarHash do.
            if (MessageTextFormatter.isInvitable(((ContactProfile) contactForUser.get()).uri) && empty.isPresent()) {
                value = Alaska.getMessageModel().getAvatar((ContactRecord) empty.get());
            } else {
                value = Alaska.getMessageModel().getAvatar(((ContactProfile) contactForUser.get()).uri, ((ContactProfile) contactForUser.get()).avatarHash);
            }
        } else if (!contactForUser.isPresent() && empty.isPresent()) {
            value = Alaska.getMessageModel().getAvatar((ContactRecord) empty.get());
        } else if (!StringUtil.isBlank(contact.avatarUri)) {
            // Last resort: the avatar file path is read at once into an ImageResult and wrapped in
            // an ObservableValue. With a blank avatarUri and no profile or record, the result is
            // absent.
            value = new ObservableValue(new ImageResult(resources, contact.avatarUri));
        }
        return Optional.fromNullable(value);
    }
}
