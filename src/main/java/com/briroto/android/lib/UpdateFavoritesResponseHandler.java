/*
 * Fills a favorites-update response from streamed JSON, storing each primitive under the key of
 * the pair being parsed.
 */
package com.briroto.android.lib;

import com.briroto.android.lib.json.GJsonPrimitive;

class UpdateFavoritesResponseHandler extends ResponseHandler {

    public UpdateFavoritesResponseHandler() {
    }

    @Override
    public boolean primitive(int type, GJsonPrimitive p) {
        // Type 1 values fill only result; type 2 values fill version, time, error or error_detail;
        // any other key or type is skipped and returning true continues.
        switch (type) {
            case 1:
                if (key.equals("result")) {
                    result = p.ownString(true);
                }
                break;

            case 2:
                if (key.equals("version")) {
                    version = p.ownString(true);
                }else if (key.equals("time")) {
                    _time = p.getLong();
                } else if (key.equals("error")) {
                    error = p.ownString(true);
                } else if (key.equals("error_detail")) {
                    errorDetail = p.ownString(true);
                }
                break;
        }

        return true;
    }

    @Override
    public boolean endObject(int type) {
        // Closing a type 1 object pops this handler off handlerStack, which must be set by then.
        switch (type) {
            case 1:
                handlerStack.popHandler();
                break;
        }

        return true;
    }

    public String version;
}
