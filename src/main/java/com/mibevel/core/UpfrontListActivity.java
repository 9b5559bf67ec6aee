package com.mibevel.core;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.mibevel.R;
import com.mibevel.global.UpfrontBottomNav;
import com.mibevel.global.UpfrontTopNav;
import com.mibevel.ui.forum.DividerItemDecoration;

/**
 * Base of the screens that show one list between the top and bottom navs.
 */
public abstract class UpfrontListActivity extends UpfrontBaseActivity {

    protected RecyclerView list;

    /**
     * Shows activity_list in the creator's colors, with section active in the bottom nav.
     */
    protected void setListContentView(int section) {
        setContentView(R.layout.activity_list);
        ((UpfrontTopNav) getSupportFragmentManager().findFragmentById(R.id.fragmentTopNav)).colorizeWithCurrentCreator();
        UpfrontBottomNav bottomNav = (UpfrontBottomNav) getSupportFragmentManager().findFragmentById(R.id.fragmentBottomNav);
        bottomNav.colorizeWithCurrentCreator();
        bottomNav.makeSectionActive(section);

        list = (RecyclerView) findViewById(R.id.list_items);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.addItemDecoration(new DividerItemDecoration(this));
    }
}
