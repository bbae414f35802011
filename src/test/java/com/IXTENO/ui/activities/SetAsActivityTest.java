/*
 * Writes a small JPEG into the cache, starts the services, opens SetAsActivity on that path, picks
 * the first option and answers its crop request with a 20 by 20 bitmap. It then checks that the
 * source bytes are unchanged, that a JPEG named after the personal message exists in the storage
 * directory, and that the screen finishes.
 */
package com.IXTENO.ui.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.ListView;

import com.IXTENO.Alaska;
import com.IXTENO.R;
import com.IXTENO.ServiceAlaska;
import com.IXTENO.util.StorageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * "Set as" from the picture viewer: the display-picture option crops the picture, and the crop
 * becomes the user's picture without overwriting the picture it came from.
 */
@RunWith(RobolectricTestRunner.class)
public class SetAsActivityTest {

    @Test
    public void displayPictureCropLeavesTheSourceAlone() throws Exception {
        File source = new File(RuntimeEnvironment.getApplication().getCacheDir(), "received.jpg");
        try (FileOutputStream out = new FileOutputStream(source)) {
            // A 40 by 30 bitmap at JPEG quality 90 gives the source real bytes to compare
            // afterwards.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Taken before any activity runs, so any later write to the source fails the array
        // comparison.
        byte[] before = Files.readAllBytes(source.toPath());
        ServiceAlaska.runStartedServices(RuntimeEnvironment.getApplication());
        ServiceAlaska.awaitCore();
        SetAsActivity activity = Robolectric.buildActivity(SetAsActivity.class,
                new Intent().putExtra("extra_image_path", source.getPath())).setup().get();

        ListView options = (ListView) activity.findViewById(R.id.activity_set_as_list);
        // The first row is clicked; the crop it starts is read back as the next activity started
        // for a result.
        options.performItemClick(null, 0, 0);
        Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888)));
        // Waits for the core again, so the saved crop exists before the file checks.
        ServiceAlaska.awaitCore();

        assertArrayEquals(before, Files.readAllBytes(source.toPath()));
        // The expected name is the storage directory, the current personal message and ".jpg".
        assertTrue(new File(StorageUtils.getStorageDirectory(activity) + File.separator
                + Alaska.getMessageModel().getPersonalMessage() + ".jpg").exists());
        assertTrue(activity.isFinishing());
    }
}
