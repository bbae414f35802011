/*
 * Holds one contact's profile as public, mutable fields and fills them from JSON objects, acting
 * as an Element whose id is its uri. The public constructor sets every field to an empty or
 * neutral value. readJson() then overlays only the keys that a given JSON object contains, and
 * copy() makes a shallow snapshot through the private copy constructor. A separate state value
 * travels with the object through setState() and getState(), and it takes part in equality and
 * hashing. hasFlag() answers service flag queries by searching the flags string for a flag's
 * character.
 */
package com.IXTENO.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.IXTENO.d.store.Element;
import com.IXTENO.util.TriState;

/**
 * Defines a profile object for a BBM contact.
 */
public class ContactProfile implements Element {

    /** The avatar hash. */
    public String avatarHash;

    /** The contact's current status. */
    public String currentStatus;

    /** The date of birth of the user as a timestamp. */
    public long dateOfBirth;

    /** The user-set display name. */
    public String displayName;

    /** The eco ID. */
    public String ecoid;

    /** The user's email address. */
    public String emailAddress;

    /** A set of flags associated with the contact. */
    public String flags;

    /** The contact's gender. */
    public Gender gender;

    /** The installed apps. */
    public List<String> installedApps;
    
    /** Location. */
    public String location;
    
    /** MaxVcardSize. */
    public double maxVcardSize;
    
    /** Nickname. */
    public String nickname;
    
    /** Now playing message. */
    public String nowPlayingMessage;
    
    /** Personal message. */
    public String personalMessage;
    
    /** Timestamp of the personal message. */
    public long personalMessageTimestamp;
    
    /** The personal message TPA URI. */
    public String personalMessageTpaUri;
    
    /** The PINs. */
    public List<String> pins;
    
    /** The registration ID. */
    public long regId;
    
    /** Whether to show a busy status. */
    public boolean showBusy;
    
    /** Whether to display timezone. */
    public boolean showLocationTimezone;
    
    /** The system notifications setting. */
    public SystemNotificationSetting systemNotifications;
    
    /** Timezone. */
    public String timezone;
    
    /** The URI of the contact. */
    public String uri;
    
    /** The vanity PIN. */
    public String vanityPin;

    /** The state of this object. */
    public TriState state;

    /**
     * Creates a new ContactProfile.
     */
    public ContactProfile() {
        // Every reference field starts non-null, and the enums start as Unspecified. readJson()
        // relies on this for its fallbacks and toString() calls, and hasFlag() relies on flags
        // never being null.
        this.avatarHash = "";
        this.currentStatus = "";
        // Numeric fields start at zero, which readJson() also writes when a numeric key is present
        // with an empty string.
        this.dateOfBirth = 0l;
        this.displayName = "";
        this.ecoid = "";
        this.emailAddress = "";
        this.flags = "";
        this.gender = Gender.Unspecified;
        // Collections.emptyList() is immutable, so adding to the default list throws. readJson()
        // always replaces a list with a new ArrayList instead of adding to the existing one.
        this.installedApps = Collections.emptyList();
        this.location = "";
        this.maxVcardSize = 0.0;
        this.nickname = "";
        this.nowPlayingMessage = "";
        this.personalMessage = "";
        this.personalMessageTimestamp = 0l;
        this.personalMessageTpaUri = "";
        this.pins = Collections.emptyList();
        this.regId = 0l;
        this.showBusy = false;
        this.showLocationTimezone = false;
        this.systemNotifications = SystemNotificationSetting.Unspecified;
        this.timezone = "";
        this.uri = "";
        this.vanityPin = "";
        // A new profile starts in the MAYBE state. Apart from direct assignment to the public
        // field, only setState() changes it.
        this.state = TriState.MAYBE;
    }

    /**
     * Creates a new ContactProfile.
     * Copy the attributes of another ContactProfile object.
     *  
     * @param source The source object to copy from.
     */
    private ContactProfile(final ContactProfile source) {
        // Copies field by field. Strings and enum values cannot be changed, so sharing them does
        // not link the two objects.
        this.avatarHash = source.avatarHash;
        this.currentStatus = source.currentStatus;
        this.dateOfBirth = source.dateOfBirth;
        this.displayName = source.displayName;
        this.ecoid = source.ecoid;
        this.emailAddress = source.emailAddress;
        this.flags = source.flags;
        this.gender = source.gender;
        // The lists are shared with the source. readJson() replaces them rather than mutating them,
        // so later updates to either object do not affect the other. Direct mutation of a list,
        // however, shows in both objects.
        this.installedApps = source.installedApps;
        this.location = source.location;
        this.maxVcardSize = source.maxVcardSize;
        this.nickname = source.nickname;
        this.nowPlayingMessage = source.nowPlayingMessage;
        this.personalMessage = source.personalMessage;
        this.personalMessageTimestamp = source.personalMessageTimestamp;
        this.personalMessageTpaUri = source.personalMessageTpaUri;
        this.pins = source.pins;
        this.regId = source.regId;
        this.showBusy = source.showBusy;
        this.showLocationTimezone = source.showLocationTimezone;
        this.systemNotifications = source.systemNotifications;
        this.timezone = source.timezone;
        this.uri = source.uri;
        this.vanityPin = source.vanityPin;
        // State is copied as well, so a copy starts in the same state as its source.
        this.state = source.state;
    }

