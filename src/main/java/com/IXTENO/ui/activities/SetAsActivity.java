/*
 * Offers to set an image as the user's own picture, as a contact's picture or as wallpaper, listed
 * as three options that the adapter and the item click listener read from this activity. When it
 * is launched with a mime type and a data URI, onCreate first hands the image to ImageCropHelper
 * with request code 1 and, if that call returns true, stops before building any UI. Otherwise the
 * image path comes from the "extra_image_path" extra. onActivityResult finishes the work: request
 * 1 stores the cropped bitmap as the user's avatar, and request 2 writes a scaled copy of the
 * image at imagePath as the photo of the picked contact.
 */
package com.IXTENO.ui.activities;

import android.app.ActionBar;
import android.content.ContentProviderOperation;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.IXTENO.Alaska;
import com.IXTENO.BbmLog;
import com.IXTENO.R;
import com.IXTENO.model.BbmdsModel;
import com.IXTENO.model.DataStore;
import com.IXTENO.model.NoOpRequest;
import com.IXTENO.ui.ImageCropHelper;
import com.IXTENO.util.StorageUtils;
import com.IXTENO.util.image.ImageUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SetAsActivity extends SlidingMenuActivity {
    /**
     * Supplies the personal message value that names the avatar file, and receives the avatar
     * change request.
     */
    private final BbmdsModel dataStore = Alaska.getMessageModel();
    private final AdapterView.OnItemClickListener itemClickListener = new SetAsItemClickListener(this);
    private ListView listView;
    /*package*/ SetAsAdapter adapter;
    /*package*/ final List<SetAsOption> options = new ArrayList<SetAsOption>();
    /*package*/ String imagePath;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_as);

        final Intent intent = getIntent();

        // Without both a mime type and a data URI, the image path comes from the extra and no crop
        // starts.
        if (intent == null || intent.getStringExtra("mimeType") == null || intent.getData() == null) {
            imagePath = getIntent().getStringExtra("extra_image_path");
        } else {
            // Builds the same path that the request 1 result writes the cropped avatar to: the
            // storage directory, a separator, getPersonalMessage(), then ".jpg".
            imagePath = ((StorageUtils.getStorageDirectory(this) + File.separator + dataStore.getPersonalMessage()) + ".jpg");
            try {
                // Request code 1 ties this call to the first branch of onActivityResult; a true
                // return skips the action bar and list setup entirely.
                if (ImageCropHelper.pickImage(this, 1, intent.getData(), true)) {
                    return;
                }
            } catch (final IOException e) {
                // If we can't open the image then complain to the user.
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.avatar_file_not_support), Toast.LENGTH_SHORT).show();
                BbmLog.logError(e);
            }
        }

        // Setup also reaches here after a failed image open, so the option list still appears.
        final ActionBar actionBar = getActionBar();

        actionBar.setCustomView(R.layout.view_actionbar_single_button);

        // Display the options on the action bar. This is the trick to force setCustomView to take effect.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

        // Use the action bar as the title button and set the text
        ((TextView) actionBar.getCustomView().findViewById(R.id.header_action_bar_title)).setText(getResources().getString(R.string.setas_activity_title));

        // Set the right cancel button text and add the listener
        ((Button) actionBar.getCustomView().findViewById(R.id.header_action_bar_negative_button)).setText(getResources().getString(R.string.cancel_narrowbutton));
        ((Button) actionBar.getCustomView().findViewById(R.id.header_action_bar_negative_button)).setOnClickListener(new SetAsCloseListener(this));

        // Store the options
        options.add(new SetAsOption(this, 1, R.drawable.ic_set_as_bbm_picture, R.string.setas_activity_item_bbm_picture));
        // The list shows the options in the order they are added here.
        options.add(new SetAsOption(this, 2, R.drawable.ic_set_as_contact_picture, R.string.setas_activity_item_contact_picture));
        options.add(new SetAsOption(this, 3, R.drawable.ic_set_as_wallpaper, R.string.setas_activity_item_wallpaper));

        adapter = new SetAsAdapter(this, this);

        listView = (ListView) findViewById(R.id.activity_set_as_list);
        // The empty footer is added before setAdapter, which older Android versions require for
        // footer views.
        listView.addFooterView(new View(this));
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any non-OK result, such as a cancelled crop, is ignored and the activity stays open; an
        // OK result without data just closes it.
        if (resultCode == RESULT_OK) {
            if (data == null) {
                finish();
                return;
            }
            // Request 1 is the crop started from onCreate.
            if (requestCode == 1) {
                final Bundle extras = data.getExtras();
                if (extras != null) {
                    // The cropped bitmap arrives in the "data" extra. Any failure while writing it
                    // or sending the avatar is logged and shown in a toast, and finish still runs.
                    // It goes to the user's own picture file, never over the source picture.
                    final Bitmap bitmap = extras.getParcelable("data");
                    // The path is recomputed here rather than read from imagePath, which may hold
                    // the "extra_image_path" value instead.
                    final String avatarPath = StorageUtils.getStorageDirectory(this) + File.separator + dataStore.getPersonalMessage() + ".jpg";
                    try {
                        ImageUtils.compressBitmapToFile(bitmap, avatarPath, false);
                        ((DataStore) dataStore).evict(NoOpRequest.requestChangeAvatar(avatarPath, "image/jpeg"));
                    } catch (Exception e) {
                        BbmLog.logError(e);
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.avatar_file_not_support), Toast.LENGTH_SHORT).show();
                    }
                }

                // Closes the activity even when the result carried no extras.
                finish();
            } else if (requestCode == 2) {
                final Uri mImageCaptureUri = data.getData();

                Bitmap bitmapOri = BitmapFactory.decodeFile(imagePath);
                if (bitmapOri != null) {
                    // Scales the image to a square of the platform app icon size, without
                    // filtering, before encoding.
                    Bitmap bitmapScaled = Bitmap.createScaledBitmap(bitmapOri, getResources().getDimensionPixelSize(android.R.dimen.app_icon_size), getResources().getDimensionPixelSize(android.R.dimen.app_icon_size), false);
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();

                    // Quality starts at 100 and drops by 10 while the stream holds 1024 * 1024 =
                    // 1,048,576 bytes or more; the loop also ends once compress returns false.
                    int compressionQuality = 100;
                    while (bitmapScaled.compress(Bitmap.CompressFormat.JPEG, compressionQuality, stream)) {
                        if (stream.size() < 1024 * 1024) {
                            break;
                        }
                        compressionQuality -= 10;
                    }

                    // Reads _id from the first row of the picked contact URI; the raw contact and
                    // photo lookups below chain from it.
                    Cursor cursor = getContentResolver().query(mImageCaptureUri, null, null, null, null);
                    cursor.moveToFirst();

                    long _id = cursor.getLong(cursor.getColumnIndex("_id"));
                    cursor.close();
                    // look for a raw contact of this contact
                    Cursor person = getContentResolver()
                            .query(RawContacts.CONTENT_URI, null, RawContacts.CONTACT_ID + "=?", new String[] { String.valueOf(_id) }, null);
                    // Only the first raw contact returned is used, and its _id becomes the target
                    // of the photo write.
                    person.moveToFirst();

                    long personId = person.getLong(person.getColumnIndex("_id"));
                    person.close();
                    // look for an existing photo for this contact
                    Cursor photo = getContentResolver()
                            .query(Data.CONTENT_URI, null, Data.RAW_CONTACT_ID + "=? AND " + Data.MIMETYPE + "=?",
                                    new String[] { String.valueOf(personId), Photo.CONTENT_ITEM_TYPE }, null);

                    final int idIdx = photo.getColumnIndexOrThrow(Data._ID);
                    // -1 marks that the raw contact has no photo row yet; both values come from
                    // the same _id column, once as an int and once as a long.
                    int photoId = -1;
                    long photoIdLong = -1;
                    if (photo.moveToFirst()) {
                        photoId = photo.getInt(idIdx);
                        photoIdLong = photo.getLong(photo.getColumnIndex("_id"));
                    }
                    photo.close();

                    ArrayList<ContentProviderOperation> operationList = new ArrayList<ContentProviderOperation>();
                    // An existing photo row is updated in place by its _id; otherwise a new photo
                    // row is inserted for the raw contact and marked super primary.
                    if (photoId >= 0) {
                        operationList.add(ContentProviderOperation.newUpdate(Data.CONTENT_URI)
                                .withSelection("_id=?", new String[] { String.valueOf(photoIdLong) })
                                .withValue(Data.MIMETYPE, Photo.CONTENT_ITEM_TYPE)
                                .withValue(Photo.PHOTO, stream.toByteArray())
                                .build());
                    } else {
                        operationList.add(ContentProviderOperation
                                .newInsert(ContactsContract.Data.CONTENT_URI)
                                .withValue(ContactsContract.Data.RAW_CONTACT_ID, personId)
                                .withValue(ContactsContract.Data.IS_SUPER_PRIMARY, 1)
                                .withValue(ContactsContract.CommonDataKinds.Photo.PHOTO, stream.toByteArray())
                                .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE)
                                .build());
                    }

                    // The byte array was already copied into the operations, so closing the stream
                    // first does not affect the batch; any failure is only printed, and finish
                    // still runs.
                    try {
                        stream.flush();
                        stream.close();
                        getContentResolver().applyBatch(ContactsContract.AUTHORITY, operationList);
                    } catch (RemoteException e1) {
                        e1.printStackTrace();
                    } catch (OperationApplicationException e1) {
                        e1.printStackTrace();
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                } else {
                    // When the image can't be decoded, no contact is changed and the activity
                    // still closes.
                    BbmLog.logErrorMessage("Failed to decode " + imagePath);
                }

                finish();
            }
        }
    }
}
