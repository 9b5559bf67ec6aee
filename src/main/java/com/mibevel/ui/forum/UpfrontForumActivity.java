/*
 * Shows the topics of the selected creator's first forum as two-line rows and opens a topic screen
 * on tap. Each resume posts a forums call. The forums reply sets forumId and requests the first
 * page of topics, and the topics reply replaces the shared list and redraws it. Row click
 * listeners read forumId at tap time, so a tap carries the id from the latest forums reply.
 */
package com.mibevel.ui.forum;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mibevel.R;
import com.mibevel.core.UpfrontListActivity;
import com.mibevel.data.UPTopic;
import com.mibevel.events.GetForumTopicsEvent;
import com.mibevel.events.GetForumsEvent;
import com.mibevel.global.CreatorManager;
import com.mibevel.global.UpfrontBottomNav;
import com.mibevel.ui.detail.LazyLoadRecyclerListener;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The creator's forum: its topics with their number of responses; a tapped topic opens it.
 */
public class UpfrontForumActivity extends UpfrontListActivity {

    /**
     * Shared with the adapter below, which reads it directly; onTopics refills it in place so the
     * adapter's reference stays valid.
     */
    private final ArrayList<UPTopic> topics = new ArrayList<>();
    /**
     * Null until the first forums reply arrives.
     */
    private String forumId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setListContentView(UpfrontBottomNav.BOTTOM_NAV_SECTION_FORUM);

        list.setAdapter(new BasicRecyclerAdapter<UPTopic, BasicViewHolder<UPTopic>>(topics) {
            @Override
            public BasicViewHolder<UPTopic> onCreateViewHolder(ViewGroup parent, int viewType) {
                return new BasicViewHolder<UPTopic>(LayoutInflater.from(parent.getContext()).inflate(R.layout.text_row, parent, false)) {
                    @Override
                    public void bind(final UPTopic topic) {
                        ((TextView) itemView.findViewById(R.id.text_title)).setText(topic.topicTitle);
                        ((TextView) itemView.findViewById(R.id.text_sub)).setText(topic.totalResponses + " responses");
                        itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                startActivity(UpfrontForumTopicActivity.createIntent(v.getContext(), forumId, topic.topicId));
                            }
                        });
                    }
                };
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Posting on every resume, not once in onCreate, reloads forums and topics each time the
        // screen comes back to the front, for example after returning from a topic.
        EventBus.getDefault().post(new GetForumsEvent.Call());
    }

    @Override
    protected String getGAView() {
        return "forum/" + CreatorManager.getInstance().selectedCreator.name;
    }

    @Subscribe
    public void onForums(GetForumsEvent.Response response) {
        // Only the first forum in the reply is used.
        forumId = response.forums.get(0).forumId;
        // Asks for page 0 with LazyLoadRecyclerListener.PAGE_SIZE topics and an empty string as
        // the second argument; no later page is requested here.
        EventBus.getDefault().post(new GetForumTopicsEvent.Request(forumId, "", LazyLoadRecyclerListener.PAGE_SIZE, 0));
    }

    @Subscribe
    public void onTopics(GetForumTopicsEvent.Response response) {
        // Clearing first makes each reply replace the shown topics rather than append to them, so
        // repeated resumes don't duplicate rows.
        topics.clear();
        topics.addAll(response.topics);
        list.getAdapter().notifyDataSetChanged();
    }
}
