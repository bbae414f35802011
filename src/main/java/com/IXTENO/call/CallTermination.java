/*
 * Records how one call ended. The address and reason code are kept, and the message comes from the
 * static code table or, for an unlisted code, the code written as text. Status starts as
 * Cancelled, with rating 0 and pending false. Example: reason 5017 gives Network Unavailable, and
 * reason 42 gives 42. rate records only positive ratings and changes the status to Rated; zero or
 * a negative rating leaves it Cancelled.
 */
package com.IXTENO.call;

import java.util.HashMap;
import java.util.Map;

public final class CallTermination {
  private static final Map<Integer, String> messages = new HashMap<Integer, String>();
  public String address;
  private int code;
  public String message;
  public String status;
  public int rating;
  public boolean pending;

  public CallTermination(String address, int reason) {
    this(address, reason, (byte) 0);
  }

  private CallTermination(String address, int reason, byte unused) {
    this.address = address;
    code = reason;
    message = messages.containsKey(reason) ? messages.get(reason) : Integer.toString(reason);

    status = "Cancelled";
    rating = 0;
    pending = false;
  }

  public final void rate(int rating) {
    if (rating > 0) {
      status = "Rated";
      this.rating = rating;
    }
  }

  static {
    messages.put(1, "1");
    messages.put(5000, "Call terminated – unknown");
    messages.put(5001, "Connected call terminated");
    messages.put(5002, "Firewall Failure");
    messages.put(5003, "Media Setup Failure");
    messages.put(5004, "Failure due to no media");
    messages.put(5005, "Call terminated before connected");
    messages.put(5006, "Call terminated - no answer");
    messages.put(5009, "5009");
    messages.put(5011, "Camera Failure");
    messages.put(5012, "Power Failure");
    messages.put(5013, "Call terminated - app closed");
    messages.put(5014, "5014");
    messages.put(5016, "Call terminated - logging out");
    messages.put(5017, "Network Unavailable");
    messages.put(5019, "Media in Progress");
    messages.put(5021, "Call terminated - no ACK");
  }
}
