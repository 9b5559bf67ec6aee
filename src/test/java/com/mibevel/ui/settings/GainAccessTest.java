/*
 * Checks that a guest who posts a comment on item i1 is offered the creator's packages. The detail
 * screen opens the comments screen for a result, and posting there raises an alert whose positive
 * button starts UpfrontGainAccessActivity. That screen lists two packages with their prices, and
 * the guest still has no access.
 */
package com.mibevel.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.mibevel.AppHost;
import com.mibevel.R;
import com.mibevel.global.CreatorManager;
import com.mibevel.ui.detail.UpfrontCommentsActivity;
import com.mibevel.ui.detail.UpfrontDetailActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class GainAccessTest extends AppHost {

    @Test
    public void thePromptOpensTheCreatorsPackagesWithTheirPrices() throws Exception {
        signInTo("guest@mibevel.test", "guest");
        final UpfrontDetailActivity detail = open(UpfrontDetailActivity.class, UpfrontDetailActivity.createIntent(app, "i1"));
        waitFor(() -> detail.findViewById(R.id.text_comments) != null);
        detail.findViewById(R.id.text_comments).performClick();
        // The comments screen is started for a result, so its intent is taken from
        // getNextStartedActivityForResult.
        UpfrontCommentsActivity comments = open(UpfrontCommentsActivity.class, shadowOf(detail).getNextStartedActivityForResult().intent);
        ((EditText) comments.findViewById(R.id.edit_comment)).setText("Hello");
        comments.findViewById(R.id.button_post).performClick();
        // Clicks the alert's positive button, then idles the looper so the click's work runs
        // before the started intent is read.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent gain = shadowOf(comments).getNextStartedActivity();
        final UpfrontGainAccessActivity screen = open(UpfrontGainAccessActivity.class, gain);
        final RecyclerView list = (RecyclerView) screen.findViewById(R.id.list_items);
        // Waits until both package cells are laid out before reading their texts.
        waitFor(() -> list.getChildCount() == 2);
        // visibleTexts joins each cell's views with " | ", and the annual price sits in the same
        // view as the monthly one after a newline.
        assertEquals("All Access | Every item, comments and chat. | $4.99 / month\nAnnual: $49.99 / year | Fan | The free items. | Free | ",
                visibleTexts(list));
        // Opening the packages screen does not grant access.
        assertFalse(CreatorManager.getInstance().hasAccessToSelectedCreator);
    }
}
