/*
 * Callback that receives the id of the selected segment.
 */
package com.IXTENO.ui;

public interface SegmentSelectionListener {
    void onSegmentSelected(int segmentId);
}
