/*
 * Runs on the service scheduler for one decoded message, finding the MessageBroker mapped to the
 * raw message's type and passing the parsed message to that broker's listeners.
 */
package com.IXTENO.nativeservice;

import com.IXTENO.BbmLog;

/**
 * Fires off an event to the registered broker at the message type
 *
 */
final class DispatchTask implements Runnable {
  final JsonDecoder decoder;

  final RawMessage message;

  final ShuntMessage parsed;

  DispatchTask(JsonDecoder decoder,
               RawMessage message,
               ShuntMessage parsed) {
    this.decoder = decoder;
    this.message = message;

    this.parsed = parsed;
  }

  @Override
  public final void run() {
    // The map is read when the task runs, not when it was posted; with no broker for the type, the
    // message is logged and discarded.
    MessageBroker broker = decoder.service.handlersByType
        .get(message.type);

    if (broker == null) {
      BbmLog.logWarningMessage(
          "Unknown broker type for message type: %s, message discarded.",
          message.type);
    } else {
      broker.listeners.notifyMessage(parsed);
    }
  }

}
