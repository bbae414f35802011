/*
 * Computes the value of a SwitchingValue: reads the source's value when one is present, which
 * registers it as a dependency; otherwise it returns the fixed constant.
 */
package com.IXTENO.async;

final class SwitchingComputed<T> extends DerivedValue<T>
{
    final SwitchingValue<T> owner;
    SwitchingComputed(SwitchingValue<T>owner)
    {
        super();
        this.owner = owner;
    }

    @Override
    public final T compute() {
        return owner.source.isPresent() ?
            owner.source.get().getValue() :
            owner.constant;
    }
}
