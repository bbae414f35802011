/*
 * Reduces the line's vertex count on the simplifier thread with an iterative Douglas–Peucker pass
 * over the pixel positions that ShapeSimplifyTask stored in screenPoints. Every vertex farther
 * than the owner's tolerance from its chord is kept. Message 0 triggers a run; the result replaces
 * simplifiedPoints and a redraw is requested. Two-element index arrays are pooled in indexStack
 * across runs.
 */
package com.solviren.android.maps;

import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Stack;

final class SimplifierHandler extends Handler {

    final LineOverlay owner;
    /**
     * Pool of index pairs shared across runs; the owner's release() clears it.
     */
    Stack<int[]> indexStack = new Stack<int[]>();

    private MapView mapView;

    public SimplifierHandler(LineOverlay owner, MapView mapView, Looper looper) {
        super(looper);
        this.owner = owner;
        this.mapView = mapView;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            case 0:
                List<GeoPoint> simplified = new ArrayList<GeoPoint>();

                // An empty line yields an empty list, which draw treats as not yet simplified, so
                // it keeps drawing shapePoints.
                if (!owner.shapePoints.isEmpty()) {
                    simplify(owner.screenPoints, owner.shapePoints, simplified, owner.shapePoints.size() - 1);
                }
                // Assigning the finished list in one step means the UI thread sees either the old
                // list or the new one; postInvalidate requests the redraw from this non-UI thread.
                owner.simplifiedPoints = simplified;
                mapView.postInvalidate();
                break;
        }
        super.handleMessage(message);
    }

    // Reuses a pair array from the pool when one is available.
    private int[] obtainPair(int i, int j) {
        int pair[];
        if (indexStack.isEmpty()) {
            pair = new int[2];
            pair[0] = i;
            pair[1] = j;
        } else {
            pair = indexStack.pop();
            pair[0] = i;
            pair[1] = j;
        }
        return pair;
    }

    private void simplify(ArrayList<Point> screenPoints, List<GeoPoint> shapePoints, List<GeoPoint> simplified,
            int lastIndex) {
        // Each stack entry is a [start, end] index range still to be examined; the first entry
        // covers the whole line, and both of its ends are always kept.
        Stack<int[]> stack = new Stack<int[]>();
        stack.push(obtainPair(0, lastIndex));
        List<Integer> simplifiedIndices = new ArrayList<Integer>();
        simplifiedIndices.add(0);
        simplifiedIndices.add(lastIndex);
        Point current = new Point();
        while (!stack.isEmpty()) {
            int[] rangeIndices = stack.pop();
            int startIndex = rangeIndices[0];
            int endIndex = rangeIndices[1];
            // The pair goes back to the pool right after its values are copied into locals, so
            // obtainPair below may hand out the same array again.
            indexStack.push(rangeIndices);
            if (startIndex + 1 < endIndex) {
                int largestDistance = 0;
                int splitIndex = 0;

                Point startPoint = screenPoints.get(startIndex);
                Point endPoint = screenPoints.get(endIndex);

                for (int i = startIndex + 1; i < endIndex; i++) {
                    Point pt = screenPoints.get(i);
                    int x = startPoint.x;
                    int y = startPoint.y;
                    int p1x = endPoint.x - x;
                    int p1y = endPoint.y - y;
                    // For each interior point, the nearest point on the start-to-end segment is
                    // found, clamped to the two endpoints.
                    if (p1x == 0 && p1y == 0) {
                        current.set(startPoint.x, startPoint.y);
                    } else {
                        int dotProduct = (pt.x - x) * p1x + (pt.y - y) * p1y;
                        if (dotProduct <= 0) {
                            current.set(startPoint.x, startPoint.y);
                        } else {
                            int squareLength = p1x * p1x + p1y * p1y;
                            if (squareLength <= dotProduct) {
                                current.set(endPoint.x, endPoint.y);
                            } else {
                                // For example, with start (0,0), end (10,0) and point (5,4), the
                                // dot product is 50, the squared length is 100 and r is 0.5. That
                                // gives a nearest point of (5,0) at squared distance 16.
                                double r = (double) dotProduct / squareLength;
                                current.set((int) (x + p1x * r), (int) (y + p1y * r));
                            }
                        }
                    }

                    int xD = pt.x - current.x;
                    int yD = pt.y - current.y;
                    int distance = xD * xD + yD * yD;
                    if (distance > largestDistance) {
                        splitIndex = i;
                        largestDistance = distance;
                    }
                }

                // With the default tolerance of 9, the point (5,4) above, at 16, splits the range;
                // a point at (5,2), at 4, would be dropped together with every other interior
                // point of the range.
                if (largestDistance > owner.simplifyTolerance) {
                    simplifiedIndices.add(splitIndex);
                    int[] left = obtainPair(startIndex, splitIndex);
                    int[] right = obtainPair(splitIndex, endIndex);
                    stack.push(left);
                    stack.push(right);
                }
            }
        }
        // Sorting restores line order, and the duplicate check removes the repeated index 0 when
        // the line has a single vertex and lastIndex is 0.
        Collections.sort(simplifiedIndices);
        int previousIndex = -1;
        for (int i : simplifiedIndices) {
            if (i != previousIndex) {
                simplified.add(shapePoints.get(i));
                previousIndex = i;
            }
        }
    }
}
