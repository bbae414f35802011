/*
 * Mirrors one list of elements held by the service. The constructor sends either a requestListAll
 * or a requestListMatching message, and the replies arrive through four handlers. handleChunk
 * delivers initial or refreshed contents, which are buffered in pendingElements until the last
 * chunk; handleUpdate, handleAdd and handleRemove deliver later edits. Each handler edits the
 * elements collection and calls fireChange once if anything actually changed. When criteria are
 * present, the chunk, update and add handlers drop or skip elements that fail Criteria.matches.
 * Readers such as get, size and findById register this list with ObserverTracker so dependent
 * observers can be re-run on change.
 */
package com.IXTENO.d.a.list;

import com.IXTENO.BbmLog;
import com.IXTENO.async.LoadableList;
import com.IXTENO.async.ObserverTracker;
import com.IXTENO.d.store.Element;
import com.IXTENO.d.store.ElementKey;
import com.IXTENO.d.store.ElementKeys;
import com.IXTENO.d.store.ListDescriptor;
import com.IXTENO.nativeservice.ShuntConnection;
import com.IXTENO.nativeservice.ShuntMessage;
import com.IXTENO.util.ElementFactory;
import com.IXTENO.util.JsonUtil;
import com.IXTENO.util.ObjectEquality;
import com.IXTENO.util.TriState;
import com.google.common.base.Optional;

import java.util.ArrayList;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A list of Elements of a single type, kept in step with the list sent by
 * the service. Observers are notified when the contents change and when
 * the first full load has arrived.
 */
