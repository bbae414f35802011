/*
 * Holds the store, the last conversation-and-message key marked read, and the MarkReadTask that
 * reads and updates that key.
 */
package com.IXTENO.model;

final class MarkReadState {
    String lastKey;
    final BbmdsModel store;
    final MarkReadTask task;

    private MarkReadState(BbmdsModel store) {
        this.store = store;
        this.task = new MarkReadTask(this, (byte) 0);
    }

    MarkReadState(BbmdsModel store, byte b) {
        this(store);
    }
}
