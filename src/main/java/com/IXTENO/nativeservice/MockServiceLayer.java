/*
 * ShuntClient that opens no sockets. start and reset only write a debug log, shutdown, pause and
 * setToken do nothing, and it always reports not authorized with status UNKNOWN. Each connection,
 * state and token getter builds a new object on every call.
 */
package com.IXTENO.nativeservice;

import com.IXTENO.BbmLog;
import com.IXTENO.async.Value;
import com.IXTENO.util.ObservableValue;

public final class MockServiceLayer implements ShuntClient {
   @Override
   public final void start() {
      BbmLog.logDebugMessage("MockServiceLayer start");
   }

   @Override
   public final void reset() {
      BbmLog.logDebugMessage("MockServiceLayer stop");
   }

   @Override
   public final void shutdown() {
   }

   @Override
   public final void pause() {
   }

   @Override
   public final ShuntConnection getConnection() {
      // Returns a new instance on each call, so two calls never return the same object, and the
      // same holds for the request and event queues.
      return new MockConnection(this);
   }

   @Override
   public final ShuntConnection getRequestQueue() {
      return new MockConnection(this);
   }

   @Override
   public final ShuntConnection getEventQueue() {
      return new MockConnection(this);
   }

   @Override
   public final Value<ShuntState> getStateSource() {
      // Returns a fresh ObservableValue each time, so a value set or observed through one result
      // is not seen through the next.
      return new ObservableValue(new ShuntState());
   }

   @Override
   public final Value<RetryCounter> getTokenSource() {
      return new ObservableValue(new RetryCounter());
   }

   @Override
   public final boolean isAuthorized() {
      return false;
   }

   @Override
   public final void setToken(String token) {
   }

   @Override
   public final AuthStatus getStatus() {
      return AuthStatus.UNKNOWN;
   }
}
