/*
 * Tests the comments screen reached from item i1's detail screen. openComments signs in, opens the
 * detail screen and taps its comment count. It then opens the activity the detail screen started
 * for a result and waits until the two seeded comments are laid out. The tests read rows as
 * visible text, post through the edit field and button, and remove and flag comments, checking
 * both the screen and the backend's stored comments. resultCount reads the count the comments
 * screen hands back, or -1 when that extra is missing.
 */
package com.mibevel.ui.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.mibevel.AppHost;
import com.mibevel.R;
import com.mibevel.events.PostCommentEvent;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class CommentsTest extends AppHost {

    /**
     * Set by openComments; every helper below reads it, so openComments must run first in each
     * test.
     */
    private UpfrontCommentsActivity comments;

    private RecyclerView list() {
        return (RecyclerView) comments.findViewById(R.id.list_comments);
    }

    private String row(int position) {
        // findViewHolderForAdapterPosition gives null for a row not laid out, so only rows on
        // screen can be read this way.
        return visibleTexts(list().findViewHolderForAdapterPosition(position).itemView);
    }

    private void openComments(String email, String password) throws Exception {
        signInTo(email, password);
        final UpfrontDetailActivity detail = open(UpfrontDetailActivity.class, UpfrontDetailActivity.createIntent(app, "i1"));
        waitFor(() -> detail.findViewById(R.id.text_comments) != null);
        detail.findViewById(R.id.text_comments).performClick();
        // The tap only records the start; the intent the detail screen asked to start for a result
        // is taken from its shadow and opened here.
        comments = open(UpfrontCommentsActivity.class, shadowOf(detail).getNextStartedActivityForResult().intent);
        // Two children means both seeded comments of i1 are bound.
        waitFor(() -> list().getChildCount() == 2);
    }

    private int resultCount() {
        return shadowOf(comments).getResultIntent().getIntExtra(UpfrontCommentsActivity.RESULT_COMMENT_COUNT, -1);
    }

    private void post(String text) {
        ((EditText) comments.findViewById(R.id.edit_comment)).setText(text);
        comments.findViewById(R.id.button_post).performClick();
        // Idling the main looper runs what the click posted, such as the alert shown for an empty
        // or refused post.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theItemsCommentsAreListed() throws Exception {
        openComments("member@mibevel.test", "secret");
        assertTrue(row(0).startsWith("Gus Guest | Can't wait! | "));
        assertTrue(row(1).startsWith("Ann Member | Me neither | "));
    }

    @Test
    public void aPostedCommentAppearsAndTheCountGrows() throws Exception {
        openComments("member@mibevel.test", "secret");
        post("");
        // An empty message is stopped on the screen: the required-message alert appears and no
        // PostCommentEvent.Request is posted.
        assertEquals(app.getString(R.string.Message_is_required), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertFalse(posted(PostCommentEvent.Request.class));

        post("Great news");
        // The third row appears only once the backend answers, so the adapter count is awaited;
        // the result count then rises to 3 with it.
        waitFor(() -> list().getAdapter().getItemCount() == 3);
        assertTrue(row(2).startsWith("Ann Member | Great news"));
        assertEquals(3, resultCount());
    }

    @Test
    public void aMemberWithoutAccessGetsThePromptInstead() throws Exception {
        // The guest account gets the ALL ACCESS ONLY prompt instead of a post, and no request
        // leaves the screen.
        openComments("guest@mibevel.test", "guest");
        post("Hello");
        assertEquals("ALL ACCESS ONLY", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        assertFalse(posted(PostCommentEvent.Request.class));
    }

    @Test
    public void theMembersOwnCommentCanBeRemoved() throws Exception {
        openComments("member@mibevel.test", "secret");
        // Row 0 is another member's comment, so its remove button is gone; row 1 is the signed-in
        // member's own.
        assertEquals(View.GONE, list().findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btnRemove).getVisibility());
        list().findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.btnRemove).performClick();
        waitFor(() -> list().getAdapter().getItemCount() == 1);
        assertEquals(1, resultCount());
        // The backend's i1 array drops to one entry, so the removal is stored and not only hidden
        // on screen.
        assertEquals(1, backend.data().getAsJsonObject("comments").getAsJsonArray("i1").size());
    }

    @Test
    public void anothersCommentCanBeFlagged() throws Exception {
        openComments("member@mibevel.test", "secret");
        View flag = list().findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.flagButton);
        flag.performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(app.getString(R.string.Flag_Comment_done), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        // Idling after the confirmation lets the row rebind; full alpha on the flag button is how
        // a flagged comment shows.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1.0f, list().findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.flagButton).getAlpha(), 0);
        JsonObject stored = backend.data().getAsJsonObject("comments").getAsJsonArray("i1").get(0).getAsJsonObject();
        assertTrue(stored.get("flagged").getAsBoolean());
    }
}
