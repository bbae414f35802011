/*
 * Opens the image cropper for the channel avatar when the edit icon is tapped. If cropping is
 * blocked, it shows a toast instead.
 */
package com.IXTENO.ui.appdetails;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.IXTENO.R;
import com.IXTENO.util.StringUtil;
import com.IXTENO.util.ToastUtil;

final class AvatarClickListener implements View.OnClickListener {
	final ChannelDetailsFragment fragment;

	AvatarClickListener(ChannelDetailsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View view) {
		if(fragment.cropBlocked == true){
			ToastUtil.showToast(fragment.channelActivity.getApplicationContext(), fragment.getResources().getString(R.string.can_not_crop,0));

		}else if (!StringUtil.isBlank(fragment.imagePath)) {
			Uri siteAvatarUri = Uri.parse(fragment.imagePath);
			// The cropper is stored on the fragment. Request code 2 routes its result to the
			// branch of onActivityResult that reads the "path" extra.
			fragment.cropper = new com.cropimage.CropImageBuilder(siteAvatarUri, (byte) 0);
			fragment.cropper.sourceUri = siteAvatarUri;
			fragment.cropper.allowRotate = true;
			fragment.cropper.showGrid = false;
			fragment.cropper.freeform = false;
			fragment.cropper.keepAspect = true;
			// The limit is 200 × 1024 = 204,800 bytes.
			fragment.cropper.maxFileSize = 200 * 1024;
			Intent intent = fragment.cropper.build(fragment.channelActivity);
			fragment.startActivityForResult(intent, 2);
		}
	}
}
