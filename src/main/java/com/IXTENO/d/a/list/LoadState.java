package com.IXTENO.d.a.list;

/**
 * How an ElementList treats the chunks that arrive for it. ListDispatcher sets the state from the
 * message that starts a load; ElementList.handleChunk reads it.
 */
final class LoadState {
    /** No load has started since the last request: chunks are logged and dropped. */
    static final int INITIAL = 0;
    /** A full answer (listAll, or listElements with this list's cookie): chunks replace the list. */
    static final int REPLACE = 1;
    /** Another list's answer (listElements with another cookie): chunks are merged in. */
    static final int MERGE = 2;

    private LoadState() {
    }
}
