package com.briroto.android.lib.json;

/**
 * A stack of handlers: the top one receives the callbacks.
 */
public interface GJsonHandlerStack
{
    void pushHandler(GJsonHandler handler);

    /**
     * Pushes a handler that sees depths counted from depthDelta.
     */
    void pushHandler(GJsonHandler handler, int depthDelta);

    void popHandler();
}
