/*
 * Immutable width and height pair whose equality and hash use both fields.
 */
package com.IXTENO.iceberg;

/**
 * Immutable pair of width and height; a height that is not positive sets both to 1.
 */
public final class Dimensions {
    private final int width;
    private final int height;

    /**
     * Constructor.
     */
    public Dimensions(final int width, final int height) {
        // Only height is checked. Dimensions(5, 0) becomes 1 x 1 and equals Dimensions(1, 1),
        // while Dimensions(-3, 2) keeps its negative width.
        if(height <= 0) {
            this.width = 1;
            this.height = 1;
        } else {
            this.width = width;
            this.height = height;
        }
    }

    @Override
    public final int hashCode() {
        int prime = 31;
        int result = 1;
        // For width 2 and height 3 this gives 31 * (31 + 2) + 3 = 1026.
        result = prime * result + width;
        result = prime * result + height;
        return result;
    }

    @Override
    public final boolean equals(Object object) {
        if(this == object) {
            return true;
        } else if(object == null) {
            return false;
        } else if(this.getClass() != object.getClass()) {
            return false;
        } else {
            Dimensions other = (Dimensions)object;
            if(this.width != other.width) {
                return false;
            } else if(this.height != other.height) {
                return false;
            }
            return true;
        }
    }
}
