/*
 * Builds the two sections of the reports list from the flagged references the message model holds
 * for the channel: flagged posts under id 0 and flagged comments under id 1. It also collects an
 * id for each post and comment and issues one list-elements request per kind, each under its own
 * cookie. The callbacks for those requests later mark the data loaded and refresh the list. When
 * both flagged lists are empty, the activity's empty view is shown.
 */
package com.IXTENO.ui.activities;

import android.view.View;

import com.IXTENO.Alaska;
import com.IXTENO.BbmLog;
import com.IXTENO.model.ChannelKey;
import com.IXTENO.model.DataStore;
import com.IXTENO.model.NoOpRequest;
import com.IXTENO.model.PostRef;
import com.IXTENO.model.RequestListElementsCommand;
import com.IXTENO.conversation.AbstractResultAdapter;
import com.IXTENO.ui.Section;
import com.IXTENO.util.ChannelHelper;
import com.IXTENO.util.PipeJoiner;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

final class ChannelReportsDataTask extends AbstractResultAdapter<Section<ChannelReportsItem, Long>> {
    final ChannelReportsActivity activity;

    ChannelReportsDataTask(ChannelReportsActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final boolean isLoaded() {
        return false;
    }

    @Override
    protected final List<Section<ChannelReportsItem, Long>> computeValues() {
        // The section ids must stay 0 for posts and 1 for comments, because the adapter's header
        // picks its label from them.
        Section sectionPosts = new Section<>(Long.valueOf(0L));
        Section sectionComments = new Section<>(Long.valueOf(1L));
        List<Section<ChannelReportsItem, Long>> sections = new ArrayList<>();
        sections.add(sectionPosts);
        sections.add(sectionComments);
        // Both flagged lists are stored on the activity, and their values are read as lists below.
        this.activity.postReports = Alaska.getMessageModel().getFlaggedChannelPosts(this.activity.getChannelUri());
        this.activity.commentReports = Alaska.getMessageModel().getFlaggedChannelPostComments(this.activity.getChannelUri());
        // The empty view is attached only once. After setEmptyView the grid's empty view is no
        // longer null, so later runs skip this block.
        if(((List)this.activity.postReports.getValue()).isEmpty() && ((List)this.activity.commentReports.getValue()).isEmpty() && (this.activity.reportsGrid.getEmptyView() == null)) {
            this.activity.emptyView.setVisibility(View.VISIBLE);
            this.activity.reportsGrid.setEmptyView(this.activity.emptyView);
        }

        List<JSONObject> commentRequestList = new ArrayList<JSONObject>();
        List<JSONObject> postRequestList = new ArrayList<JSONObject>();
        for(ChannelKey postRef: (List<ChannelKey>)(List)this.activity.postReports.getValue()) {
            // A post item gets an empty title, which is how the adapter and click handlers tell
            // posts from comments.
            ChannelReportsItem postItem = new ChannelReportsItem(this.activity, postRef.id, "");
            sectionPosts.items.add(postItem);
            // If building the JSON fails, the error is logged and only this request entry is
            // dropped, because the row was already added to its section.
            try {
                JSONObject objPost = new JSONObject();
                // The id sent is the same channel-URI-plus-post-id key that the adapter passes to
                // getPost.
                objPost.put("id", ChannelHelper.pipeJoin(this.activity.getChannelUri(), postRef.id));
                postRequestList.add(objPost);
            }
            catch(JSONException e) {
                BbmLog.logError(e);
            }
        }
        for(PostRef commentRef: (List<PostRef>)(List)this.activity.commentReports.getValue()) {
            // A comment item stores its comment id in the title field.
            ChannelReportsItem item = new ChannelReportsItem(this.activity, commentRef.postId, commentRef.id);
            sectionComments.items.add(item);
            try {
                JSONObject objComment = new JSONObject();
                // The id sent is the same URI, post id and comment id key that the adapter passes
                // to getComment.
                objComment.put("id", PipeJoiner.join(this.activity.getChannelUri(), commentRef.postId, commentRef.id));
                commentRequestList.add(objComment);
            }
            catch(JSONException e) {
                BbmLog.logError(e);
            }
        }

        // Each request gets its own cookie so its result reaches the matching callback
        String cookie = this.activity.channelListener.getValue().uri + UUID.randomUUID().toString();
        RequestListElementsCommand postCommand = NoOpRequest.requestListElements(postRequestList, "post");
        postCommand.withCookie(cookie);
        // The callback is subscribed under the cookie before the command is handed to the data
        // store.
        new ChannelReportsPostCallback(this).subscribe(cookie, this.activity);
        DataStore dataStore = (DataStore) Alaska.getMessageModel();
        dataStore.evict(postCommand);
        cookie = this.activity.channelListener.getValue().uri + UUID.randomUUID().toString();
        // Example: two flagged posts and no flagged comments give section 0 with two items and an
        // empty section 1. The comment request is still issued, with an empty list.
        RequestListElementsCommand commentCommand = NoOpRequest.requestListElements(commentRequestList, "comment");
        commentCommand.withCookie(cookie);
        new ChannelReportsCommentCallback(this).subscribe(cookie, this.activity);
        dataStore = (DataStore) Alaska.getMessageModel();
        dataStore.evict(commentCommand);
        // The sections are returned right away with bare items, and their rows stay hidden until
        // the callbacks set the loaded flags and refresh.
        return sections;
    }
}
