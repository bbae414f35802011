/*
 * Ad categories, each with a display label returned by toString. fromLabel matches labels exactly
 * and case-sensitively and maps every other input, including null, to Unspecified, so
 * fromLabel(t.toString()) returns t for each constant.
 */
package com.IXTENO.ads;

public enum AdType
{
  Post("Post"),
  Invite("Invite"),
  Unspecified("");

  private final String label;

  private AdType(final String label)
  {
    this.label = label;
  }

  public static AdType fromLabel(final String label)
  {
    if ("Post".equals(label)) {
      return Post;
    }
    if ("Invite".equals(label)) {
      return Invite;
    }
    return Unspecified;
  }

  @Override
  public final String toString()
  {
    return this.label;
  }
}
