/*
 * A tagged value that is an array, object, long, double, boolean, string or null. _type decides
 * which field is meaningful, and every read or write checks it first. A read that doesn't fit the
 * type gives a neutral result (null, 0, NaN or false) instead of throwing. Getters by key or index
 * go through get and then convert the child. Writes to a container of the wrong type are ignored;
 * only set(boolean) turns any value into another type.
 */
package com.briroto.android.lib;

import com.briroto.android.core.GPrimitive;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;

/**
 * The library's GPrimitive. Objects keep their keys in insertion order.
 */
public class Primitive implements GPrimitive
{
    /**
     * The type codes are distinct powers of two.
     */
    public static final int ARRAY = 1;
    public static final int OBJECT = 2;
    public static final int DOUBLE = 4;
    public static final int LONG = 8;
    public static final int BOOL = 16;
    public static final int STRING = 32;
    public static final int NULL = 64;

    /**
     * A null value.
     */
    public Primitive()
    {
        _type = NULL;
    }

    /**
     * An empty container: ARRAY or OBJECT. Any other type makes a null value.
     */
    public Primitive(int type)
    {
        if (ARRAY == type)
        {
            _array = new ArrayList<GPrimitive>();
            _type = ARRAY;
        }
        else if (OBJECT == type)
        {
            _object = new LinkedHashMap<String, GPrimitive>();
            _type = OBJECT;
        }
        else
        {
            // Any other code, a scalar one such as LONG included, gives a null value with no
            // container allocated.
            _type = NULL;
        }
    }

    public Primitive(long value)
    {
        _type = LONG;
        _long = value;
    }

    public Primitive(double value)
    {
        _type = DOUBLE;
        _double = value;
    }

    public Primitive(boolean value)
    {
        _type = BOOL;
        _bool = value;
    }

    /**
     * A string value; null makes a null value.
     */
    public Primitive(String value)
    {
        // _string stays null for a null argument, so the STRING branches below always see a
        // non-null string.
        _type = (null == value) ? NULL : STRING;
        _string = value;
    }

    @Override
    public int type()
    {
        return _type;
    }

    @Override
    public int size()
    {
        // Scalars and null report size 0.
        if (ARRAY == _type)
        {
            return _array.size();
        }
        return (OBJECT == _type) ? _object.size() : 0;
    }

    @Override
    public GPrimitive get(int index)
    {
        // An index out of range gives null rather than an exception.
        return (ARRAY == _type && index >= 0 && index < _array.size()) ? _array.get(index) : null;
    }

    @Override
    public GPrimitive get(String key)
    {
        return (OBJECT == _type) ? _object.get(key) : null;
    }

    @Override
    public boolean hasKey(String key)
    {
        return (OBJECT == _type) && _object.containsKey(key);
    }

    @Override
    public Enumeration<String> getKeys()
    {
        // The keys are copied into a new list, so the enumeration doesn't follow later puts or
        // removes. A non-object gives an empty enumeration.
        return Collections.enumeration(OBJECT == _type ? new ArrayList<String>(_object.keySet()) : new ArrayList<String>());
    }

    /**
     * The string of a string value, or the text of a number or boolean; null otherwise.
     */
    @Override
    public String getString()
    {
        switch (_type)
        {
            case STRING:
                return _string;
            case LONG:
                // Numbers use Java's text form, for example 1.0 gives "1.0" and 5 gives "5".
                return String.valueOf(_long);
            case DOUBLE:
                return String.valueOf(_double);
            case BOOL:
                return String.valueOf(_bool);
            default:
                return null;
        }
    }

    @Override
    public String getString(int index)
    {
        GPrimitive value = get(index);
        // A missing index and a stored null value both give null.
        return (null == value) ? null : value.getString();
    }

    @Override
    public String getString(String key)
    {
        GPrimitive value = get(key);
        return (null == value) ? null : value.getString();
    }

