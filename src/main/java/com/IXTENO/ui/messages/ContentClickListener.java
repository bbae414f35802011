/*
 * Routes a tap on a bubble or its picture to a ClickActionHandler, started through AutoMonitor
 * rather than called directly.
 */
package com.IXTENO.ui.messages;

import android.view.View;

import com.IXTENO.async.AutoMonitor;

final class ContentClickListener
        implements View.OnClickListener
{
    final FileTransferItem owner;

    ContentClickListener(FileTransferItem fileTransferItem)
    {
        owner = fileTransferItem;
    }

    @Override
    public final void onClick(View view)
    {
        AutoMonitor.start(new ClickActionHandler(this));
    }
}
