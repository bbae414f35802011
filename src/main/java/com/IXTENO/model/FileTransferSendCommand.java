/*
 * Builds a fileTransferSend message; name goes under description and the recipient uris under to.
 */
package com.IXTENO.model;

import java.util.List;

public final class FileTransferSendCommand extends Command {
    FileTransferSendCommand(String name, String path, List<String> uris) {
        super("fileTransferSend");
        put("description", name);
        put("path", path);
        put("to", uris);
    }
}
