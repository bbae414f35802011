/*
 * Stand-in for the data store of the native messaging core (the bbmcore, bbgroups and bbmads
 * databases behind com.rim.bbm.BbmCoreService), which is not in this tree. It keeps the app's
 * elements in memory, one ordered map per list type and parent id, and answers the protocol's
 * list requests with the messages the app's element stores read: listAll, listElements and
 * listChunk for reads, listAdd, listChange and listRemove after writes, sparseElements and
 * sparseChunk for sparse lists. Nothing is canned: every element was sent by the app or set by
 * the core's own start state.
 */
package com.rim.bbm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class CoreDatabase {
    /** Most elements one listChunk or sparseChunk carries. */
    static final int CHUNK_SIZE = 50;

    /**
     * The key columns of each list type whose key is not "id", as the app's descriptors register
     * them. A '*' after the name marks a list kept per parent, addressed by the request's "id".
     */
    private static final String[] SCHEMA = {
        "categoryContents*:userUri", "channel:uri", "channelSearchQuery:searchId",
        "comment:channelUri|postId|id", "contact:uri", "conversation:conversationUri",
        "featuredChannel:uri", "featuredPost:channelUri|id", "flaggedChannelPost*:channelUri|id",
        "flaggedChannelPostComment*:channelUri|postId|id", "global:name", "localChannel:uri",
        "message:conv|id", "partnerApp:appId", "pinToUser:pin", "platformDisabledUsers:uri",
        "platformIgnoredUsers:uri", "post:channelUri|id", "postImage:imageId", "profileBox:boxId",
        "profileBoxItem:itemId", "recommendedChannel:uri", "sharedChannelPostImage:imageId",
        "tpa:uri", "typingUser:userUri|conversationUri", "user:uri",
        "userBlockedItem:userUri|type|typeUri", "channelSubCategory*:id", "channelPost*:id",
        "channelPostComment*:id", "searchedChannel*:id", "searchedChannelSubscriber*:id",
        "group:uri", "groupCalendarAppointment*:uri", "groupChat:conv|messageId",
        "groupContact:uri", "groupContactInactive*:uri", "groupConversation:uri",
        "groupEventsUpcoming*:uri", "groupInvitation:invitationId",
        "groupInvitationSent:invitationId", "groupList*:uri", "groupListComment*:messageId",
        "groupListItem*:itemId", "groupMember*:uri", "groupMessage*:messageId",
        "groupPicture*:uri", "groupPictureComment*:messageId",
        "groupPictureShareStatus:shareStatusId", "groupRestoreStatus:restoreStatusId",
        "groupUpdates*:updateId",
    };

    private static final Map<String, String[]> KEYS = new HashMap<String, String[]>();
    private static final Map<String, Boolean> PER_PARENT = new HashMap<String, Boolean>();

    static {
        for (String entry : SCHEMA) {
            String name = entry.substring(0, entry.indexOf(':'));
            boolean perParent = name.endsWith("*");
            name = perParent ? name.substring(0, name.length() - 1) : name;
            KEYS.put(name, entry.substring(entry.indexOf(':') + 1).split("\\|"));
            PER_PARENT.put(name, perParent);
        }
    }

    /** Scheme of the URIs this database gives new elements, e.g. "bbgroups". */
    private final String scheme;
    /** type -> parent id ("" for top-level lists) -> element key -> element, in insertion order. */
    private final Map<String, Map<String, LinkedHashMap<String, JSONObject>>> lists =
            new HashMap<String, Map<String, LinkedHashMap<String, JSONObject>>>();
    private long nextId = 1;

    CoreDatabase(String scheme) {
        this.scheme = scheme;
    }

    /** The key columns of a list type; "id" unless the schema names others. */
    static String[] keyColumns(String type) {
        String[] keys = KEYS.get(type);
        return keys != null ? keys : new String[] {"id"};
    }

    static boolean isPerParent(String type) {
        Boolean perParent = PER_PARENT.get(type);
        return perParent != null && perParent;
    }

    /** The list types this database knows, for matching command names against them. */
    static Iterable<String> knownTypes() {
        return KEYS.keySet();
    }

    /**
     * The element's key: its key columns' values joined by '|', as the app's ListDescriptor splits
     * them. Null when a column is missing.
     */
    static String keyOf(String type, JSONObject element) {
        StringBuilder key = new StringBuilder();
        for (String column : keyColumns(type)) {
            if (element.isNull(column)) {
                return null;
            }
            if (key.length() > 0) {
                key.append('|');
            }
            key.append(element.optString(column));
        }
        return key.toString();
    }

    private LinkedHashMap<String, JSONObject> list(String type, String parent) {
        Map<String, LinkedHashMap<String, JSONObject>> byParent = lists.get(type);
        if (byParent == null) {
            byParent = new HashMap<String, LinkedHashMap<String, JSONObject>>();
            lists.put(type, byParent);
        }
        LinkedHashMap<String, JSONObject> list = byParent.get(parent);
        if (list == null) {
            list = new LinkedHashMap<String, JSONObject>();
            byParent.put(parent, list);
        }
        return list;
    }

    /** A copy of the stored element, or null. */
    JSONObject get(String type, String parent, String key) {
        JSONObject element = list(type, parent).get(key);
        return element == null ? null : copy(element);
    }

    /** The parent id of the list that holds the element with this key, or null. */
    String parentOf(String type, String key) {
        Map<String, LinkedHashMap<String, JSONObject>> byParent = lists.get(type);
        for (Map.Entry<String, LinkedHashMap<String, JSONObject>> entry : byParent == null
                ? new HashMap<String, LinkedHashMap<String, JSONObject>>().entrySet() : byParent.entrySet()) {
            if (entry.getValue().containsKey(key)) {
                return entry.getKey();
            }
        }
        return null;
    }

    /**
     * Fills the element's missing key columns: a URI column gets a new URI of this database's
     * scheme, e.g. "bbgroups://groupConversation/3", any other column a new number.
     */
    JSONObject assignKey(String type, JSONObject element) throws JSONException {
        for (String column : keyColumns(type)) {
            if (element.isNull(column)) {
                long id = nextId++;
                element.put(column, column.toLowerCase().endsWith("uri")
                        ? scheme + "://" + type + "/" + id : Long.toString(id));
            }
        }
        return element;
    }

    /**
     * Adds the elements, or merges them into the stored ones with the same key, and returns the
     * messages that tell the app: one listAdd for new elements and one listChange for changed
     * ones, each carrying the stored elements whole. Elements without a full key get one.
     */
    List<JSONObject> write(String type, String parent, JSONArray elements, String cookie)
            throws JSONException {
        JSONArray added = new JSONArray();
        JSONArray changed = new JSONArray();
        LinkedHashMap<String, JSONObject> list = list(type, parent);
        for (int i = 0; i < elements.length(); i++) {
            JSONObject element = elements.optJSONObject(i);
            if (element == null) {
                continue;
            }
            element = assignKey(type, copy(element));
            String key = keyOf(type, element);
            JSONObject stored = list.get(key);
            if (stored == null) {
                list.put(key, element);
                added.put(copy(element));
            } else {
                Iterator<String> names = element.keys();
                while (names.hasNext()) {
                    String name = names.next();
                    stored.put(name, element.get(name));
                }
                changed.put(copy(stored));
            }
        }
        List<JSONObject> replies = new ArrayList<JSONObject>();
        if (added.length() > 0) {
            replies.add(message("listAdd", header(type, parent, cookie).put("elements", added)));
        }
        if (changed.length() > 0) {
            replies.add(message("listChange", header(type, parent, cookie).put("elements", changed)));
        }
        return replies;
    }

    /** Removes the elements named by their key columns; one listRemove names those that were there. */
    List<JSONObject> remove(String type, String parent, JSONArray elements, String cookie)
            throws JSONException {
        JSONArray removed = new JSONArray();
        LinkedHashMap<String, JSONObject> list = list(type, parent);
        for (int i = 0; i < elements.length(); i++) {
            JSONObject element = elements.optJSONObject(i);
            String key = element == null ? null : keyOf(type, element);
            JSONObject stored = key == null ? null : list.remove(key);
            if (stored != null) {
                JSONObject keyOnly = new JSONObject();
                for (String column : keyColumns(type)) {
                    keyOnly.put(column, stored.get(column));
                }
                removed.put(keyOnly);
            }
        }
        List<JSONObject> replies = new ArrayList<JSONObject>();
        if (removed.length() > 0) {
            replies.add(message("listRemove", header(type, parent, cookie).put("elements", removed)));
        }
        return replies;
    }

    /**
     * Answers a read: the given header message, then the elements in listChunk messages of at most
     * CHUNK_SIZE, the last one marked "last" (one empty chunk for no elements).
     */
    List<JSONObject> read(String headerType, String type, String parent, String cookie,
            List<JSONObject> elements) throws JSONException {
        List<JSONObject> replies = new ArrayList<JSONObject>();
        replies.add(message(headerType, header(type, parent, cookie)));
        int start = 0;
        do {
            int end = Math.min(elements.size(), start + CHUNK_SIZE);
            JSONArray chunk = new JSONArray();
            for (JSONObject element : elements.subList(start, end)) {
                chunk.put(copy(element));
            }
            replies.add(message("listChunk", header(type, parent, null)
                    .put("elements", chunk).put("last", end == elements.size())));
            start = end;
        } while (start < elements.size());
        return replies;
    }

    /** All elements of a list, in the order they were added. */
    List<JSONObject> all(String type, String parent) {
        return new ArrayList<JSONObject>(list(type, parent).values());
    }

    /**
     * The elements for which every criteria value equals the element's value as text, ignoring
     * case so that true matches "True".
     */
    List<JSONObject> matching(String type, String parent, JSONObject criteria) {
        List<JSONObject> result = new ArrayList<JSONObject>();
        for (JSONObject element : list(type, parent).values()) {
            boolean matches = true;
            Iterator<String> names = criteria == null ? Collections.<String>emptyIterator()
                    : criteria.keys();
            while (matches && names.hasNext()) {
                String name = names.next();
                matches = !element.isNull(name)
                        && element.optString(name).equalsIgnoreCase(criteria.optString(name));
            }
            if (matches) {
                result.add(element);
            }
        }
        return result;
    }

    /**
     * The stored elements whose keys the rows name; rows hold the key columns, or the whole key
     * under "id" (as the reports screen names a post by channelUri|postId).
     */
    List<JSONObject> byKeys(String type, String parent, JSONArray rows) {
        List<JSONObject> result = new ArrayList<JSONObject>();
        LinkedHashMap<String, JSONObject> list = list(type, parent);
        for (int i = 0; rows != null && i < rows.length(); i++) {
            JSONObject row = rows.optJSONObject(i);
            String key = row == null ? null : keyOf(type, row);
            key = key == null && row != null && row.has("id") ? row.optString("id") : key;
            JSONObject element = key == null ? null : list.get(key);
            if (element != null) {
                result.add(element);
            }
        }
        return result;
    }

    /**
     * Answers requestSparseElements: elements ordered by key, those after minId (ascending) or
     * before maxId (descending), at most limit of them. The sparseElements header names the range
     * sent; an empty answer names none, which tells the app the list is exhausted. A request of
     * one element from minId alone is the app's lookup of that element (SparseList.getElement)
     * and answers the element with that key, if the list holds it.
     */
    List<JSONObject> sparse(String type, String parent, String minId, String maxId, int limit)
            throws JSONException {
        List<String> keys = new ArrayList<String>(list(type, parent).keySet());
        Collections.sort(keys);
        boolean descending = maxId != null && minId == null;
        boolean lookup = minId != null && maxId == null && limit == 1;
        if (descending) {
            Collections.reverse(keys);
        }
        List<JSONObject> elements = new ArrayList<JSONObject>();
        for (String key : keys) {
            boolean inRange = lookup ? key.equals(minId) : (minId == null || key.compareTo(minId) > 0)
                    && (maxId == null || key.compareTo(maxId) < 0);
            if (inRange && elements.size() < limit) {
                elements.add(list(type, parent).get(key));
            }
        }
        JSONObject header = header(type, parent, null).put("estimatedTotal", keys.size());
        if (!elements.isEmpty()) {
            String first = keyOf(type, elements.get(0));
            String last = keyOf(type, elements.get(elements.size() - 1));
            header.put("minId", descending ? last : first).put("maxId", descending ? first : last);
        }
        List<JSONObject> replies = new ArrayList<JSONObject>();
        replies.add(message("sparseElements", header));
        JSONArray chunk = new JSONArray();
        for (JSONObject element : elements) {
            chunk.put(copy(element));
        }
        replies.add(message("sparseChunk", header(type, parent, null)
                .put("elements", chunk).put("last", true)));
        return replies;
    }

    /** The payload fields every answer about a list starts with: type, parent id and cookie. */
    static JSONObject header(String type, String parent, String cookie) throws JSONException {
        JSONObject header = new JSONObject().put("type", type);
        if (parent != null && !parent.isEmpty()) {
            header.put("id", parent);
        }
        if (cookie != null && !cookie.isEmpty()) {
            header.put("cookie", cookie);
        }
        return header;
    }

    /** A protocol message: an object whose one key is the message type. */
    static JSONObject message(String messageType, JSONObject payload) throws JSONException {
        return new JSONObject().put(messageType, payload);
    }

    /** The core's clock as the app's elements read their timestamps: seconds, as text. */
    static String now() {
        return String.valueOf(System.currentTimeMillis() / 1000L);
    }

    static JSONObject copy(JSONObject element) {
        try {
            return new JSONObject(element.toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
