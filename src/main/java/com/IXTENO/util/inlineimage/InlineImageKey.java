/*
 * Key for the drawable cache that combines image type, list index and requested size.
 */
package com.IXTENO.util.inlineimage;

final class InlineImageKey
{
    public final InlineImageType type;
    public final int index;
    public final float size;

    public InlineImageKey(InlineImageType type, int index, float size)
    {
        this.type = type;
        this.index = index;
        this.size = size;
    }

    /**
     * hashCode and equals both compare size through floatToIntBits, so 0.0f and -0.0f give
     * distinct keys, while NaN matches NaN. The type is compared by identity, which is exact for
     * enum constants.
     */
    @Override
    public final int hashCode()
    {
        int result = 1;
        result = result * 31 + this.index;
        result = result * 31 + Float.floatToIntBits(this.size);
        result = result * 31 + (this.type == null ? 0 : this.type.hashCode());
        return result;
    }

    @Override
    public final boolean equals(Object obj)
    {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        InlineImageKey other = (InlineImageKey) obj;
        if (this.index != other.index)
            return false;
        if (Float.floatToIntBits(this.size) != Float.floatToIntBits(other.size))
            return false;
        return this.type == other.type;
    }
}
