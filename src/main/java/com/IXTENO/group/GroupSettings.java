/*
 * Holds one group's settings as public fields with defaults, and implements the store's Element
 * contract over them. readJson merges a JSON object into the current values, so keys absent from
 * the JSON leave the field as it was. copy builds a separate instance through the private copy
 * constructor. getId exposes uri as the element's identity, and the TriState permission is kept
 * apart from the JSON fields, changed only through setState or carried over by copy. equals and
 * hashCode both cover every field including permission, so two instances match only when all
 * settings and the state agree.
 */
package com.IXTENO.group;

import com.IXTENO.d.store.Element;
import com.IXTENO.util.TriState;

import org.json.JSONObject;

/**
 * Group configuration settings, read from JSON.
 */
@SuppressWarnings("boxing")
public class GroupSettings implements Element {

  /**
   * Field initialisers are the defaults for a fresh instance; readJson overwrites a field only
   * when it can read its key, so these values survive for keys the JSON leaves out.
   */
  public boolean allowNonAdminToInvite = true;
  public boolean canAssumeAdmin = false;
  public boolean canRequestAdminByPassword = false;
  public String customIcon = "";
  public boolean deletePictureFromMessageAppInvoked = false;
  public String description = "";
  public String groupUniqueName = "";
  /**
   * Held as a number although readJson reads it from the JSON as text; an empty string there
   * becomes 0.
   */
  public long icon = 0L;
  public boolean ignoreUpdatesForThisGroup = false;
  public boolean isAdmin = false;
  public boolean isAutoPassphrase = false;
  public boolean isCalendarUpdated = false;
  public boolean isChatsUpdated = false;
  public boolean isGroupUpdated = false;
  public boolean isListsUpdated = false;
  public boolean isPicturesUpdated = false;
  public boolean isProtected = false;
  public String name = "";
  public String passphrase = "";
  /**
   * Read from a JSON key with a longer name than the field, as is the next field; see readJson.
   */
  public boolean showChatMessagesInApp = true;
  public boolean showPicturesInApp = true;
  /**
   * Also returned by getId, so it serves as this element's id.
   */
  public String uri = "";

  /**
   * Not read from JSON; starts as MAYBE and changes only through setState or by being carried over
   * in copy.
   */
  public TriState permission = TriState.MAYBE;

  /**
   * Leaves every field at its initialiser default.
   */
  public GroupSettings() {

  }

  /**
   * Copies each field one by one, strings and the TriState by reference; since fields are only
   * ever reassigned, setting a field on one instance never changes the other.
   */
  private GroupSettings(GroupSettings other) {
    allowNonAdminToInvite = other.allowNonAdminToInvite;
    canAssumeAdmin = other.canAssumeAdmin;
    canRequestAdminByPassword = other.canRequestAdminByPassword;
    customIcon = other.customIcon;
    deletePictureFromMessageAppInvoked = other.deletePictureFromMessageAppInvoked;
    description = other.description;
    groupUniqueName = other.groupUniqueName;
    icon = other.icon;
    ignoreUpdatesForThisGroup = other.ignoreUpdatesForThisGroup;
    isAdmin = other.isAdmin;
    isAutoPassphrase = other.isAutoPassphrase;
    isCalendarUpdated = other.isCalendarUpdated;
    isChatsUpdated = other.isChatsUpdated;
    isGroupUpdated = other.isGroupUpdated;
    isListsUpdated = other.isListsUpdated;
    isPicturesUpdated = other.isPicturesUpdated;
    isProtected = other.isProtected;
    name = other.name;
    passphrase = other.passphrase;
    showChatMessagesInApp = other.showChatMessagesInApp;
    showPicturesInApp = other.showPicturesInApp;
    uri = other.uri;

    permission = other.permission;
  }

  /*
   * (non-Javadoc)
   *
   * @see com.IXTENO.d.store.Element#getId()
   */
  @Override
  public final String getId() {
    // The uri doubles as the id, so the id changes whenever readJson reads a different uri.
    return uri;
  }

