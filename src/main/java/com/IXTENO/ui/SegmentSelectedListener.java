/*
 * Callback taking the index of the selected segment.
 */
package com.IXTENO.ui;

public interface SegmentSelectedListener
{
    void onSegmentSelected(int index);
}
