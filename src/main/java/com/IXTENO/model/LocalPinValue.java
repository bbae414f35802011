/*
 * Derives the "localPin" global's "value" string, giving an empty string when the key is absent.
 */
package com.IXTENO.model;

import com.IXTENO.async.DerivedValue;

final class LocalPinValue extends DerivedValue {
    final BbmdsModel owner;

    LocalPinValue(BbmdsModel bbmdsModel) {
        this.owner = bbmdsModel;
    }

    @Override
    protected final Object compute() {
        return this.owner.getGlobal("localPin").json.optString("value", "");
    }
}
