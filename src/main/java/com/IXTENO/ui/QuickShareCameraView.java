/*
 * A quick-share panel with a single camera button, inflated from its layout. The button's clicks
 * go to CameraViewClickListener, built with this view, and the package-private listener field lets
 * code in the same package reach the registered callback. Each time the panel is shown, the
 * callback receives onStateChanged(false).
 */
package com.IXTENO.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageButton;

import com.IXTENO.R;

public class QuickShareCameraView extends QuickShareBaseView {

	private final ImageButton cameraButton;
	QuickShareCameraListener listener;

	public QuickShareCameraView(final Context context) {
		this(context, null);
	}

	public QuickShareCameraView(final Context context, final AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public QuickShareCameraView(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);

		LayoutInflater.from(context).inflate(R.layout.view_quick_share_camera, this, true);

		cameraButton = (ImageButton) findViewById(R.id.quick_action_camera_shot_button);
		cameraButton.setOnClickListener(new CameraViewClickListener(this));

	}

	public void setOnQuickShareCameraListener(final QuickShareCameraListener listener) {
		this.listener = listener;
	}

	@Override
	public final void onShow() {
		// QuickShareBaseView.onShow is empty, so this call does nothing and is kept only for
		// consistency with the base class.
		super.onShow();

		// Until setOnQuickShareCameraListener is called, showing the panel notifies no one.
		if (listener != null) {
			listener.onStateChanged(false);
		}
	}

}
