package com.solviren.android.maps;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.IOException;
import java.net.Socket;
import java.net.URI;

import org.apache.http.HttpException;
import org.apache.http.impl.DefaultHttpResponseFactory;
import org.apache.http.impl.io.HttpRequestWriter;
import org.apache.http.impl.io.HttpResponseParser;
import org.apache.http.impl.io.SocketInputBuffer;
import org.apache.http.impl.io.SocketOutputBuffer;
import org.apache.http.message.BasicHttpRequest;
import org.apache.http.message.BasicLineFormatter;
import org.apache.http.message.BasicLineParser;

/**
 * Runs on the downloader thread's looper. A batch writes every network request on one keep-alive
 * connection before reading any response, then reads the responses back in request order.
 */
final class DownloadHandler
  extends Handler
{
  final String tag;
  
  final HttpTileDownloader downloader;

  final MapView mapView;

  DownloadHandler(final HttpTileDownloader aHttpTileDownloader)
  {
    downloader = aHttpTileDownloader;
    // The constructor runs inside HttpTileDownloader.run(), so the id is the download thread's.
    tag = "mq.maps.downloader_" + Thread.currentThread().getId();
    mapView = downloader.owner.mapView;
  }

  @Override
  public final void handleMessage(final Message aMessage)
  {
    switch (aMessage.what) {
    case 3: // MSG_CLOSE
    case 2: // MSG_IDLE
      // Idle and close both end the connection. Dropping the other pending timeout keeps it from
      // closing a connection opened later.
      downloader.handler.removeMessages(downloader.MSG_IDLE);
      downloader.handler.removeMessages(downloader.MSG_CLOSE);
      downloader.closeConnection();
      break;

    case 1: // MSG_PROCESS
      try {
        // Drain all pending tile requests, process requests in a batch, then block
        // waiting for the responses.
        downloader.pendingTiles.clear();

        boolean removeTimeouts = false;
        Tile t;
        while ((t = downloader.tileQueue.poll()) != null) {
          TileDownloader.addPendingKey(downloader.owner, t);

          // A tile found in a cache is decoded and delivered directly, without any request.
          Tile cached = downloader.fetchFromCache(t);
          if (cached != null && cached.hasData()) {
            if (downloader.decodeTile(cached)) {
              downloader.putInMemory(cached);
              downloader.owner.onTileDownloaded(cached);
            }
          } else {
            // Network requests are made only while NetworkStateHandler has marked the network as
            // connected.
            if(downloader.owner.enabled) {
              downloader.pendingTiles.add(t);

              URI uri = new URI(t.url);
              // Only the host and port of the URI are used to route the request.
              String host = uri.getHost();
              int port = uri.getPort();
              // URI reports -1 when the URL has no port, so the default HTTP port 80 is used.
              if (port == -1) {
                port = 80;
              }

              // Close the connection if it points at another server
              if (!host.equals(downloader.host) || port != downloader.port) {
                // The connection is reused only for the same host and port.
                downloader.closeConnection();
              }

              if ((downloader.socket == null)) {
                downloader.host = host;
                downloader.port = port;
                
                downloader.socket = new Socket(host, port);
                if (downloader.handler != null) {
                  // Limits a connection's life to keepAliveMs (30 s) from opening, even while it
                  // is busy.
                  downloader.handler.sendEmptyMessageDelayed(downloader.MSG_CLOSE, downloader.keepAliveMs);
                }
                downloader.socket.setSoLinger(false, 0);
                // Reads block for at most 5 s, so a silent server makes readResponse throw instead
                // of hanging the thread.
                downloader.socket.setSoTimeout(downloader.socketTimeoutMs);

                downloader.inputBuffer = new SocketInputBuffer(downloader.socket, 1500, downloader.httpParams);
                downloader.outputBuffer = new SocketOutputBuffer(downloader.socket, 1500, downloader.httpParams);
                downloader.requestWriter = new HttpRequestWriter(downloader.outputBuffer, new BasicLineFormatter(), downloader.httpParams);
                downloader.responseParser = new HttpResponseParser(downloader.inputBuffer, new BasicLineParser(), new DefaultHttpResponseFactory(), downloader.httpParams);
              }

              String target = uri.getPath();
              if (uri.getRawQuery() != null) {
                target += "?" + uri.getRawQuery();
              }
              BasicHttpRequest request = new BasicHttpRequest("GET", target);

              // Host carries the port only when the URL gives one, for example "host:8080".
              String server = uri.getHost();
              if (uri.getPort() > 0) {
                server += ":" + uri.getPort();
              }
              request.addHeader("Host", server);

              request.addHeader("Connection", "keep-alive");

              downloader.requestWriter.write(request);

              // Remove timeout messages if we're processing a batch of tiles
              if (!removeTimeouts) {
                // Only the first network request of a batch cancels the pending idle close.
                removeMessages(downloader.MSG_IDLE);
                removeTimeouts = true;
              }
            }
          }
        }

        // Null when no request went to the network. The flush sends all buffered requests at once.
        if (downloader.outputBuffer != null) {
          downloader.outputBuffer.flush();
        }

        // Loop over all the tiles we had processed above for those that need to be fetched
        // over the network
        while ((t = downloader.pendingTiles.peek()) != null) {
          // Block and read the response
          t.data = downloader.readResponse(downloader.responseParser);
          
          // A non-200 response leaves data null, so decoding fails and the tile is only dropped
          // from the pending list.
          if (downloader.decodeTile(t)) {
            downloader.putInMemory(t);
            downloader.storeTile(t);
            downloader.owner.onTileDownloaded(t);
          }
          downloader.pendingTiles.poll();// remove the tile once its response has been read
        }

        // Post MSG_IDLE if we're idle so we can disconnect if no further work appears in the
        // queue.
        // NOTE: Obey the tile server's keep-alive timeout, but no longer than the socket timeout
        this.sendEmptyMessageDelayed(downloader.MSG_IDLE, downloader.keepAliveTimeoutMs);
        
        
      } catch (QueueBlockedException qbe) {
        // Empty pending list if queue is blocked
        downloader.pendingTiles.clear();
      } catch (IOException ioe) {
      	Log.e(tag, "IO Error while processing http request " + ioe.getMessage() + "; isNetworkAvailable: " + downloader.owner.enabled);
      	// The stream may stop mid-response, so the connection is dropped rather than reused.
      	downloader.closeConnection();
      } catch (HttpException he) {
        Log.e(tag, "Http Error while processing http request" + he.getMessage());
        downloader.closeConnection();
      } catch (Exception e) {
        // Print exception and disconnect
        Log.e(tag, "Fatal Error while processing http request", e);
        downloader.closeConnection();
      } finally {
      	// release the tiles that are still pending
        if (downloader.pendingTiles.size() > 0) {
          // Tiles whose responses were never read are released from the owner's pending set.
          Tile t;
          try {
            while ( (t = downloader.pendingTiles.poll()) != null) {
              downloader.owner.removePending(t);
            }
          } catch (QueueBlockedException bqe) {
            // discontinue processing pending tiles
            break;
          }
        }
      }
      
      break;
    default:
      // nothing
      break;
    }
    super.handleMessage(aMessage);
  }
}
