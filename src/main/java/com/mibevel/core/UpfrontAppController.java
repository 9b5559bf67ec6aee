package com.mibevel.core;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.support.annotation.StringRes;
import android.util.Log;

import com.mibevel.R;
import com.mibevel.data.UPItem;
import com.mibevel.data.UPTheme;
import com.mibevel.data.UPUser;
import com.mibevel.events.UpdateTokenEvent;
import com.mibevel.global.CreatorManager;
import com.mibevel.ui.settings.UpfrontGainAccessActivity;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.mixpanel.android.mpmetrics.MixpanelAPI;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class UpfrontAppController {
    private static final String TAG = UpfrontAppController.class.getSimpleName();
    private static final String MIXPANEL_TOKEN = "YOUR_MIXPANEL_TOKEN";
    private static final String GOOGLE_ANALYTICS_KEY = "YOUR_GOOGLE_ANALYTICS_KEY";
    private static final String GCM_SENDER_ID = "YOUR_GCM_SENDER_ID";
    private static UpfrontAppController _xInstance;
    private static MixpanelAPI _xMixPanelInstance;
    private static Tracker tracker;


    public ArrayList<UPItem> currentItems = new ArrayList<>();
    public UPUser currentUser;
    public String sGK = "";
    public UPTheme theme = null;
    public UPTheme originalTheme = null;

    private GoogleCloudMessaging gcm;
    private String pushRegistrationId;

    private UpfrontAppController() {
    }

    public void initialize(Context context) {
        theme = new UPTheme();
    }

    public static UpfrontAppController getInstance() {
        if (_xInstance == null) {
            _xInstance = new UpfrontAppController();
        }
        return _xInstance;
    }

    public MixpanelAPI getMixPanelInstance(Context context) {
        if (_xMixPanelInstance == null) {
            _xMixPanelInstance = MixpanelAPI.getInstance(context, MIXPANEL_TOKEN);
        }
        return _xMixPanelInstance;
    }

    public Tracker getTracker(Context context) {
        Log.v(TAG, "getTracker");

        if (tracker == null) {
            Log.v(TAG, "getTracker: creating new tracker");

            GoogleAnalytics analytics = GoogleAnalytics.getInstance(context);
            tracker = analytics.newTracker(GOOGLE_ANALYTICS_KEY);
            tracker.setSampleRate(100.0); //percents

            // The general idea is to control it. Do not let the library to figure out which screen was
            // shown just now.
            tracker.enableAutoActivityTracking(false);
            tracker.enableExceptionReporting(true);
        }
        return tracker;
    }

    public void assignUserWithTracker(Context context) {
        if (MIXPANEL_TOKEN != null) {

            MixpanelAPI tracker = getMixPanelInstance(context);
            tracker.identify(currentUser.userId);
            tracker.getPeople().identify(currentUser.userId);
            tracker.getPeople().initPushHandling(GCM_SENDER_ID);
            tracker.getPeople().set("$email", currentUser.email);
            tracker.getPeople().set("$name", currentUser.name);
            tracker.getPeople().set("$photo", currentUser.imageURL);
            tracker.getPeople().set("$avatar", currentUser.imageURL);
            tracker.getPeople().set("$language", Locale.getDefault().toString().replace("_", "-"));

        }
    }

    public void setCurrentUser(UPUser user) {
        currentUser = user;
    }

    private void setMixpanelGCM(Context context, String regID) {
        if (MIXPANEL_TOKEN != null) {
            Log.v(TAG, "setMixpanelGCM 1");
            try {
                MixpanelAPI.People tracker = getMixPanelInstance(context).getPeople();
                tracker.identify(currentUser.userId);
                tracker.initPushHandling(GCM_SENDER_ID);
                tracker.setPushRegistrationId(regID);
            } catch (Exception ex) {
                Log.e(TAG, "Can't setup mix panel", ex);
            }
            Log.v(TAG, "setMixpanelGCM 2");
        }
    }

    public void trackUserEvent(Context context, String eventName, JSONObject properties) {
        if (MIXPANEL_TOKEN != null) {
            Log.v(TAG, "TRACKING : (" + eventName + ")" + properties);
            try {
                MixpanelAPI tracker = getMixPanelInstance(context);
                tracker.track(eventName, properties);
            } catch (Exception ex) {
                Log.e(TAG, "MixPanel error", ex);
            }
        }
    }

    public void gaTrackScreen(Context context, String screen) {
        Log.v(TAG, "gaTrackScreen " + screen);

        Tracker tracker = getTracker(context);
        tracker.setScreenName(screen);
    }

    public void gaTrackItem(Context context, UPItem item, String action) {
        String label = null;
        if (item != null) {
            label = String.format("item/%s/%s/%s/%s",
                    CreatorManager.getInstance().selectedCreator.name,
                    item.type != null
                            ? item.type.substring(0, 1).toUpperCase() + item.type.substring(1)
                            : null,
                    item.itemId, item.title);
        }
        gaTrack(context, "item", action, label);
    }

    public void gaTrack(Context context, String category, String action, String label) {
        Log.v(TAG, "gaTrack " + category + " " + action + " " + label);

        Tracker tracker = getTracker(context);

        // Store UID and let GA to do a profiling
        tracker.set("&uid", currentUser.userId);

        // Send event
        tracker.send(new HitBuilders.EventBuilder()
                .setCategory(category)
                .setAction(action)
                .setLabel(label)
                .build());
    }

    public void mixpanelIncrement(Context context, String key) {
        if (MIXPANEL_TOKEN != null) {
            Log.v(TAG, "mixpanelIncrement : (" + key + ")");

            try {
                getMixPanelInstance(context).getPeople().increment(key, 1);
            } catch (Exception ex) {
                Log.v(TAG, "Error in mixpanelIncrement", ex);
            }
        }
    }

    @Subscribe
    public void onTokenUpdated(UpdateTokenEvent.Response update) {
    }

    public void registerUserToPushService(final Context context) {
        if (GCM_SENDER_ID.length() > 3) {
            Log.v(TAG, "HAVE GCM");

            new AsyncTask<Void, Void, String>() {
                @Override
                protected String doInBackground(Void... params) {
                    String msg = "";
                    try {
                        if (gcm == null) {
                            gcm = GoogleCloudMessaging.getInstance(context);
                        }
                        pushRegistrationId = gcm.register(GCM_SENDER_ID);
                        msg = "Device registered";

                        Log.v(TAG, "GCM" + msg);
                        EventBus.getDefault().post(new UpdateTokenEvent.Request(
                                "7749544d",
                                UpfrontAppController.getInstance().currentUser.userId,
                                pushRegistrationId));

                        UpfrontAppController.getInstance().setMixpanelGCM(context, pushRegistrationId);

                    } catch (IOException ex) {
                        Log.e(TAG, "Can't register in push service", ex);
                    }
                    return msg;
                }

                @Override
                protected void onPostExecute(String msg) {
                    Log.v(TAG, "onPostExecute" + msg);
                }

            }.execute(null, null, null);
        } else {
            Log.v(TAG, "NO GCM");
        }
    }

    public void storeEmailAndPass(Context context, String emailID, String password) {
        SharedPreferences preferenceManager = context.getSharedPreferences("com.mibevel", Context.MODE_PRIVATE);
        preferenceManager.edit().putString("EMAIL", emailID).apply();
        preferenceManager.edit().putString("PASS", password).apply();
    }


    public void removeStoredPass(Context context) {
        SharedPreferences preferenceManager = context.getSharedPreferences("com.mibevel", Context.MODE_PRIVATE);
        preferenceManager.edit().remove("PASS").apply();
    }

    public Credentials returnStoredEmailAndPass(Context context) {
        SharedPreferences preferenceManager = context.getSharedPreferences("com.mibevel", Context.MODE_PRIVATE);
        return new Credentials(
                preferenceManager.getString("EMAIL", ""),
                preferenceManager.getString("PASS", ""));
    }

    public void showAllAccessOnlyPrompt(final Context context, @StringRes int messageRes) {
        AlertDialog.Builder alert = new AlertDialog.Builder(context);
        alert.setTitle("ALL ACCESS ONLY");
        alert.setMessage(messageRes);
        alert.setPositiveButton(R.string.button_gain_access, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                Intent intent = new Intent(context, UpfrontGainAccessActivity.class);
                intent.putExtra("CREATOR_ID", CreatorManager.getInstance().selectedCreator.creatorId);
                context.startActivity(intent);
            }
        });

        alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        alert.show();
    }
}
