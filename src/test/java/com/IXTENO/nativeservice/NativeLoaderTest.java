package com.IXTENO.nativeservice;

import static org.junit.Assert.assertFalse;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Libraries extracted for another version are removed before the libraries load, so a stale copy
 * can never be loaded after an update. The app's start has already loaded the libraries in this
 * JVM, so the test first clears the once-per-process flag, as a new process starts with it clear.
 */
@RunWith(RobolectricTestRunner.class)
public class NativeLoaderTest {

    private static void write(File file, String text) throws IOException {
        FileOutputStream out = new FileOutputStream(file);
        try {
            out.write(text.getBytes("UTF-8"));
        } finally {
            out.close();
        }
    }

    @Test
    public void librariesOfAnotherVersionAreRemovedBeforeLoading() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File libDir = context.getDir("lib", 0);
        File stale = new File(libDir, "libbbmcore.so");
        write(new File(libDir, "VERSION"), "1.0.0.1");
        write(stale, "an old library");

        Field loaded = NativeLoader.class.getDeclaredField("loaded");
        loaded.setAccessible(true);
        loaded.setBoolean(null, false);
        NativeLoader.loadNativeLibraries(context);

        assertFalse(stale.exists());
        assertFalse(new File(libDir, "VERSION").exists());
    }
}
