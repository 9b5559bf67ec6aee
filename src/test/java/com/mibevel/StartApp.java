package com.mibevel;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.mibevel.ui.intro.UpfrontActivityIntro;

import org.junit.Test;

/**
 * The README's start: launches the app's launcher under Robolectric against the stub backend,
 * signs in with -Demail / -Dpassword (the stub's member by default) and prints what each screen
 * it reaches shows. Run alone: mvn -q test -Dtest=StartApp
 */
public class StartApp extends AppHost {

    @Test
    public void start() throws Exception {
        UpfrontActivityIntro intro = signIn(System.getProperty("email", "member@mibevel.test"), System.getProperty("password", "secret"),
                new Intent(app, UpfrontActivityIntro.class));
        print(intro);
        if (intro.isFinishing()) {
            final Activity grid = follow(intro);
            waitFor(() -> ((RecyclerView) grid.findViewById(R.id.list_items_grid)).getChildCount() > 0);
            print(grid);
        }
    }

    private static void print(Activity screen) {
        System.out.println("[" + screen.getClass().getSimpleName() + "] " + visibleTexts(screen.findViewById(android.R.id.content)));
    }
}
