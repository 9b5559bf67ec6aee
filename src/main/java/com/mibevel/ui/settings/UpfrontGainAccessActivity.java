/*
 * Lists the packages returned for the current user, one row each with title, text and price.
 * onCreate hides the bottom navigation and posts a packages request with the current user's id.
 * onPackages replaces the list with the reply. The tracking view name comes from a CREATOR_ID
 * extra on the starting intent.
 */
package com.mibevel.ui.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mibevel.R;
import com.mibevel.core.UpfrontAppController;
import com.mibevel.core.UpfrontListActivity;
import com.mibevel.data.UPPackage;
import com.mibevel.events.GetPackagesEvent;
import com.mibevel.ui.forum.BasicRecyclerAdapter;
import com.mibevel.ui.forum.BasicViewHolder;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The creator's membership packages with their prices. Nothing here buys one.
 */
public class UpfrontGainAccessActivity extends UpfrontListActivity {

    private final ArrayList<UPPackage> packages = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passes -1 in place of a BOTTOM_NAV_SECTION constant; the bottom navigation is hidden on
        // the next line anyway.
        setListContentView(-1);
        findViewById(R.id.fragmentBottomNav).setVisibility(View.GONE);

        list.setAdapter(new BasicRecyclerAdapter<UPPackage, BasicViewHolder<UPPackage>>(packages) {
            @Override
            public BasicViewHolder<UPPackage> onCreateViewHolder(ViewGroup parent, int viewType) {
                return new BasicViewHolder<UPPackage>(LayoutInflater.from(parent.getContext()).inflate(R.layout.text_row, parent, false)) {
                    @Override
                    public void bind(UPPackage item) {
                        ((TextView) itemView.findViewById(R.id.text_title)).setText(item.title);
                        ((TextView) itemView.findViewById(R.id.text_sub)).setText(item.text);
                        // Example: priceDisplay "$5" with an annual price "$50" gives two lines,
                        // the second built from R.string.annual with "$50" filled in.
                        String price = item.priceDisplay;
                        if (item.hasAnnual()) {
                            price += "\n" + getString(R.string.annual, item.priceAnnualDisplay);
                        }
                        ((TextView) itemView.findViewById(R.id.text_extra)).setText(price);
                    }
                };
            }
        });
        // Needs a signed-in user: currentUser is read here and its userId is sent with the
        // request.
        EventBus.getDefault().post(new GetPackagesEvent.Request(UpfrontAppController.getInstance().currentUser.userId));
    }

    @Override
    protected String getGAView() {
        // Unlike the other list screens, this view name uses the creator id from the intent, not
        // the selected creator's name.
        return "gainAccess/" + getIntent().getStringExtra("CREATOR_ID");
    }

    @Subscribe
    public void onPackages(GetPackagesEvent.Response response) {
        // Replaces the rows rather than appending, so a repeated reply shows each package once.
        packages.clear();
        packages.addAll(response.packages);
        list.getAdapter().notifyDataSetChanged();
    }
}
