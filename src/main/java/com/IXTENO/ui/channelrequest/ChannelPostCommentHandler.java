/*
 * Listener for a post-comment request. A sparseElements message counts as success, while a comment
 * error or a channel-blocked error is mapped to a string resource and passed to onError. After any
 * message, matched or not, it unregisters itself under targetObject, which callers set on the
 * public field.
 */
package com.IXTENO.ui.channelrequest;

import com.IXTENO.Alaska;
import com.IXTENO.R;
import com.IXTENO.nativeservice.ShuntMessage;

/**
 * Wrapper which translates channel error messages
 * into UI strings to show to the user.
 */
public abstract class ChannelPostCommentHandler implements ChannelMessageListener {
    public Object targetObject;
    private final String postCommentErrorKey = "postChannelCommentError";
    private final String channelBlockedErrorKey = "channelBlockedError";
    private final String commentsNotAllowedKey = "CommentsNotAllowed";
    private final String postIdInvalidKey = "PostIdInvalid";
    private final String blockedChannelKey = "BlockedChannel";
    private final String commentIdInvalidKey = "CommentIdInvalid";
    private final String authorizationFailureKey = "AuthorizationFailure";
    private final String networkFailureKey = "NetworkFailure";
    private final String pendingKey = "Pending";

    @Override
    public final void onMessage(ShuntMessage notification) {
        String type = notification.type;
        if (type.equals("sparseElements")) {

            onSuccess();

        } else if (type.equals(postCommentErrorKey)) {

            String error = notification.payload.optString("error");
            int errorStringRes = ChannelPostCommentHandler.toErrorStringRes(error);
            onError(errorStringRes);

        } else if (type.equals(channelBlockedErrorKey)) {
            // A blocked channel maps the BlockedChannel code, which toErrorStringRes does not
            // list, so it yields the other-failure message.
            onError(ChannelPostCommentHandler.toErrorStringRes(blockedChannelKey));
        }
        Alaska.getMessageModel().channelUi.unregister(targetObject, this);
    }

    /**
     * Maps a payload error code to a string resource. Unknown or empty codes give
     * channel_post_comment_other_failure, e.g. PostIdInvalid or the empty string optString returns
     * when no error is present.
     */
    private static int toErrorStringRes(final String errorString) {
        int errorStringRes;
        if (errorString.equals("CommentsNotAllowed")) {
            errorStringRes = R.string.channel_post_comment_not_allowed;
        } else if (errorString.equals("AuthorizationFailure")) {
            errorStringRes = R.string.channel_post_comment_authorization_failure;
        } else if (errorString.equals("Pending")) {
            errorStringRes = R.string.channel_posts_pending_error;
        } else if (errorString.equals("NetworkFailure")) {
            errorStringRes = R.string.channel_post_comment_network_failure;
        } else {
            errorStringRes = R.string.channel_post_comment_other_failure;
        }
        return errorStringRes;
    }

    public abstract void onSuccess();
    public abstract void onError(int errorStringRes);
}
