/*
 * Turns any click on the camera view into onStateChanged(true) on its listener; with no listener
 * set the click is ignored.
 */
package com.IXTENO.ui;

import android.view.View;

final class CameraViewClickListener implements View.OnClickListener {
    final QuickShareCameraView cameraView;
    
    CameraViewClickListener(QuickShareCameraView view)
    {
        cameraView = view;
    }
    
    @Override
    public final void onClick(View v)
    {
        if(cameraView.listener != null)
        {
            cameraView.listener.onStateChanged(true);
        }
    }
}
