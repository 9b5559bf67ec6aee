/*
 * Builds the bottom bar of four section buttons and styles it from the app theme. BUTTON_IDS and
 * SCREENS are parallel arrays indexed by the section constants, so button i opens screen i.
 * activeSection is shared by the click handler, which ignores taps on the current section, and by
 * the coloring methods. Both coloring methods touch the view and the buttons, so onCreateView must
 * have run first.
 */
package com.mibevel.global;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.mibevel.R;
import com.mibevel.core.UpfrontAppController;
import com.mibevel.data.UPTheme;
import com.mibevel.ui.chat.UpfrontChatActivity;
import com.mibevel.ui.forum.UpfrontForumActivity;
import com.mibevel.ui.grid.UpfrontGridActivity;
import com.mibevel.ui.playlist.UpfrontPlaylistActivity;

/**
 * The bar at the bottom of the screens; each section opens its screen.
 */
public class UpfrontBottomNav extends Fragment {

    /**
     * These values are indexes into BUTTON_IDS and SCREENS; a new section needs an entry in both
     * arrays at its index.
     */
    public static final int BOTTOM_NAV_SECTION_GRID = 0;
    public static final int BOTTOM_NAV_SECTION_FORUM = 1;
    public static final int BOTTOM_NAV_SECTION_CHAT = 2;
    public static final int BOTTOM_NAV_SECTION_PLAYLIST = 3;

    private static final int[] BUTTON_IDS = {R.id.bottomNavGrid, R.id.bottomNavForum, R.id.bottomNavChat,
            R.id.bottomNavPlaylist};
    private static final Class<?>[] SCREENS = {UpfrontGridActivity.class, UpfrontForumActivity.class,
            UpfrontChatActivity.class, UpfrontPlaylistActivity.class};

    private final Button[] buttons = new Button[BUTTON_IDS.length];
    /**
     * -1 matches no button, so until makeSectionActive runs every button is dimmed and every tap
     * opens its screen.
     */
    private int activeSection = -1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bottom_nav, container, false);
        for (int i = 0; i < BUTTON_IDS.length; i++) {
            // Copied into a final local variable so that each listener keeps its own index.
            final int section = i;
            buttons[i] = (Button) view.findViewById(BUTTON_IDS[i]);
            buttons[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (section != activeSection) {
                        Intent intent = new Intent(v.getContext(), SCREENS[section]);
                        // Brings an existing instance of the screen to the front instead of
                        // stacking a new one.
                        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        startActivity(intent);
                    }
                }
            });
        }
        return view;
    }

    public void colorizeWithCurrentCreator() {
        UPTheme.Colors colors = UpfrontAppController.getInstance().theme.colors;
        // getView is null before onCreateView, so this needs the view created; UpfrontListActivity
        // calls it after setContentView.
        getView().setBackgroundColor(colors.baseColor);
        // Re-applies the current section so the buttons pick up the theme's highlight color.
        makeSectionActive(activeSection);
    }

    /**
     * The active section's label takes the highlight color, the others are dimmed.
     */
    public void makeSectionActive(int section) {
        activeSection = section;
        UPTheme.Colors colors = UpfrontAppController.getInstance().theme.colors;
        for (int i = 0; i < buttons.length; i++) {
            // Every label gets the highlight color, and only the alpha marks the active one, 1
            // against 0.5; a section outside 0 to 3, such as -1, leaves all of them dimmed.
            buttons[i].setTextColor(colors.highlightColor);
            buttons[i].setAlpha(i == section ? 1f : 0.5f);
        }
    }
}
