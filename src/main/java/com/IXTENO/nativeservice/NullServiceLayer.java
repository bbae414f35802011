/*
 * ShuntClient whose lifecycle methods and setToken do nothing and that always reports not
 * authorized with status UNKNOWN. All three connection getters return the same connection field.
 */
package com.IXTENO.nativeservice;

import com.IXTENO.async.Value;
import com.IXTENO.util.ObservableValue;

public class NullServiceLayer implements ShuntClient {
   private ManagedConnection connection;
   /**
    * Created once per instance, so every getStateSource caller sees the same observable value, as
    * do getTokenSource callers with the field below.
    */
   private final Value<ShuntState> statuses = new ObservableValue(new ShuntState());
   private final Value<RetryCounter> statistics = new ObservableValue(new RetryCounter());

   @Override
   public final void start() {
   }

   @Override
   public final void reset() {
   }

   @Override
   public final void shutdown() {
   }

   @Override
   public final void pause() {
   }

   @Override
   public final ShuntConnection getConnection() {
      return this.connection;
   }

   @Override
   public final ShuntConnection getRequestQueue() {
      return this.connection;
   }

   @Override
   public final ShuntConnection getEventQueue() {
      return this.connection;
   }

   @Override
   public final Value<ShuntState> getStateSource() {
      return this.statuses;
   }

   @Override
   public final Value<RetryCounter> getTokenSource() {
      return this.statistics;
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
