package com.IXTENO.ui.activities;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.IXTENO.Alaska;
import com.IXTENO.BbmLog;
import com.IXTENO.R;
import com.IXTENO.model.BbmdsModel;
import com.IXTENO.model.DataStore;
import com.IXTENO.model.NoOpRequest;
import com.IXTENO.ui.ActionBarItem;
import com.IXTENO.ui.FooterActionBar;
import com.IXTENO.ui.ImageCropHelper;
import com.IXTENO.ui.PanelCallbacks;
import com.IXTENO.util.StorageUtils;
import com.IXTENO.util.ToastUtil;
import com.IXTENO.util.image.ImageUtils;
import com.mod.dp.giffer;
import com.mod.libs.TTR;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Lets the user pick the source of a new avatar. Results arrive in onActivityResult: codes 1 and 3
 * bring an image to crop, code 2 brings a finished file and code 4 brings the cropped bitmap.
 */
public class ProfileIconSourceActivity extends SlidingMenuActivity {
	
	/**
	 * The model.
	 */
	protected BbmdsModel dataStore;

	/**
	 * The context. 
	 */
	Context context;

	private ListView sourceList;

	private FooterActionBar footerBar;

	/**
	 * There are certain features that cannot be used if the camera is not available on the system.
	 */
	boolean cameraAvailable;

	/**
	 * The options are listed in order: picture first, then sample pictures.
	 */
	final List<AttachOption> sources = new ArrayList<AttachOption>();

	// The camera file is set to a URI of the space where the camera captures into
	Uri cameraUri = null;

	AttachOptionAdapter sourceAdapter;

	private TTR fileHelper = new TTR(this);

	public ProfileIconSourceActivity() {
		super(ProfileActivity.class);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Cancelled or failed results are ignored, and the activity stays open.
		if(resultCode != RESULT_OK) {
			return;
		}
		
		switch (requestCode) {
		case 1:
		case 3:
			Uri imageUri;
			// The image comes from the returned data when it carries a URI, otherwise from the
			// camera URI set before the capture.
			if((data != null) && (data.getData() != null)){

				String temp;
				// Copy the picked picture to a temporary file and use that instead
				String galerryFileName = fileHelper.GetGalleryFileName(data);
				fileHelper.CopyFile(galerryFileName, fileHelper.GetPicTemp());
				temp  = fileHelper.GetPicTemp();
				File tempFile = new File(temp);
				Uri newUri = Uri.fromFile(tempFile);
				// The returned intent is pointed at the temporary copy, so the cropper works on
				// the copy.
				data.setData(newUri);
				imageUri = data.getData();
			}else {
				imageUri = cameraUri;
			}
			try {
				boolean croppingFlow = false;
				if (imageUri != null) {
					// The saved crop switch decides which cropper runs. Both report back with
					// request code 4.
					if(GetSwitchCrop()) {
						croppingFlow = giffer.pickImage(this, 4, imageUri, false);
					} else {
						croppingFlow = ImageCropHelper.pickImage(this, 4, imageUri, false);
					}
					// If no cropper started, the activity stays open and nothing is sent.
					if (croppingFlow) {
						// A cropper will commit the image.
						finish();
					}
				}
			} catch (IOException e) {
				BbmLog.logError(e);
				// An image that cannot be opened shows a toast and leaves the activity open.
				ToastUtil.showToast(getApplicationContext(), this.getResources().getString(R.string.avatar_file_not_support), Toast.LENGTH_SHORT);
			}
			break;

		case 2:
			// For this code, data must be non-null. The "file" extra is sent as the avatar without
			// cropping.
			String avatarPath = data.getStringExtra("file");

			// Update the user's picture
			((DataStore) dataStore).evict(NoOpRequest.requestChangeAvatar(avatarPath, "image/jpeg"));
			finish();
			break;

			// Cropped image
		case 4:
			// The cropped bitmap arrives in the "data" extra and is written as a JPEG named after
			// the data store's unique id. A failure while saving is logged and shown in a toast, and
			// the activity closes either way.
			Bundle extra = data.getExtras();
			if (extra != null) {
				Bitmap photo = extra.getParcelable("data");
				//save image process
				try{
					String ImagePath = StorageUtils.getStorageDirectory(this) + File.separator + dataStore.getPersonalMessage() + ".jpg";
					ImageUtils.compressBitmapToFile(photo, ImagePath, false);
					((DataStore) dataStore).evict(NoOpRequest.requestChangeAvatar(ImagePath, "image/jpeg"));
				}catch(Exception ex){
					BbmLog.logError(ex);
					ToastUtil.showToast(getApplicationContext(), this.getResources().getString(R.string.avatar_file_not_support), Toast.LENGTH_SHORT);
				}
			}
			finish();
			break;
		}
	}

	//region AvatarCrop
	public Boolean GetSwitchCrop(){
		// Returns true while FreshSharedVar reports the key as fresh, otherwise the stored
		// boolean.
		String PrefeName = "SwitchNoCrop.Checked";
		if (fileHelper.FreshSharedVar(PrefeName) == false) { return fileHelper.GetSharedBool(PrefeName); }
		return true;
	}
	//endregion

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		dataStore = Alaska.getMessageModel();

		if(savedInstanceState != null) {
			// Restore the saved camera URI if we have one.
			cameraUri = savedInstanceState.getParcelable("cameraFileUri");
		}

		View customView;
		TextView titleView;

		setContentView(R.layout.activity_profile_icon_source);

		// Will it be possible to take a picture with the camera?
		cameraAvailable = ToastUtil.hasCamera((Context)this);

		// Set up the ActionBar
		ActionBar actionBar = getActionBar();
		actionBar.setCustomView(R.layout.view_actionbar_title);
		customView = actionBar.getCustomView();

		// Set the title
		titleView = (TextView) customView.findViewById(R.id.actionbar_title);
		titleView.setText(R.string.select);
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

		footerBar = (FooterActionBar) findViewById(R.id.footer_action_bar);

		// Add the camera button. A grayed-out icon is shown if no camera is available
		if(cameraAvailable) {
			footerBar.addAction(new ActionBarItem(this, R.drawable.ic_camera, R.string.profile_icon_source_camera), 0);
		} else{
			footerBar.addAction(new ActionBarItem(this, R.drawable.ic_camera_grayed, R.string.profile_icon_source_camera, Color.GRAY), 0);
		}
		footerBar.setOverflowEnabled(false);
		footerBar.setFooterActionBarListener(footerListener);

		//Picture
		sources.add(new AttachOption(this, R.drawable.ic_attach_picture,
				getResources().getString(R.string.profile_icon_source_picture), IconSourceType.PICTURE));

		//Create the sample pictures
		sources.add(new AttachOption(this, R.drawable.ic_attach_contacts,
				getResources().getString(R.string.profile_icon_source_sample_picture), IconSourceType.SAMPLE_PICTURE));

		sourceAdapter = new AttachOptionAdapter(this, context);

		sourceList = (ListView) findViewById(R.id.source_list);
		sourceList.setAdapter(sourceAdapter);
		sourceList.setOnItemClickListener(sourceClickListener);
	}

	private final PanelCallbacks footerListener = new ProfileIconSourceActionListener(this);

	@Override
	// Save the camera URI, if we have one.
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Writes null when no capture is pending, and onCreate then restores null.
		outState.putParcelable("cameraFileUri", cameraUri);
	}

	private final AdapterView.OnItemClickListener sourceClickListener = new ProfileIconSourceItemClickListener(this);
}
