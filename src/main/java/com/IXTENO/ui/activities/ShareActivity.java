/*
 * Receives content shared from other apps and lets the user pick a conversation from the session's
 * thread list, which the search box filters, then opens that chat with the shared images or with
 * the shared text and stream. For multiple images, onCreate collects the URIs from ClipData or the
 * stream extra, or restores them from saved state. onResume cuts them down to ten, and
 * onSaveInstanceState stores them as strings. Listener classes reach the private sharing and
 * dialog methods through the static helpers, and every share path finishes the activity once the
 * chat is started.
 */
package com.IXTENO.ui.activities;

import android.app.ActionBar;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.widget.ListView;

import com.IXTENO.Alaska;
import com.IXTENO.BbmLog;
import com.IXTENO.R;
import com.IXTENO.iceberg.IcebergEntry;
import com.IXTENO.model.BbmdsModel;
import com.IXTENO.conversation.TextFilteredList;
import com.IXTENO.ui.HeaderButtonActionBar;
import com.IXTENO.ui.SearchEditText;
import com.IXTENO.ui.SearchQueryListener;
import com.IXTENO.util.PartnerAppUtils;
import com.IXTENO.util.ToastUtil;
import com.IXTENO.util.StorageUtils;

import java.util.Arrays;
import java.util.List;

public class ShareActivity extends SlidingMenuActivity implements SearchQueryListener {
    private final BbmdsModel bbmSession = Alaska.getMessageModel();
    private TextFilteredList<IcebergEntry> contactsDataSource;
    private SearchEditText searchBox;
    ShareAdminListAdapter contactsAdapter;
    private ListView contactsList;
    /**
     * Filled only for a multiple-image share with an image type; it stays null for text shares and
     * other actions.
     */
    Uri[] imageUris;
    /**
     * Set in onCreate when there are more than 10 images; the cut and the toast happen in
     * onResume.
     */
    private boolean truncateImages = false;
    private boolean unsupportedType = false;
    boolean fromTpa;

    /**
     * The static helpers let the listener classes, which are handed this activity, call the
     * private methods below.
     */
    static void openChat(ShareActivity activity, String uri, boolean pin) {
        activity.shareImages(uri, pin);
    }

    static void openChatAt(ShareActivity activity, String uri, boolean pin, long regId) {
        activity.shareContent(uri, pin, regId);
    }

    static void showInvalidRequestError(ShareActivity activity) {
        activity.showInvalidRequestDialog();
    }

    /**
     * Opens the chat with the user uri, or with the PIN when pin is set. Always finishes, even
     * when imageUris is null and nothing is opened.
     */
    private void shareImages(String uri, boolean pin) {
        if (imageUris != null) {
            String[] paths = StorageUtils.getFilePaths(this, imageUris);
            if (pin) {
                MainActivity.startPinChatWithPictures(this, uri, paths);
            } else {
                MainActivity.startChatWithPictures(this, uri, paths);
            }
        }
        BbmLog.logPerformance("open", "Conversation");
        finish();
    }

    // Passes the shared text (prefixed with the subject) and stream on to the chosen conversation,
    // a PIN chat with the reg id when pin is set
    private void shareContent(String uri, boolean pin, long regId) {
        // Text starts as the text extra and gets the subject and a newline put in front unless it
        // already begins with the subject. For example, subject "Hi" and text "body" give
        // "Hi\nbody", and a subject alone gives "Hi\n".
        String text = null;
        try {
            if (getIntent() != null) {
                if (getIntent().hasExtra(Intent.EXTRA_TEXT)) {
                    text = getIntent().getStringExtra(Intent.EXTRA_TEXT);
                }
                if (getIntent().hasExtra(Intent.EXTRA_SUBJECT)) {
                    if (text == null) {
                        text = "";
                    }
                    if (!text.startsWith(getIntent().getStringExtra(Intent.EXTRA_SUBJECT))) {
                        text = getIntent().getStringExtra(Intent.EXTRA_SUBJECT) + "\n" + text;
                    }
                }
            }
            if (pin) {
                MainActivity.startChat(this, uri, regId,
                        (Uri) getIntent().getParcelableExtra(Intent.EXTRA_STREAM), text);
            } else {
                MainActivity.startChat(this, uri,
                        (Uri) getIntent().getParcelableExtra(Intent.EXTRA_STREAM), text);
            }
        } catch (Exception e) {
            BbmLog.logError(e);
        }
        BbmLog.logPerformance("open", "Conversation");
        finish();
    }

