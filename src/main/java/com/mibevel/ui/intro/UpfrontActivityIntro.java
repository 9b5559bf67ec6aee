/*
 * Runs sign-in as a chain of bus events. onCreate registers and requests the config, and onConfig
 * applies the theme and logs in at once if the stored credentials are complete. On success onLogin
 * stores the credentials, sets up tracking, push and the playlist, and requests the creator named
 * by R.string.creator_id. onCreator then opens the screens and finishes. The credentials field
 * carries the pending login from login to onLogin.
 */
package com.mibevel.ui.intro;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mibevel.R;
import com.mibevel.core.Credentials;
import com.mibevel.core.UpfrontApp;
import com.mibevel.core.UpfrontAppController;
import com.mibevel.events.GetConfigEvent;
import com.mibevel.events.GetCreatorEvent;
import com.mibevel.events.LoginEvent;
import com.mibevel.global.CreatorManager;
import com.mibevel.ui.grid.UpfrontGridActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Launcher: loads the config, signs the member in (stored or typed credentials), selects the
 * app's creator and opens its grid, then the screen a notification asked for in EXTRA_INTENT.
 */
public class UpfrontActivityIntro extends FragmentActivity {

    private EditText editEmail;
    private EditText editPassword;
    private TextView textMessage;
    /**
     * Credentials of the login in flight; set by login and read by onLogin to store them once the
     * server accepts them.
     */
    private Credentials credentials;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro);
        editEmail = (EditText) findViewById(R.id.edit_email);
        editPassword = (EditText) findViewById(R.id.edit_password);
        textMessage = (TextView) findViewById(R.id.text_message);
        findViewById(R.id.button_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The email is trimmed but the password is not, so spaces in a password count.
                String email = editEmail.getText().toString().trim();
                String password = editPassword.getText().toString();
                // Empty fields are caught here, and no request is sent.
                if (TextUtils.isEmpty(email) || TextUtils.isEmpty(password)) {
                    textMessage.setText(R.string.Email_and_password_are_required);
                } else {
                    login(new Credentials(email, password));
                }
            }
        });

        // Registered before the config request is posted, so the reply can reach onConfig.
        EventBus.getDefault().register(this);
        EventBus.getDefault().post(new GetConfigEvent.Request());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the held intent so that onCreator reads EXTRA_INTENT from the newest launch,
        // for example a notification tapped while this screen is still open.
        setIntent(intent);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void login(Credentials credentials) {
        this.credentials = credentials;
        // Clears any earlier error before the new attempt.
        textMessage.setText("");
        EventBus.getDefault().post(new LoginEvent.Request(credentials.email, credentials.password, null));
    }

    @Subscribe
    public void onConfig(GetConfigEvent.Response response) {
        UpfrontAppController controller = UpfrontAppController.getInstance();
        controller.theme = response.wlData.theme;
        // Both theme fields get the same theme here; a non-null originalTheme also tells the test
        // host that the config has arrived.
        controller.originalTheme = response.wlData.theme;
        findViewById(R.id.layout_intro).setBackgroundColor(controller.theme.colors.baseColor);
        textMessage.setTextColor(controller.theme.colors.highlightColor);
        Glide.with(this).load(controller.theme.images.loginLogoImageUri).into((ImageView) findViewById(R.id.image_logo));

        Credentials stored = controller.returnStoredEmailAndPass(this);
        // The stored email is filled in even when no password is stored, so only the password
        // needs typing.
        editEmail.setText(stored.email);
        // Signs in automatically only when isComplete holds; otherwise the form waits for the
        // button.
        if (stored.isComplete()) {
            login(stored);
        }
    }

    @Subscribe
    public void onConfigFailure(GetConfigEvent.Failure failure) {
        textMessage.setText(R.string.error_no_connection);
    }

    @Subscribe
    public void onLogin(LoginEvent.Response response) {
        UpfrontAppController controller = UpfrontAppController.getInstance();
        // Any status other than 1 counts as a failed login.
        if (response.status != 1) {
            textMessage.setText(response.msg);
            // Dropping the stored password keeps onConfig from retrying the same credentials on
            // the next launch.
            controller.removeStoredPass(this);
            return;
        }
        controller.setCurrentUser(response);
        // Credentials are stored only after the server has accepted them.
        controller.storeEmailAndPass(this, credentials.email, credentials.password);
        controller.assignUserWithTracker(this);
        controller.registerUserToPushService(this);
        ((UpfrontApp) getApplication()).playlistHolder.loadForUser(response.userId);
        // The creator id comes from a string resource, so each build of the app opens one fixed
        // creator.
        EventBus.getDefault().post(new GetCreatorEvent.Request(getString(R.string.creator_id)));
    }

    @Subscribe
    public void onCreator(GetCreatorEvent.Response creator) {
        // The creator is selected before any screen starts, because the screens read
        // CreatorManager's selectedCreator, for example for their view names.
        CreatorManager.getInstance().selectCreator(creator, UpfrontAppController.getInstance().currentUser);
        // The grid starts first and the notification's screen after it, which puts that screen on
        // top of the grid; finish then takes the launcher off the back stack.
        startActivity(new Intent(this, UpfrontGridActivity.class));
        Intent next = getIntent().getParcelableExtra("EXTRA_INTENT");
        if (next != null) {
            startActivity(next);
        }
        finish();
    }
}
