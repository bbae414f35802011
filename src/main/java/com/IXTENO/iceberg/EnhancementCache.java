/*
 * Holds enhancement entries keyed by email and classifies each email as unknown, cached without
 * pins, or cached with pins. Instances act as snapshots: mergeWith returns a new cache instead of
 * changing this one. The file constructor reads the JSON array that CacheWriter writes.
 */
package com.IXTENO.iceberg;

import android.text.TextUtils;
import android.util.JsonReader;

import com.IXTENO.util.StreamUtils;
import com.IXTENO.util.TriState;
import com.garrobex.enhance.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Class for caching enhancements to persistent storage.
 */
public final class EnhancementCache {
	/**
	 * Keys are the email strings exactly as read or merged, with no case folding.
	 */
	final Map<String, EnhancementEntry> entries;

	/**
	 * Constructor.
	 */
	public EnhancementCache() {
		entries = new HashMap<String, EnhancementEntry>();
	}

	/**
	 * Constructor.
	 */
	public EnhancementCache(final File file) {
		Map<String, EnhancementEntry> temp = new HashMap<String, EnhancementEntry>();
		if(file.exists()) {
			FileInputStream fileInputStream = null;
			try {
				fileInputStream = new FileInputStream(file);
				// Fields may appear in any order within an object. Only "email", "pins" and
				// "regId" are read.
				final JsonReader r = new JsonReader(new InputStreamReader(fileInputStream, "UTF-8"));
				r.beginArray();
				while(r.hasNext()) {
					r.beginObject();
					String regId = null;
					String email = null;
					List<String> pins = null;
					while(r.hasNext()) {
						String name = r.nextName();
						if(name.equals("email")) {
							email = r.nextString();
						}
						if(name.equals("pins")) {
							pins = new ArrayList<String>();
							r.beginArray();
							while(r.hasNext()) {
								// Pins are lowercased with the US locale on load, so pins read
								// back from disk are lowercase whatever case was written.
								pins.add(r.nextString().toLowerCase(Locale.US));
							}
							r.endArray();
						}
						if(name.equals("regId")) {
							regId = r.nextString();
						}
					}
					r.endObject();

					// Objects missing either email or pins are dropped. A missing or empty regId
					// keeps the entry, with regId left at the EnhancementEntry default.
					if(email != null && pins != null) {
						if(TextUtils.isEmpty(regId)) {
							Logger.debug("Iceberg result (email: %s, pins: %s) has missing regId", email, pins.toString());
							EnhancementEntry result = new EnhancementEntry();
							result.email = email;
							result.pins = pins;
							temp.put(email, result);

						} else {
							EnhancementEntry result = new EnhancementEntry();
							result.email = email;
							result.pins = pins;
							result.regId = regId;
							temp.put(email, result);
						}
					}
				}
				r.endArray();
				r.close();
				fileInputStream.close();

				// Log the amount of contacts loaded from disk for debugging
				Logger.info("LCE: Loaded " + temp.size() + " enhancements from disk");
			} catch (final IOException e) {
				// Log failures
				Logger.error("Error loading iceberg contacts: " + e.toString());
			} finally {
				StreamUtils.closeQuietly(fileInputStream);
			}
		} else {
			Logger.info("No saved iceberg contacts found. Will fetch everything from scratch.");
		}

		// This still runs after an IOException, so entries parsed before the error are kept and
		// the rest are lost.
		entries = temp;
	}

	/**
	 * Constructor.
	 */
	EnhancementCache(final Map<String, EnhancementEntry> entries) {
		this.entries = entries;
	}

	/**
	 * Returns a new cache with the given entries added over the current ones.
	 */
	public final EnhancementCache mergeWith(final Map<String, EnhancementEntry> updates) {
		final Map<String, EnhancementEntry> temp = new HashMap<String, EnhancementEntry>();
		temp.putAll(entries);
		// Updates are applied second, so for an email present in both maps the update's entry
		// wins. Neither input map is modified.
		temp.putAll(updates);
		return new EnhancementCache(temp);
	}

	/**
	 * Returns whether the email is not cached, cached with pins, or cached without pins.
	 */
	public final TriState getStatus(final String email) {
		TriState state;
		if(!entries.containsKey(email)) {
			state = TriState.NO;
		} else if(getEntry(email).pins == null || getEntry(email).pins.isEmpty()) {
			state = TriState.MAYBE;
		} else {
			state = TriState.YES;
		}
		return state;
	}

	/**
	 * Returns the cached emails, leaving out those cached without pins.
	 */
	public final List<String> getEmails() {
		ArrayList<String> emails = new ArrayList<String>();
		for(final String key : entries.keySet()) {
			// MAYBE emails are skipped here, and CacheWriter writes only these emails. Entries
			// without pins are therefore not saved and read back as NO after a reload.
			if(getStatus(key) != TriState.MAYBE) {
				emails.add(key);
			}
		}
		return emails;
	}

	/**
	 * Returns the entry for the email, or an empty one if it is not cached.
	 */
	public final EnhancementEntry getEntry(final String email) {
		final EnhancementEntry entry = entries.get(email);
		// The default entry is not stored, so callers never receive null, and changes made to that
		// entry do not reach the cache.
		return entry == null ? new EnhancementEntry() : entry;
	}

	@Override
	public final int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + (entries == null ? 0 : entries.hashCode());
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
		final EnhancementCache other = (EnhancementCache) obj;
		if(entries == null) {
			if(other.entries != null) {
				return false;
			}
		} else if(!entries.equals(other.entries)) {
			return false;
		}
		return true;
	}
}
