/*
 * Holds a partly loaded, id-sorted list of elements that the native service sends in pieces. Reads
 * through getRange and getElement ask for missing data with a "requestSparseElements" message.
 * Replies are routed in by SparseListManager: updateMetadata gives a range's bounds, then
 * handleChunk calls collect elements in pendingChunk until the last one, when they are sorted and
 * merged into elements. applyChange refreshes loaded elements in place. Reads register the list
 * with ObserverTracker, and loads, errors and merges notify listeners.
 */
package com.IXTENO.sparselist;

import com.IXTENO.BbmLog;
import com.IXTENO.async.LoadableDataset;
import com.IXTENO.async.Observer;
import com.IXTENO.async.ObserverList;
import com.IXTENO.async.ObserverTracker;
import com.IXTENO.d.store.Element;
import com.IXTENO.d.store.ElementKey;
import com.IXTENO.d.store.ListDescriptor;
import com.IXTENO.nativeservice.ShuntConnection;
import com.IXTENO.nativeservice.ShuntMessage;
import com.IXTENO.util.ElementFactory;
import com.IXTENO.util.StringUtil;
import com.IXTENO.util.TriState;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SparseList<T extends Element> implements LoadableDataset {
    /**
     * Text of the last temporary error, returned by getName.
     */
    private String errorMessage;
    private final ListDescriptor listSpec;
    /**
     * Id bounds of the range the current reply covers, set by updateMetadata; an absent bound
     * reads as the empty string.
     */
    private String maxId, minId;
    /**
     * Whether each bound id itself belongs to the range; both default to true.
     */
    private boolean maxIdInclusive, minIdInclusive;
    /**
     * While loading is true, requestElements sends nothing.
     */
    private boolean hasError, loading;
    /**
     * Set when a last chunk arrives with no bounds; returned by isReady.
     */
    private boolean exhausted;
    /**
     * Estimate from the last metadata reply, returned by getVersion.
     */
    private int estimatedTotal;
    /**
     * Loaded elements in comparator order; a range merge replaces the whole list.
     */
    private ElementList elements;
    /**
     * Elements of the reply in progress, emptied by each metadata message and by reset.
     */
    private ArrayList<T> pendingChunk;
    private final Class<T> elementClass;
    private final ElementKey streamSpec;
    private final ShuntConnection connection;
    protected ObserverList listeners;
    private final Comparator<T> ascendingComparator, descendingComparator;
    private final Comparator<T> comparator;
    /**
     * Fixed in the constructor; it also decides which bound starts the range in list order.
     */
    private boolean descending;

    public SparseList(ListDescriptor listDescriptor, boolean descendingOrder, ElementKey elementKey, ShuntConnection shuntConnection,
            Class<T> elementType) {
        estimatedTotal = 0;
        elements = new ElementList(this, (byte) 0);
        pendingChunk = new ArrayList<>();
        loading = false;
        hasError = false;
        exhausted = false;
        descending = false;
        listeners = new ObserverList();
        ascendingComparator = new AscendingComparator(this);
        descendingComparator = new DescendingComparator(this);
        descending = descendingOrder;
        Comparator<T> selectedComparator;
        if (descending) {
            selectedComparator = descendingComparator;
        } else {
            selectedComparator = ascendingComparator;
        }
        comparator = selectedComparator;
        listSpec = listDescriptor;
        elementClass = elementType;
        streamSpec = elementKey;
        connection = shuntConnection;
    }

    /**
     * Discards any partial chunk and marks the list loading, notifying only on the change from
     * idle. While loading stays set, no request is sent until a last chunk or a temporary error
     * clears it.
     */
    public final void reset() {
        pendingChunk = new ArrayList<>();
        if (!loading) {
            loading = true;
            hasError = false;
            listeners.notifyObservers();
        }
    }

    /**
     * Each getter registers this list with ObserverTracker before reading, so a caller being
     * tracked depends on it.
     */
    @Override
    public final boolean isLoading() {
        ObserverTracker.registerDependency(this);
        return loading;
    }

    /**
     * Returns the server's estimated total, not a change counter.
     */
    @Override
    public final int getVersion() {
        ObserverTracker.registerDependency(this);
        return estimatedTotal;
    }

    @Override
    public final boolean hasError() {
        ObserverTracker.registerDependency(this);
        return hasError;
    }

    /**
     * Returns the temporary error text, or null before any error.
     */
    @Override
    public final String getName() {
        ObserverTracker.registerDependency(this);
        return errorMessage;
    }

    /**
     * True after a last chunk with no bounds.
     */
    @Override
    public final boolean isReady() {
        ObserverTracker.registerDependency(this);
        return exhausted;
    }

    /**
     * Parses one chunk of a reply into pendingChunk; elements stays unchanged until the chunk
     * marked last. When that chunk arrives with a bound set, pendingChunk is sorted and merged:
     * appended to an empty list, or otherwise placed over the span between the start and end
     * indices. With no bounds, the list is marked exhausted and pendingChunk is not merged.
     */
    public final void handleChunk(JSONObject jsonobject) {
        boolean isLast = jsonobject.optBoolean("last", false);
        JSONArray jsonarray = jsonobject.optJSONArray("elements");
        int i = 0;
        while (i < jsonarray.length()) {
            Element element = (Element) ElementFactory.create(elementClass);
            JSONObject elementJson = jsonarray.optJSONObject(i);
            element.readJson(elementJson);
            element.setState(TriState.YES);
            pendingChunk.add((T) element);
            i++;
        }
        if (isLast) {
            BbmLog.logDebugMessage("SparseList %s last chunk received", new Object[] { listSpec.type });
            // Either bound being non-empty counts as a ranged reply.
            if (minId != null && !minId.isEmpty() || maxId != null && !maxId.isEmpty()) {
                loading = false;
                if (comparator != null) {
                    Collections.sort(pendingChunk, comparator);
                }
                i = elements.size();
                if (i <= 0) {
                    elements.addAll(pendingChunk);
                } else {
                    int j = pendingChunk.size();
                    int k;
                    // In list order the range starts at minId when ascending and at maxId when
                    // descending, so the bounds swap roles.
                    if (descending) {
                        k = findEndIndex(maxId, maxIdInclusive);
                    } else {
                        k = findStartIndex(minId, minIdInclusive);
                    }
                    int l;
                    if (descending) {
                        l = findStartIndex(minId, minIdInclusive);
                    } else {
                        l = findEndIndex(maxId, maxIdInclusive);
                    }
                    if (j == 0 && maxId.equals(minId)) {
                        // An empty chunk for a single id drops that element
                        if (elements.size() > k && elements.getByKey(minId) != null) {
                            elements.remove(k);
                        }
                    } else {
                        List<T> list = pendingChunk.subList(0, j);
                        // From here on, j holds the loaded size, not the chunk size.
                        j = elements.size();
                        // When the end bound does not lie past the start bound, the range has no
                        // anchor in the loaded data. Each chunk element is then placed alone: an
                        // existing id is overwritten in place and a new id is inserted in sort order.
                        if (k >= l && list.size() > 0) {
                            k = 0;
                            // Ascending ["a","c"] with bounds "x" to "z" gives k = l = 2, so "x"
                            // and "z" are each appended after "c".
                            while (k < list.size()) {
                                T chunkElement = list.get(k);
                                l = elements.indexOfKey(ElementList.idOf(chunkElement));
                                int insertAt;
                                int cmp;
                                if (l == -1) {
                                    // Insert before the first element that does not sort before it
                                    String newId = chunkElement.getId();
                                    insertAt = 0;
                                    do {
                                        if (insertAt >= elements.size()) {
                                            break;
                                        }
                                        cmp = ((Element) elements.get(insertAt)).getId().compareTo(newId);
                                        // For descending ["e","c","a"] and new id "d", "e"
                                        // compares greater and is stepped past; "c" stops the
                                        // scan, so "d" goes in at index 1.
                                        if ((!descending || cmp > 0) && (descending || cmp < 0)) {
                                            insertAt++;
                                            continue;
                                        }
                                        break;
                                    } while (true);
                                    elements.add(insertAt, chunkElement);
                                } else {
                                    // An already loaded id is replaced by the new object at its
                                    // existing index.
                                    elements.set(l, chunkElement);
                                }
                                k++;
                            }
                        } else if (k > l) {
                            // Only reached with an empty chunk, since a non-empty chunk with k >=
                            // l takes the branch above.
                            BbmLog.logErrorMessage("Unexpected startIndex > endIndex", new Object[0]);
                        } else if (k < 0 || l < 0) {
                            BbmLog.logErrorMessage("Unexpected negative startIndex or endIndex", new Object[0]);
                        } else if (k >= j || l > j) {
                            // k must index a loaded element, and l may be at most one past the
                            // end.
                            BbmLog.logErrorMessage("Unexpected startIndex or endIndex beyond size of replace elements", new Object[0]);
                        } else {
                            // Replace the range between the indices with the received chunk
                            List head;
                            List tail;
                            // Ascending ["a","c","e","g"] with inclusive bounds "c" and "e" gives
                            // k = 1 and l = 2, so the result is "a", then the chunk, then "g".
                            if (k == 0) {
                                head = new ArrayList();
                            } else {
                                head = elements.subList(0, k);
                            }
                            // l equal to the loaded size means the end bound lies past every
                            // loaded element, as with bounds "c" to "z" over ["a","c","e"], so
                            // nothing is kept after the chunk.
                            if (l >= j) {
                                tail = new ArrayList();
                            } else {
                                tail = elements.subList(l + 1, j);
                            }
                            // head and tail are views of the old list; building a new list instead
                            // of editing the old one keeps them valid while they are copied.
                            elements = new ElementList(this, (byte) 0);
                            elements.addAll(head);
                            elements.addAll(list);
                            elements.addAll(tail);
                        }
                    }
                }
                // Observers are told once, after the whole merge.
                listeners.notifyObservers();
                return;
            }
            BbmLog.logDebugMessage("No more items");
            exhausted = true;
            // Observers are notified only if loading was set; otherwise exhausted changes without
            // a notification.
            if (loading) {
                loading = false;
                listeners.notifyObservers();
                return;
            }
        }
    }

    // Position in the loaded elements at which the range starting at the given id begins
    private int findStartIndex(String id, boolean inclusive) {
        int i = 0;
        // Returns elements.size() when every element id sorts before id in list order. For
        // ascending ["a","c","e"] and id="b", the scan stops at "c" (index 1) and returns 1. For
        // descending ["e","c","a"] and id="d", it stops at "c" and returns 0.
        do {
            if (i >= elements.size()) {
                break;
            }
            int j = ((Element) elements.get(i)).getId().compareTo(id);
            // When exclusive, an exact match steps past itself: ascending ["a","c","e"] with "c"
            // exclusive returns 2.
            if (j == 0) {
                if (descending) {
                    if (!inclusive) {
                        i--;
                    }
                } else if (!inclusive) {
                    i++;
                }
                break;
            }
            // Past the first element beyond id, the result is that element when ascending and one
            // before it when descending. The descending result is -1 when that element is at index
            // 0.
            if ((descending && j <= 0) || (!descending && j >= 0)) {
                j = Math.max(0, i);
                if (descending) {
                    i = j - 1;
                } else {
                    i = j;
                }
                break;
            }
            i++;
        } while (true);
        return i;
    }

    // Position in the loaded elements at which the range ending at the given id ends
    private int findEndIndex(String id, boolean inclusive) {
        // Same scan as findStartIndex. The exclusive step on an exact match goes the other way:
        // back one when ascending, forward one when descending. Past the first element beyond id,
        // the result is one before it when ascending and that element when descending.
        int i = 0;
        // Ascending ["a","c","e"] with id "d" stops at "e" and returns 1, so "c" ends the range;
        // "c" exclusive returns 0, and an id past every element returns 3, the size.
        do {
            if (i >= elements.size()) {
                break;
            }
            int j = ((Element) elements.get(i)).getId().compareTo(id);
            if (j == 0) {
                if (descending) {
                    if (!inclusive) {
                        i++;
                    }
                } else if (!inclusive) {
                    i--;
                }
                break;
            }
            if ((descending && j <= 0) || (!descending && j >= 0)) {
                j = Math.max(0, i);
                if (descending) {
                    i = j;
                } else {
                    i = j - 1;
                }
                break;
            }
            i++;
        } while (true);
        return i;
    }

    /**
     * Starts a new reply by dropping any partial chunk and clearing exhausted. A non-blank
     * temporaryError ends the load with an error and keeps the old bounds. Otherwise the bounds
     * and estimate are stored without a notification, because handleChunk notifies after the
     * merge.
     */
    public final void updateMetadata(JSONObject jsonobject) {
        pendingChunk.clear();
        exhausted = false;
        String temporaryError = (String) jsonobject.opt("temporaryError");
        if (!StringUtil.isBlank(temporaryError)) {
            errorMessage = temporaryError;
            hasError = true;
            loading = false;
            listeners.notifyObservers();
            return;
        } else {
            estimatedTotal = jsonobject.optInt("estimatedTotal");
            // optString gives the empty string for an absent id, which handleChunk reads as no
            // bound.
            minId = jsonobject.optString("minId");
            maxId = jsonobject.optString("maxId");
            minIdInclusive = jsonobject.optBoolean("minIdInclusive", true);
            maxIdInclusive = jsonobject.optBoolean("maxIdInclusive", true);
            return;
        }
    }

    /**
     * Refreshes only elements that are already loaded, by reading the new JSON into the existing
     * object, so references that callers hold see the change. Ids that are not loaded are ignored
     * and the order is not rechecked. Observers are notified even when nothing matched.
     */
    public final void applyChange(JSONObject jsonobject) {
        JSONArray jsonarray = jsonobject.optJSONArray("elements");
        for (int i = 0; i < jsonarray.length(); i++) {
            JSONObject elementJson = jsonarray.optJSONObject(i);
            // This fresh element is parsed only to learn its id.
            Element element = (Element) ElementFactory.create(elementClass);
            element.readJson(elementJson);
            Element existing = (Element) elements.getByKey(element.getId());
            if (existing != null) {
                existing.readJson(elementJson);
            }
        }

        listeners.notifyObservers();
    }

    @Override
    public final int getCount() {
        ObserverTracker.registerDependency(this);
        return elements.size();
    }

    @Override
    public final void setEnabled(boolean clear) {
        ObserverTracker.registerDependency(this);
        if (clear) {
            elements.clear();
        }
        requestElements(null, null, null);
    }

    /**
     * putOpt leaves out null arguments.
     * Nothing is sent while a load is in progress, so overlapping callers produce one request.
     */
    private void requestElements(String minId, String maxId, String limit) {
        ObserverTracker.registerDependency(this);
        if (!isLoading()) {
            try {
                JSONObject jsonobject = new JSONObject();
                jsonobject.put("type", streamSpec.type);
                jsonobject.putOpt("id", streamSpec.id);
                jsonobject.putOpt("minId", minId);
                jsonobject.putOpt("maxId", maxId);
                jsonobject.putOpt("limit", limit);
                ShuntMessage message = new ShuntMessage("requestSparseElements", jsonobject);
                // loading and hasError are set, and observers told, before sending, so the request
                // shows as in flight before any reply.
                loading = true;
                hasError = false;
                listeners.notifyObservers();
                connection.send(message);
            } catch (JSONException jsonexception) {
                BbmLog.logError(jsonexception);
            }
        }
    }

    @Override
    public final List<T> getRange(int start, int end) {
        Object result;
        ObserverTracker.registerDependency(this);
        if (elements.isEmpty()) {
            requestElements(null, null, Integer.toString(end));
            result = new ArrayList();
        } else if (end > elements.size()) {
            // Continuing past the last id means a lower maxId when descending and a higher minId
            // when ascending.
            if (descending) {
                requestElements(null, ((Element) elements.get(elements.size() - 1)).getId(), Integer.toString(end - start));
            } else {
                requestElements(((Element) elements.get(elements.size() - 1)).getId(), null, Integer.toString(end - start));
            }
            // Math.min turns a start past the loaded end into an empty result instead of a failed
            // subList.
            result = new ArrayList(elements.subList(Math.min(start, elements.size()), elements.size()));
        } else {
            result = new ArrayList(elements.subList(start, end));
        }
        return (List) result;
    }

    /**
     * A missing id triggers a request for one element starting at that id and returns a new blank
     * element that is not added to the list; observers are notified when the reply is merged.
     */
    public final T getElement(String id) {
        ObserverTracker.registerDependency(this);
        Element element = (Element) elements.getByKey(id);
        if (element == null) {
            requestElements(id, null, new String("1"));
            element = (Element) ElementFactory.create(elementClass);
        }
        return (T) element;
    }

    @Override
    public final Object getByKey(String key) {
        return getElement(key);
    }

    @Override
    public final void addObserver(Observer observer) {
        listeners.addObserver(observer);
    }

    @Override
    public final void removeObserver(Observer observer) {
        listeners.removeObserver(observer);
    }
}
