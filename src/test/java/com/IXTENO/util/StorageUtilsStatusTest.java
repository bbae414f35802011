/*
 * Builds file and picture transfer records from JSON and checks the label StorageUtils.statusLabel
 * picks for each against the string resource it should resolve to. A file transfer is read by its
 * status and incoming flag, or by abortReason once aborted. A picture transfer is read by status
 * and direction while success is true, and by mostRecentError when success is false.
 */
package com.IXTENO.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.IXTENO.R;
import com.IXTENO.model.FileTransfer;
import com.IXTENO.model.PictureTransfer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The status lines of file and picture transfers, as the chat history and the transfer bubbles
 * show them, from the transfer records the core sends.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class StorageUtilsStatusTest {

    /**
     * Expected labels are resolved through this context, the same way statusLabel resolves them.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Fills a fresh file transfer from JSON; fields left out stay at their defaults.
     */
    private static FileTransfer file(String json) throws Exception {
        FileTransfer transfer = new FileTransfer();
        transfer.readJson(new JSONObject(json));
        return transfer;
    }

    /**
     * Fills a fresh picture transfer from JSON the same way.
     */
    private static PictureTransfer picture(String json) throws Exception {
        PictureTransfer transfer = new PictureTransfer();
        transfer.readJson(new JSONObject(json));
        return transfer;
    }

    @Test
    public void aFileTransferReadsByItsStateAndDirection() throws Exception {
        // An outgoing transfer in Request state is waiting for the recipient to accept.
        assertEquals(context.getString(R.string.filetransfer_status_waitingforrecipienttoaccept),
                StorageUtils.statusLabel(context, file("{\"status\":\"Request\",\"incoming\":false}")));
        // An incoming transfer that is Progressing reads as receiving the file.
        assertEquals(context.getString(R.string.filetransfer_status_receivingfile),
                StorageUtils.statusLabel(context, file("{\"status\":\"Progressing\",\"incoming\":true}")));
        // A finished outgoing file takes its label from the conversation notification strings, not
        // a filetransfer_status one.
        assertEquals(context.getString(R.string.conversation_notification_file_sent),
                StorageUtils.statusLabel(context, file("{\"status\":\"Done\",\"incoming\":false}")));
        // Once Aborted, the abortReason alone picks the label, here FileNotFound; no incoming flag
        // is given.
        assertEquals(context.getString(R.string.filetransfer_abort_filenotfound),
                StorageUtils.statusLabel(context, file("{\"status\":\"Aborted\",\"abortReason\":\"FileNotFound\"}")));
    }

    @Test
    public void aPictureTransferReadsByItsStatusAndAFailedOneByItsError() throws Exception {
        // An incoming Progressing picture reads as receiving a higher quality picture.
        assertEquals(context.getString(R.string.filetransfer_status_receivinghigherqualitypicture),
                StorageUtils.statusLabel(context, picture("{\"status\":\"Progressing\",\"incoming\":true,\"success\":true}")));
        // An outgoing Idle picture with success reads as sent.
        assertEquals(context.getString(R.string.filetransfer_status_picturesent),
                StorageUtils.statusLabel(context, picture("{\"status\":\"Idle\",\"incoming\":false,\"success\":true}")));
        // With success false, the error decides the label: Timeout gives the timed-out string.
        assertEquals(context.getString(R.string.filetransfer_status_picturetransferhastimedout),
                StorageUtils.statusLabel(context, picture("{\"status\":\"Idle\",\"success\":false,\"mostRecentError\":\"Timeout\"}")));
        // WriteError gets the general-failure string.
        assertEquals(context.getString(R.string.filetransfer_abort_generalfailure),
                StorageUtils.statusLabel(context, picture("{\"status\":\"Idle\",\"success\":false,\"mostRecentError\":\"WriteError\"}")));
    }
}
