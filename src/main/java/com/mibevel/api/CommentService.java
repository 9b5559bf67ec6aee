/*
 * Subscribes to the comment request events and turns each into a POST through ApiService.call,
 * keyed by the item id. The parsed reply is posted back carrying its request.
 */
package com.mibevel.api;

import com.mibevel.events.FlagCommentEvent;
import com.mibevel.events.GetCommentsEvent;
import com.mibevel.events.PostCommentEvent;
import com.mibevel.events.RemoveCommentEvent;

import org.greenrobot.eventbus.Subscribe;

/**
 * Answers the requests on an item's comments.
 */
public class CommentService extends ApiService {

    @Subscribe
    public void onGetComments(GetCommentsEvent.Request request) {
        // Page size and index go as decimal strings. Failure is null, so a failed fetch posts no
        // event.
        call("comments", fields("item_id", request.itemId, "pagesize", String.valueOf(request.pageSize),
                "pageindex", String.valueOf(request.pageIndex)), GetCommentsEvent.Response.class, request, null);
    }

    @Subscribe
    public void onPostComment(PostCommentEvent.Request request) {
        // A null comment text is dropped from the body by call rather than sent empty.
        call("comment/post", fields("item_id", request.itemId, "text", request.comment),
                PostCommentEvent.Response.class, request, null);
    }

    @Subscribe
    public void onRemoveComment(RemoveCommentEvent.Request request) {
        call("comment/remove", fields("item_id", request.itemId, "comment_id", request.commentId),
                RemoveCommentEvent.Response.class, request, null);
    }

    @Subscribe
    public void onFlagComment(FlagCommentEvent.Request request) {
        call("comment/flag", fields("item_id", request.itemId, "comment_id", request.commentId),
                FlagCommentEvent.Response.class, request, null);
    }
}
