/*
 * Tests the item detail screen against the stub backend's items. It covers opening from the grid
 * into a pager and returning the current index, and what several item types show. It also covers
 * voting, the comment count, likes, sharing, the subscribe prompt and tag search back in the grid.
 * openItem opens the detail screen for one item id and waits until its title view exists. click
 * performs a click and then runs the main looper, so posted work and started activities are
 * recorded before the test reads them.
 */
package com.mibevel.ui.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.mibevel.AppHost;
import com.mibevel.R;
import com.mibevel.events.PostAnswerEvent;
import com.mibevel.ui.grid.UpfrontGridActivity;
import com.mibevel.ui.settings.UpfrontGainAccessActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class DetailTest extends AppHost {

    private UpfrontDetailActivity openItem(String itemId) throws Exception {
        final UpfrontDetailActivity detail = open(UpfrontDetailActivity.class, UpfrontDetailActivity.createIntent(app, itemId));
        // Waiting for the title view keeps callers from reading the screen before the item is
        // shown.
        waitFor(() -> detail.findViewById(R.id.text_title) != null);
        return detail;
    }

    private static String texts(Activity screen) {
        return visibleTexts(screen.findViewById(android.R.id.content));
    }

    private static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theTappedItemOpensAndPagesAndItsIndexGoesBackToTheGrid() throws Exception {
        final UpfrontGridActivity grid = signInAsMember();
        final RecyclerView cells = (RecyclerView) grid.findViewById(R.id.list_items_grid);
        waitFor(() -> cells.getChildCount() > 0);
        // Tapping the second cell opens the detail screen with its pager on page 1, the same
        // index.
        cells.findViewHolderForAdapterPosition(1).itemView.performClick();
        UpfrontDetailActivity detail = follow(grid);
        ViewPager pager = (ViewPager) detail.findViewById(R.id.pager_items);
        assertEquals(1, pager.getCurrentItem());
        assertTrue(texts(detail).contains("Backstage"));

        pager.setCurrentItem(2);
        // Moving the pager updates the result intent at once: item_index follows the current page,
        // here 2.
        Intent result = shadowOf(detail).getResultIntent();
        assertEquals(2, result.getIntExtra("item_index", -1));
        // The result is handed back to the grid through the request it started for a result, so
        // the grid's result handling runs on it.
        shadowOf(grid).receiveResult(shadowOf(grid).getNextStartedActivityForResult().intent, Activity.RESULT_OK, result);
    }

    @Test
    public void eachTypeShowsItsContent() throws Exception {
        signInAsMember();
        UpfrontDetailActivity video = openItem("i6");
        // i6 is a recorded live video, and its label shows the duration 60:00.
        assertTrue(texts(video).contains("RECORDED LIVE - 60:00"));
        click(video, R.id.button_play);
        Intent play = shadowOf(video).getNextStartedActivity();
        // The play button starts the player with VIDEO_URL built from the API base URL and the
        // item id's media file.
        assertEquals(app.getString(R.string.api_url) + "media/i6.mp4", play.getStringExtra("VIDEO_URL"));
        VideoActivity player = open(VideoActivity.class, play);
        // The player passes the same URL on to its VideoView.
        assertEquals(play.getStringExtra("VIDEO_URL"), shadowOf((android.widget.VideoView) player.findViewById(R.id.video_content)).getVideoURIString());

        assertTrue(texts(openItem("i1")).contains("Studio day, new songs coming"));
        assertTrue(texts(openItem("i3")).contains("ADD TO PLAYLIST"));
    }

    @Test
    public void aVoteNeedsAnOptionThenShowsTheNewCounts() throws Exception {
        signInAsMember();
        UpfrontDetailActivity poll = openItem("i5");
        Button submit = (Button) poll.findViewById(R.id.button_submit_vote);
        // Submit stays disabled until an option is chosen.
        assertFalse(submit.isEnabled());
        RadioGroup options = (RadioGroup) poll.findViewById(R.id.radio_votes);
        PostAnswerEvent.Response otherPoll = new PostAnswerEvent.Response();
        otherPoll.request = new PostAnswerEvent.Request("i9", "0");
        // A vote response for another poll, i9, is posted first; the options stay visible, so the
        // screen ignores answers whose request is not for its own item.
        org.greenrobot.eventbus.EventBus.getDefault().post(otherPoll);
        assertEquals(View.VISIBLE, options.getVisibility());
        options.getChildAt(1).performClick();
        assertTrue(submit.isEnabled());
        submit.performClick();
        // await returns the posted request, whose option is the tapped index 1.
        assertEquals("1", await(PostAnswerEvent.Request.class).option);
        // The new percentages appear only after the backend answers, hence the wait.
        waitFor(() -> texts(poll).contains("Low Tide | 40%"));
        assertTrue(texts(poll).contains("Night Drive | 60%"));

        // Opening i5 again shows the same split, so the vote was kept by the backend and not only
        // on the screen.
        assertTrue(texts(openItem("i5")).contains("Low Tide | 40%"));
    }

    @Test
    public void commentsLikeShareAndSubscribe() throws Exception {
        signInAsMember();
        final UpfrontDetailActivity text = openItem("i1");
        click(text, R.id.text_comments);
        Intent comments = shadowOf(text).getNextStartedActivityForResult().intent;
        assertEquals(UpfrontCommentsActivity.class.getName(), comments.getComponent().getClassName());
        // A comments-screen result carrying a count of 3 is enough to change the comment text on
        // the detail screen.
        shadowOf(text).receiveResult(comments, Activity.RESULT_OK,
                new Intent().putExtra(UpfrontCommentsActivity.RESULT_COMMENT_COUNT, 3));
        assertTrue(texts(text).contains("3 comments"));

        click(text, R.id.text_likes);
        // The loves count reaches 4 only once the backend answers, hence the wait.
        waitFor(() -> texts(text).contains("4 loves"));

        click(text, R.id.button_share_twitter);
        // Sharing starts a chooser whose EXTRA_INTENT wraps the send intent; its text is the
        // item's text followed by a share link built from the API base URL and the item id.
        Intent share = shadowOf(text).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Studio day, new songs coming " + app.getString(R.string.api_url) + "share/i1",
                share.getStringExtra(Intent.EXTRA_TEXT));

        UpfrontDetailActivity locked = openItem("i2");
        // Subscribing on i2 shows a dialog; confirming it opens the gain-access screen with the
        // item's creator, c1.
        click(locked, R.id.button_subscribe);
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent gain = shadowOf(locked).getNextStartedActivity();
        assertEquals(UpfrontGainAccessActivity.class.getName(), gain.getComponent().getClassName());
        assertEquals("c1", gain.getStringExtra("CREATOR_ID"));
    }

    @Test
    public void aTappedTagSearchesTheGrid() throws Exception {
        final UpfrontGridActivity grid = signInAsMember();
        final RecyclerView cells = (RecyclerView) grid.findViewById(R.id.list_items_grid);
        waitFor(() -> cells.getChildCount() > 0);
        UpfrontDetailActivity detail = openItem("i2");
        ViewGroup tags = (ViewGroup) detail.findViewById(R.id.layout_tags);
        assertEquals("#tour", ((TextView) tags.getChildAt(0)).getText().toString());
        tags.getChildAt(0).performClick();
        // Tapping a tag finishes the detail screen, and the grid still open behind it searches for
        // the tag: two items and the header "All: tour".
        assertTrue(detail.isFinishing());
        waitFor(() -> cells.getAdapter().getItemCount() == 2);
        assertTrue(visibleTexts(grid.findViewById(R.id.mediaTypeText)).contains("All: tour"));
    }
}
