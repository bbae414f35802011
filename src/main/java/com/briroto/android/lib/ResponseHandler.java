/*
 * Base JSON handler for API responses that records the key of the current pair, so subclasses can
 * match primitives to result, error and detail fields.
 */
package com.briroto.android.lib;

import com.briroto.android.hal.Helpers;
import com.briroto.android.lib.json.GJsonHandlerStack;
import com.briroto.android.lib.json.JsonHandlerBasic;

class ResponseHandler extends JsonHandlerBasic
{
    /**
     * Strings start empty, not null, so equals checks on result and error work when the response
     * omits them.
     */
    public ResponseHandler() {
        key = Helpers.emptyString();
        result = Helpers.emptyString();
        error = Helpers.emptyString();
        errorDetail = Helpers.emptyString();
        _time = 0;
    }

    @Override
    public boolean startPair(int type, String name)
    {
        key = name;
        return true;
    }

    @Override
    public boolean endPair(int type)
    {
        key = null;
        return true;
    }

    public String key;
    public String result;
    public String error;
    public String errorDetail;
    public long _time;

    public GJsonHandlerStack handlerStack;
}
