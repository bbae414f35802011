/*
 * Builds the picture grid sections for the group: an optional recent section of the most recently
 * commented pictures, capped at gridColumnCount, followed by an all-pictures section sorted by
 * PictureAddedTimeComparator. Sections are built only while the picture list reports not loaded;
 * otherwise an empty list is returned.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.conversation.DerivedList;
import com.IXTENO.async.LoadableList;
import com.IXTENO.Alaska;
import com.IXTENO.group.Picture;
import com.IXTENO.ui.Section;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TreeSet;

final class PictureSectionLoader extends DerivedList<Section<PictureListItem, PictureListType>> {
    private final GroupPictureActivity activity;

    PictureSectionLoader(GroupPictureActivity activity) {
        this.activity = activity;
    }

    @Override protected final List<Section<PictureListItem, PictureListType>> computeValues() {
        LoadableList<Picture> pictures =
                Alaska.getModels().client.observeGroupPictures(activity.groupUri);

        List<Section<PictureListItem, PictureListType>> sections = new ArrayList<>();

        if (!pictures.isLoaded()) {
            /* Recent section */
            if (activity.gridColumnCount > 0) {
                // PictureTimeComparator orders newest comment first, so last() is the oldest kept;
                // pictures with equal comment timestamps compare as equal and the set keeps only
                // one of them.
                TreeSet<Picture> recentsSet = new TreeSet<>(new PictureTimeComparator(this));
                Picture latest = null;

                /* Keep recentsSet at the gridColumnCount most recently commented pictures. */
                for (Picture picture : pictures.getValue()) {
                    // Pictures without a positive comment timestamp never enter the recent
                    // section.
                    if (picture.lastCommentTimestamp > 0) {
                        // The size check comes first, so latest is set before it is read. E.g.
                        // with 3 columns and times 5, 8, 2, 9: the set fills to 8, 5, 2, then 9
                        // beats 2, giving 9, 8, 5.
                        if (recentsSet.size() < activity.gridColumnCount ||
                                picture.lastCommentTimestamp > latest.lastCommentTimestamp) {
                            recentsSet.add(picture);
                            if (recentsSet.size() > activity.gridColumnCount) {
                                recentsSet.remove(recentsSet.last());
                            }
                            latest = recentsSet.last();
                        }
                    }
                }

                ArrayList<PictureListItem> recentsList = new ArrayList<>();
                for (Picture picture : recentsSet) {
                    recentsList.add(new PictureListItem(picture, PictureListType.RecentPictures));
                }
                // The recent section is omitted when no picture has a comment.
                if (!recentsList.isEmpty()) {
                    sections.add(new Section<>(recentsList, PictureListType.RecentPictures));
                }
            }
            /* Pictures section */
            ArrayList<Picture> pictureArrayList = new ArrayList<>();
            pictureArrayList.addAll(pictures.getValue());

            Collections.sort(pictureArrayList, new PictureAddedTimeComparator(this));

            ArrayList<PictureListItem> items = new ArrayList<>();

            for (Picture picture : pictureArrayList) {
                items.add(new PictureListItem(picture, PictureListType.AllPictures));
            }

            // The all-pictures section is always added in this branch, even when it has no items.
            sections.add(new Section<>(items, PictureListType.AllPictures));
        }
        return sections;
    }
}
