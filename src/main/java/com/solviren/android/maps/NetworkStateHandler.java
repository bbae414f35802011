package com.solviren.android.maps;

import android.os.Handler;
import android.os.Message;

/**
 * Helper class to process the messages sent to the network state handler.
 *
 */
final class NetworkStateHandler
  extends Handler
{
  final TileDownloader owner;

  NetworkStateHandler(final TileDownloader aTileDownloader)
  {
    owner = aTileDownloader;
  }

  /**
   * Handle a message sent to the network state handler.
   * @param aMessage Message to handle.
   */
  @Override
  public final void handleMessage(final Message aMessage)
  {
    switch (aMessage.what) {
      // Codes 61 and 62 set the flag that DownloadHandler checks before making network requests.
      case 61: // connected
        owner.enabled = true;
        break;
      case 62: // disconnected
        owner.enabled = false;
        break;
      default:
        break;
    }
    
    super.handleMessage(aMessage);
  }
}
