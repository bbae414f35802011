/*
 * Runs a passphrase exchange with a contact as a small state machine in a window pinned below the
 * action bar. State 1 (create) shows an editable generated passphrase, state 2 (share) offers SMS,
 * email and other, state 3 (submit) asks for a received passphrase, and showFinal sets state 4.
 * setState swaps groups of views, or shows a one-time notice instead while the store is blocked.
 * The listener classes in this package read the package-private fields and call setState or
 * finish. finish hides the keyboard, reports to the PassphraseResultListener, picks the next state
 * and dismisses the dialog.
 */
package com.IXTENO.ui.dialogs;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.Window;
import com.IXTENO.conversation.MessageTextFormatter;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.IXTENO.Alaska;
import com.IXTENO.R;
import com.IXTENO.ServiceComponents;
import com.IXTENO.model.ContactProfile;
import com.IXTENO.model.UserKeyExchange;
import com.IXTENO.util.ProtectionUtils;

import java.util.Locale;

public final class ProtectedKeyExchangeDialog extends Dialog {
    public final int STATE_CREATE = 1;
    public final int STATE_SHARE = 2;
    public final int STATE_SUBMIT = 3;
    public final int STATE_DONE = 4;
    /**
     * Same value as STATE_SHARE; setState compares against it so the notice never covers the share
     * view.
     */
    private final int STATE_SHARE_ALT = 2;
    private final ServiceComponents session = Alaska.getModels();
    private final ContactProfile shareData;
    private final View.OnTouchListener touchListener = new PassphraseTouchListener(this);
    private final View.OnFocusChangeListener focusListener = new PassphraseFocusListener(this);
    private final View.OnClickListener clickListener = new PassphraseClickListener(this);
    TextWatcher passphraseWatcher = new PassphraseTextWatcher(this);
    final Activity activity;
    private TextView titleText;
    private TextView detailsText;
    private TextView creationDetailsText;
    TextView emailButton;
    TextView smsButton;
    TextView otherButton;
    TextView backButton;
    TextView confirmButton;
    TextView cancelButton;
    private LinearLayout passphraseButtons;
    private LinearLayout shareButtonsRow1;
    private LinearLayout shareButtonsRow2;
    private View createDividerView;
    private View shareDividerTop;
    private View shareDividerMiddle;
    /**
     * 0 until onCreate calls setState(1). After that it always holds the last state passed to
     * setState, even while the notice is covering it.
     */
    public int state;
    EditText passphraseField;
    /**
     * Invitation stored by setAttempt; null means nothing awaits the user, so finish returns to
     * state 1.
     */
    private UserKeyExchange attempt;
    private PassphraseResultListener resultListener;
    Drawable clearIcon;
    /**
     * True while the notice is visible; this forces setState to redraw even when the state has not
     * changed.
     */
    private boolean buttonsVisible = false;
    private TextView plusMessageText;
    CheckBox plusDismissFutureBox;
    private View plusDividerLine;
    View plusConfirmView;
    /**
     * Per-instance flag that suppresses the notice once it is confirmed, separate from the saved
     * preference.
     */
    boolean plusMessageShown = false;

    public ProtectedKeyExchangeDialog(Activity activity, PassphraseResultListener listener, ContactProfile data) {
        super(activity);
        this.activity = activity;
        this.shareData = data;
        this.resultListener = listener;
    }