    private void showInvalidRequestDialog() {
        PartnerAppUtils.showCancelableDialog(this, getString(R.string.partner_app_invalid_request_dialog),
                getString(R.string.partner_app_not_registered_dialog_title), new ShareCancelListener(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_share);

        Intent intent = getIntent();

        String action = intent.getAction();
        String type = intent.getType();

        // Only a multiple-item share is checked; a single send or any other action leaves
        // imageUris null and both flags false.
        if (Intent.ACTION_SEND_MULTIPLE.equals(action)) {
            // A non-image type is only flagged here; onResume shows the toast and finishes. A null
            // type goes into neither branch.
            if(type!=null && !type.startsWith("image/")) {
                unsupportedType = true;

            }
            else if(type!=null && type.startsWith("image/")) {
                unsupportedType = false;
                // From Jelly Bean on, the URIs are taken from the intent's ClipData; older
                // releases read the list of URIs from the stream extra.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    ClipData clipData = getIntent().getClipData();

                    if(clipData != null) {
                        imageUris = new Uri[clipData.getItemCount()];

                        for (int i = 0; i < clipData.getItemCount(); i++) {
                            ClipData.Item item = clipData.getItemAt(i);
                            imageUris[i] = item.getUri();
                        }
                    }

                }
                else{
                    List<Uri> imageList = (List<Uri>) getIntent().getExtras().get(Intent.EXTRA_STREAM);
                    if(imageList != null && imageList.size() > 0) {
                        imageUris = new Uri[imageList.size()];
                        imageList.toArray(imageUris);
                    }

                }

                // Saved URIs are used only when the intent gave none, so the intent takes priority
                // after the activity is recreated.
                if(imageUris == null && savedInstanceState != null) {
                    String [] imageUriStrings = savedInstanceState.getStringArray("image_upload_uri_list");

                    if(imageUriStrings != null) {
                        imageUris = new Uri[imageUriStrings.length];

                        for (int i = 0; i < imageUriStrings.length; i++) {
                            imageUris[i] = Uri.parse(imageUriStrings[i]);
                        }
                    }
                }

                if(imageUris!=null) {

                    for(Uri imageUri : imageUris) {
                        // When finishIfFalse reports a null URI, onCreate returns early, before
                        // the action bar, search box and list are set up.
                        if (ToastUtil.finishIfFalse(this, imageUri!=null, "Image URI can not be null")) {
                            return;
                        }
                    }
                }

                // For example, 12 images set the flag, and onResume then keeps the first 10.
                truncateImages = (imageUris!=null && imageUris.length>10);
            }
        }

        // Set up the action bars.
        final HeaderButtonActionBar actionBar = new HeaderButtonActionBar(this, getResources().getString(R.string.select), getResources().getString(R.string.cancel_narrowbutton));

        actionBar.setNegativeButtonOnClickListener(new ShareNegativeClickListener(this));
        // Setup the custom action bar.
        {
            final ActionBar ab = getActionBar();
            ab.setCustomView(actionBar, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
            ab.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        }

        this.searchBox = (SearchEditText) this.findViewById(R.id.searchContacts);
        searchBox.setListener(this);


        contactsList = (ListView) findViewById(R.id.contactslist);

        // The list shows the session's thread list, wrapped so that the search box's query filters
        // it.
        this.contactsDataSource = new ShareItemTitleProvider(this, this.bbmSession.getThreadList(true));
        contactsAdapter = new ShareAdminListAdapter(this,  this.contactsDataSource);

        contactsList.setAdapter(contactsAdapter);

        /*
		 * TPA CODE
		 */
        //get intent
        Intent intentTpa = getIntent();
        fromTpa = false;
        // A share counts as coming from a third-party app when an appId extra is present; the
        // whole intent goes to the click listener.
        if (intentTpa != null && intentTpa.getStringExtra("appId") != null) {
            fromTpa = true;
        }
        BbmLog.logLifecycle("TPA: mFromTpa: " + fromTpa, ShareActivity.class);
        contactsList.setOnItemClickListener(new ShareItemClickListener(this, intentTpa));

    }

    @Override
    protected void onResume() {
        super.onResume();

        if(unsupportedType){
            ToastUtil.showToast(this, getString(R.string.picture_selection_type_toast));
            finish();
        }

        // The flag is cleared after the first cut, so a later resume neither copies again nor
        // repeats the toast.
        if(truncateImages && imageUris!=null) {
            BbmLog.logDebugMessage("ShareActivity truncated images Uri array size: " + imageUris.length + " to " + 10);
            imageUris = Arrays.copyOf(imageUris, 10);
            truncateImages = false;
            ToastUtil.showToast(this, getString(R.string.picture_selection_limit_toast));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onSaveInstanceState (Bundle outState)
    {
        super.onSaveInstanceState(outState);

        // Stores the URIs under the key onCreate reads back; a null array is stored when there are
        // no images.
        if(imageUris!=null) {
            String [] imageUriStrings = new String[imageUris.length] ;

            for(int i =0; i<imageUris.length;i++) {
                imageUriStrings[i] = imageUris[i].toString();
            }
            outState.putStringArray("image_upload_uri_list", imageUriStrings);
        }
        else{
            outState.putStringArray("image_upload_uri_list", null);
        }
    }

    @Override
    public final void onQueryChanged(String query) {
        // Each change in the search box's text filters the contact list data source directly.
        this.contactsDataSource.setFilter(query);
    }
}
