/*
 * Exercises the API layer against the stub backend. Each test builds a request event and passes it
 * to ask, which returns the response or failure event of the given class. The test then checks
 * that event's fields against the seeded data, or against the state read back through
 * backend.data(). Grid paging and search, poll votes, comments, forums, sign-in with membership
 * levels and device tokens are covered, along with the two ways a call is refused.
 */
package com.mibevel.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.mibevel.AppHost;
import com.mibevel.data.UPComment;
import com.mibevel.data.UPItem;
import com.mibevel.events.GetCommentsEvent;
import com.mibevel.events.GetConfigEvent;
import com.mibevel.events.GetForumTopicResponsesEvent;
import com.mibevel.events.GetForumTopicsEvent;
import com.mibevel.events.GetForumsEvent;
import com.mibevel.events.GetGridEvent;
import com.mibevel.events.LoginEvent;
import com.mibevel.events.PostAnswerEvent;
import com.mibevel.events.PostCommentEvent;
import com.mibevel.events.RemoveCommentEvent;
import com.mibevel.events.UpdateTokenEvent;

import org.junit.Test;

public class ServicesTest extends AppHost {

    @Test
    public void gridPagesFilterAndSearchTheItems() throws Exception {
        // With the arguments 1 and 1 the page holds only i7, while amount still reports 2, so
        // amount counts the audio matches rather than the page's length.
        GetGridEvent.Request audio = new GetGridEvent.Request("audio", 1, 1, null);
        GetGridEvent.Response page = ask(audio, GetGridEvent.Response.class);
        // assertSame shows the response carries back the very request object, which lets a
        // subscriber match a reply to its own request.
        assertSame(audio, page.request);
        assertEquals(2, page.amount);
        assertEquals("i7", page.items.get(0).itemId);

        // An empty type with the search text "TOUR" gives two matches, the second being i4.
        page = ask(new GetGridEvent.Request("", 30, 0, "TOUR"), GetGridEvent.Response.class);
        assertEquals(2, page.amount);
        assertEquals("i4", page.items.get(1).itemId);
    }

    @Test
    public void aVoteIsCountedIntoThePoll() throws Exception {
        // actAs makes u1 the member making the calls, so the vote and the comment are recorded
        // under that user.
        actAs("u1");
        PostAnswerEvent.Request vote = new PostAnswerEvent.Request("i5", "1");
        assertSame(vote, ask(vote, PostAnswerEvent.Response.class).request);

        // Searching for "i5" reads the poll back through the grid, showing the vote was stored by
        // the backend and not only acknowledged.
        UPItem poll = ask(new GetGridEvent.Request("", 1, 0, "i5"), GetGridEvent.Response.class).items.get(0);
        assertEquals(2, poll.voteOptions.get(1).votes);
    }

    @Test
    public void commentsArePostedListedAndRemoved() throws Exception {
        actAs("u1");
        // The generatedId returned by the post is what the removal below needs.
        String id = ask(new PostCommentEvent.Request("Lovely", "i1"), PostCommentEvent.Response.class).generatedId;
        GetCommentsEvent.Response comments = ask(new GetCommentsEvent.Request("i1", 30, 0), GetCommentsEvent.Response.class);
        // i1 starts with two comments, so the new one is the third and is found at index 2.
        assertEquals(3, comments.totalComments);
        UPComment posted = comments.comments.get(2);
        assertEquals("Lovely", posted.msg);
        assertEquals("u1", posted.userId);

        ask(new RemoveCommentEvent.Request(id, "i1"), RemoveCommentEvent.Response.class);
        assertEquals(2, ask(new GetCommentsEvent.Request("i1", 30, 0), GetCommentsEvent.Response.class).totalComments);
    }

    @Test
    public void forumListsTopicsAndATopicsResponses() throws Exception {
        // The forum id is taken from the listing rather than written in, so the test follows
        // whatever id the stub gives its first forum.
        String forumId = ask(new GetForumsEvent.Call(), GetForumsEvent.Response.class).forums.get(0).forumId;
        GetForumTopicsEvent.Response topics = ask(new GetForumTopicsEvent.Request(forumId, "", 30, 0), GetForumTopicsEvent.Response.class);
        assertEquals("Favourite song?", topics.topics.get(0).topicTitle);
        assertEquals(2, topics.topics.get(0).totalResponses);

        // With the arguments 2 and 1 the page begins at the response "Low Tide.", while total
        // reports 3.
        GetForumTopicResponsesEvent.Response rows = ask(new GetForumTopicResponsesEvent.Call(forumId, "t1", 2, 1),
                GetForumTopicResponsesEvent.Response.class);
        assertEquals(3, rows.total);
        assertEquals("Low Tide.", rows.responses.get(0).msg);
    }

    @Test
    public void signInAndTheDeviceTokenReachTheBackend() throws Exception {
        // The seeded member signs in with status 1, user id u1 and an all_access membership first.
        LoginEvent.Response login = ask(new LoginEvent.Request("member@mibevel.test", "secret", null), LoginEvent.Response.class);
        assertEquals(1, login.status);
        assertEquals("u1", login.userId);
        assertEquals("all_access", login.memberships.get(0).accessLevel);

        // The token is read from the backend's tokens object under the user id, showing the
        // request reached the server.
        ask(new UpdateTokenEvent.Request("7749544d", "u1", "token-1"), UpdateTokenEvent.Response.class);
        assertEquals("token-1", ((JsonObject) backend.data().get("tokens")).get("u1").getAsString());
    }

    @Test
    public void refusalsComeBackAsTheMessageOrTheFailure() throws Exception {
        // A wrong password is not a failure event: it comes back as a Response with status 0 and
        // the server's message.
        LoginEvent.Response refused = ask(new LoginEvent.Request("member@mibevel.test", "wrong", null), LoginEvent.Response.class);
        assertEquals(0, refused.status);
        assertEquals("Wrong email or password.", refused.msg);

        String url = ApiService.baseUrl;
        // Pointing the static base URL at port 1 on the loopback address makes the connection
        // fail, so the call ends in GetConfigEvent.Failure.
        ApiService.baseUrl = "http://127.0.0.1:1/";
        try {
            assertTrue(ask(new GetConfigEvent.Request(), GetConfigEvent.Failure.class) != null);
        } finally {
            // baseUrl is static and seen by later tests, so it is put back even when the assertion
            // fails.
            ApiService.baseUrl = url;
        }
    }
}
