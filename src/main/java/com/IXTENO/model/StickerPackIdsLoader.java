/*
 * Derived value listing the uri of each entry in the owner model's getContacts() value, in the
 * source order.
 */
package com.IXTENO.model;

import com.IXTENO.async.DerivedValue;

import java.util.ArrayList;
import java.util.List;

final class StickerPackIdsLoader extends DerivedValue {
    final BbmdsModel owner;

    StickerPackIdsLoader(BbmdsModel bbmdsModel) {
        this.owner = bbmdsModel;
    }

    @Override
    protected final Object compute() {
        ArrayList arrayList = new ArrayList();
        // Each element must be a MediaLink or the loop throws ClassCastException; an empty source
        // gives an empty list.
        for (MediaLink mediaLink : (List<MediaLink>) (List) this.owner.getContacts().getValue()) {
            arrayList.add(mediaLink.uri);
        }
        return arrayList;
    }
}
