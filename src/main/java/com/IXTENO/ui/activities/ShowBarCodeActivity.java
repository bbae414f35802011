/*
 * Shows a QR code and PIN either for a user or channel named in the intent, or for the local user
 * when opened from capture. Screen data lives in three ObservableValue fields (pinState, qrData,
 * shareCode) and a DerivedValue. The static helpers take the activity as an argument so they can
 * read and write those fields and views. onCreate picks the target from intent extras, falling
 * back to saved state, and reshapes the layout for capture mode. onResume starts activityObserver,
 * and onPause stops it, sends a group request and reports the barcode screen as Closed;
 * renderQrCode reports it as Visible after drawing.
 */
package com.IXTENO.ui.activities;

import android.app.ActionBar;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.IXTENO.Alaska;
import com.IXTENO.BbmLog;
import com.IXTENO.R;
import com.IXTENO.group.GroupStore;
import com.IXTENO.group.GroupStoreBase;
import com.IXTENO.group.GroupPersonalQrCodeDisplayedRequest;
import com.IXTENO.model.BarcodeScreenState;
import com.IXTENO.model.BbmdsModel;
import com.IXTENO.model.ContactProfile;
import com.IXTENO.model.DataStore;
import com.IXTENO.model.NoOpRequest;
import com.IXTENO.async.AutoMonitor;
import com.IXTENO.conversation.MessageTextFormatter;
import com.IXTENO.async.DerivedValue;
import com.IXTENO.async.ObservableMonitor;
import com.IXTENO.async.ObserverCancellationException;
import com.IXTENO.ui.ActionBarItem;
import com.IXTENO.ui.BottomUpTransition;
import com.IXTENO.ui.FooterActionBar;
import com.IXTENO.ui.HeaderButtonActionBar;
import com.IXTENO.ui.PanelCallbacks;
import com.IXTENO.ui.voice.VolumeStreamActivityListener;
import com.IXTENO.util.ObservableValue;
import com.IXTENO.util.StringUtil;
import com.IXTENO.util.ToastUtil;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Locale;

public class ShowBarCodeActivity extends BaseActivity {

    private HeaderButtonActionBar headerBar;

    FooterActionBar footerBar;
    private ImageView dropShadow;
    TextView pinValueText;
    private TextView pinLabelText;
    ImageView qrImage;
    private TextView infosText;
    private Button switchCaptureButton;

    /**
     * Fetched once when the activity is constructed. The helpers read the personal message and
     * user profiles from it, and cast it to DataStore to evict screen-state requests.
     */
    final BbmdsModel client = Alaska.getMessageModel();

    /**
     * onCreate sets at most one of the two URIs, and neither in capture mode. Both URIs and
     * fromCapture are written to saved state.
     */
    String userUri;
    String channelUri;
    boolean fromCapture;

    /**
     * All three start empty rather than null, so getValue() can be upper-cased or encoded without
     * a null check.
     */
    final ObservableValue<String> pinState = new ObservableValue<String>("");
    final ObservableValue<String> qrData = new ObservableValue<String>("");
    final ObservableValue<String> shareCode = new ObservableValue<String>("");

    /**
     * A non-blank value here wins over the profile lookup in updatePin.
     */
    protected final DerivedValue<String> valueObserver = new PinValueSupplier(this);

    final AutoMonitor eventListener = new CopyPinTask(this);

    private final ObservableMonitor activityObserver = new BarCodeUpdateTask(this);

    private final PanelCallbacks footerListener = new ShowBarCodeSwitchListener(this);

    // Builds an upper-case hex string from four random values in the range 16..255
    static String generateRandomHexCode() {
        String code = "";
        for (int part = 0; part < 4; part++) {
            // Math.random() is below 1, so value runs from 16 to 255 and each part gives exactly
            // two hex digits, eight characters in all. For example, 0.5 gives 0.5 * 240 + 16 =
            // 136.
            int value = (int) (Math.random() * 240.0 + 16.0);
            String hex;
            if (value == 0) {
                hex = "0";
            } else {
                hex = "";
                // Digits are produced lowest first and prepended. For 171, 171 % 16 = 11 gives B,
                // then 171 / 16 = 10 gives A, so the result is "AB".
                while (value > 0) {
                    hex = "0123456789ABCDEF".charAt(value % 16) + hex;
                    value /= 16;
                }
            }
            code = code + hex;
        }
        return code;
    }

