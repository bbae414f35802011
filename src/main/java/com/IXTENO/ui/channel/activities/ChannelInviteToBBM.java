/*
 * Shows a square, full-width avatar and the name of a user passed in the intent extras, with one
 * footer action that either opens a chat or sends an invite. onCreate wires the views and builds
 * an ObservableMonitor. Its evaluate pass reads the user's profile and contact state from the
 * message model, then picks the avatar source and the footer action. The monitor runs only between
 * onResume and onPause. Tapping the avatar toggles the footer, shadow and name together, and the
 * footer listener turns the chosen action id into a ConversationActivity launch or an invite by
 * PIN.
 */
package com.IXTENO.ui.channel.activities;

import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.IXTENO.Alaska;
import com.IXTENO.BbmLog;
import com.IXTENO.R;
import com.IXTENO.async.ObservableMonitor;
import com.IXTENO.async.Value;
import com.IXTENO.model.ContactProfile;
import com.IXTENO.model.ImageResult;
import com.IXTENO.conversation.MessageTextFormatter;
import com.IXTENO.invite.InviteManager;
import com.IXTENO.ui.ActionBarItem;
import com.IXTENO.ui.FooterActionBar;
import com.IXTENO.ui.InlineImageTextView;
import com.IXTENO.ui.ObservingImageView;
import com.IXTENO.ui.PanelCallbacks;
import com.IXTENO.ui.activities.ConversationActivity;
import com.IXTENO.ui.activities.SlidingMenuActivity;
import com.IXTENO.util.CachedUrlLoader;
import com.IXTENO.util.Priority;
import com.IXTENO.util.StringUtil;
import com.IXTENO.util.TriState;
import com.IXTENO.util.image.ImageFetcher;
import com.IXTENO.util.image.ImageUtils;
import com.google.common.util.concurrent.ListenableFuture;

import android.content.Intent;

import java.util.List;

public class ChannelInviteToBBM extends SlidingMenuActivity {

    // Properties
    String imageUri;
    String userUri;
    private ActionBarItem inviteItem;
    ActionBarItem openChatItem;
    private ObservableMonitor loader;
    private String userName;

