/*
 * Static helpers for org.json trees: deep equality and hashing, deep copying, recursive merging,
 * turning collections into arrays, matching an object against a map of expected values, and a
 * sorted-key string form. Equality, hashing and copying each pair an object routine with an array
 * routine, and the two call each other for nested values. merge builds its result on a deep copy
 * of b, so puts into the result do not alter b. JSON errors are caught and logged through BbmLog
 * rather than thrown, except in isEqual, which prints the trace and answers false.
 */
package com.IXTENO.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.IXTENO.BbmLog;

/**
 * Holds only static members and is final, so it is used without an instance and cannot be
 * subclassed.
 */
public final class JsonUtil {
    /**
     * This method does deep comparison between two JSONObject instances. It compares the value of each key for equality.
     * Represents both JSONObject a and b as equal if and only if both the have same nested structure and same values
     * of fields at all levels are equal.
     */
    public static boolean isEqual(JSONObject a, JSONObject b) {
        if (a == b) {
            return true;
        }
        if (a == null && b == null) {
            return true;
        }
        if (a == null || b == null) {
            return false;
        }
        // A subclass instance never equals a plain JSONObject, even with identical content.
        if (a.getClass() != b.getClass()) {
            return false;
        }

        // Equal key counts, plus every key of a being found in b, means b has no extra keys.
        int length = a.length();
        if (length != b.length()) {
            // Different number of keys
            return false;
        }
        Iterator<String> keys = a.keys();
        while (keys.hasNext()) {
            String k = keys.next();
            try {
                Object o1 = a.get(k);
                // b.get throws JSONException when k is absent from b; the catch below turns that
                // into false, which is how a missing key is detected.
                Object o2 = b.get(k);
                if (o1 == null) {
                    // JSONObject can't have null values for keys
                    return false;
                } else if (o1 instanceof JSONObject) {
                    /* Recursively check values that are of JSONObject type by making recursive calls.
                       If the nested JSONObject have same values then they are considered equal else it returns false.
                    */
                    if (!(o2 instanceof JSONObject) || !isEqual((JSONObject) o1, (JSONObject) o2)) {
                        return false;
                    }
                } else if (o1 instanceof JSONArray) {
                    // Arrays are compared element by element, with nested objects compared as above.
                    if (!(o2 instanceof JSONArray) || !isEqualArray((JSONArray) o1, (JSONArray) o2)) {
                        return false;
                    }
                } else {
                    // Invokes standard simple matching logic for other standard JSONObject values
                    if (!o1.equals(o2)) {
                        return false;
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
                return false;
            }
        }
        return true;

    }

    /**
     * Arrays match only position by position, so [1,2] against [2,1] is false.
     */
    private static boolean isEqualArray(JSONArray a, JSONArray b) {
        if (a.length() != b.length()) {
            return false;
        }
        for (int i = 0; i < a.length(); ++i) {
            // opt cannot go out of range here because both arrays have the same length.
            Object o1 = a.opt(i);
            Object o2 = b.opt(i);
            if (o1 instanceof JSONObject) {
                if (!(o2 instanceof JSONObject) || !isEqual((JSONObject) o1, (JSONObject) o2)) {
                    return false;
                }
            } else if (o1 instanceof JSONArray) {
                if (!(o2 instanceof JSONArray) || !isEqualArray((JSONArray) o1, (JSONArray) o2)) {
                    return false;
                }
            } else if (!ObjectEquality.areEqual(o1, o2)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns 0 for null and 1 for an empty object. Each key multiplies the running value by 31
     * and adds the key's hash; nested objects and arrays then add their own hash. For {"a":{}},
     * 31*1 + 97 = 128, plus 1, gives 129.
     */
    public static int jsonHash(JSONObject x) {
        if (x == null) {
            return 0;
        }

        int hc = 1;
        Iterator<String> keys = x.keys();
        while (keys.hasNext()) {
            String k = keys.next();
            try {
                Object o1 = x.get(k);
                if (o1 == null) {
                    // Each key folds in as 31 times the running value plus the key's hash, and the
                    // value's own hash is then added on top.
                    hc = 31 * hc + k.hashCode();
                } else if (o1 instanceof JSONObject) {
                    hc = 31 * hc + k.hashCode();
                    hc += jsonHash((JSONObject) o1);
                } else if (o1 instanceof JSONArray) {
                    hc = 31 * hc + k.hashCode();
                    hc += jsonHashArray((JSONArray) o1);
                } else {
                    hc = 31 * hc + k.hashCode();
                    hc += o1.hashCode();
                }

            } catch (JSONException e) {
                // A failing key is logged and skipped, and the remaining keys still contribute.
                BbmLog.logError(e);
            }
        }
        return hc;
    }

    /**
     * Each element folds in with factor 31, and null elements count as 0. For [1,2]: 31*1+1 = 32,
     * then 31*32+2 = 994.
     */
    private static int jsonHashArray(JSONArray x) {
        int hc = 1;
        for (int i = 0; i < x.length(); ++i) {
            Object o1 = x.opt(i);
            if (o1 instanceof JSONObject) {
                hc = 31 * hc + jsonHash((JSONObject) o1);
            } else if (o1 instanceof JSONArray) {
                hc = 31 * hc + jsonHashArray((JSONArray) o1);
            } else {
                hc = 31 * hc + (o1 == null ? 0 : o1.hashCode());
            }
        }
        return hc;
    }

    /**
     * Values from a win on conflicts, and objects present on both sides are merged recursively.
     * For a={"x":{"p":1},"y":2} and b={"x":{"q":3},"y":5,"z":0}, the result is
     * {"x":{"q":3,"p":1},"y":2,"z":0}.
     */
    public static JSONObject merge(JSONObject a, JSONObject b) {
        if (a == null) {
            return deepCopy(b);
        } else if (b == null) {
            return deepCopy(a);
        }

        JSONObject rv = deepCopy(b);

        Iterator<String> aKeys = a.keys();

        while (aKeys.hasNext()) {   //For all keys in a
            String key = aKeys.next();
            try {
                // optJSONObject gives null when the key is absent or its value is not an object,
                // so every other combination falls through to the overwrite below.
                JSONObject bValue = rv.optJSONObject(key);
                Object aValue = a.get(key);
                if (bValue != null && aValue instanceof JSONObject)   //Both are JSONObject
                {
                    // The recursive call means a's values also win inside nested objects.
                    rv.put(key, merge((JSONObject) aValue, bValue));
                } else {
                    rv.put(key, aValue);   //Copy a's value
                }
            } catch (JSONException e) {
                BbmLog.logError(e);
            }
        }
        return rv;
    }

    /**
     * Only objects and arrays are rebuilt; strings, numbers, booleans and other values are
     * returned as the same reference.
     */
    private static Object copyValue(Object obj) {
        if (obj instanceof JSONObject) {
            return deepCopy((JSONObject) obj);
        } else if (obj instanceof JSONArray) {
            return deepCopyArray((JSONArray) obj);
        }
        return obj;
    }

    /**
     * Converts collections recursively, so a List holding 1 and a Set holding "x" becomes
     * [1,["x"]]. Maps, arrays and other values are returned unchanged.
     */
    public static Object toJsonValue(Object obj) {
        if (obj instanceof Collection<?>) {
            JSONArray rv = new JSONArray();
            for (Object o : (Collection<?>) obj) {
                rv.put(toJsonValue(o));
            }
            return rv;
        }
        return obj;
    }

    public static JSONObject deepCopy(JSONObject input) {
        JSONObject rv = new JSONObject();
        try {
            // If a put fails, the error is logged and the keys copied so far are returned.
            for (Iterator<String> iter = input.keys(); iter.hasNext(); ) {
                String key = iter.next();

                rv.put(key, copyValue(input.opt(key)));
            }
        } catch (JSONException e) {
            BbmLog.logError(e);
        }

        return rv;
    }

    private static JSONArray deepCopyArray(JSONArray input) {
        JSONArray rv = new JSONArray();
        try {
            for (int i = 0; i < input.length(); ++i) {
                // get is used here rather than opt, so a failing index ends the loop through the
                // catch and returns the elements copied so far.
                rv.put(copyValue(input.get(i)));
            }
        } catch (JSONException e) {
            BbmLog.logError(e);
        }
        return rv;
    }

    /**
     * Returns true only if at least one key of match was checked and every checked key matched.
     */
    public static boolean matchesMap(JSONObject source, Map<String, Object> match) {
        boolean isMatched = true;

        boolean checked = false;
        for (Map.Entry<String, Object> entry : match.entrySet()) {
            String key = entry.getKey();

            // isNull is true both for an absent key and for a JSON null, so such keys are skipped,
            // neither matching nor failing.
            if (!source.isNull(key)) {
                // The type of the expected value decides how the source value is read before
                // comparing.
                if (entry.getValue() instanceof String) {
                    checked = true;
                    isMatched = ObjectEquality.areEqual(entry.getValue().toString(), source
                            .optString(key));

                } else if (entry.getValue() instanceof Boolean) {
                    checked = true;
                    isMatched = ObjectEquality.areEqual(((Boolean) entry.getValue()).booleanValue
                            (), source.optBoolean(key));

                } else if (entry.getValue() instanceof Double) {
                    checked = true;
                    isMatched = ObjectEquality.areEqual(((Double) entry.getValue()).doubleValue(),
                            source
                                    .optDouble(key));

                } else if (entry.getValue() instanceof Integer) {
                    checked = true;
                    Object o = source.opt(key);
                    int value = 0;
                    if (o instanceof String) {
                        // A string "42" gives 42 and an empty string gives 0; a non-numeric string
                        // throws NumberFormatException out of the method. A Double 3.9 is
                        // truncated to 3, and other types such as Boolean leave 0.
                        value = ((String) o).isEmpty() ? 0 : Integer.parseInt((String) o);
                    } else if (o instanceof Double) {
                        value = (int) ((Double) o).doubleValue();
                    } else if (o instanceof Number) {
                        value = ((Number) o).intValue();
                    }
                    isMatched = ObjectEquality.areEqual(((Integer) entry.getValue()).intValue(),
                            value);

                } else if (entry.getValue() instanceof Long) {
                    checked = true;
                    Object o = source.opt(key);
                    long value = 0;
                    if (o instanceof String) {
                        // Same coercion as the Integer case, widened to long.
                        value = ((String) o).isEmpty() ? 0 : Long.parseLong((String) o);
                    } else if (o instanceof Double) {
                        value = (long) ((Double) o).doubleValue();
                    } else if (o instanceof Number) {
                        value = ((Number) o).longValue();
                    }
                    isMatched = ObjectEquality
                            .areEqual(((Long) entry.getValue()).longValue(), value);
                } else {
                    checked = true;
                    isMatched = ObjectEquality.areEqual(entry.getValue(), source.opt(key));
                }
            }
            // Stops at the first mismatch, so isMatched stays false from then on.
            if (!isMatched) {
                break;
            }
        }

        // An empty map, or one whose keys are all missing or null in source, gives false even
        // though nothing mismatched.
        return checked && isMatched;
    }

    /**
     * Returns "" for null; otherwise rebuilds the object with keys inserted in StringOrder order
     * and serializes it.
     */
    public static String canonicalString(JSONObject event) {
        if (event == null) {
            return "";
        }

        Iterator<String> keys = event.keys();
        ArrayList<String> sorted = new ArrayList<String>();
        while (keys.hasNext()) {
            sorted.add(keys.next());
        }
        Collections.sort(sorted, new StringOrder());

        JSONObject canonical = new JSONObject();
        for (String key : sorted) {
            try {
                Object o1 = event.get(key);
                if (o1 != null && o1 instanceof JSONObject) {
                    // A nested object is replaced by its own canonical string and stored as a
                    // string value, so it appears quoted and escaped in the output; arrays are
                    // stored unchanged.
                    canonical.put(key, canonicalString((JSONObject) o1));
                } else {
                    canonical.put(key, o1);
                }
            } catch (JSONException e) {
                BbmLog.logError(e);
            }
        }
        return canonical.toString();
    }
}
