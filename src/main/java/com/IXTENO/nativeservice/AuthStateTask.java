/*
 * Computes the authorization state as a ShuntState: a default one when no platform service is
 * present, one holding the connection error code when the platform reports an IDS error, and
 * otherwise one built from the platform's properties, token and PIN states.
 */
package com.IXTENO.nativeservice;

import com.IXTENO.ConnectionErrorCode;
import com.IXTENO.async.DerivedValue;
import com.rim.bbm.BbmPlatformService;

/**
 * Derived value that holds the current authorization state
 */
final class AuthStateTask extends DerivedValue {
  final NativeServiceLayer service;

  AuthStateTask(NativeServiceLayer service) {
    this.service = service;
  }

  @Override
  protected final Object compute() {
    ShuntState state;

    if (!service.platformService.isPresent()) {
      state = new ShuntState();
    } else {
      int idsError =
          BbmPlatformService.getPlatformIdsErrorState()
              .ids_error;
      ConnectionErrorCode errorCode = ConnectionErrorCode.fromCode(idsError);

      // The error check comes first, so the three platform states are read only when the code is
      // NoError.
      if (ConnectionErrorCode.NoError != errorCode) {
        state = new ShuntState(errorCode);
      } else {
        state =
            new ShuntState(
                BbmPlatformService.getBbidPropertiesState(),
                BbmPlatformService.getBbmTokenState(),
                BbmPlatformService.getPinState());
      }
    }
    return state;
  }

}
