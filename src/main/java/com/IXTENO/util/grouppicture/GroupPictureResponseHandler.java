/*
 * Listens on the native connection for picture resize responses. For the picture a
 * GroupPictureUploader currently has in flight, it either sends a share request to the group
 * conversation or shows a toast for the failure status. The handler and the uploader share the
 * uploader's currentPath and uploadPermit. The uploader sets the path and takes the permit before
 * each resize request, and this handler clears the path and releases the permit once the matching
 * response is handled. That release is what lets the uploader send its next picture. Messages of
 * any other type are ignored.
 */
package com.IXTENO.util.grouppicture;

import android.text.TextUtils;

import com.IXTENO.Alaska;
import com.IXTENO.BbmLog;
import com.IXTENO.R;
import com.IXTENO.group.GroupPictureShareRequest;
import com.IXTENO.group.GroupStore;
import com.IXTENO.group.GroupStoreBase;
import com.IXTENO.nativeservice.ShuntListener;
import com.IXTENO.nativeservice.ShuntMessage;
import com.IXTENO.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

final class GroupPictureResponseHandler
    implements ShuntListener
{
    /**
     * Uploader whose conversation id, caption, alternate text, context, client, current path and
     * permit this handler reads and updates.
     */
    final GroupPictureUploader owner;

    GroupPictureResponseHandler(GroupPictureUploader owner)
    {
        this.owner = owner;
    }

    /**
     * Nothing needs to happen on connect; all work is driven by messages.
     */
    @Override
    public final void onConnected()
    {
    }

    @Override
    public final void onMessage(ShuntMessage msg)
    {
        String msgType = msg.type;
        if ("groupPictureResizeForUploadResponse".equals(msgType))
        {
            BbmLog.logInfoMessage("GroupConversationActivity: groupPictureResizeForUploadResponse message: " + msg.toJson().toString());
            JSONObject jsonRoot = msg.payload;
            try
            {
                // getString throws JSONException when "picturePath" or "status" is absent; the
                // catch below logs it and ends the turn of the picture in flight.
                if ((jsonRoot.has("status")) || (jsonRoot.has("picturePath")))
                {
                    String picturePath = jsonRoot.getString("picturePath");
                    String currentPath = this.owner.currentPath;
                    // Ignore responses for pictures other than the one in flight
                    if ((TextUtils.isEmpty(currentPath)) || (!currentPath.equals(picturePath)))
                    {
                        return;
                    }
                    // Status is read only after the path check, so a response for another picture
                    // never reaches the toasts or the send.
                    String status = jsonRoot.getString("status");
                    if ("Succeeded".equals(status))
                    {
                        // The thumbnail path is required on success; if it is absent, getString
                        // throws and the catch ends this picture's turn without sending anything.
                        String picturePathThumbnail = jsonRoot.getString("picturePathThumbnail");
                        // The share request is built for the owner's conversation and the original
                        // picture path, then given the resized thumbnail path.
                        GroupPictureShareRequest shareCommand = GroupStore.sendGroupTyping(this.owner.conversationId, picturePath).setPicturePathThumbnail(picturePathThumbnail);
                        // An empty or null caption leaves the request without one.
                        if(!TextUtils.isEmpty(this.owner.caption))
                        	shareCommand.setCaption(this.owner.caption);
                        
                        // A non-empty alternate text is set as the conversation URI, and the
                        // alternate text itself comes from a string resource.
                        if(this.owner.altText != null && !this.owner.altText.isEmpty())
                        	shareCommand.setConversationUri(this.owner.altText).setAlternateText(this.owner.context.getString(R.string.conversation_groups_alt_picture_sent));
                                               
                        ((GroupStoreBase) this.owner.components.client).send(shareCommand);
                    } else if ("FailedFileAccessError".equals(status))
                    {
                        ToastUtil.showToast(R.string.group_picture_add_failed_file_access_error);
                    } else if ("FailedFileDoesNotExist".equals(status))
                    {
                        ToastUtil.showToast(R.string.group_picture_add_failed_file_does_not_exist);
                    } else if ("FailedPictureTooBig".equals(status))
                    {
                        // This is the only failure toast that names the picture, by formatting its
                        // path into the resource string.
                        ToastUtil.showToast(Alaska.getInstance().getString(R.string.group_picture_add_failed_picture_too_big, picturePath));
                    } else if ("FailedResizeError".equals(status))
                    {
                        ToastUtil.showToast(R.string.group_picture_add_failed_resize_error);
                    } else if ("FailedWrongPictureType".equals(status))
                    {
                        ToastUtil.showToast(R.string.group_picture_add_failed__wrong_picture_type);
                    }
                    // An unrecognised status shows no toast but still ends the turn. The path is
                    // cleared before the release, so a repeated response for the same path takes
                    // the early return instead of releasing the permit a second time.
                    this.owner.currentPath = null;
                    this.owner.uploadPermit.release();
                }
            } catch (JSONException exception)
            {
                BbmLog.logError(exception);
                // The permit is released only when a picture is in flight, so a malformed message
                // with nothing pending does not add a spare permit. A parse failure ends whichever
                // picture is in flight, even if the bad message named another path.
                if (this.owner.currentPath != null)
                {
                    this.owner.currentPath = null;
                    this.owner.uploadPermit.release();
                }
            }
        }
    }
}
