package com.briroto.android.lib.json;

/**
 * The token that the tokener read last: its type and its span [_start, _end) in _buffer.
 */
public class JsonToken
{
    public int _type;
    public int _start;
    public int _end;
    public char[] _buffer;
}
