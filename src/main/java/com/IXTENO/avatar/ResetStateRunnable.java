/*
 * Posted by scheduleUpdate. It ends the current turn's disk-read budget by clearing postScheduled
 * and diskLoadCount, so the next scheduleUpdate can post again.
 */
package com.IXTENO.avatar;

final class ResetStateRunnable implements Runnable
{
    final AvatarCache owner;

    ResetStateRunnable(AvatarCache avatarCache)
    {
        owner = avatarCache;
    }

    @Override
    public final void run()
    {
        AvatarCache avatarcache = owner;
        avatarcache.postScheduled = false;
        avatarcache.diskLoadCount = 0;
    }
}