    // Views
    ObservingImageView avatarView;
    FooterActionBar footerBar;
    InlineImageTextView userNameView;
    ProgressBar progressBar;
    ImageView dropShadow;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_channel_invite_to_bbm);

        Bundle bundle = getIntent().getExtras();
        // Extras are read without defaults, so each of the three is null when the launching intent
        // did not supply it.
        imageUri = bundle.getString("imageUri");
        userName = bundle.getString("userName");
        userUri = bundle.getString("userUri");

        avatarView = (ObservingImageView) findViewById(R.id.channel_invite_to_bbm_user_avatar);
        avatarView.setLimitedLengthAnimation(false);
        avatarView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Only VISIBLE and INVISIBLE alternate here, and the three views always change
                // together so they stay in step; if the footer is GONE, neither branch runs and a
                // tap does nothing.
                if (footerBar.getVisibility() == View.INVISIBLE) {
                    footerBar.setVisibility(View.VISIBLE);
                    dropShadow.setVisibility(View.VISIBLE);
                    userNameView.setVisibility(View.VISIBLE);
                } else if (footerBar.getVisibility() == View.VISIBLE) {
                    footerBar.setVisibility(View.INVISIBLE);
                    dropShadow.setVisibility(View.INVISIBLE);
                    userNameView.setVisibility(View.INVISIBLE);
                }
            }
        });

        progressBar = (ProgressBar) findViewById(R.id.channel_invite_to_bbm_progress_bar);
        // The spinner stays up until an evaluate pass finds a contact state it can act on, which
        // then hides it and shows the avatar.
        progressBar.setVisibility(View.VISIBLE);
        // evaluate runs only after loader.start in onResume, which comes after onCreate, so
        // footerBar, inviteItem, openChatItem and dropShadow, assigned further down, are set by
        // then.
        loader = new ObservableMonitor() {
            @Override
            protected void evaluate() {
                ContactProfile profile = Alaska.getMessageModel().getUser(userUri);
                String status = Alaska.getMessageModel().getCurrentUserUri();

                // whether the approved profile belongs to the local user
                boolean isAppUser = false;
                // The local-user test counts only when the profile state is YES; otherwise
                // isAppUser stays false.
                if (profile.state == TriState.YES) {
                    isAppUser = TextUtils.equals(profile.uri, status);
                }

                TriState isTriState = Alaska.getMessageModel().getContactDetails(userUri);
                // Contacts and the local user get the model's avatar, then either no actions (own
                // profile) or an open-chat action.
                if (isTriState == TriState.YES || isAppUser) {
                    progressBar.setVisibility(View.GONE);
                    avatarView.setVisibility(View.VISIBLE);
                    Value<ImageResult> value = Alaska.getMessageModel().getAvatar(profile);
                    // A zero intrinsic width is treated as no usable avatar, so the cached default
                    // drawable is shown instead of observing the value.
                    if (value.getValue().drawable.getIntrinsicWidth() == 0) {
                        avatarView.setImageDrawable(Alaska.getMessageModel().avatarCache.getDefaultAvatarDrawable());
                    } else {
                        avatarView.setObservableImage(value);
                    }
                    if (isAppUser) {
                        footerBar.clearActions();
                    } else {
                        footerBar.addAction(openChatItem, R.id.slide_menu_item_common_open_chat);
                    }
                }
                // The contact state is read again for the invite case. A YES state was handled
                // above and skips this branch. For any value other than YES or NO, with isAppUser
                // false, neither branch runs and the spinner stays visible.
                isTriState = Alaska.getMessageModel().getContactDetails(userUri);
                if (isTriState == TriState.NO && !isAppUser) {
                    footerBar.addAction(inviteItem, R.id.slide_menu_item_common_invite);
                    progressBar.setVisibility(View.GONE);
                    avatarView.setVisibility(View.VISIBLE);
                    // Without an image uri, the avatar comes from the profile when its state is
                    // YES and from the default otherwise. With one, it is fetched at the avatar's
                    // current width through the cached url loader set as the fetcher's HTTP
                    // loader.
                    if (StringUtil.isBlank(imageUri)) {
                        if (profile.state == TriState.YES) {
                            avatarView.setObservableImage(Alaska.getMessageModel().getAvatar(profile));
                        } else {
                            avatarView.setImageDrawable(Alaska.getMessageModel().avatarCache.getDefaultAvatarDrawable());
                        }
                    } else {
                        // load the image from its uri
                        ImageFetcher imageFetcher = new ImageFetcher(ChannelInviteToBBM.this, avatarView.getWidth());
                        CachedUrlLoader cachedUrlLoader = new CachedUrlLoader(ChannelInviteToBBM.this,
                                ChannelInviteToBBM.this, true, 60, Priority.MEDIUM);
                        imageFetcher.setHttpLoader(cachedUrlLoader);
                        imageFetcher.loadImage(imageUri, avatarView);
                    }
                }

            }
        };

        userNameView = (InlineImageTextView) findViewById(R.id.channel_invite_to_bbm_user_name);
        userNameView.setText(userName);

        footerBar = (FooterActionBar) findViewById(R.id.footer_action_bar);
        inviteItem = new ActionBarItem(this, R.drawable.ic_invite_contact, R.string.invite_to_bbm);
        openChatItem = new ActionBarItem(this, R.drawable.selector_open_chat, R.string.openchat);
        footerBar.setOverflowEnabled(false);
        // onReset closes the screen, and onTimebombChanged receives the id of the tapped action,
        // which matches the ids passed to addAction in evaluate.
        footerBar.setFooterActionBarListener(new PanelCallbacks() {
            @Override
            public void onReset() {
                finish();
            }

            @Override
            public void onKeyboardShown() {
            }

            @Override
            public void onTimebombChanged(int timebomb) {
                switch (timebomb) {
                case R.id.slide_menu_item_common_open_chat:
                    // The lookup is resolved with a blocking get on the calling thread before the
                    // intent is started.
                    ListenableFuture<String> futureConversationUri = MessageTextFormatter.lookupContactName(userUri);
                    Intent intent = new Intent(ChannelInviteToBBM.this, ConversationActivity.class);

                    try {
                        intent.putExtra("conversation_uri", futureConversationUri.get());
                    } catch (Exception e) {
                        // If the lookup fails, the conversation activity is not started, since it
                        // would lack a conversation_uri extra.
                        BbmLog.logError(e);
                        break;
                    }

                    startActivity(intent);

                    break;
                case R.id.slide_menu_item_common_invite:
                    // A non-contact is invited by the PIN of its profile, under the name shown.
                    List<String> pins = Alaska.getMessageModel().getUser(userUri).pins;
                    InviteManager.openInviteWithName(ChannelInviteToBBM.this,
                            pins == null || pins.isEmpty() ? "" : pins.get(0), userName);
                    break;
                }
            }
        });
        dropShadow = (ImageView) findViewById(R.id.drop_shadow);

        // The avatar is made a square as wide as the display, e.g. 1080 by 1080 on a display 1080
        // pixels wide, then a layout pass is requested so the new size takes effect.
        Point displaySize = ImageUtils.getDisplaySize(this);
        avatarView.getLayoutParams().width = displaySize.x;
        avatarView.getLayoutParams().height = displaySize.x;
        avatarView.requestLayout();

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with start in onResume, this keeps the monitor running only while the activity is
        // resumed.
        loader.stop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        loader.start();
    }

}
