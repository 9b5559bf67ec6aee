package com.mibevel.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mibevel.R;
import com.mibevel.ui.forum.BasicViewHolder;

/**
 * Row of a reply (a comment, a forum topic or response): author, text and time, with remove for
 * the author's own rows and flag for the others'.
 */
public abstract class BasicReplyViewHolder<T> extends BasicViewHolder<T> {

    @BindView(R.id.btnRemove)
    protected Button btnRemove;

    @BindView(R.id.username)
    protected TextView username;

    @BindView(R.id.topicTitle)
    protected TextView topicTitle;

    @BindView(R.id.flagButton)
    protected Button flagButton;

    @BindView(R.id.commentsAmount)
    protected TextView commentsAmount;

    @BindView(R.id.topicDescr)
    protected TextView topicDescr;

    @BindView(R.id.textLastPost)
    protected TextView textLastPost;

    @BindView(R.id.userImage)
    protected ImageView userImage;

    public BasicReplyViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    protected abstract void onFlag();

    protected abstract String getUserId();

    protected abstract void onDelete();

    @OnClick(R.id.btnRemove)
    public void onRemoveClick() {
        onDelete();
    }

    @OnClick(R.id.flagButton)
    public void onFlagClick() {
        onFlag();
    }
}
