package com.IXTENO.util.barcode;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.IXTENO.R;
import com.IXTENO.ui.activities.CaptureBarcodeActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.client.android.a.e;
import com.google.zxing.client.android.d.j;

import java.util.Collection;

/**
 * Runs the scanner screen's messages on the main thread: a decoded result goes to the screen, a
 * scan result is handed back to the app that asked for it, a product query opens in a browser, and
 * a restart returns to previewing. Decoding itself belongs to decodeThread, which quits on
 * R.id.quit; the preview frames it decodes come from the camera.
 */
public final class CaptureHandler extends Handler {
    /** The bundle key under which a decoded result's barcode image travels. */
    public static final String BARCODE_BITMAP = "barcode_bitmap";

    final CaptureBarcodeActivity activity;
    final Collection<BarcodeFormat> decodeFormats;
    final String characterSet;
    public final DecodeThread decodeThread;
    public final e cameraManager;
    public CaptureState state;

    public CaptureHandler(CaptureBarcodeActivity activity, Collection<BarcodeFormat> decodeFormats,
            String characterSet, e cameraManager) {
        this.activity = activity;
        this.decodeFormats = decodeFormats;
        this.characterSet = characterSet;
        this.cameraManager = cameraManager;
        decodeThread = new DecodeThread();
        decodeThread.start();
        state = CaptureState.SUCCESS;
        restartPreviewAndDecode();
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == R.id.restart_preview) {
            restartPreviewAndDecode();
        } else if (message.what == R.id.decode_succeeded) {
            state = CaptureState.SUCCESS;
            Bundle bundle = message.getData();
            Bitmap barcode = bundle == null ? null : (Bitmap) bundle.getParcelable(BARCODE_BITMAP);
            Result result = (Result) message.obj;
            activity.handleDecodeResult(result, new j(result), barcode);
        } else if (message.what == R.id.decode_failed) {
            // The next preview frame is decoded instead.
            state = CaptureState.PREVIEW;
        } else if (message.what == R.id.return_scan_result) {
            activity.setResult(Activity.RESULT_OK, (Intent) message.obj);
            activity.finish();
        } else if (message.what == R.id.launch_product_query) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse((String) message.obj));
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
            activity.startActivity(intent);
        }
    }

    /** Goes back to previewing after a result; a handler that is previewing or done stays so. */
    private void restartPreviewAndDecode() {
        if (state == CaptureState.SUCCESS) {
            state = CaptureState.PREVIEW;
        }
    }

    /**
     * The thread that decodes preview frames, with a handler of its own; R.id.quit ends it.
     */
    public static final class DecodeThread extends HandlerThread {
        private Handler handler;

        DecodeThread() {
            super("DecodeThread");
        }

        /** The thread's handler; waits for the thread to have started its loop. */
        public synchronized Handler getHandler() {
            if (handler == null) {
                handler = new QuitHandler(this);
            }
            return handler;
        }
    }

    /** Quits its thread's loop on R.id.quit. */
    static final class QuitHandler extends Handler {
        private final HandlerThread thread;

        QuitHandler(HandlerThread thread) {
            super(thread.getLooper());
            this.thread = thread;
        }

        @Override
        public void handleMessage(Message message) {
            if (message.what == R.id.quit) {
                thread.quit();
            }
        }
    }
}
