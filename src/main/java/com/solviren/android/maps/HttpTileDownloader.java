package com.solviren.android.maps;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.LinkedList;

import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.HeaderElementIterator;
import org.apache.http.HttpException;
import org.apache.http.HttpMessage;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.entity.BasicHttpEntity;
import org.apache.http.impl.io.ChunkedInputStream;
import org.apache.http.impl.io.ContentLengthInputStream;
import org.apache.http.impl.io.HttpRequestWriter;
import org.apache.http.impl.io.HttpResponseParser;
import org.apache.http.impl.io.SocketInputBuffer;
import org.apache.http.impl.io.SocketOutputBuffer;
import org.apache.http.message.BasicHeaderElementIterator;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;

// This class retrieves tiles from the tile server using HTTP and
// processes them into the tile cache.
// It uses Android's thread and handler model to allow asynchronous queueing of requests.
final class HttpTileDownloader
  extends TileLoaderThread
{
  /**
   * Message codes for the downloader's handler. DownloadHandler switches on the literals 1, 2 and
   * 3, so these values must stay in step with it.
   */
  final int MSG_PROCESS = 1;
  
  final int MSG_IDLE = 2;
  
  final int MSG_CLOSE = 3;

  // Milliseconds of inactivity before a connection is closed
  final int keepAliveMs = 30000;

  // Host of the tile server that the active connection is connected to
  String host = "";

  // Port that the active connection is connected to  
  int port;

  // Milliseconds of keepalive timeout as specified by the tile server,
  // never more than the socket timeout of 5 seconds.
  int keepAliveTimeoutMs = 5000;

  // Milliseconds of socket timeout
  final int socketTimeoutMs;

  // HTTP connection
  Socket socket;
  
  /**
   * The socket buffers, request writer and response parser belong to the current socket.
   * closeConnection always nulls them together with it.
   */
  SocketInputBuffer inputBuffer;

  SocketOutputBuffer outputBuffer;

  HttpRequestWriter requestWriter;

  HttpResponseParser responseParser;

  /**
   * Tiles whose requests have been written but whose responses are not yet read, in request order.
   * Responses are matched to tiles only by this order.
   */
  ClosableQueue<Tile> pendingTiles;

  // Handler that handles tile downloads
  Handler handler;

  // Looper used by the handler
  Looper looper;
  private ByteArrayOutputStream responseBuffer;
  HttpParams httpParams;

  public HttpTileDownloader(final TileDownloader aTileDownloader)
  {
    super(aTileDownloader);
    
    socketTimeoutMs = 5000;

    pendingTiles = new ClosableQueue<Tile>(new LinkedList<Tile>());
    responseBuffer = new ByteArrayOutputStream();
    
    httpParams = new BasicHttpParams();
    httpParams = new BasicHttpParams();
    HttpProtocolParams.setVersion(httpParams, HttpVersion.HTTP_1_1);
    HttpProtocolParams.setUserAgent(httpParams, "mqandroid/1.1");    
  }
  
  /**
   * Parses one response from the connection and returns its body only for status 200, otherwise
   * null. The body is still read out on other statuses so the next response on the same connection
   * starts at the right place in the stream.
   */
  byte[] readResponse(HttpResponseParser parser) throws IOException, HttpException
  {
    HttpMessage msg = parser.parse();

    BasicHttpEntity entity = new BasicHttpEntity();

    Header header;
    header = msg.getFirstHeader(HTTP.CONTENT_ENCODING);
    if (header != null)   entity.setContentEncoding(header);

    header = msg.getFirstHeader(HTTP.CONTENT_TYPE);
    if (header != null) entity.setContentType(header);

    header = msg.getFirstHeader(HTTP.CONTENT_LEN);
    if (header != null) {
      long contentLength = Long.parseLong(header.getValue());

      entity.setContentLength(contentLength);
      entity.setContent(new ContentLengthInputStream(inputBuffer, contentLength));
    }

    // Checked after Content-Length, so a chunked response replaces the length-limited stream set
    // above.
    header = msg.getFirstHeader(HTTP.TRANSFER_ENCODING);
    if (header != null) {
      if (header.getValue().indexOf(HTTP.CHUNK_CODING) >= 0) {
        entity.setChunked(true);
        entity.setContent(new ChunkedInputStream(inputBuffer));
      }
    }

    HeaderElementIterator it = new BasicHeaderElementIterator(msg.headerIterator("Keep-Alive"));
    while (it.hasNext()) {
      HeaderElement elem = it.nextElement();
      String param = elem.getName();
      String value = elem.getValue();

      if ((value != null) && (param.equalsIgnoreCase("timeout"))) {
        try
        {
          // For example "timeout=3" gives 3000 ms, while "timeout=10" gives 10000 ms and is capped
          // to 5000 just below.
          keepAliveTimeoutMs = (Integer.parseInt(value) * 1000);
          
          // NOTE: This prevents bogus timeout values that are too high.
          if (keepAliveTimeoutMs > socketTimeoutMs) {
            keepAliveTimeoutMs = socketTimeoutMs;
          }
        }
        catch (NumberFormatException ignore)
        {
          // might happen for "Keep-Alive: timeout=infinite", so just ignore
        }
      }
    }
    
    ((HttpResponse) msg).setEntity(entity);

    // One buffer is reused for every response, so it is emptied first.
    responseBuffer.reset();
    byte[] ret = null;
    if (((HttpResponse) msg).getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
      entity.writeTo(responseBuffer);
      responseBuffer.flush();
      responseBuffer.close();
      ret = responseBuffer.toByteArray();
    } else {
      // Read the body off the connection without keeping it
      entity.writeTo(responseBuffer);
    } 
    
    return ret;
  }
  
  @Override
  public final void run()
  {
    try {
      // The looper must exist before the handler is created, so the handler is bound to this
      // thread.
      Looper.prepare();
  
      // Create thread looper and handler
      looper = Looper.myLooper();
      handler = new DownloadHandler(HttpTileDownloader.this);
  
      // Kick off thread's message-handling sequence
      if (tileQueue.size() > 0) {
        // Tiles queued before the handler existed got no wake() message, so processing is started
        // here.
        handler.sendEmptyMessage(MSG_PROCESS);
      }
  
      // Blocks until shutdown() quits the looper, then falls through to the cleanup below.
      Looper.loop();
    } catch (Exception ex) {
      Log.e("mq.maps.downloader", "Looper.loop exited ", ex);
    }

    // Disconnect
    pendingTiles.clear();
    closeConnection();
  }
  
  /**
   * Safe to call repeatedly. Leaving the socket null makes the next MSG_PROCESS open a fresh
   * connection.
   */
  public final void closeConnection() {
    if (socket != null) {
      try {
        socket.close();
      }
      catch (IOException e) {
        Log.e("mq.maps.downloader", "Error closing socket", e);
      }
    }
    socket = null;
    
    inputBuffer = null;
    outputBuffer = null;
    requestWriter = null;
    responseParser = null;
  }

  @Override
  public final void shutdown()
  {
    // Both queues are blocked and all timeout messages dropped before the looper is quit. run()
    // then clears the pending tiles and closes the connection.
    this.stopped = true;
    tileQueue.blocked = true;
    tileQueue.clear();

    pendingTiles.blocked = true;

    if (handler != null) {
      handler.removeMessages(MSG_PROCESS);
      handler.removeMessages(MSG_IDLE);
      handler.removeMessages(MSG_CLOSE);
      // With the handler nulled, a later wake() does nothing.
      handler = null;
    }

    // Kill looper
    if (looper != null) {
      looper.quit();
    }
  }

  @Override
  public final void wake()
  {
    // wake up - there are tiles in the queue
    if (handler != null) {
      // One MSG_PROCESS drains the whole queue, so extra messages only find it empty.
      handler.sendEmptyMessage(MSG_PROCESS);
    }
  }
}
