package com.briroto.android.api;

import com.briroto.android.core.GCommon;

/**
 * How the user travels (driving, walking, ...).
 */
public interface GTravelMode extends GCommon
{
    int getMode();
}
