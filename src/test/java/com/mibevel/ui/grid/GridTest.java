/*
 * Robolectric tests of UpfrontGridActivity against the backend data the AppHost base class
 * exposes. Each test first signs in through signInAndLoad, which stores the returned grid in a
 * field and hands waitFor the condition that the list shows a child. The test then clicks, scrolls
 * or types in that grid and asserts on adapter counts, cell texts, started intents and events
 * posted to the bus. The list and cellText helpers look the RecyclerView up again on every call,
 * so they always read the grid's current state.
 */
package com.mibevel.ui.grid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.mibevel.AppHost;
import com.mibevel.R;
import com.mibevel.events.GetGridEvent;
import com.mibevel.global.CreatorManager;
import com.mibevel.global.UpfrontWebBrowserActivity;
import com.mibevel.ui.detail.UpfrontDetailActivity;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

public class GridTest extends AppHost {

    /**
     * Set only by signInAndLoad; list and cellText read through it, so neither may run before the
     * test has signed in.
     */
    private UpfrontGridActivity grid;

    private RecyclerView list() {
        return (RecyclerView) grid.findViewById(R.id.list_items_grid);
    }

    private void signInAndLoad(String email, String password) throws Exception {
        grid = signInTo(email, password);
        // A child count above zero means the first page has been bound into item views, so the
        // tests can ask for holders at the positions on screen.
        waitFor(() -> list().getChildCount() > 0);
    }

    private String cellText(int position) {
        // visibleTexts joins the texts of the holder's item view. findViewHolderForAdapterPosition
        // returns null for a position that is not laid out, and this line then throws a
        // NullPointerException.
        return visibleTexts(list().findViewHolderForAdapterPosition(position).itemView);
    }

