/*
 * A derived value whose computation returns the detail fragment's stickerPack field as it stands
 * when compute() runs.
 */
package com.IXTENO.ui.appdetails;

import com.IXTENO.async.DerivedValue;

final class DetailsLoader extends DerivedValue {
    final StickerDetailFragment details;

    DetailsLoader(StickerDetailFragment stickerDetailFragment) {
        this.details = stickerDetailFragment;
    }

    @Override
    protected final Object compute() {
        return this.details.stickerPack;
    }
}
