/*
 * Sets up a non-cancelable AlertDialog.Builder, with theme argument 3, that lists payment choices.
 * The builder is public and is not shown here, so the caller creates and shows the dialog. With
 * removeAds true, the default, a title and two options are added, reporting BLACKBERRY or
 * GOOGLE_PLAY to the callback. With removeAds false the builder has no title or list until
 * showOptions is called.
 */
package com.IXTENO.ui.dialogs;

import android.app.AlertDialog;
import android.content.Context;

import com.IXTENO.R;

import java.util.ArrayList;
import java.util.List;

public final class PurchaseOptionsDialog
{
    IndexCallback callback;
    private final Context context;
    public final AlertDialog.Builder dialogBuilder;
    
    private PurchaseOptionsDialog(Context c) {
        super();
        this.context = c;
        this.dialogBuilder = new AlertDialog.Builder(this.context, 3);
        this.dialogBuilder.setCancelable(false);
    }

    public PurchaseOptionsDialog(Context c, IndexCallback callback) {
    	this(c, callback, true);
    }
    
    /**
     * The private constructor runs first, so the builder exists before any option is added.
     */
    public PurchaseOptionsDialog(Context c, IndexCallback callback, boolean removeAds) {
        this(c);
        this.callback = callback;
        if(removeAds) {
        	List<PurchaseOption> items = new ArrayList<PurchaseOption>();
            items.add(new PurchaseOption(this.context.getResources().getString(R.string.pay_with_blackberry), R.drawable.ic_carrier_billing, new PurchaseBlackberryAction(this)));
            items.add(new PurchaseOption(this.context.getResources().getString(R.string.pay_with_google_play), R.drawable.ic_google_play, new PurchaseGooglePlayAction(this)));
        	this.dialogBuilder.setTitle(this.context.getString(R.string.purchase_options));
        	showOptions(items);
        }        
    }
    
    /**
     * A tapped row's index is looked up in this same items list, so the adapter and the listener
     * must get the same list.
     */
    public final void showOptions(final List<PurchaseOption> items) {
        this.dialogBuilder.setAdapter(new PaymentMenuAdapter(this.context, items), new PurchaseOptionClickListener(this, items));
    }
}
