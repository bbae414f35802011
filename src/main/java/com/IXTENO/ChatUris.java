/*
 * Builds the URI strings for group and conversation ids.
 */
package com.IXTENO;

public final class ChatUris {
  public static String groupUri(String id) {
    int current = id.lastIndexOf("/");
    return "bbgpim://group/" + id.substring(current + 1, id.indexOf("_", current));
  }

  public static String conversationUri(String id) {
    return "bbmpim://conversation/" + id;
  }
}
