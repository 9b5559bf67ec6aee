/*
 * Tests the forum flow reached from the grid's bottom navigation. openTopic signs in, opens the
 * forum list and checks its two seeded topics. It then taps the topic at the given index and waits
 * until the topic screen holds the expected number of rows: the topic first, then its responses.
 * row scrolls a position into view before returning its view, and reply fills and confirms the
 * reply dialog. The tests check the screen and also the backend's topics and responses arrays.
 */
package com.mibevel.ui.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.mibevel.AppHost;
import com.mibevel.R;
import com.mibevel.events.PostForumResponseEvent;
import com.mibevel.ui.grid.UpfrontGridActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class ForumTest extends AppHost {

    private UpfrontForumTopicActivity topic;

    private static RecyclerView list(android.app.Activity screen) {
        return (RecyclerView) screen.findViewById(R.id.list_items);
    }

    private View row(int position) {
        // Scrolling and idling make the RecyclerView lay out that position, since
        // findViewHolderForAdapterPosition gives null for rows not laid out.
        list(topic).scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list(topic).findViewHolderForAdapterPosition(position).itemView;
    }

    private void openTopic(int index, int rows) throws Exception {
        UpfrontGridActivity grid = signInAsMember();
        grid.findViewById(R.id.bottomNavForum).performClick();
        final UpfrontForumActivity forum = follow(grid);
        waitFor(() -> list(forum).getChildCount() == 2);
        assertTrue(visibleTexts(list(forum)).startsWith("Favourite song? | 2 responses | Tour dates | 0 responses"));
        list(forum).findViewHolderForAdapterPosition(index).itemView.performClick();
        topic = follow(forum);
        waitFor(() -> list(topic).getAdapter().getItemCount() == rows);
    }

    private void reply(View row, String text) {
        row.findViewById(R.id.btnReply).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aTopicShowsFirstThenItsResponses() throws Exception {
        // Topic 0 has two responses, so three rows are awaited.
        openTopic(0, 3);
        assertTrue(visibleTexts(row(0)).startsWith("Ann Member | Favourite song? | Tell me yours."));
        assertTrue(visibleTexts(row(1)).startsWith("Gus Guest | Night Drive!"));
        // rows are recycled between the topic and its responses
        RecyclerView.Adapter adapter = list(topic).getAdapter();
        RecyclerView.ViewHolder first = list(topic).findViewHolderForAdapterPosition(0);
        RecyclerView.ViewHolder response = list(topic).findViewHolderForAdapterPosition(1);
        // After the swap the response holder shows the topic's comment count and the topic holder
        // shows a response's flag button, so each bind must set these visibilities itself.
        adapter.onBindViewHolder(response, 0);
        adapter.onBindViewHolder(first, 1);
        assertEquals(View.VISIBLE, response.itemView.findViewById(R.id.commentsAmount).getVisibility());
        assertEquals(View.VISIBLE, first.itemView.findViewById(R.id.flagButton).getVisibility());
        topic.finish();

        openTopic(1, 1);
        // "Tour dates" has no responses, so the topic is the only row; its background is checked
        // against the exact ARGB value 0xFF6A1B9A.
        assertEquals(0xFF6A1B9A, ((ColorDrawable) row(0).getBackground()).getColor());
    }

    @Test
    public void aReplyAppearsInTheTopicAndEmptyTextPostsNothing() throws Exception {
        openTopic(0, 3);
        // An empty reply is dropped before any PostForumResponseEvent.Request is posted.
        reply(row(1), "");
        assertFalse(posted(PostForumResponseEvent.Request.class));
        // A reply made from the topic row is added as a fourth row, after the existing responses.
        reply(row(0), "Low Tide, surely");
        waitFor(() -> list(topic).getAdapter().getItemCount() == 4);
        assertTrue(visibleTexts(row(3)).startsWith("Ann Member | Low Tide, surely"));
    }

    @Test
    public void theMembersOwnResponseAndTopicCanBeRemoved() throws Exception {
        openTopic(0, 3);
        // Row 1 is another member's response and has no remove button; row 2 is the signed-in
        // member's own.
        assertEquals(View.GONE, row(1).findViewById(R.id.btnRemove).getVisibility());
        row(2).findViewById(R.id.btnRemove).performClick();
        waitFor(() -> list(topic).getAdapter().getItemCount() == 2);
        // The removal is checked in the backend, which keeps one response.
        assertEquals(1, backend.data().getAsJsonArray("responses").size());

        // Removing the topic row removes the topic itself and closes the screen, leaving one topic
        // in the backend.
        row(0).findViewById(R.id.btnRemove).performClick();
        waitFor(topic::isFinishing);
        assertEquals(1, backend.data().getAsJsonArray("topics").size());
    }

    @Test
    public void aFlaggedResponseShowsFlagged() throws Exception {
        openTopic(0, 3);
        row(1).findViewById(R.id.flagButton).performClick();
        // The backend must mark the stored response flagged before the button's full alpha shows
        // it on screen.
        waitFor(() -> backend.data().getAsJsonArray("responses").get(0).getAsJsonObject().has("flagged"));
        waitFor(() -> row(1).findViewById(R.id.flagButton).getAlpha() == 1.0f);
    }
}