  /*
   * (non-Javadoc)
   *
   * @see com.IXTENO.d.store.Element#readJson(org.json.JSONObject)
   */
  @SuppressWarnings({ "unused", "synthetic-access" })
  @Override
  public final void readJson(JSONObject json) {
    // Each opt call passes the current value as its fallback, so a missing key, or a value it
    // cannot read as that type, leaves the field unchanged; e.g. reading an object holding only
    // name changes name and nothing else.
    allowNonAdminToInvite =
        json.optBoolean("allowNonAdminToInvite", allowNonAdminToInvite);
    canAssumeAdmin =
        json.optBoolean("canAssumeAdmin", canAssumeAdmin);
    canRequestAdminByPassword =
        json.optBoolean("canRequestAdminByPassword", canRequestAdminByPassword);
    customIcon =
        json.optString("customIcon", customIcon);
    deletePictureFromMessageAppInvoked =
        json.optBoolean("deletePictureFromMessageAppInvoked", deletePictureFromMessageAppInvoked);
    description =
        json.optString("description", description);
    groupUniqueName =
        json.optString("groupUniqueName", groupUniqueName);
    // icon is touched only when the key exists; its value is read as text, an empty string gives
    // 0, and other text goes to Long.parseLong, which throws NumberFormatException on non-digits,
    // leaving the fields above already updated and those below unread.
    if (json.has("icon")) {
      String iconString = json.optString("icon", "");
      icon = iconString.isEmpty() ? 0 : Long.parseLong(iconString);
    }
    ignoreUpdatesForThisGroup =
        json.optBoolean("ignoreUpdatesForThisGroup", ignoreUpdatesForThisGroup);
    isAdmin =
        json.optBoolean("isAdmin", isAdmin);
    isAutoPassphrase =
        json.optBoolean("isAutoPassphrase", isAutoPassphrase);
    isCalendarUpdated =
        json.optBoolean("isCalendarUpdated", isCalendarUpdated);
    isChatsUpdated =
        json.optBoolean("isChatsUpdated", isChatsUpdated);
    isGroupUpdated =
        json.optBoolean("isGroupUpdated", isGroupUpdated);
    isListsUpdated =
        json.optBoolean("isListsUpdated", isListsUpdated);
    isPicturesUpdated =
        json.optBoolean("isPicturesUpdated", isPicturesUpdated);
    isProtected =
        json.optBoolean("isProtected", isProtected);
    name =
        json.optString("name", name);
    passphrase =
        json.optString("passphrase", passphrase);
    // The JSON keys here differ from the field names, so renaming either side must keep this
    // pairing.
    showChatMessagesInApp =
        json.optBoolean("showThisGroupsChatMessagesInTheMessageApp",
            showChatMessagesInApp);
    showPicturesInApp =
        json.optBoolean("showThisGroupsPicturesInTheMessageApp",
            showPicturesInApp);
    uri =
        json.optString("uri", uri);
  }

  /*
   * (non-Javadoc)
   *
   * @see com.IXTENO.d.store.Element#copy()
   */
  @Override
  public final Element copy() {
    // The new instance carries permission too, not only the JSON-backed fields.
    return new GroupSettings(this);
  }

  /*
   * (non-Javadoc)
   *
   * @see com.IXTENO.d.store.Element#setState(com.IXTENO.util.TriState)
   */
  @Override
  public final void setState(TriState state) {
    // Stores the state as given; readJson never resets it.
    permission = state;

  }

  /*
   * (non-Javadoc)
   *
   * @see com.IXTENO.d.store.Element#getState()
   */
  @Override
  public final TriState getState() {
    return permission;
  }

