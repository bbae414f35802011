/*
 * Declares read-only accessors for a URI's full string, its separate components, and its path
 * split into segments.
 */
package com.briroto.android.lib;

import com.briroto.android.core.GArray;

/**
 * The parts of a URI.
 */
public interface GUri
{
    String getUriString();

    String getScheme();

    String getAuthority();

    String getHost();

    String getPort();

    String getQuery();

    String getPath();

    GArray<String> getSegments();
}
