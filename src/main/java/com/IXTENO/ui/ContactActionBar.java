/*
 * Contact status action bar for a conversation. The constructor installs the contact status
 * layout, looks up optional child views and wires the avatar, root and voice call button clicks.
 * It then starts a VoiceCallUpdater, which fills those views from the contact a ContactSupplier
 * finds. reset stops the monitors and disposes the contact value.
 */
package com.IXTENO.ui;

import android.app.ActionBar;
import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.IXTENO.R;
import com.IXTENO.async.AutoMonitor;
import com.IXTENO.async.DerivedValue;
import com.IXTENO.async.ObservableMonitor;
import com.IXTENO.model.ContactProfile;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;

public class ContactActionBar extends ActionBarProgressHelper{
    public ContactActionBar(Context context, ActionBar bar, String contactId) {
        // checkNotNull throws NullPointerException for a null bar, so actionBar is always present
        // after this line.
        this.actionBar = Optional.of(Preconditions.checkNotNull(bar));
        this.context = context;
        this.contactId = contactId;
        actionBar.get().setCustomView(R.layout.view_actionbar_contact_status);
        // Only the custom view is shown.
        actionBar.get().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        // fromNullable turns a missing view into absent, so the layout may leave out any of these
        // and later code checks isPresent first.
        progressView = Optional.fromNullable((ImageView)actionBar.get().getCustomView().findViewById(R.id.briroto_topbar_active));
        avatarOpt = Optional.fromNullable((AvatarView) actionBar.get().getCustomView().findViewById(R.id.actionbar_avatar));
        if (this.avatarOpt.isPresent()) {
          this.avatarOpt.get().setOnClickListener(new StartListener(this));
        }

        busyIconOpt = Optional.fromNullable((ImageView) actionBar.get().getCustomView().findViewById(R.id.actionbar_busy_icon));
        musicIconOpt = Optional.fromNullable((ImageView) actionBar.get().getCustomView().findViewById(R.id.actionbar_music_icon));
        nameLabelOpt = Optional.fromNullable((TextView) actionBar.get().getCustomView().findViewById(R.id.actionbar_name));
        statusLabelOpt = Optional.fromNullable((TextView) actionBar.get().getCustomView()
                .findViewById(R.id.actionbar_status_message));
        if (this.actionBar.isPresent()) {
            actionBar.get().getCustomView().findViewById(R.id.status_actionbar_root).setOnClickListener(new ContactActionBarClickListener(this));
            this.voiceCallButtonOpt = Optional.fromNullable((ImageButton) this.actionBar.get().getCustomView()
                    .findViewById(R.id.actionbar_voice_call_button));
            if (this.voiceCallButtonOpt.isPresent()) {
                this.voiceCallButtonOpt.get().setOnClickListener(new VoiceCallClickListener(this));
            }
        }
        // Started last because evaluation reads the views looked up above; the monitor already
        // exists since field initializers run before the constructor body.
        this.voiceCallUpdater.start();
      }

      public final void setVoiceCallVisible(boolean isVisible)
      {
        if (this.voiceCallButtonOpt.isPresent()) {
          this.voiceCallButtonOpt.get().setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
      }

      /**
       * Empty hooks; VoiceCallUpdater passes the contact's full name to setStatusMessage on each
       * evaluation.
       */
      public void setTitle(String title)
      {
      }

      public void setStatusMessage(String msg)
      {
      }

      /**
       * Stays absent if the layout has no avatar view, and then the voice call updater does
       * nothing.
       */
      Optional<AvatarView> avatarOpt = Optional.absent();
      Optional<ImageView> busyIconOpt = Optional.absent();

      final Context context;
      final String contactId;
      /**
       * Supplies the contact profile that VoiceCallUpdater reads on each pass.
       */
      final DerivedValue<ContactProfile> contactSource = new ContactSupplier(this);
      Optional<ImageView> musicIconOpt = Optional.absent();
      Optional<TextView> nameLabelOpt = Optional.absent();
      Optional<TextView> statusLabelOpt = Optional.absent();
      public Optional<ImageButton> voiceCallButtonOpt = Optional.absent();
      private final ObservableMonitor voiceCallUpdater = new VoiceCallUpdater(this);

      final AutoMonitor profileUpdater = new SelectContactTask(this);
      final AutoMonitor presenceUpdater = new ContactActionTask(this);
      @Override
          public void reset() {
            // After the base reset it disposes the contact value and stops the voice call, profile
            // and presence monitors.
            super.reset();

            contactSource.dispose();
            voiceCallUpdater.stop();

            profileUpdater.stop();
            presenceUpdater.stop();
          }
  }
