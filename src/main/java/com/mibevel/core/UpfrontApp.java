/*
 * Application start-up: sets the API base URL, initialises the controller singleton, creates the
 * forum, comment, user and content services and the playlist holder, and registers them all with
 * the default EventBus so they receive posted events. It also installs activity callbacks that
 * report each started screen's name to the Google Analytics tracker.
 */
package com.mibevel.core;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.support.multidex.MultiDexApplication;
import android.util.Log;

import com.mibevel.R;
import com.mibevel.api.ApiService;
import com.mibevel.api.CommentService;
import com.mibevel.api.ContentService;
import com.mibevel.api.ForumService;
import com.mibevel.api.UserService;
import com.mibevel.ui.intro.UpfrontActivityIntro;

import org.greenrobot.eventbus.EventBus;

public class UpfrontApp extends MultiDexApplication {

    public PlaylistHolder playlistHolder;

    @Override
    public void onCreate() {
        super.onCreate();

        // Assigned before any of the services below are created.
        ApiService.baseUrl = getString(R.string.api_url);
        UpfrontAppController.getInstance().initialize(this);

        ForumService forumService = new ForumService();
        CommentService commentService = new CommentService();
        UserService userService = new UserService();
        ContentService contentService = new ContentService();

        EventBus.getDefault().register(forumService);
        EventBus.getDefault().register(commentService);
        EventBus.getDefault().register(userService);
        EventBus.getDefault().register(contentService);

        // Kept in a public field so other code can reach the app's single holder.
        playlistHolder = new PlaylistHolder(this);
        // Registration lets its @Subscribe methods receive toggle, click and player events.
        EventBus.getDefault().register(playlistHolder);

        registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(Activity act) {
                // Screen name; stays null for activities of any other type, and then nothing is
                // reported.
                String view = null;

                if (act instanceof UpfrontBaseActivity) {
                    view = ((UpfrontBaseActivity)act).getGAView();
                } else if (act instanceof UpfrontActivityIntro) {
                    view = "login";
                }

                if (view != null) {
                    try {
                        Log.v(UpfrontApp.class.getSimpleName(), "Setting screen name to " + view);
                        UpfrontAppController.getInstance().getTracker(UpfrontApp.this).setScreenName(view);
                    } catch (Exception ex) {
                        Log.w(UpfrontApp.class.getSimpleName(), "Can't set view", ex);
                    }
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {}
            @Override
            public void onActivityStopped(Activity activity) {}
            @Override
            public void onActivityDestroyed(Activity activity) {}
            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {}
            @Override
            public void onActivityResumed(Activity activity) {}
            @Override
            public void onActivityPaused(Activity activity) {}
        });
    }
}
