/*
 * Declares a client that manages its own lifecycle and authorization. It exposes its connection,
 * event and request channels as ShuntConnection objects, and its state and token as observable
 * values.
 */
package com.IXTENO.nativeservice;

import com.IXTENO.async.Value;

public interface ShuntClient {
   ShuntConnection getConnection();

   ShuntConnection getEventQueue();

   ShuntConnection getRequestQueue();

   AuthStatus getStatus();

   Value<ShuntState> getStateSource();

   Value<RetryCounter> getTokenSource();

   boolean isAuthorized();

   void pause();

   void reset();

   void setToken(String token);

   void shutdown();

   void start();
}
