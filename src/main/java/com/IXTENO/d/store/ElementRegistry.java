/*
 * Maps type names to their ListDescriptor; register replaces any earlier descriptor with the same
 * type.
 */
package com.IXTENO.d.store;

import com.IXTENO.nativeservice.ShuntMessage;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The ElementRegistry holds the descriptor of each element type, keyed by
 * type name, and turns incoming messages into element keys.
 */
public final class ElementRegistry {
    private final Map<String, ListDescriptor> descriptors;

    public ElementRegistry() {
        descriptors = new HashMap<String, ListDescriptor>();
    }

    /**
     * An id goes into the key only when the payload has a non-empty id and the type is not a
     * registered singleton; optString yields an empty string for a missing field. For example,
     * type contact with id 42 gives contact[42] unless contact is registered as a singleton.
     */
    public final ElementKey keyFrom(ShuntMessage message) {
        final JSONObject payload = message.payload;
        final String type = payload.optString("type");
        final ListDescriptor descriptor = descriptors.get(type);
        final boolean singleton = descriptor == null ? false : descriptor.singleton;
        final String id = payload.optString("id");
        return !singleton && !id.isEmpty() ? new ElementKey(type, id) : new ElementKey(type);
    }

    /**
     * Throws instead of returning null for an unregistered type.
     */
    public final ListDescriptor getDescriptor(String type) {
        final ListDescriptor e = descriptors.get(type);
        if (e == null) {
            throw new IllegalStateException("No descriptor for type " + type);
        }
        return e;
    }

    public final void register(ListDescriptor descriptor) {
        descriptors.put(descriptor.type, descriptor);
    }
}
