/*
 * Tests MainActivity's Earn tab video and offer-wall rows by tapping list rows and then checking
 * three views of the result. The first is local preferences such as UserNetBalance and
 * login_VideoAdNCount. The second is the header TextView. The third is what the server reports
 * through post(), both the user's stored details and the credit history. Video rows credit 5
 * points per play and respect per-video limits and the storage permission. Wall rows either start
 * an SDK screen or credit points the SDK reports.
 */
package com.ixmezo.newpocketmoneyearnmoney;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.ListView;
import android.widget.TextView;

import com.adscendmedia.sdk.ui.OffersActivity;
import com.nativex.monetization.MonetizationManager;
import com.playerize.superrewards.SRUserPoints;
import com.playerize.superrewards.SuperRewards;

import net.adxmi.android.os.OffersManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Earn tab rows 3..11: the five video offers and the four offer walls. */
public class VideoAndWallTest extends AppTest {
    private static final String STORAGE = Manifest.permission.READ_EXTERNAL_STORAGE;
    private static final String PHONE = Manifest.permission.READ_PHONE_STATE;

    /**
     * Set only by signedInHome, so it stays null in tests that use signedIn; pause().resume() on
     * it is what drives the on-resume wall checks.
     */
    private ActivityController<MainActivity> home;

    /** As signedIn, keeping the controller so the test can leave the screen and come back. */
    private MainActivity signedInHome() throws Exception {
        home = Robolectric.buildActivity(MainActivity.class, signIn("Asha Rao", "asha@example.com")).setup();
        idle(500);
        return home.get();
    }

    /**
     * row is the list position handed straight to pickRow; this class uses positions 3 to 7 for
     * videos and 8 to 11 for the walls.
     */
    private static void tap(MainActivity main, int row) {
        pickRow((ListView) main.findViewById(R.id.lv_ad_networks), row);
    }

    private static String header(MainActivity main) {
        return ((TextView) main.findViewById(R.id.tv_total_credit)).getText().toString();
    }

    /**
     * Falls back to "" when the preference is missing, so stored() and credits() would then ask
     * about an empty user id.
     */
    private String userId() {
        return prefs().getString("user_id", "");
    }

    /**
     * Reads the first entry of user_details, and every value there is compared as a string, e.g.
     * "20" rather than 20.
     */
    private JSONObject stored() throws Exception {
        return post("getSpecificUserCommonDetails", "user_id", userId()).getJSONArray("user_details").getJSONObject(0);
    }

    /** The server's credit rows, newest first. */
    private JSONArray credits() throws Exception {
        JSONObject answer = post("getCreditHistory", "user_id", userId());
        // optJSONArray gives null when the key is absent, so an empty history becomes a
        // zero-length array and length() assertions can read 0 instead of throwing.
        return answer.optJSONArray("creditHistory") == null ? new JSONArray() : answer.getJSONArray("creditHistory");
    }

    private void waitForPref(String key, String value) throws Exception {
        // The "" default means a missing key never matches a non-empty expected value such as "1".
        waitFor(() -> value.equals(prefs().getString(key, "")));
    }

    @Test
    public void videoOffersOneThreeFourAndFiveEachCreditTheirTag() throws Exception {
        MainActivity main = signedIn("Asha Rao", "asha@example.com");
        // rows and videos are paired by index, so row 5 credits VideoAd3Count. Video 2 (row 4) is
        // left out because it asks for storage permission first, which the next test covers.
        int[] rows = {3, 5, 6, 7};          // Appnext, Vungle, AdColony, AppLovin
        int[] videos = {1, 3, 4, 5};        // credit tags 4, 6, 7, 8
        for (int i = 0; i < rows.length; i++) {
            tap(main, rows[i]);
            waitForPref("login_VideoAd" + videos[i] + "Count", "1");
            // Each tap adds 5 points, so after the (i+1)-th tap the balance is 5, 10, 15 and then
            // 20.
            String total = String.valueOf(5 * (i + 1));
            assertEquals(total, prefs().getString("UserNetBalance", ""));
            assertEquals("Total Credits : " + total, header(main));
            assertEquals("1", stored().getString("VideoAd" + videos[i] + "Count"));
        }
        assertEquals("20", stored().getString("UserNetBalance"));
        assertEquals("0", stored().getString("VideoAd2Count"));
        // Row 6 is video 4. Its local count stays "1" alongside the toast, which shows that a
        // second tap gave no credit.
        tap(main, 6);   // AdColony's video was spent
        assertEquals("Click After Sometime..", ShadowToast.getTextOfLatestToast());
        assertEquals("1", prefs().getString("login_VideoAd4Count", ""));
    }

