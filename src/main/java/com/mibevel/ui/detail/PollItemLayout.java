/*
 * Renders a poll question as a radio list with a themed submit button and, once answered, replaces
 * the list with percentage rows whose bars are sized from their measured width. bind fills the
 * views from the item. A submit click posts a PostAnswerEvent.Request on the EventBus, and the
 * matching Response arriving at onAnswerPosted updates local counts and the current user's votes
 * before showing results. The layout receives responses only while attached to a window, because
 * it registers on attach and unregisters on detach. The item and the two views stored by bind are
 * shared with the event handler and the result code, so bind has to run before a response arrives.
 */
package com.mibevel.ui.detail;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.mibevel.R;
import com.mibevel.core.UpfrontAppController;
import com.mibevel.data.PollAnswer;
import com.mibevel.data.QuestionVote;
import com.mibevel.data.UPItem;
import com.mibevel.data.UPTheme;
import com.mibevel.events.PostAnswerEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class PollItemLayout extends LinearLayout implements DetailItemLayout {
    private static final String TAG = "PollItemLayout";

    private UPItem item;
    private RadioGroup answersGroup;
    private Button submitButton;

    public PollItemLayout(Context context) {
        super(context);
    }

    public PollItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PollItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    @Override
    public void bind(final UPItem item, boolean disableVoting) {
        this.item = item;

        submitButton = (Button) findViewById(R.id.button_submit_vote);
        submitButton.setText(item.submitText);

        // With voting disabled no click listener is attached, so pressing the submit button does
        // nothing.
        if (!disableVoting) {
            submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    submitVote(item);
                }
            });
        }

        UPTheme theme = UpfrontAppController.getInstance().theme;

        // White themes use the highlight color for the background and the base color for the text,
        // and other themes swap the two; PollResultRow makes the same choice for its bars.
        if (theme.isWhite()){
            submitButton.setBackgroundColor(theme.colors.highlightColor);
            submitButton.setTextColor(theme.colors.baseColor);

        } else {
            submitButton.setBackgroundColor(theme.colors.baseColor);
            submitButton.setTextColor(theme.colors.highlightColor);
        }

        TextView question = (TextView) findViewById(R.id.text_poll_question);
        question.setText(item.question);

        answersGroup = (RadioGroup) findViewById(R.id.radio_votes);

        // One listener is shared by every option, so picking any radio button enables the submit
        // button and restores its full opacity.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitButton.setEnabled(true);
                submitButton.setAlpha(1);
            }
        };

        // Each option's button is tagged with its index as a string; submitVote sends that tag and
        // onAnswerPosted matches against it.
        for (QuestionVote vote : item.voteOptions) {
            RadioButton button = createVoteRadioButton(listener, vote);
            answersGroup.addView(button);
        }

        // A poll answered earlier goes straight to results without animation; with voting disabled
        // the options stay shown as radio buttons even if answered.
        if (item.hasAnswered && !disableVoting) {
            showVotingResults(false);
        }
    }

    /**
     * Any PostAnswerEvent.Response on the bus reaches every attached poll layout; each takes only
     * the answers to its own poll.
     */
    @Subscribe
    public void onAnswerPosted(PostAnswerEvent.Response response) {
        // Responses for other polls are dropped by comparing item ids.
        if (!item.itemId.equals(response.request.itemId)) {
            return;
        }
        item.hasAnswered = true;
        // Only the chosen option gains a vote, found by comparing its index as text with the
        // posted option, so the percentages shown next include this local increment.
        for (QuestionVote vote : item.voteOptions) {
            if (String.valueOf(vote.index).equals(response.request.option)) {
                vote.votes++;
            }
        }
        // The option string came from a vote index tag, so it parses back to the integer stored in
        // the user's answers.
        UpfrontAppController.getInstance()
                .currentUser.votes.add(new PollAnswer(item.itemId, Integer.valueOf(response.request.option)));
        showVotingResults(true);
    }

    private RadioButton createVoteRadioButton(View.OnClickListener listener, QuestionVote vote) {
        RadioButton button = new RadioButton(this.getContext());
        // 14sp text with 15px of vertical padding for each option.
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        button.setPadding(0,15,0,15);
        button.setOnClickListener(listener);
        button.setText(vote.text);
        button.setTag(String.valueOf(vote.index));
        return button;
    }

    private void submitVote(UPItem item) {
        // The checked id picks the selected RadioButton in the group; its tag gives the option
        // index to post and its text gives the answer label for tracking.
        int selectedId = answersGroup.getCheckedRadioButtonId();
        RadioButton radioButton = (RadioButton) answersGroup.findViewById(selectedId);
        final String option = (String) radioButton.getTag();
        final String answer = (String) radioButton.getText();
        // Only the request is sent here; counts and results change when the response reaches
        // onAnswerPosted.
        EventBus.getDefault().post(new PostAnswerEvent.Request(item.itemId, option));
        // Tracking errors are logged and swallowed, so they cannot undo the vote that was already
        // posted.
        try {
            JSONObject tracking = new JSONObject();
            tracking.put("Question Name", item.question);
            tracking.put("Answer Chosen", answer);
            UpfrontAppController.getInstance().trackUserEvent(getContext(),"Question Answered", tracking);
            UpfrontAppController.getInstance().gaTrackItem(getContext(), item, "voted");

        } catch(Exception e) {
            Log.e(TAG, "Can't send track data", e);
        }
    }

    private void showVotingResults(final boolean animate) {
        // The radio list and submit button are hidden rather than removed, and the results
        // container takes their place.
        answersGroup.setVisibility(GONE);
        submitButton.setVisibility(GONE);
        final LinearLayout pollResultsLayout = (LinearLayout) findViewById(R.id.layout_poll_results);
        pollResultsLayout.setVisibility(VISIBLE);
        // Scores are computed once from the current counts and passed into each row.
        final HashMap<QuestionVote, Integer> voteScores = getVoteScores(item.voteOptions);
        final ArrayList<PollResultRow> resultRows = new ArrayList<>(item.voteOptions.size());
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (QuestionVote vote : item.voteOptions) {
            // The results layout is passed as parent for layout params but not attached, and the
            // row is then added explicitly.
            LinearLayout answerUI = (LinearLayout) inflater.inflate(R.layout.vote_result_row, pollResultsLayout, false);
            resultRows.add(new PollResultRow(answerUI, vote.text, voteScores.get(vote)));
            pollResultsLayout.addView(answerUI);
        }

        // bars need the measured parent width, so they are sized after layout
        pollResultsLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Log.v(TAG, "onGlobalLayout width=" + pollResultsLayout.getWidth());
                // Each row returns a start delay that is handed on to the next row's showBar.
                long startDelay = 0;
                for (PollResultRow row : resultRows) {
                    startDelay = row.showBar(startDelay, animate);
                }
                // Removing the listener makes the bar sizing run once, on the first layout pass
                // after the rows were added.
                pollResultsLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // The bar widths were changed through their layout params, which take effect only
                // on another layout; the request is skipped while a layout pass is already
                // running.
                if (!pollResultsLayout.isInLayout()) {
                    pollResultsLayout.requestLayout();
                }
            }
        });
    }

    /**
     * Turns raw counts into whole-number percentages of the total, truncated by integer division:
     * counts 2 and 1 give 66 and 33, so scores can sum to less than 100. With no votes at all
     * every score is 0 instead of a division by zero.
     */
    private static HashMap<QuestionVote, Integer> getVoteScores(List<QuestionVote> votes) {
        int totalVotes = 0;
        for (QuestionVote vote : votes) {
            totalVotes += vote.votes;
        }
        HashMap<QuestionVote, Integer> result = new HashMap<>(votes.size());
        int score;
        for (QuestionVote vote : votes) {
            score = totalVotes == 0 ? 0 : vote.votes * 100 / totalVotes;
            result.put(vote, score);
        }
        return result;
    }

    /**
     * Holds one result row's bar view and score; the constructor fills in the text and color at
     * once, while showBar sizes the bar later, once the parent has a width.
     */
    private static class PollResultRow {
        private final View bg;
        private int score;

        public PollResultRow(View answerUI, String answerText, int score) {
            this.score = score;
            ((TextView) answerUI.findViewById(R.id.text_answer)).setText(answerText);
            TextView percentageText = (TextView) answerUI.findViewById(R.id.text_percentage);
            // The score is formatted into the percentage string resource.
            percentageText.setText(percentageText.getContext().getString(R.string.percentage, score));
            bg = answerUI.findViewById(R.id.view_percentage_bar);

            if (UpfrontAppController.getInstance().theme.isWhite()){
                bg.setBackgroundColor(UpfrontAppController.getInstance().theme.colors.highlightColor);
            } else {
                bg.setBackgroundColor(UpfrontAppController.getInstance().theme.colors.baseColor);
            }
        }

        public long showBar(long startDelay, boolean animate) {

            // The width comes from the bar's direct parent, e.g. a 500px parent and a score of 66
            // give 500 * 66 / 100 = 330px.
            int parentWidth = ((View)bg.getParent()).getWidth();
            int finalWidth = parentWidth * score / 100;
            Log.v(TAG, "showBar parentWidth=" + parentWidth + " finalWidth=" + finalWidth);
            bg.getLayoutParams().width = finalWidth;
            // When animated, the bar starts fully transparent and shifted left by its own width,
            // then slides to x 0 while fading in over Math.round(1000 * 0.4f) = 400ms after the
            // given start delay.
            if (animate) {
                bg.setAlpha(0);
                bg.setX(-finalWidth);
                bg.animate().setStartDelay(startDelay).x(0).alpha(1).setDuration(Math.round(1000 * 0.4f));
                startDelay += 0.8;
            }
            return startDelay;
        }
    }
}
