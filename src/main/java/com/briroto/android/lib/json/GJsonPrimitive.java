/*
 * Holds one JSON scalar as a type code (1 boolean, 2 long, 3 double, 4 string, 5 null) plus a
 * start and end index into a char buffer shared with the tokenizer. The parser fills the public
 * fields before each handler callback. The numeric getters parse on first use, and the string
 * getter decodes on first use. _processed and _success record what was computed. Decoding a string
 * rewrites the shared buffer in place, so results are cached rather than recomputed.
 */
package com.briroto.android.lib.json;

import com.briroto.android.core.GCommon;
import com.briroto.android.hal.Helpers;

// A JSON primitive value that is parsed lazily, in place, from the tokenizer's buffer.
public class GJsonPrimitive implements GCommon
{
    public GJsonPrimitive()
    {
    }

    public int getType()
    {
        return _type;
    }

    public boolean getBool()
    {
        return _bool;
    }

    /**
     * The first call for the current value parses according to _type, and later calls return the
     * cached longValue. Types 2 and 3 fill both longValue and doubleValue. Type 4 parses the text
     * between the quotes. Other types leave the cached fields as they were.
     */
    public long getLong()
    {
        if (!_processed)
        {
            switch (_type)
            {
                case 2: // LONG
                    _processed = true;
                    _success = parseLong();
                    break;

                case 3: // DOUBLE
                    _processed = true;
                    _success = parseDouble();
                    break;

                case 4: // STRING
                    _processed = true;
                    _success = parseStringLong();
                    break;
            }
        }
        return longValue;
    }

    /**
     * Shares the _processed flag with getLong, so whichever is called first computes both numbers
     * for numeric types. Strings, booleans and null yield NaN here. For a type 3 span "2.9", this
     * returns 2.9 and getLong then returns 2.
     */
    public double getDouble()
    {
        if (!_processed)
        {
            switch (_type)
            {
                case 2: // LONG
                    _processed = true;
                    _success = parseLong();
                    break;

                case 3: // DOUBLE
                    _processed = true;
                    _success = parseDouble();
                    break;

                default:
                    _processed = true;
                    _success = true;
                    doubleValue = Double.NaN;
                    break;
            }
        }
        return doubleValue;
    }

    /**
     * Works only for type 4, whose span includes both quotes. With keepRaw, only the quotes are
     * trimmed and escapes stay as written. Otherwise escapes are decoded by copying leftward:
     * write index j never passes read index i, because every escape is at least two characters and
     * produces at most two. Example: the six characters "a\nb" with quotes (a, backslash, n, b)
     * become a, LF, b with length 3.
     */
    public String getString(boolean keepRaw)
    {
        if (4 != _type) return null;

        // A second decode would misread the already rewritten buffer. So once processed, the
        // cached string, or null after a failed decode, is returned whatever keepRaw is now.
        if (_processed && (null != stringValue || !_success)) return stringValue;

        _processed = true;
        _success = true;

        // Strip quotes
        int start = _start;
        int end   = _end;
        ++start;
        --end;

        if (!keepRaw)
        {
            stringValue = null;

            // Trim quotes, convert escapes to raw characters
            int j = start;
            for (int i=start; i!=end; )
            {
                char c = _buffer[i++];
                if ( '\\' == c )
                {
                    // In place parsing loses some information,
                    // so it's possible that the following could fail.
                    if (i == end)
                    {
                        _success = false;
                        return null;
                    }

                    // Escape present, read next character
                    c = _buffer[i++];

                    // Parse it
                    switch (c)
                    {
                        case 'b': _buffer[j++] = '\b'; continue;
                        case 'f': _buffer[j++] = '\f'; continue;
                        case 'n': _buffer[j++] = '\n'; continue;
                        case 'r': _buffer[j++] = '\r'; continue;
                        case 't': _buffer[j++] = '\t'; continue;
                        case 'u':
                            // Unicode hex value, read next 4 characters
                            int unicodeUnit = readHex4(i, end);
                            i += 4;
                            if ( -1 == unicodeUnit )
                            {
                                _success = false;
                                return null;
                            }

                            // Check if it's a surrogate pair
                            if (0xD800 <= unicodeUnit && 0xDBFF >= unicodeUnit)
                            {
                                // It's a surrogate pair

                                // There should be at least 6 characters left
                                if (end - i < 6)
                                {
                                    _success = false;
                                    return null;
                                }

                                // It begins with '\'
                                if ('\\' != _buffer[i++])
                                {
                                    _success = false;
                                    return null;
                                }

                                // And then 'u'
                                if ('u' != _buffer[i++])
                                {
                                    _success = false;
                                    return null;
                                }

                                // And 4 hex digits
                                int extraUnit = readHex4(i, end);
                                i += 4;
                                if ( -1 == extraUnit )
                                {
                                    _success = false;
                                    return null;
                                }

                                // Assemble the code point
                                unicodeUnit = ((unicodeUnit & 0x3FF) << 10) + 0x10000 + (extraUnit & 0x3FF);
                            }

                            // Store the code point in place, as one or two UTF-16 units
                            j += Character.toChars(unicodeUnit, _buffer, j);
                            continue;

                        case '"' : _buffer[j++] = '"' ; continue;
                        case '\\': _buffer[j++] = '\\'; continue;
                        case '/' : _buffer[j++] = '/' ; continue;
                    }

                    // Invalid escape sequence
                    _success = false;
                    return null;
                }

                _buffer[j++] = c;
            }

            // Terminate the unescaped string
            _buffer[j] = 0;
            end = j;
        }
        else
        {
            // Trim quotes
            _buffer[end] = 0;
        }

        if (_success)
        {
            // Rebuild
            stringValue = new String(_buffer, start, end-start);
        }
        return stringValue;
    }

