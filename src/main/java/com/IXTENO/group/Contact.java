/*
 * Holds one contact record filled from JSON and kept in a store through the Element methods, with
 * its uri as the id. readJson overwrites only the fields whose keys appear, so a partial JSON
 * object updates an existing contact in place. copy returns a separate object with the same values
 * and sync state, and equals and hashCode both cover every field including syncState.
 */
package com.IXTENO.group;

import com.IXTENO.d.store.Element;
import com.IXTENO.util.TriState;

import org.json.JSONObject;

public class Contact implements Element
{
  public String avatarUri = "";
  public long avatarTimestamp = 0;
  public String displayName = "";
  public boolean outOfCoverage = false;
  public String pin = "";
  public long regId = 0;
  public String uri = "";
  /**
   * Starts at MAYBE; readJson never touches it, so after construction it changes only through
   * setState, copying or a direct write.
   */
  public TriState syncState = TriState.MAYBE;

  public Contact() {}

  /**
   * Private so copies are made through copy(); the copy holds the same String instances, which
   * cannot change.
   */
  private Contact(Contact source)
  {
    avatarUri = source.avatarUri;
    avatarTimestamp = source.avatarTimestamp;
    displayName = source.displayName;
    outOfCoverage = source.outOfCoverage;
    pin = source.pin;
    regId = source.regId;
    uri = source.uri;
    syncState = source.syncState;
  }

  @Override
  public final String getId()
  {
    return uri;
  }

  @Override
  public final void readJson(JSONObject json)
  {
    // Each absent key falls back to the field's current value, so fields not in the JSON keep what
    // they held.
    avatarUri = json.optString("avatar", avatarUri);
    // The value is read as text and parsed: optString turns a JSON number into its text, and a
    // null value yields "" and so 0. For example {"avatarTimestamp":1700} gives 1700, while "abc"
    // makes Long.parseLong throw NumberFormatException.
    if (json.has("avatarTimestamp")) {
      String attributeValue = json.optString("avatarTimestamp", "");
      avatarTimestamp = (attributeValue.isEmpty()) ? 0 : Long.parseLong(attributeValue);
    }
    displayName = json.optString("displayName", displayName);
    outOfCoverage = json.optBoolean("outOfCoverage", outOfCoverage);
    pin = json.optString("pin", pin);
    if (json.has("regId")) {
      String attributeValue = json.optString("regId", "");
      regId = (attributeValue.isEmpty()) ? 0 : Long.parseLong(attributeValue);
    }
    uri = json.optString("uri", uri);
  }

  @Override
  public final Element copy()
  {
    return new Contact(this);
  }

  @Override
  public final void setState(TriState syncState)
  {
    this.syncState = syncState;
  }

  @Override
  public final TriState getState()
  {
    return syncState;
  }

  @Override
  public int hashCode()
  {
    int prime = 31;
    int result = 1;

    int arg = (avatarUri == null) ? 0 : avatarUri.hashCode();
    result = prime * result + arg;
    // The cast keeps only the low 32 bits, so 4294967297 adds the same as 1.
    result = prime * result + (int)avatarTimestamp;
    arg = (displayName == null) ? 0 : displayName.hashCode();
    result = prime * result + arg;
    // 1231 and 1237 are the values Boolean.hashCode uses for true and false.
    result = prime * result + (outOfCoverage ? 1231 : 1237);
    arg = (pin == null) ? 0 : pin.hashCode();
    result = prime * result + arg;
    result = prime * result + (int)regId;
    arg = (uri == null) ? 0 : uri.hashCode();
    result = prime * result + arg;
    arg = (syncState == null) ? 0 : syncState.hashCode();
    result = prime * result + arg;

    return result;
  }

  @Override
  public boolean equals(Object obj)
  {
    boolean result = true;

    // result starts true and each check below can only set it false; a paired else-if compares its
    // second field only when the first matched.
    if (this == obj) {
      // No change here
    } else if (obj == null) {
      result = false;
    } else if (getClass() != obj.getClass()) {
      result = false;
    } else {
      Contact objContact = (Contact)obj;

      if (avatarUri == null) {
        if (objContact.avatarUri != null) {
          result = false;
        }
      } else if (!avatarUri.equals(objContact.avatarUri)) {
        result = false;
      }
      if (avatarTimestamp != objContact.avatarTimestamp) {
        result = false;
      } else if (displayName == null) {
        if (objContact.displayName != null) {
          result = false;
        }
      } else if (!displayName.equals(objContact.displayName)) {
        result = false;
      }
      if (outOfCoverage != objContact.outOfCoverage) {
        result = false;
      } else if (pin == null) {
        if (objContact.pin != null) {
          result = false;
        }
      } else if (!pin.equals(objContact.pin)) {
        result = false;
      }
      if (regId != objContact.regId) {
        result = false;
      } else if (uri == null) {
        if (objContact.uri != null) {
          result = false;
        }
      } else if (!uri.equals(objContact.uri)) {
        result = false;
      }
      // syncState counts, so the same contact in two sync states is not equal.
      if (result && !syncState.equals(objContact.syncState))
      {
        result = false;
      }
    }
    return result;
  }
}