    /**
     * Numbers convert to long, a numeric string is parsed, anything else is 0.
     */
    @Override
    public long getLong()
    {
        switch (_type)
        {
            case LONG:
                return _long;
            case DOUBLE:
                // The cast truncates toward zero, for example 2.9 gives 2 and -2.9 gives -2.
                return (long)_double;
            case BOOL:
                return _bool ? 1 : 0;
            case STRING:
                try
                {
                    // Surrounding spaces are trimmed, so " 42 " gives 42. "4.2" fails to parse as
                    // a long and gives 0.
                    return Long.parseLong(_string.trim());
                }
                catch (NumberFormatException e)
                {
                    return 0;
                }
            default:
                return 0;
        }
    }

    @Override
    public long getLong(String key)
    {
        GPrimitive value = get(key);
        // A missing key gives 0, which can't be told apart from a stored 0.
        return (null == value) ? 0 : value.getLong();
    }

    /**
     * Numbers convert to double, a numeric string is parsed, anything else is NaN.
     */
    @Override
    public double getDouble()
    {
        switch (_type)
        {
            case DOUBLE:
                return _double;
            case LONG:
                // A long is widened to double. A BOOL falls to the default and gives NaN.
                return _long;
            case STRING:
                try
                {
                    // Anything Double.parseDouble accepts works, for example "1e3" gives 1000.0.
                    return Double.parseDouble(_string.trim());
                }
                catch (NumberFormatException e)
                {
                    return Double.NaN;
                }
            default:
                return Double.NaN;
        }
    }

    @Override
    public double getDouble(String key)
    {
        GPrimitive value = get(key);
        return (null == value) ? Double.NaN : value.getDouble();
    }

    /**
     * A boolean's value; a number is true when it is not 0, and "true" is true.
     */
    @Override
    public boolean getBool()
    {
        switch (_type)
        {
            case BOOL:
                return _bool;
            case LONG:
                // Any non-zero number counts as true.
                return 0 != _long;
            case DOUBLE:
                // NaN is not equal to 0, so a NaN double counts as true.
                return 0 != _double;
            case STRING:
                // Only "true", in any case, is true; "1" or "yes" gives false.
                return "true".equalsIgnoreCase(_string);
            default:
                return false;
        }
    }

    @Override
    public boolean getBool(String key)
    {
        GPrimitive value = get(key);
        return (null != value) && value.getBool();
    }

    @Override
    public void set(boolean value)
    {
        // The containers are dropped, so an array or object becomes a plain boolean.
        _array = null;
        _object = null;
        _type = BOOL;
        _bool = value;
    }

    @Override
    public void put(GPrimitive value)
    {
        if (ARRAY == _type)
        {
            // A null element is stored as a null Primitive, so get(index) returns null only when
            // the index is out of range.
            _array.add(null == value ? new Primitive() : value);
        }
    }

    @Override
    public void put(String key, GPrimitive value)
    {
        // A null key, or a value that is not an object, leaves everything as it was.
        if (OBJECT == _type && null != key)
        {
            if (null == value)
            {
                // A null value removes the key instead of storing a null.
                _object.remove(key);
            }
            else
            {
                // Replacing an existing key keeps its original position in the insertion order.
                _object.put(key, value);
            }
        }
    }

    @Override
    public void put(String key, String value)
    {
        // A null string removes the key, the same as putting a null primitive.
        put(key, (null == value) ? null : new Primitive(value));
    }

    @Override
    public void put(String key, long value)
    {
        put(key, new Primitive(value));
    }

    @Override
    public void put(String key, double value)
    {
        put(key, new Primitive(value));
    }

    @Override
    public void put(String key, boolean value)
    {
        put(key, new Primitive(value));
    }

    @Override
    public void remove(int index)
    {
        // An out-of-range index is ignored.
        if (ARRAY == _type && index >= 0 && index < _array.size())
        {
            _array.remove(index);
        }
    }

    @Override
    public void remove(String key)
    {
        if (OBJECT == _type)
        {
            _object.remove(key);
        }
    }

    /**
     * One of the type codes above; only the fields that match it hold meaning.
     */
    private int _type;
    private long _long;
    private double _double;
    private boolean _bool;
    private String _string;
    private ArrayList<GPrimitive> _array;
    private LinkedHashMap<String, GPrimitive> _object;
}
