/*
 * Starts the backend server as a separate JVM process and signs the app in against it through the
 * Google flow, checking one invitation-code exchange end to end. The @Before method blocks until
 * the process prints its listening line, so no request goes out before the port answers. @After
 * ends the process. The test posts the verification straight to the server, then lets Splash pull
 * the changed record back into the preferences.
 */
package com.ixmezo.newpocketmoneyearnmoney;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;

import com.ixmezo.newpocketmoneyearnmoney.Utils.PreferenceUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The backend stand-in started by README's command as a process of its own, with the app
 * signing in against it (not an AppTest: that starts an in-JVM backend on the same port).
 */
@RunWith(RobolectricTestRunner.class)
public class BackendCommandTest {
    private Process backend;

    @Before
    public void startBackendByTheReadmeCommand() throws Exception {
        // The child process uses the same java binary as the test JVM and loads the backend from
        // target/classes, which must already be compiled.
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        // Merging stderr into stdout lets one reader drain both, so the scan below also sees error
        // output.
        backend = new ProcessBuilder(java, "-cp", "target/classes", "backend.BackendServer")
                .redirectErrorStream(true).start();
        final BufferedReader out = new BufferedReader(new InputStreamReader(backend.getInputStream(), "UTF-8"));
        // The scan runs on another thread so that get can bound it to 30 s. An ended stream or a
        // read failure yields null for the assert, and a timeout throws from get.
        String line = CompletableFuture.supplyAsync(() -> {
            try {
                for (String l; (l = out.readLine()) != null; ) {
                    if (l.contains("listening")) return l;
                }
            } catch (Exception e) {
                // the process ended
            }
            return null;
        }).get(30, TimeUnit.SECONDS);
        assertNotNull("the backend did not start", line);
        assertTrue(line, line.contains("http://localhost:8765/api/"));
    }

    @After
    public void stopBackend() throws Exception {
        backend.destroy();
        // If the process is still alive 10 s after destroy, it is killed forcibly, which frees the
        // port for the next test.
        if (!backend.waitFor(10, TimeUnit.SECONDS)) backend.destroyForcibly().waitFor();
    }

    @Test
    public void invitationCodeCreditsBothUsersOnceAndTheAppSeesIt() throws Exception {
        String[] asha = signIn("Asha Rao", "asha@example.com");
        String[] ravi = signIn("Ravi Kumar", "ravi@example.com");
        assertEquals("0", asha[2]);
        assertEquals("0", ravi[2]);

        // The second user verifies the first user's invitation code. The reply names that code as
        // the parent code with a net balance of 200, and the first user's stored balance is also
        // 200.
        JSONObject verified = AppTest.post("parentCodeVerification", "user_id", ravi[0], "parent_code", asha[1]);
        assertEquals("1", verified.getString("status"));
        assertEquals(asha[1], verified.getString("UserParentCode"));
        assertEquals("200", verified.getString("UserNetBalance"));
        assertEquals("200", user(asha[0]).getString("UserNetBalance"));

        // A second verification is refused with a message and neither balance moves, so the bonus
        // is paid only once.
        JSONObject again = AppTest.post("parentCodeVerification", "user_id", ravi[0], "parent_code", asha[1]);
        assertEquals("0", again.getString("status"));
        assertEquals("You Already verified an invitation code..", again.getString("message"));
        assertEquals("200", user(asha[0]).getString("UserNetBalance"));
        assertEquals("200", user(ravi[0]).getString("UserNetBalance"));

        // The app, signed in as Ravi, refreshes from this backend on its next start.
        Robolectric.buildActivity(Splash.class).setup();
        // Splash refreshes the record of the last signed-in user. waitFor idles the main looper
        // until the parent code reaches the preferences.
        AppTest.waitFor(() -> prefs().getString("UserParentCode", "").equals(asha[1]));
        assertEquals("200", prefs().getString("UserNetBalance", ""));
    }

    /** Google sign-in through Login; returns the stored user_id, invitation code and net balance. */
    private String[] signIn(String displayName, String email) throws Exception {
        final Login login = Robolectric.buildActivity(Login.class).setup().get();
        login.findViewById(R.id.btn_Gmail_login).performClick();
        Intent signInScreen = shadowOf(login).getNextStartedActivityForResult().intent;
        shadowOf(login).receiveResult(signInScreen, Activity.RESULT_OK,
                new Intent().putExtra("displayName", displayName).putExtra("email", email));
        AppTest.waitFor(() -> login.isFinishing());
        assertEquals(email, prefs().getString("UserEmail", ""));
        return new String[]{prefs().getString("user_id", ""), prefs().getString("UserInvitationCode", ""),
                prefs().getString("UserNetBalance", "")};
    }

    private static SharedPreferences prefs() {
        return PreferenceUtil.getData(RuntimeEnvironment.getApplication());
    }

    private static JSONObject user(String id) throws Exception {
        return AppTest.post("getSpecificUserCommonDetails", "user_id", id).getJSONArray("user_details").getJSONObject(0);
    }
}
