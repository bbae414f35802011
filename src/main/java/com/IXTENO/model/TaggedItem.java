/*
 * Holds an id, a label and a TriState state. readJson overwrites only the keys that are present,
 * copy duplicates all three fields, and equals and hashCode compare all three.
 */
package com.IXTENO.model;

import org.json.JSONObject;

import com.IXTENO.d.store.Element;
import com.IXTENO.util.TriState;

public class TaggedItem implements Element {
    @Override
    public final String getId() {
        return id;
    }
    
    @Override
    public final void readJson(final JSONObject json) {
        // optString falls back to the current value, so an object with only a label key keeps the
        // id already held, and the same holds for label below.
        id = json.optString("id", id);
        label = json.optString("label", label);
    }
    
    @Override
    public final Element copy() {
        return new TaggedItem(this);
    }
    
    @Override
    public final void setState(final TriState state) {
        this.state = state;
    }
    
    @Override
    public final TriState getState() {
        return state;
    }
    
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + (id == null ? 0 : id.hashCode());
        result = prime * result + (label == null ? 0 : label.hashCode());
        // state is part of both the hash and equality, so giving a copy a different state makes it
        // unequal to the original and usually gives a different hash.
        result = prime * result + (state == null ? 0 : state.hashCode());
        return result;
    }
    
    @Override
    public boolean equals(final Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        final TaggedItem other = (TaggedItem)obj;
        if (id == null) {
            if (other.id != null)
                return false;
        } else if (!id.equals(other.id))
            return false;
        if (label == null) {
            if (other.label != null)
                return false;
        } else if (!label.equals(other.label))
            return false;
        if (!state.equals(other.state))
            return false;
        return true;
    }
    
    public TaggedItem() {
    }
    
    /**
     * Strings and the TriState reference are copied as they are; strings are immutable, so later
     * edits to either instance's fields do not reach the other.
     */
    private TaggedItem(final TaggedItem other) {
        id = other.id;
        label = other.label;
        state = other.state;
    }
    
    public String id = "";
    public String label = "";
    
    /**
     * MAYBE until setState changes it; readJson never does.
     */
    public TriState state = TriState.MAYBE;
}
