/*
 * Chat screen for the selected creator. Every resume posts a GetChatEvent request for that
 * creator's id, and each response replaces the whole message list and redraws it. Rows reuse the
 * comment row layout with remove and flag hidden. Messages from the creator show a creator label
 * in the theme's highlight color on the theme's base color; all other messages sit on white.
 */
package com.mibevel.ui.chat;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mibevel.R;
import com.mibevel.core.UpfrontAppController;
import com.mibevel.core.UpfrontListActivity;
import com.mibevel.data.UPChatMessage;
import com.mibevel.events.GetChatEvent;
import com.mibevel.global.CreatorManager;
import com.mibevel.global.UpfrontBottomNav;
import com.mibevel.ui.forum.BasicRecyclerAdapter;
import com.mibevel.ui.forum.BasicViewHolder;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The creator's chat room: its messages, the creator's marked and in the creator's colors.
 */
public class UpfrontChatActivity extends UpfrontListActivity {

    /**
     * Shared by the adapter, which reads it, and onChat, which rewrites it in place, so this
     * instance must never be swapped for another.
     */
    private final ArrayList<UPChatMessage> messages = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setListContentView(UpfrontBottomNav.BOTTOM_NAV_SECTION_CHAT);

        list.setAdapter(new BasicRecyclerAdapter<UPChatMessage, BasicViewHolder<UPChatMessage>>(messages) {
            @Override
            public BasicViewHolder<UPChatMessage> onCreateViewHolder(ViewGroup parent, int viewType) {
                View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.comment_row, parent, false);
                // Hidden once, when the row is created, since bind never shows either button again
                // for chat rows.
                row.findViewById(R.id.btnRemove).setVisibility(View.GONE);
                row.findViewById(R.id.flagButton).setVisibility(View.GONE);
                return new BasicViewHolder<UPChatMessage>(row) {
                    @Override
                    public void bind(UPChatMessage message) {
                        // Colors are read on every bind, so a theme change reaches rows as they
                        // are rebound.
                        int base = UpfrontAppController.getInstance().theme.colors.baseColor;
                        int highlight = UpfrontAppController.getInstance().theme.colors.highlightColor;
                        ((TextView) itemView.findViewById(R.id.username)).setText(message.userName);
                        ((TextView) itemView.findViewById(R.id.topicDescr)).setText(message.msg);
                        ((TextView) itemView.findViewById(R.id.textLastPost)).setText(message.getCreatedTimeFormatted());
                        TextView mark = (TextView) itemView.findViewById(R.id.topicTitle);
                        mark.setText(R.string.creator_label);
                        mark.setVisibility(message.isCreator ? View.VISIBLE : View.GONE);
                        mark.setTextColor(highlight);
                        // Rows are recycled, so both branches must set the background. A
                        // non-creator row gets opaque white rather than keeping a previous creator
                        // row's base color.
                        itemView.setBackgroundColor(message.isCreator ? base : 0xFFFFFFFF);
                        Glide.with(itemView.getContext()).load(message.userImage).error(R.drawable.default_avatar)
                                .into(new RoundedImageTarget((ImageView) itemView.findViewById(R.id.userImage)));
                    }
                };
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Posting here refetches whenever the screen comes back; selectedCreator must already be
        // set by then.
        EventBus.getDefault().post(new GetChatEvent.Request(CreatorManager.getInstance().selectedCreator.creatorId));
    }

    @Override
    protected String getGAView() {
        return "chat/" + CreatorManager.getInstance().selectedCreator.name;
    }

    @Subscribe
    public void onChat(GetChatEvent.Response response) {
        // clear followed by addAll replaces the list wholesale, and an empty response empties the
        // screen.
        messages.clear();
        messages.addAll(response.messages);
        list.getAdapter().notifyDataSetChanged();
    }
}
