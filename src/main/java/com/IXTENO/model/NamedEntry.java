package com.IXTENO.model;

import org.json.JSONObject;

import com.IXTENO.d.store.Element;
import com.IXTENO.util.TriState;

/**
 * An Element whose numeric id is also its key; getId gives the decimal text, so id 42 is stored
 * under "42".
 */
public class NamedEntry implements Element {

    public boolean canDelete;
	public long id;
	public String name;
	public TriState triState;

	/**
	 * creates a new instance
	 */
	public NamedEntry() {
		// Entries are deletable unless the input says otherwise.
		this.canDelete = true;
		this.id = 0L;
		this.name = "";
		this.triState = TriState.MAYBE;
	}

	/**
	 * @param src the original from which the data should be copied
	 */
	private NamedEntry(final NamedEntry src) {
		this.canDelete = src.canDelete;
		this.id = src.id;
		this.name = src.name;
		this.triState = src.triState;
	}

	/* (non-Javadoc)
	 * @see com.IXTENO.d.store.Element#getId()
	 */
	@Override
	public final String getId() {
		return String.valueOf(this.id);
	}

	/* (non-Javadoc)
	 * @see com.IXTENO.d.store.Element#readJson(org.json.JSONObject)
	 */
	@Override
	public final void readJson(JSONObject input) {
        this.canDelete = input.optBoolean("canDelete", this.canDelete);
        if (input.has("id")) {
            // Read as a double and truncated toward zero. Ids are exact only up to 2^53, and text
            // optDouble cannot parse gives 0.
            this.id = (long) input.optDouble("id", 0.0);
        }
        this.name = input.optString("name", this.name);
	}

	/* (non-Javadoc)
	 * @see com.IXTENO.d.store.Element#copy()
	 */
	@Override
	public final Element copy() {
		return new NamedEntry(this);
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
		result = prime * result + (this.canDelete ? 1231 : 1237);
		// Only the low 32 bits of id feed the hash, so ids differing by 2^32 collide.
		result = prime * result + (int) this.id;
		result = prime * result + ((this.name == null) ? 0 : this.name.hashCode());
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
		NamedEntry other = (NamedEntry) obj;
		// triState takes part, so a copy whose TriState was changed no longer equals its source.
		if(this.canDelete != other.canDelete)
			return false;
		if(this.id != other.id)
			return false;
		if(this.name == null) {
			if(other.name != null)
				return false;
		} else if(!this.name.equals(other.name))
			return false;
		// triState must be non-null here; hashCode also accepts null.
		if(!this.triState.equals(other.triState))
			return false;

		return true;
	}
}
