/*
 * Covers app start and sign-in: Splash's timed hand-off for signed-out and signed-in users, Google
 * and Facebook sign-in through Login, Login's permission chain, and the BlockUser and AppMaintain
 * screens. Each test builds the activities with Robolectric against the backend and checks toasts,
 * started intents, preferences, and the server's user record via post. A returning user is faked
 * by clearing preferences and keeping only is_Login "1" and user_id, so every other value Splash
 * needs must come back from the server. Being offline is simulated by removing the active network.
 * Some tests replace or restart the backend to get auth failures, malformed replies or maintenance
 * mode.
 */
package com.ixmezo.newpocketmoneyearnmoney;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.facebook.FacebookActivity;
import com.facebook.login.LoginManager;


import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

public class StartAndSignInTest extends AppTest {
    /**
     * Extra keys under which a permission request intent carries the permission names and the
     * user's answers; answer() uses them both to check a request and to send its result back.
     */
    private static final String PERMISSION_NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES";
    private static final String PERMISSION_RESULTS = "android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS";

    @Test
    public void signedOutSplashOpensLoginAfterTwoSeconds() throws Exception {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        idle(1900);
        assertEquals(null, nextStarted());
        idle(200);
        assertEquals(Login.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void googleSignInRegistersAndOpensMain() throws Exception {
        final Login login = signInWithGoogle("Asha Rao", "asha@example.com");
        waitFor(() -> login.isFinishing());
        assertEquals("Signin Successfully..", ShadowToast.getTextOfLatestToast());
        assertEquals("1", prefs().getString("is_Login", ""));
        // The two-word display name is split at the space into first and last name.
        assertEquals("Asha", prefs().getString("UserName", ""));
        assertEquals("Rao", prefs().getString("UserLastName", ""));
        Intent next = nextStarted();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        launch(next);
        idle(500);
    }

    @Test
    public void aGoogleNameOfFourWordsSignsInWithItsFirstAndLastWord() throws Exception {
        assertEquals(MainActivity.class.getName(), signIn("Ana Maria de Souza", "ana@example.com").getComponent().getClassName());
        assertEquals("Ana", prefs().getString("UserName", ""));
        assertEquals("Souza", prefs().getString("UserLastName", ""));
    }

    // ---- Splash, signed in ----

    @Test
    public void signedInSplashRestoresTheUserFromTheServerAndOpensMain() throws Exception {
        signIn("Asha Rao", "asha@example.com");
        String id = prefs().getString("user_id", "");
        String code = prefs().getString("UserInvitationCode", "");
        post("addNativeXCredit", "user_id", id, "points", "1000");
        // Clears the MainActivity intent left by signIn so that the later nextStarted() checks see
        // only Splash's hand-off.
        drainStarted();
        // Only the login flag and user id survive, so every value checked below must be restored
        // by Splash's refresh from the server.
        prefs().edit().clear().putString("is_Login", "1").putString("user_id", id).apply();

        Robolectric.buildActivity(Splash.class).setup();
        waitFor(() -> prefs().contains("UserNetBalance"));
        assertEquals("1000", prefs().getString("UserNetBalance", ""));
        assertEquals(code, prefs().getString("UserInvitationCode", ""));
        assertEquals("asha@example.com", prefs().getString("UserEmail", ""));
        // The refresh also stores server settings such as maintenance text and ad limits, beyond
        // the user's own fields.
        assertEquals("0", prefs().getString("login_DailyCheckIn", ""));
        assertEquals("The app is under maintenance. Please come back later.", prefs().getString("MaintenanceMsg", ""));
        assertEquals("5", prefs().getString("VideoAd3Limit", ""));
        assertEquals("200", prefs().getString("Parent Code Verification", ""));
        assertEquals("5", prefs().getString("VideoAd5Count", ""));
        // Counted from when the refresh completes: no screen after 2200 ms, MainActivity by 2400
        // ms.
        idle(2200);
        assertNull(nextStarted());
        idle(200);
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("1", prefs().getString("is_Login", ""));
    }

    @Test
    public void signedInSplashOpensLoginWhenTheServerRefusesOrGarblesTheSession() throws Exception {
        // The backend refuses user id "404", and Splash falls back to Login.
        prefs().edit().putString("is_Login", "1").putString("user_id", "404").apply();
        final Splash refused = Robolectric.buildActivity(Splash.class).setup().get();
        waitFor(() -> refused.isFinishing());
        assertEquals(Login.class.getName(), nextStarted().getComponent().getClassName());

        // A success status with no user details counts as a failed session too, and again opens
        // Login.
        replaceBackend(200, "{\"status\":\"1\"}", 0);
        final Splash garbled = Robolectric.buildActivity(Splash.class).setup().get();
        waitFor(() -> garbled.isFinishing());
        assertEquals(Login.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void anAuthFailureEndsSplashsAndLoginsRequestWithItsToast() throws Exception {
        // Every request now gets a 403, so both Splash's refresh and Login's register fail on
        // auth.
        replaceBackend(403, "Forbidden", 0);
        prefs().edit().putString("is_Login", "1").putString("user_id", "1").apply();
        Robolectric.buildActivity(Splash.class).setup();
        waitFor(() -> ShadowToast.showedToast(AUTH_FAILURE));
        // Clears the first toast so the next wait can only pass on Login's own auth-failure toast.
        ShadowToast.reset();
        Login login = signInWithGoogle("Asha Rao", "asha@example.com");
        waitFor(() -> ShadowToast.showedToast(AUTH_FAILURE));
        assertFalse(login.isFinishing());
    }

    @Test
    public void signedInSplashSendsABlockedUserToBlockUserAndSignsOut() throws Exception {
        // The backend's data marks this email as blocked, as the later checks show.
        signIn("Bad Actor", "blocked@example.com");
        String id = prefs().getString("user_id", "");
        prefs().edit().clear().putString("is_Login", "1").putString("user_id", id).apply();
        Robolectric.buildActivity(Splash.class).setup();
        // Waits until the refresh has stored the status, then lets the timed hand-off run.
        waitFor(() -> prefs().contains("UserStatus"));
        idle(2300);
        assertEquals(BlockUser.class.getName(), nextStarted().getComponent().getClassName());
        // A blocked user is signed out on the device as well as sent to BlockUser.
        assertEquals("0", prefs().getString("is_Login", ""));
        assertEquals("Your account is blocked for misuse of offers.", prefs().getString("UserStatusMsg", ""));
    }

    @Test
    public void signedInSplashOfflineToastsAndCloses() throws Exception {
        prefs().edit().putString("is_Login", "1").putString("user_id", "1").apply();
        offline();
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        // No toast at 400 ms; by 500 ms the offline toast has shown and Splash is finishing.
        idle(400);
        assertNull(ShadowToast.getTextOfLatestToast());
        assertFalse(splash.isFinishing());
        idle(100);
        assertEquals("Internet Connection Not Available..", ShadowToast.getTextOfLatestToast());
        assertTrue(splash.isFinishing());
        // Even after 3 more seconds nothing opens and no user data was stored.
        idle(3000);
        assertNull(nextStarted());
        assertFalse(prefs().contains("UserName"));
    }

    // ---- Login offline; Facebook ----

    @Test
    public void offlineLoginButtonsToastAndStartNoSignIn() throws Exception {
        offline();
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        // Login starts its permission chain on launch. Those requests are cleared first so that
        // the final null checks only see what the buttons start.
        while (shadowOf(login).getNextStartedActivityForResult() != null) { }
        drainStarted();
        login.findViewById(R.id.btn_Gmail_login).performClick();
        assertEquals("Internet Connection Not Available..", ShadowToast.getTextOfLatestToast());
        login.findViewById(R.id.btn_Fb_Login).performClick();
        // The Facebook button also only toasts, making two toasts in all.
        assertEquals(2, ShadowToast.shownToastCount());
        assertNull(shadowOf(login).getNextStartedActivityForResult());
        assertNull(nextStarted());
        // User id "1" was never created on the server, so status "0" shows that no register
        // request was made.
        assertEquals("0", post("getSpecificUserCommonDetails", "user_id", "1").getString("status"));
    }

    @Test
    public void facebookSignInRegistersAndOpensMain() throws Exception {
        // The profile comes back as intent extras, as the Facebook screen would return it.
        final Login login = facebookProfile(new Intent().putExtra("first_name", "Meera").putExtra("last_name", "Iyer")
                .putExtra("name", "Meera Iyer").putExtra("email", "meera@example.com"));
        waitFor(() -> login.isFinishing());
        assertEquals("Signin Successfully..", ShadowToast.getTextOfLatestToast());
        assertEquals("1", prefs().getString("is_Login", ""));
        assertEquals("Meera", prefs().getString("UserName", ""));
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        JSONObject user = post("getSpecificUserCommonDetails", "user_id", prefs().getString("user_id", ""))
                .getJSONArray("user_details").getJSONObject(0);
        assertEquals("meera@example.com", user.getString("UserEmail"));
        // The server stores the email and last name from the profile, not only the local
        // preferences.
        assertEquals("Iyer", user.getString("UserLastName"));
    }

    @Test
    public void facebookProfileWithoutEmailIsRefusedWithoutARequest() throws Exception {
        Login login = facebookProfile(new Intent().putExtra("first_name", "Meera").putExtra("last_name", "Iyer")
                .putExtra("name", "Meera Iyer"));
        // Without an email Login stops at a toast and sends nothing.
        waitFor(() -> ShadowToast.showedToast("Facebook is not Povide your Email Id."));
        assertFalse(login.isFinishing());
        assertNull(nextStarted());
        assertFalse(prefs().contains("user_id"));
        assertEquals("0", post("getSpecificUserCommonDetails", "user_id", "1").getString("status"));
    }

    // ---- Login's permission chain ----

    @Test
    public void permissionChainStoresTheDeviceValuesThatRegisterSends() throws Exception {
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("356938035643809");
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        // Shorthand for the two answers given at each step.
        int denied = PackageManager.PERMISSION_DENIED, granted = PackageManager.PERMISSION_GRANTED;

        // The chain asks one permission at a time, with request codes 123, 125 and 127. A denial
        // at the first step does not stop the chain.
        answer(login, 123, Manifest.permission.READ_EXTERNAL_STORAGE, denied);
        answer(login, 125, Manifest.permission.WRITE_EXTERNAL_STORAGE, granted);
        // Device values are stored only after the phone-state step, not after the storage steps.
        assertFalse(prefs().contains("money_deviceid"));
        // The app must hold the permission as well as receive the answer before the device id can
        // be read.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        answer(login, 127, Manifest.permission.READ_PHONE_STATE, granted);

        assertEquals("356938035643809", prefs().getString("money_deviceid", ""));
        assertEquals("a1b2c3d4e5f60718", prefs().getString("money_androidid", ""));
        assertEquals(Build.MANUFACTURER, prefs().getString("money_Manufactur", ""));
        assertEquals(Build.MODEL, prefs().getString("money_model", ""));
        assertEquals(Build.VERSION.RELEASE, prefs().getString("money_release", ""));

        // The Google result is handed back through the activity result, as for the Facebook
        // screen.
        login.findViewById(R.id.btn_Gmail_login).performClick();
        shadowOf(login).receiveResult(shadowOf(login).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("displayName", "Asha Rao").putExtra("email", "asha@example.com"));
        waitFor(() -> login.isFinishing());
        // Register sends the stored device id, and the server's record keeps it.
        assertEquals("356938035643809", post("getSpecificUserCommonDetails", "user_id", prefs().getString("user_id", ""))
                .getJSONArray("user_details").getJSONObject(0).getString("device_id"));
        // The app version is stored along with the device values.
        assertFalse(prefs().getString("money_verstioncode", "").isEmpty());
    }

    // ---- BlockUser, AppMaintain ----

    @Test
    public void blockUserShowsTheServersMessageAndBackOpensLogin() throws Exception {
        // A blocked email ends sign-in at BlockUser, with no success toast and the login flag "0".
        Intent toBlock = signIn("Bad Actor", "blocked@example.com");
        assertEquals(BlockUser.class.getName(), toBlock.getComponent().getClassName());
        assertFalse(ShadowToast.showedToast("Signin Successfully.."));
        assertEquals("0", prefs().getString("is_Login", ""));

        BlockUser block = launch(toBlock);
        assertEquals("Your account is blocked for misuse of offers.",
                ((TextView) block.findViewById(R.id.whoops_text2)).getText().toString());
        block.findViewById(R.id.btn_back).performClick();
        assertTrue(block.isFinishing());
        assertEquals(Login.class.getName(), nextStarted().getComponent().getClassName());

        // The same intent is launched again to check that system back also leads to Login.
        block = launch(toBlock);
        block.onBackPressed();
        assertTrue(block.isFinishing());
        assertEquals(Login.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void serverUnderMaintenanceSendsSplashAndLoginToAppMaintain() throws Exception {
        // Copies the default backend data with the maintenance flag turned from 1 to 0. In this
        // data 0 means under maintenance, as the checks below show.
        String data = new String(Files.readAllBytes(Paths.get(BackendServer.DEFAULT_DATA)), StandardCharsets.UTF_8);
        Path underMaintenance = Files.createTempFile("backend-data", ".properties");
        data = data.replace("common.AppMaintenance=1", "common.AppMaintenance=0");
        Files.write(underMaintenance, data.getBytes(StandardCharsets.UTF_8));
        // The backend is restarted on the same port with this data, so the app's requests reach it
        // without any other change.
        backend.stop();
        backend = BackendServer.start(BackendServer.PORT, underMaintenance.toString());

        assertEquals(AppMaintain.class.getName(), signIn("Asha Rao", "asha@example.com").getComponent().getClassName());
        // Sign-in still succeeds and toasts before it moves on to AppMaintain instead of
        // MainActivity.
        assertTrue(ShadowToast.showedToast("Signin Successfully.."));
        String id = prefs().getString("user_id", "");
        // A returning-user Splash then takes the same maintenance path.
        prefs().edit().clear().putString("is_Login", "1").putString("user_id", id).apply();
        Robolectric.buildActivity(Splash.class).setup();
        waitFor(() -> prefs().contains("UserStatus"));
        idle(2300);
        AppMaintain maintain = launch(nextStarted());
        assertEquals("The app is under maintenance. Please come back later.",
                ((TextView) maintain.findViewById(R.id.whoops_text2)).getText().toString());
        maintain.findViewById(R.id.btn_back).performClick();
        assertTrue(maintain.isFinishing());
    }

    // ---- helpers ----

    private void offline() {
        // With no active network the app treats itself as offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /** Login's Facebook button; the Facebook screen hands back the profile. */
    private Login facebookProfile(Intent profile) throws Exception {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        login.findViewById(R.id.btn_Fb_Login).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(login).getNextStartedActivityForResult();
        // Checks that the button opened the Facebook screen with the Facebook login request code,
        // so the result below is routed the same way.
        assertEquals(FacebookActivity.class.getName(), asked.intent.getComponent().getClassName());
        assertEquals(LoginManager.REQUEST_CODE, asked.requestCode);
        // Clears queued started intents so that callers' nextStarted() sees only what the profile
        // result triggers.
        drainStarted();
        shadowOf(login).receiveResult(asked.intent, Activity.RESULT_OK, profile);
        return login;
    }

    /**
     * The system's part: the step's request screen was started, and the user answered it. The
     * answer goes back through the activity's result (as on a device), which also ends the
     * pending request so the next step can be asked.
     */
    private static void answer(Login login, int code, String permission, int result) {
        ShadowActivity.IntentForResult asked = shadowOf(login).getNextStartedActivityForResult();
        // Checking the request code and the single permission makes any chain step that comes out
        // of order fail here.
        assertEquals(code, asked.requestCode);
        assertArrayEquals(new String[]{permission}, asked.intent.getStringArrayExtra(PERMISSION_NAMES));
        shadowOf(login).receiveResult(asked.intent, Activity.RESULT_OK, new Intent()
                .putExtra(PERMISSION_NAMES, new String[]{permission}).putExtra(PERMISSION_RESULTS, new int[]{result}));
    }

    /**
     * Discards every queued started-activity intent.
     */
    private void drainStarted() {
        while (nextStarted() != null) { }
    }
}