    /**
     * Copies the local personal message into pinState and displays it upper-cased with Locale.US,
     * so the result does not depend on the device locale.
     */
    static void showLocalPin(ShowBarCodeActivity activity) {
        activity.pinState.set(activity.client.getPersonalMessage());
        activity.pinValueText.setText(activity.pinState.getValue().toUpperCase(Locale.US));
    }

    /**
     * Prefers the derived value when it is non-blank. Otherwise it takes the first entry of the
     * profile for userUri through MessageTextFormatter.firstEntry and stores that in pinState.
     */
    static void updatePin(ShowBarCodeActivity activity) {
        if (!StringUtil.isBlank(activity.valueObserver.getValue())) {
            activity.pinValueText.setText(activity.valueObserver.getValue().toUpperCase(Locale.US));
        } else {
            ContactProfile user = activity.client.getUser(activity.userUri);
            activity.pinState.set(MessageTextFormatter.firstEntry(user));
            // Index 1 is the share-PIN item added in onCreate. It stays visible only when the
            // profile's first entry equals the local personal message, ignoring case, so "ab12"
            // matches "AB12".
            activity.footerBar.setActionHidden(1, !activity.client.getPersonalMessage().equalsIgnoreCase(activity.pinState.getValue()));
            activity.pinValueText.setText(activity.pinState.getValue().toUpperCase(Locale.US));
            activity.pinValueText.setText(activity.pinState.getValue().toUpperCase(Locale.US));
        }
    }

