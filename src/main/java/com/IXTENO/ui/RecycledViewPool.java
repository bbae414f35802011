/*
 * Holds one view type's recycled views: an id-keyed map plus a list for unkeyed or duplicate ids.
 */
package com.IXTENO.ui;

import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class RecycledViewPool {
    ArrayList<View> views = new ArrayList<View>();

    Map<Long, View> viewsById = new HashMap<Long, View>();
}
