/*
 * Maps each UserAuthState.AuthState ordinal to a case number: AUTHENTICATED to 1, NO_USER_ACC to
 * 2, and every other state to 0.
 */
package com.IXTENO.nativeservice;

import com.garrobex.ids.UserAuthState;

final class AuthStateSwitchMap {

  // Maps auth states to switch case indices
  static final int[] $SwitchMap$com$blackberry$ids$UserAuthState$AuthState =
      new int[UserAuthState.AuthState.values().length];

  static {
    // Each entry sits in its own try so that a constant missing at run time leaves its entry at 0
    // instead of failing class setup.
    try {
      $SwitchMap$com$blackberry$ids$UserAuthState$AuthState[
          UserAuthState.AuthState.AUTHENTICATED.ordinal()] = 1;
    } catch (NoSuchFieldError ignored) { }
    try {
      $SwitchMap$com$blackberry$ids$UserAuthState$AuthState[
          UserAuthState.AuthState.NO_USER_ACC.ordinal()] = 2;
    } catch (NoSuchFieldError ignored) { }
  }

}
