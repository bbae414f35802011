/*
 * Posted by processQueue after a diskCache hit; it clears queueBusy and calls processQueue to
 * serve the next pending key on a later turn.
 */
package com.IXTENO.avatar;

final class ResumeQueueRunnable implements Runnable
{
    final AvatarCache owner;

    ResumeQueueRunnable(AvatarCache avatarCache)
    {
        owner = avatarCache;
    }

    @Override
    public final void run()
    {
        AvatarCache avatarcache = owner;
        avatarcache.queueBusy = false;
        avatarcache.processQueue();
    }
}
