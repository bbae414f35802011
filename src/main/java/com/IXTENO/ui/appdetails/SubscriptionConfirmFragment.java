/*
 * Shows the confirmation screen for the subscription app named by the "app_id" argument.
 * onCreateView derives a Perk from that id, chooses which avatar and feature rows to show, and
 * fills in the texts for that perk; a perk with no case of its own opens the details screen
 * instead and finishes the host. refreshSubscriptionStatus sets the status text and the buy button
 * from the subscription field, based on the platform it was bought on. subscriptionListener is
 * started in onResume and stopped in onPause. purchaseListener is started in onCreateView only for
 * VANITY_PIN and stopped in onPause.
 */
package com.IXTENO.ui.appdetails;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.IXTENO.Alaska;
import com.IXTENO.BbmLog;
import com.IXTENO.R;
import com.IXTENO.model.Subscription;
import com.IXTENO.async.AutoMonitor;
import com.IXTENO.async.ObservableMonitor;
import com.IXTENO.payment.Perk;
import com.IXTENO.ui.ObservingImageView;
import com.IXTENO.ui.activities.AppDetailsActivity;
import com.IXTENO.util.ToastUtil;

import java.text.DateFormat;

public class SubscriptionConfirmFragment extends Fragment {
    String appId;
    private String appName;
    /**
     * Stays UNKNOWN until onCreateView derives the perk from the validated app id.
     */
    com.IXTENO.payment.Perk appType = Perk.UNKNOWN;
    private TextView titleView, artistView, updateLink;

    Button buyButton;
    /**
     * Read by refreshSubscriptionStatus. A null or inactive value shows the expired text and an
     * enabled subscribe button.
     */
    Subscription subscription;
    LinearLayout statusContainer;
    ProgressBar progressBar;
    TextView infoText,
            customizePinText;
    private TextView firstRowTitle,
            firstRowDescription,
            secondRowTitle,
            secondRowDescription;
    private ObservingImageView firstRowImage, secondRowImage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View cView = inflater.inflate(com.IXTENO.R.layout.fragment_app_sub_confirmation, container, false);

        BbmLog.logLifecycle("onCreateView", SubscriptionConfirmFragment.class);

        titleView = (TextView) cView.findViewById(com.IXTENO.R.id.app_title);
        updateLink = (TextView) cView.findViewById(com.IXTENO.R.id.update_subscription_link);
        updateLink.setOnClickListener(new AppDetailsClickListener(this));
        artistView = (TextView) cView.findViewById(com.IXTENO.R.id.app_artist_name);
        buyButton = (Button) cView.findViewById(com.IXTENO.R.id.app_buy);
        // Always shown here. refreshSubscriptionStatus then decides whether it is enabled and what
        // it says.
        buyButton.setVisibility(View.VISIBLE);
        statusContainer = (LinearLayout) cView.findViewById(com.IXTENO.R.id.subscription_status_container);
        progressBar = (ProgressBar) cView.findViewById(com.IXTENO.R.id.subscription_progress_bar);
        infoText = (TextView) cView.findViewById(com.IXTENO.R.id.subscription_info_text);
        firstRowTitle = (TextView) cView.findViewById(com.IXTENO.R.id.subscription_feature_title_first_row);
        firstRowDescription = (TextView) cView.findViewById(com.IXTENO.R.id.subscription_feature_description_first_row);
        firstRowImage = (ObservingImageView) cView.findViewById(com.IXTENO.R.id.subscription_feature_image_first_row);
        secondRowTitle = (TextView) cView.findViewById(com.IXTENO.R.id.subscription_feature_title_second_row);
        secondRowDescription = (TextView) cView.findViewById(com.IXTENO.R.id.subscription_feature_description_second_row);
        secondRowImage = (ObservingImageView) cView.findViewById(com.IXTENO.R.id.subscription_feature_image_second_row);
        customizePinText = (TextView) cView.findViewById(com.IXTENO.R.id.subscription_feature_customize_pin);
        TextView learnMoreText = (TextView) cView.findViewById(com.IXTENO.R.id.learn_more_text);
        // Lets links in the learn-more text respond to taps.
        learnMoreText.setMovementMethod(LinkMovementMethod.getInstance());

