/*
 * ShuntClient backed by three ShuntClientImpl connections to one address on separate ports. start
 * connects all three and reset closes all three. getConnection maps to the primary port,
 * getEventQueue to the secondary and getRequestQueue to the tertiary. The state and token sources
 * are created once per instance. Authorization is always reported false with status UNKNOWN.
 */
package com.IXTENO.nativeservice;

import com.IXTENO.BbmLog;
import com.IXTENO.async.Value;
import com.IXTENO.util.ObservableValue;

public final class ShuntServiceLayer implements ShuntClient {
   private final Value<ShuntState> statuses = new ObservableValue(new ShuntState());
   private final Value<RetryCounter> statistics = new ObservableValue(new RetryCounter());
   private final ShuntClientImpl primaryConnection;
   private final ShuntClientImpl secondaryConnection;
   private final ShuntClientImpl tertiaryConnection;

   /**
    * The parameters take the secondary and tertiary ports first and the primary last. For example,
    * new ShuntServiceLayer(host, 2, 3, 1) makes getConnection use port 1 and getEventQueue port 2.
    */
   public ShuntServiceLayer(String address, int secondaryPort, int tertiaryPort, int primaryPort) {
      this.primaryConnection = new ShuntClientImpl(address, primaryPort);
      this.secondaryConnection = new ShuntClientImpl(address, secondaryPort);
      this.tertiaryConnection = new ShuntClientImpl(address, tertiaryPort);
   }

   @Override
   public final void start() {
      BbmLog.logDebugMessage("ShuntServiceLayer start");
      this.primaryConnection.connect();
      this.secondaryConnection.connect();
      this.tertiaryConnection.connect();
   }

   @Override
   public final void reset() {
      BbmLog.logDebugMessage("ShuntServiceLayer stop");
      this.secondaryConnection.close();
      this.primaryConnection.close();
      this.tertiaryConnection.close();
   }

   /**
    * Only reset closes the connections, and this method leaves them as they are.
    */
   @Override
   public final void shutdown() {
   }

   @Override
   public final void pause() {
   }

   @Override
   public final ShuntConnection getConnection() {
      return this.primaryConnection;
   }

   @Override
   public final ShuntConnection getRequestQueue() {
      return this.tertiaryConnection;
   }

   @Override
   public final ShuntConnection getEventQueue() {
      return this.secondaryConnection;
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