    @Test
    public void itemsLoadPageByPageAndNonFreeOnesAreLockedWithoutAccess() throws Exception {
        // Appends thirty deep copies of the first backend item, with ids x0 to x29, so the data
        // spans more than one page.
        JsonArray items = backend.data().getAsJsonArray("items");
        for (int i = 0; i < 30; i++) {
            JsonObject copy = items.get(0).getAsJsonObject().deepCopy();
            copy.addProperty("id", "x" + i);
            items.add(copy);
        }
        signInAndLoad("guest@mibevel.test", "guest");
        // The first load stops at thirty items. The later wait for 37 shows the backend holds
        // seven more, which only a second page brings in.
        assertEquals(30, list().getAdapter().getItemCount());
        // A guest lacks access, so the non-free item at position 1 shows LOCKED and the free one
        // at position 0 does not.
        assertTrue(cellText(1).contains("LOCKED"));
        assertTrue(!cellText(0).contains("LOCKED"));

        // Even a locked cell opens the detail screen when tapped, and the tapped adapter position
        // goes into the POSITION extra.
        list().findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent detail = shadowOf(grid).getNextStartedActivity();
        assertEquals(UpfrontDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(1, detail.getIntExtra("POSITION", -1));

        // Scrolling to the last loaded position (29) makes the grid fetch the rest: 30 + 7 = 37.
        list().scrollToPosition(29);
        waitFor(() -> list().getAdapter().getItemCount() == 37);

        // a grid stopped before its service connects still lets go of the binding
        UpfrontGridActivity quick = Robolectric.buildActivity(UpfrontGridActivity.class).create().start().stop().get();
        // The connection is read by reflection and looked up among those the shadow application
        // records as unbound.
        assertTrue(shadowOf(app).getUnboundServiceConnections().contains(ReflectionHelpers.getField(quick, "serviceConnection")));
    }

    @Test
    public void aTabShowsOnlyItsTypeUnderItsTitle() throws Exception {
        signInAndLoad("member@mibevel.test", "secret");
        TabLayout tabs = (TabLayout) grid.findViewById(R.id.layout_filter_tabs);
        // The tab count must match the seven grid filters.
        assertEquals(7, tabs.getTabCount());
        tabs.getTabAt(3).select();
        // Selecting the tab at index 3 narrows the adapter to two items and sets the media-type
        // caption to Audio.
        waitFor(() -> list().getAdapter().getItemCount() == 2);
        assertEquals("Audio", ((TextView) grid.findViewById(R.id.mediaTypeText)).getText().toString());
        assertTrue(cellText(1).contains("Low Tide"));
    }

    @Test
    public void searchShowsMatchesOrNoResults() throws Exception {
        signInAndLoad("member@mibevel.test", "secret");
        grid.findViewById(R.id.topNavBtnSearch).performClick();
        // Idles the main looper so that work the click posted to the main thread runs before the
        // visibility check.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View searchHolder = grid.findViewById(R.id.searchHolder);
        assertEquals(View.VISIBLE, searchHolder.getVisibility());

        EditText input = (EditText) grid.findViewById(R.id.inputSearch);
        input.setText("night");
        // IME_ACTION_SEARCH acts as the keyboard's search key. One item matches night, and the
        // search holder is hidden after the search.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> list().getAdapter().getItemCount() == 1);
        assertEquals(View.GONE, searchHolder.getVisibility());

        grid.findViewById(R.id.topNavBtnSearch).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        input.setText("nothing like it");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A query with no match shows the no-results layout, which can appear only after the
        // backend reply, so the test waits for it.
        waitFor(() -> grid.findViewById(R.id.layout_no_results).getVisibility() == View.VISIBLE);

        grid.findViewById(R.id.topNavBtnSearch).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // While the search holder is open, back closes it instead of leaving the screen.
        grid.onBackPressed();
        assertEquals(View.GONE, searchHolder.getVisibility());
    }

    @Test
    public void meetTheCreatorOpensItsPage() throws Exception {
        signInAndLoad("member@mibevel.test", "secret");
        grid.findViewById(R.id.button_meet_creator).performClick();
        Activity web = follow(grid);
        assertTrue(web instanceof UpfrontWebBrowserActivity);
        // The browser loads meet.html relative to the api_url string resource.
        assertEquals(app.getString(R.string.api_url) + "meet.html",
                shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void theGoalDialogShowsTheCreatorsNumbersAndSharesAScreenshot() throws Exception {
        signInAndLoad("member@mibevel.test", "secret");
        // The goal button may still be hidden right after the load, so the test waits for it to
        // show before clicking.
        waitFor(() -> grid.findViewById(R.id.button_goal).getVisibility() == View.VISIBLE);
        grid.findViewById(R.id.button_goal).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Finds the latest dialog through a view inside it, then climbs to that view's root so
        // visibleTexts covers the whole dialog.
        View dialog = ShadowDialog.getLatestDialog().findViewById(R.id.layout_share).getRootView();
        String texts = visibleTexts(dialog);
        // Passing texts as the failure message prints the dialog's full text if the match fails.
        assertTrue(texts, texts.contains("1000 | Members | 420 | a live concert"));
        assertEquals("3", CreatorManager.getInstance().selectedCreator.specialTab.icon);
        Bundle state = new Bundle();
        // Saves the grid's state while the dialog is open, then writes the bundle to a parcel. Any
        // saved value that cannot be parcelled throws here.
        InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(grid, state);
        state.writeToParcel(Parcel.obtain(), 0);

        dialog.findViewById(R.id.button_share_email).performClick();
        // The share button starts a chooser. The email intent sits inside it under EXTRA_INTENT
        // and attaches a PNG through a content URI.
        Intent mail = shadowOf(grid).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/png", mail.getType());
        assertEquals("content", ((Uri) mail.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());
        dialog.findViewById(R.id.button_close).performClick();
    }

    @Test
    public void theNextPageIsAskedOnlyWhileFewerThanTheTotalAreFetched() throws Exception {
        signInAndLoad("member@mibevel.test", "secret");
        // Takes the page request from the first load before scrolling, so the final posted check
        // concerns only what the scroll causes.
        await(GetGridEvent.Request.class);
        // Position 6 is the seventh and last item, and the extra 1000 pixels reach the end of the
        // list. Every item has already been fetched, so no further Request may be posted.
        list().scrollToPosition(6);
        list().scrollBy(0, 1000);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(!posted(GetGridEvent.Request.class));
    }
}
