/*
 * Splits a URI string into scheme, authority, host, port, path, query and segments; the static
 * parse fills a new UriParser in one forward pass and the getters return the results. Parts the
 * pass does not reach stay null.
 */
package com.briroto.android.lib;

import com.briroto.android.core.GArray;
import com.briroto.android.hal.GVector;
import com.briroto.android.hal.Helpers;

class UriParser implements GUri {
    public UriParser(String uri) {
        _uri = uri;
    }

    @Override
    public String getUriString() {
        return _uri;
    }

    @Override
    public String getScheme() {
        return _scheme;
    }

    @Override
    public String getAuthority() {
        return _authority;
    }

    @Override
    public String getHost() {
        return _host;
    }

    @Override
    public String getPort() {
        return _port;
    }

    @Override
    public String getQuery() {
        return _query;
    }

    @Override
    public String getPath() {
        return _path;
    }

    @Override
    public GArray<String> getSegments() {
        return _segments;
    }

    public static GUri parse(String uri) {
        UriParser p = new UriParser(uri);

        // Extract scheme
        int start = 0;
        // The scheme is everything before the first colon; with no colon end stays -1 and start
        // becomes 0, so a/b gives path a/b and a null query.
        int end = uri.indexOf(':');
        if (-1 != end) {
            p._scheme = Helpers.substrend(uri, start, end);
        }

        // Split path into segments
        start = end + 1;
        if (start <= uri.length()) {
            String path = Helpers.substr(uri, start);
            // Segments come from everything after the first colon, so they also hold authority,
            // query and fragment text.
            p._segments = Helpers.split(path, "/");

            // Extract authority
            boolean hasAuthority = uri.startsWith("//", start);
            if (hasAuthority) {
                start += 2;
            }
            if (start <= uri.length()) {
                // Without a leading // the authority is empty, end becomes 0 and start stays put,
                // so the path begins right after the scheme colon.
                String authority = hasAuthority ? Helpers.substr(uri, start) : "";
                end = authority.indexOf('/');
                if (-1 == end) {
                    end = authority.length();
                }
                p._authority = hasAuthority ? Helpers.substrend(authority, 0, end) : null;

                // Split authority into components
                if (null != p._authority) {
                    // Ignore user information
                    int hostStart = p._authority.indexOf('@') + 1;

                    // Extract port
                    String left = Helpers.substr(p._authority, hostStart);
                    // Text after the first colon is the port; with none, the whole remainder is
                    // the host and the port is null. Example: user@h:80 skips the user part and
                    // gives host h, port 80.
                    int splitAt = left.indexOf(':');
                    if (-1 == splitAt) {
                        splitAt = left.length();
                        p._port = null;
                    } else {
                        p._port = Helpers.substrend(left, splitAt + 1, left.length());
                    }

                    // Save off host name
                    p._host = Helpers.substrend(left, 0, splitAt);
                }

                // Extract path
                start += end;
                if (start <= uri.length()) {
                    String left = Helpers.substr(uri, start);
                    end = left.indexOf('?');
                    if (-1 == end) {
                        end = uri.length();
                    } else {
                        end += start;
                    }
                    p._path = Helpers.substrend(uri, start, end);

                    // Extract query
                    start = end + 1;
                    // With no ? end equals the length, so start passes it and the query stays
                    // null.
                    if (start <= uri.length()) {
                        left = Helpers.substr(uri, start);
                        end = left.indexOf('#');
                        if (-1 == end) {
                            end = uri.length();
                        } else {
                            end += start;
                        }
                        p._query = Helpers.substrend(uri, start, end);
                    }
                }
            }
        }

        return p;
    }

    private String _uri;
    private String _scheme;
    private String _authority;
    private String _host;
    private String _port;
    private String _path;
    private String _query;
    private GVector<String> _segments;
}
