package com.IXTENO.model;

/**
 * userUri is always sent; withStreamId still adds "streamId" even though it is deprecated.
 */
public final class RequestAvatarCommand extends Command {
    public RequestAvatarCommand(String str) {
        super("requestAvatar");
        put("userUri", str);
    }

    @Deprecated
    public final RequestAvatarCommand withStreamId(String str) {
        put("streamId", str);
        return this;
    }
}
