/*
 * Sends a batch of pictures one at a time to be resized and then shared into a group conversation.
 * run registers a GroupPictureResponseHandler on the client connection and takes paths from the
 * front of the list. For each existing file it acquires the single-permit semaphore, records the
 * path as currentPath and sends a resize request that targets the temp directory. The handler
 * releases the permit when that picture's response arrives, so the next acquire blocks until then.
 * A final acquire waits for the last response before the listener is removed, so run holds its
 * thread until every sent picture is answered.
 */
package com.IXTENO.util.grouppicture;

import android.content.Context;

import com.IXTENO.Alaska;
import com.IXTENO.BbmLog;
import com.IXTENO.ServiceComponents;
import com.IXTENO.group.GroupStore;
import com.IXTENO.group.GroupStoreBase;
import com.IXTENO.nativeservice.ShuntListener;
import com.IXTENO.util.StorageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Semaphore;

public final class GroupPictureUploader implements Runnable
{
    private ArrayList<String> pendingPaths = null;

    /**
     * altText, caption, context and conversationId are package-private because the response
     * handler reads them when it builds the share request.
     */
    String altText;
    String caption;
    Context context;
    String conversationId = null;

    /**
     * Path of the picture awaiting a resize response, or null when none is pending. It is written
     * by run and cleared by the handler.
     */
    String currentPath;
    final ServiceComponents components = Alaska.getModels();

    /*
     * Taken when a resize request is sent and released when its response
     * arrives, so only one picture is processed at a time.
     */
    final Semaphore uploadPermit = new Semaphore(1);

    public GroupPictureUploader(Context context, String[] imagePaths, String conversationId, String altText, String caption)
    {
        this.context = context;
        // Arrays.asList returns a fixed-size list, so it is copied into an ArrayList, which allows
        // remove(0) in run.
        this.pendingPaths = new ArrayList<String>(Arrays.asList(imagePaths));
        this.conversationId = conversationId;
        this.altText = altText;
        this.caption = caption;
    }

    /**
     * A single listener instance is used, so the same object can be removed at the end of run.
     */
    private final ShuntListener responseListener = new GroupPictureResponseHandler(this);

    @Override
    public final void run()
    {
        // The listener is registered before the first request is sent, so that request's response
        // cannot arrive unheard.
        this.components.client.db.connection.addListener(this.responseListener);
        while (this.pendingPaths != null && this.pendingPaths.size() > 0)
        {
            String imagePath;
            try
            {
                // Removing from index 0 sends the pictures in the order they were given.
                imagePath = this.pendingPaths.remove(0);
            }
            catch (UnsupportedOperationException exception)
            {
                BbmLog.logError(exception);
                return;
            }
            if (imagePath != null)
            {
                try
                {
                    File file = new File(imagePath);
                    // A missing file is logged and skipped without taking the permit, so it does
                    // not hold up the next picture.
                    if (file.exists())
                    {
                        BbmLog.logInfoMessage("GroupConversationActivity:Length: " + file.length());
                        // Blocks until the previous picture's response has released the permit.
                        // currentPath is set only after this, so the handler never sees a new path
                        // while an earlier request is outstanding. The resize request is then sent
                        // for this path.
                        this.uploadPermit.acquire();
                        this.currentPath = imagePath;
                        ((GroupStoreBase) this.components.client).send(GroupStore.sendInvitation(this.conversationId, this.currentPath, StorageUtils.getTempDirectory(Alaska.getInstance()).getPath() + File.separator));
                        BbmLog.logInfoMessage("GroupConversationActivity: sent groupPictureResizeForUpload msg for imagePath: " + imagePath);
                    } else
                    {
                        BbmLog.logInfoMessage("GroupConversationActivity: Doesn't exist upload file");
                    }
                }
                catch (InterruptedException exception)
                {
                    // An interrupt while waiting drops this picture, and the loop moves on to the
                    // next path.
                    BbmLog.logError(exception);
                }
            }
        }
        // When no picture was sent, the permit is free and this returns at once. In either case
        // the permit stays taken afterwards, so a second run would block at its first acquire.
        try
        {
            // Wait for the response to the last request
            this.uploadPermit.acquire();
        }
        catch (InterruptedException exception)
        {
            BbmLog.logError(exception);
        }
        // The listener is removed only after the last response has been handled.
        this.components.client.db.connection.removeListener(this.responseListener);
    }
}
