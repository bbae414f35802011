package com.briroto.android.lib;

/**
 * Sends unlink requests through the server post; its listeners hear the outcome as (type 0x80)
 * 1 for an unlinked account and 2 for a failed request, with the updated account.
 */
class LinkedAccountsManagerImpl extends CommonSink implements GLinkedAccountsManagerPrivate
{
    LinkedAccountsManagerImpl(GBrirotoPrivate briroto)
    {
        super("LinkedAccountsManager");
        _briroto = briroto;
    }

    @Override
    public void unlink(GLinkedAccountPrivate linkedAccount)
    {
        _briroto.getServerPost().invokeEndpoint(new UnlinkAccountJob(_briroto, linkedAccount), true);
    }

    @Override
    public void unlinkComplete(GLinkedAccountPrivate linkedAccount, GLinkedAccountPrivate updated)
    {
        eventsOccurred(_briroto, 0x80, 1, updated);
    }

    @Override
    public void linkFailed(GLinkedAccountPrivate linkedAccount, GLinkedAccountPrivate updated)
    {
        eventsOccurred(_briroto, 0x80, 2, updated);
    }

    private final GBrirotoPrivate _briroto;
}