    /**
     * Builds a new String from a copy of the cached value's characters, so the caller gets an
     * object distinct from the cached one.
     */
    public String ownString(boolean keepRaw)
    {
        String value = getString(keepRaw);
        if (null == value) return null;

        return new String(value.toCharArray());
    }

    /**
     * Returns -1 if fewer than four characters remain before end, or if any of the four is not a
     * hex digit. For example, "00e9" accumulates 0, 0, 14, 14*16+9 = 233.
     */
    private int readHex4(int i, int end)
    {
        int result = 0;
        if (end - i < 4)
        {
            result = -1;
        }
        else
        {
            for (int j=0; j<4; ++j)
            {
                char c = _buffer[i++];
                int  n = result * 16;
                if (c>='0' && c<='9')
                {
                    n += c - '0';
                }
                else
                if (c>='a' && c<='f')
                {
                    n += c - 'a' + 10;
                }
                else
                if (c>='A' && c<='F')
                {
                    n += c - 'A' + 10;
                }
                else
                {
                    return -1;
                }
                result = n;
            }
        }   
        return result;
    }

    /**
     * Stores UTF-8 bytes one per char and returns the byte count, or 0 above 0x10FFFF. For
     * example, 0xE9 becomes 0xC3, 0xA9 with size 2.
     */
    private static int encodeUtf8(int codePoint, int i, char[] buffer)
    {
        int size;
        if (codePoint <= 0x7F)
        {
            // 1 byte
            buffer[i+0] = (char) codePoint;
            size = 1;
        }
        else if (codePoint <= 0x7FF)
        {
            // 2 bytes
            buffer[i+1] = (char) (0x80 | (codePoint & 0x3F));
            buffer[i+0] = (char) (0xC0 | ((codePoint >> 6) & 0x1F));
            size = 2;
        }
        else if (codePoint <= 0xFFFF)
        {
            // 3 bytes
            buffer[i+2] = (char) (0x80 | (codePoint & 0x3F));
            buffer[i+1] = (char) (0x80 | ((codePoint >> 6) & 0x3F));
            buffer[i+0] = (char) (0xE0 | ((codePoint >> 12) & 0x0F));
            size = 3;
        }
        else if (codePoint <= 0x10FFFF)
        {
            // 4 bytes
            buffer[i+3] = (char) (0x80 | (codePoint & 0x3F));
            buffer[i+2] = (char) (0x80 | ((codePoint >> 6) & 0x3F));
            buffer[i+1] = (char) (0x80 | ((codePoint >> 12) & 0x3F));
            buffer[i+0] = (char) (0xF0 | ((codePoint >> 18) & 0x07));
            size = 4;
        }
        else
        {
            // Invalid code point
            size = 0;
        }
        return size;
    }

    /**
     * Temporarily zeroes the char just past the token and then restores it, so the shared buffer
     * is unchanged afterwards. doubleValue mirrors the parsed long.
     */
    private boolean parseLong()
    {
        boolean success = true;

        char saved = _buffer[_end];
        _buffer[_end] = 0;
        longValue = Helpers.toLong(
            new String(
                _buffer,
                _start,
                _end - _start
            )
        );
        doubleValue = longValue;
        _buffer[_end] = saved;

        return success;
    }

    private boolean parseDouble()
    {
        boolean success = true;

        char saved = _buffer[_end];
        _buffer[_end] = 0;
        doubleValue = Helpers.toDouble(
            new String(
                _buffer,
                _start,
                _end - _start
            )
        );
        // The cast truncates toward zero: 2.9 gives 2, and -2.9 gives -2.
        longValue = (long) doubleValue;
        _buffer[_end] = saved;

        return success;
    }

    /**
     * Overwrites the closing quote with 0 without restoring it, then parses only the characters
     * between the quotes. For "42" with quotes, start is _start+1 and size is 2.
     */
    private boolean parseStringLong()
    {
        boolean success = true;

        // Get unquoted string
        _buffer[_end-1] = 0;
        int start = _start + 1;
        int size  = _end - 1 - start;
        longValue = Helpers.toLong(new String(_buffer, start, size));
        doubleValue = longValue;

        return success;
    }

    /**
     * _start is inclusive and _end exclusive. JsonParser.setPrimitive rewrites these fields for
     * every string or number value.
     */
    public char[] _buffer;
    public int    _start      = 0;
    public int    _end        = 0;
    public int    _type       = -1;
    public boolean _processed  = false;
    public boolean _success    = true;
    public boolean _bool       = false;

    private long   longValue   = 0;
    private double doubleValue = 0.0;
    private String stringValue = null;
}
