/*
 * Receives images shared from other apps through ACTION_SEND or ACTION_SEND_MULTIPLE, lists the
 * user's groups and forwards the chosen images to GroupConversationActivity. onCreate gathers
 * image URIs from the intent or from saved state and only sets flags for a non-image type or more
 * than 10 images. onResume acts on those flags by finishing with a toast or by truncating the list
 * to 10. onSaveInstanceState stores the URIs as strings under "imageUploadUris" for onCreate to
 * restore, and onActivityResult for request code 1 turns them into file paths and opens the
 * conversation.
 */
package com.IXTENO.ui.activities;

import android.app.ActionBar;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ListView;

import com.IXTENO.Alaska;
import com.IXTENO.BbmLog;
import com.IXTENO.R;
import com.IXTENO.async.AutoMonitor;
import com.IXTENO.group.GroupStoreBase;
import com.IXTENO.setup.SetupActivityLifeCycleListener;
import com.IXTENO.ui.BottomUpTransition;
import com.IXTENO.ui.HeaderButtonActionBar;
import com.IXTENO.ui.voice.VolumeStreamActivityListener;
import com.IXTENO.util.StorageUtils;
import com.IXTENO.util.ToastUtil;

import java.util.Arrays;
import java.util.List;

public class GroupPictureShareActivity extends BaseActivity {
	Uri[] imageUris;
	String groupUri;

	private ListView contactsList;
	private boolean wrongMediaType;
	private boolean tooManyImages;
	ShareAdminAdapter contactsAdapter;
	/**
	 * Source of the observed group list shown in the contacts list.
	 */
	private final GroupStoreBase conversationStore;
	final AutoMonitor selectionObserver = new ShareTask(this);

	static void startSelectionObserver(GroupPictureShareActivity activity) {
		activity.selectionObserver.start();
	}

	/**
	 * Transition, volume and setup callbacks are registered at construction, before onCreate runs.
	 */
	public GroupPictureShareActivity() {
		this.conversationStore = Alaska.getContactModel();
		wrongMediaType = false;
		tooManyImages = false;

		addCallback(new BottomUpTransition());
		addCallback(new VolumeStreamActivityListener());
		addCallback(new SetupActivityLifeCycleListener(this));
	}

