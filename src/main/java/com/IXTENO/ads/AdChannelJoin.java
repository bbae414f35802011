/*
 * Handles the outcome of an ad-driven channel subscription started by AdUtils.joinAdChannel. On
 * success it joins the channel with the Ad reason, shows a joined toast and closes any activity
 * other than MainActivity. On failure it shows the error as a toast.
 */
package com.IXTENO.ads;

import android.app.Activity;
import android.widget.Toast;

import com.IXTENO.R;
import com.IXTENO.model.ChannelSubscribeReason;
import com.IXTENO.ui.activities.MainActivity;
import com.IXTENO.ui.channelrequest.ChannelSubscribeHandler;
import com.IXTENO.util.ChannelHelper;
import com.IXTENO.util.ToastUtil;

final class AdChannelJoin extends ChannelSubscribeHandler 
{
	final Activity activity;
	final String channelId;
	
	/**
	 * joinAdChannel passes the channel URI both as the subscribe request given to the superclass
	 * and as channelId.
	 */
	AdChannelJoin(String subscribeRequest, Activity activity, String channelId) {
		super(subscribeRequest);
		this.activity = activity;
		this.channelId = channelId;
	}
	
	@Override
	public final void onSubscribed() {
		ChannelHelper.joinChannel(activity, channelId,
				com.google.common.base.Optional.of(ChannelSubscribeReason.Ad));
		Toast.makeText(activity, 
				activity.getString(R.string.invite_channel_joined), 
				Toast.LENGTH_SHORT).show();
		
		// If not the main activity, close this activity
		if (!(activity instanceof MainActivity)) 
			activity.finish();
	}
	
	@Override
	public final void onSubscribeError(final int message) {
		// message is a string resource id, resolved through the activity before it is shown.
		ToastUtil.showToast(activity, activity.getString(message), Toast.LENGTH_SHORT);
	}
}
