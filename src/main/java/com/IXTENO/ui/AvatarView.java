/*
 * Shows an avatar picture for several kinds of source: contact profiles, contact records,
 * channels, group contacts, group settings and raw images, drawables or resources. It falls back
 * to default avatar drawables when data is missing and toggles a subscriber badge. The avatar type
 * comes from a styled attribute or from defStyle. Type 1 inflates a badged layout, and any other
 * type adds a bare GifImageView with no badge, so badge calls do nothing. Size changes pad the
 * image in proportion for type 1, and the animation methods delegate to the GifImageView.
 */
package com.IXTENO.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.IXTENO.Alaska;
import com.IXTENO.BuildInfo;
import com.IXTENO.BuildType;
import com.IXTENO.R;
import com.IXTENO.StyleableAttrs;
import com.IXTENO.async.Value;
import com.IXTENO.group.Contact;
import com.IXTENO.group.GroupSettings;
import com.IXTENO.iceberg.ContactRecord;
import com.IXTENO.model.ChannelInfo;
import com.IXTENO.model.ContactProfile;
import com.IXTENO.model.ImageResult;
import com.IXTENO.model.ServiceFlag;
import com.IXTENO.conversation.MessageTextFormatter;
import com.IXTENO.util.StringUtil;
import com.IXTENO.util.TriState;
import com.IXTENO.util.image.ImageLoader;

public class AvatarView extends CustomView {

  protected GifImageView imageView;
  private ImageView badgeView;

  protected int padding;
  /**
   * The value 1 selects the badged layout; any other value gives a plain image view.
   */
  private int avatarType;

  public AvatarView(Context context) {
    this(context, null);
  }

  public AvatarView(Context context, AttributeSet attrs) {
    // Passes 1, so views inflated from XML are badged unless their attribute says otherwise.
    this(context, attrs, 1);
  }

