package com.IXTENO.util;

import android.app.Activity;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.Window;
import android.view.WindowManager;

// A utility class that controls the screen brightness based on the proximity sensor.
// While something is near the sensor, the activity window is made untouchable and its
// screen and button brightness are turned off; otherwise the defaults are restored.
public final class ProximityBrightnessController implements SensorEventListener, Toggleable {

    //--------------------------------------------------------------------------
    // Private Members

    private final Activity activity;
    private final SensorManager sensorManager;
    private final Sensor sensor;
    private boolean registered;

    //--------------------------------------------------------------------------
    // Construction

    public ProximityBrightnessController(Activity activity, SensorManager sensorManager, Sensor sensor) {
        this.activity = activity;
        this.sensorManager = sensorManager;
        this.sensor = sensor;
    }

    //--------------------------------------------------------------------------
    // SensorEventListener

    @Override
    final public void onAccuracyChanged(Sensor sensor, int accuracy) {}

    @Override
    final public void onSensorChanged(SensorEvent sensorEvent) {

        final float distance = sensorEvent.values[0];
        final Window window = activity.getWindow();

        // Many proximity sensors report only 0 or their maximum range, so any value below the
        // maximum counts as near.
        if (distance < sensor.getMaximumRange()) {
            // Near
            WindowManager.LayoutParams layoutParams =  window.getAttributes();
            // Blocks touches, for example from a cheek, while the screen is dark.
            layoutParams.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
            layoutParams.screenBrightness = 0;
            layoutParams.buttonBrightness = 0;
            window.setAttributes(layoutParams);
        } else {
            // Far
            restoreWindow(window);
        }
    }

    /** The far state: touches pass again and brightness follows the user's setting. */
    private static void restoreWindow(Window window) {
        WindowManager.LayoutParams layoutParams =  window.getAttributes();
        layoutParams.flags &= ~WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        // -1 hands brightness back to the user's setting instead of forcing a level.
        layoutParams.screenBrightness = -1;
        layoutParams.buttonBrightness = -1;
        window.setAttributes(layoutParams);
    }

    //--------------------------------------------------------------------------
    // Toggleable

    @Override
    final public void start() {

        if (!registered) {
            // registerListener returns false on failure. That leaves registered false, so a later
            // start retries.
            registered = sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    @Override
    final public void stop() {

        if (registered) {
            // Stopping restores the default window attributes, as when nothing is near.
            sensorManager.unregisterListener(this);
            registered = false;
            restoreWindow(activity.getWindow());
        }
    }
}