    @Test
    public void videoOfferTwoAsksForStorageFirst() throws Exception {
        MainActivity main = signedIn("Asha Rao", "asha@example.com");
        tap(main, 4);
        PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertArrayEquals(new String[]{STORAGE}, asked.requestedPermissions);
        // The app must get the same request code 123 back, which is why the result calls below
        // reuse it.
        assertEquals(123, asked.requestCode);
        // Calling the callback directly plays the user's answer to the permission prompt; a denial
        // only toasts and credits nothing.
        main.onRequestPermissionsResult(123, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("You have to allow permission showing this ad..", ShadowToast.getTextOfLatestToast());

        // Granted on the application shadow as well as reported as granted, so a later permission
        // check by the app also sees it.
        shadowOf(app).grantPermissions(STORAGE);
        main.onRequestPermissionsResult(123, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        waitForPref("login_VideoAd2Count", "1");
        assertEquals("Total Credits : 5", header(main));
        assertEquals("1", stored().getString("VideoAd2Count"));

        // With the permission already held, the tap plays at once, the count goes from 1 to 2 and
        // the header goes from 5 to 10.
        tap(main, 4);   // granted now: the video plays at once
        waitForPref("login_VideoAd2Count", "2");
        assertEquals("Total Credits : 10", header(main));
        assertEquals("10", stored().getString("UserNetBalance"));
    }

    @Test
    public void videosAtTheDailyLimitRequestNothing() throws Exception {
        MainActivity main = signedIn("Asha Rao", "asha@example.com");
        shadowOf(app).grantPermissions(STORAGE);
        for (int n = 1; n <= 4; n++) {
            // Sets video n's local count to 5 and taps row n+2 (rows 3 to 6). credits() holding a
            // single row afterwards proves that none of these taps reached the server.
            prefs().edit().putString("login_VideoAd" + n + "Count", "5").apply();
            tap(main, n + 2);
        }
        tap(main, 7);   // below its limit: the one credit the server may see
        waitForPref("login_VideoAd5Count", "1");
        assertEquals(1, credits().length());
        assertEquals("VideoAd5Count", credits().getJSONObject(0).getString("credit_tag"));

        // Video 5 is forced to 5 locally, so the next tap on row 7 sends nothing. The server still
        // stores 1 for it, as checked below.
        prefs().edit().putString("login_VideoAd5Count", "5").apply();
        tap(main, 7);
        tap(main, 3);   // the server's answer set video 1 back to its stored 0
        waitForPref("login_VideoAd1Count", "1");
        JSONArray rows = credits();
        assertEquals(2, rows.length());
        // The history is newest first, so the video 1 credit comes before video 5's. Two credits
        // of 5 give the header 10.
        assertEquals("VideoAd1Count", rows.getJSONObject(0).getString("credit_tag"));
        assertEquals("1", stored().getString("VideoAd5Count"));
        assertEquals("Total Credits : 10", header(main));
    }

    @Test
    public void superOfferwallOpensAdscendForTheUser() throws Exception {
        MainActivity main = signedIn("Asha Rao", "asha@example.com");
        tap(main, 8);
        Intent wall = nextStarted();
        assertEquals(OffersActivity.class.getName(), wall.getComponent().getClassName());
        // The publisher and offerwall ids are fixed values, while the sub id must be this user's
        // id.
        assertEquals("100001", wall.getStringExtra(OffersActivity.EXTRA_PUBLISHER_ID));
        assertEquals("200001", wall.getStringExtra(OffersActivity.EXTRA_OFFERWALL_ID));
        assertEquals(userId(), wall.getStringExtra(OffersActivity.EXTRA_SUB_ID));
    }

    @Test
    public void redOfferwallNeedsThePhoneStatePermission() throws Exception {
        MainActivity main = signedIn("Asha Rao", "asha@example.com");
        OffersManager adxmi = OffersManager.getInstance(main);
        // Counters are snapshotted before the tap so that the asserts check deltas. Anything shown
        // or requested during setup does not count.
        int shown = adxmi.getShownCount();
        int toasts = ShadowToast.shownToastCount();
        PermissionsRequest atStart = shadowOf(main).getLastRequestedPermission();
        tap(main, 9);
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals("Only grant the permission, can you start the mission!", ShadowToast.getTextOfLatestToast());
        PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        // atStart may already hold a request from setup, so assertNotSame proves that the tap made
        // a new request, for PHONE only.
        assertNotSame(atStart, asked);
        assertArrayEquals(new String[]{PHONE}, asked.requestedPermissions);
        // Without the permission, the wall is not shown.
        assertEquals(shown, adxmi.getShownCount());

        shadowOf(app).grantPermissions(PHONE);
        tap(main, 9);
        assertEquals(shown + 1, adxmi.getShownCount());
    }

    @Test
    public void popularOfferwallCreditsItsRewardsInOneRequest() throws Exception {
        MainActivity main = signedIn("Asha Rao", "asha@example.com");
        // The two rewards add up to 5 + 10 = 15, and the asserts below expect that sum as one
        // credit row, not two.
        MonetizationManager.putReward("r1", "Coins", 5);
        MonetizationManager.putReward("r2", "Coins", 10);
        tap(main, 10);
        waitForPref("UserNetBalance", "15");
        assertEquals("Total Credits : 15", header(main));
        assertEquals("15", stored().getString("UserNetBalance"));
        JSONArray rows = credits();
        assertEquals(1, rows.length());
        assertEquals("NativeX Offerwall", rows.getJSONObject(0).getString("credit_tag"));
        assertEquals("15", rows.getJSONObject(0).getString("credit_points"));
    }

    @Test
    public void globalOfferwallCreditsNewPointsWhenTheUserComesBack() throws Exception {
        MainActivity main = signedInHome();
        int shown = SuperRewards.getShownCount();
        tap(main, 11);
        assertEquals(shown + 1, SuperRewards.getShownCount());
        assertEquals(userId(), SuperRewards.getLastShownUserId());

        // Points appear for the user only now, and the resume after it is what makes the app
        // notice and credit them.
        SRUserPoints.putPoints(userId(), 40);
        home.pause().resume();
        waitForPref("UserNetBalance", "40");
        assertEquals("Total Credits : 40", header(main));
        assertEquals("40", stored().getString("UserNetBalance"));

        tap(main, 11);
        // With no new points, no dialog stays showing, and after idling there is still one credit
        // row and a balance of 40.
        home.pause().resume();   // nothing new earned on the wall
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        idle(500);
        assertEquals(1, credits().length());
        assertEquals("40", stored().getString("UserNetBalance"));
    }

    @Test
    public void anAuthFailureEndsTheGlobalOfferwallsCredit() throws Exception {
        MainActivity main = signedInHome();
        tap(main, 11);
        SRUserPoints.putPoints(userId(), 40);
        // From here on the backend answers 403, so the credit attempt made on resume fails.
        replaceBackend(403, "Forbidden", 300);
        home.pause().resume();
        waitForLoadingToEnd();
        assertTrue(ShadowToast.showedToast(AUTH_FAILURE));
        // The 40 wall points were never credited, so the header stays at 0.
        assertEquals("Total Credits : 0", header(main));
    }
}
