/*
 * Shows a QR code and PIN for a user, channel or group while a camera preview decodes barcodes.
 * onCreate reads the BARCODE_TYPE and URI extras and builds the footer, PIN and banner views.
 * onResume starts the monitors, creates a camera manager and picks decodeMode from the launching
 * intent. The preview surface callback then calls initCamera, which creates the CaptureHandler and
 * sends any held result. Decoded results reach handleDecodeResult, which posts replies through
 * decodeHandler. onPause stops the monitors, reports the barcode screen Closed, shuts down the
 * decode thread and closes the camera.
 */
package com.IXTENO.ui.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.IXTENO.Alaska;
import com.IXTENO.BbmLog;
import com.IXTENO.R;
import com.IXTENO.ServiceComponents;
import com.IXTENO.async.AutoMonitor;
import com.IXTENO.async.DerivedValue;
import com.IXTENO.async.ObservableMonitor;
import com.IXTENO.async.ObserverCancellationException;
import com.IXTENO.group.GroupsModel;
import com.IXTENO.group.GroupStore;
import com.IXTENO.group.GroupStoreBase;
import com.IXTENO.model.BarcodeScreenState;
import com.IXTENO.model.BbmdsModel;
import com.IXTENO.model.ContactProfile;
import com.IXTENO.model.DataStore;
import com.IXTENO.model.NoOpRequest;
import com.IXTENO.conversation.MessageTextFormatter;
import com.IXTENO.ui.ActionBarItem;
import com.IXTENO.ui.AvatarView;
import com.IXTENO.ui.BottomUpTransition;
import com.IXTENO.ui.FooterActionBar;
import com.IXTENO.ui.PanelCallbacks;
import com.IXTENO.ui.voice.VolumeStreamActivityListener;
import com.IXTENO.util.ObservableValue;
import com.IXTENO.util.StringUtil;
import com.IXTENO.util.ToastUtil;
import com.IXTENO.util.barcode.CaptureHandler;
import com.IXTENO.util.barcode.CaptureState;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.ResultPoint;
import com.google.zxing.WriterException;
import com.google.zxing.client.android.ViewfinderView;
import com.google.zxing.client.android.g;
import com.google.zxing.client.android.j;
import com.google.zxing.client.android.q;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.Collection;
import java.util.Locale;
import java.util.Map;

/**
 * Implements SurfaceHolder.Callback so that creating and destroying the preview surface drives
 * initCamera through the hasSurface flag.
 */
public final class CaptureBarcodeActivity extends BaseActivity implements SurfaceHolder.Callback {
    private static final String TAG = CaptureBarcodeActivity.class.getSimpleName();

    /**
     * Template taken from the "ret" query parameter of a scan URL; in mode q.c handleDecodeResult
     * replaces each {CODE} in it with the URL-encoded result.
     */
    public String returnParam; 
    /**
     * Set in onResume from the launching intent to q.a, q.b, q.c or q.d, with q.d as the default;
     * it selects what handleDecodeResult sends and how the back key behaves.
     */
    public int decodeMode; 
    public com.google.zxing.client.android.c.c inactivityTimer;
    public com.google.zxing.client.android.n beepManager;

    /**
     * Read from the BARCODE_TYPE extra with default 1000; 1001 is tested by isChannelType and
     * 10022 by isGroupType.
     */
    int barcodeType;
    private FooterActionBar footerActionBar;
    AvatarView bannerAvatar;
    TextView bannerName;
    TextView bannerDescription;
    TextView pinRightView;
    TextView captureInfoView;
    private TextView pinLeftView;
    private ImageView dropShadowView; 
    public ViewfinderView viewfinderView; 
    /**
     * Non-null while a decoded result is on show; onResume and resetViewfinder clear it, and in
     * modes q.d and q.c the back key uses it to decide whether to restart the preview.
     */
    public Result lastResult;
    /**
     * Null until initCamera opens the camera, reset to null in onResume and after the shutdown in
     * onPause; setLastResult holds results while it is null.
     */
    public CaptureHandler decodeHandler; 
    public com.google.zxing.client.android.a.e cameraManager;