        Bundle data = getArguments();
        // This local variable shadows the field, which is assigned only after the check below
        // passes.
        String appId = data == null ? null : data.getString("app_id");
        // With a missing or empty id, creation stops here and returns null, before the perk, the
        // texts and the monitors are set up.
        if (ToastUtil.finishIfFalse(getActivity(), !TextUtils.isEmpty(appId), "Must provide a app ID to fragment")) {
            return null;
        }

        this.appId = appId;
        appName = data == null ? null : data.getString("app_name");

        // Virtual good info
        this.appType = com.IXTENO.payment.Perk.fromKey(appId);

        ObservingImageView appImage;
        // Only TIMED_RETRACT uses the second feature row, and it puts the avatar on the left.
        // Every other perk uses the right avatar and leaves the second row as the layout defines
        // it.
        if (this.appType == com.IXTENO.payment.Perk.TIMED_RETRACT) {
            cView.findViewById(com.IXTENO.R.id.subscription_second_row).setVisibility(View.VISIBLE);
            appImage = (ObservingImageView) cView.findViewById(R.id.app_badge_avatar_left);
        } else {
            appImage = (ObservingImageView) cView.findViewById(R.id.app_badge_avatar_right);
        }
        appImage.setVisibility(View.VISIBLE);
        appImage.setImageResource(R.drawable.confirmation_avatar);

        com.IXTENO.payment.Perk perkType = this.appType;
        if (isAdded()) {
            titleView.setText(appName);
            firstRowTitle.setText(appName);
            String string = Alaska.getInstance().getResources().getString(com.IXTENO.R.string.sticker_store_sticker_preview_artist);
            String artist = Alaska.getInstance().getResources().getString(com.IXTENO.R.string.app_name);
            // The artist template is filled with the application's own name string.
            artistView.setText(String.format(string, new Object[]{artist}));

            switch (perkType) {
                case VANITY_PIN:
                    firstRowDescription.setText(Alaska.getInstance().getResources().getString(com.IXTENO.R.string.subscriptino_pin_promo));
                    firstRowImage.setImageResource(R.drawable.confirmation_pin);
                    break;
                case NO_ADS:
                    firstRowDescription.setText(Alaska.getInstance().getResources().getString(com.IXTENO.R.string.app_store_subscribed_app_no_ads_description));
                    firstRowDescription.setMovementMethod(LinkMovementMethod.getInstance());
                    firstRowImage.setImageResource(R.drawable.confirmation_noads);
                    break;
                case TIMED_RETRACT:
                    firstRowTitle.setText(Alaska.getInstance().getResources().getString(com.IXTENO.R.string.subscription_timed_messages_title));
                    firstRowDescription.setText(Alaska.getInstance().getResources().getString(com.IXTENO.R.string.subscription_timed_messages_description));
                    firstRowImage.setImageResource(R.drawable.timed_msg);
                    secondRowTitle.setText(Alaska.getInstance().getResources().getString(com.IXTENO.R.string.subscription_retracted_messages_title));
                    secondRowDescription.setText(Alaska.getInstance().getResources().getString(com.IXTENO.R.string.subscription_retracted_messages_description));
                    secondRowImage.setImageResource(R.drawable.retract_msg);
                    break;
                // Any perk without a case of its own redirects to the details screen with the same
                // id and flag. Execution then continues after the switch, so the status refresh
                // and the buy listener below still run on this view.
                default:
                    Bundle args = getArguments();
                    boolean updateAfterPurchase = args != null ? args.getBoolean("appUpdateAfterPurchase", false) : false;
                    Intent detailIntent = new Intent(getActivity(), AppDetailsActivity.class);
                    detailIntent.putExtra("app_id", appId);
                    detailIntent.putExtra("appUpdateAfterPurchase", updateAfterPurchase);
                    startActivity(detailIntent);
                    Activity hostActivity = getActivity();

                    // getActivity can return null once the fragment is detached, so the finish
                    // call is guarded.
                    if (hostActivity != null) {
                        hostActivity.finish();
                    }
                    break;
            }

        }

        refreshSubscriptionStatus();
        buyButton.setOnClickListener(new SubscribeClickListener(this));
        if (this.appType == com.IXTENO.payment.Perk.VANITY_PIN) {
            purchaseListener.start();
        }

