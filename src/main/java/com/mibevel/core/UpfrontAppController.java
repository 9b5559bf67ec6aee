/*
 * App-wide singleton holding the current user, current items and theme, plus helpers for
 * analytics, push registration and stored login details. Google Analytics and Mixpanel clients are
 * created lazily and kept in static fields; most tracking methods read currentUser.userId, so
 * setCurrentUser must run before them. Push registration runs on an AsyncTask and, on success,
 * posts an UpdateTokenEvent.Request and links the token to Mixpanel. The login email is kept as
 * plain text and the password AES-GCM encrypted under an Android keystore key, both in the private
 * "com.mibevel" preferences.
 */
package com.mibevel.core;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.support.annotation.StringRes;
import android.util.Base64;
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
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class UpfrontAppController {
    private static final String TAG = UpfrontAppController.class.getSimpleName();
    static final String MIXPANEL_TOKEN = "YOUR_MIXPANEL_TOKEN";
    private static final String GOOGLE_ANALYTICS_KEY = "YOUR_GOOGLE_ANALYTICS_KEY";
    private static final String GCM_SENDER_ID = "YOUR_GCM_SENDER_ID";
    /**
     * Alias of the keystore key; a different alias makes passKey create a new key, so passwords
     * saved earlier decrypt to "".
     */
    private static final String PASS_KEY_ALIAS = "com.mibevel.PASS";
    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static UpfrontAppController instance;
    /**
     * Both clients are created on first request by their getters and shared by all callers.
     */
    private static MixpanelAPI mixPanelInstance;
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

    /**
     * Replaces theme with a new UPTheme; nothing else is set up here.
     */
    public void initialize(Context context) {
        theme = new UPTheme();
    }

    public static UpfrontAppController getInstance() {
        if (instance == null) {
            instance = new UpfrontAppController();
        }
        return instance;
    }

    public MixpanelAPI getMixPanelInstance(Context context) {
        if (mixPanelInstance == null) {
            mixPanelInstance = MixpanelAPI.getInstance(context, MIXPANEL_TOKEN);
        }
        return mixPanelInstance;
    }

    public Tracker getTracker(Context context) {
        Log.v(TAG, "getTracker");

        if (tracker == null) {
            Log.v(TAG, "getTracker: creating new tracker");

            GoogleAnalytics analytics = GoogleAnalytics.getInstance(context);
            tracker = analytics.newTracker(GOOGLE_ANALYTICS_KEY);
            // 100 percent sampling, so every hit is sent.
            tracker.setSampleRate(100.0); //percents

            // The general idea is to control it. Do not let the library to figure out which screen was
            // shown just now.
            tracker.enableAutoActivityTracking(false);
            // Uncaught exceptions are reported to Analytics.
            tracker.enableExceptionReporting(true);
        }
        return tracker;
    }

    /**
     * Requires currentUser; links both the event stream and the people profile to its userId,
     * enables push handling and sets profile fields.
     */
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
            // Turns the locale's "en_US" form into "en-US".
            tracker.getPeople().set("$language", Locale.getDefault().toString().replace("_", "-"));

        }
    }

    public void setCurrentUser(UPUser user) {
        currentUser = user;
    }

    /**
     * Called from the push registration background task; any Mixpanel error is logged instead of
     * thrown.
     */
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
            // For example a creator named C, type "video", id 7 and title T give
            // "item/C/Video/7/T"; a null item sends a null label.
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
                // Adds 1 to the named profile property; errors are only logged.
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
        // Registration is skipped unless the sender ID is longer than three characters.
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
                        // gcm.register blocks, which is why this runs in doInBackground rather
                        // than on the main thread.
                        pushRegistrationId = gcm.register(GCM_SENDER_ID);
                        msg = "Device registered";

                        Log.v(TAG, "GCM" + msg);
                        // Tells subscribers the new registration ID together with the current
                        // user's ID.
                        EventBus.getDefault().post(new UpdateTokenEvent.Request(
                                "7749544d",
                                UpfrontAppController.getInstance().currentUser.userId,
                                pushRegistrationId));

                        UpfrontAppController.getInstance().setMixpanelGCM(context, pushRegistrationId);

                    } catch (IOException ex) {
                        // On failure msg stays "", no event is posted and Mixpanel is not updated.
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
        // Two separate edits; the email is stored as given while the password goes through
        // encryptPass, which yields "" below API 23 or on error.
        preferenceManager.edit().putString("EMAIL", emailID).apply();
        preferenceManager.edit().putString("PASS", encryptPass(password)).apply();
    }


    public void removeStoredPass(Context context) {
        SharedPreferences preferenceManager = context.getSharedPreferences("com.mibevel", Context.MODE_PRIVATE);
        // Only the password is dropped; the email stays for returnStoredEmailAndPass.
        preferenceManager.edit().remove("PASS").apply();
    }

    public Credentials returnStoredEmailAndPass(Context context) {
        SharedPreferences preferenceManager = context.getSharedPreferences("com.mibevel", Context.MODE_PRIVATE);
        // Missing keys read as ""; decryptPass("") splits to one part and so also yields "".
        return new Credentials(
                preferenceManager.getString("EMAIL", ""),
                decryptPass(preferenceManager.getString("PASS", "")));
    }

    /**
     * The password is kept encrypted with a key that never leaves the Android key store, so the
     * preferences file and its backups don't give it away; "" when it can't be kept that way.
     */
    private static String encryptPass(String password) {
        // Keystore-generated AES keys with KeyGenParameterSpec need API 23.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return "";
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            // No IV is supplied, so the cipher makes a fresh one that is read back with getIV and
            // stored next to the ciphertext.
            cipher.init(Cipher.ENCRYPT_MODE, passKey());
            // Stored as "iv:ciphertext"; Base64 output never contains ':', so decryptPass can
            // split on it.
            return Base64.encodeToString(cipher.getIV(), Base64.NO_WRAP) + ":"
                    + Base64.encodeToString(cipher.doFinal(password.getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (GeneralSecurityException | IOException e) {
            Log.e(TAG, "Can't keep the password", e);
            return "";
        }
    }

    /**
     * "" for a value this install can't decrypt, such as one restored onto another device.
     */
    private static String decryptPass(String stored) {
        // Anything that doesn't split into exactly IV and ciphertext is treated as unreadable.
        String[] parts = stored.split(":");
        if (parts.length != 2 || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return "";
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            // The first part is the IV saved by encryptPass, given with a 128-bit tag length.
            cipher.init(Cipher.DECRYPT_MODE, passKey(), new GCMParameterSpec(128, Base64.decode(parts[0], Base64.NO_WRAP)));
            return new String(cipher.doFinal(Base64.decode(parts[1], Base64.NO_WRAP)), "UTF-8");
        } catch (GeneralSecurityException | IOException | IllegalArgumentException e) {
            Log.e(TAG, "Can't read the kept password", e);
            return "";
        }
    }

    /**
     * Loads the Android keystore and returns the AES key under PASS_KEY_ALIAS, generating it on
     * first use, limited to GCM without padding for encrypting and decrypting; later calls return
     * the same key.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private static SecretKey passKey() throws GeneralSecurityException, IOException {
        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
        keyStore.load(null);
        if (keyStore.containsAlias(PASS_KEY_ALIAS)) {
            return (SecretKey) keyStore.getKey(PASS_KEY_ALIAS, null);
        }
        KeyGenerator generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
        generator.init(new KeyGenParameterSpec.Builder(PASS_KEY_ALIAS, KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                .build());
        return generator.generateKey();
    }

    /**
     * Shows a modal prompt whose positive button opens UpfrontGainAccessActivity for the currently
     * selected creator, so CreatorManager must have a selected creator by the time it is tapped.
     */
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

        // Cancel only closes the dialog.
        alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        alert.show();
    }
}
