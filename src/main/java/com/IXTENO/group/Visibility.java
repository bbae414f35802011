/*
 * Maps the group visibility wire strings to enum constants and back, with every unrecognised input
 * mapped to Unspecified.
 */
package com.IXTENO.group;

public enum Visibility{
  Private("private"),
  Public("public"),
  Unspecified("");

  private final String value;

  Visibility(String value) {
    this.value = value;
  }

  /**
   * Matching is exact and case-sensitive, so "Private" and null both give Unspecified;
   * fromValue(v.toString()) returns v for each constant.
   */
  public static Visibility fromValue(String value) {
    return "private".equals(value) ? Private : "public".equals(value) ? Public : Unspecified;
  }

  @Override public final String toString() {
    return value;
  }
}
