package com.IXTENO.model;

import org.json.JSONObject;

import com.IXTENO.d.store.Element;
import com.IXTENO.util.TriState;

/**
 * An Element keyed by userUri alone; getId returns it unchanged, so an empty userUri gives an
 * empty key.
 */
public class UserReference implements Element {
    public String userUri;
	public TriState triState;

	/**
	 * creates a new instance
	 */
	public UserReference() {
		this.userUri = "";
		this.triState = TriState.MAYBE;
	}

	/**
	 * @param src the original from which the data should be copied
	 */
	private UserReference(final UserReference src) {
		// userUri and triState are shared with src, not cloned.
		this.userUri = src.userUri;
		this.triState = src.triState;
	}

	/* (non-Javadoc)
	 * @see com.IXTENO.d.store.Element#getId()
	 */
	@Override
	public final String getId() {
		return this.userUri;
	}

	/* (non-Javadoc)
	 * @see com.IXTENO.d.store.Element#readJson(org.json.JSONObject)
	 */
	@Override
	public final void readJson(JSONObject input) {
        // A missing key keeps the current userUri; there is no other field to update.
        this.userUri = input.optString("userUri", this.userUri);
	}

	/* (non-Javadoc)
	 * @see com.IXTENO.d.store.Element#copy()
	 */
	@Override
	public final Element copy() {
		return new UserReference(this);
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
		UserReference other = (UserReference) obj;
		if(this.userUri == null) {
			if(other.userUri != null)
				return false;
		} else if(!this.userUri.equals(other.userUri))
			return false;
		// triState must be non-null here. Equality needs both the same userUri and the same
		// TriState.
		if(!this.triState.equals(other.triState))
			return false;

		return true;
	}
}
