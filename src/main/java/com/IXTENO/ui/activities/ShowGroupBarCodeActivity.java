/*
 * Shows a QR code for a group conversation. onCreate builds a header with a close button and shows
 * the info text only when opened from capture. It also asks the group store to read the
 * conversation for groupUri and registers a ShowGroupBarCodeMessageListener on the client's
 * database connection. renderQrCode draws whatever content string it is given into qrImage, and
 * the capture button is handled by ShowGroupBarCodeShareListener.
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
import com.IXTENO.ServiceComponents;
import com.IXTENO.group.GroupsModel;
import com.IXTENO.group.GroupStore;
import com.IXTENO.group.GroupStoreBase;
import com.IXTENO.ui.HeaderButtonActionBar;
import com.IXTENO.ui.SendMode;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

public class ShowGroupBarCodeActivity extends BaseGroupConversationActivity {

    /**
     * Both are fetched when the activity is constructed, before onCreate runs.
     */
    final ServiceComponents session = Alaska.getModels();
    final GroupsModel serviceHub = Alaska.getContactModel();

    private Button switchCaptureButton;
    ImageView qrImage;
    private TextView groupInfosText;

    ShowGroupBarCodeMessageListener groupListener;

    /**
     * Uses the same 200 by 200 black-and-white conversion as the personal barcode screen, but
     * reports no screen state. On a WriterException the error is logged and the image is left
     * unchanged.
     */
    static void renderQrCode(ShowGroupBarCodeActivity activity, String content) {
        try {
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, 200, 200);
            int width = matrix.getWidth();
            int height = matrix.getHeight();
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                int rowOffset = y * width;
                for (int x = 0; x < width; x++) {
                    pixels[rowOffset + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            activity.qrImage.setImageBitmap(bitmap);
        } catch (WriterException e) {
            BbmLog.logError(e);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Runs before super.onCreate, so the send mode is already in place while the base activity
        // initialises.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_NO_ANIMATION) != 0) {
            this.setBehindAnimation(SendMode.NONE);
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_group_barcode);
        // Set after super.onCreate so that the base activity's own setup cannot override it.
        menuSwipeEnabled = false;

        HeaderButtonActionBar headerBar = new HeaderButtonActionBar(this, getString(R.string.profile_barcode),
                getString(R.string.close));
        headerBar.setNegativeButtonOnClickListener(new ShowGroupBarCodeCloseListener(this));

        // If there's already an action bar for this activity, get it
        ActionBar actionBar = getActionBar();

        actionBar.setCustomView(headerBar, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

        this.groupInfosText = (TextView) findViewById(R.id.barcode_group_infos);
        // getBooleanExtra defaults to false, so the info text is hidden unless the caller
        // explicitly passes from_capture as true.
        groupInfosText.setVisibility(getIntent().getBooleanExtra("from_capture", false) ? View.VISIBLE : View.GONE);
        ((GroupStoreBase) this.session.client).send(GroupStore.readConversation(this.groupUri));

        groupListener = new ShowGroupBarCodeMessageListener(this, (byte) 0);
        // The listener is registered after the read request for the conversation has been sent.
        this.session.client.db.connection.addListener(this.groupListener);

        this.qrImage = (ImageView) findViewById(R.id.barcode_group_qr);

        this.switchCaptureButton = (Button) findViewById(R.id.barcode_switch_capture);
        // The share button is wired unconditionally, whether or not the screen was opened from
        // capture.
        switchCaptureButton.setOnClickListener(new ShowGroupBarCodeShareListener(this));
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
