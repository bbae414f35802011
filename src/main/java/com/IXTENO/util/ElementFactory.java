package com.IXTENO.util;

/**
 * Creates the empty elements that the stores fill from the core's JSON, through the element
 * type's public no-argument constructor.
 */
public final class ElementFactory {

    private ElementFactory() {
    }

    /**
     * A new instance of type; an IllegalArgumentException when type has no public no-argument
     * constructor.
     */
    public static <T> T create(Class<T> type) {
        try {
            return type.newInstance();
        } catch (InstantiationException e) {
            throw new IllegalArgumentException("Cannot create " + type.getName(), e);
        } catch (IllegalAccessException e) {
            throw new IllegalArgumentException("Cannot create " + type.getName(), e);
        }
    }
}