    ImageView qrImageView;

    private Button switchButton; 
    private Collection<BarcodeFormat> decodeFormats; 
    private String characterSet; 

    /**
     * True between surfaceCreated and surfaceDestroyed; onResume opens the camera at once when it
     * is true and otherwise waits for surfaceCreated.
     */
    private boolean hasSurface; 
    String channelUri;
    String groupUri;
    private View resultView; 
    String userUri;
    final BbmdsModel bbmdsModel = Alaska.getMessageModel();
    final ServiceComponents serviceComponents = Alaska.getModels();
    final GroupsModel groupsModel = Alaska.getContactModel();
    /**
     * These observable values start as empty strings, so getValue returns "" rather than null
     * before anything is set.
     */
    final ObservableValue<String> displayName = new ObservableValue<String>("");
    final ObservableValue<String> vanityName = new ObservableValue<String>("");
    final ObservableValue<String> statusText = new ObservableValue<String>("");
    /**
     * Passed to NoOpRequest.barcodeScreenState by showQrCode (Visible) and by onPause (Closed), so
     * both reports name the same PIN value.
     */
    final ObservableValue<String> pinValue = new ObservableValue<String>("");
    /**
     * showDerivedPin shows this value when it is not blank and falls back to updatePinDisplay
     * otherwise.
     */
    protected final DerivedValue<String> derivedPin = new CaptureBarcodePinSource(this);


    /**
     * Result held by setLastResult while decodeHandler is null; initCamera sends it once the
     * handler exists.
     */
    private Result pendingResult; 
    /**
     * True when the scan URL carries a "raw" query parameter; handleDecodeResult then sends
     * rawResult.getText() instead of resultHandler.b().
     */
    private boolean returnRawResult; 
    /**
     * The intent's data string in modes q.b and q.c; in q.b everything before its last "/scan"
     * becomes the base of the product query.
     */
    private String sourceUrl; 

    /**
     * Set once in onCreate; without a camera no camera manager is ever created, so onPause and the
     * volume keys test this flag before touching cameraManager.
     */
    private boolean hasCamera; 
    final AutoMonitor upgradeMonitor = new CopyPinAction(this);
    ShowGroupBarcodeListener groupListener;
    private final ObservableMonitor refreshMonitor = new CaptureBarcodeRefreshTask(this);
    private final PanelCallbacks dialogCallback = new CaptureBarcodeDialogCallback(this);
    private final ObservableMonitor updateMonitor = new CaptureBarcodeUpdateTask(this);

    /**
     * onResume selects mode q.c when the intent's data string starts with either prefix.
     */
    private static final String[] scanUrlPrefixes = {
        "http://zxing.appspot.com/scan",
        "zxing://scan/",
    };

    /** Builds a string of four random bytes, each written as two upper-case hex digits. */
    static String randomHexString() {
        SecureRandom random = new SecureRandom();
        String hex = "";
        for (int i = 0; i < 4; i++) {
            // nextInt(240) yields 0..239, so the +16 offset gives 16..255 and each value converts
            // to exactly two digits, making the whole string eight characters long.
            int value = random.nextInt(240) + 16;
            String digits;
            if (value == 0) {
                digits = "0";
            } else {
                digits = "";
                // Digits are prepended from least significant upward; for 171: 171 % 16 = 11 gives
                // "B", 171 / 16 = 10 gives "AB", and 10 / 16 = 0 ends the loop.
                for (; value > 0; value /= 16) {
                    digits = "0123456789ABCDEF".charAt(value % 16) + digits;
                }
            }
            hex = hex + digits;
        }
        return hex;
    }

