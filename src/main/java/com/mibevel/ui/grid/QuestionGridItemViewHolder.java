/*
 * Question tile. It shows the question text, tints it with the highlight color on white themes,
 * and labels the action either to see results or to answer, depending on whether the item was
 * already answered.
 */
package com.mibevel.ui.grid;

import android.view.View;
import android.widget.TextView;

import com.mibevel.R;
import com.mibevel.core.UpfrontAppController;
import com.mibevel.data.UPItem;

public class QuestionGridItemViewHolder extends GridItemViewHolder {
    private TextView questionContentText;
    private TextView questionActionText;


    public QuestionGridItemViewHolder(View itemView) {
        super(itemView);

        questionContentText = (TextView)itemView.findViewById(R.id.text_question_content);
        questionActionText = (TextView)itemView.findViewById(R.id.text_question_action);
    }

    @Override
    public void bind(UPItem data) {
        super.bind(data);

        questionContentText.setText(data.question);

        // On non-white themes the text color is not set here, so it keeps whatever the layout or
        // an earlier bind left.
        if (UpfrontAppController.getInstance().theme.isWhite()) {
            questionContentText.setTextColor(UpfrontAppController.getInstance().theme.colors.highlightColor);
        }

        if (data.hasAnswered) {
            questionActionText.setText(itemView.getContext().getResources().getString(R.string.SEE_RESULTS));
        }
        else {
            questionActionText.setText(itemView.getContext().getResources().getString(R.string.ANSWER_QUESTION));
        }
    }
}
