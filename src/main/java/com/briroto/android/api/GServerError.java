package com.briroto.android.api;

import com.briroto.android.core.GCommon;

/**
 * An error that the server answered.
 */
public interface GServerError extends GCommon
{
    int getType();

    String getError();

    String getErrorDetails();

    Object getExtraParam();
}
