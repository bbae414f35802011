/*
 * Waits for picture-resize results on the shunt connection. When a success matches the activity's
 * own picture, it sends a group picture share request with the caption and the thumbnail, links it
 * to a conversation if one is set, and stops listening for upload progress. Each failure status is
 * logged, and known statuses are mapped to a toast. The handler reads picturePath, caption,
 * groupUri and conversationUri from the activity, so these must be set before messages arrive.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.Alaska;
import com.IXTENO.BbmLog;
import com.IXTENO.R;
import com.IXTENO.group.GroupPictureShareRequest;
import com.IXTENO.group.GroupStore;
import com.IXTENO.nativeservice.ShuntListener;
import com.IXTENO.nativeservice.ShuntMessage;
import com.IXTENO.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the picture-resize result for the picture chosen in GroupPictureUploadActivity. The
 * activity finishes once a well-formed result arrives, unless it is a success for a different path.
 */
final
class GroupPictureUploadHandler
    implements ShuntListener
{

    final GroupPictureUploadActivity activity;

    /**
     * The package-visible constructor, whose byte argument is ignored, delegates here.
     */
    private GroupPictureUploadHandler(GroupPictureUploadActivity paramGroupPictureUploadActivity)
    {
        activity = paramGroupPictureUploadActivity;
    }

    GroupPictureUploadHandler(GroupPictureUploadActivity paramGroupPictureUploadActivity, byte byte1)
    {
        this(paramGroupPictureUploadActivity);
    }

    /**
     * Nothing to do on connect, since only messages drive this handler.
     */
    @Override
    public final void onConnected()
    {
    }

    @Override
    public final void onMessage(ShuntMessage shuntmessage)
    {
        BbmLog.logInfoMessage((new StringBuilder("GroupPictureUploadActivity: Message: ")).append(shuntmessage.toJson().toString()).toString());
        JSONObject obj = shuntmessage.payload;
        try
        {
            // getString throws JSONException when status or picturePath is missing, which skips
            // finish and only logs the error.
            String status = obj.getString("status");
            String path = obj.getString("picturePath");
            if (status.equals("Succeeded"))
            {
                // A success for a different path is only logged, and the activity stays open to
                // wait for its own picture.
                if (activity.picturePath.equals(path))
                {
                    String s = obj.getString("picturePathThumbnail");
                    // Builds the share request for the resized path, attaching the activity's
                    // caption and the thumbnail path returned in the payload.
                    GroupPictureShareRequest grouppictureshare = GroupStore.sendGroupTyping(activity.groupUri, path).setCaption(activity.caption).setPicturePathThumbnail(s);
                    // Conversation fields are added only for a non-empty conversation uri, with
                    // the localized picture-received notice as alternate text.
                    if (activity.conversationUri != null && !activity.conversationUri.isEmpty())
                    {
                        grouppictureshare.setConversationUri(activity.conversationUri).setAlternateText(activity.getString(R.string.conversation_notification_picture_received));
                    }
                    activity.coreService.client.send(grouppictureshare);
                    // Stops progress updates once the share for this picture has been sent.
                    activity.coreService.client.db.connection.removeListener(activity.uploadProgressListener);
                } else
                {
                    BbmLog.logWarningMessage((new StringBuilder("GroupPictureUploadActivity: Got a response for image ")).append(path).append(" was waiting for ").append(activity.picturePath).toString());
                    return;
                }
            } else
            {
                BbmLog.logErrorMessage((new StringBuilder("GroupPictureUploadActivity: Error resizing picture ")).append(status).toString(), new Object[0]);
                // Unrecognised failure statuses show no toast but still reach finish below.
                if ("FailedFileAccessError".equals(status))
                {
                    ToastUtil.showToast(R.string.group_picture_add_failed_file_access_error);
                } else
                if ("FailedFileDoesNotExist".equals(status))
                {
                    ToastUtil.showToast(R.string.group_picture_add_failed_file_does_not_exist);
                } else
                if ("FailedPictureTooBig".equals(status))
                {
                    // The too-big message is formatted with the path of the rejected picture.
                    ToastUtil.showToast(Alaska.getInstance().getString(R.string.group_picture_add_failed_picture_too_big, new Object[] {
                        path
                    }));
                } else
                if ("FailedResizeError".equals(status))
                {
                    ToastUtil.showToast(R.string.group_picture_add_failed_resize_error);
                } else
                if ("FailedWrongPictureType".equals(status))
                {
                    ToastUtil.showToast(R.string.group_picture_add_failed__wrong_picture_type);
                }
            }
            // Runs on a matching success and on every failure status. A success for a
            // mismatched path or a JSONException skips it.
            activity.finish();
            return;
        }
        catch (JSONException jsonexception)
        {
            BbmLog.logError(jsonexception);
        }
    }
}