    /**
     * Reports to the listener before the state is reset. The next state is 3 if the attempt still
     * awaits the user and 1 otherwise, so a reopened dialog starts from that state. super.dismiss
     * is called directly.
     */
    public final void finish(boolean sync) {
        ((InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.passphraseField.getWindowToken(), 0);
        if (this.resultListener != null) {
            this.resultListener.onPassphraseResult(sync, this.attempt, getPassphrase());
        }
        setState(this.attempt != null && ProtectionUtils.isAwaitingUser(this.attempt) ? 3 : 1);
        super.dismiss();
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // It must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Full width, content height, pinned to the top and pushed
        // down by the action bar height so the bar stays visible.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.TOP);
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        attrs.y = getContext().getResources().getDimensionPixelSize(R.dimen.actionbar_height);
        getWindow().setAttributes(attrs);
        setContentView(R.layout.dialog_protected_key_exchange);
        // Outside touches and cancel do not close the dialog; the back key is handled by the
        // onBackPressed override.
        setCancelable(false);
        this.clearIcon = this.activity.getResources().getDrawable(R.drawable.ic_protected_passphrase_clear);
        // Bounds are required because setCompoundDrawables uses the drawable's bounds as they are,
        // unlike the WithIntrinsicBounds variant.
        this.clearIcon.setBounds(0, 0, this.clearIcon.getIntrinsicWidth(), this.clearIcon.getIntrinsicHeight());
        this.titleText = (TextView) findViewById(R.id.dialog_title);
        this.passphraseField = (EditText) findViewById(R.id.key_exchange_passphrase_field);
        this.cancelButton = (TextView) findViewById(R.id.key_exchange_cancel_passphrase);
        this.confirmButton = (TextView) findViewById(R.id.key_exchange_confirm_passphrase);
        this.emailButton = (TextView) findViewById(R.id.passphrase_email);
        this.smsButton = (TextView) findViewById(R.id.passphrase_sms);
        this.otherButton = (TextView) findViewById(R.id.passphrase_other);
        this.creationDetailsText = (TextView) findViewById(R.id.passphrase_creation_details);
        this.detailsText = (TextView) findViewById(R.id.key_exchange_passphrase_details);
        this.detailsText.setText(this.activity.getResources().getString(R.string.passphrase_share_details, new Object[]{MessageTextFormatter.displayName(this.shareData)}));
        this.passphraseButtons = (LinearLayout) findViewById(R.id.create_passphrase_buttons);
        this.shareButtonsRow1 = (LinearLayout) findViewById(R.id.share_passphrase_buttons_1);
        this.shareButtonsRow2 = (LinearLayout) findViewById(R.id.share_passphrase_buttons_2);
        this.createDividerView = findViewById(R.id.create_passphrase_divider);
        this.shareDividerTop = findViewById(R.id.share_passphrase_divider_top);
        this.shareDividerMiddle = findViewById(R.id.share_passphrase_divider_middle);
        this.passphraseField.setFilters(new InputFilter[]{ProtectionUtils.ALPHA_NUMERIC_FILTER});
        this.passphraseField.addTextChangedListener(this.passphraseWatcher);
        this.passphraseField.setOnFocusChangeListener(this.focusListener);
        this.passphraseField.setHint(this.activity.getResources().getString(R.string.enter_passphrase_hint));
        this.passphraseField.setOnTouchListener(this.touchListener);
        this.cancelButton.setClickable(true);
        this.cancelButton.setOnClickListener(this.clickListener);
        this.confirmButton.setClickable(true);
        this.confirmButton.setOnClickListener(this.clickListener);
        // Starts disabled. PassphraseTextWatcher enables it once the text qualifies, and
        // resetPassphrase's setText below triggers that check.
        this.confirmButton.setEnabled(false);
        this.emailButton.setClickable(true);
        this.emailButton.setOnClickListener(this.clickListener);
        this.smsButton.setClickable(true);
        this.smsButton.setOnClickListener(this.clickListener);
        this.otherButton.setClickable(true);
        this.otherButton.setOnClickListener(this.clickListener);
        this.plusMessageText = (TextView) findViewById(R.id.protected_plus_message);
        this.plusMessageText.setMovementMethod(LinkMovementMethod.getInstance());
        this.plusDismissFutureBox = (CheckBox) findViewById(R.id.protected_plus_dismiss_future);
        this.plusDividerLine = findViewById(R.id.protected_plus_divider_line);
        this.plusConfirmView = findViewById(R.id.protected_plus_confirm);
        this.plusConfirmView.setClickable(true);
        this.plusConfirmView.setOnClickListener(this.clickListener);
        // Runs before resetPassphrase so that state is already 1 when the watcher validates the
        // generated phrase; this holds even when the notice branch is taken.
        setState(1);
        resetPassphrase();
    }

    final void setState(int newState) {
        // The protected-plus notice takes precedence over every state except sharing
        if (this.state != this.STATE_SHARE_ALT && shouldShowPlusMessage()) {
            // Both state groups are hidden, but state still becomes newState below, which lets the
            // notice's confirm button restore it later.
            setCreateVisibility(View.GONE);
            setShareVisibility(View.GONE);
            setPlusMessageVisibility(View.VISIBLE);
        } else if (newState != this.state || this.state == this.STATE_SUBMIT || this.buttonsVisible) {
            switch (newState) {
                case 1:
                    setPlusMessageVisibility(View.GONE);
                    setCreateVisibility(View.VISIBLE);
                    setShareVisibility(View.GONE);
                    break;
                case 2:
                    setPlusMessageVisibility(View.GONE);
                    setCreateVisibility(View.GONE);
                    setShareVisibility(View.VISIBLE);
                    break;
                case 3:
                    String passphraseDetails;
                    setPlusMessageVisibility(View.GONE);
                    // Tries left, counting the current one. Without an attempt the count is 1,
                    // which keeps the single-attempt text.
                    long numAttempts = this.attempt == null ? 1 : this.attempt.attemptsRemaining;
                    String detailsText = this.activity.getResources().getString(R.string.submit_passphrase_details);
                    // A count above 1 implies attempt is non-null, so reading attemptsMax here is
                    // covered.
                    if (numAttempts > 1) {
                        // For example, attemptsRemaining 2 and attemptsMax 3 fill the
                        // multi-attempt text with 2 and 3; with 1, the single-attempt text
                        // remains.
                        detailsText = this.activity.getResources().getString(R.string.submit_passphrase_multi_attempts_details, new Object[]{Long.valueOf(numAttempts), Long.valueOf(this.attempt.attemptsMax)});
                    }
                    passphraseDetails = detailsText;
                    this.titleText.setText(this.activity.getResources().getString(R.string.submit_passphrase_title));
                    this.confirmButton.setText(this.activity.getResources().getString(R.string.submit_passphrase));
                    this.creationDetailsText.setText(withPreferredDetails(passphraseDetails));
                    this.creationDetailsText.setVisibility(View.VISIBLE);
                    // These create-group views are shown directly because setCreateVisibility
                    // would overwrite the submit title and button text set above.
                    this.createDividerView.setVisibility(View.VISIBLE);
                    this.passphraseField.setVisibility(View.VISIBLE);
                    this.cancelButton.setVisibility(View.VISIBLE);
                    this.confirmButton.setVisibility(View.VISIBLE);
                    this.passphraseButtons.setVisibility(View.VISIBLE);
                    setShareVisibility(View.GONE);
                    break;
            }
        } else {
            return;
        }
        // Both the notice branch and the redraw branch reach this line; only the no-change case
        // returned early.
        this.state = newState;
    }

    public final boolean shouldShowPlusMessage() {
        // True only when the store is blocked and neither this instance nor the saved preference
        // has dismissed the notice.
        return this.session.store.isBlocked() && !this.plusMessageShown && !Alaska.getPreferences().getBoolean("has_shown_protected_plus_message", false);
    }

    private void setPlusMessageVisibility(int visibility) {
        // Always sets the submit title, so the view group set last decides the final title: in the
        // notice branch this is the submit title, in states 1 and 2 the share title.
        this.titleText.setText(this.activity.getResources().getString(R.string.submit_passphrase_title));
        this.plusMessageText.setVisibility(visibility);
        this.plusDismissFutureBox.setVisibility(visibility);
        this.plusDividerLine.setVisibility(visibility);
        this.plusConfirmView.setVisibility(visibility);
        // 0 is View.VISIBLE, so the flag is true exactly while the notice is shown.
        this.buttonsVisible = visibility == 0;
    }

    private String withPreferredDetails(String text) {
        // With a blocked store, the result is the preferred-details string, a space, then text;
        // otherwise text is returned unchanged.
        return this.session.store.isBlocked() ? String.format("%s %s", new Object[]{this.activity.getResources().getString(R.string.protected_preferred_details), text}) : text;
    }

    private void setCreateVisibility(int visibility) {
        // Sets the create title and the "next" label even when hiding, so any caller that needs
        // other text must set it afterwards.
        this.titleText.setText(this.activity.getResources().getString(R.string.share_passphrase_title));
        this.confirmButton.setText(this.activity.getResources().getString(R.string.next));
        this.creationDetailsText.setText(withPreferredDetails(this.activity.getResources().getString(R.string.passphrase_creation_details)));
        this.creationDetailsText.setVisibility(visibility);
        this.passphraseField.setVisibility(visibility);
        this.cancelButton.setVisibility(visibility);
        this.confirmButton.setVisibility(visibility);
        this.passphraseButtons.setVisibility(visibility);
        this.createDividerView.setVisibility(visibility);
        // Hiding the group also closes the soft keyboard that was attached to the passphrase
        // field.
        if (visibility != 0) {
            ((InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.passphraseField.getWindowToken(), 0);
        }
    }

    private void setShareVisibility(int visibility) {
        this.detailsText.setVisibility(visibility);
        this.emailButton.setVisibility(visibility);
        this.smsButton.setVisibility(visibility);
        this.otherButton.setVisibility(visibility);
        this.shareButtonsRow1.setVisibility(visibility);
        this.shareButtonsRow2.setVisibility(visibility);
        this.shareDividerTop.setVisibility(visibility);
        this.shareDividerMiddle.setVisibility(visibility);
    }

    // Appends the encoded passphrase as a query parameter to the PIN link
    static String buildPassphraseLink(String baseUri, String passphrase) {
        return baseUri + "?ebbmphrase=" + ProtectionUtils.encodeBase64Url(passphrase);
    }

    public final String getPassphrase() {
        // Locale.US makes the result independent of the device locale; under a Turkish locale, for
        // example, "i" would otherwise become a dotted capital I.
        return this.passphraseField.getText().toString().toUpperCase(Locale.US);
    }

    final String generatePassphrase() {
        // Derives the value from the current user's first entry through MessageTextFormatter,
        // upper-cased; PassphraseClickListener sends it as the pin.
        return MessageTextFormatter.firstEntry(this.session.store.getCurrentUser()).toUpperCase(Locale.US);
    }

    /**
     * Shows the dialog if needed, then acts only when the invitation differs from the stored one
     * (the comparison is null-aware and uses equals). A null invitation brings a fresh passphrase
     * and state 1. An invitation that awaits the user clears the field and opens submit. Any other
     * invitation clears the field and returns to create only if the dialog is currently in submit.
     */
    public final void setAttempt(UserKeyExchange invitation) {
        if (!isShowing()) {
            show();
        }
        if (this.attempt == null ? invitation != null : !this.attempt.equals(invitation)) {
            UserKeyExchange invitationCopy;
            if (invitation == null) {
                invitationCopy = null;
            } else {
                invitationCopy = new UserKeyExchange(invitation);
            }
            this.attempt = invitationCopy;
            if (invitation == null) {
                resetPassphrase();
                setState(1);
            } else if (ProtectionUtils.isAwaitingUser(invitation)) {
                this.passphraseField.setText(null);
                setState(3);
            } else if (!ProtectionUtils.isAwaitingUser(invitation) && this.state == 3) {
                this.passphraseField.setText(null);
                setState(1);
            }
        }
    }

    /**
     * super.show skips the override's passphrase reset and focus. State 4 has no case in setState,
     * so it changes no views unless the notice applies.
     */
    public final void showFinal() {
        if (!isShowing()) {
            super.show();
        }
        setState(4);
    }

    @Override
    public final void show() {
        // Outside submit, each show replaces the text with a newly generated passphrase; in
        // submit, the user's entry is kept. The cursor then moves to the end of the text.
        super.show();
        if (this.state != 3) {
            resetPassphrase();
        }
        this.passphraseField.setSelection(this.passphraseField.getText().length());
        this.passphraseField.requestFocus();
    }

    private void resetPassphrase() {
        this.passphraseField.setText(ProtectionUtils.generatePassphrase(this.activity));
    }

    @Override
    public final void onBackPressed() {
        // Back acts like cancel in states 1, 3 and 4, finishing with false. In share, it returns
        // to create without closing. State 0, before onCreate, is ignored.
        switch (this.state) {
            case 1:
            case 3:
            case 4:
                this.cancelButton.performClick();
                return;
            case 2:
                setState(1);
                return;
            default:
                return;
        }
    }
}
