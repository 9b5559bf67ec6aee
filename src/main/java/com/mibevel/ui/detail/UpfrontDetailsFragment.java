/*
 * Detail page for one item passed in as a parcelable argument. onCreateView fills in the title and
 * date, a layout chosen by item type, the comment and love counts, and clickable tags. It also
 * shows the lock overlay when the user lacks access to the selected creator and the item is not
 * free. Likes, comment counts and playlist changes travel over EventBus and are written back into
 * the item before showCounts redraws. The fragment receives events only between onStart and
 * onStop.
 */
package com.mibevel.ui.detail;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.mibevel.R;
import com.mibevel.core.UpfrontAppController;
import com.mibevel.data.UPItem;
import com.mibevel.events.PlaylistChangedEvent;
import com.mibevel.events.PostLikeEvent;
import com.mibevel.events.SongClickedEvent;
import com.mibevel.events.ToggleInPlaylistEvent;
import com.mibevel.global.CreatorManager;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * One item of the detail screen: its content by type, likes, comments, share and tags; a locked
 * item offers subscribe instead.
 */
public class UpfrontDetailsFragment extends Fragment {
    private static final String ARG_ITEM = "item";

    @BindView(R.id.text_comments)
    TextView iconComment;

    private UPItem item;
    /**
     * Local like state, false in every new fragment; each tap flips it and posts the new value.
     */
    private boolean liked;
    private View view;

