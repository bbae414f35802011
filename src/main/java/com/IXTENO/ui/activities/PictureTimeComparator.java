/*
 * Orders pictures by lastCommentTimestamp, newest first, for the recent-pictures set.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.group.Picture;
import com.IXTENO.util.ToastUtil;

import java.util.Comparator;

final class PictureTimeComparator implements Comparator<Picture> {
    final PictureSectionLoader sectionLoader;

    PictureTimeComparator(PictureSectionLoader sectionLoader) {
        this.sectionLoader = sectionLoader;
    }

    /**
     * Subtracting p1 from p2 puts the larger timestamp first; a zero difference makes the two
     * pictures equal.
     */
    @Override
    public final int compare(Picture p1, Picture p2) {
        /* Sort in decreasing order */
        return ToastUtil.sign(p2.lastCommentTimestamp - p1.lastCommentTimestamp);
    }
}
