package com.briroto.android.lib;

import com.briroto.android.lib.json.GJsonPrimitive;

/**
 * Reads an answer's outcome: "result" at the top, and "error" and "error_detail" one level down.
 */
class ResponseState extends ResponseHandler
{
    @Override
    public boolean primitive(int type, GJsonPrimitive p)
    {
        if (1 == type && "result".equals(key))
        {
            result = p.ownString(true);
        }
        else if (2 == type && "error".equals(key))
        {
            error = p.ownString(true);
        }
        else if (2 == type && "error_detail".equals(key))
        {
            errorDetail = p.ownString(true);
        }
        return true;
    }
}
