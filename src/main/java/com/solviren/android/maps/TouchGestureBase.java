package com.solviren.android.maps;

import android.graphics.PointF;

import java.util.ArrayList;

/**
 * Abstract base class for touch-screen gesture handlers. Provides
 * some generic helper methods.
 *
 *
 */
public abstract class TouchGestureBase implements GestureHandler {

    /** gestures managed by this handler/dispatcher */
    final MapGestureHandler owner;

    /**
     * Construct the handler.
     * @param aOwner owning gesture handler
     */
    public TouchGestureBase(final MapGestureHandler aOwner) {
      this.owner = aOwner;
    }


    /**
     * Util to copy the supplied touch event points into the supplied list, resizing
     * the list to the number of points.
     *
     * @param aOldPoints list to copy to
     * @param aNewPoints points to copy from
     */
    protected static void copyPoints(final ArrayList<PointF> aOldPoints, final PointF[] aNewPoints)
    {
        //fill up the old if needed
        for (int i = aOldPoints.size(); i < aNewPoints.length; i++)
        {
            // Existing PointF objects are reused, so references into the list keep seeing the new
            // values. For example 3 old points and 2 new ones: two are overwritten and one is
            // removed.
            aOldPoints.add(new PointF());
        }

        //copy new to old
        for (int i = 0; i < aNewPoints.length; i++)
        {
            aOldPoints.get(i).x = aNewPoints[i].x;
            aOldPoints.get(i).y = aNewPoints[i].y;
        }

        //remove remaining old ones
        for (int i = aOldPoints.size() - 1; i >= aNewPoints.length; i--)
        {
            // Removing from the end keeps the remaining indices valid.
            aOldPoints.remove(i);
        }
    }

    /**
     * Returns the point that rests in the middle between
     * the highest and lowest points in the list when measured along the x and y
     * dimensions. That is, no minimization or analysis is performed.
     *
     * @param points touch-point locations to use to calculate the center
     * @return the point that lies in the exact middle of all points
     */
    public static PointF center(final ArrayList<PointF> points)
    {
        // Midpoint of the bounding box, for example (10,20) and (30,60) give (20,40). An empty
        // list gives (0,0).
        float maxX = 0, minX = 0, maxY = 0, minY = 0;
        boolean first = true;
        for (final PointF point : points)
        {
            if (first || minX > point.x) minX = point.x;
            if (first || maxX < point.x) maxX = point.x;
            if (first || minY > point.y) minY = point.y;
            if (first || maxY < point.y) maxY = point.y;
            first = false;
        }

        return new PointF((maxX+minX)/2,(maxY+minY)/2);
    }
}
