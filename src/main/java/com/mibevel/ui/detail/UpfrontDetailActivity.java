/*
 * Pager of item details with two sources. Opened from the grid, it binds GridContentService and
 * pages through the items the service has fetched, starting at the POSITION extra. When the shown
 * page nears the end, it requests the next page and feeds the reply back into the service. Opened
 * with an item id, it skips the service, posts a single request for that id and pages over the
 * returned items. Each shown page sets the activity result to its index.
 */
package com.mibevel.ui.detail;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import com.mibevel.R;
import com.mibevel.core.GridContentService;
import com.mibevel.core.UpfrontBaseActivity;
import com.mibevel.data.UPItem;
import com.mibevel.events.GetGridEvent;
import com.mibevel.global.CreatorManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Pages through the grid's items, from the tapped one; from a push it shows the one item.
 */
public class UpfrontDetailActivity extends UpfrontBaseActivity {
    private static final String EXTRA_POSITION = "POSITION";
    private static final String EXTRA_FILTER = "FILTER";
    private static final String EXTRA_SEARCH = "SEARCH";
    private static final String EXTRA_ITEM_ID = "ITEM_ID";

    private ViewPager pager;
    private GridContentService.GridBinder gridService;
    /**
     * Item source for the single-item path; read only while gridService is null.
     */
    private final List<UPItem> pushItems = new ArrayList<>();
    /**
     * The one request in flight. While it is non-null, no further page is requested, and replies
     * are matched against it by identity.
     */
    private GetGridEvent.Request request;

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            gridService = (GridContentService.GridBinder) service;
            // The count is refreshed first so that setCurrentItem can reach the saved position,
            // since ViewPager clamps the index to the adapter's count.
            pager.getAdapter().notifyDataSetChanged();
            pager.setCurrentItem(getIntent().getIntExtra(EXTRA_POSITION, 0), false);
            // Called directly so the first page also reports its index and checks for more items,
            // because selecting the page that is already current fires no onPageSelected.
            onItemShown(pager.getCurrentItem());
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            gridService = null;
        }
    };

    public static Intent createIntent(Context context, int position, String filterType, String search) {
        Intent intent = new Intent(context, UpfrontDetailActivity.class);
        intent.putExtra(EXTRA_POSITION, position);
        intent.putExtra(EXTRA_FILTER, filterType);
        intent.putExtra(EXTRA_SEARCH, search);
        return intent;
    }

    public static Intent createIntent(Context context, String itemId) {
        Intent intent = new Intent(context, UpfrontDetailActivity.class);
        intent.putExtra(EXTRA_ITEM_ID, itemId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);

        pager = (ViewPager) findViewById(R.id.pager_items);
        pager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return UpfrontDetailsFragment.newInstance(get(position));
            }

            @Override
            public int getCount() {
                // The page count follows whichever source is active: the service's fetched items
                // once the service is bound, otherwise the pushed items, which is zero before
                // either arrives.
                return gridService != null ? gridService.getFetchedCount() : pushItems.size();
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                onItemShown(position);
            }
        });

        String itemId = getIntent().getStringExtra(EXTRA_ITEM_ID);
        if (itemId != null) {
            // the backend's search matches an item's id
            request = new GetGridEvent.Request(null, 1, 0, itemId);
            EventBus.getDefault().post(request);
        } else {
            bindService(new Intent(this, GridContentService.class), connection, Context.BIND_AUTO_CREATE);
        }
    }

    @Override
    protected void onDestroy() {
        // bound in onCreate whenever no single item was asked for, connected or not
        if (getIntent().getStringExtra(EXTRA_ITEM_ID) == null) {
            unbindService(connection);
        }
        super.onDestroy();
    }

    @Override
    protected String getGAView() {
        return "detail/" + CreatorManager.getInstance().selectedCreator.name;
    }

    private UPItem get(int position) {
        return gridService != null ? gridService.get(position) : pushItems.get(position);
    }

    /**
     * Returns the shown item's index to the grid and asks for the next page when near the end.
     */
    private void onItemShown(int position) {
        Intent result = new Intent();
        result.putExtra("item_index", position);
        setResult(RESULT_OK, result);

        if (gridService == null || request != null) {
            return;
        }
        int fetched = gridService.getFetchedCount();
        // Example: with 30 fetched out of 100 in total, showing position 28 meets 28 >= 30 - 2, so
        // page 30 / 30 = 1 is requested with size 30. Once everything is fetched, nothing more is
        // requested.
        if (position >= fetched - 2 && fetched < gridService.getCount()) {
            request = new GetGridEvent.Request(getIntent().getStringExtra(EXTRA_FILTER),
                    LazyLoadRecyclerListener.PAGE_SIZE, fetched / LazyLoadRecyclerListener.PAGE_SIZE,
                    getIntent().getStringExtra(EXTRA_SEARCH));
            EventBus.getDefault().post(request);
        }
    }

    /**
     * Takes only the replies to this screen's own requests.
     */
    @Subscribe
    public void onGrid(GetGridEvent.Response event) {
        // This identity check drops responses to requests that were posted anywhere else.
        if (event.request != request) {
            return;
        }
        // Without the service, the reply is the whole content, so pushItems is replaced rather
        // than appended to.
        if (gridService == null) {
            pushItems.clear();
            pushItems.addAll(event.items);
        } else {
            for (int i = 0; i < event.items.size(); i++) {
                // Gives each item its overall index from its page; for example, page 1 of size 30
                // yields indexes 30 to 59.
                event.items.get(i).index = event.request.pageIndex * event.request.pageSize + i;
            }
            gridService.onSuccess(event.request.pageIndex, event.amount, event.items);
            // Cleared only after the service holds the page, which lets onItemShown request the
            // next one.
            request = null;
        }
        pager.getAdapter().notifyDataSetChanged();
    }
}
