/*
 * Subscribes to the config, creator, grid, like, answer, live-status and chat request events and
 * sends each to its backend path through ApiService.call. Each reply is posted back carrying its
 * request.
 */
package com.mibevel.api;

import com.mibevel.events.GetChatEvent;
import com.mibevel.events.GetConfigEvent;
import com.mibevel.events.GetCreatorEvent;
import com.mibevel.events.GetGridEvent;
import com.mibevel.events.GetLiveStatusEvent;
import com.mibevel.events.PostAnswerEvent;
import com.mibevel.events.PostLikeEvent;

import org.greenrobot.eventbus.Subscribe;

/**
 * Answers the config, creator and content requests.
 */
public class ContentService extends ApiService {

    @Subscribe
    public void onGetConfig(GetConfigEvent.Request request) {
        // Unlike the other calls here, config has a failure event, so a failed load still reaches
        // its subscribers as GetConfigEvent.Failure.
        call("config", fields(), GetConfigEvent.Response.class, request, new GetConfigEvent.Failure());
    }

    @Subscribe
    public void onGetCreator(GetCreatorEvent.Request request) {
        call("creator", fields("creator_id", request.creatorId), GetCreatorEvent.Response.class, request, null);
    }

    @Subscribe
    public void onGetGrid(GetGridEvent.Request request) {
        // The grid request's parameter map is sent as it is, so its keys must be the backend's
        // field names.
        call("grid", request.parameters, GetGridEvent.Response.class, request, null);
    }

    @Subscribe
    public void onPostLike(PostLikeEvent.Request request) {
        // The boolean travels as "yes" or "no", the same form that YesNoBooleanAdapter writes.
        call("like", fields("item_id", request.itemId, "likes", request.likes ? "yes" : "no"),
                PostLikeEvent.Response.class, request, null);
    }

    @Subscribe
    public void onPostAnswer(PostAnswerEvent.Request request) {
        call("answer", fields("item_id", request.itemId, "option", request.option),
                PostAnswerEvent.Response.class, request, null);
    }

    @Subscribe
    public void onGetLiveStatus(GetLiveStatusEvent.Request request) {
        // Has no fields of its own; LiveStatusService posts this request every minute and reads
        // the reply.
        call("live", fields(), GetLiveStatusEvent.Response.class, request, null);
    }

    @Subscribe
    public void onGetChat(GetChatEvent.Request request) {
        call("chat", fields("creator_id", request.creatorId), GetChatEvent.Response.class, request, null);
    }
}
