/*
 * Waits on the activity's lock until BitmapLoader marks the picture finished. Then, if the file at
 * picturePath exists, it registers the upload progress listener and sends the picture to the
 * group.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.BbmLog;
import com.IXTENO.group.GroupStore;

import java.io.File;

final class UploadSaveWaiter
    implements Runnable
{

    final GroupPictureUploadActivity activity;

    UploadSaveWaiter(GroupPictureUploadActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void run()
    {
        // Block until the picture has been saved locally
        while(!activity.uploadFinished) 
        {
            try
            {
                synchronized(activity.lock)
                {
                    // The flag is checked again under the lock. Without this, a notifyAll that
                    // fired before wait would be missed and the thread would block forever.
                    if(!activity.uploadFinished)
                    {
                        activity.lock.wait();
                    }
                }
            }
            catch(InterruptedException interruptedexception)
            {
                // An interrupt is only logged. The loop checks the flag again and keeps waiting,
                // so an interrupt does not end this thread.
                BbmLog.logError(interruptedexception);
            }
        }
        BbmLog.logInfoMessage("done saving image to imagePath: " + activity.picturePath);
        File file = new File(activity.picturePath);
        if(file.exists())
        {
            if(file.exists())
            {
                BbmLog.logInfoMessage("GroupPictureUploadActivity:Length: " + file.length());
                // The listener is added before send, so progress events from this upload can reach
                // it.
                activity.coreService.client.db.connection.addListener(activity.uploadProgressListener);
                activity.coreService.client.send(GroupStore.sendInvitation(activity.groupUri, activity.picturePath, GroupPictureUploadActivity.getPictureDirectory(activity)));
            } else
            {
                BbmLog.logInfoMessage("GroupPictureUploadActivity:Doesn't exist");
            }
        }
    }
}
