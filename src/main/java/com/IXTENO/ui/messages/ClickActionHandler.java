/*
 * Decides what tapping a file or picture bubble opens, as a Condition run through AutoMonitor.
 * check reads the item's message and its file transfer, and returns false while either has state
 * MAYBE. Otherwise it prepares the local file and dispatches on message type. File transfers open
 * an audio player, a toast or an external viewer, chosen by MIME type; pictures open the in-app
 * image viewer. The returned flag tells whether the click was dealt with.
 */
package com.IXTENO.ui.messages;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import android.widget.Toast;
import com.IXTENO.BbmLog;
import com.IXTENO.R;
import com.IXTENO.async.Condition;
import com.IXTENO.model.FileTransfer;
import com.IXTENO.model.PictureTransfer;
import com.IXTENO.model.MessageInfo;
import com.IXTENO.ui.activities.AudioPlayerActivity;
import com.IXTENO.ui.activities.ImageViewerActivity;
import com.IXTENO.util.ToastUtil;
import com.IXTENO.util.TriState;

final class ClickActionHandler
        implements Condition
{
    final ContentClickListener owner;

    ClickActionHandler(ContentClickListener contentclicklistener)
    {
        owner = contentclicklistener;
    }

    @Override
    public final boolean check()
    {
        // Stays false only when a state is still MAYBE, or when a picture's trust is MAYBE.
        boolean handled = false;
        MessageInfo messageinfo = owner.owner.message;
        FileTransfer filetransfer = owner.owner.dataStore.getFileTransfer(owner.owner.message.fileTransferId);
        if(filetransfer.state != TriState.MAYBE &&
                messageinfo.state != TriState.MAYBE)
        {
            // Runs before the switch, for pictures too, because it sets mimeType and localFile,
            // which the file branch reads. A null or empty mimeType after it leads to the
            // no-handler toast.
            owner.owner.prepareLocalFile(filetransfer);
            switch(messageinfo.messageType)
            {
                case FileTransfer:
                {
                    BbmLog.logWarningMessage("FileTransfer Clicked", FileTransferItem.class);
                    if(owner.owner.mimeType != null &&
                            !owner.owner.mimeType.isEmpty())
                    {
                        // AMR audio is played by the app's own player from a plain file URI rather
                        // than handed to another app.
                        if("audio/amr".equals(owner.owner.mimeType))
                        {
                            Intent intent = new Intent(owner.owner.context, AudioPlayerActivity.class);
                            intent.setDataAndType(Uri.fromFile(owner.owner.localFile), owner.owner.mimeType);
                            owner.owner.context.startActivity(intent);
                        } else
                        if("text/x-vcalendar".equals(owner.owner.mimeType))
                        {
                            // vCalendar files are never opened; only a toast is shown.
                            ToastUtil.showToast(owner.owner.context, owner.owner.context.getString(R.string.filetransfer_status_file_note_supported));
                        } else
                        {
                            Intent viewIntent = new Intent();
                            viewIntent.setAction(Intent.ACTION_VIEW);
                            // Other types go through the FileProvider authority, and the receiving
                            // app is granted read access to the URI.
                            viewIntent.setDataAndType(FileProvider.getUriForFile(owner.owner.context, "com.IXTENO.fileprovider", owner.owner.localFile), owner.owner.mimeType);
                            viewIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            try
                            {
                                owner.owner.context.startActivity(viewIntent);
                            }
                            catch(ActivityNotFoundException activitynotfoundexception)
                            {
                                // When no installed app handles the type, startActivity throws and
                                // the user gets this toast instead of a crash.
                                ToastUtil.showToast(owner.owner.context, owner.owner.context.getResources().getString(R.string.filetransfer_status_nohandlerforfiletype), Toast.LENGTH_SHORT);
                            }
                        }
                    } else
                    {
                        BbmLog.logDebugMessage("mime type is NULL or empty");
                        ToastUtil.showToast(owner.owner.context, owner.owner.context.getResources().getString(R.string.filetransfer_status_nohandlerforfiletype), Toast.LENGTH_SHORT);
                    }
                    // Set even after a toast, so a failed open still counts as handled.
                    handled = true;
                    break;
                }

                case PictureTransfer:
                case HighQualityPictureReq:
                {
                    BbmLog.logWarningMessage("PictureTransfer Clicked", FileTransferItem.class);
                    PictureTransfer pictureTransfer = owner.owner.dataStore.getPicture(messageinfo.pictureTransferId);
                    // While trust is MAYBE the case ends with handled still false.
                    if(pictureTransfer.trust != TriState.MAYBE)
                    {
                        // A null or empty largest path opens nothing, yet the click still counts
                        // as handled.
                        if(pictureTransfer.largestPicturePath != null &&
                                !pictureTransfer.largestPicturePath.isEmpty())
                        {
                            // The viewer gets the path, content type and suggested name as extras;
                            // the cast below requires the item's context to be an Activity.
                            Intent viewerIntent = new Intent(owner.owner.context, ImageViewerActivity.class);
                            viewerIntent.putExtra("extra_image_path", pictureTransfer.largestPicturePath);
                            viewerIntent.putExtra("extra_mime_type", pictureTransfer.contentType);
                            viewerIntent.putExtra("extra_suggested_filename", pictureTransfer.suggestedFilename);
                            ((Activity) owner.owner.context).startActivity(viewerIntent);
                        }
                        handled = true;
                    }
                    break;
                }

                // Other message types need no action and are reported handled.
                default:
                    handled = true;
                    break;
            }
        }

        return handled;
    }
}