	@Override
	public void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_group_share);

		Intent intent = getIntent();
		String action = intent.getAction();
		String type = intent.getType();
		// A null MIME type matches neither branch, so imageUris stays null and neither flag is
		// set.
		if (type != null && !type.startsWith("image/")) {
			wrongMediaType = true;
		}
		else if (type != null && type.startsWith("image/")) {
			// Turn off wrong media type toast
			wrongMediaType = false;

			if (Intent.ACTION_SEND.equals(action)) {
				Uri imageUri = (Uri) getIntent().getParcelableExtra(Intent.EXTRA_STREAM);
				// When the intent carries no stream, as after re-creation, a single saved URI is
				// used. A saved array of any other length is ignored.
				if (imageUri == null && arg0 != null) {
					String[] imageUrisString = arg0.getStringArray("imageUploadUris");
					if (imageUrisString != null && imageUrisString.length == 1) {
						imageUri = Uri.parse(imageUrisString[0]);
					}
				}

				if (ToastUtil.finishIfFalse(this, imageUri != null, "Image URI can not be null")) {
					return;
				}
				// Turn off too many images toast
				tooManyImages = false;
				this.imageUris = new Uri[1];
				this.imageUris[0] = imageUri;
			}
			else if (Intent.ACTION_SEND_MULTIPLE.equals(action)) {
				// From Jelly Bean on, URIs come from the clip data, one per item; older versions
				// read the EXTRA_STREAM list.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					ClipData clipData = getIntent().getClipData();
					if (clipData != null) {
						this.imageUris = new Uri[clipData.getItemCount()];
						for (int i = 0; i < clipData.getItemCount(); i++) {
							ClipData.Item item = clipData.getItemAt(i);
							this.imageUris[i] = item.getUri();
						}
					}
				}
				else {
					List imageUrisParcelables = (List) getIntent().getExtras().get(Intent.EXTRA_STREAM);
					if (imageUrisParcelables != null && imageUrisParcelables.size() > 0) {
						this.imageUris = new Uri[imageUrisParcelables.size()];
						imageUrisParcelables.toArray(this.imageUris);
					}
				}

				// Check if ImageUris were saved in case the activity is re-created
				if (this.imageUris == null && arg0 != null) {
					String[] imageUrisString = arg0.getStringArray("imageUploadUris");
					if (imageUrisString != null) {
						this.imageUris = new Uri[imageUrisString.length];
						for (int i = 0; i < imageUrisString.length; ++i) {
							this.imageUris[i] = Uri.parse(imageUrisString[i]);
						}
					}
				}

				// A null entry, such as a clip item without a URI, finishes the activity.
				if (this.imageUris != null) {
					for (Uri imageUri : this.imageUris) {
						if (ToastUtil.finishIfFalse(this, imageUri != null, "Image URI can not be null")) {
							return;
						}
					}
				}

				// Check to see if attempting to share more than 10 pictures at once
				tooManyImages = (this.imageUris != null && this.imageUris.length > 10);
			}
		}

		HeaderButtonActionBar header = new HeaderButtonActionBar(this,
						getResources().getString(R.string.select), getResources().getString(R.string.cancel_narrowbutton));
		header.setNegativeButtonOnClickListener(new ShareCancelClickListener(this));

		ActionBar bar = getActionBar();
		bar.setCustomView(header, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
		bar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

		contactsList = (ListView) findViewById(R.id.contactslist);
		contactsAdapter = new ShareAdminAdapter(this, conversationStore.observeGroups());
		contactsList.setAdapter(contactsAdapter);
		contactsList.setOnItemClickListener(new GroupPictureShareItemClickListener(this));
	}

	/**
	 * Starts the group conversation with the batch of file paths and finishes this activity so the
	 * user does not return to the picker.
	 */
	final void openConversation(String groupUri, String singlePgUri, String[] pictureBatchPaths) {
		Intent intent = new Intent(this, GroupConversationActivity.class);
		intent.putExtra("groupUri", groupUri);
		intent.putExtra("groupConversationUri", singlePgUri);
		intent.putExtra("pictureBatchPaths", pictureBatchPaths);
		startActivity(intent);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		switch (requestCode) {
			case 1:
				String groupUri = data.getStringExtra("groupConversationUri");
				if (!TextUtils.isEmpty(groupUri)) {
					String[] pictureBatchPaths = null;
					if (imageUris != null && imageUris.length > 0) {
						pictureBatchPaths = StorageUtils.getFilePaths(this, imageUris);
					}
					if (pictureBatchPaths == null) {
						BbmLog.logErrorMessage("GroupPictureShareActivity: selected image local path not available from image Uri");
						return;
					}

					openConversation(this.groupUri, groupUri, pictureBatchPaths);
				}
				break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// finish does not return here, but tooManyImages can only be set for image types, so the
		// block below does not run after this one.
		if (wrongMediaType) {
			ToastUtil.showToast(this, getString(R.string.picture_selection_type_toast));
			this.finish();
		}
		if (tooManyImages && imageUris != null) {
			BbmLog.logDebugMessage("GroupPictureShareActivity truncated images Uri array size: " + imageUris.length + " to 10");
			// Keeps the first 10 URIs. Clearing the flag stops the toast from repeating on later
			// resumes.
			imageUris = Arrays.copyOf(imageUris, 10);
			// Turn off too many images toast
			tooManyImages = false;
			ToastUtil.showToast(this, getString(R.string.picture_selection_limit_toast));
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outstate) {
		super.onSaveInstanceState(outstate);
		if (imageUris != null) {
			String[] arr = new String[imageUris.length];
			for (int i = 0; i < imageUris.length; i++) {
				arr[i] = imageUris[i].toString();
			}
			outstate.putStringArray("imageUploadUris", arr);
		}
		else {
			outstate.putStringArray("imageUploadUris", null);
		}
	}
}