    /** Renders the given text as a 200x200 QR code into the barcode image view. */
    static void showQrCode(CaptureBarcodeActivity activity, String contents) {
        try {
            // The writer is asked for 200x200, and the bitmap takes whatever size the returned
            // matrix reports.
            BitMatrix matrix = new QRCodeWriter().encode(contents, BarcodeFormat.QR_CODE, 200, 200);
            int width = matrix.getWidth();
            int height = matrix.getHeight();
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                int offset = y * width;
                for (int x = 0; x < width; x++) {
                    // -16777216 is opaque black (0xFF000000) and -1 is opaque white in ARGB, so
                    // set modules come out black on a white ground.
                    pixels[offset + x] = matrix.get(x, y) ? -16777216 : -1;
                }
            }
            // RGB_565 has no alpha channel, which is enough for a two-colour image.
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            activity.qrImageView.setImageBitmap(bitmap);
            // Group barcodes do not report the screen as visible.
            if (!activity.isGroupType()) {
                ((DataStore) activity.bbmdsModel)
                        .evict(NoOpRequest.barcodeScreenState(activity.pinValue.getValue(), BarcodeScreenState.Visible));
            }
        } catch (WriterException e) {
            // On an encoding failure the image view keeps its previous bitmap and no Visible state
            // is reported.
            BbmLog.logError(e);
        }
    }

    /** 1000 is the BARCODE_TYPE used when the intent names none. */
    static boolean isDefaultType(CaptureBarcodeActivity activity) {
        return activity.barcodeType == 1000;
    }

    static boolean isChannelType(CaptureBarcodeActivity activity) {
        // 1001 marks a channel barcode.
        return activity.barcodeType == 1001;
    }

    static void showDerivedPin(CaptureBarcodeActivity activity) {
        // A non-blank derived PIN is upper-cased with Locale.US so the result does not depend on
        // the device locale.
        if (!StringUtil.isBlank(activity.derivedPin.getValue())) {
            activity.pinRightView.setText(activity.derivedPin.getValue().toUpperCase(Locale.US));
        } else {
            activity.updatePinDisplay();
        }
    }

    /**
     * The transition and volume listeners are added with addCallback before any lifecycle method
     * runs.
     */
    public CaptureBarcodeActivity() {
        addCallback(new BottomUpTransition());
        addCallback(new VolumeStreamActivityListener());
    }

    final boolean isGroupType() {
        // 10022 marks a group barcode; onCreate hides both footer actions and the PIN row for it,
        // and showQrCode skips the Visible report.
        return barcodeType == 10022;
    }

   

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
       
        Window window = getWindow();
        // Keeps the display on while the activity is in front.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Window features have to be requested before setContentView, or the platform throws.
        window.requestFeature(Window.FEATURE_ACTION_BAR);
        setContentView(R.layout.activity_capture_barcode);
        this.hasSurface = false;
        this.inactivityTimer = new com.google.zxing.client.android.c.c(this);
        this.inactivityTimer.a();
       
        this.beepManager = new com.google.zxing.client.android.n(this);
        this.hasCamera = ToastUtil.hasCamera(this);
        PreferenceManager.setDefaultValues(this, R.xml.preferences, false);
        // Without a camera the preview frame is hidden and a no-camera message is shown instead.
        if (!this.hasCamera) {
            View upperFrame = findViewById(R.id.upper_frame);
            View noCamView = findViewById(R.id.no_cam_textview);
            upperFrame.setVisibility(View.GONE);
            noCamView.setVisibility(View.VISIBLE);
        }
        // With FLAG_ACTIVITY_NO_ANIMATION the entry transition is skipped.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_NO_ANIMATION) != 0) {
            overridePendingTransition(0, 0);
        } else {
            // Otherwise the activity slides in from the bottom while the previous one zooms out.
            overridePendingTransition(R.anim.bottom_to_up, R.anim.zoom_out);
        }
        this.barcodeType = getIntent().getIntExtra("BARCODE_TYPE", 1000);
        this.footerActionBar = (FooterActionBar) findViewById(R.id.footer_action_bar);
        this.footerActionBar.setBackActionEnabled(true);
        this.footerActionBar.setOverflowEnabled(false);
        // The copy-PIN action sits at index 0 and share-PIN at index 1; the later setActionHidden
        // calls refer to these indices.
        ActionBarItem item = new ActionBarItem(this, R.drawable.ic_tab_copypin, R.string.profile_copypin);
        FooterActionBar footerActionBar = this.footerActionBar;
        footerActionBar.addAction(item, 0);
        this.footerActionBar.setFooterActionBarListener(this.dialogCallback);
        this.footerActionBar.addAction(new ActionBarItem(this, R.drawable.ic_tab_share_pin, R.string.profile_share_pin), 1);
        
        this.switchButton = (Button) findViewById(R.id.barcode_switch_capture);
        this.switchButton.setOnClickListener(new CaptureBarcodeSwitchListener(this));
        this.captureInfoView = (TextView) findViewById(R.id.capture_info_text_view);
        this.dropShadowView = (ImageView) findViewById(R.id.drop_shadow);

        this.qrImageView = (ImageView) findViewById(R.id.barcode_qr);
        // In right-to-left layouts the two view IDs are swapped, so the label and the value keep
        // their places in reading order.
        if (ToastUtil.isRtl()) {
            this.pinLeftView = (TextView) findViewById(R.id.barcode_pin_right);
            this.pinRightView = (TextView) findViewById(R.id.barcode_pin_left);
        } else {
            this.pinLeftView = (TextView) findViewById(R.id.barcode_pin_left);
            this.pinRightView = (TextView) findViewById(R.id.barcode_pin_right);
        }
        this.pinLeftView.setText(R.string.profile_pinlabel);
        this.bannerAvatar = (AvatarView) findViewById(R.id.banner_avatar);
        this.bannerName = (TextView) findViewById(R.id.banner_name);
        this.bannerDescription = (TextView) findViewById(R.id.banner_description);
        Intent intent = getIntent();
        // checkFailed returns true when the condition does not hold; setup stops then
        if (intent.hasExtra("channel_uri")) {
            this.channelUri = intent.getStringExtra("channel_uri");
            this.footerActionBar.setActionHidden(1, true);
            if (StringUtil.isBlank(this.channelUri) && savedInstanceState != null && !savedInstanceState.isEmpty()) {
                this.channelUri = savedInstanceState.getString("channel_uri");
            }
            if (ToastUtil.finishIfFalse(this, !StringUtil.isBlank(this.channelUri), "Channel uri can not be null or blank")) {
                return;
            }
        } else if (intent.hasExtra("user_uri")) {
            boolean canContinue;
            if (intent.hasExtra("user_uri")) {
                this.userUri = intent.getStringExtra("user_uri");
                if (StringUtil.isBlank(this.userUri) && savedInstanceState != null && !savedInstanceState.isEmpty()) {
                    this.userUri = savedInstanceState.getString("user_uri");
                }
                canContinue = !ToastUtil.finishIfFalse(this, !StringUtil.isBlank(this.userUri), "User uri can not be null or blank");
            } else {
                canContinue = false;
            }
            if (!canContinue) {
                return;
            }
        } else if (intent.hasExtra("groupUri")) {
            // Groups hide both footer actions, copy and share.
            this.groupUri = GroupActivityUtils.getGroupUri(this, savedInstanceState);
            this.footerActionBar.setActionHidden(0, true);
            this.footerActionBar.setActionHidden(1, true);
            if (ToastUtil.finishIfFalse(this, !TextUtils.isEmpty(this.groupUri), "No group URI specified in Intent")) {
                return;
            }
        }
        if (isGroupType()) {
            ((GroupStoreBase) this.serviceComponents.client).send(GroupStore.readConversation(this.groupUri));
            this.groupListener = new ShowGroupBarcodeListener(this, (byte) 0);
            this.serviceComponents.client.db.connection.addListener(this.groupListener);
        }
        if (isGroupType()) {
            // Group barcodes show no PIN row.
            this.pinRightView.setVisibility(View.GONE);
            this.pinLeftView.setVisibility(View.GONE);
        }
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_NO_ANIMATION) != 0) {
            overridePendingTransition(0, 0);
        }
        if (getActionBar() != null) {
            getActionBar().hide();
        }
        // new Handler() on the main thread posts HideBannerRunnable to the main looper 10000 ms
        // (10 s) after creation.
        new Handler().postDelayed(new HideBannerRunnable(this), 10000);
    }

   

    final void updatePinDisplay() {
        // Shows the share action (index 1) only when the personal message matches the display
        // name, ignoring case. For the current user the model's user URI is shown when it is
        // non-empty. For other contacts profile.vanityPin is shown when it is non-empty. Otherwise
        // the display name is shown upper-cased.
        ContactProfile profile = bbmdsModel.getUser(userUri);
        displayName.set(MessageTextFormatter.firstEntry(profile));
        footerActionBar.setActionHidden(1, !bbmdsModel.getPersonalMessage().equalsIgnoreCase(displayName.getValue()));
        if (profile.equals(this.bbmdsModel.getCurrentUser())) {
            String ownUri = this.bbmdsModel.getUserUri();
            if (ownUri == null || ownUri.isEmpty()) {
                pinRightView.setText(displayName.getValue().toUpperCase(Locale.US));
            } else {
                vanityName.set(ownUri);
                pinRightView.setText(vanityName.getValue());
            }
        } else if (profile.vanityPin == null || profile.vanityPin.isEmpty()) {
            pinRightView.setText(displayName.getValue().toUpperCase(Locale.US));
        } else {
            vanityName.set(profile.vanityPin);
            pinRightView.setText(vanityName.getValue());
        }
    }

    @Override
    protected final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // All three URIs are saved so onCreate can restore them when a recreated activity's extras
        // are blank.
        outState.putString("user_uri", this.userUri);
        outState.putString("channel_uri", this.channelUri);
        outState.putString("groupUri", this.groupUri);
    }

    @Override
    protected final void onPostResume() {
        BbmLog.logLifecycle("onPostResume", CaptureBarcodeActivity.class);
        // A new CaptureBarcodeAction monitor is started on every resume.
        AutoMonitor.start(new CaptureBarcodeAction(this));
        super.onPostResume();
    }

    @Override
    protected final void onResume() {
        super.onResume();
        // Both monitors are started here and stopped in onPause, so they run only while the
        // activity is in the foreground.
        this.refreshMonitor.start();
        this.updateMonitor.start();
        this.beepManager.c();
        if (this.hasCamera) {
            // A fresh camera manager is built on each resume because onPause closes the previous
            // one.
            this.cameraManager = new com.google.zxing.client.android.a.e(getApplication());
            this.viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
            this.viewfinderView.setCameraManager(this.cameraManager);
            this.resultView = findViewById(R.id.result_view);
            this.decodeHandler = null;
            this.lastResult = null;
            this.viewfinderView.setVisibility(View.VISIBLE);
            this.lastResult = null;
            SurfaceHolder holder = ((SurfaceView) findViewById(R.id.preview_view)).getHolder();
            // If the surface survived the pause the camera opens now; otherwise surfaceCreated
            // calls initCamera when the surface appears.
            if (this.hasSurface) {
                initCamera(holder);
            } else {
                holder.addCallback(this);
                // Older platforms need push buffers for camera preview surfaces.
                holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
            }
            Intent intent = getIntent();
            // Mode q.d applies unless the intent matches one of the cases below; formats and
            // character set are reset so nothing carries over from an earlier launch.
            this.decodeMode = q.d;
            this.decodeFormats = null;
            this.characterSet = null;
            if (intent != null) {
                String action = intent.getAction();
                String dataString = intent.getDataString();
                // A SCAN action selects q.a and reads the formats from the intent; a scan size is
                // applied only when SCAN_WIDTH and SCAN_HEIGHT are both present and both positive.
                if ("com.google.zxing.client.android.SCAN".equals(action)) {
                    this.decodeMode = q.a;
                    this.decodeFormats = g.a(intent);
                    if (intent.hasExtra("SCAN_WIDTH") && intent.hasExtra("SCAN_HEIGHT")) {
                        int intExtra = intent.getIntExtra("SCAN_WIDTH", 0);
                        int intExtra2 = intent.getIntExtra("SCAN_HEIGHT", 0);
                        if (intExtra > 0 && intExtra2 > 0) {
                            this.cameraManager.a(intExtra, intExtra2);
                        }
                    }
                } else {
                    if (dataString == null || !dataString.contains("http://www.google") || !dataString.contains("/m/products/scan")) {
                        boolean isScanUrl = false;
                        if (dataString != null) {
                            for (String prefix : scanUrlPrefixes) {
                                if (dataString.startsWith(prefix)) {
                                    isScanUrl = true;
                                    break;
                                }
                            }
                        }
                        if (isScanUrl) {
                            this.decodeMode = q.c;
                            this.sourceUrl = dataString;
                            Uri parse = Uri.parse(this.sourceUrl);
                            this.returnParam = parse.getQueryParameter("ret");
                            this.returnRawResult = parse.getQueryParameter("raw") != null;
                            this.decodeFormats = g.a(parse);
                        }
                    } else {
                        this.decodeMode = q.b;
                        this.sourceUrl = dataString;
                        this.decodeFormats = g.a;
                    }
                }
                // CHARACTER_SET is read for any non-null intent, whatever mode was chosen.
                this.characterSet = intent.getStringExtra("CHARACTER_SET");
            }
        }
    }

    @Override
    protected final void onPause() {
        this.refreshMonitor.stop();
        this.updateMonitor.stop();
        ((GroupStoreBase) Alaska.getContactModel()).send(GroupStore.createSettings(false));
        try {
            ((DataStore) this.bbmdsModel).evict(NoOpRequest.barcodeScreenState(this.pinValue.getValue(), BarcodeScreenState.Closed));
        } catch (ObserverCancellationException e) {
        }
        if (this.decodeHandler != null) {
            CaptureHandler handler = this.decodeHandler;
            // Marks the handler DONE, sends the decode thread a quit message and waits up to 500
            // ms for it, then drops any queued success or failure messages so no result is
            // delivered after the pause.
            handler.state = CaptureState.DONE;
            handler.cameraManager.d();
            android.os.Message.obtain(handler.decodeThread.getHandler(), R.id.quit).sendToTarget();
            try {
                handler.decodeThread.join(500);
            } catch (InterruptedException e2) {
            }
            handler.removeMessages(R.id.decode_succeeded);
            handler.removeMessages(R.id.decode_failed);
            this.decodeHandler = null;
        }
        if (this.hasCamera) {
            // cameraManager exists only when hasCamera is true, so the call is guarded.
            this.cameraManager.b();
        }
        this.beepManager.b();
        // The callback is removed only when no surface exists; otherwise it stays registered and
        // surfaceDestroyed clears hasSurface.
        if (!this.hasSurface) {
            ((SurfaceView) findViewById(R.id.preview_view)).getHolder().removeCallback(this);
        }
        super.onPause();
    }

    @Override
    protected final void onDestroy() {
        this.beepManager.d();
        super.onDestroy();
    }

   

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // In the mode set by a SCAN action, back returns RESULT_CANCELED
                // to the caller and finishes.
                if (this.decodeMode == q.a) {
                    setResult(RESULT_CANCELED);
                    finish();
                    return true;
                }
                // In modes q.d and q.c, back with a result showing restarts the preview with no
                // delay and does not leave the activity.
                if ((this.decodeMode == q.d || this.decodeMode == q.c) && this.lastResult != null) {
                    restartPreviewAfterDelay(0);
                    return true;
                }
                return super.onKeyDown(keyCode, event);
            // Volume keys are always consumed, so the stream volume never changes here; the camera
            // manager is called only when a camera exists.
            case KeyEvent.KEYCODE_VOLUME_UP:
                if (this.hasCamera) {
                    this.cameraManager.a(true);
                }
                return true;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                if (this.hasCamera) {
                    this.cameraManager.a(false);
                }
                return true;
            // Camera and focus keys are consumed with no action.
            case KeyEvent.KEYCODE_CAMERA:
            case KeyEvent.KEYCODE_FOCUS:
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only RESULT_OK for request code 47820 is handled, and a negative ITEM_NUMBER is
        // ignored.
        if (resultCode == RESULT_OK && requestCode == 47820) {
            // ITEM_NUMBER defaults to -1, so a reply without it is ignored by the check below.
            int intExtra = intent.getIntExtra("ITEM_NUMBER", -1);
            if (intExtra >= 0) {
                // Passed to setLastResult, which holds the result if the decode handler does not
                // exist yet.
                setLastResult(this.inactivityTimer.a(intExtra).a);
            }
        }
    }

   /**
    * Holds a result that arrives before the decode handler exists; initCamera later calls this
    * with null to send it. A null argument keeps any held result, and the held result is always
    * cleared once sent.
    */
   private void setLastResult(Result rawResult) {
        if (this.decodeHandler == null) {
            this.pendingResult = rawResult;
            return;
        }
        if (rawResult != null) {
            this.pendingResult = rawResult;
        }
        if (this.pendingResult != null) {
            // The held result goes out as a decode_succeeded message, the same message id that
            // onPause purges from the handler queue.
            Message message = Message.obtain(this.decodeHandler, R.id.decode_succeeded, this.pendingResult);
            this.decodeHandler.sendMessage(message);
        }
        this.pendingResult = null;
    }

    @Override
    public final void surfaceCreated(SurfaceHolder holder) {
        if (holder == null) {
            Log.e(TAG, "*** WARNING *** surfaceCreated() gave us a null surface!");
        }
        // The hasSurface flag makes initCamera run once per surface; surfaceDestroyed clears it
        // again. A null holder is only logged here, and initCamera then throws.
        if (!this.hasSurface) {
            this.hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder holder) {
        // Clearing the flag lets the next surfaceCreated open the camera again.
        this.hasSurface = false;
    }

    @Override
    public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    /**
     * Draws one straight segment between two decoded result points with the caller's paint.
     */
    public static void drawResultLine(Canvas canvas, Paint paint, ResultPoint from, ResultPoint to) {
        canvas.drawLine(from.getX(), from.getY(), to.getX(), to.getY(), paint);
    }

    public final void handleDecodeResult(Result rawResult, com.google.zxing.client.android.d.j resultHandler, Bitmap barcode) {
        if (barcode != null) {
            this.viewfinderView.a(barcode);
        }
        // RESULT_DISPLAY_DURATION_MS defaults to 0, and sendDecodeMessage sends at once when the
        // delay is not positive.
        long resultDurationMS = getIntent() == null ? 0 : getIntent().getLongExtra("RESULT_DISPLAY_DURATION_MS", 0);
        Intent intent;
        int i;
        // Mode q.a builds a reply intent with the caller's action (SCAN if it has none) and adds
        // the result text, format and any metadata the result carries.
        if (this.decodeMode == q.a) {
            if (getIntent() == null || getIntent().getAction() == null) {
                intent = new Intent("com.google.zxing.client.android.SCAN");
            } else {
                intent = new Intent(getIntent().getAction());
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
            intent.putExtra("SCAN_RESULT", rawResult.toString());
            intent.putExtra("SCAN_RESULT_FORMAT", rawResult.getBarcodeFormat().toString());
            byte[] rawBytes = rawResult.getRawBytes();
            // Raw bytes are added only when present and non-empty.
            if (rawBytes != null && rawBytes.length > 0) {
                intent.putExtra("SCAN_RESULT_BYTES", rawBytes);
            }
            Map<ResultMetadataType, Object> metadata = rawResult.getResultMetadata();
            if (metadata != null) {
                if (metadata.containsKey(ResultMetadataType.UPC_EAN_EXTENSION)) {
                    intent.putExtra("SCAN_RESULT_UPC_EAN_EXTENSION", metadata.get(ResultMetadataType.UPC_EAN_EXTENSION).toString());
                }
                Integer orientation = (Integer) metadata.get(ResultMetadataType.ORIENTATION);
                if (orientation != null) {
                    intent.putExtra("SCAN_RESULT_ORIENTATION", orientation.intValue());
                }
                String errorCorrectionLevel = (String) metadata.get(ResultMetadataType.ERROR_CORRECTION_LEVEL);
                if (errorCorrectionLevel != null) {
                    intent.putExtra("SCAN_RESULT_ERROR_CORRECTION_LEVEL", errorCorrectionLevel);
                }
                Iterable<byte[]> byteSegments = (Iterable<byte[]>) metadata.get(ResultMetadataType.BYTE_SEGMENTS);
                if (byteSegments != null) {
                    i = 0;
                    for (byte[] segment : byteSegments) {
                        // Segments are numbered in iteration order: the first goes to
                        // SCAN_RESULT_BYTE_SEGMENTS_0, the second to _1, and so on.
                        intent.putExtra("SCAN_RESULT_BYTE_SEGMENTS_" + i, segment);
                        i++;
                    }
                }
            }
            sendDecodeMessage(R.id.return_scan_result, intent, resultDurationMS);
        } else if (this.decodeMode == q.b) {
            // The query is the source URL up to its last "/scan" plus "?q=", resultHandler.b() and
            // "&source=zxing"; for "a/b/scan" and text T this gives "a/b?q=T&source=zxing".
            int scanIndex = this.sourceUrl.lastIndexOf("/scan");
            sendDecodeMessage(R.id.launch_product_query, this.sourceUrl.substring(0, scanIndex) + "?q=" + resultHandler.b() + "&source=zxing", resultDurationMS);
        } else if (this.decodeMode == q.c && this.returnParam != null) {
            CharSequence code;
            if (this.returnRawResult) {
                code = rawResult.getText();
            } else {
                code = resultHandler.b();
            }
            try {
                code = URLEncoder.encode(code.toString(), "UTF-8");
            } catch (UnsupportedEncodingException e) {
            }
            sendDecodeMessage(R.id.launch_product_query, this.returnParam.replace("{CODE}", code), resultDurationMS);
        }
    }

    private void sendDecodeMessage(int id, Object object, long delayMS) {
        // A positive delay posts the message late; zero or a negative delay sends it immediately.
        Message message = Message.obtain(this.decodeHandler, id, object);
        if (delayMS > 0) {
            this.decodeHandler.sendMessageDelayed(message, delayMS);
        } else {
            this.decodeHandler.sendMessage(message);
        }
    }

    private void initCamera(SurfaceHolder surfaceHolder) {
        // A null holder throws. When cameraManager.a() reports true the call only logs a warning.
        // Otherwise the camera is opened on the surface, the CaptureHandler is created once, and
        // setLastResult(null) sends any held result.
        if (surfaceHolder == null) {
            throw new IllegalStateException("No SurfaceHolder provided");
        } else if (this.cameraManager.a()) {
            Log.w(TAG, "initCamera() while already open -- late SurfaceView callback?");
        } else {
            try {
                this.cameraManager.a(surfaceHolder);
                if (this.decodeHandler == null) {
                    this.decodeHandler = new CaptureHandler(this, this.decodeFormats, this.characterSet, this.cameraManager);
                }
                setLastResult((Result) null);
            } catch (IOException ioe) {
                // An IOException or an unexpected RuntimeException while opening the camera is
                // logged and ends in the error dialog instead of a crash.
                Log.w(TAG, ioe);
                showCameraErrorDialog();
            } catch (RuntimeException e) {
                Log.w(TAG, "Unexpected error initializing camera", e);
                showCameraErrorDialog();
            }
        }
    }

    private void showCameraErrorDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.app_name));
        builder.setMessage(getString(R.string.msg_camera_framework_bug));
        // The OK button and cancelling the dialog are both handled by a listener of type j.
        builder.setPositiveButton(R.string.button_ok, new j(this));
        builder.setOnCancelListener(new j(this));
        builder.show();
    }

    public final void restartPreviewAfterDelay(long delayMS) {
        // The restart message is sent only when a handler exists, but the viewfinder is reset
        // immediately in every case.
        if (this.decodeHandler != null) {
            this.decodeHandler.sendEmptyMessageDelayed(R.id.restart_preview, delayMS);
        }
        resetViewfinder();
    }

    private void resetViewfinder() {
        this.viewfinderView.setVisibility(View.VISIBLE);
        // Clearing lastResult means the back key no longer restarts the preview and behaves
        // normally.
        this.lastResult = null;
    }
}
