/*
 * Reads each public static int field of every holder class in a table by reflection, looks up that
 * id's resource type and entry name, and asserts they equal the row's type and the field's name; a
 * total count then catches fields added or dropped.
 */
package com.IXTENO;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.res.Resources;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The ids that the code fixes as numbers keep their values: each one names, in the resources
 * that Robolectric loads, the resource of the same type and name.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourcePinsTest {

    @Test
    public void fixedIdsNameTheirResources() throws Exception {
        Resources resources = RuntimeEnvironment.getApplication().getResources();
        // Each row pairs a holder class name with the resource type that its ids must have.
        String[][] holders = {
            {"com.google.zxing.client.android.StringResources", "string"},
            {"com.google.zxing.client.android.IdResources", "id"},
            {"com.google.zxing.client.android.ColorResources", "color"},
            {"com.google.zxing.client.android.DrawableResources", "drawable"},
            {"com.google.zxing.client.android.LayoutResources", "layout"},
            {"com.google.zxing.client.android.AnimResources", "anim"},
            {"com.google.zxing.client.android.XmlResources", "xml"},
        };
        int checked = 0;
        for (String[] holder : holders) {
            for (Field field : Class.forName(holder[0]).getFields()) {
                if (field.getType() == int.class && Modifier.isStatic(field.getModifiers())) {
                    int id = field.getInt(null);
                    // An id unknown to the resources makes the name lookup throw
                    // Resources.NotFoundException rather than fail this assertion.
                    assertEquals(holder[1] + "/" + field.getName(),
                            holder[1] + "/" + field.getName(),
                            resources.getResourceTypeName(id) + "/" + resources.getResourceEntryName(id));
                    checked++;
                }
            }
        }
        // Sums over all seven holders, so one extra or missing field fails here.
        assertEquals(227, checked);
    }
}
