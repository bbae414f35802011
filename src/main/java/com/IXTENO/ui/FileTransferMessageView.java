/*
 * Renders a file transfer message with status, size, progress, picture, file name and accept,
 * decline and cancel buttons, on top of MessageView's body text. onFinishInflate looks up the
 * child views and sets a flag so that clearTexts resets them only once they exist. Each
 * set...State method puts the view into one transfer phase by choosing which action buttons show,
 * then writes the size text. Each of those methods first calls setProgressbarVisibility, which
 * also switches the status line between single-line ellipsized and wrapping.
 */
package com.IXTENO.ui;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.IXTENO.BbmLog;
import com.IXTENO.R;
import com.IXTENO.util.FileCopier;

public class FileTransferMessageView extends MessageView {

    /**
     * Set once onFinishInflate has assigned the child fields. It keeps clearTexts from touching
     * those fields when it runs earlier.
     */
    private boolean inflated2 = false;

    public FileTransferMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected TextView statusText;
    protected TextView filesizeText;
    protected ProgressBar progressBar;
    protected LinearLayout actionsLayout;
    protected Button acceptButton;
    protected Button declineButton;
    protected Button cancelButton;
    protected Button inviteButton;
    protected View bodyDivider;
    protected ObservingImageView pictureView;
    protected TextView filenameText;
    protected TextView suggestionNameText;
    protected LinearLayout hdRequestButtonContainer;

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        statusText = (TextView) findViewById(R.id.message_status);
        filesizeText = (TextView) findViewById(R.id.message_filesize);
        progressBar = (ProgressBar) findViewById(R.id.message_progress);
        actionsLayout = (LinearLayout) findViewById(R.id.message_actions);
        acceptButton = (Button) findViewById(R.id.message_accept);
        declineButton = (Button) findViewById(R.id.message_decline);
        cancelButton = (Button) findViewById(R.id.message_cancel);
        inviteButton = (Button) findViewById(R.id.message_invite_a_bbm_contact_card);
        bodyDivider = findViewById(R.id.message_body_divider);
        pictureView = (ObservingImageView) findViewById(R.id.message_picture);
        filenameText = (TextView) findViewById(R.id.message_filename);
        suggestionNameText = (TextView) findViewById(R.id.message_suggestion_name);
        hdRequestButtonContainer = (LinearLayout) findViewById(R.id.hd_image_request_button_container);

