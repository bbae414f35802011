/*
 * Shows a ViewFlipper overlay whose pages slide in from the right; each finger lift either
 * advances a page or closes the activity.
 */
package com.IXTENO.ui.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.ViewFlipper;

import com.IXTENO.R;

/**
 * Overlay shown on first launch; each tap flips to the next page, the last one closes it.
 */
public class FirstLaunchOverlayActivity extends Activity {

    private ViewFlipper viewFlipper;

    @Override
    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);

        this.setContentView(R.layout.activity_first_launch_overlay);

        viewFlipper = (ViewFlipper)findViewById(R.id.view_flipper);
        viewFlipper.setInAnimation(this, R.anim.in_from_right);
        viewFlipper.setOutAnimation(this, R.anim.out_to_left);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                // Finishes when child index 1 is showing and otherwise advances, so with more
                // children the flipper could pass index 1 only by wrapping; other touch actions
                // just fall through.
                if (viewFlipper.getDisplayedChild() == 1) {
                    finish();
                }
                else {
                    viewFlipper.showNext();
                }

                break;
        }
        return super.onTouchEvent(event);
    }
}
