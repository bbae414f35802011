package com.IXTENO.model;

/**
 * Service flags, each identified by its character in a contact's flags string.
 */
public enum ServiceFlag {
    /**
     * Each code must stay a distinct character, because hasFlag() only tests for its presence in
     * the flags string.
     */
    SubscriberBadge('B'), EphemeralMessaging('E'), FileTransferStatus('F'), ProtectionEnabled('Q'),

    ProtectionAllowed('P'), MessageRecall('R'), ProtectionPreferred('Y'), ProtectionSupported('X'),

    AutoPassphrase('Z');

    final char code;

    ServiceFlag(final char code) {
        this.code = code;
    }
}
