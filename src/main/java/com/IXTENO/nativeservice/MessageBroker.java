/*
 * Binds one core-service message type to a set of listeners. Outgoing ShuntMessages are turned
 * into text and sent to the core service under that type, while incoming ones reach the listeners
 * when DispatchTask finds this broker in the service's handlersByType map. The connection state it
 * reports is the service-wide value, not one kept per broker.
 */
package com.IXTENO.nativeservice;

import com.IXTENO.BbmLog;
import com.rim.bbm.BbmCoreService;

import java.io.UnsupportedEncodingException;

final class MessageBroker implements ShuntConnection {
  final NativeServiceLayer service;

  final ListenerRegistry listeners;

  final BbmCoreService.MessageType messageType;

  public MessageBroker(
      NativeServiceLayer service,
      BbmCoreService.MessageType messageType) {
    this.service = service;
    listeners = new ListenerRegistry();
    this.messageType = messageType;
  }

  @Override
  public final void addListener(ShuntListener listener) {
    listeners.addListener(listener);
  }

  @Override
  public final void removeListener(
      ShuntListener listener) {
    listeners.removeListener(listener);
  }

  @Override
  public final ShuntConnectionState getState() {
    return service.connectionState.getValue();
  }

  @Override
  public final void send(ShuntMessage message) {
    // The toString text is what is sent, while the log shows the toJson form of the same message.
    String msg = message.toString();
    BbmLog.logTraffic(
        false, BbmLog.describeJson(message.toJson()));

    try {
      BbmLog.logServiceVerbose(
          "Message to service. type: %s", messageType);
      // Sent as UTF-8 bytes; if that encoding failed, the exception is only logged, nothing is
      // sent and the caller gets no error.
      service.getCoreService().msgToService(
          messageType, msg.getBytes("UTF-8"));
      BbmLog.logServiceVerbose(
          "Message to service. type: %s complete", messageType);
    } catch (UnsupportedEncodingException cantHappen) {
      BbmLog.logServiceError(
          cantHappen,
          "Apparently UTF-8 isn't supported on this platform. This should never happen.");
    }

  }

}
