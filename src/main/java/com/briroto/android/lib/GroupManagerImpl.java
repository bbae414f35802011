/*
 * Keeps a vector of tracked groups; startTracking skips a group the vector already contains, so
 * each group appears at most once.
 */
package com.briroto.android.lib;

import com.briroto.android.api.GGroup;
import com.briroto.android.hal.GVector;

import java.util.Enumeration;

/**
 * The tracked groups, in the order they were added.
 */
class GroupManagerImpl implements GGroupManagerPrivate
{
    @Override
    public void startTracking(GGroup group)
    {
        if (!_tracking.contains(group))
        {
            _tracking.addElement(group);
        }
    }

    @Override
    public void stopTracking(GGroup group)
    {
        _tracking.removeElement(group);
    }

    @Override
    public Enumeration<GGroup> getTracking()
    {
        return _tracking.elements();
    }

    private final GVector<GGroup> _tracking = new GVector<GGroup>();
}
