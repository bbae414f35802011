/*
 * Holds the outcome of a keyed collection diff: the items that were added, changed and removed.
 */
package com.IXTENO.util;

import java.util.Collection;

public final class DiffResult<T>
{
    public Collection<T> added;
    public Collection<T> changed;
    public Collection<T> removed;
    
    public DiffResult() {
        // removed stays null until CollectionDiffer.diff assigns it as its last step.
        this.removed = null;
    }
    
    public DiffResult(final Collection<T> added, final Collection<T> changed) {
        this.removed = null;
        this.added = added;
        this.changed = changed;
    }
}
