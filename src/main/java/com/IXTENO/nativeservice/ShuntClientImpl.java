/*
 * Drives one socket connection to a fixed host and port. connect sets the state to CONNECTING and
 * runs a ConnectTask, which opens the socket and starts a ReaderThread and a ShuntWritingThread;
 * close flags and interrupts both; send queues messages on outbound. The threads share this
 * object's fields: the reader decodes with codec and posts work to handler, failure paths set
 * DISCONNECTED through handler, and listeners receive each incoming message.
 */
package com.IXTENO.nativeservice;

import com.IXTENO.util.AppExecutor;
import com.IXTENO.util.ObservableValue;
import com.IXTENO.util.ShuntCodec;
import com.IXTENO.util.TaskScheduler;
import com.google.common.base.Preconditions;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public final class ShuntClientImpl implements ShuntConnection {
   final ListenerRegistry listeners;
   final ObservableValue<ShuntConnectionState> state;
   final String host;
   final int port;
   final ShuntCodec codec;
   final TaskScheduler handler;
   /**
    * Unbounded, so the add in send never blocks or fails for lack of capacity.
    */
   final BlockingQueue<ShuntMessage> outbound;
   ReaderThread reader;
   ShuntWritingThread writer;

   private ShuntClientImpl(String host, int port, TaskScheduler handler) {
      this.state = new ObservableValue(ShuntConnectionState.DISCONNECTED);
      this.listeners = new ListenerRegistry();
      this.outbound = new LinkedBlockingQueue();
      this.codec = new ShuntCodec();
      // A null host throws NullPointerException here, before host is stored.
      Preconditions.checkNotNull(host);
      this.host = host;
      this.port = port;
      this.handler = handler;
   }

   public ShuntClientImpl(String host, int port) {
      // The public constructor posts all callbacks through the shared AppExecutor.
      this(host, port, AppExecutor.getInstance());
   }

   @Override
   public final void addListener(ShuntListener listener) {
      this.listeners.addListener(listener);
   }

   public final void close() {
      // Either thread is still null until a connect succeeds; both are only flagged and
      // interrupted, and state is not changed here.
      if(this.reader != null) {
         this.reader.stopped = true;
         this.reader.interrupt();
      }

      if(this.writer != null) {
         this.writer.stopRequested = true;
         this.writer.interrupt();
      }

   }

   public final void connect() {
      // State is set before the task runs, so observers see CONNECTING even when the connect fails
      // at once and DISCONNECTED follows.
      this.state.set(ShuntConnectionState.CONNECTING);
      (new ConnectTask(this)).execute(new Void[0]);
   }

   @Override
   public final ShuntConnectionState getState() {
      return this.state.getValue();
   }

   @Override
   public final void removeListener(ShuntListener listener) {
      this.listeners.removeListener(listener);
   }

   @Override
   public final void send(ShuntMessage message) {
      this.outbound.add(message);
   }
}
