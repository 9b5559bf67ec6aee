/*
 * Comment row holder that keeps the comment last passed to bind and uses it for the remove and
 * flag taps. Those taps post RemoveCommentEvent or FlagCommentEvent requests carrying the
 * comment's id and the item's id. Remove appears only on the current user's own comments, and flag
 * only on other users' comments.
 */
package com.mibevel.ui.detail;

import android.view.View;

import com.bumptech.glide.Glide;
import com.mibevel.R;
import com.mibevel.core.UpfrontAppController;
import com.mibevel.data.UPComment;
import com.mibevel.events.FlagCommentEvent;
import com.mibevel.events.RemoveCommentEvent;
import com.mibevel.ui.BasicReplyViewHolder;
import com.mibevel.ui.chat.RoundedImageTarget;

import org.greenrobot.eventbus.EventBus;

/**
 * Comment row: the member's own comments can be removed, the others' flagged.
 */
public class CommentViewHolder extends BasicReplyViewHolder<UPComment> {

    /**
     * Set in bind and read by the tap handlers, so a recycled row always acts on the comment it
     * currently shows.
     */
    private UPComment comment;

    public CommentViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void onFlag() {
        EventBus.getDefault().post(new FlagCommentEvent.Request(comment.commentId, comment.itemId));
    }

    @Override
    protected String getUserId() {
        return comment.userId;
    }

    @Override
    protected void onDelete() {
        EventBus.getDefault().post(new RemoveCommentEvent.Request(comment.commentId, comment.itemId));
    }

    @Override
    public void bind(UPComment item) {
        comment = item;
        // Ownership is decided by comparing the comment's userId with the current user's id, and
        // exactly one of the two buttons ends up visible.
        boolean own = item.userId.equals(UpfrontAppController.getInstance().currentUser.userId);
        btnRemove.setVisibility(own ? View.VISIBLE : View.GONE);
        flagButton.setVisibility(own ? View.GONE : View.VISIBLE);
        // a flagged comment shows its flag at full strength, like a flagged forum response
        flagButton.setAlpha(item.flagged ? 1.0f : 0.2f);
        username.setText(item.userName);
        topicDescr.setText(item.msg);
        textLastPost.setText(item.getCreatedTimeFormatted());
        Glide.with(itemView.getContext()).load(item.userImage).error(R.drawable.default_avatar).into(new RoundedImageTarget(userImage));
    }
}