        return cView;
    }

    /**
     * Both monitors are created when the fragment is constructed, so they exist before
     * onCreateView and the lifecycle callbacks use them.
     */
    private final AutoMonitor purchaseListener = new CustomPinCheck(this);
    private final ObservableMonitor subscriptionListener = new CustomPinStatusTask(this);

    @Override
    public void onResume() {
        super.onResume();
        subscriptionListener.start();
    }

    @Override
    public void onPause() {
        subscriptionListener.stop();
        purchaseListener.stop();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Clears both feature images so their drawables are released when the fragment is
        // destroyed.
        firstRowImage.setImageDrawable(null);
        secondRowImage.setImageDrawable(null);

        super.onDestroy();
    }


    /**
     * Does nothing unless the fragment is added. Otherwise it always shows the status container
     * with the loading background and hides the progress bar, then sets the text and button for
     * the current subscription.
     */
    final void refreshSubscriptionStatus() {
        if (isAdded()) {
            statusContainer.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            statusContainer.setBackgroundColor(getResources().getColor(com.IXTENO.R.color.purchase_conf_background_loading));
            if (subscription != null && subscription.active) {
                // The platform name is mapped to a Platform2 value. Any value without a case hides
                // the status container, but still sets the text and enables the button.
                switch (Platform2.fromName(subscription.purchasedPlatform)) {
                    case ANDROID:
                        infoText.setText(getResources().getString(com.IXTENO.R.string.subscription_auto_renewing));
                        buyButton.setEnabled(false);
                        buyButton.setText(getResources().getString(com.IXTENO.R.string.app_store_details_screen_subscribed_button));
                        break;
                    case BB10:
                        infoText.setText(getResources().getString(com.IXTENO.R.string.subscription_already_exists_bb10));
                        buyButton.setEnabled(false);
                        buyButton.setText(getResources().getString(com.IXTENO.R.string.app_store_details_screen_subscribed_button));
                        break;
                    case IOS:
                        // A negative remaining time means the expiry has passed, which also falls
                        // into the 72-hour branch below.
                        long remainingTime = subscription.expiry - System.currentTimeMillis();
                        // Style 1 is DateFormat.LONG, so the expiry is shown as a long,
                        // locale-formatted date.
                        DateFormat formatter = java.text.DateFormat.getDateInstance(1);
                        String expiryDate = formatter.format(Long.valueOf(subscription.expiry));
                        // 72 hours in milliseconds
                        if (remainingTime <= 259200000) {
                            // Expiry 48 hours away gives 172800000 ms, which is at most 259200000,
                            // so the subscribe button is enabled. Expiry 5 days away gives
                            // 432000000 ms, so the button stays disabled as subscribed.
                            infoText.setText(getResources().getString(com.IXTENO.R.string.subscription_exsits_ios_72hours, new Object[]{expiryDate}));
                            buyButton.setEnabled(true);
                            buyButton.setText(getResources().getString(com.IXTENO.R.string.app_store_details_screen_subscribe_button));
                            break;
                        }
                        infoText.setText(getResources().getString(com.IXTENO.R.string.subscription_exsits_on_ios, new Object[]{expiryDate}));
                        buyButton.setEnabled(false);
                        buyButton.setText(getResources().getString(com.IXTENO.R.string.app_store_details_screen_subscribed_button));
                        break;
                    default:
                        statusContainer.setVisibility(View.GONE);
                        buyButton.setText(getResources().getString(com.IXTENO.R.string.app_store_details_screen_subscribed_button));
                        buyButton.setEnabled(true);
                        infoText.setText(getResources().getString(com.IXTENO.R.string.subscription_already_exists_bb10));
                        break;
                }
                // Returns so that the expired text below applies only when there is no active
                // subscription.
                return;
            }
            // Reached when the subscription is null or inactive: the button offers a new
            // subscription.
            infoText.setText(getResources().getString(com.IXTENO.R.string.subscription_expired));
            buyButton.setEnabled(true);
            buyButton.setText(getResources().getString(com.IXTENO.R.string.app_store_details_screen_subscribe_button));
        }
    }
}
