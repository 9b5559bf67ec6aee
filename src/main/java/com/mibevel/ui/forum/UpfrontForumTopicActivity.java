/*
 * Shows one forum topic's responses, loaded page by page through an EndlessScrollListController.
 * The forum and topic ids travel in the intent built by createIntent. The controller asks for
 * pages through fetchMore, which posts a responses call, and onResponses hands each reply back to
 * it. A posted response reloads from the first page, a removed topic closes the screen, and a
 * removed or flagged response edits its row in place.
 */
package com.mibevel.ui.forum;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.mibevel.R;
import com.mibevel.core.UpfrontListActivity;
import com.mibevel.data.UPTopicResponse;
import com.mibevel.events.FlagForumResponseEvent;
import com.mibevel.events.GetForumTopicResponsesEvent;
import com.mibevel.events.PostForumResponseEvent;
import com.mibevel.events.RemoveForumResponseEvent;
import com.mibevel.events.RemoveForumTopicEvent;
import com.mibevel.global.CreatorManager;
import com.mibevel.global.UpfrontBottomNav;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * A forum topic: its own row first, then its responses page by page.
 */
public class UpfrontForumTopicActivity extends UpfrontListActivity {
    /**
     * Extra keys written by createIntent and read back in fetchMore; both must use the same names.
     */
    private static final String EXTRA_FORUM_ID = "FORUM_ID";
    private static final String EXTRA_TOPIC_ID = "TOPIC_ID";

    /**
     * Backing list shared by the inner adapter, the list controller and find.
     */
    private final ArrayList<UPTopicResponse> rows = new ArrayList<>();
    private EndlessScrollRecyclerAdapter<ForumResponseViewHolder> adapter;
    private EndlessScrollListController<UPTopicResponse> listController;

    public static Intent createIntent(Context context, String forumId, String topicId) {
        Intent intent = new Intent(context, UpfrontForumTopicActivity.class);
        intent.putExtra(EXTRA_FORUM_ID, forumId);
        intent.putExtra(EXTRA_TOPIC_ID, topicId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setListContentView(UpfrontBottomNav.BOTTOM_NAV_SECTION_FORUM);

        // The plain adapter is wrapped by EndlessScrollRecyclerAdapter; the wrapper is what the
        // list shows and what the remove and flag handlers notify.
        adapter = new EndlessScrollRecyclerAdapter<>(new BasicRecyclerAdapter<UPTopicResponse, ForumResponseViewHolder>(rows) {
            @Override
            public ForumResponseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new ForumResponseViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.forum_response_row, parent, false));
            }
        });
        list.setAdapter(adapter);

        listController = new EndlessScrollListController<UPTopicResponse>(list, rows, findViewById(R.id.loadingScreen), adapter) {
            @Override
            protected void fetchMore(int pageIndex, int pageSize) {
                // The ids are read from the intent on every page request, so fetchMore needs no
                // fields of its own; page index and size come from the controller.
                EventBus.getDefault().post(new GetForumTopicResponsesEvent.Call(getIntent().getStringExtra(EXTRA_FORUM_ID),
                        getIntent().getStringExtra(EXTRA_TOPIC_ID), pageSize, pageIndex));
            }
        };
        // Loads the first page as soon as the screen is created.
        listController.fetchFirst();
    }

    @Override
    protected String getGAView() {
        return "forumTopic/" + CreatorManager.getInstance().selectedCreator.name;
    }

    @Subscribe
    public void onResponses(GetForumTopicResponsesEvent.Response response) {
        // The page number is taken from the echoed request, so the controller learns which of its
        // requests this reply answers; response.total is passed along with the rows.
        listController.onSuccess(response.request.currentPage, response.total, response.responses);
    }

    @Subscribe
    public void onResponsePosted(PostForumResponseEvent.Response response) {
        // Any posted response, not only one on this topic, reloads the list from its first page.
        listController.fetchFirst();
    }

    @Subscribe
    public void onTopicRemoved(RemoveForumTopicEvent.Response response) {
        // Any topic removal closes this screen; the removed topic's id is not compared.
        finish();
    }

    @Subscribe
    public void onResponseRemoved(RemoveForumResponseEvent.Response response) {
        // A response id that is not among the loaded rows, for example one on a page not fetched
        // yet, gives -1 and changes nothing.
        int index = find(response.request.responseId);
        if (index >= 0) {
            rows.remove(index);
            adapter.notifyItemRemoved(index);
        }
    }

    @Subscribe
    public void onResponseFlagged(FlagForumResponseEvent.Response response) {
        int index = find(response.request.responseId);
        if (index >= 0) {
            // Marks the row and redraws only that position instead of fetching again.
            rows.get(index).flagged = true;
            adapter.notifyItemChanged(index);
        }
    }

    /**
     * Linear search by responseId; returns the index of the first match, or -1.
     */
    private int find(String responseId) {
        for (int i = 0; i < rows.size(); i++) {
            if (responseId.equals(rows.get(i).responseId)) {
                return i;
            }
        }
        return -1;
    }
}
