/*
 * Final holder that pairs a viewer activity with a group URI and a title, all three set once in
 * the constructor.
 */
package com.IXTENO.ui.activities;

public final class ActivityLinkInfo
{

    public ActivityLinkInfo(BrirotoViewerActivity activity, String groupUri, String title)
    {
        super();
        this.activity = activity;
        this.groupUri = groupUri;
        this.title = title;
    }

    final BrirotoViewerActivity activity;
    public final String groupUri;
    public final String title;
}
