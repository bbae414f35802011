/*
 * Builds a fileTransferCancel message carrying only the transfer id.
 */
package com.IXTENO.model;

public final class FileTransferCancelCommand extends Command {
    public FileTransferCancelCommand(String id) {
        super("fileTransferCancel");
        put("id", id);
    }
}