        inflated2 = true;
    }

    @Override
    public final void clearTexts() {
        // Returns the view to a blank state: texts are emptied, progress is zeroed, buttons,
        // divider, suggestion name and HD container are hidden, the file name goes back to
        // single-line ellipsized, and the picture is cleared.
        super.clearTexts();

        // The child views are only available once inflation has finished
        if (inflated2) {
            statusText.setText("");
            filesizeText.setText("");
            progressBar.setProgress(0);
            actionsLayout.setVisibility(View.GONE);
            acceptButton.setVisibility(View.GONE);
            declineButton.setVisibility(View.GONE);
            cancelButton.setVisibility(View.GONE);
            inviteButton.setVisibility(View.GONE);
            bodyDivider.setVisibility(GONE);
            filenameText.setText("");
            filenameText.setEllipsize(TextUtils.TruncateAt.END);
            filenameText.setSingleLine();
            suggestionNameText.setVisibility(View.GONE);
            suggestionNameText.setText("");
            hdRequestButtonContainer.setVisibility(GONE);
            pictureView.setImageDrawable(null);
        }

    }

    public void setColoredStatusText(String text, boolean red) {
        // The text is wrapped in italic tags and parsed as HTML, so any markup inside text is
        // interpreted rather than shown literally.
        statusText.setText(Html.fromHtml("<i>" + text + "</i>"));
        // When red is true the color is opaque pure red (0xFFFF0000); otherwise it is the
        // secondary text color resource.
        statusText.setTextColor(red ? (0xFFFF0000) : getResources().getColor(R.color.brightstyle_secondaryTextColor));
    }

    public void setColoredStatusText(int textResId, boolean red) {
        setColoredStatusText(getContext().getString(textResId), red);
    }

    public void setRequestSendState(boolean incoming, long fileSize, boolean cancellable) {
        setProgressbarVisibility(false);

        actionsLayout.setVisibility(incoming || !cancellable ? View.VISIBLE : View.GONE);
        acceptButton.setVisibility(incoming ? View.VISIBLE : View.GONE);
        declineButton.setVisibility(incoming ? View.VISIBLE : View.GONE);
        cancelButton.setVisibility(!incoming && !cancellable ? View.VISIBLE : View.GONE);
        statusText.setVisibility(View.VISIBLE);
        filesizeText.setVisibility(VISIBLE);
        // Labels are reset on every call because setRequestHigherQualityMessageState relabels
        // these same buttons as allow and deny.
        acceptButton.setText(R.string.message_button_accept);
        declineButton.setText(R.string.message_button_decline);
        cancelButton.setText(R.string.message_button_cancel);
        setFilesizeText(fileSize);
    }

    /**
     * Hides every action. Whether the size view shows is decided by setFilesizeText, based on
     * whether the formatted text is empty.
     */
    public void setHigherQualityRequestReceivedState(long fileSize) {
        setProgressbarVisibility(false);

        actionsLayout.setVisibility(View.GONE);
        acceptButton.setVisibility(View.GONE);
        declineButton.setVisibility(View.GONE);
        cancelButton.setVisibility(View.GONE);

        statusText.setVisibility(View.VISIBLE);
        setFilesizeText(fileSize);
    }

    public void setRequestHigherQualityState(long fileSize) {
        setProgressbarVisibility(false);

        // Cancel is offered only for sizes of at least 1048576. For example, 500000 hides the
        // whole action row, while 2000000 shows the row with only cancel.
        actionsLayout.setVisibility(fileSize >= 1048576L ? View.VISIBLE : View.GONE);
        acceptButton.setVisibility(View.GONE);
        declineButton.setVisibility(View.GONE);
        cancelButton.setVisibility(fileSize >= 1048576L ? View.VISIBLE : View.GONE);

        statusText.setVisibility(View.VISIBLE);
        hdRequestButtonContainer.setVisibility(GONE);
        setFilesizeText(fileSize);
    }

    public void setRequestHigherQualityMessageState(long fileSize) {
        setProgressbarVisibility(false);

        // Accept and decline are shown but relabelled allow and deny, and cancel stays hidden.
        actionsLayout.setVisibility(View.VISIBLE);
        acceptButton.setVisibility(View.VISIBLE);
        declineButton.setVisibility(View.VISIBLE);
        cancelButton.setVisibility(View.GONE);

        statusText.setVisibility(View.VISIBLE);
        hdRequestButtonContainer.setVisibility(GONE);
        acceptButton.setText(R.string.message_button_allow);
        declineButton.setText(R.string.message_button_deny);

        setFilesizeText(fileSize);
    }

    /**
     * Hides progress and every action but leaves the size text as it was. The overload below also
     * writes the size.
     */
    public void setIdleState() {
        setProgressbarVisibility(false);

        actionsLayout.setVisibility(View.GONE);
        acceptButton.setVisibility(View.GONE);
        declineButton.setVisibility(View.GONE);
        cancelButton.setVisibility(View.GONE);

        statusText.setVisibility(View.VISIBLE);
    }

    public void setIdleState(long fileSize) {
        setIdleState();
        setFilesizeText(fileSize);
    }

    public void setProgressingState(int progress, int max, boolean cancellable) {
        setProgressbarVisibility(true);

        // Cancel appears only when the transfer is cancellable and max is at least 1048576. For
        // example, max 2000000 shows it, while max 800000 hides it even when cancellable.
        final boolean showCancelButton = cancellable && max >= 1048576;

        actionsLayout.setVisibility(showCancelButton ? View.VISIBLE : View.GONE);
        acceptButton.setVisibility(View.GONE);
        declineButton.setVisibility(View.GONE);
        cancelButton.setVisibility(showCancelButton ? View.VISIBLE : View.GONE);

        statusText.setVisibility(View.VISIBLE);
        hdRequestButtonContainer.setVisibility(GONE);

        progressBar.setMax(max);
        progressBar.setProgress(progress);
        // The size line reads "progress/total" with both values formatted by FileCopier. For
        // example, 524288 of 1048576 gives the two formatted sizes joined by a slash.
        setFilesizeText(FileCopier.formatFileSize(getContext(), progress) +
                "/" + FileCopier.formatFileSize(getContext(), max));
    }

    public void setDescriptionText(String text) {
        // Null or empty text hides both the body text and its divider, so no blank body area or
        // stray divider remains.
        if(TextUtils.isEmpty(text)) {
            bodyText.setVisibility(View.GONE);
            bodyDivider.setVisibility(View.GONE);
        } else {
            setBodyText(text);
            bodyText.setVisibility(View.VISIBLE);
            bodyDivider.setVisibility(View.VISIBLE);
        }
    }

    public void setPicture(int resId) {
        // Any exception from loading the resource is logged and swallowed, so the caller never
        // sees the failure.
        try {
            pictureView.setImageResource(resId);
        } catch (Exception e) {
            BbmLog.logErrorMessage("File transfer can't load image", new Object[0]);
        }
    }

    public void setFilenameText(String text) {
        filenameText.setEllipsize(TextUtils.TruncateAt.END);
        filenameText.setSingleLine();
        filenameText.setText(text);
    }

    /**
     * Unlike setFilenameText, this lets the file name wrap over several lines without an ellipsis.
     */
    public void setText(String text) {
        filenameText.setEllipsize(null);
    	filenameText.setSingleLine(false);
        filenameText.setText(text);
    }

    protected void setFilesizeText(long size) {
        setFilesizeText(FileCopier.formatFileSize(getContext(), size));
    }

    protected void setFilesizeText(String filesizeText) {
        this.filesizeText.setText(filesizeText);
        // Empty text makes the size view INVISIBLE rather than GONE, so it keeps its space in the
        // layout.
        this.filesizeText.setVisibility(TextUtils.isEmpty(filesizeText) ? View.INVISIBLE : View.VISIBLE);
    }

    private void setProgressbarVisibility(boolean visible) {
        progressBar.setVisibility(visible ? View.VISIBLE : View.GONE);
        // While progress shows, the status line is limited to one line with an end ellipsis. When
        // progress is hidden, the status may wrap freely.
        statusText.setSingleLine(visible);
        statusText.setEllipsize(visible ? TextUtils.TruncateAt.END : null);
    }

    public void setHdRequestButtonVisibility(boolean visible) {
        // Hides the progress bar as well, before showing or hiding the HD request container.
        setProgressbarVisibility(false);

        hdRequestButtonContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
