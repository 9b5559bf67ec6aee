/*
 * Base for Robolectric tests that drive the app's screens against a stub backend. Before each
 * test, startHost swaps in a test key store provider, starts the shared backend once and resets
 * it, registers two services' binders for bindService, and subscribes to the bus. Tests then open
 * screens, sign in and wait on the recorded events through await, ask and waitFor. After each
 * test, stopHost clears the static singletons.
 */
package com.mibevel;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.mibevel.core.GridContentService;
import com.mibevel.core.LiveStatusService;
import com.mibevel.core.UpfrontAppController;
import com.mibevel.global.CreatorManager;
import com.mibevel.stub.StubBackend;
import com.mibevel.ui.intro.UpfrontActivityIntro;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/**
 * Does Android's part around the app under Robolectric: runs the stub backend on the address the
 * app's api_url setting names, stands in for the device's key store, hands the app's bound
 * services to the screens that bind them, opens the screens the app starts, and waits for the
 * backend's replies.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHost {
    /**
     * Static, so one backend on one port serves every test in the run; each test calls reset on
     * it.
     */
    protected static StubBackend backend;

    protected Application app;

    /**
     * Every event seen on the bus, in posting order; await removes each one it returns.
     */
    private final List<Object> events = new ArrayList<>();

    @Before
    public void startHost() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Removing first lets addProvider install TestKeyStore even if it has the same name, since
        // addProvider skips a provider whose name is already installed.
        java.security.Security.removeProvider("AndroidKeyStore");
        java.security.Security.addProvider(new TestKeyStore());
        // Created once; later tests reuse the running backend.
        if (backend == null) {
            backend = new StubBackend(android.net.Uri.parse(app.getString(R.string.api_url)).getPort());
        }
        backend.reset();
        // Each service is created once per test, and its binder is registered with the shadow
        // application so that bindService for that service receives it.
        host(LiveStatusService.class, Robolectric.buildService(LiveStatusService.class).create().get()
                .onBind(new Intent(app, LiveStatusService.class)));
        host(GridContentService.class, Robolectric.buildService(GridContentService.class).create().get()
                .onBind(new Intent(app, GridContentService.class)));
        // Because onAnyEvent takes an Object parameter, EventBus's default event inheritance
        // delivers every event type to it.
        EventBus.getDefault().register(this);
    }

    /**
     * Records every event on the bus.
     */
    @Subscribe
    public void onAnyEvent(Object event) {
        events.add(event);
    }

    protected boolean posted(Class<?> type) {
        for (Object event : events) {
            if (type.isInstance(event)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Waits for the next event of the type, as a screen's subscriber would get it.
     */
    protected <T> T await(final Class<T> type) throws Exception {
        // Waits until a matching event is recorded, then returns the oldest one and removes it, so
        // two awaits of one type return two different events.
        waitFor(() -> posted(type));
        for (Object event : events) {
            if (type.isInstance(event)) {
                // Returning right after the removal keeps the loop from continuing over the
                // changed list.
                events.remove(event);
                return type.cast(event);
            }
        }
        // Not reached after a successful wait, because posted has just found a match.
        return null;
    }

    /**
     * Posts the request, then returns the oldest recorded event of the reply type, which may have
     * been recorded before this call.
     */
    protected <T> T ask(Object request, Class<T> replyType) throws Exception {
        EventBus.getDefault().post(request);
        return await(replyType);
    }

    /**
     * Sets a bare user with only an id, for tests that skip signing in.
     */
    protected void actAs(String userId) {
        UpfrontAppController.getInstance().currentUser = new com.mibevel.data.UPUser();
        UpfrontAppController.getInstance().currentUser.userId = userId;
    }

    /**
     * The app's singletons outlive a test here, unlike a process: a new Application starts anew.
     */
    @After
    public void stopHost() {
        // Clearing EventBus's default instance drops every registration, this host's and any
        // screen's left from the test.
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        ReflectionHelpers.setStaticField(UpfrontAppController.class, "instance", null);
        ReflectionHelpers.setStaticField(UpfrontAppController.class, "tracker", null);
        ReflectionHelpers.setStaticField(UpfrontAppController.class, "mixPanelInstance", null);
        ReflectionHelpers.setStaticField(CreatorManager.class, "instance", null);
        // ButterKnife's debouncing flag stays false after a click until its posted reset runs;
        // restoring it keeps the next test's first click from being ignored.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
    }

    private void host(Class<?> service, android.os.IBinder binder) {
        Intent intent = new Intent(app, service);
        // Robolectric hands this binder to bindService calls for an intent equal to this one.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, intent.getComponent(), binder);
    }

    /**
     * Runs the main thread until the condition holds, while the backend answers.
     */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // At most 500 passes with 20 ms sleeps, about 10 seconds plus idle time, before the test
        // fails. Each pass first runs queued main-thread tasks, so replies posted to the main
        // looper get delivered.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            // Sleeping lets the backend and any background threads make progress between checks.
            Thread.sleep(20);
        }
        fail("Timed out waiting");
    }

    /**
     * Opens the screen the activity started last, as Android would.
     */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T follow(Activity from) throws Exception {
        // Each call consumes the intent it returns.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen was started", intent);
        // The screen class is taken from the intent's component, so the intent must name its
        // target class.
        return open((Class<T>) Class.forName(intent.getComponent().getClassName()), intent);
    }

    protected static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup takes the activity through create, start and resume; idling afterwards lets work
        // posted from those callbacks run before the test sees the activity.
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /**
     * Starts the launcher and signs in with the typed account; returns the launcher.
     */
    protected UpfrontActivityIntro signIn(String email, String password, Intent intent) throws Exception {
        final UpfrontActivityIntro intro = open(UpfrontActivityIntro.class, intent);
        // The form is filled only after the config reply has set originalTheme, because onConfig
        // overwrites the email field with the stored email.
        waitFor(() -> UpfrontAppController.getInstance().originalTheme != null);
        ((EditText) intro.findViewById(R.id.edit_email)).setText(email);
        ((EditText) intro.findViewById(R.id.edit_password)).setText(password);
        intro.findViewById(R.id.button_login).performClick();
        // Stops on either outcome: the launcher finishing after a success, or a message showing
        // after a failed login or empty fields.
        waitFor(() -> intro.isFinishing() || ((TextView) intro.findViewById(R.id.text_message)).length() > 0);
        return intro;
    }

    protected <T extends Activity> T signInTo(String email, String password) throws Exception {
        // With no EXTRA_INTENT the launcher starts only the grid, so the grid is the screen
        // returned; after a failed sign-in nothing was started and follow fails.
        return follow(signIn(email, password, new Intent(app, com.mibevel.ui.intro.UpfrontActivityIntro.class)));
    }

    protected <T extends Activity> T signInAsMember() throws Exception {
        return signInTo("member@mibevel.test", "secret");
    }

    /**
     * The texts a person sees on the screen, in layout order.
     */
    protected static String visibleTexts(View view) {
        StringBuilder texts = new StringBuilder();
        // A hidden view hides its whole subtree, so its children are skipped even if they are
        // marked visible themselves.
        if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof TextView && ((TextView) view).length() > 0) {
                // Each text is followed by " | ", so a title "A" and a sub "B" give "A | B | ";
                // empty TextViews add nothing.
                texts.append(((TextView) view).getText()).append(" | ");
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    texts.append(visibleTexts(((ViewGroup) view).getChildAt(i)));
                }
            }
        }
        return texts.toString();
    }
}