    /**
     * Checks if the Contact has set a specific service flag.
     * 
     * @param sgf The service flag to check for.
     * @return true if the Contact has set the service flag, false otherwise.
     */
    public final boolean hasFlag(final ServiceFlag sgf) {
        // Searches for the flag's single character anywhere in the flags string, case-sensitively.
        // For example, flags "BE" and EphemeralMessaging ('E') give index 1 and so true. An empty
        // flags string gives -1 and so false for every flag.
        return (this.flags.indexOf(sgf.code) >= 0);
    }

    /**
     * @see com.IXTENO.d.store.Element#getId()
     */
    @Override
    public final String getId() {
        // The uri doubles as the element's identity, so a readJson() carrying a different "uri"
        // changes what this returns.
        return this.uri;
    }

    /**
     * @see com.IXTENO.d.store.Element#readJson(org.json.JSONObject)
     */
    @Override
    public final void readJson(final JSONObject json) {
        // Each optString() call uses the current value as its fallback, so a key that is absent
        // leaves the field as it is. Fields are assigned in this order, so an exception partway
        // through leaves earlier fields updated and later ones unchanged.
        this.avatarHash = json.optString("avatarHash", this.avatarHash);
        this.currentStatus = json.optString("currentStatus", this.currentStatus);
        // The timestamp is read as a string and parsed only when the key is present. A JSON number
        // such as 12345 arrives as "12345" and parses to 12345L. An empty string resets the field
        // to 0, and non-numeric text makes Long.parseLong() throw NumberFormatException.
        if (json.has("dateOfBirth")) {
            final String dateOfBirth = json.optString("dateOfBirth", "");
            this.dateOfBirth = (dateOfBirth.isEmpty()) ? 0l : Long.parseLong(dateOfBirth);
        }
        this.displayName = json.optString("displayName", this.displayName);
        this.ecoid = json.optString("ecoid", this.ecoid);
        this.emailAddress = json.optString("emailAddress", this.emailAddress);
        // hasFlag() searches this string, so replacing it replaces the whole set of flags at once.
        this.flags = json.optString("flags", this.flags);
        // The fallback is the current gender's label, which fromString() maps back to the same
        // value, so an absent key keeps the gender. A present but unrecognised string such as
        // "male" becomes Unspecified.
        this.gender = Gender.fromString(json.optString("gender", this.gender.toString()));
        // A present key always yields a fresh list. If the value is not a JSON array,
        // optJSONArray() returns null and the list stays empty. Each element is taken through
        // optString(i), so non-string elements are stored as their text.
        if (json.has("installedApps")) {
            this.installedApps = new ArrayList<String>();
            final JSONArray installedApps = json.optJSONArray("installedApps");
            if (installedApps != null) {
                for (int i = 0; i < installedApps.length(); i++) {
                    this.installedApps.add(installedApps.optString(i));
                }
            }
        }
        this.location = json.optString("location", this.location);
        // An absent key keeps the current size.
        this.maxVcardSize = json.optDouble("maxVcardSize", this.maxVcardSize);
        this.nickname = json.optString("nickname", this.nickname);
        this.nowPlayingMessage = json.optString("nowPlayingMessage", this.nowPlayingMessage);
        this.personalMessage = json.optString("personalMessage", this.personalMessage);
        // This follows the same rule as dateOfBirth: empty text gives 0, and non-numeric text
        // throws.
        if (json.has("personalMessageTimestamp")) {
            final String personalMessageTimestamp = json.optString("personalMessageTimestamp", "");
            this.personalMessageTimestamp = (personalMessageTimestamp.isEmpty()) ? 0l : Long.parseLong(personalMessageTimestamp);
        }
        this.personalMessageTpaUri = json.optString("personalMessageTpaUri", this.personalMessageTpaUri);
        // Pins are rebuilt the same way as installedApps: a present non-array value leaves an
        // empty list.
        if (json.has("pins")) {
            this.pins = new ArrayList<String>();
            final JSONArray pins = json.optJSONArray("pins");
            if (pins != null) {
                for (int i = 0; i < pins.length(); i++) {
                    this.pins.add(pins.optString(i));
                }
            }
        }
        // RegistrationIdFilter matches profiles on this value. A present but empty string resets
        // it to 0, and non-numeric text throws.
        if (json.has("regId")) {
            final String regId = json.optString("regId", "");
            this.regId = (regId.isEmpty()) ? 0l : Long.parseLong(regId);
        }
        // Both booleans keep their current value when the key is absent.
        this.showBusy = json.optBoolean("showBusy", this.showBusy);
        this.showLocationTimezone = json.optBoolean("showLocationTimezone", this.showLocationTimezone);
        // An unknown setting string becomes Unspecified rather than keeping the old setting. State
        // is never changed by readJson().
        this.systemNotifications = SystemNotificationSetting.fromString(json.optString("systemNotifications", this.systemNotifications.toString()));
        this.timezone = json.optString("timezone", this.timezone);
        // This field is the id returned by getId().
        this.uri = json.optString("uri", this.uri);
        this.vanityPin = json.optString("vanityPin", this.vanityPin);
    }

