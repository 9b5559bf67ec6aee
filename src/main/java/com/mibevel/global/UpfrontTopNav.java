/*
 * Top bar fragment whose back and search buttons are public so the hosting activity can wire them
 * or hide them. Search only broadcasts a local NOTIFICATION_SHOW_SEARCH intent for whatever
 * registered receiver handles it. The two public colorize methods each pick a base color and a
 * highlight color and paint through colorize. One takes them from the selected creator, falling
 * back to the current theme color by color. The other takes them from the original theme.
 */
package com.mibevel.global;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.mibevel.R;
import com.mibevel.core.UpfrontAppController;
import com.mibevel.data.UPCreator;
import com.mibevel.data.UPTheme;

/**
 * The bar at the top of the screens: back (wired by UpfrontBaseActivity), title and search.
 */
public class UpfrontTopNav extends Fragment {

    public Button backBtn;
    public Button searchBtn;
    private TextView title;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_top_nav, container, false);
        backBtn = (Button) view.findViewById(R.id.topNavBtnBack);
        searchBtn = (Button) view.findViewById(R.id.topNavBtnSearch);
        title = (TextView) view.findViewById(R.id.topNavTitle);
        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sent through LocalBroadcastManager, so only receivers registered inside this
                // app's process get it.
                LocalBroadcastManager.getInstance(v.getContext()).sendBroadcast(new Intent("NOTIFICATION_SHOW_SEARCH"));
            }
        });
        return view;
    }

    /**
     * The selected creator's tints, where it has them, over the current theme's.
     */
    public void colorizeWithCurrentCreator() {
        UPCreator creator = CreatorManager.getInstance().selectedCreator;
        UPTheme.Colors colors = UpfrontAppController.getInstance().theme.colors;
        // Each color falls back on its own, so a creator with only colorBase set still gets the
        // theme's highlightColor.
        colorize(creator != null && creator.colorBase != null ? Color.parseColor(creator.colorBase) : colors.baseColor,
                creator != null && creator.colorHighlight != null ? Color.parseColor(creator.colorHighlight) : colors.highlightColor);
        // With no selected creator, the title keeps whatever text it already had.
        if (creator != null) {
            title.setText(creator.name);
        }
    }

    public void colorizeWithOriginalTheme() {
        UPTheme theme = UpfrontAppController.getInstance().originalTheme;
        // When no original theme is stored, the current theme is used instead.
        if (theme == null) {
            theme = UpfrontAppController.getInstance().theme;
        }
        colorize(theme.colors.baseColor, theme.colors.highlightColor);
    }

    private void colorize(int base, int highlight) {
        // getView() is null until onCreateView has returned, so both colorize entry points must be
        // called after the fragment's view exists.
        getView().setBackgroundColor(base);
        title.setTextColor(highlight);
        backBtn.setTextColor(highlight);
        searchBtn.setTextColor(highlight);
    }
}
