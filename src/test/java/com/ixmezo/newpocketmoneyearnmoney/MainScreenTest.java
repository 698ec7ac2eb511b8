/*
 * Robolectric tests of MainActivity after sign-in: the drawer header, the first-run country picker
 * and Home, the version-update dialog, drawer navigation with its interstitial ad, logout, and the
 * two-press back exit. adShown and screen inspect what the activity shows, while the inherited
 * helpers sign in, swap the backend and run the scheduler. Some tests launch the same sign-in
 * intent more than once to see the dialogs a fresh start shows.
 */
package com.ixmezo.newpocketmoneyearnmoney;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixmezo.newpocketmoneyearnmoney.Fragment.History.History_home;
import com.ixmezo.newpocketmoneyearnmoney.Fragment.Home.MainHome;
import com.ixmezo.newpocketmoneyearnmoney.Fragment.Invite.InviteMain;
import com.ixmezo.newpocketmoneyearnmoney.Fragment.Profile.Profile_main;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MainScreenTest extends AppTest {

    /**
     * Searches every dialog shown so far for one still on screen with the title Advertisement; a
     * dismissed ad does not count.
     */
    private static boolean adShown() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && "Advertisement".equals(String.valueOf(shadowOf(dialog).getTitle()))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the fragment now in R.id.frame, the container the drawer swaps.
     */
    private Fragment screen(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.frame);
    }

    @Test
    public void startShowsTheUserAndHomeAndAPickedCountryIsStored() throws Exception {
        MainActivity main = signedIn("Asha Rao", "asha@example.com");
        String code = prefs().getString("UserInvitationCode", "");
        assertEquals("Asha Rao", ((TextView) main.findViewById(R.id.tv_nav_username)).getText().toString());
        assertEquals("asha@example.com", ((TextView) main.findViewById(R.id.tv_nav_useremail)).getText().toString());
        assertEquals("Wallet ID : " + code, ((TextView) main.findViewById(R.id.tv_nav_userwalletid)).getText().toString());
        assertTrue(screen(main) instanceof MainHome);

        // A fresh user is asked for a country on start. Picking row 10 stores 11, so the stored
        // value is the one-based row, and it shows Paytm instead of PayPal, with the India flag.
        Dialog countries = shownDialogWith(R.id.lv_flag);
        pickRow((ListView) countries.findViewById(R.id.lv_flag), 10);
        assertEquals("11", prefs().getString("UserCountry", ""));
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_paytm).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.ll_paypal).getVisibility());
        ImageView flag = (ImageView) main.findViewById(R.id.iv_flag);
        assertEquals(R.drawable.india, shadowOf(flag.getDrawable()).getCreatedFromResId());
        final String userId = prefs().getString("user_id", "");
        // The country also goes to the server after the pick, so the check polls until the
        // server's UserCountry is 11.
        waitFor(() -> post("getSpecificUserCommonDetails", "user_id", userId)
                .getJSONArray("user_details").getJSONObject(0).getString("UserCountry").equals("11"));
    }

    @Test
    public void refusedAndFailedRequestsEndForRewardsAndTheCountryPick() throws Exception {
        Intent toMain = signIn("Asha Rao", "asha@example.com");
        // Every request is refused with status 0; the country pick must still end its loading
        // dialog.
        replaceBackend(200, "{\"status\":\"0\",\"message\":\"Refused..\"}", 300);
        launch(toMain);
        pickRow((ListView) shownDialogWith(R.id.lv_flag).findViewById(R.id.lv_flag), 10);
        waitForLoadingToEnd();

        replaceBackend(403, "Forbidden", 300);
        // Resetting UserCountry to 0 makes the next start ask for a country again, this time
        // against a 403 backend.
        prefs().edit().putString("UserCountry", "0").apply();
        launch(toMain);
        waitFor(() -> ShadowToast.showedToast(AUTH_FAILURE));   // Rewards' redeem criteria
        ShadowToast.reset();
        pickRow((ListView) shownDialogWith(R.id.lv_flag).findViewById(R.id.lv_flag), 10);
        waitForLoadingToEnd();
        assertTrue(ShadowToast.showedToast(AUTH_FAILURE));
    }

    @Test
    public void aNewerServerVersionAsksToUpdate() throws Exception {
        Intent toMain = signIn("Asha Rao", "asha@example.com");
        prefs().edit().putString("AppCurrentVersion", "2").apply();
        MainActivity main = launch(toMain);
        // A newer AppCurrentVersion makes the start show an update dialog: update opens this
        // package's store page, and cancel finishes the activity.
        shownDialogWith(R.id.btn_update).findViewById(R.id.btn_update).performClick();
        Intent market = nextStarted();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=" + main.getPackageName(), market.getDataString());

        MainActivity again = launch(toMain);
        shownDialogWith(R.id.btn_cancel).findViewById(R.id.btn_cancel).performClick();
        assertTrue(again.isFinishing());
    }

    @Test
    public void theSameVersionAsksNothing() throws Exception {
        MainActivity main = signedIn("Asha Rao", "asha@example.com");
        // With the version as sign-in left it, no update dialog appears.
        assertNull(shownDialogWith(R.id.btn_update));
    }

    @Test
    public void drawerOpensEachScreenOnceAndLogoutClearsTheSession() throws Exception {
        MainActivity main = signedIn("Asha Rao", "asha@example.com");
        main.findViewById(R.id.ll_nav_invite).performClick();
        idle(300);
        Fragment invite = screen(main);
        assertTrue(invite instanceof InviteMain);
        // Clicking the item of the screen already open keeps the same fragment instance instead of
        // replacing it.
        main.findViewById(R.id.ll_nav_invite).performClick();
        idle(300);
        assertTrue(screen(main) == invite);
        main.findViewById(R.id.ll_nav_history).performClick();
        idle(300);
        assertTrue(screen(main) instanceof History_home);
        // No ad appears after History, but one appears after Profile, so the repeated Invite click
        // did not count toward the interstitial.
        assertFalse(adShown());
        // the third screen opened shows an interstitial (interratialAd_count reached)
        main.findViewById(R.id.ll_nav_profile).performClick();
        idle(300);
        assertTrue(screen(main) instanceof Profile_main);
        assertTrue(adShown());
        main.findViewById(R.id.ll_nav_home).performClick();
        idle(300);
        assertTrue(screen(main) instanceof MainHome);

        // Logout starts Login, finishes the activity, sets is_Login to 0 and removes user_id.
        main.findViewById(R.id.ll_nav_logout).performClick();
        assertEquals(Login.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(main.isFinishing());
        assertEquals("0", prefs().getString("is_Login", ""));
        assertFalse(prefs().contains("user_id"));
    }

    @Test
    public void backClosesTheDrawerThenNeedsASecondPressWithinTwoSeconds() throws Exception {
        MainActivity main = signedIn("Asha Rao", "asha@example.com");
        DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.drawer_layout);
        main.findViewById(R.id.iv_nav).performClick();
        // drawFrames lets the drawer animation finish before the drawer's state is read.
        drawFrames(main);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        // With the drawer open, back only closes it.
        main.onBackPressed();
        drawFrames(main);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(main.isFinishing());

        // With the drawer closed, the first back only warns. After 2100 ms, past the two-second
        // window, the next back warns again, and a press right after that exits.
        main.onBackPressed();
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        idle(2100);
        main.onBackPressed();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
