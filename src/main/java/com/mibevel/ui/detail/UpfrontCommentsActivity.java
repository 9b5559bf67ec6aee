/*
 * Shows, pages and posts the comments of one item passed in through the launch intent, talking to
 * the backend only through EventBus requests and the responses handled by its @Subscribe methods.
 * A paging controller shares the items list with the recycler adapter; it asks for pages through
 * fetchMore and receives them in onCommentsFetched. Posting refetches the list, while removing and
 * flagging change the shared list in place. Every count change is written to the activity result
 * so the caller can update its own count.
 */
package com.mibevel.ui.detail;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.androidquery.util.AQUtility;
import com.mibevel.R;
import com.mibevel.core.UpfrontAppController;
import com.mibevel.core.UpfrontBaseActivity;
import com.mibevel.data.UPComment;
import com.mibevel.data.UPItem;
import com.mibevel.events.FlagCommentEvent;
import com.mibevel.events.GetCommentsEvent;
import com.mibevel.events.PostCommentEvent;
import com.mibevel.events.RemoveCommentEvent;
import com.mibevel.global.CreatorManager;
import com.mibevel.global.UpfrontTopNav;
import com.mibevel.ui.forum.DividerItemDecoration;
import com.mibevel.ui.forum.EndlessScrollListController;
import com.mibevel.ui.forum.EndlessScrollRecyclerAdapter;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class UpfrontCommentsActivity extends UpfrontBaseActivity {
    private static final String TAG = "UpfrontCommentsActivity";
    private static final String EXTRA_ITEM = "ITEM";

    @BindView(R.id.list_comments) RecyclerView listComments;
    @BindView(R.id.button_post) Button buttonPost;
    @BindView(R.id.edit_comment) EditText editComment;
    @BindView(R.id.loadingScreen) FrameLayout loadingScreen;
    public static final String RESULT_COMMENT_COUNT = "comment_count";

    private UPItem item;
    private EndlessScrollRecyclerAdapter<CommentViewHolder> adapter;

    /**
     * Start the activity through this method so the item extra is present; onCreate reads it under
     * the same key and uses its itemId for every request.
     */
    public static Intent createIntent(Context context, UPItem item) {
        Intent intent = new Intent(context, UpfrontCommentsActivity.class);
        intent.putExtra(EXTRA_ITEM, item);
        return intent;
    }

    /**
     * Shared by reference with the inner adapter and the list controller, so the changes
     * removeComment and flagComment make here are what the adapter then draws.
     */
    private ArrayList<UPComment> items = new ArrayList<>();
    private EndlessScrollListController<UPComment> listController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_comments);
        ButterKnife.bind(this);
        item = getIntent().getParcelableExtra(EXTRA_ITEM);

        final UpfrontTopNav topNav = (UpfrontTopNav) getSupportFragmentManager().findFragmentById(R.id.fragmentTopNav);
        topNav.colorizeWithCurrentCreator();

        //Theme the edit Comment view here
        editComment.setBackgroundColor(UpfrontAppController.getInstance().theme.colors.baseColor);
        editComment.setTextColor(UpfrontAppController.getInstance().theme.colors.highlightColor);
        editComment.setHintTextColor(UpfrontAppController.getInstance().theme.colors.highlightColor);
        buttonPost.setBackgroundColor(UpfrontAppController.getInstance().theme.colors.highlightColor);
        buttonPost.setTextColor(UpfrontAppController.getInstance().theme.colors.baseColor);
        //Theme end

        adapter = new EndlessScrollRecyclerAdapter<>(new UpfrontCommentsAdapter(items));

        listComments.setAdapter(adapter);
        listComments.setLayoutManager(new LinearLayoutManager(this));
        listComments.addItemDecoration(new DividerItemDecoration(this));

        // The controller picks the page index and size; fetchMore only turns them into a
        // GetCommentsEvent.Request for this item.
        listController = new EndlessScrollListController<UPComment>(listComments, items, loadingScreen, adapter) {
            @Override
            protected void fetchMore(int pageIndex, int pageSize) {
                EventBus.getDefault().post(new GetCommentsEvent.Request(item.itemId, pageSize, pageIndex));
            }
        };

        // Loads the first page as soon as the views are set up; onCommentPosted calls it again
        // after a successful post.
        listController.fetchFirst();
    }

    @Override
    protected String getGAView() {
        return "commentsView/" + CreatorManager.getInstance().selectedCreator.name;
    }

    @OnClick(R.id.button_post)
    public void onPostClick(View view) {

        // Posting is blocked unless the user has access to the selected creator or the theme
        // allows free commenting; either condition is enough.
        if (!CreatorManager.getInstance().hasAccessToSelectedCreator && !UpfrontAppController.getInstance().theme.rules.freeCommenting){
            UpfrontAppController.getInstance().showAllAccessOnlyPrompt(this, R.string.msg_all_access_to_comment);
            return;
        }

        // An empty field shows a dialog and posts nothing.
        if (editComment.getText().length() < 1){
            new AlertDialog.Builder(view.getContext())
                    .setMessage(getResources().getString(R.string.Message_is_required))
                    .setPositiveButton(android.R.string.ok, null)
                    .show();
            return;
        }

        InputMethodManager inputManager = (InputMethodManager)
                getSystemService(Context.INPUT_METHOD_SERVICE);

        inputManager.hideSoftInputFromWindow(editComment.getWindowToken(),0);

        String commentText = editComment.getText().toString();
        EventBus.getDefault().post(new PostCommentEvent.Request(commentText, item.itemId));
        // The loading screen is shown and the count raised by one right after the request is
        // posted, before any response arrives.
        loadingScreen.setVisibility(View.VISIBLE);
        commentValueChanged(1);
        UpfrontAppController.getInstance().gaTrackItem(AQUtility.getContext(), this.item, "commented");

    }

    @Subscribe
    public void onCommentsFetched(GetCommentsEvent.Response response) {
        // Each fetched comment is stamped with this item's id before it goes to the controller,
        // together with its page index and the server's total.
        for (UPComment comment : response.comments) {
            comment.itemId = item.itemId;
        }
        listController.onSuccess(response.request.pageIndex, response.totalComments,
                response.comments);
    }

    @Subscribe
    public void onCommentPosted(PostCommentEvent.Response response) {
        // After a successful post the field is cleared and the list reloads from the first page,
        // rather than inserting the new comment locally.
        editComment.setText("");
        listController.fetchFirst();

        JSONObject tracking = new JSONObject();

        try{
            tracking.put("Item Name", item.title);
            tracking.put("Item Type", item.type);

            UpfrontAppController.getInstance().trackUserEvent(this, "Comment", tracking);
            UpfrontAppController.getInstance().mixpanelIncrement(this, "Comment Total");
        }catch(JSONException e){
            Log.e(TAG, "Can't send tracking data", e);
        }

    }

    @Subscribe
    public void onCommentRemoved(RemoveCommentEvent.Response response) {
        // A removal response hides the loading screen, drops the comment if it is still listed and
        // lowers the count by one.
        loadingScreen.setVisibility(View.GONE);
        removeComment(response.request.commentId);
        commentValueChanged(-1);
    }

    @Subscribe
    public void onCommentFlagged(FlagCommentEvent.Response response) {
        // Flagging only marks the local comment and redraws its row; the comment stays in the
        // list.
        flagComment(response.request.commentId);
        new AlertDialog.Builder(this)
                .setMessage(getResources().getString(R.string.Flag_Comment_done))
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    private void flagComment(String commentId) {
        int index = findComment(commentId);
        if (index >= 0) {
            items.get(index).flagged = true;
            adapter.notifyItemChanged(index);
        }
    }

    private void removeComment(String commentId) {
        int index = findComment(commentId);
        if (index >= 0) {
            items.remove(index);
            adapter.notifyItemRemoved(index);
        }
    }

    /**
     * Linear search by comment id that returns the first matching index, or -1 when the comment is
     * not in the loaded pages; flagComment and removeComment then change nothing.
     */
    private int findComment(String commentId) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).commentId.equals(commentId)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Applies a count change clamped at zero (a removal at 0 stays 0) and replaces the activity
     * result each time, so the caller gets only the latest count when this activity finishes.
     */
    private void commentValueChanged(int change) {
        // update client-side item count
        item.commentsAmount += change;
        if (item.commentsAmount < 0) {
            item.commentsAmount = 0;
        }

        // send updated item count to caller (through data intent)
        Intent intent = new Intent();
        intent.putExtra(RESULT_COMMENT_COUNT, item.commentsAmount);
        setResult(RESULT_OK, intent);
    }

}