  public AvatarView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);

    if (attrs != null) {
      TypedArray typedArray = getContext().obtainStyledAttributes(attrs, StyleableAttrs.AvatarView);
      // Attribute index 0 holds the type and falls back to defStyle.
      avatarType = typedArray.getInt(0, defStyle);

      typedArray.recycle();
    } else {
      avatarType = defStyle;
    }
    switch (avatarType) {
      // badged avatar
      case 1:
        inflate(context, R.layout.view_avatar_badged, this);
        imageView = (GifImageView) findViewById(R.id.avatar_image);
        badgeView = (ImageView) findViewById(R.id.avatar_badge);
        break;
      default:
        // attrs and defStyle are passed to the image view, and badgeView stays null on this path.
        imageView = new GifImageView(context, attrs, defStyle);
        addView(imageView);
        break;
    }
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);

    // The padding is recomputed on every size change and is 0 unless the type is 1.
    padding = scaleToPixels(w);
    imageView.setPadding(padding, padding, padding, padding);
  }

  /**
   * A null profile shows the default avatar and hides the badge. Otherwise the avatar is loaded
   * and the badge decided below.
   */
  public void setContent(ContactProfile profile) {
    if (profile == null) {
      setContentDefault();
    }
    else {
      loadContent(imageView, profile);


      // In DEBUG or MASTER builds, a nickname or display name ending in "**" also shows the badge.
      // Other builds use only the subscriber flag.
      boolean showBadge = false;
      //some hackery for injecting badges into test builds.
      if ( (BuildInfo.DEFAULT == BuildType.DEBUG) || (BuildInfo.DEFAULT == BuildType.MASTER) ) {
        if (profile.hasFlag(ServiceFlag.SubscriberBadge) || 
        		profile.nickname.endsWith("**") ||
        		profile.displayName.endsWith("**")) {
          showBadge = true;
        }
      }
      else {
       showBadge = profile.hasFlag(ServiceFlag.SubscriberBadge);
      }

      setUserBadgeVisible(showBadge);
    }
  }

  public void setContent(ContactRecord contactRecord) {
    if (contactRecord == null) {
      setContentDefault();
    }
    else {
      if (contactRecord == null) {
        imageView.setImageResource(R.drawable.default_avatar);
      } else {
        // The avatar comes from the message model, and when no value is returned the default
        // avatar is used.
        Value<ImageResult> value = Alaska.getMessageModel().getAvatar(contactRecord);
        if (value != null) {
          imageView.setImageDrawable(value.getValue().drawable);
        }
        else {
          setContentDefault();
        }
      }
      // The badge is reset first, and the first PIN's contact may turn it back on.
      setUserBadgeVisible(false);

      if (contactRecord.hasPins()) {
        // Show the subscriber badge of the contact behind the first PIN.
        ContactProfile member = MessageTextFormatter.findContactByUri(contactRecord.pins.get(0), Alaska.getMessageModel());
        // The badge is only considered when the contact's state is YES.
        if (member != null && member.state == TriState.YES) {
          setUserBadgeVisible(member.hasFlag(ServiceFlag.SubscriberBadge));
        }
      }
    }
  }

  public void setContent(ChannelInfo channelInfo) {
    if (channelInfo == null) {
      // Shows the channel default, which also hides the badge through setContent(int).
      setContent(R.drawable.default_avatar_channel);
    }
    else {
      setContent(Alaska.getMessageModel().getChannelAvatar(channelInfo).getValue());
      setUserBadgeVisible(false);
    }
  }

  public void setContent(ChannelInfo channelInfo, ImageLoader imageLoader) {
    // If any of these conditions holds, the channel default is used. Otherwise the image loader is
    // given the path and this view's image view.
    if (imageLoader == null || channelInfo == null || channelInfo.triState != TriState.YES || StringUtil.isBlank(channelInfo.imagePath)) {
      setContent(R.drawable.default_avatar_channel);
    }
    else {
      imageLoader.loadImage(channelInfo.imagePath, getImageView());
      setUserBadgeVisible(false);
    }
  }

  public void setContent(Contact contact) {
    if (contact == null || TextUtils.isEmpty(contact.avatarUri)) {
      setContentDefault();
    }
    else {
      // The image is built from this view's resources and the contact's avatar URI.
      ImageResult result = new ImageResult(getResources(), contact.avatarUri);
      setContent(result.drawable);
      setUserBadgeVisible(false);
    }
  }

  public void setContent(GroupSettings settings) {
    Drawable d = null;
    // A custom icon file is tried first. Drawable.createFromPath returns null when the file cannot
    // be decoded, which falls through to the built-in icons.
    if (!settings.customIcon.isEmpty()) {
      d = Drawable.createFromPath(settings.customIcon);
    }

    if (d == null) {
      TypedArray defaultIcons = getResources().obtainTypedArray(R.array.group_icons);
      // settings.icon is an index into the group_icons array.
      d = defaultIcons.getDrawable((int) settings.icon);
      defaultIcons.recycle();
    }

    if (d != null) {
      setContent(d);
    } else {
      setContentDefault();
    }

    setUserBadgeVisible(false);
  }

  /**
   * Null shows the default avatar, which hides the badge, while a non-null image leaves the badge
   * as it was.
   */
  public void setContent(ImageResult image) {
    if (image == null) {
      setContentDefault();
    }
    else {
      imageView.setImageDrawable(image.drawable);
    }
  }

  /**
   * Works like the ImageResult overload: null falls back to the default, and otherwise the badge
   * is not touched.
   */
  public void setContent(Drawable drawable) {
    if (drawable == null) {
      setContentDefault();
    }
    else {
      imageView.setImageDrawable(drawable);
    }
  }

  public void setContent(int resId) {
    // Setting a resource always hides the badge.
    imageView.setImageResource(resId);
      setUserBadgeVisible(false);
  }
  public void setUserBadgeVisible(boolean visible) {
    // Only the badged layout has a badge view.
    if (badgeView != null) {
      badgeView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
  }

  public void setContentDefault() {
    setContent(R.drawable.default_avatar);
  }

  public void clearContent() {
    // Leaves an empty image rather than the default avatar and does not change the badge.
    imageView.setImageDrawable(null);
  }

  protected final void loadContent(ImageView imageView, ContactProfile profile) {
    if (profile == null) {
      imageView.setImageResource(R.drawable.default_avatar);
    } else {
      // The avatar is looked up by the contact's URI together with its avatar hash.
      Value<ImageResult> value = Alaska.getMessageModel().getAvatar(profile.uri, profile.avatarHash);
      if (value != null) {
        imageView.setImageDrawable(value.getValue().drawable);
      }
      else {
        setContentDefault();
      }
    }
  }

  public ImageView getImageView() {
    return imageView;
  }

  public void setLimitedLengthAnimation(boolean enable) {
    imageView.setLimitedLengthAnimation(enable);
  }

  /**
   * Reports the image view's animation-allowed flag.
   */
  public final boolean isAnimating() {
    return imageView.isAnimationAllowed();
  }

  public void setAnimationAllowed(boolean isAnimationAllowed) {
    imageView.setAnimationAllowed(isAnimationAllowed);
  }

  public final void startAnimation() {
    imageView.restartIfExpired();
  }

  public final int scaleToPixels(final int paddingPx) {
    // Padding is about 5.1% of the width, rounded to the nearest pixel, so a width of 200 gives
    // (int)(10.21 + 0.5) = 10. Other types get 0.
    if (avatarType == 1) {
      //padding as a fixed fraction of the avatar size
      return (int) (paddingPx * 0.051051f + 0.5);
    }
    return 0;
  }
}
