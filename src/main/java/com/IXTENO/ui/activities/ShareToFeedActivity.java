/*
 * Shows a preview of a message handed over by another app in the "message" and "appId" intent
 * extras, so the user can confirm or cancel sharing it. onCreate binds the views and starts in the
 * loading state. It then installs a header bar whose cancel and send buttons go to listener
 * classes. Next it either opens an error dialog or starts a ShareToFeedTask for a PartnerSession
 * and fills the preview with the quoted message, the current user's name and avatar, and a date.
 * Every error path goes through showErrorDialog, and sendMessage evicts a personal-message
 * broadcast built from the preview text and then finishes.
 */
package com.IXTENO.ui.activities;

import android.app.ActionBar;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.IXTENO.Alaska;
import com.IXTENO.R;
import com.IXTENO.model.BbmdsModel;
import com.IXTENO.model.ContactProfile;
import com.IXTENO.model.DataStore;
import com.IXTENO.model.NoOpRequest;
import com.IXTENO.conversation.PartnerSession;
import com.IXTENO.ui.AvatarView;
import com.IXTENO.ui.HeaderButtonActionBar;
import com.IXTENO.ui.LinkifyTextView;
import com.IXTENO.util.DateUtilsCompat;
import com.IXTENO.util.PartnerAppUtils;

public class ShareToFeedActivity extends SlidingMenuActivity {

    // Loading container
    View loadingContainer;
    private TextView loadingText;
    private View progressBar;
    private TextView prompt;

    // Share content container
    View shareContentContainer;
    private LinkifyTextView shareText;
    private TextView shareDisplayName;
    private TextView shareDate;
    private AvatarView userAvatar;

    // Info container
    View infoContainer;
    TextView addedBy;
    ImageView partnerIcon;
    TextView partnerName;

    /**
     * Gives code that holds only an activity reference a way to raise the same not-registered
     * dialog that onCreate shows when appId is empty.
     */
    static void showNotRegisteredError(ShareToFeedActivity activity) {
        activity.showErrorDialog(R.string.partner_app_not_registered_dialog_title);
    }

    /**
     * The text is read back from the preview view, so the broadcast carries the quote marks that
     * onCreate wrapped around the message. finish() only schedules closing, so showLoadingState
     * still runs on live views afterwards.
     */
    public void sendMessage(View view) {
        // findViewById yields null when the layout lacks the view. In that case nothing is
        // evicted, but the activity still finishes.
        if (shareText != null) {
            ((DataStore) Alaska.getMessageModel()).evict(NoOpRequest.personalMessageBroadcast(shareText.getText().toString()));
        }

        finish();
        showLoadingState();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_to_feed);

        addedBy = (TextView) findViewById(R.id.pa_added_by);
        shareContentContainer = findViewById(R.id.pa_share_content_container);
        loadingText = (TextView) findViewById(R.id.pa_loading_container_text);
        progressBar = findViewById(R.id.pa_progress_bar);
        loadingContainer = findViewById(R.id.pa_loading_container);
        prompt = (TextView) findViewById(R.id.pa_prompt);
        infoContainer = findViewById(R.id.pa_info_container);
        partnerIcon = (ImageView) findViewById(R.id.partner_app_icon);
        partnerName = (TextView) findViewById(R.id.partner_app_name);

        userAvatar = (AvatarView) findViewById(R.id.user_avatar);
        shareText = (LinkifyTextView) findViewById(R.id.share_text);
        shareDisplayName = (TextView) findViewById(R.id.share_display_name);
        shareDate = (TextView) findViewById(R.id.share_date);

        // Must follow all the findViewById calls, because showLoadingState dereferences the
        // progress bar, loading text, prompt and both containers it hides.
        showLoadingState();

        // HeaderButtonActionBar
        HeaderButtonActionBar headerActionBar = new HeaderButtonActionBar(this,
                getResources().getString(R.string.share),
                getResources().getString(R.string.cancel_narrowbutton),
                getResources().getString(R.string.send));
        headerActionBar.setNegativeButtonOnClickListener(new ShareToFeedCloseListener(this));
        headerActionBar.setPositiveButtonOnClickListener(new ShareToFeedSendListener(this));

        // Bind HeaderButtonActionBar to activity
        ActionBar actionBar = getActionBar();
        // Without an action bar the cancel and send buttons have nowhere to live, so only the
        // general-failure dialog is shown and no task is started.
        boolean canSetCustomView = actionBar != null;
        if (canSetCustomView) {
            actionBar.setCustomView(headerActionBar, new ActionBar.LayoutParams(
                    ActionBar.LayoutParams.MATCH_PARENT,
                    ActionBar.LayoutParams.MATCH_PARENT));
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        }

        if (!canSetCustomView) {
            showErrorDialog(R.string.filetransfer_abort_generalfailure);
        } else {
            Bundle extras = getIntent().getExtras();
            String message = extras != null ? extras.getString("message") : null;
            String appId = extras != null ? extras.getString("appId") : null;

            // appId is checked before message, so a request missing both reports not-registered
            // rather than invalid request. A missing extras bundle makes both values null and
            // takes that same first branch.
            if (TextUtils.isEmpty(appId)) {
                showErrorDialog(R.string.partner_app_not_registered_dialog_title);
            } else if (TextUtils.isEmpty(message)) {
                showErrorDialog(R.string.partner_app_invalid_request_dialog);
            } else {
                PartnerSession partnerSession = new PartnerSession(appId);
                new ShareToFeedTask(this, partnerSession).start();

                if (shareText != null) {
                    // Wraps the message in literal double quotes, so hi is displayed as "hi" and
                    // later broadcast that way by sendMessage.
                    shareText.setText("\"" + message + "\"");
                }

                BbmdsModel model = Alaska.getMessageModel();
                // The profile is used without a null check, so the current user must be known to
                // the message model by this point.
                ContactProfile user = model.getUser(model.getCurrentUserUri());

                shareDisplayName.setText(user.displayName);
                // The date shown is taken from the clock at the moment the preview is built, not
                // from the request.
                shareDate.setText(DateUtilsCompat.formatDateRange(
                        ShareToFeedActivity.this,
                        System.currentTimeMillis(),
                        1
                ));

                userAvatar.setContent(user);
            }
        }
    }

    /**
     * The dialog title is always the invalid-request string, and messageId only supplies the body.
     * Hiding the loading container first keeps the spinner from showing behind the dialog, and
     * dismissal goes to ShareToFeedCancelListener.
     */
    private void showErrorDialog(int messageId) {
        loadingContainer.setVisibility(View.GONE);

        PartnerAppUtils.showCancelableDialog(
            ShareToFeedActivity.this,
            getString(R.string.partner_app_invalid_request_dialog),
            getString(messageId),
            new ShareToFeedCancelListener(this)
        );
    }

    /**
     * Resets the screen to its waiting layout: spinner, loading text and prompt visible, info and
     * content containers INVISIBLE so they still keep their space.
     */
    private void showLoadingState() {
        progressBar.setVisibility(View.VISIBLE);
        loadingText.setText(R.string.sticker_store_store_loading);

        loadingContainer.setVisibility(View.VISIBLE);
        prompt.setVisibility(View.VISIBLE);
        infoContainer.setVisibility(View.INVISIBLE);
        shareContentContainer.setVisibility(View.INVISIBLE);
    }
}