public final class ElementList<T extends Element> extends ObservableBase
        implements LoadableList {

    /**
     * Current visible contents. A REPLACE last chunk swaps them out wholesale; a MERGE last chunk
     * and the other handlers edit them in place.
     */
    private ValueExtractor elements;
    /**
     * Collects elements from chunks until the chunk flagged last arrives; reset starts a new empty
     * collection.
     */
    ValueExtractor pendingElements;
    /**
     * Set from construction or reset until the last chunk of a REPLACE load is handled; isLoaded
     * returns it and findById picks the placeholder state from it.
     */
    private boolean loading;
    private final Class<T> elementType;
    /**
     * Random UUID sent with each requestListMatching; stays empty when requestListAll is used.
     */
    String cookie;
    private final ElementKey key;
    /**
     * Compared with LoadState INITIAL, REPLACE and MERGE: handleChunk ignores chunks while it is
     * INITIAL and chooses replace or merge from it on the last chunk.
     */
    int loadState;
    private final ListDescriptor descriptor;
    private final ShuntConnection connection;
    private Optional<Criteria<T>> criteria;
    /**
     * Set once a requestListAll has been sent, which happens only when no criteria were given.
     */
    boolean listAll;

    @Override
    public final Object get(int index) {
        ObserverTracker.registerDependency(this);
        if (index < 0 || index >= size()) {
            @SuppressWarnings("unchecked")
            T o = ElementFactory.create(elementType);
            o.setState(TriState.NO);
            return o;
        }
        return elements.get(index);
    }

    @Override
    public final Object getValue() {
        ObserverTracker.registerDependency(this);
        return new ArrayList<>(elements);
    }

    /**
     * Builds an empty list in INITIAL state with loading set, then sends the list request right
     * away, so the connection must accept sends during construction.
     */
    public ElementList(ListDescriptor descriptor, ElementKey key, ShuntConnection connection,
            Class<T> elementType, Optional<Criteria<T>> criteria) {
        elements = new ValueExtractor(this);
        pendingElements = new ValueExtractor(this);
        loadState = LoadState.INITIAL;
        loading = true;
        this.descriptor = descriptor;
        this.key = key;
        this.elementType = elementType;
        this.criteria = criteria;
        cookie = "";
        this.connection = connection;
        listAll = false;
        sendRequest();
    }

    public ElementList(ListDescriptor descriptor, ElementKey key, ShuntConnection connection,
            Class<T> elementType) {
        this(descriptor, key, connection, elementType, Optional.<Criteria<T>>absent());
    }

    /**
     * Discards any partly received chunks and asks the service again. Observers are notified only
     * if the list was not already marked loading, so repeated resets don't fire repeatedly.
     */
    public final void reset() {
        loadState = LoadState.INITIAL;
        pendingElements = new ValueExtractor(this);
        if (!loading) {
            loading = true;
            fireChange();
        }
        sendRequest();
    }

    @Override
    public final boolean isLoaded() {
        ObserverTracker.registerDependency(this);
        return loading;
    }

    /**
     * With criteria, sends requestListMatching carrying key.type, a fresh cookie and the criteria
     * map copied entry by entry into a JSON object. Without criteria, sends requestListAll
     * carrying descriptor.type and key.id, which putOpt leaves out when it is null. A
     * JSONException while building the payload is logged, and the message is still sent.
     */
    private void sendRequest() {
        if (criteria.isPresent()) {
            final ShuntMessage ShuntMessage = new ShuntMessage("requestListMatching",
                    new JSONObject());
            try {
                ShuntMessage.payload.put("type", key.type);
                cookie = UUID.randomUUID().toString();
                ShuntMessage.payload.put("cookie", cookie);
                if (criteria.isPresent()) {
                    final Map<String, Object> filter = criteria.get().asMap();
                    final JSONObject jsonFilter = new JSONObject();
                    for (Map.Entry<String, Object> entry : filter.entrySet()) {
                        final Object value = entry.getValue();
                        jsonFilter.put(entry.getKey(), value);
                    }
                    ShuntMessage.payload.put("criteria", jsonFilter);
                }
            } catch (JSONException ex) {
                BbmLog.logError(ex);
            }
            connection.send(ShuntMessage);
        } else {
            listAll = true;
            final ShuntMessage ShuntMessage = new ShuntMessage("requestListAll", new JSONObject());
            try {
                ShuntMessage.payload.put("type", descriptor.type);
                ShuntMessage.payload.putOpt("id", key.id);
            } catch (JSONException ex) {
                BbmLog.logError(ex);
            }
            connection.send(ShuntMessage);
        }
    }

    /**
     * Returns true only when index is in range and the new value differs from the old one per
     * ObjectEquality, so callers fire a change only for real edits.
     */
    private boolean replaceAt(int index, T value) {
        boolean didReplace = false;
        if (index >= 0 && index < elements.size()
                && !ObjectEquality.areEqual(value, elements.get(index))) {
            elements.set(index, value);
            didReplace = true;
        }
        return didReplace;
    }

    /**
     * Appends each chunk's elements, with state YES, to pendingElements. On the last chunk,
     * REPLACE swaps in the pending set, filtered by the criteria if present. MERGE replaces
     * elements that share an id and appends new ones. For example, elements [a, b] merged with
     * pending [b2, c], where b2 has b's id but differs, gives [a, b2, c] and one change event.
     */
    public final void handleChunk(JSONObject object) {
        T value;
        if (loadState == LoadState.INITIAL) {
            BbmLog.logWarningMessage("received listChunk without being triggered!");
        } else {
            final boolean lastChunk = object.optBoolean("last", false);
            final JSONArray elementsToAppend = object.optJSONArray("elements");
            for (int i = 0; i < elementsToAppend.length(); i++) {
                value = ElementFactory.create(elementType);
                value.readJson(elementsToAppend.optJSONObject(i));
                value.setState(TriState.YES);
                pendingElements.add(value);
            }
            if (lastChunk) {
                boolean didMutate = false;
                if (criteria.isPresent()) {
                    final Criteria<T> where = criteria.get();
                    if (loadState == LoadState.REPLACE) {
                        // An already empty list counts as changed only if some pending element
                        // matches.
                        if (elements.size() > 0) {
                            didMutate = true;
                            elements = new ValueExtractor(this);
                        }
                        for (T value2 : (Iterable<T>) pendingElements) {
                            if (where.matches(value2)) {
                                didMutate = true;
                                elements.add(value2);
                            }
                        }
                    } else if (loadState == LoadState.MERGE) {
                        // Pending elements that fail the criteria remove any listed element with
                        // the same id, so a pending b2 that no longer matches turns [a, b] into
                        // [a].
                        for (T value2 : (Iterable<T>) pendingElements) {
                            final int index = elements.indexOfKey(value2.getId());
                            if (where.matches(value2)) {
                                // Merge the value into the collection if it is there,
                                // otherwise add it.
                                if (index != -1) {
                                    didMutate |= replaceAt(index, value2);
                                } else {
                                    didMutate = true;
                                    elements.add(value2);
                                }
                            } else if (index != -1) {
                                // Remove the value so the list only holds items
                                // that match the criteria.
                                didMutate = true;
                                elements.remove(index);
                            }
                        }
                    }
                } else {
                    // If the list should be replaced, then we take the pending contents and
                    // just assume that the list has changed.
                    if (loadState == LoadState.REPLACE) {
                        // The pending collection becomes the live one, so a new empty one is
                        // needed for the next load.
                        elements = pendingElements;
                        pendingElements = new ValueExtractor(this);
                        didMutate = true;
                    } else if (loadState == LoadState.MERGE) {
                        for (T value2 : (Iterable<T>) pendingElements) {
                            final int index = elements.indexOfKey(value2.getId());
                            if (index != -1) {
                                didMutate |= replaceAt(index, value2);
                            } else {
                                elements.add(value2);
                                didMutate = true;
                            }
                        }
                    }
                }
                final int prevLoadState = loadState;
                if (didMutate) {
                    fireChange();
                }
                // Only the end of a REPLACE load clears loading, which fires a second change even
                // when the contents did not differ.
                if (prevLoadState == LoadState.REPLACE && loading) {
                    loading = false;
                    fireChange();
                }
            }
        }
    }

    /**
     * Applies partial JSON to copies of existing elements, so fields absent from an update keep
     * their old values; an original is replaced only if the result differs.
     */
    public final void handleUpdate(JSONObject object) {
        T value, value2;
        final JSONArray elementsToUpdate = object.optJSONArray("elements");
        boolean didMutate = false;
        if (criteria.isPresent()) {
            final JSONArray matching = new JSONArray();
            final Criteria<T> where = criteria.get();
            for (int i = 0; i < elementsToUpdate.length(); i++) {
                final JSONObject update = elementsToUpdate.optJSONObject(i);
                final String id = ElementKeys.keyOf(update, elementType);
                final int index = elements.indexOfKey(id);
                // With criteria, an id not in the list is checked with JsonUtil.matchesMap against
                // the criteria map. If it passes, descriptor.parseRow turns the id into a row
                // object that is used to request the full element.
                if (index < 0 || index >= elements.size()) {
                    if (JsonUtil.matchesMap(update, where.asMap())) {
                        // The element isn't in the list but now matches the criteria,
                        // so ask the server for it.
                        matching.put(descriptor.parseRow(id));
                    }
                } else {
                    value = (T) ((Element) elements.get(index)).copy();
                    value.readJson(update);
                    // An updated element that no longer matches is dropped from the list.
                    if (where.matches(value)) {
                        didMutate |= replaceAt(index, value);
                    } else {
                        didMutate = true;
                        elements.remove(index);
                    }
                }
            }
            // All newly matching ids from this update go out in one requestListElements message;
            // here a JSONException is rethrown rather than logged.
            if (matching.length() > 0) {
                ShuntMessage ShuntMessage = new ShuntMessage("requestListElements",
                        new JSONObject());
                try {
                    ShuntMessage.payload.put("elements", matching);
                    ShuntMessage.payload.put("type", descriptor.type);
                } catch (JSONException ex) {
                    throw new IllegalStateException(ex);
                }
                connection.send(ShuntMessage);
            }
        } else {
            // Without criteria, updates for ids not in the list are ignored; new elements arrive
            // only through handleAdd or chunks.
            for (int i = 0; i < elementsToUpdate.length(); i++) {
                final JSONObject update = elementsToUpdate.optJSONObject(i);
                final String id = ElementKeys.keyOf(update, elementType);
                final int index = elements.indexOfKey(id);
                if (index >= 0 && index < elements.size()) {
                    value2 = (T) ((Element) elements.get(index)).copy();
                    value2.readJson(update);
                    value2.setState(TriState.YES);
                    didMutate |= replaceAt(index, value2);
                }
            }
        }
        if (didMutate) {
            fireChange();
        }
    }

    /**
     * Each added element is built fresh with state YES. An id already in the list is treated as a
     * replacement and logged as a warning. With criteria, a non-matching add removes an existing
     * element with that id and ignores a new one.
     */
    public final void handleAdd(JSONObject object) {
        T value;
        final JSONArray elementsToAdd = object.optJSONArray("elements");
        boolean didMutate = false;
        for (int i = 0; i < elementsToAdd.length(); i++) {
            value = ElementFactory.create(elementType);
            value.readJson(elementsToAdd.optJSONObject(i));
            value.setState(TriState.YES);
            final String id = value.getId();
            final int index = elements.indexOfKey(id);
            if (criteria.isPresent()) {
                final Criteria<T> where = criteria.get();
                if (index == -1) {
                    if (where.matches(value)) {
                        didMutate = true;
                        elements.add(value);
                    }
                } else {
                    if (where.matches(value)) {
                        BbmLog.logWarningMessage("Add of existing element");
                        didMutate |= replaceAt(index, value);
                    } else {
                        didMutate = true;
                        elements.remove(index);
                    }
                }
            } else {
                if (index == -1) {
                    didMutate = true;
                    elements.add(value);
                } else {
                    BbmLog.logWarningMessage("Add of existing element");
                    didMutate |= replaceAt(index, value);
                }
            }
        }
        if (didMutate) {
            fireChange();
        }
    }

    /**
     * Removes each listed id that is present; unknown ids are skipped, and no criteria check is
     * needed.
     */
    public final void handleRemove(JSONObject object) {
        final JSONArray elementsToRemove = object.optJSONArray("elements");
        boolean didMutate = false;
        for (int i = 0; i < elementsToRemove.length(); i++) {
            final JSONObject remove = elementsToRemove.optJSONObject(i);
            final String id = ElementKeys.keyOf(remove, elementType);
            final int index = elements.indexOfKey(id);
            if (index != -1) {
                didMutate = true;
                elements.remove(index);
            }
        }
        if (didMutate) {
            fireChange();
        }
    }

    @Override
    public final int size() {
        ObserverTracker.registerDependency(this);
        return elements.size();
    }

    /**
     * Returns the listed element with this id, or a new placeholder whose state is MAYBE while the
     * loading flag is set and NO otherwise.
     */
    public final T findById(String id) {
        ObserverTracker.registerDependency(this);
        T ret = (T) elements.getByKey(id);
        if (ret == null) {
            ret = ElementFactory.create(elementType);
            if (isLoaded()) {
                ret.setState(TriState.MAYBE);
            } else {
                ret.setState(TriState.NO);
            }
        }
        return ret;
    }

}
