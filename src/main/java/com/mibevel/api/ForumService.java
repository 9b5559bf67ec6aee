/*
 * Subscribes to the forum request events and maps each onto a backend path through
 * ApiService.call. Listing forums, topics and responses pages with pagesize and pageindex.
 * Posting, removing and flagging send the ids involved. In this file only the topic list has a
 * failure event, so the other calls post nothing when they fail.
 */
package com.mibevel.api;

import com.mibevel.events.FlagForumResponseEvent;
import com.mibevel.events.GetForumTopicResponsesEvent;
import com.mibevel.events.GetForumTopicsEvent;
import com.mibevel.events.GetForumsEvent;
import com.mibevel.events.PostForumResponseEvent;
import com.mibevel.events.RemoveForumResponseEvent;
import com.mibevel.events.RemoveForumTopicEvent;

import org.greenrobot.eventbus.Subscribe;

/**
 * Answers the forum requests.
 */
public class ForumService extends ApiService {

    /**
     * The forum list and the topic responses arrive as Call events rather than Request events.
     * call treats them the same way and writes them into the reply's request field.
     */
    @Subscribe
    public void onGetForums(GetForumsEvent.Call call) {
        call("forums", fields(), GetForumsEvent.Response.class, call, null);
    }

    @Subscribe
    public void onGetTopics(GetForumTopicsEvent.Request request) {
        // itemsPerPage and currentPage become pagesize and pageindex; a null filterType is left
        // out by call.
        call("forum/topics", fields("forum_id", request.forumId, "filter", request.filterType,
                "pagesize", String.valueOf(request.itemsPerPage), "pageindex", String.valueOf(request.currentPage)),
                GetForumTopicsEvent.Response.class, request, new GetForumTopicsEvent.Failure());
    }

    @Subscribe
    public void onGetResponses(GetForumTopicResponsesEvent.Call call) {
        call("forum/responses", fields("forum_id", call.forumId, "topic_id", call.topicId,
                "pagesize", String.valueOf(call.itemsPerPage), "pageindex", String.valueOf(call.currentPage)),
                GetForumTopicResponsesEvent.Response.class, call, null);
    }

    @Subscribe
    public void onPostResponse(PostForumResponseEvent.Request request) {
        // Five fields go to one path; call drops the null ones, so only the values the request
        // holds reach the backend.
        call("forum/post", fields("creator_id", request.creatorId, "topic_id", request.topicId,
                "response_id", request.responseId, "text", request.text, "title", request.topicTitle),
                PostForumResponseEvent.Response.class, request, null);
    }

    @Subscribe
    public void onRemoveTopic(RemoveForumTopicEvent.Request request) {
        call("forum/topic/remove", fields("topic_id", request.topicId), RemoveForumTopicEvent.Response.class,
                request, null);
    }

    @Subscribe
    public void onRemoveResponse(RemoveForumResponseEvent.Request request) {
        call("forum/response/remove", fields("response_id", request.responseId, "topic_id", request.topicId),
                RemoveForumResponseEvent.Response.class, request, null);
    }

    @Subscribe
    public void onFlagResponse(FlagForumResponseEvent.Request request) {
        call("forum/flag", fields("response_id", request.responseId), FlagForumResponseEvent.Response.class,
                request, null);
    }
}
