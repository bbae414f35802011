/*
 * Hosts the detail fragment for one sticker pack, with a close button that also gates the back
 * key. The pack id is required, and the other Intent extras are passed to StickerDetailFragment as
 * they are. A PaymentController is obtained on create and disposed on destroy; activity results
 * are offered to it before the superclass, and after any result the close button is re-enabled.
 */
package com.IXTENO.ui.activities;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.Button;

import com.IXTENO.Alaska;
import com.IXTENO.BbmLog;
import com.IXTENO.R;
import com.IXTENO.analytics.StickerEntryPoint;
import com.IXTENO.payment.PaymentController;
import com.IXTENO.ui.appdetails.StickerDetailFragment;
import com.IXTENO.util.ToastUtil;

public class StickerDetailsActivity extends BaseActivity {

    private Fragment detailsFragment;

    private PaymentController paymentController;

    private Button closeButton;

    private StringBuilder builder;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_item_details);
        String stickerPackId = getIntent().getStringExtra("pack_id");
        // An empty or absent pack id stops onCreate before the fragment, close button and payment
        // controller are set up.
        if(ToastUtil.finishIfFalse(this, !TextUtils.isEmpty(stickerPackId), "Must provide a sticker pack ID to activity")) {
            return;
        }

        // create fragment that shows details
        detailsFragment = StickerDetailFragment.newInstance(
                stickerPackId,
                getIntent().getStringExtra("showStickerDetail"),
                getIntent().getBooleanExtra("updateAfterPurchase",false),
                (StickerEntryPoint) getIntent().getSerializableExtra("viewSource"),
                getIntent().getIntExtra("storeGridLocation", -1),
                getIntent().getStringExtra("externalStickerId"));

        final FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.store_fragment_container, detailsFragment);
        // The commit is skipped if the activity is already finishing, and commitAllowingStateLoss
        // tolerates a commit after state has been saved.
        if (!isFinishing()) {
            transaction.commitAllowingStateLoss();
        }

        closeButton = (Button) findViewById(R.id.store_close);
        closeButton.setOnClickListener(new StickerDetailsCloseListener(this));
        builder = new StringBuilder();

        paymentController = PaymentController.getInstance(this);

        // Counts each creation that gets past the pack id check.
        Alaska.getEventTracker().stickerDetails++;
    }

    /**
     * Disabling the close button also blocks back presses, because onBackPressed checks the same
     * enabled state.
     */
    public final void setCloseButtonEnabled(boolean isEnabled) {
        closeButton.setEnabled(isEnabled);
    }

    @Override
    public void onBackPressed() {
        if (closeButton.isEnabled()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // The soft keyboard is hidden on pause unless a hardware keyboard is open.
        if(!ToastUtil.isHardwareKeyboardOpen((Context) this)) {
            ToastUtil.hideKeyboard(this, true);
        }
    }

    @Override
    public void onDestroy() {
        // The null check limits the static dispose call to an instance that obtained a controller
        // in onCreate.
        if (paymentController != null) {
            PaymentController.dispose();
            paymentController = null;
        }

        super.onDestroy();
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        BbmLog.logInfoMessage("onActivityResult", StickerDetailFragment.class);

        if (!PaymentController.onActivityResult(requestCode, resultCode, data)) {
            // Returns false if PaymentController.onActivityResult did not handle the intent.
            super.onActivityResult(requestCode, resultCode, data);
        } else {
            // Returns true if PaymentController.onActivityResult did indeed handle the intent.
            BbmLog.logDebugMessage("onActivityResult handled by PaymentController.");
        }

        // Runs whether or not the payment flow handled the result, so any returning result
        // re-enables both close and back.
        setCloseButtonEnabled(true);
    }

    @Override
    public boolean onKeyUp(final int keyCode, final KeyEvent event) {
        return super.onKeyUp(keyCode, event);
    }
}
