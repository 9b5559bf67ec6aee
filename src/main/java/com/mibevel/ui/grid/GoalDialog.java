/*
 * Shows a dialog with a creator's membership goal. showGoal packs the creator into the fragment
 * arguments, and onCreateView reads it back to fill in the goal, the reached count and the reward,
 * then recolors the inflated views from the current theme. The close button dismisses the dialog.
 * The email share button builds a send intent and attaches a screenshot when one can be made. The
 * fields are injected by ButterKnife, so they are only valid after onCreateView has bound the
 * view.
 */
package com.mibevel.ui.grid;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mibevel.R;
import com.mibevel.core.UpfrontAppController;
import com.mibevel.data.UPCreator;
import com.mibevel.data.UPTheme;
import com.mibevel.global.CreatorManager;
import com.mibevel.utils.UpfrontUtils;
import com.bumptech.glide.Glide;

public class GoalDialog extends DialogFragment {
    @BindView(R.id.text_goal_value)
    TextView goalValue;
    @BindView(R.id.text_reached_value)
    TextView reachedValue;
    @BindView(R.id.text_reward)
    TextView reward;
    @BindView(R.id.image_creator_logo)
    ImageView creatorLogo;

    /**
     * The creator is passed as a Serializable argument under the key "creator" so the system can
     * recreate the fragment with the same data, and the class's simple name serves as the fragment
     * tag.
     */
    public static void showGoal(UPCreator creator, FragmentManager fm) {
        GoalDialog dialog = new GoalDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("creator", creator);
        dialog.setArguments(bundle);
        dialog.show(fm, GoalDialog.class.getSimpleName());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Removes the window title and applies the dialog's own style before any view is created.
        setStyle(STYLE_NO_TITLE, R.style.Dialog_Goal);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_goal, container, false);
        ButterKnife.bind(this, view);
        UPCreator creator = (UPCreator) getArguments().getSerializable("creator");
        // Without a creator, the text fields keep their layout defaults, but the theming below
        // still runs.
        if (creator != null) {
            Glide.with(getContext()).load(UpfrontAppController.getInstance().theme.images.loginLogoImageUri).asBitmap().into(creatorLogo);
            goalValue.setText(String.valueOf(creator.goalNumber));
            reachedValue.setText(String.valueOf(creator.members));
            reward.setText(creator.goalReward);
        }

        // Colors are applied after the texts are set, so any of those views whose color is still
        // the layout's default accent get recolored too.
        final UPTheme.Colors colors = UpfrontAppController.getInstance().theme.colors;
        applyColors(colors, view);
        ImageView shareFacebook = (ImageView)view.findViewById(R.id.button_share_facebook);
        shareFacebook.setColorFilter(colors.baseColor, PorterDuff.Mode.SRC_IN);
        ImageView shareTwitter = (ImageView)view.findViewById(R.id.button_share_twitter);
        shareTwitter.setColorFilter(colors.baseColor, PorterDuff.Mode.SRC_IN);
        ImageView shareEmail = (ImageView)view.findViewById(R.id.button_share_email);
        shareEmail.setColorFilter(colors.baseColor, PorterDuff.Mode.SRC_IN);
        ((Button)view.findViewById(R.id.button_close)).setTextColor(colors.highlightColor);
        ((Button)view.findViewById(R.id.button_close)).setBackgroundColor(colors.baseColor);
        return view;
    }

    @OnClick(R.id.button_close)
    public void onCloseClick() {
        dismiss();
    }

    @OnClick(R.id.button_share_email)
    public void onShareEmailClick() {
        Intent mail = new Intent(Intent.ACTION_SEND);
        mail.putExtra(Intent.EXTRA_TEXT, getString(R.string.goal_share_message, CreatorManager.getInstance().selectedCreator.name));
        mail.setType("text/plain");
        Uri screenshot;
        // The top offset of the share row is passed to makeScreenshot. On a null result the intent
        // stays text/plain with no attachment. On success the type switches to PNG and the URI
        // gets a read grant so the receiving app can open it.
        if ((screenshot = UpfrontUtils.makeScreenshot(getContext(), getView(), getView().findViewById(R.id.layout_share).getTop())) != null) {
            mail.setType("image/png");
            mail.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            mail.putExtra(Intent.EXTRA_STREAM, screenshot);
        }

        startActivity(Intent.createChooser(mail, ""));
    }

    /**
     * Walks the view tree depth first, visiting children before checking the view itself. Any
     * TextView whose default text color equals the accent value switches to the theme base color;
     * other views are left alone.
     */
    private void applyColors(UPTheme.Colors colors, View v) {
        if (v instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) v;
            for (int i = 0; i < vg.getChildCount(); i++)
                applyColors(colors, vg.getChildAt(i));
        }
        if (v instanceof TextView) {
            TextView tv = (TextView) v;
            int color = tv.getTextColors().getDefaultColor();
            // recolor texts that use the layout's default accent color
            if (color == 0xFF009688)
                tv.setTextColor(colors.baseColor);
        }
    }
}
