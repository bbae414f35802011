package com.IXTENO.model;

import java.util.Hashtable;

/**
 * The most recent error reported for a transfer.
 */
public enum TransferError {
    GeneralFailure("GeneralFailure"),
    LocalUnsupported("LocalUnsupported"),
    RemoteUnsupported("RemoteUnsupported"),
    Declined("Declined"),
    LocalCancel("LocalCancel"),
    RemoteCancel("RemoteCancel"),
    Expired("Expired"),
    TooLarge("TooLarge"),
    WriteError("WriteError"),
    FileNotFound("FileNotFound"),
    AccessDenied("AccessDenied"),
    ReadError("ReadError"),
    Timeout("Timeout"),
    RemoteInterrupted("RemoteInterrupted"),
    TooMany("TooMany"),
    ConversationEnded("ConversationEnded"),
    RemoteIdentityChanged("RemoteIdentityChanged"),
    InsufficientMemory("InsufficientMemory"),
    /** 
     * Does not represent any actual value.
     */
    Unspecified("");
    
    /**
     * The wire string. toString returns it, and PictureTransfer.readJson feeds it back through
     * fromValue as the fallback, so the label and the lookup must stay in step.
     */
    private final String label;
    
    TransferError(String label) {
        this.label = label;
    }
    
    private static Hashtable<String, TransferError> lookup;
    
    // Builds the label table on first use; null or unknown labels map to Unspecified.
    public static TransferError fromValue(String label) {
        if (lookup == null) {
            Hashtable<String, TransferError> lookup = new Hashtable<>();
            for (TransferError value : values()) {
                // Unspecified's empty label is stored as well, so "" maps back to Unspecified.
                lookup.put(value.label, value);
            }
            TransferError.lookup = lookup;
        }
        TransferError result = null;
        // Hashtable.get throws on a null key, so a null label must never reach it.
        if (label != null) {
            result = lookup.get(label);
        }
        if (result == null) {
            result = Unspecified;
        }
        return result;
    }
    
    @Override
    public final String toString() {
        return label;
    }
}
