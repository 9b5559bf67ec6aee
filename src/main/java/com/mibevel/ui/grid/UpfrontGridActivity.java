/*
 * Shows a creator's content as a three-column paged grid with filter tabs, tag search and
 * pull-to-refresh. Item data lives in a bound GridContentService. onStart binds it, and when the
 * connection arrives the adapter is built over the binder and a lazy-load listener fetches up to
 * itemIndex. Page requests go out on the EventBus as GetGridEvent.Request and come back through
 * onGrid, which flags answered items, numbers them and hands them to the service and the listener.
 * Tab changes, search broadcasts and pull-to-refresh restart loading from the first page. The
 * scroll position survives recreation and returns from the detail screen through itemIndex.
 */
package com.mibevel.ui.grid;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.DrawableRes;
import android.support.design.widget.TabLayout;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.OvershootInterpolator;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mibevel.R;
import com.mibevel.core.GridContentService;
import com.mibevel.core.UpfrontAppController;
import com.mibevel.core.UpfrontBaseActivity;
import com.mibevel.data.UPCreator;
import com.mibevel.data.UPItem;
import com.mibevel.data.UPTheme;
import com.mibevel.events.GetCreatorEvent;
import com.mibevel.events.GetGridEvent;
import com.mibevel.global.CreatorManager;
import com.mibevel.global.UpfrontBottomNav;
import com.mibevel.global.UpfrontTopNav;
import com.mibevel.global.UpfrontWebBrowserActivity;
import com.mibevel.ui.detail.LazyLoadRecyclerListener;
import com.mibevel.ui.detail.UpfrontDetailActivity;
import com.mibevel.ui.forum.EndlessScrollRecyclerAdapter;
import com.bumptech.glide.Glide;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class UpfrontGridActivity extends UpfrontBaseActivity {

    /**
     * Maps the theme's filter icon keys to tab icon drawables. It is read only by
     * getFilterIconResId, where a key missing from the map gives resource id 0.
     */
    private static final HashMap<String, Integer> iconResIds;
    static {
        iconResIds = new HashMap<String, Integer>();
        iconResIds.put("a", R.drawable.grid_filter_all);
        iconResIds.put("?", R.drawable.grid_filter_questions);
        iconResIds.put("T", R.drawable.grid_filter_thoughts);
        iconResIds.put("P", R.drawable.grid_filter_photo);
        iconResIds.put("A", R.drawable.grid_filter_audio);
        iconResIds.put("V", R.drawable.grid_filter_video);
        iconResIds.put("L", R.drawable.grid_filter_live);
    }

    /**
     * Bundle key under which onSaveInstanceState stores the first fully visible grid position,
     * which onCreate reads back.
     */
    private static final String STATE_ITEM_INDEX = "ITEM_INDEX";
    private static final String TAG = "UpfrontGridActivity";

    @BindView(R.id.arrowUp)
    View arrowUp;

    @BindView(R.id.mediaTypeText)
    TextView mediaTypeText;

    @BindView(R.id.button_meet_creator)
    Button meetCreatorBtn;

    @BindView(R.id.button_goal)
    ImageButton goalButton;

    @BindView(R.id.layout_loading_screen)
    FrameLayout loadingScreen;

    @BindView(R.id.layout_no_results)
    FrameLayout frameNoResults;

    @BindView(R.id.searchHitArea)
    FrameLayout searchHitArea;

    @BindView(R.id.searchHolder)
    FrameLayout searchHolder;

    @BindView(R.id.inputSearch)
    EditText inputSearch;

    @BindView(R.id.list_items_grid)
    RecyclerView gridRecyclerView;

    @BindView(R.id.layout_filter_tabs)
    TabLayout filterTabs;

    @BindView(R.id.layout_grid_container)
    SwipeRefreshLayout gridContainer;

    private UpfrontTopNav topNav;

    /**
     * Grid position to restore. reset and searchWithTag set it to 0, and onActivityResult sets it
     * to the position returned by the detail screen. Every service connection fetches pages until
     * this position is covered.
     */
    private int itemIndex;

    /**
     * Created once in onCreate, so the same instance is passed to bindService in onStart and to
     * unbindService in onStop.
     */
    private ServiceConnection serviceConnection;

    /**
     * Created on the first service connection and kept across later connections. The tab, refresh
     * and search handlers call it, and it stays null until a connection has arrived.
     */
    private LazyLoadRecyclerListener listController;
    /**
     * Binder that holds the fetched items and the total count. It is set on connect and set back
     * to null on disconnect.
     */
    private GridContentService.GridBinder gridService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_grid);
        ButterKnife.bind(this);

        itemIndex = 0;
        // A fresh start begins at item 0. After recreation the saved index is used, so the first
        // fetch loads far enough to reach it.
        if (savedInstanceState != null) {
            itemIndex = savedInstanceState.getInt(STATE_ITEM_INDEX, itemIndex);
        }
        Log.v(TAG, "onCreate: pageIndex=" + itemIndex);

        serviceConnection = new GridServiceConnection();

        // Leave the keyboard state as it is and don't adjust the layout for it
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED |
                        WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING
        );

        // Register to receive local broadcasts about searching
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver,
                new IntentFilter("NOTIFICATION_DO_GRID_SEARCH_WITH_TAG"));
        // One receiver is registered for both actions, and onReceive tells them apart by action.
        // onDestroy unregisters it.
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver,
                new IntentFilter("NOTIFICATION_SHOW_SEARCH"));

        // These run after ButterKnife.bind because each setup step uses the bound fields.
        // setupBanner runs last, and it attaches the tab selection listener only after the tabs
        // are added, so selections made while adding tabs neither reset nor fetch.
        setupColors();
        setupSearch();
        setupGrid();
        setupBanner();
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.d(TAG, "onStart index=" + itemIndex);
        // Binding here pairs with unbinding in onStop. BIND_AUTO_CREATE creates the service if
        // needed, and GridServiceConnection then builds or reuses the adapter.
        bindService(new Intent(this, GridContentService.class),
                serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Each resume asks for fresh creator data. The response arrives in onGetCreatorEvent, which
     * shows or hides the goal button.
     */
    @Override
    protected void onResume() {
        super.onResume();

        // Request the creator data again
        EventBus.getDefault().post(new GetCreatorEvent.Request(
                CreatorManager.getInstance().selectedCreator.creatorId));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // The cast holds because the GridLayoutManager set in setupGrid extends
        // LinearLayoutManager. If no item is fully on screen, the saved value is
        // RecyclerView.NO_POSITION (-1).
        itemIndex = ((LinearLayoutManager) gridRecyclerView
                .getLayoutManager()).findFirstCompletelyVisibleItemPosition();
        Log.v(TAG, "Saving state with item index " + itemIndex);
        outState.putInt(STATE_ITEM_INDEX, itemIndex);
    }

    @Override
    protected void onStop() {
        // onStart always binds, so the binding goes whether or not the connection arrived or lasted.
        unbindService(serviceConnection);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Unregister since the activity is about to be closed.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // While the search panel is open, Back only closes it. Otherwise the normal back handling
        // runs.
        if (searchHolder.getVisibility() == View.VISIBLE) {
            hideSearchView();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected boolean forceBindServices() {
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The detail activity is started from the grid adapter with request code 0 and returns the
        // position it ended on under "item_index". The grid scrolls there and keeps the value in
        // itemIndex, using 0 if the extra is absent.
        int startItem = data.getIntExtra("item_index", 0);
        Log.v(TAG, "Details activity returned item index " + startItem);
        itemIndex = startItem;
        gridRecyclerView.scrollToPosition(startItem);
    }

    @Override
    protected String getGAView() {
        UPCreator creator = CreatorManager.getInstance().selectedCreator;
        // Builds the view name from the selected creator. For example, creator id 7 named Demo
        // gives "grid/7/Demo".
        return "grid/" + creator.creatorId + "/" + creator.name;
    }

    /////////
    // ButterKnife
    /////////

    @OnClick(R.id.button_meet_creator)
    public void onMeetClicked() {
        Log.v(TAG, "MEET CLICKED");
        // Opens the creator's meet link in the in-app browser. setupColors makes this button
        // visible when meetCreator is non-null.
        startActivity(
                UpfrontWebBrowserActivity.createUrlIntent(this, CreatorManager.getInstance().selectedCreator.meetCreator.url, false)
        );
    }

    @OnClick(R.id.button_goal)
    public void onGoalClicked() {
        // Display the pop-up
        GoalDialog.showGoal(CreatorManager.getInstance().selectedCreator, getSupportFragmentManager());
    }

    /////////
    // Event bus
    /////////

    @Subscribe
    public void onGrid(GetGridEvent.Response event) {
        // Show the no-results frame if the first page is empty
        if (event.request.pageIndex == 0) {
            // Only the first page decides the empty state, so an empty later page never hides
            // results that are already shown.
            frameNoResults.setVisibility(event.amount == 0 ? View.VISIBLE : View.GONE);
        }

        // Check to see if we've answered any of the items
        for (int i = 0; i < event.items.size(); i++) {
            // Items the current user has already voted on are flagged, and each item gets its
            // absolute position. For example, with pageSize 30 and pageIndex 2, the item at i=5
            // gets index 65.
            UPItem item = event.items.get(i);

            if (UpfrontAppController.getInstance().currentUser.votedResultsValueForItemId(item.itemId) != null) {
                item.hasAnswered = true;
            }
            item.index = event.request.pageIndex * event.request.pageSize + i;
        }

        // Add to the list
        gridService.onSuccess(event.request.pageIndex, event.amount, event.items);
        // The service stores the page first, so the listener, told how many items arrived, sees
        // the new counts through totalCount and fetchedCount.
        listController.onItemsReady(event.request.pageIndex, event.items.size());

        // Make sure we show that we're done loading
        gridContainer.setRefreshing(false);
    }

    /**
     * The goal button changes only when updateGoalData reports that it applied the response. The
     * button is then shown if the creator has a goal.
     */
    @Subscribe
    public void onGetCreatorEvent(GetCreatorEvent.Response event) {
        // Update our saved data
        if (CreatorManager.getInstance().updateGoalData(event)) {
            // Update the state of the goal button
            goalButton.setVisibility(event.hasGoal ? View.VISIBLE : View.GONE);
        }
    }

    /////////
    // Helpers
    /////////

    private void setupBanner() {
        // Add filters
        for (UPTheme.Filter filter : UpfrontAppController.getInstance().theme.gridFilters) {
            // Each theme filter becomes a tab whose content description is the filter key and
            // whose icon comes from iconResIds. Tab position equals the index into gridFilters,
            // which getFilterType, updateFilterIndex and searchWithTag rely on.
            filterTabs.addTab(
                    filterTabs.newTab()
                            .setContentDescription(filter.key)
                            .setIcon(getFilterIconResId(filter.icon))
            );
        }
        // Selecting a tab updates the highlight, clears the service and the search text, and
        // fetches the first page under the new filter. Reselecting the current tab does nothing.
        filterTabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Clear and reset the search
                updateFilterIndex();
                reset();
                listController.fetchFirst();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        ImageView bannerImage = (ImageView) findViewById(R.id.image_creator_banner);
        // Loads the theme's hero image into the banner, cropped to fill it.
        Glide.with(this)
                .load(UpfrontAppController.getInstance().theme.images.heroImageURI)
                .centerCrop()
                .into(bannerImage);

        // Once the filter tabs are laid out, fix the banner's minimum height
        final View banner = this.findViewById(R.id.layout_banner);
        // Runs on every layout pass until the tab strip has a height and no layout is in progress.
        // It then removes itself, so its work happens once.
        banner.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Log.v(TAG, "onGlobalLayout height=" + filterTabs.getHeight() + " pass=" + banner.isInLayout());

                if (filterTabs.getHeight() > 0 && !banner.isInLayout()) {
                    // The minimum height becomes the banner height minus the filter panel's top
                    // offset. For example, a 600px banner with the panel at top 450 keeps at least
                    // 150px. The arrow is placed at this point because the tab widths are known by
                    // then.
                    View panel = UpfrontGridActivity.this.findViewById(R.id.layout_filter_panel);

                    Log.v(TAG, String.format("Setting minimum height: height=%d top=%d",
                            banner.getHeight(), panel.getTop()));

                    // Remove listener
                    banner.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                    // Can now set the minimumHeight
                    banner.setMinimumHeight(banner.getHeight() - panel.getTop());

                    // Highlight the selected filter
                    updateFilterIndex();
                }
            }
        });
    }

    private void setupGrid() {
        // Three columns. The adapter is attached later, when the service connects.
        gridRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        gridRecyclerView.setBackgroundColor(UpfrontAppController.getInstance().theme.colors.baseColor);

        // Pull to refresh reloads the first page
        gridContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh calls fetchFirst without reset, so the filter and search text
                // are kept. onGrid stops the spinner when the response arrives.
                listController.fetchFirst();
            }
        });
    }

    private void setupSearch() {
        // Setup search
        inputSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Accepts both the keyboard's search action and a hardware Enter key. The event
                // can be null for IME actions, hence the null check. Returning true consumes the
                // action.
                if ((actionId == EditorInfo.IME_ACTION_SEARCH) ||
                        (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // Do grid search on the input
                    searchWithTag(inputSearch.getText().toString());
                    hideSearchView();
                    return true;
                }
                return false;
            }
        });
        // Tapping outside the search box closes it without searching.
        searchHitArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideSearchView();
            }
        });
    }

    private void setupColors() {
        UPTheme.Colors colors = UpfrontAppController.getInstance().theme.colors;

        // Setup the layout
        View root = findViewById(R.id.gridHolder);
        root.setBackgroundColor(colors.baseColor);

        // Setup the top-nav
        topNav = (UpfrontTopNav) getSupportFragmentManager().findFragmentById(R.id.fragmentTopNav);
        // topNav is kept in a field because showSearchView and hideSearchView toggle its back
        // button. The back button starts invisible and the search button visible.
        topNav.colorizeWithCurrentCreator();
        topNav.searchBtn.setVisibility(View.VISIBLE);
        topNav.backBtn.setVisibility(View.INVISIBLE);

        // Setup the goal buttons
        goalButton.getDrawable().setColorFilter(colors.highlightColor, PorterDuff.Mode.SRC_IN);

        // Bottom nav
        UpfrontBottomNav bottomNav = (UpfrontBottomNav) getSupportFragmentManager().findFragmentById(R.id.fragmentBottomNav);
        bottomNav.colorizeWithCurrentCreator();
        bottomNav.makeSectionActive(UpfrontBottomNav.BOTTOM_NAV_SECTION_GRID);

        // Setup filter types
        int typeBgColor = colors.gridMediaBarBgColor;
        int typeTextColor = colors.gridMediaBarTextColor;

        mediaTypeText.setBackgroundColor(typeBgColor);
        mediaTypeText.setTextColor(typeTextColor);
        // MULTIPLY tints the arrow's background with the media bar color, so the arrow matches the
        // bar it points from.
        arrowUp.getBackground().setColorFilter(typeBgColor, PorterDuff.Mode.MULTIPLY);

        // Setup the meet creator separately
        UPCreator.MeetCreator meetCreator = CreatorManager.getInstance().selectedCreator.meetCreator;
        // The meet button's visibility changes only when the creator has meetCreator data. Its
        // colors are parsed from strings such as "#FF0000", and Color.parseColor throws
        // IllegalArgumentException for a string it does not recognize.
        if (meetCreator != null) {
            meetCreatorBtn.setVisibility(View.VISIBLE);

            Log.v(TAG, "MEET SHOW");
            meetCreatorBtn.setText(meetCreator.title);
            meetCreatorBtn.setBackgroundColor(Color.parseColor(meetCreator.bgColor));
            meetCreatorBtn.setTextColor(Color.parseColor(meetCreator.color));
        }
    }

    private void updateFilterIndex() {
        // This position drives three things at once: the tab icon colors, the arrow position and
        // the media bar title, which is read from gridFilters at the same index.
        int index = filterTabs.getSelectedTabPosition();
        refreshTabsColor(index);
        animateTabArrow(index);

        mediaTypeText.setText(UpfrontAppController.getInstance().theme.gridFilters.get(index).title);
    }

    private void animateTabArrow(int index) {
        // No arrow for this creator
        if (!"3155544d".equals(CreatorManager.getInstance().selectedCreator.creatorId)) {
            // The tab views are read from the first child of the TabLayout, indexed the same way
            // as the tabs.
            ViewGroup tabLayout = (ViewGroup) filterTabs.getChildAt(0);
            View tab = tabLayout.getChildAt(index);
            float location = tab.getX() + tab.getWidth()/2.0f - arrowUp.getWidth()/2.0f + filterTabs.getX();
            arrowUp.setVisibility(View.VISIBLE);
            arrowUp.animate()
                    .translationX(location)
                    .setInterpolator(new OvershootInterpolator(0.85f))
                    .setDuration(300);
        } else {
            arrowUp.setVisibility(View.GONE);
        }

    }

    @DrawableRes
    private int getFilterIconResId(String filter) {
        // Returns 0 when the key is not in iconResIds.
        int resId = 0;
        Integer resIdFilter = iconResIds.get(filter);
        if (resIdFilter != null) {
            resId = resIdFilter;
        }
        return resId;
    }

    private void refreshTabsColor(int selectedIndex) {
        int highlightColor = UpfrontAppController.getInstance().theme.colors.highlightColor;
        int iconColor = UpfrontAppController.getInstance().theme.colors.gridFilterIconColor;
        // Selected tab icon is white, the others use the theme's icon color
        for (int i = 0; i < filterTabs.getTabCount(); i++) {
            TabLayout.Tab tab = filterTabs.getTabAt(i);
            if (tab != null && tab.getIcon() != null) {
                // SRC_IN replaces the icon's colors with the chosen color while keeping the icon's
                // alpha shape. Tabs without an icon are skipped.
                tab.getIcon().setColorFilter(i == selectedIndex ? Color.WHITE : iconColor, PorterDuff.Mode.SRC_IN);
            }
        }
    }

    /**
     * Adapts LazyLoadRecyclerListener to this grid. Page fetches go out as EventBus requests with
     * the current filter and search text, and counts come from the bound service. The constructor
     * reads the grid's adapter, so the listener is created only after setAdapter in
     * onServiceConnected.
     */
    private class GridLazyLoadRecyclerListener extends LazyLoadRecyclerListener {
        public GridLazyLoadRecyclerListener() {
            super(gridRecyclerView, loadingScreen, (EndlessScrollRecyclerAdapter) gridRecyclerView.getAdapter());
        }

        @Override
        protected void setCurrentIndex(int currentPosition) {
            // Do nothing for now
        }

        /**
         * Each request carries the filter key, page size, page index and current search text. The
         * matching response is handled by onGrid.
         */
        @Override
        protected void fetchMore(int pageIndex, int pageSize) {
            // Broadcast a request for new data, when received call `gridService.onSuccess()`
            EventBus.getDefault().post(new GetGridEvent.Request(getFilterType(), pageSize, pageIndex,
                    inputSearch.getText().toString()));
        }

        @Override
        protected int totalCount() {
            // The total known to the service, compared by the base listener against fetchedCount
            // to decide whether more pages exist.
            return gridService.getCount();
        }

        @Override
        protected int fetchedCount() {
            return gridService.getFetchedCount();
        }
    }

    /**
     * Receives the binding started in onStart. justCreated lives as long as this connection
     * object, which lasts as long as the activity instance. So only the first connection clears
     * the service, the search text and itemIndex, and later reconnections keep the items already
     * fetched.
     */
    private class GridServiceConnection implements ServiceConnection {

        private boolean justCreated = true;

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.d(TAG, "onServiceConnected name=" + name + " service=" + service);
            // The service is also started, not only bound, so unbindService in onStop does not by
            // itself end it.
            startService(new Intent(UpfrontGridActivity.this, GridContentService.class));

            gridService = (GridContentService.GridBinder) service;

            if (justCreated) {
                reset();
                justCreated = false;
            }

            // The adapter is built only once. Its delegate reads through the gridService field
            // rather than a captured binder, so it always uses the current binder.
            if (gridRecyclerView.getAdapter() == null) {
                // Create the list first time we have data
                gridRecyclerView.setAdapter(new EndlessScrollRecyclerAdapter<>(
                        new UpfrontGridItemAdapter(new UpfrontGridItemAdapter.GridAdapterDelegate() {
                            @Override
                            public int getItemCount() {
                                return gridService.getFetchedCount();

                            }

                            @Override
                            public UPItem get(int position) {
                                return gridService.get(position);
                            }

                            @Override
                            public String getItemViewType(int position) {
                                // The item's type string is the view type that the adapter uses to
                                // pick a cell layout.
                                return gridService.get(position).type;
                            }

                            @Override
                            public void startDetailActivity(int position) {
                                // Start the detail activity
                                Intent intent = UpfrontDetailActivity.createIntent(
                                        UpfrontGridActivity.this,
                                        position,
                                        getFilterType(),
                                        inputSearch.getText().toString()
                                );
                                // The intent carries the position, filter key and search text.
                                // Request code 0 routes the result to onActivityResult, which
                                // scrolls back to the returned position.
                                startActivityForResult(intent, 0);
                            }
                        })
                ));
            }

            if (listController == null) {
                listController = new GridLazyLoadRecyclerListener();
            }
            // Every connection, including later reconnections, loads pages until itemIndex is
            // covered.
            listController.fetchTo(itemIndex);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.d(TAG, "onServiceDisconnected name=" + name);
            // After a disconnect, gridService stays null until the next onServiceConnected.
            gridService = null;
        }
    }

    private void hideSearchView() {
        // Reverses showSearchView: it hides the panel, closes the keyboard for the search field's
        // window and hides the back button again.
        searchHolder.setVisibility(View.GONE);

        // Hide keyboard
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(inputSearch.getWindowToken(), 0);
        topNav.backBtn.setVisibility(View.INVISIBLE);
    }

    private void showSearchView() {
        // Make sure we show the back button
        topNav.backBtn.setVisibility(View.VISIBLE);

        // Clear and show the search input
        inputSearch.setText("");
        // The input is cleared before the panel appears, so each opening starts with an empty
        // query.
        searchHolder.setVisibility(View.VISIBLE);
        // Focus cursor to search
        inputSearch.setFocusableInTouchMode(true);
        // Focus is moved before the keyboard is requested so that SHOW_IMPLICIT has a focused
        // field to attach to.
        inputSearch.requestFocus();
        InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        mgr.showSoftInput(inputSearch, InputMethodManager.SHOW_IMPLICIT);
    }

    private void searchWithTag(String tag) {
        // The query is kept in inputSearch because fetchMore and the detail intent read it from
        // there. The media bar shows "<filter title>: <tag>", for example "Photos: cats".
        inputSearch.setText(tag);
        int index = filterTabs.getSelectedTabPosition();
        mediaTypeText.setText(UpfrontAppController.getInstance().theme.gridFilters.get(index).title + ": " + tag);

        // Perform the search
        gridService.clear();
        // Unlike reset, this keeps the search text, then restarts loading from the first page.
        itemIndex = 0;
        listController.fetchFirst();
    }

    /**
     * Handles the tag search and search toggle broadcasts
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        // A tag search runs searchWithTag with the "TAG" extra. The show-search action toggles the
        // panel: it closes the panel if it is open and opens it otherwise.
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("NOTIFICATION_DO_GRID_SEARCH_WITH_TAG")) {
                String tag = intent.getStringExtra("TAG");

                // Perform the search with the given tag
                searchWithTag(tag);
            } else if (intent.getAction().equals("NOTIFICATION_SHOW_SEARCH")) {
                if (searchHolder.getVisibility() == View.VISIBLE) {
                    hideSearchView();
                } else {
                    showSearchView();
                }
            }
        }
    };

    private String getFilterType() {
        // Key of the selected filter, sent in grid requests and in the detail intent.
        return UpfrontAppController.getInstance().theme.gridFilters.get(filterTabs.getSelectedTabPosition()).key;
    }

    /**
     * Clears the fetched items, returns the position to 0 and empties the query. It runs on the
     * first service connection and on every tab selection.
     */
    protected void reset() {
        // Reset the view
        gridService.clear();
        itemIndex = 0;
        inputSearch.setText("");
    }
}
