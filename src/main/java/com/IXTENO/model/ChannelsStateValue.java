/*
 * Derives a ServiceStatus from the "state" string of the "channelsState" global's data; a missing
 * key passes the empty string to ServiceStatus.fromLabel.
 */
package com.IXTENO.model;

import com.IXTENO.async.DerivedValue;
import com.IXTENO.util.ServiceStatus;

final class ChannelsStateValue extends DerivedValue {
    final BbmdsModel owner;

    ChannelsStateValue(BbmdsModel bbmdsModel) {
        this.owner = bbmdsModel;
    }

    @Override
    protected final Object compute() {
        return ServiceStatus.fromLabel(this.owner.getGlobal("channelsState").getData().optString("state"));
    }
}