    public static UpfrontDetailsFragment newInstance(UPItem item) {
        UpfrontDetailsFragment fragment = new UpfrontDetailsFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_ITEM, item);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_detail, container, false);
        ButterKnife.bind(this, view);
        item = getArguments().getParcelable(ARG_ITEM);
        // The |= keeps an already answered item answered, and also marks it answered when the
        // current user has a stored vote for it.
        item.hasAnswered |= UpfrontAppController.getInstance().currentUser.votedResultsValueForItemId(item.itemId) != null;
        // Locked only when the user lacks access to the selected creator and the item is not free,
        // so a free item is never locked.
        boolean locked = !CreatorManager.getInstance().hasAccessToSelectedCreator && !item.isFree;

        ((TextView) view.findViewById(R.id.text_title)).setText(item.title);
        ((TextView) view.findViewById(R.id.text_date)).setText(item.getCreatedTimeFormatted());
        view.findViewById(R.id.layout_locked).setVisibility(locked ? View.VISIBLE : View.GONE);
        showContent(inflater, (ViewGroup) view.findViewById(R.id.layout_item), locked);
        showCounts();

        LinearLayout tags = (LinearLayout) view.findViewById(R.id.layout_tags);
        // Null tags fall back to an empty array, which leaves the tag row empty.
        for (final String tag : item.tags != null ? item.tags : new String[0]) {
            TextView tagView = new TextView(getContext());
            tagView.setText("#" + tag);
            tagView.setPadding(0, 0, 16, 0);
            tagView.setTextColor(UpfrontAppController.getInstance().theme.colors.linkOnWhiteColor);
            tagView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent search = new Intent("NOTIFICATION_DO_GRID_SEARCH_WITH_TAG");
                    search.putExtra("TAG", tag);
                    LocalBroadcastManager.getInstance(getContext()).sendBroadcast(search);
                    // After sending the tag search, this closes the whole detail activity, not
                    // just this page.
                    getActivity().finish();
                }
            });
            tags.addView(tagView);
        }
        return view;
    }

    private void showContent(LayoutInflater inflater, ViewGroup parent, boolean locked) {
        // Video and live archive share one layout. Any type not matched here, including a null
        // type, falls through to the text layout.
        if (UPItem.ITEM_VIDEO.equals(item.type) || UPItem.ITEM_LIVE_ARCHIVE.equals(item.type)) {
            bindLayout(inflater.inflate(R.layout.detail_video, parent), locked);
        } else if (UPItem.ITEM_POLL.equals(item.type)) {
            bindLayout(inflater.inflate(R.layout.detail_poll, parent), locked);
        } else if (UPItem.ITEM_PHOTO.equals(item.type)) {
            // Photo and audio are inflated unattached, so the inflated root itself comes back and
            // is then added to the parent by hand.
            ImageView image = (ImageView) inflater.inflate(R.layout.detail_photo, parent, false);
            parent.addView(image);
            Glide.with(this).load(item.previewImage).fitCenter().into(image);
            // A locked photo still loads but is dimmed to 30% opacity.
            image.setAlpha(locked ? 0.3f : 1f);
        } else if (UPItem.ITEM_AUDIO.equals(item.type)) {
            View audio = inflater.inflate(R.layout.detail_audio, parent, false);
            parent.addView(audio);
            showAudio(audio, locked);
        } else {
            bindLayout(inflater.inflate(R.layout.detail_text, parent), locked);
        }
    }

    /**
     * locked is passed in as the layout's disableVoting argument.
     */
    private void bindLayout(View parent, boolean locked) {
        // inflate with a parent returns the parent, which holds the item layout alone
        ((DetailItemLayout) ((ViewGroup) parent).getChildAt(0)).bind(item, locked);
    }

    private void showAudio(View audio, boolean locked) {
        ((TextView) audio.findViewById(R.id.text_duration)).setText(item.getDisplayDuration());
        final Button playlistButton = (Button) audio.findViewById(R.id.button_playlist);
        Button playButton = (Button) audio.findViewById(R.id.button_play);
        // A locked audio item hides both the play and playlist buttons, leaving only its duration.
        playlistButton.setVisibility(locked ? View.GONE : View.VISIBLE);
        playButton.setVisibility(locked ? View.GONE : View.VISIBLE);
        playlistButton.setText(playlist().contains(item) ? R.string.remove_from_playlist : R.string.add_to_playlist);
        playlistButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new ToggleInPlaylistEvent(item));
                // The label is recomputed from the sticky playlist right after the post, so it
                // shows whatever the playlist holds once the toggle has been handled.
                playlistButton.setText(playlist().contains(item) ? R.string.remove_from_playlist : R.string.add_to_playlist);
            }
        });
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An item not yet in the playlist is first added through the playlist button, so
                // that indexOf can find it for SongClickedEvent.
                if (!playlist().contains(item)) {
                    playlistButton.performClick();
                }
                EventBus.getDefault().post(new SongClickedEvent(playlist().indexOf(item)));
            }
        });
    }

    private static List<UPItem> playlist() {
        // Requires a sticky PlaylistChangedEvent to have been posted earlier; the playlist is read
        // from it on every call.
        return EventBus.getDefault().getStickyEvent(PlaylistChangedEvent.class).getPlaylist();
    }

    private void showCounts() {
        // loves is a string, and null is shown as 0.
        iconComment.setText(item.commentsAmount + " comments");
        ((TextView) view.findViewById(R.id.text_likes)).setText((item.loves != null ? item.loves : "0") + " loves");
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @OnClick(R.id.text_comments)
    public void onCommentsClick(View view) {
        startActivityForResult(UpfrontCommentsActivity.createIntent(getContext(), item), 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // data is null when the comments screen ends without a result; a result without the count
        // extra keeps the old count.
        if (data != null) {
            item.commentsAmount = data.getIntExtra(UpfrontCommentsActivity.RESULT_COMMENT_COUNT, item.commentsAmount);
            showCounts();
        }
    }

    @OnClick(R.id.text_likes)
    public void onLikeClick(View view) {
        liked = !liked;
        EventBus.getDefault().post(new PostLikeEvent.Request(item.itemId, liked));
    }

    @Subscribe
    public void onLiked(PostLikeEvent.Response response) {
        // Every registered detail page receives each response, so only the page for the liked item
        // updates.
        if (item.itemId.equals(response.request.itemId)) {
            int loves = item.loves != null ? Integer.parseInt(item.loves) : 0;
            // Example: loves "5" with a like response becomes "6", and an unlike after that gives
            // back "5"; a null count starts from 0.
            item.loves = String.valueOf(loves + (response.request.likes ? 1 : -1));
            showCounts();
        }
    }

    @OnClick({R.id.button_share_email, R.id.button_share_facebook, R.id.button_share_twitter})
    public void onShareClick() {
        // All three share buttons open the same plain-text chooser, with the subject in one extra
        // and the title plus share URL in another.
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_SUBJECT, item.shareSubject);
        share.putExtra(Intent.EXTRA_TEXT, item.title + " " + item.shareURL);
        startActivity(Intent.createChooser(share, ""));
        // Tracked as shared as soon as the chooser opens, whether or not the user picks a target.
        UpfrontAppController.getInstance().gaTrackItem(getContext(), item, "shared");
    }

    @OnClick(R.id.button_subscribe)
    public void onSubscribeClick(View view) {
        UpfrontAppController.getInstance().showAllAccessOnlyPrompt(getContext(), R.string.msg_all_access_to_view);
    }
}
