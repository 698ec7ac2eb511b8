package com.ixmezo.newpocketmoneyearnmoney;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.ixmezo.newpocketmoneyearnmoney.Utils.PreferenceUtil;

import com.sun.net.httpserver.HttpServer;

import dmax.dialog.SpotsDialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.Scanner;
import java.util.concurrent.Callable;

import org.json.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;

/**
 * Shared steps of the app's tests: the backend stand-in around each test, waiting for Volley's
 * answers on the main looper, and the host's part of starting the activities the app asks for.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /** What Volley shows for a 403 answer, an auth failure that its retry policy is asked to retry. */
    protected static final String AUTH_FAILURE = "com.android.volley.AuthFailureError";
    protected BackendServer backend;
    protected Application app;
    private HttpServer replacement;

    @Before
    public void startBackend() throws Exception {
        backend = BackendServer.start(8765, "stubs/backend/backend-data.properties");
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopBackend() {
        backend.stop();
        if (replacement != null) {
            replacement.stop(0);
        }
    }

    /** Puts a server in the backend's place that answers every request, after the delay, with this status and body. */
    protected void replaceBackend(final int status, final String body, final long delayMillis) throws Exception {
        stopBackend();
        replacement = HttpServer.create(new InetSocketAddress(InetAddress.getByName("localhost"), BackendServer.PORT), 0);
        replacement.createContext("/", exchange -> {
            byte[] bytes = body.getBytes("UTF-8");
            try {
                Thread.sleep(delayMillis);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            exchange.sendResponseHeaders(status, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        replacement.start();
    }

    /** Waits for a screen's loading dialog to come up (the replacement answers late) and to close again. */
    protected static void waitForLoadingToEnd() throws Exception {
        waitFor(AppTest::loading);
        waitFor(() -> !loading());
    }

    /** Whether a screen's loading dialog is up. */
    protected static boolean loading() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof SpotsDialog && dialog.isShowing()) {
                return true;
            }
        }
        return false;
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

    /** The latest dialog on screen that holds the view. */
    protected static Dialog shownDialogWith(int viewId) {
        Dialog found = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(viewId) != null) {
                found = dialog;
            }
        }
        return found;
    }

    /** A tap on a list row. */
    protected static void pickRow(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** Draws the screen twice, as the display does while an animation runs, so the drawer settles. */
    protected static void drawFrames(Activity main) {
        View decor = main.getWindow().getDecorView();
        for (int i = 0; i < 2; i++) {
            idle(500);
            decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
        }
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

    /** What the backend answers a form post (to check what the app made it store). */
    protected static JSONObject post(String endpoint, String... fields) throws Exception {
        StringBuilder body = new StringBuilder("api_key=" + PreferenceUtil.Apikey);
        for (int i = 0; i < fields.length; i += 2) {
            body.append('&').append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL("http://localhost:8765/api/" + endpoint).openConnection();
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes("UTF-8"));
        }
        try (Scanner in = new Scanner(connection.getInputStream(), "UTF-8")) {
            return new JSONObject(in.useDelimiter("\\A").next());
        }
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

    /** Signs in through Login as the app joins them; returns the intent Login sent for MainActivity. */
    protected Intent signIn(String displayName, String email) throws Exception {
        final Login login = signInWithGoogle(displayName, email);
        waitFor(() -> login.isFinishing());
        return nextStarted();
    }

    /** A signed-in user on MainActivity with its tabs loaded. */
    protected MainActivity signedIn(String displayName, String email) throws Exception {
        MainActivity main = launch(signIn(displayName, email));
        idle(500);
        return main;
    }
}
