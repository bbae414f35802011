/*
 * Derives the local URI from the model's localUri global. It yields an empty string when that
 * global has no value field.
 */
package com.IXTENO.model;

import com.IXTENO.async.DerivedValue;

final class LocalUriSupplier extends DerivedValue {
    final BbmdsModel model;

    LocalUriSupplier(BbmdsModel model) {
        this.model = model;
    }

    @Override
    protected final Object compute() {
        return this.model.getGlobal("localUri").json.optString("value", "");
    }
}
