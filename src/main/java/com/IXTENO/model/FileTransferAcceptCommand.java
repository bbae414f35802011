/*
 * Builds a fileTransferAccept message naming the transfer id and the target path.
 */
package com.IXTENO.model;

public final class FileTransferAcceptCommand extends Command {
    public FileTransferAcceptCommand(String id, String path) {
        super("fileTransferAccept");
        put("id", id);
        put("path", path);
    }
}
