/*
 * Observer subscribed to every dependency of a DerivedValue; any change calls the owner's
 * invalidate.
 */
package com.IXTENO.async;

final class DerivedValueInvalidator implements Observer
{
    final DerivedValue owner;
    DerivedValueInvalidator(DerivedValue upgrade)
    {
        owner = upgrade;
    }

    @Override
    public final void onChange() {
        owner.invalidate();
    }
}
