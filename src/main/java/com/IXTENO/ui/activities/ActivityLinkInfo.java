package com.IXTENO.ui.activities;

/**
 * Immutable holder for a group URI and a title, tied to the viewer activity.
 */
public final class ActivityLinkInfo
{

    public ActivityLinkInfo(BrirotoViewerActivity activity1, String groupUri1, String title1)
    {
        super();
        activity = activity1;
        groupUri = groupUri1;
        title = title1;
    }

    final BrirotoViewerActivity activity;
    public final String groupUri;
    public final String title;
}
