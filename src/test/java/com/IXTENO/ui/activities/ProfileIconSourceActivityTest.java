package com.IXTENO.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.IXTENO.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * The rows of the picture source screen start their own pickers: the picture row asks for an
 * image, the sample row opens the default icons screen, each under its own request code.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileIconSourceActivityTest {

    @Test
    public void sourceRowsStartTheirPickers() {
        ProfileIconSourceActivity activity = Robolectric.buildActivity(ProfileIconSourceActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.source_list);
        ShadowActivity shadow = shadowOf(activity);

        list.performItemClick(null, 0, 0);
        ShadowActivity.IntentForResult picture = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picture.intent.getAction());
        assertEquals(1, picture.requestCode);

        list.performItemClick(null, 1, 1);
        ShadowActivity.IntentForResult sample = shadow.getNextStartedActivityForResult();
        assertEquals(ProfileDefaultIconActivity.class.getName(), sample.intent.getComponent().getClassName());
        assertEquals(2, sample.requestCode);
    }
}
