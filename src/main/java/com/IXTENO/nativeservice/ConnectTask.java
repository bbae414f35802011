/*
 * Opens the client's TCP socket on a background thread. On success it starts one reader thread and
 * one writer thread on that socket and stores both on the client, so that close can later stop
 * them.
 */
package com.IXTENO.nativeservice;

import android.os.AsyncTask;

import com.IXTENO.BbmLog;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

final class ConnectTask extends AsyncTask {
   final ShuntClientImpl client;

   ConnectTask(ShuntClientImpl client) {
      this.client = client;
   }

   @Override
   protected final Object doInBackground(Object[] params) {
      return this.connectSocket();
   }

   private Void connectSocket() {
      try {
         Socket socket = new Socket();
         socket.connect(new InetSocketAddress(this.client.host, this.client.port));
         this.client.reader = new ReaderThread(this.client, socket);
         this.client.reader.start();
         this.client.writer = new ShuntWritingThread(this.client, socket);
         this.client.writer.start();
      } catch (IOException e) {
         BbmLog.logError(e);
         this.client.handler.execute(new ConnectFailedRunnable(this));
      }

      return null;
   }
}