  /*
   * (non-Javadoc)
   *
   * @see java.lang.Object#hashCode()
   */
  @SuppressWarnings("synthetic-access")
  @Override
  public int hashCode() {
    // Folds every field in declaration order with the multiply-by-31 step, covering the same
    // fields equals compares, so equal instances hash alike.
    final int prime = 31;
    int result = 1;
    // 1231 and 1237 are the values Boolean.hashCode gives for true and false.
    result = (prime * result) + (allowNonAdminToInvite ? 1231 : 1237);
    result = (prime * result) + (canAssumeAdmin ? 1231 : 1237);
    result = (prime * result) + (canRequestAdminByPassword ? 1231 : 1237);
    result =
        (prime * result)
            + ((customIcon == null) ? 0 : customIcon.hashCode());
    result = (prime * result) + (deletePictureFromMessageAppInvoked ? 1231 : 1237);
    result =
        (prime * result)
            + ((description == null) ? 0 : description.hashCode());
    result =
        (prime * result)
            + ((groupUniqueName == null) ? 0 : groupUniqueName.hashCode());
    // The cast keeps only the low 32 bits of icon, so icons that differ only in their high bits
    // hash alike.
    result = (prime * result) + (int) icon;
    result = (prime * result) + (ignoreUpdatesForThisGroup ? 1231 : 1237);
    result = (prime * result) + (isAdmin ? 1231 : 1237);
    result = (prime * result) + (isAutoPassphrase ? 1231 : 1237);
    result = (prime * result) + (isCalendarUpdated ? 1231 : 1237);
    result = (prime * result) + (isChatsUpdated ? 1231 : 1237);
    result = (prime * result) + (isGroupUpdated ? 1231 : 1237);
    result = (prime * result) + (isListsUpdated ? 1231 : 1237);
    result = (prime * result) + (isPicturesUpdated ? 1231 : 1237);
    result = (prime * result) + (isProtected ? 1231 : 1237);
    result = (prime * result) + ((name == null) ? 0 : name.hashCode());
    result =
        (prime * result) + ((passphrase == null) ? 0 : passphrase.hashCode());
    result = (prime * result) + (showChatMessagesInApp ? 1231 : 1237);
    result = (prime * result) + (showPicturesInApp ? 1231 : 1237);
    result = (prime * result) + ((uri == null) ? 0 : uri.hashCode());
    result =
        (prime * result) + ((permission == null) ? 0 : permission.hashCode());
    return result;
  }

  /*
   * (non-Javadoc)
   *
   * @see java.lang.Object#equals(java.lang.Object)
   */
  @SuppressWarnings("synthetic-access")
  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null) {
      return false;
    }
    // Uses getClass rather than instanceof, so an instance of a subclass never equals a plain
    // GroupSettings.
    if (getClass() != obj.getClass()) {
      return false;
    }
    GroupSettings other = (GroupSettings) obj;
    if (allowNonAdminToInvite != other.allowNonAdminToInvite) {
      return false;
    }
    if (canAssumeAdmin != other.canAssumeAdmin) {
      return false;
    }
    if (canRequestAdminByPassword != other.canRequestAdminByPassword) {
      return false;
    }
    // Strings are compared null-safely: two nulls match, a null and a value do not.
    if (customIcon == null) {
      if (other.customIcon != null) {
        return false;
      }
    } else if (!customIcon.equals(other.customIcon)) {
      return false;
    }
    if (deletePictureFromMessageAppInvoked != other.deletePictureFromMessageAppInvoked) {
      return false;
    }
    if (description == null) {
      if (other.description != null) {
        return false;
      }
    } else if (!description.equals(other.description)) {
      return false;
    }
    if (groupUniqueName == null) {
      if (other.groupUniqueName != null) {
        return false;
      }
    } else if (!groupUniqueName.equals(other.groupUniqueName)) {
      return false;
    }
    // icon is compared as a full long; this stays consistent with the truncated hash because equal
    // icons still hash equally.
    if (icon != other.icon) {
      return false;
    }
    if (ignoreUpdatesForThisGroup != other.ignoreUpdatesForThisGroup) {
      return false;
    }
    if (isAdmin != other.isAdmin) {
      return false;
    }
    if (isAutoPassphrase != other.isAutoPassphrase) {
      return false;
    }
    if (isCalendarUpdated != other.isCalendarUpdated) {
      return false;
    }
    if (isChatsUpdated != other.isChatsUpdated) {
      return false;
    }
    if (isGroupUpdated != other.isGroupUpdated) {
      return false;
    }
    if (isListsUpdated != other.isListsUpdated) {
      return false;
    }
    if (isPicturesUpdated != other.isPicturesUpdated) {
      return false;
    }
    if (isProtected != other.isProtected) {
      return false;
    }
    if (name == null) {
      if (other.name != null) {
        return false;
      }
    } else if (!name.equals(other.name)) {
      return false;
    }
    if (passphrase == null) {
      if (other.passphrase != null) {
        return false;
      }
    } else if (!passphrase.equals(other.passphrase)) {
      return false;
    }
    if (showChatMessagesInApp != other.showChatMessagesInApp) {
      return false;
    }
    if (showPicturesInApp != other.showPicturesInApp) {
      return false;
    }
    if (uri == null) {
      if (other.uri != null) {
        return false;
      }
    } else if (!uri.equals(other.uri)) {
      return false;
    }
    if (!permission.equals(other.permission)) {
      return false;
    }
    return true;
  }

}
