/*
 * Maps the exact, case-sensitive labels "Unknown", "Text", "Sticker" and "Photo" to constants,
 * with null or any other text giving Unspecified, whose empty label maps back to it.
 */
package com.IXTENO.group;

public enum MessageType2
{
  Unknown("Unknown"), Text("Text"), Sticker("Sticker"), Photo("Photo"), Unspecified("");

  private final String label;

  private MessageType2(String label) {
    this.label = label;
  }

  public static MessageType2 fromLabel(String value) {
    return ("Unknown".equals(value)) ? Unknown
          : ("Text".equals(value))    ? Text
          : ("Sticker".equals(value)) ? Sticker
          : ("Photo".equals(value))   ? Photo
          : Unspecified;
  }

  @Override
  public final String toString() {
    return label;
  }
}
