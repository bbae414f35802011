/*
 * Turns each key of the source Value into an item: createValue casts the key to a String id and
 * returns the ItemCache's Value for it, so a key that is not a String throws ClassCastException.
 */
package com.IXTENO.model;

import com.IXTENO.async.Value;
import com.IXTENO.conversation.MappedLiveList;
import com.IXTENO.d.a.cache.ItemCache;

final class ItemMapper extends MappedLiveList {
    @Override
    protected final Value createValue(final Object key) {
        final String id = (String)key;
        
        return loader.get(id);
    }
    
    ItemMapper(final BbmdsModel item, final Value source, final ItemCache loader) {
        super(source);
        this.item = item;
        this.loader = loader;
    }
    
    final BbmdsModel item;
    final ItemCache loader;
}
