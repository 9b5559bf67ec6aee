/*
 * Robolectric tests of sign-in through UpfrontActivityIntro. They check the theme config load, a
 * typed and then a stored login that both reach the grid, refusals of bad input, forwarding to a
 * screen named in the start intent, and access tied to membership. Results are read from the
 * UpfrontAppController and CreatorManager singletons, from started intents and from the intro's
 * message view.
 */
package com.mibevel.ui.intro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.widget.TextView;

import com.mibevel.AppHost;
import com.mibevel.R;
import com.mibevel.core.UpfrontAppController;
import com.mibevel.events.LoginEvent;
import com.mibevel.global.CreatorManager;
import com.mibevel.ui.chat.UpfrontChatActivity;
import com.mibevel.ui.grid.UpfrontGridActivity;

import org.junit.Test;

/**
 * Named as UpfrontBaseActivity.isTest looks for, so screens under test show no spinner animation.
 */
public class IntroBasicTests extends AppHost {

    @Test
    public void startSetsTheConfigTheme() throws Exception {
        open(UpfrontActivityIntro.class, new Intent(app, UpfrontActivityIntro.class));
        // The wait ends once originalTheme is set. By then the theme holds seven grid filters and
        // the base colour that the grid background later shows.
        waitFor(() -> UpfrontAppController.getInstance().originalTheme != null);
        assertEquals(7, UpfrontAppController.getInstance().theme.gridFilters.size());
        assertEquals(0xFF6A1B9A, UpfrontAppController.getInstance().originalTheme.colors.baseColor);
    }

    @Test
    public void typedThenStoredSignInOpensTheThemedGrid() throws Exception {
        UpfrontGridActivity grid = signInAsMember();
        assertEquals("u1", UpfrontAppController.getInstance().currentUser.userId);
        assertEquals("Mia Bevel", CreatorManager.getInstance().selectedCreator.name);
        // The grid holder's background carries the config's base colour, so the theme was applied
        // to the grid.
        assertEquals(0xFF6A1B9A, ((ColorDrawable) grid.findViewById(R.id.gridHolder).getBackground()).getColor());
        // The stored PASS value must not be empty and must not contain the typed password, so it
        // is kept in some changed form.
        String kept = app.getSharedPreferences("com.mibevel", Context.MODE_PRIVATE).getString("PASS", "");
        assertFalse(kept, kept.isEmpty() || kept.contains("secret"));

        // With credentials now stored, a second intro signs in without any input, finishes itself
        // and starts the grid.
        UpfrontActivityIntro second = open(UpfrontActivityIntro.class, new Intent(app, UpfrontActivityIntro.class));
        waitFor(second::isFinishing);
        assertEquals(UpfrontGridActivity.class.getName(), shadowOf(second).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void emptyFieldsAndAWrongPasswordAreRefused() throws Exception {
        // An empty password shows the required-fields message, and no LoginEvent.Request is
        // posted, so the check happens before any backend call.
        UpfrontActivityIntro intro = signIn("member@mibevel.test", "", new Intent(app, UpfrontActivityIntro.class));
        assertEquals(app.getString(R.string.Email_and_password_are_required), text(intro));
        assertFalse(posted(LoginEvent.Request.class));

        // Stores an older password first so the test can see a refused sign-in reset the stored
        // password to an empty string.
        UpfrontAppController.getInstance().storeEmailAndPass(app, "member@mibevel.test", "old");
        intro = signIn("member@mibevel.test", "wrong", new Intent(app, UpfrontActivityIntro.class));
        assertEquals("Wrong email or password.", text(intro));
        // After the refusal the intro stays open and starts no screen.
        assertFalse(intro.isFinishing());
        assertNull(shadowOf(intro).getNextStartedActivity());
        assertEquals("", UpfrontAppController.getInstance().returnStoredEmailAndPass(app).password);
    }

    @Test
    public void theNotifiedScreenOpensAfterTheGrid() throws Exception {
        Intent start = new Intent(app, UpfrontActivityIntro.class);
        // EXTRA_INTENT names the screen to open once sign-in succeeds.
        start.putExtra("EXTRA_INTENT", new Intent(app, UpfrontChatActivity.class));
        UpfrontActivityIntro intro = signIn("member@mibevel.test", "secret", start);
        // Robolectric hands the started screens back newest first
        assertEquals(UpfrontChatActivity.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
        assertEquals(UpfrontGridActivity.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void accessComesFromAMembershipOfTheCreator() throws Exception {
        signInAsMember();
        assertTrue(CreatorManager.getInstance().hasAccessToSelectedCreator);
        // Clears the member's stored password between the two sign-ins. The member ends with
        // access to the selected creator and the guest without.
        UpfrontAppController.getInstance().removeStoredPass(app);
        signInTo("guest@mibevel.test", "guest");
        assertFalse(CreatorManager.getInstance().hasAccessToSelectedCreator);
    }

    /**
     * Reads the message view where the intro writes its refusals.
     */
    private static String text(UpfrontActivityIntro intro) {
        return ((TextView) intro.findViewById(R.id.text_message)).getText().toString();
    }
}
