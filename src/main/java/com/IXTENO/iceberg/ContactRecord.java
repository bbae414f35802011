/*
 * Mutable address-book contact holding name, emails, phone, photo and sort index, plus the pins
 * and enhanced flag filled in from the enhancement cache. Equality and hashing cover all nine
 * fields, so two records are equal only when every field matches.
 */
package com.IXTENO.iceberg;

import java.util.ArrayList;
import java.util.List;

public final class ContactRecord {
	public String name;
	public List<String> emails;
	public boolean enhanced = false;
	public final String lookupKey;
	public long timestamp = 0;
	public String phone;
	public String photoUri;
	public int sortIndex = 0;
	public List<String> pins;

	/**
	 * New records start with empty lists and strings rather than nulls, so callers can add to
	 * emails and pins directly.
	 */
	public ContactRecord(final String key) {
		lookupKey = key;
		timestamp = 0;
		emails = new ArrayList<String>();
		pins = new ArrayList<String>();
		phone = "";
		photoUri = "";
		name = "";
	}
	
	/**
	 * The copy shares the same emails and pins list objects as the source. To change pins on a
	 * copy without touching the source, assign a new list, as ContactsLoadTask does.
	 */
	public ContactRecord(final ContactRecord other) {
		name = other.name;
		phone = other.phone;
		photoUri = other.photoUri;
		sortIndex = other.sortIndex;
		emails = other.emails;
		pins = other.pins;
		enhanced = other.enhanced;
		lookupKey = other.lookupKey;
		timestamp = other.timestamp;
	}

	/**
	 * True only when enhanced is set and at least one pin is present. An enhanced contact with an
	 * empty pins list returns false.
	 */
	public final boolean isEnhanced() {
		return enhanced && pins.size() > 0;
	}

	public final boolean hasPins() {
		// Same condition as isEnhanced.
		return enhanced && pins.size() > 0;
	}

	@Override
	public final int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + (name == null ? 0 : name.hashCode());
		result = prime * result + (emails == null ? 0 : emails.hashCode());
		result = prime * result + (enhanced ? 1231 : 1237);
		result = prime * result + (lookupKey == null ? 0 : lookupKey.hashCode());
		// The cast keeps only the low 32 bits of the timestamp, so timestamps that differ only in
		// their higher bits hash alike.
		result = prime * result + (int) timestamp;
		result = prime * result + (phone == null ? 0 : phone.hashCode());
		result = prime * result + (photoUri == null ? 0 : photoUri.hashCode());
		result = prime * result + (pins == null ? 0 : pins.hashCode());
		result = prime * result + sortIndex;
		return result;
	}

	@Override
	public final boolean equals(final Object obj) {
		if(this == obj) {
			return true;
		}
		if(obj == null) {
			return false;
		}
		if(getClass() != obj.getClass()) {
			return false;
		}
		final ContactRecord other = (ContactRecord) obj;
		if(name == null) {
			if(other.name != null) {
				return false;
			}
		} else if(!name.equals(other.name)) {
			return false;
		}
		if(emails == null) {
			if(other.emails != null) {
				return false;
			}
		} else if(!emails.equals(other.emails)) {
			return false;
		}
		if(enhanced != other.enhanced) {
			return false;
		}
		if(lookupKey == null) {
			if(other.lookupKey != null) {
				return false;
			}
		} else if(!lookupKey.equals(other.lookupKey)) {
			return false;
		}
		if(timestamp != other.timestamp) {
			return false;
		}
		if(phone == null) {
			if(other.phone != null) {
				return false;
			}
		} else if(!phone.equals(other.phone)) {
			return false;
		}
		if(photoUri == null) {
			if(other.photoUri != null) {
				return false;
			}
		} else if(!photoUri.equals(other.photoUri)) {
			return false;
		}
		if(pins == null) {
			if(other.pins != null) {
				return false;
			}
		} else if(!pins.equals(other.pins)) {
			return false;
		}
		if(sortIndex != other.sortIndex) {
			return false;
		}
		return true;
	}
}