    /**
     * @see com.IXTENO.d.store.Element#copy()
     */
    @Override
    public final Element copy() {
        // A shallow snapshot that includes state. Both objects share the same list instances.
        return new ContactProfile(this);
    }

    /**
     * @see com.IXTENO.d.store.Element#setState(com.IXTENO.util.TriState)
     */
    @Override
    public final void setState(final TriState state) {
        // Equality and hashing both include state, so changing it alters both results.
        this.state = state;
    }

    /**
     * @see com.IXTENO.d.store.Element#getState()
     */
    @Override
    public final TriState getState() {
        return this.state;
    }

    /**
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        // Combines every field with the factor 31 in the same order that equals() compares them. A
        // change to any field, state included, therefore changes the hash of an object already
        // held in a hash-based collection.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((this.avatarHash == null) ? 0 : this.avatarHash.hashCode());
        result = prime * result + ((this.currentStatus == null) ? 0 : this.currentStatus.hashCode());
        // The cast keeps only the low 32 bits. For example, 4294967297L (2^32 + 1) contributes 1,
        // and -1L contributes -1.
        result = prime * result + (int) (this.dateOfBirth);
        result = prime * result + ((this.displayName == null) ? 0 : this.displayName.hashCode());
        result = prime * result + ((this.ecoid == null) ? 0 : this.ecoid.hashCode());
        result = prime * result + ((this.emailAddress == null) ? 0 : this.emailAddress.hashCode());
        result = prime * result + ((this.flags == null) ? 0 : this.flags.hashCode());
        result = prime * result + ((this.gender == null) ? 0 : this.gender.hashCode());
        result = prime * result + ((this.installedApps == null) ? 0 : this.installedApps.hashCode());
        result = prime * result + ((this.location == null) ? 0 : this.location.hashCode());
        // Truncates toward zero, so 2.9 and 2.1 both contribute 2. That is acceptable because
        // equal values still hash alike.
        result = prime * result + (int) (this.maxVcardSize);
        result = prime * result + ((this.nickname == null) ? 0 : this.nickname.hashCode());
        result = prime * result + ((this.nowPlayingMessage == null) ? 0 : this.nowPlayingMessage.hashCode());
        result = prime * result + ((this.personalMessage == null) ? 0 : this.personalMessage.hashCode());
        result = prime * result + (int) (this.personalMessageTimestamp);
        result = prime * result + ((this.personalMessageTpaUri == null) ? 0 : this.personalMessageTpaUri.hashCode());
        result = prime * result + ((this.pins == null) ? 0 : this.pins.hashCode());
        result = prime * result + (int) (this.regId);
        // These are the same constants Boolean.hashCode() uses: 1231 for true and 1237 for false.
        result = prime * result + (this.showBusy ? 1231 : 1237);
        result = prime * result + (this.showLocationTimezone ? 1231 : 1237);
        result = prime * result + ((this.systemNotifications == null) ? 0 : this.systemNotifications.hashCode());
        result = prime * result + ((this.timezone == null) ? 0 : this.timezone.hashCode());
        result = prime * result + ((this.uri == null) ? 0 : this.uri.hashCode());
        result = prime * result + ((this.vanityPin == null) ? 0 : this.vanityPin.hashCode());
        // State is hashed too, so profiles that differ only in state usually land in different
        // buckets.
        result = prime * result + ((this.state == null) ? 0 : this.state.hashCode());
        return result;
    }

    /**
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object obj) {
        // The same reference is equal at once. Null and objects of any other runtime class are
        // never equal.
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // getClass() rather than instanceof means that a subclass instance never equals a plain
        // ContactProfile.
        if (getClass() != obj.getClass()) {
            return false;
        }
        ContactProfile other = (ContactProfile) obj;
        if (this.avatarHash == null) {
            if (other.avatarHash != null) {
                return false;
            }
        } else if (!this.avatarHash.equals(other.avatarHash)) {
            return false;
        }
        if (this.currentStatus == null) {
            if (other.currentStatus != null) {
                return false;
            }
        } else if (!this.currentStatus.equals(other.currentStatus)) {
            return false;
        }
        // Primitive fields are compared by value directly.
        if (this.dateOfBirth != other.dateOfBirth) {
            return false;
        }
        if (this.displayName == null) {
            if (other.displayName != null) {
                return false;
            }
        } else if (!this.displayName.equals(other.displayName)) {
            return false;
        }
        if (this.ecoid == null) {
            if (other.ecoid != null) {
                return false;
            }
        } else if (!this.ecoid.equals(other.ecoid)) {
            return false;
        }
        if (this.emailAddress == null) {
            if (other.emailAddress != null) {
                return false;
            }
        } else if (!this.emailAddress.equals(other.emailAddress)) {
            return false;
        }
        if (this.flags == null) {
            if (other.flags != null) {
                return false;
            }
        } else if (!this.flags.equals(other.flags)) {
            return false;
        }
        if (this.gender == null) {
            if (other.gender != null) {
                return false;
            }
        } else if (!this.gender.equals(other.gender)) {
            return false;
        }
        // List.equals() compares element by element in order, so the empty default list equals an
        // empty ArrayList read from JSON.
        if (this.installedApps == null) {
            if (other.installedApps != null) {
                return false;
            }
        } else if (!this.installedApps.equals(other.installedApps)) {
            return false;
        }
        if (this.location == null) {
            if (other.location != null) {
                return false;
            }
        } else if (!this.location.equals(other.location)) {
            return false;
        }
        // Doubles are compared with !=, so 0.0 and -0.0 count as equal.
        if (this.maxVcardSize != other.maxVcardSize) {
            return false;
        }
        if (this.nickname == null) {
            if (other.nickname != null) {
                return false;
            }
        } else if (!this.nickname.equals(other.nickname)) {
            return false;
        }
        if (this.nowPlayingMessage == null) {
            if (other.nowPlayingMessage != null) {
                return false;
            }
        } else if (!this.nowPlayingMessage.equals(other.nowPlayingMessage)) {
            return false;
        }
        if (this.personalMessage == null) {
            if (other.personalMessage != null) {
                return false;
            }
        } else if (!this.personalMessage.equals(other.personalMessage)) {
            return false;
        }
        if (this.personalMessageTimestamp != other.personalMessageTimestamp) {
            return false;
        }
        if (this.personalMessageTpaUri == null) {
            if (other.personalMessageTpaUri != null) {
                return false;
            }
        } else if (!this.personalMessageTpaUri.equals(other.personalMessageTpaUri)) {
            return false;
        }
        if (this.pins == null) {
            if (other.pins != null) {
                return false;
            }
        } else if (!this.pins.equals(other.pins)) {
            return false;
        }
        if (this.regId != other.regId) {
            return false;
        }
        if (this.showBusy != other.showBusy) {
            return false;
        }
        if (this.showLocationTimezone != other.showLocationTimezone) {
            return false;
        }
        if (this.systemNotifications == null) {
            if (other.systemNotifications != null) {
                return false;
            }
        } else if (!this.systemNotifications.equals(other.systemNotifications)) {
            return false;
        }
        if (this.timezone == null) {
            if (other.timezone != null) {
                return false;
            }
        } else if (!this.timezone.equals(other.timezone)) {
            return false;
        }
        if (this.uri == null) {
            if (other.uri != null) {
                return false;
            }
        } else if (!this.uri.equals(other.uri)) {
            return false;
        }
        if (this.vanityPin == null) {
            if (other.vanityPin != null) {
                return false;
            }
        } else if (!this.vanityPin.equals(other.vanityPin)) {
            return false;
        }
        // State is compared last, so two profiles with identical data but different states are
        // unequal.
        if (!this.state.equals(other.state)) {
            return false;
        }
        return true;
    }
}
