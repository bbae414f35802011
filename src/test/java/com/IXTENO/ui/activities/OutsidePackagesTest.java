package com.IXTENO.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;

import com.IXTENO.Alaska;
import com.IXTENO.ServiceAlaska;
import com.IXTENO.model.BbidCredentialsRequest;
import com.IXTENO.model.ContactProfile;
import com.IXTENO.util.TriState;
import com.IXTENO.util.vcard.VCardFile;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.File;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The outside packages at work through the app's own callers: ZXing (served) draws the barcode
 * screen's QR code, and the vCard stand-in (com.android.vcard, handing on to ez-vcard) writes and
 * reads the contact card that is sent in a chat.
 */
@RunWith(RobolectricTestRunner.class)
public class OutsidePackagesTest {

    /** Lets the core's answers through: they are decoded on the service's own thread. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void theBarcodeScreenDrawsAQrCodeOfTheLocalPin() throws Exception {
        ServiceAlaska.runStartedServices(RuntimeEnvironment.getApplication());
        // The account's credentials, as the setup sends them once the user has signed in.
        Alaska.getMessageModel().evict(new BbidCredentialsRequest("eco-1", "token").withPin("2A00FF01"));
        settle();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowBarCodeActivity.class)
                .putExtra("from_capture", true);
        ShowBarCodeActivity activity =
                Robolectric.buildActivity(ShowBarCodeActivity.class, intent).setup().get();
        settle();

        Bitmap bitmap = ((BitmapDrawable) activity.qrImage.getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels))),
                Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();

        assertEquals(activity.qrData.getValue(), text);
        assertTrue(text, text.startsWith("bbm:2A00FF01") && text.endsWith("2A00FF01"));
    }

    @Test
    public void aContactCardCarriesTheContactsPin() {
        ContactProfile user = new ContactProfile();
        user.displayName = "Ann";
        user.pins = Collections.singletonList("2A00FF01");
        user.state = TriState.YES;
        File dir = RuntimeEnvironment.getApplication().getCacheDir();

        String path = VCardFile.createVCardFile(dir, user, 1.0);

        assertEquals(new File(dir, "Ann.vcf").getPath(), path);
        assertEquals("2A00FF01", VCardFile.parse(new File(path)).PIN);
    }
}
