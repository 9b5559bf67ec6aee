/*
 * Shows one forum entry, either a topic (isTopic) or a response to one, as a list row, and turns
 * user actions into EventBus requests. bind stores the item and shows the remove button only for
 * the current user's own entries. It switches between the topic widgets and the response widgets
 * and colors the row by whether the author is the creator. The flag, delete and reply handlers
 * read the stored item, so they rely on bind having run first. A reply is typed in a dialog and
 * posted with the selected creator's id.
 */
package com.mibevel.ui.forum;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.mibevel.R;
import com.mibevel.core.UpfrontAppController;
import com.mibevel.data.UPTheme;
import com.mibevel.data.UPTopicResponse;
import com.mibevel.events.FlagForumResponseEvent;
import com.mibevel.events.PostForumResponseEvent;
import com.mibevel.events.RemoveForumResponseEvent;
import com.mibevel.events.RemoveForumTopicEvent;
import com.mibevel.global.CreatorManager;
import com.mibevel.ui.BasicReplyViewHolder;
import com.mibevel.ui.TintUtils;
import com.mibevel.ui.chat.RoundedImageTarget;
import com.bumptech.glide.Glide;

import org.greenrobot.eventbus.EventBus;

public class ForumResponseViewHolder extends BasicReplyViewHolder<UPTopicResponse> {

	@BindView(R.id.btnReply)
	Button	btnReply;

	/**
	 * The last entry passed to bind; the flag, delete and reply handlers act on it.
	 */
	private UPTopicResponse item;

	public ForumResponseViewHolder(View itemView) {
		super(itemView);
	}

	@Override
	protected void onFlag() {
		EventBus.getDefault().post(new FlagForumResponseEvent.Request(item.responseId));
	}

	@Override
	protected String getUserId() {
		return item.userId;
	}

	@Override
	protected void onDelete() {
		// A topic is removed by topicId alone; a response is removed by its responseId together
		// with its topicId.
		if (item.isTopic)
			EventBus.getDefault().post(new RemoveForumTopicEvent.Request(item.topicId));
		else
			EventBus.getDefault().post(new RemoveForumResponseEvent.Request(item.responseId, item.topicId));
	}

	@Override
	public void bind(UPTopicResponse item) {
		this.item = item;

		// Only the entry's author gets the remove button; the match is on userId strings.
		if (item.userId.equals(UpfrontAppController.getInstance().currentUser.userId))
			btnRemove.setVisibility(View.VISIBLE);
		else
			btnRemove.setVisibility(View.GONE);

		username.setText(item.userName);

		UPTheme.Colors colors = UpfrontAppController.getInstance().theme.colors;

		int darkColor = colors.darkColor();

		// Topics show a title and response count but no flag. Responses show a flag that is fully
		// opaque when flagged and at 0.2 alpha otherwise.
		if (item.isTopic) {
			topicTitle.setText(item.topicTitle);
			topicTitle.setVisibility(View.VISIBLE);
			flagButton.setVisibility(View.GONE);
			commentsAmount.setVisibility(View.VISIBLE);
			// The creator-dependent block below tints the count again, so this color does not
			// last.
			TintUtils.colorize(commentsAmount, darkColor);
			commentsAmount.setText(String.valueOf(item.totalResponses));
		} else {
			topicTitle.setVisibility(View.GONE);
			commentsAmount.setVisibility(View.GONE);
			flagButton.setVisibility(View.VISIBLE);
			TintUtils.colorize(flagButton, darkColor);
			flagButton.setAlpha(item.flagged ? 1.0f : 0.2f);
		}

		topicDescr.setText(item.msg);
		textLastPost.setText(item.getCreatedTimeFormatted());

		if(item.isCreator) {
			itemView.setBackgroundColor(colors.baseColor);
			topicDescr.setLinkTextColor(colors.linkOnCustomColor);
		}
		else
			itemView.setBackgroundColor(Color.parseColor("#FFFFFFFF"));

		// Each branch resets every color, because recycled holders would otherwise keep the
		// previous entry's colors. Creator entries use theme colors on baseColor; others use white
		// with fixed gray text shades.
		if (item.isCreator) {
			itemView.setBackgroundColor(colors.baseColor);
			username.setTextColor(colors.highlightColor);
			textLastPost.setTextColor(colors.highlightColor);
			topicTitle.setTextColor(colors.highlightColor);
			topicDescr.setTextColor(colors.highlightColor);
			topicDescr.setLinkTextColor(colors.linkOnCustomColor);
			
			TintUtils.colorize(commentsAmount, colors.highlightColor);
		} else {
			itemView.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
			username.setTextColor(0xff7d7d7d);
			textLastPost.setTextColor(0xff7d7d7d);
			topicTitle.setTextColor(0xff424242);
			topicDescr.setTextColor(0xff5a5a5a);
			topicDescr.setLinkTextColor(colors.linkOnWhiteColor);
			
			TintUtils.colorize(commentsAmount, colors.baseColor);
		}

		// The avatar loads into a rounded target and falls back to default_avatar if loading
		// fails.
		Glide.with(itemView.getContext()).load(item.userImage).error(R.drawable.default_avatar).into(new RoundedImageTarget(userImage));
	}

	@OnClick(R.id.btnReply)
	public void onReplyClick(View v) {
		AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext());
		builder.setTitle("Reply");

		final EditText input = new EditText(v.getContext());
		input.setMinLines(3);
		input.setLines(3);
		input.setMaxLines(5);
		// Multi-line plain text shown as three to five lines.
		input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
		builder.setView(input);

		builder.setPositiveButton("POST", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				String msg = input.getText().toString();
				// Only an empty message is dropped; TextUtils.isEmpty checks for null or zero
				// length, so whitespace-only text is still posted.
				if (!TextUtils.isEmpty(msg)) {
					// The parent id is "0" when replying to a topic and the responseId otherwise.
					// The creator id is read from CreatorManager when POST is tapped.
					EventBus.getDefault().post(new PostForumResponseEvent.Request(CreatorManager.getInstance().selectedCreator.creatorId, item.topicId,
							item.isTopic ? "0" : item.responseId, msg, item.topicTitle));
				}
			}
		});
		builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		builder.show();
	}
}
