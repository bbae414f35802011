package com.briroto.android.api;

import com.briroto.android.core.GCommon;

/**
 * Status of the library's API use, with a message.
 */
public interface GApiStatus extends GCommon
{
    String getMessage();
}
