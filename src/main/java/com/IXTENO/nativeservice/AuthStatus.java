/*
 * Lists the authorization outcomes a ShuntClient reports through getStatus.
 */
package com.IXTENO.nativeservice;

public enum AuthStatus {
   AUTHORIZED,
   NOT_AUTHORIZED,
   NO_USER_ACCOUNT,
   PENDING,
   UNKNOWN
}
