/*
 * Pairs a core-service message type with its raw payload bytes, keeping the array reference it is
 * given.
 */
package com.IXTENO.nativeservice;

import com.rim.bbm.BbmCoreService;

/**
 * Holds a raw incoming message.
 *
 */
final class RawMessage {
  BbmCoreService.MessageType type;

  byte[] payload;

  public RawMessage(BbmCoreService.MessageType type,
                  byte[] payload) {
    this.type = type;

    this.payload = payload;

  }

}
