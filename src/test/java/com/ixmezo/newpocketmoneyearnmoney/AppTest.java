package com.ixmezo.newpocketmoneyearnmoney;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.ixmezo.newpocketmoneyearnmoney.Utils.PreferenceUtil;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

/**
 * Shared steps of the app's tests: the backend stand-in around each test, waiting for Volley's
 * answers on the main looper, and the host's part of starting the activities the app asks for.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    private BackendServer backend;
    protected Application app;

    @Before
    public void startBackend() throws Exception {
        backend = BackendServer.start(8765, "stubs/backend/backend-data.properties");
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** Idles the main looper (Volley answers on it) until the condition holds, at most 10 s. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.call() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        assertTrue("timed out waiting", condition.call());
    }

    protected static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    protected SharedPreferences prefs() {
        return PreferenceUtil.getData(app);
    }

    /** The intent of the next activity the app started, or null. */
    protected Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    /** Starts the activity of an intent the app sent, as the system does. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T launch(Intent intent) throws Exception {
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Google sign-in through Login, as a user does; the account screen hands back name and email. */
    protected Login signInWithGoogle(String displayName, String email) throws Exception {
        final Login login = Robolectric.buildActivity(Login.class).setup().get();
        login.findViewById(R.id.btn_Gmail_login).performClick();
        Intent signInScreen = shadowOf(login).getNextStartedActivityForResult().intent;
        shadowOf(login).receiveResult(signInScreen, Activity.RESULT_OK,
                new Intent().putExtra("displayName", displayName).putExtra("email", email));
        return login;
    }

    /** A signed-in user on MainActivity, reached through Login as the app joins them. */
    protected MainActivity signedIn(String displayName, String email) throws Exception {
        final Login login = signInWithGoogle(displayName, email);
        waitFor(() -> login.isFinishing());
        MainActivity main = launch(nextStarted());
        idle(100);
        return main;
    }
}
