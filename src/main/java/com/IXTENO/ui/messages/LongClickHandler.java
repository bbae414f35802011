/*
 * On a long press of the picture, passes the item's current message to the selection listener and
 * returns true, marking the event consumed.
 */
package com.IXTENO.ui.messages;

import android.view.View;

import com.IXTENO.BbmLog;

final class LongClickHandler
        implements View.OnLongClickListener
{
    final FileTransferItem owner;

    LongClickHandler(FileTransferItem filetransferitem)
    {
        owner = filetransferitem;
    }

    @Override
    public final boolean onLongClick(View view)
    {
        BbmLog.logWarningMessage("onLongClick", FileTransferItem.class);
        owner.selectionListener.onItemClick(owner.message);
        return true;
    }
}