    /**
     * Encodes qrData into a 200 by 200 matrix and paints each module black or white. The screen is
     * reported as Visible under shareCode only after the bitmap is set. On a WriterException the
     * error is logged, the old image stays, and no Visible report is sent.
     */
    static void renderQrCode(ShowBarCodeActivity activity) {
        try {
            BitMatrix matrix = new QRCodeWriter().encode(activity.qrData.getValue(), BarcodeFormat.QR_CODE, 200, 200);
            int width = matrix.getWidth();
            int height = matrix.getHeight();
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                // Pixels are stored row-major, so pixel (x, y) sits at y * width + x; with a width
                // of 200, pixel (3, 2) is index 403.
                int rowOffset = y * width;
                for (int x = 0; x < width; x++) {
                    pixels[rowOffset + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            // RGB_565 has no alpha channel, which is enough for two opaque colours and uses half
            // the memory of ARGB_8888.
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            activity.qrImage.setImageBitmap(bitmap);
            ((DataStore) activity.client)
                    .evict(NoOpRequest.barcodeScreenState(activity.shareCode.getValue(), BarcodeScreenState.Visible));
        } catch (WriterException e) {
            BbmLog.logError(e);
        }
    }

    /**
     * The callbacks are registered in the constructor so they are in place before any lifecycle
     * method runs.
     */
    public ShowBarCodeActivity() {
        addCallback(new BottomUpTransition());
        addCallback(new VolumeStreamActivityListener());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_barcode);

        // Setup HeaderButtonActionBar
        headerBar = new HeaderButtonActionBar(this, getString(R.string.profile_barcode), getString(R.string.close));
        headerBar.setNegativeButtonOnClickListener(new ShowBarCodeCloseListener(this));

        // If there's already an action bar for this activity, get it
        ActionBar actionBar = getActionBar();

        actionBar.setCustomView(headerBar, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

        footerBar = (FooterActionBar) findViewById(R.id.footer_action_bar);
        // Copy-PIN goes into slot 0 and share-PIN into slot 1. The channel branch and updatePin
        // both address the share item by that index.
        footerBar.addAction(new ActionBarItem(this, R.drawable.ic_tab_copypin, R.string.profile_copypin), 0);
        footerBar.setBackActionAndOverflowEnabled(false);
        footerBar.setFooterActionBarListener(this.footerListener);
        footerBar.addAction(new ActionBarItem(this, R.drawable.ic_tab_share_pin, R.string.profile_share_pin), 1);

        this.switchCaptureButton = (Button) findViewById(R.id.barcode_switch_capture);
        this.infosText = (TextView) findViewById(R.id.barcode_infos);
        this.dropShadow = (ImageView) findViewById(R.id.drop_shadow);
        this.qrImage = (ImageView) findViewById(R.id.barcode_qr);

        // In right-to-left layouts the two views swap roles, so the label stays on the
        // reading-start side and the value follows it.
        if (ToastUtil.isRtl()) {
            pinLabelText = (TextView) findViewById(R.id.barcode_pin_right);
            pinValueText = (TextView) findViewById(R.id.barcode_pin_left);

        } else {
            pinLabelText = (TextView) findViewById(R.id.barcode_pin_left);
            pinValueText = (TextView) findViewById(R.id.barcode_pin_right);
        }

        this.pinLabelText.setText(R.string.profile_pinlabel);
        Intent intent = getIntent();
        boolean err = false;
        // An explicit extra wins over saved state. If neither source has the flag, fromCapture
        // keeps its default of false.
        if (intent.hasExtra("from_capture")) {
            fromCapture = intent.getBooleanExtra("from_capture", false);
        }
        else if (savedInstanceState != null) {
            fromCapture = savedInstanceState.getBoolean("from_capture", false);
        }

        // Outside capture mode, channel_uri is checked before user_uri. A blank extra falls back
        // to the saved copy, but only when the bundle is non-empty. With neither extra, err is set
        // and the layout changes below are skipped.
        if (!fromCapture) {
            if (intent.hasExtra("channel_uri")) {
                this.channelUri = intent.getStringExtra("channel_uri");
                // Channels never offer the share-PIN action, so it is hidden before the URI is
                // even validated.
                footerBar.setActionHidden(1, true);

                if (StringUtil.isBlank(this.channelUri) && savedInstanceState != null && !savedInstanceState.isEmpty()) {
                    channelUri = savedInstanceState.getString("channel_uri");
                }

                err = ToastUtil.finishIfFalse(this, !StringUtil.isBlank(this.channelUri), "Channel uri can not be null or blank");
            } else if (intent.hasExtra("user_uri")) {
                this.userUri = intent.getStringExtra("user_uri");

                if (StringUtil.isBlank(this.userUri) && savedInstanceState != null && !savedInstanceState.isEmpty()) {
                    userUri = savedInstanceState.getString("user_uri");
                }

                err = ToastUtil.finishIfFalse(this, !StringUtil.isBlank(this.userUri), "User uri can not be null or blank");
            } else {
                err = true;
            }
        }

        if (!err) {
            // Capture mode drops the footer, shadow and PIN views. It shows explanatory text and a
            // button handled by ShowBarCodeScanClickListener, and relabels the close button as
            // cancel.
            if (fromCapture) {
                headerBar.setTitle(getString(R.string.mybbmbarcode));
                headerBar.setNegativeButtonLabel(getString(R.string.cancel_narrowbutton));
                footerBar.setVisibility(View.GONE);
                dropShadow.setVisibility(View.GONE);
                pinValueText.setVisibility(View.GONE);
                pinLabelText.setVisibility(View.GONE);
                infosText.setVisibility(View.VISIBLE);
                switchCaptureButton.setVisibility(View.VISIBLE);
                switchCaptureButton.setOnClickListener(new ShowBarCodeScanClickListener(this));
            }

            // With the no-animation flag, overridePendingTransition(0, 0) removes the opening
            // transition.
            if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_NO_ANIMATION) != 0) {
                overridePendingTransition(0, 0);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // onCreate reads these back when the intent extras are blank or the flag is absent, so a
        // recreated activity keeps its target.
        outState.putString("user_uri", userUri);
        outState.putString("channel_uri", channelUri);
        outState.putBoolean("from_capture", fromCapture);
    }

    @Override
    protected void onResume() {
        super.onResume();
        activityObserver.start();
    }

    @Override
    protected void onPause() {

        // Stopped first, keeping it paired with the start in onResume on every pause.
        activityObserver.stop();

        // Sends the request returned by createSettings(false), typed
        // GroupPersonalQrCodeDisplayedRequest, through the contact model cast to GroupStoreBase.
        final GroupPersonalQrCodeDisplayedRequest gsr = GroupStore.createSettings(false);
        GroupStoreBase store = (GroupStoreBase) Alaska.getContactModel();
        store.send(gsr);

        // Only ObserverCancellationException is swallowed, so super.onPause still runs if the
        // Closed report is cancelled. Any other exception propagates.
        try {
            ((DataStore) client).evict(NoOpRequest.barcodeScreenState(shareCode.getValue(), BarcodeScreenState.Closed));
        } catch (ObserverCancellationException e) {
            // ignored
        }

        super.onPause();
    }

    @Override
    protected void onPostResume() {
        BbmLog.logLifecycle("onPostResume", ShowBarCodeActivity.class);
        // A ShowBarCodeSendCondition monitor is started on every post-resume, before the
        // superclass call.
        AutoMonitor.start(new ShowBarCodeSendCondition(this));

        super.onPostResume();
    }
}
