package com.IXTENO.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.GridView;
import android.widget.ListView;

import com.IXTENO.Alaska;
import com.IXTENO.R;
import com.IXTENO.ServiceAlaska;
import com.IXTENO.model.BbmdsModel;
import com.IXTENO.model.ContactProfile;
import com.IXTENO.model.SetupSkipCommand;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * The rows of the picture source screen start their own pickers: the picture row asks for an
 * image, the sample row opens the default icons screen, each under its own request code. A
 * default icon picked there becomes the own picture, which the core streams back.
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

    /** The sample icons, which the started service puts in the app's files, are laid out side by side. */
    @Test
    public void sampleIconsShowInAGrid() throws Exception {
        ServiceAlaska.runStartedServices(RuntimeEnvironment.getApplication());
        ServiceAlaska.awaitCore();
        ProfileDefaultIconActivity activity = Robolectric.buildActivity(ProfileDefaultIconActivity.class).setup().get();
        GridView grid = (GridView) activity.findViewById(R.id.profile_icons_grid);
        assertEquals(2, grid.getChildCount());
        assertEquals(grid.getChildAt(0).getTop(), grid.getChildAt(1).getTop());
    }

    @Test
    public void pickedIconBecomesTheOwnPicture() throws Exception {
        ContactProfile own = pickSevenPixelIcon();
        Alaska.getMessageModel().getAvatar(own.uri, own.avatarHash);
        ServiceAlaska.awaitCore();
        assertEquals(7, Alaska.getMessageModel().getAvatar(own.uri, own.avatarHash).getValue()
                .drawable.getIntrinsicWidth());
    }

    /**
     * A streamed picture is kept: when its shown value is let go, as the softly held values are
     * under memory pressure, it comes back from the cache at once, without asking the core again.
     */
    @Test
    public void streamedPictureComesBackFromTheCache() throws Exception {
        ContactProfile own = pickSevenPixelIcon();
        BbmdsModel model = Alaska.getMessageModel();
        model.getAvatar(own.uri, own.avatarHash);
        ServiceAlaska.awaitCore();

        model.avatarCache.avatars.remove(own.uri + "#" + own.avatarHash);
        assertEquals(7, model.getAvatar(own.uri, own.avatarHash).getValue().drawable.getIntrinsicWidth());
    }

    /** Signs in, picks a 7 x 7 px icon as the own picture and returns the own profile. */
    private static ContactProfile pickSevenPixelIcon() throws Exception {
        ServiceAlaska.runStartedServices(RuntimeEnvironment.getApplication());
        // Avatars are fetched once setup is done: signed in, and setup ended as its restore step
        // ends it.
        ServiceAlaska.signIn();
        ServiceAlaska.awaitCore();
        Alaska.getMessageModel().evict(new SetupSkipCommand());
        File icon = new File(RuntimeEnvironment.getApplication().getCacheDir(), "icon.png");
        try (OutputStream out = new FileOutputStream(icon)) {
            Bitmap.createBitmap(7, 7, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ProfileIconSourceActivity activity = Robolectric.buildActivity(ProfileIconSourceActivity.class).setup().get();
        activity.onActivityResult(2, Activity.RESULT_OK, new Intent().putExtra("file", icon.getPath()));
        ServiceAlaska.awaitCore();
        return Alaska.getMessageModel().getCurrentUser();
    }
}
