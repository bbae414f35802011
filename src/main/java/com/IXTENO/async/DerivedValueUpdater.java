/*
 * Runs the owner's compute under dependency tracking and stores the result in the owner's cached
 * value.
 */
package com.IXTENO.async;

final class DerivedValueUpdater implements Recomputable
{
    final DerivedValue owner;
    DerivedValueUpdater(DerivedValue upgrade)
    {
        owner = upgrade;
    }

    @Override
    public final void run() {
        owner.value = owner.compute();
    }
}
