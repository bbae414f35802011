package com.IXTENO.ui.appdetails;

import android.view.View;
import com.IXTENO.R;
import com.IXTENO.async.ObservableMonitor;

final class ZoomIconUpdater extends ObservableMonitor {
	ZoomIconUpdater(ChatsFragment fragment)
	{
		super();
		this.fragment = fragment;
	}

	@Override
	protected final void evaluate()
	{
		// While the flag is true, shows the empty layout with the zoom image. Otherwise it hides
		// the layout and drops the drawable.
		if(fragment.systemMessageCallback.getValue().booleanValue())
		{
			fragment.emptyLayout.setVisibility(View.VISIBLE);
			fragment.zoomImage.setImageResource(R.drawable.android_chat_zoom);
		} else
		{
			fragment.emptyLayout.setVisibility(View.GONE);
			android.widget.ImageView imageview = fragment.zoomImage;
			imageview.setImageDrawable(null);
		}
	}

	final ChatsFragment fragment;
}
