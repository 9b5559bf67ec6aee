package com.mibevel.core;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.mibevel.data.UPItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the grid's fetched pages, so the grid and the detail screen page through the same items.
 */
public class GridContentService extends Service {

    private final ArrayList<UPItem> items = new ArrayList<>();
    private int count;
    private final GridBinder binder = new GridBinder();

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public class GridBinder extends Binder {

        public void clear() {
            items.clear();
            count = 0;
        }

        /**
         * All the items the backend holds for the current filter and search.
         */
        public int getCount() {
            return count;
        }

        public int getFetchedCount() {
            return items.size();
        }

        public UPItem get(int position) {
            return items.get(position);
        }

        /**
         * Page 0 restarts the list; a later page is added only where it follows the fetched ones.
         */
        public void onSuccess(int pageIndex, int amount, List<UPItem> newItems) {
            if (pageIndex == 0) {
                items.clear();
            } else if (!newItems.isEmpty() && newItems.get(0).index != items.size()) {
                return;
            }
            count = amount;
            items.addAll(newItems);
        }
    }
}
