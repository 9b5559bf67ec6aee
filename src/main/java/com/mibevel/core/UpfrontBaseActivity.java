/*
 * Shared base for the app's activities, giving every subclass the same lifecycle wiring. onCreate
 * hides the title bar and keyboard; onStart hooks the back button, colors the top nav fragment,
 * reports analytics start and binds LiveStatusService, and onStop undoes the analytics and the
 * binding. onResume registers with the EventBus and for the local "com.mibevel.CREATOR_IS_LIVE"
 * broadcast, whose receiver offers a dialog that opens UpfrontLiveActivity; onPause removes both,
 * so alerts appear only while the activity is in the foreground. setContentView also swaps
 * progress spinner drawables when a test class can be loaded.
 */
package com.mibevel.core;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;

import com.mibevel.R;
import com.mibevel.api.CreatorStatus;
import com.mibevel.events.GetForumsEvent;
import com.mibevel.global.CreatorManager;
import com.mibevel.global.UpfrontTopNav;
import com.mibevel.ui.detail.UpfrontLiveActivity;
import com.google.android.gms.analytics.GoogleAnalytics;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Base class Activity for all Upfront App Activities.
 */
public class UpfrontBaseActivity extends FragmentActivity {

    /**
     * Service instance handed over by the binder; null until the connection arrives and again
     * after a disconnect.
     */
    private LiveStatusService service;
    /**
     * True while a binding is registered and still needs unbinding in onStop.
     */
    private boolean bound = false;

    /**
     * Callbacks for the bindService call in onStart; Android invokes them on the main thread.
     */
    private ServiceConnection connection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName className,
                                       IBinder localService) {
            // We've bound to LocalService, cast the IBinder and get
            // LocalService instance
            LiveStatusService.LiveStatusBinder binder =
                    (LiveStatusService.LiveStatusBinder) localService;
            service = binder.getService();
            // onStart has marked the binding already, so onStop unbinds even if this never arrives.
            bound = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            service = null;

            // The binding stays until onStop unbinds; Android reconnects it if the service restarts.
        }
    };

    protected String getGAView() {
        return null;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before any content view is set, so subclasses need to call super.onCreate
        // before their own setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Keep the keyboard hidden when the activity starts
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Subscribe
    public void onDummy(GetForumsEvent.Call eventCall) {
        // Dummy subscriber so registering with the EventBus in onResume() always finds
        // at least one @Subscribe method.
    }

    @Override
    protected void onStart()    {
        super.onStart();
        // Null when the subclass layout has no back button, so the listener is optional.
        View topNavBack = findViewById(R.id.topNavBtnBack);
        if (topNavBack != null) {
            topNavBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UpfrontBaseActivity.this.onBackPressed();
                }
            });
        }

        UpfrontTopNav topNav = (UpfrontTopNav) getSupportFragmentManager().findFragmentById(R.id.fragmentTopNav);
        if (topNav != null) {
            colorizeTopNav(topNav);
        }

        // Paired with the analytics stop call in onStop; called every time the activity becomes
        // visible.
        GoogleAnalytics.getInstance(this).reportActivityStart(this);

        Intent intent = new Intent(this, LiveStatusService.class);
        // bindService returns false when the service cannot be bound; storing that result keeps
        // onStop from unbinding a connection that was never made.
        bound = bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Overridable hook: uses the selected creator's colors when CreatorManager has one set,
     * otherwise the default theme.
     */
    protected void colorizeTopNav(UpfrontTopNav topNav) {
        if (CreatorManager.getInstance().selectedCreator != null) {
            topNav.colorizeWithCurrentCreator();
        } else {
            topNav.colorizeWithOriginalTheme();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The isRegistered check avoids the exception EventBus throws on a second registration of
        // the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Registered on each resume and removed in onPause, so the live dialog is only shown on a
        // visible activity.
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, new IntentFilter("com.mibevel.CREATOR_IS_LIVE"));
    }

    /**
     * Handles the live broadcast by offering the first creator from the extras list in a dialog.
     */
    private class LiveStatusBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The list travels as parcelable extras under EXTRA_CREATORS; only its first element
            // is used below.
            ArrayList<CreatorStatus> creators = intent.getParcelableArrayListExtra("EXTRA_CREATORS");

            Log.v(UpfrontBaseActivity.this.getClass().getSimpleName(), "onReceive " + intent + " creators live " + creators);

            final CreatorStatus cdata = creators.get(0);

            AlertDialog.Builder builder = new AlertDialog.Builder(UpfrontBaseActivity.this);
            builder.setTitle("LIVE ALERT");
            builder.setMessage("LIVE VIDEO: " + cdata.msg);
            builder.setPositiveButton("Watch", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent live = new Intent(UpfrontBaseActivity.this, UpfrontLiveActivity.class);
                    // If UpfrontLiveActivity is already in the task, CLEAR_TOP removes the
                    // activities above it rather than stacking a second copy on top.
                    live.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // The stream address goes in the intent data and the creator id as an extra.
                    live.setData(Uri.parse(cdata.contentUrl));
                    live.putExtra("creatorId", cdata.creatorId);
                    startActivity(live);
                }
            });
            builder.setNegativeButton("Cancel", null);
            builder.show();

        }
    }

    /**
     * One receiver instance is shared by onResume and onPause, since unregistering needs the same
     * object that was registered.
     */
    private BroadcastReceiver broadcastReceiver = new LiveStatusBroadcastReceiver();

    @Override
    protected void onPause() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        super.onPause();
    }


    @Override
    protected void onStop() {
        super.onStop();
        GoogleAnalytics.getInstance(this).reportActivityStop(this);

        // Unbinds only if onStart's bind went through, since unbinding an unbound connection throws.
        if (bound) {
            unbindService(connection);
            // Reset so a later onStart binds afresh and a repeated onStop does nothing.
            bound = false;
        }
    }

    @Override
    protected void onDestroy() {
        // Sends queued Mixpanel events before the activity goes away; skipped when no token is
        // configured.
        if (UpfrontAppController.MIXPANEL_TOKEN != null) {
            UpfrontAppController.getInstance().getMixPanelInstance(this).flush();
        }

        super.onDestroy();
    }

    protected boolean forceBindServices() {
        return false;
    }

    @Override
    public void setContentView(int layoutResId) {
        super.setContentView(layoutResId);

        // Checked on every call, so each layout set during a test run gets a static system icon in
        // place of animated progress spinners.
        if (isTest()) {
            disableProgressAnimation(findViewById(android.R.id.content), ContextCompat.getDrawable(this, android.R.drawable.ic_lock_lock));
        }
    }

    protected boolean isTest() {
        boolean classFound;

        try {
            // True whenever this class can be loaded; the reflective lookup is repeated on each
            // call.
            Class.forName("com.mibevel.ui.intro.IntroBasicTests");
            classFound = true;
        } catch (ClassNotFoundException exc) {
            classFound = false;
        }

        return classFound;
    }

    private void disableProgressAnimation(View view, Drawable icon) {
        // A null view only logs: both instanceof checks below are false for null, so nothing else
        // happens.
        if (view == null) {
            Log.w("UpfrontBaseActivity", "disableProgressAnimation: view is null");
        }

        if (view instanceof ProgressBar) {
            ProgressBar progress = (ProgressBar) view;
            progress.setIndeterminateDrawable(icon);
        }

        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;

            for (int i = 0; i < viewGroup.getChildCount(); ++i) {
                View childView = viewGroup.getChildAt(i);
                disableProgressAnimation(childView, icon);
            }
        }
    }
}
