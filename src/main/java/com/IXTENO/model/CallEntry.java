/*
 * Holds one call log record that a store handles through the Element contract: it is keyed by id,
 * filled in place by readJson, duplicated by copy, and tagged with a TriState that readJson never
 * changes. readJson turns the callType and eventType strings into enums through their fromString
 * lookups. It passes each current label back as the fallback, so a missing key comes back as the
 * same constant. equals and hashCode cover the data fields and the TriState, so two records with
 * the same data but a different state are not equal.
 */
package com.IXTENO.model;

import org.json.JSONObject;

import com.IXTENO.d.store.Element;
import com.IXTENO.util.TriState;

/**
 * A call log record stored as an Element under its id. readJson is a partial update: keys missing
 * from the input leave the current values in place.
 */
public class CallEntry implements Element {

    /**
     * Read from the "callType" string; any text other than "Voice" or "Video" becomes Unspecified.
     */
    public CallType callType;
    /**
     * Whole units only: a JSON value of 12.9 is stored as 12.
     */
    public long duration;
    public CallEventType eventType;
    public String id;
    public boolean incoming;
    public String message;
    public long timestamp;
    public String userUri;
    public TriState triState;

	/**
	 * creates a new instance
	 */
	public CallEntry() {
		// Defaults use empty strings rather than null, Unspecified enums and the MAYBE state.
		this.callType = CallType.Unspecified;
		this.duration = 0L;
		this.eventType = CallEventType.Unspecified;
		this.id = "";
		this.incoming = false;
		this.message = "";
		this.timestamp = 0L;
		this.userUri = "";
		this.triState = TriState.MAYBE;
	}

	/**
	 * @param src the original from which the data should be copied
	 */
	private CallEntry(final CallEntry src) {
		// Copies each reference and primitive as it stands, state included, so the copy's hashCode
		// matches the source's.
		this.callType = src.callType;
		this.duration = src.duration;
		this.eventType = src.eventType;
		this.id = src.id;
		this.incoming = src.incoming;
		this.message = src.message;
		this.timestamp = src.timestamp;
		this.userUri = src.userUri;
		this.triState = src.triState;
	}

	/* (non-Javadoc)
	 * @see com.IXTENO.d.store.Element#getId()
	 */
	@Override
	public final String getId() {
		// This is the key the store sees; until readJson reads an "id" key it is the empty string.
		return this.id;
	}

	/* (non-Javadoc)
	 * @see com.IXTENO.d.store.Element#readJson(org.json.JSONObject)
	 */
	@Override
	public final void readJson(JSONObject input) {
        // Passing the current label as the fallback keeps the current type when the key is absent;
        // e.g. with Video and no "callType", optString yields "Video" and fromString returns
        // Video.
        this.callType = CallType.fromString(input.optString("callType", this.callType.toString()));
        if (input.has("duration")) {
            // Only done when the key exists; the cast truncates toward zero, and a value that does
            // not read as a number falls back to 0.0, giving 0.
            this.duration = (long) input.optDouble("duration", 0.0);
        }
        // Same round trip as callType: each label is what toString returns, so the current
        // eventType survives a missing key.
        this.eventType = CallEventType.fromString(input.optString("eventType", this.eventType.toString()));
        this.id = input.optString("id", this.id);
        this.incoming = input.optBoolean("incoming", this.incoming);
        this.message = input.optString("message", this.message);
        if (input.has("timestamp")) {
            // Read as text so a JSON number and a numeric string both work: 42 and "42" both give
            // 42. JSON null gives "" and so 0, while text such as "12.5" or "abc" makes
            // Long.parseLong throw NumberFormatException out of readJson.
            String timestampString = input.optString("timestamp", "");
            this.timestamp = timestampString.isEmpty() ? 0L : Long.parseLong(timestampString);
        }
        // triState is not read here, so a state set through setState survives readJson.
        this.userUri = input.optString("userUri", this.userUri);
	}

	/* (non-Javadoc)
	 * @see com.IXTENO.d.store.Element#copy()
	 */
	@Override
	public final Element copy() {
		// Returns a separate CallEntry, so later field writes on either object do not reach the
		// other.
		return new CallEntry(this);
	}

	/* (non-Javadoc)
	 * @see com.IXTENO.d.store.Element#setState(com.IXTENO.util.TriState)
	 */
	@Override
	public final void setState(final TriState input) {
		this.triState = input;
	}

	/* (non-Javadoc)
	 * @see com.IXTENO.d.store.Element#getState()
	 */
	@Override
	public final TriState getState() {
		return this.triState;
	}

	/**
	 * @return the hash code of the object
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((this.callType == null) ? 0 : this.callType.hashCode());
		// The cast keeps only the low 32 bits of the long, so durations that differ only above bit
		// 31 hash alike; equals still tells them apart.
		result = prime * result + (int) this.duration;
		result = prime * result + ((this.eventType == null) ? 0 : this.eventType.hashCode());
		result = prime * result + ((this.id == null) ? 0 : this.id.hashCode());
		// 1231 and 1237 are the values Boolean.hashCode uses for true and false.
		result = prime * result + (this.incoming ? 1231 : 1237);
		result = prime * result + ((this.message == null) ? 0 : this.message.hashCode());
		result = prime * result + (int) this.timestamp;
		result = prime * result + ((this.userUri == null) ? 0 : this.userUri.hashCode());
		result = prime * result + ((this.triState == null) ? 0 : this.triState.hashCode());

		return result;
	}

	/**
	 * @param obj the object to check equality with
	 * @return true if the two instances describe the same object, false otherwise
	 */
	@Override
	public boolean equals(Object obj) {
		if(this == obj)
			return true;
		if(obj == null)
			return false;
		if(getClass() != obj.getClass())
			return false;
		// The getClass check above means obj is exactly a CallEntry here; a subclass instance
		// never matches.
		CallEntry other = (CallEntry) obj;
		if(this.callType == null) {
			if(other.callType != null)
				return false;
		} else if(!this.callType.equals(other.callType))
			return false;
		if(this.duration != other.duration)
			return false;
		if(this.eventType == null) {
			if(other.eventType != null)
				return false;
		} else if(!this.eventType.equals(other.eventType))
			return false;
		if(this.id == null) {
			if(other.id != null)
				return false;
		} else if(!this.id.equals(other.id))
			return false;
		if(this.incoming != other.incoming)
			return false;
		if(this.message == null) {
			if(other.message != null)
				return false;
		} else if(!this.message.equals(other.message))
			return false;
		if(this.timestamp != other.timestamp)
			return false;
		if(this.userUri == null) {
			if(other.userUri != null)
				return false;
		} else if(!this.userUri.equals(other.userUri))
			return false;
		// TriState takes part in equality, in line with hashCode, which also mixes it in.
		if(!this.triState.equals(other.triState))
			return false;

		// Reached only when all nine fields match.
		return true;
	}
}
