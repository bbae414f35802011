/*
 * Derives a Boolean that is true only when the "setupState" global's "state" string is exactly
 * "Success"; a missing key or any other text gives false.
 */
package com.IXTENO.model;

import com.IXTENO.async.DerivedValue;

public final class SetupSucceededValue extends DerivedValue {
    final BbmdsModel owner;

    public SetupSucceededValue(BbmdsModel bbmdsModel) {
        this.owner = bbmdsModel;
    }

    @Override
    protected final Object compute() {
        return "Success".equals(this.owner.getGlobal("setupState").getData().optString("state")) ? Boolean.valueOf(true) : Boolean.valueOf(false);
    }
}
