/*
 * Drives the app's start in a Robolectric test: it builds a start intent from the launcher entry
 * or from system properties, then starts activities one after another, following each intent a
 * screen starts, or each result a finished screen hands back, for up to MAX_HOPS hand-overs. The
 * final activity's decor view is drawn into a bitmap saved as PNG, and the visible TextViews under
 * it are printed depth first. The static methods share no state beyond the Robolectric application
 * and main looper, so start must run first to give screenshot and printTexts an activity.
 */
package com.IXTENO;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The program's start under Robolectric: the manifest's Application, then the launcher activity
 * (or the activity named by -Dstart.activity, with -Dstart.extras) resumed. Each activity that the
 * screen hands over to is started in turn; the last one's window is saved as a PNG and the texts on
 * it are printed. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /** How many hand-overs from one screen to the next the start follows. */
    private static final int MAX_HOPS = 5;

    @Test
    public void start() throws Exception {
        Activity activity = start(startIntent());
        // The path comes from -Dstart.screenshot and defaults to target/start.png, relative to the
        // working directory.
        File png = new File(System.getProperty("start.screenshot", "target/start.png"));
        screenshot(activity, png);
        System.out.println("screen: " + activity.getClass().getName());
        System.out.println("screenshot: " + png.getAbsolutePath());
        printTexts(activity.getWindow().getDecorView());
    }

    /**
     * Starts the screens: the given intent's activity, then each one it starts, as Android would.
     */
    public static Activity start(Intent intent) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("application: " + app.getClass().getName());
        Activity activity = null;
        // hop runs from 0 through MAX_HOPS inclusive, so with MAX_HOPS 5 at most six activities
        // are built; the loop also ends as soon as no next intent is found. startIntent never
        // returns null, so at least one activity is built and the result is never null.
        for (int hop = 0; intent != null && hop <= MAX_HOPS; hop++) {
            // Every intent reaching here has a component: the first one from startIntent, and each
            // later one set or discarded at the bottom of the loop.
            System.out.println("starting: " + intent.getComponent().getClassName());
            Class<? extends Activity> type =
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            ServiceAlaska.runStartedServices(app);
            Activity opener = activity;
            // setup() takes the new activity through create, start and resume and makes it
            // visible.
            activity = Robolectric.buildActivity(type, intent).setup().get();
            ServiceAlaska.runStartedServices(app);
            // Advances the main looper's clock by five seconds, so that posted and delayed tasks
            // due within that time run before the screen is inspected.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            // peekNextStartedActivity leaves the intent queued, so this check does not consume
            // what getNextStartedActivity reads below. The first screen, or a finished screen that
            // started another, is not returned from.
            if (activity.isFinishing() && opener != null && shadowOf(activity).peekNextStartedActivity() == null) {
                // A screen that finished hands its result back to the one that opened it, as Android does.
                System.out.println("finished with result " + shadowOf(activity).getResultCode());
                shadowOf(opener).receiveResult(intent, shadowOf(activity).getResultCode(),
                        shadowOf(activity).getResultIntent());
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
                // The opener is current again, so the next intent is looked for on it, and it is
                // what start returns if nothing follows.
                activity = opener;
            }
            // getNextStartedActivity removes the intent it returns; activities started from the
            // application context are queued on the application's shadow instead, hence the second
            // lookup.
            intent = shadowOf(activity).getNextStartedActivity();
            if (intent == null) {
                intent = shadowOf(app).getNextStartedActivity();
            }
            if (intent != null && intent.getComponent() == null) {
                // An implicit intent is matched through the package manager; resolveActivity
                // yields null when nothing matches, and the next check turns that into the end of
                // the loop.
                intent.setComponent(intent.resolveActivity(app.getPackageManager()));
            }
            if (intent != null && intent.getComponent() == null) {
                System.out.println("not started (no activity of this app handles it): " + intent);
                intent = null;
            }
        }
        return activity;
    }

    /** The launcher's intent, or the one the start.activity and start.extras properties ask for. */
    static Intent startIntent() {
        Application app = RuntimeEnvironment.getApplication();
        // An empty start.activity means the manifest's launcher; any other value is used as a
        // class name inside the app's own package.
        String name = System.getProperty("start.activity", "");
        Intent intent;
        if (name.isEmpty()) {
            intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            if (intent == null) {
                throw new IllegalStateException("the manifest names no MAIN/LAUNCHER activity");
            }
        } else {
            intent = new Intent().setComponent(new ComponentName(app.getPackageName(), name));
        }
        // start.extras is a comma-separated list such as count:int=3,flag:bool=true,title=Hi, so
        // values cannot contain commas; an unset or empty property splits into one empty string,
        // which is skipped.
        for (String pair : System.getProperty("start.extras", "").split(",")) {
            if (pair.isEmpty()) {
                continue;
            }
            // The key ends at the first '=', so title=a=b gives the value a=b; a pair without '='
            // makes indexOf return -1 and substring throw.
            String key = pair.substring(0, pair.indexOf('='));
            String value = pair.substring(pair.indexOf('=') + 1);
            // The suffix's length is cut off the key: count:int=3 puts the int 3 under count, and
            // :long and :bool cut five characters. parseInt and parseLong throw
            // NumberFormatException on non-numbers, and parseBoolean gives false for anything but
            // true, in any case.
            if (key.endsWith(":int")) {
                intent.putExtra(key.substring(0, key.length() - 4), Integer.parseInt(value));
            } else if (key.endsWith(":long")) {
                intent.putExtra(key.substring(0, key.length() - 5), Long.parseLong(value));
            } else if (key.endsWith(":bool")) {
                intent.putExtra(key.substring(0, key.length() - 5), Boolean.parseBoolean(value));
            } else {
                // A key without one of the three suffixes is stored whole, as a string extra.
                intent.putExtra(key, value);
            }
        }
        return intent;
    }

    static void screenshot(Activity activity, File png) throws Exception {
        View root = activity.getWindow().getDecorView();
        // A decor view not yet laid out reports zero size; the bitmap then falls back to 480 by
        // 800, and measure and layout are forced only when the width is zero.
        int width = root.getWidth() > 0 ? root.getWidth() : 480;
        int height = root.getHeight() > 0 ? root.getHeight() : 800;
        if (root.getWidth() == 0) {
            root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, width, height);
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // Drawing onto a Canvas over the bitmap renders the whole view tree; the NATIVE graphics
        // mode on the class is what makes this produce real pixels.
        root.draw(new Canvas(bitmap));
        // The result of mkdirs is not checked; if the directory still does not exist, opening the
        // stream below throws.
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    static void printTexts(View view) {
        // An invisible or gone view is skipped together with its whole subtree, so texts hidden by
        // a parent are never printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // TextView subclasses such as buttons are printed too, but an empty text prints nothing.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
