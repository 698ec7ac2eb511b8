/*
 * Robolectric tests of the home header and the Earn tab, each starting from a MainActivity that
 * AppTest signs in against the in-JVM backend. A test taps rows or buttons and starts, through
 * launch, whatever activity the app requested. It then checks three places: the views, the
 * preferences the app wrote, and the user record read back from the backend with post. Network
 * state is switched through the shadow ConnectivityManager, and a replacement server answering 403
 * drives the auth-failure path.
 */
package com.ixmezo.newpocketmoneyearnmoney;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixmezo.newpocketmoneyearnmoney.Fragment.Home.SurpriseOffer;

import java.util.HashMap;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Home's header and the Earn tab: its rows and the offer screens they open. */
public class EarnTest extends AppTest {

    /**
     * Reads the text of the TextView with this id under root; an id that is not found there throws
     * a NullPointerException.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(android.app.Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    private static ListView earnList(MainActivity main) {
        return (ListView) main.findViewById(R.id.lv_ad_networks);
    }

    /**
     * Returns the user's record as the backend holds it, looked up by the user_id the app stored
     * at sign-in. It shows whether a credit reached the server and not only the preferences.
     */
    private JSONObject user() throws Exception {
        return post("getSpecificUserCommonDetails", "user_id", prefs().getString("user_id", ""))
                .getJSONArray("user_details").getJSONObject(0);
    }

    /**
     * Identifies the flag by the drawable resource id that Robolectric recorded when the image was
     * set, rather than by comparing pixels.
     */
    private static int flagOf(MainActivity main) {
        return shadowOf(((ImageView) main.findViewById(R.id.iv_flag)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Passing null makes getActiveNetworkInfo return null, which checkConnection reports as
     * offline.
     */
    private void setOnline(NetworkInfo network) {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(network);
    }

    @Test
    public void homeShowsTotalAndFlagAndItsFlagChangesTheCountry() throws Exception {
        // This first sign-in only creates the user. Its id is then used to set country 3 and 120
        // credits on the server before the second sign-in loads them.
        signIn("Asha Rao", "asha@example.com");
        String id = prefs().getString("user_id", "");
        post("changeUserCountry", "user_id", id, "country_id", "3");
        post("addNativeXCredit", "user_id", id, "points", "120");
        MainActivity main = signedIn("Asha Rao", "asha@example.com");
        assertEquals("Total Credits : 120", text(main, R.id.tv_total_credit));
        assertEquals(R.drawable.uk, flagOf(main));
        assertNull(shownDialogWith(R.id.lv_flag));

        main.findViewById(R.id.iv_flag).performClick();
        Dialog countries = shownDialogWith(R.id.lv_flag);
        ListView list = (ListView) countries.findViewById(R.id.lv_flag);
        // The country dialog has 12 rows; row 10 is India, whose stored country id below is 11.
        assertEquals(12, list.getAdapter().getCount());
        assertEquals("India", text(list.getAdapter().getView(10, null, list), R.id.tv_coun_name));

        // Kept so the network can be restored after the offline attempt.
        NetworkInfo network = ((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        setOnline(null);
        // While offline, picking a row only shows a toast: the stored country stays 3 and the
        // dialog stays open.
        pickRow(list, 10);
        assertEquals("Internet Connection Not Available..", ShadowToast.getTextOfLatestToast());
        assertEquals("3", prefs().getString("UserCountry", ""));
        assertTrue(countries.isShowing());

        setOnline(network);
        // While online, the same row stores 11 in the preferences at once, swaps the flag and
        // switches which payout row is visible. The server's copy follows later, hence the
        // waitFor.
        pickRow(list, 10);
        assertEquals("11", prefs().getString("UserCountry", ""));
        assertEquals(R.drawable.india, flagOf(main));
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_paytm).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.ll_paypal).getVisibility());
        waitFor(() -> user().getString("UserCountry").equals("11"));
        assertFalse(countries.isShowing());
    }

    @Test
    public void earnListsTwelveOptionsAndTheCreditRows() throws Exception {
        MainActivity main = signedIn("Asha Rao", "asha@example.com");
        ListView list = earnList(main);
        // Rows 3 to 7 show a fixed 5 credits, and every other row shows Earn.
        assertEquals(12, list.getAdapter().getCount());
        String[] titles = {"Simple Task Offer", "Quick Pay Offer", "Shopping Offers", "Video Offer 1", "Video Offer 2",
                "Video Offer 3", "Video Offer 4", "Video Offer 5", "Super Offerwall", "Red Offerwall",
                "Popular OfferWall", "Global Offerwall"};
        for (int i = 0; i < 12; i++) {
            View row = list.getAdapter().getView(i, null, list);
            assertEquals(titles[i], text(row, R.id.tv_ad_network_title));
            assertEquals(i >= 3 && i <= 7 ? "5" : "Earn", text(row, R.id.tv_adnetwork_point));
        }
        // Header counts of the three credit rows, as the server data provides them.
        assertEquals("200", text(main, R.id.tv_title_1_credit_count));
        assertEquals("200", text(main, R.id.tv_title_2_credit_count));
        assertEquals("10", text(main, R.id.tv_title_3_credit_count));
        for (int id : new int[]{R.id.ll_input_invitation_code, R.id.ll_Invite_friends, R.id.ll_Daily_credit, R.id.ll_Rateus_onplaystore}) {
            assertEquals(View.VISIBLE, main.findViewById(id).getVisibility());
        }
    }

    @Test
    public void surpriseOfferCreditsOnceAfterTheUserVisitedTheAd() throws Exception {
        MainActivity main = signedIn("Asha Rao", "asha@example.com");
        pickRow(earnList(main), 0);
        Intent toSurprise = nextStarted();
        assertEquals(SurpriseOffer.class.getName(), toSurprise.getComponent().getClassName());
        SurpriseOffer surprise = launch(toSurprise);
        assertEquals(View.VISIBLE, surprise.findViewById(R.id.btn_clickme).getVisibility());

        surprise.findViewById(R.id.btn_clickme).performClick();
        // The ad comes up as an AlertDialog. Its positive button counts as visiting the ad and is
        // what earns the 25 credits.
        AlertDialog ad = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Advertisement", shadowOf(ad).getTitle());
        ad.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> "Congrates you got 25 Credits.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("25", prefs().getString("UserNetBalance", ""));
        // After the credit, login_surpriseOffer is "1" and the server total is 25. A new
        // SurpriseOffer started from the same intent shows the used-offer text with the button
        // hidden, so the offer cannot be taken twice.
        assertEquals("1", prefs().getString("login_surpriseOffer", ""));
        assertEquals("25", user().getString("UserTotalBalance"));
        String used = "You already used this offer so wait for next Surprise offer. Thank You!";
        assertEquals(used, text(surprise, R.id.tv_surprise_text));
        assertEquals(View.GONE, surprise.findViewById(R.id.btn_clickme).getVisibility());

        SurpriseOffer again = launch(toSurprise);
        assertEquals(used, text(again, R.id.tv_surprise_text));
        assertEquals(View.GONE, again.findViewById(R.id.btn_clickme).getVisibility());
    }

    @Test
    public void surpriseAdClosedWithoutVisitCreditsNothingAndTheNextAdStillEarns() throws Exception {
        MainActivity main = signedIn("Asha Rao", "asha@example.com");
        pickRow(earnList(main), 0);
        SurpriseOffer surprise = launch(nextStarted());
        surprise.findViewById(R.id.btn_clickme).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // The negative button closes the ad without a visit. After a second of idling nothing is
        // credited and the button stays, so the next positive tap still earns 25.
        idle(1000);
        assertEquals("0", prefs().getString("login_surpriseOffer", ""));
        assertEquals(View.VISIBLE, surprise.findViewById(R.id.btn_clickme).getVisibility());
        assertEquals("0", user().getString("UserTotalBalance"));

        surprise.findViewById(R.id.btn_clickme).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> "Congrates you got 25 Credits.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("25", prefs().getString("UserNetBalance", ""));
        assertEquals("1", prefs().getString("login_surpriseOffer", ""));
        assertEquals(View.GONE, surprise.findViewById(R.id.btn_clickme).getVisibility());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void quickPayOfferListsOffersAndDetailsOpenTheAppLink() throws Exception {
        MainActivity main = signedIn("Asha Rao", "asha@example.com");
        pickRow(earnList(main), 1);
        MyOffer offers = launch(nextStarted());
        final ListView list = (ListView) offers.findViewById(R.id.lv_my_offer);
        // The list is filled once the offers request answers, so until then its adapter is null.
        waitFor(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Word Puzzle", text(row, R.id.cus_ad_title));
        assertEquals("60", text(row, R.id.cus_ad_point));

        // Row 1 is the second offer, tco_id 2; its whole map goes to MyOfferDetails as a
        // Serializable extra.
        pickRow(list, 1);
        Intent toDetails = nextStarted();
        assertEquals(MyOfferDetails.class.getName(), toDetails.getComponent().getClassName());
        HashMap<String, String> offer = (HashMap<String, String>) toDetails.getSerializableExtra("single_offer_details");
        assertEquals("2", offer.get("tco_id"));
        MyOfferDetails details = launch(toDetails);
        assertEquals("Fitness Tracker", text(details, R.id.tv_offer_name));
        // MyOfferDetails appends " Credits" to tco_total_credit.
        assertEquals("80 Credits", text(details, R.id.tv_offer_credit));
        assertEquals("Install Fitness Tracker and log one workout.", text(details, R.id.tv_offer_desc));
        // Install starts an ACTION_VIEW intent on the offer's tco_app_link; Robolectric records
        // the intent instead of opening it.
        details.findViewById(R.id.btn_install).performClick();
        Intent link = nextStarted();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.example.fitnesstracker", link.getDataString());
    }

    @Test
    public void shoppingOffersListShopsAndTheShoppersHistory() throws Exception {
        // A different user is signed in here, because only this user has shop history in the
        // server data; the second part of the test shows that another user has none.
        MainActivity main = signedIn("Sam Shopper", "shopper@example.com");
        pickRow(earnList(main), 2);
        Intent toShop = nextStarted();
        ShopOffer shop = launch(toShop);
        final ListView offers = (ListView) shop.findViewById(R.id.lv_shopping_offer);
        final ListView history = (ListView) shop.findViewById(R.id.lv_shopping_offer_history);
        // The two tab fragments load through separate requests, so the test waits until both lists
        // have adapters.
        waitFor(() -> offers.getAdapter() != null && history.getAdapter() != null);
        assertEquals(2, offers.getAdapter().getCount());
        assertEquals("Fashion Store", text(offers.getAdapter().getView(0, null, offers), R.id.cus_ad_title));
        // Tapping a shop offer opens its link directly, without a detail screen.
        pickRow(offers, 1);
        Intent link = nextStarted();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://shop.example.com/electronics", link.getDataString());

        assertEquals(2, history.getAdapter().getCount());
        View first = history.getAdapter().getView(0, null, history);
        assertEquals("Fashion Store", text(first, R.id.tv_so_tag));
        assertEquals("120 Credits", text(first, R.id.tv_so_credit));
        assertEquals("01/03/2024", text(first, R.id.tv_so_date));

        // Signs in another user and relaunches the same intent. With no history, the list is
        // hidden and its sibling ll_whoops is shown instead.
        signIn("Asha Rao", "asha@example.com");
        ShopOffer none = launch(toShop);
        final View noHistory = none.findViewById(R.id.lv_shopping_offer_history);
        waitFor(() -> ((View) noHistory.getParent()).findViewById(R.id.ll_whoops).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, noHistory.getVisibility());
    }

    @Test
    public void dailyCreditOncePerDayAndTheServersRefusalIsShown() throws Exception {
        MainActivity main = signedIn("Asha Rao", "asha@example.com");
        main.findViewById(R.id.ll_Daily_credit).performClick();
        Checkin_Daily daily = launch(nextStarted());
        // The first check-in credits 10 on both sides and sets login_DailyCheckIn to 1.
        daily.findViewById(R.id.btn_checkin).performClick();
        waitFor(() -> "Congrates you got daily credits!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("10", prefs().getString("UserNetBalance", ""));
        assertEquals("1", prefs().getString("login_DailyCheckIn", ""));
        assertEquals("10", user().getString("UserTotalBalance"));

        ShadowToast.reset();
        // With login_DailyCheckIn at 1, the refusal toast is already shown when performClick
        // returns, with no waiting.
        daily.findViewById(R.id.btn_checkin).performClick();
        assertEquals("You Already earn today bonus credits..", ShadowToast.getTextOfLatestToast());

        // prefs left at "0" (e.g. checked in on another device): the server refuses and says why
        prefs().edit().putString("login_DailyCheckIn", "0").apply();
        // With the flag reset to 0, the app asks the server. The server's refusal message is shown
        // as the toast and no balance changes.
        ShadowToast.reset();
        daily.findViewById(R.id.btn_checkin).performClick();
        waitFor(() -> "You Already earn today bonus credits..".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("10", user().getString("UserTotalBalance"));
        assertEquals("10", prefs().getString("UserNetBalance", ""));
    }

    @Test
    public void anAuthFailureEndsTheRequestsOfDailyCreditQuickPayShoppingAndSurprise() throws Exception {
        MainActivity main = signedIn("Asha Rao", "asha@example.com");
        // Every request now gets 403 after 300 ms, which is long enough for each loading dialog to
        // be seen coming up before it closes.
        replaceBackend(403, "Forbidden", 300);
        main.findViewById(R.id.ll_Daily_credit).performClick();
        launch(nextStarted()).findViewById(R.id.btn_checkin).performClick();
        waitForLoadingToEnd();
        // The daily credit screen shows Volley's error class name as a toast.
        assertTrue(ShadowToast.showedToast(AUTH_FAILURE));
        // Rows 1 and 2 only have to close their loading dialogs again after the failure.
        for (int row = 1; row <= 2; row++) {   // MyOffer, ShopOffer (offers and history)
            pickRow(earnList(main), row);
            launch(nextStarted());
            waitForLoadingToEnd();
        }
        pickRow(earnList(main), 0);
        SurpriseOffer surprise = launch(nextStarted());
        surprise.findViewById(R.id.btn_clickme).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitForLoadingToEnd();
        // A failed credit leaves the surprise button visible, so the offer can be tried again.
        assertEquals(View.VISIBLE, surprise.findViewById(R.id.btn_clickme).getVisibility());
    }

    @Test
    public void inviteFriendsRowOpensTheInviteTab() throws Exception {
        MainActivity main = signedIn("Asha Rao", "asha@example.com");
        ViewPager tabs = (ViewPager) main.findViewById(R.id.viewpager);
        assertEquals(0, tabs.getCurrentItem());
        // The invite row switches MainActivity's pager to its third tab, index 2.
        main.findViewById(R.id.ll_Invite_friends).performClick();
        assertEquals(2, tabs.getCurrentItem());
    }

    @Test
    public void rateUsOpensTheMarketAndCreditsOnceBackOnTheScreen() throws Exception {
        // The controller is kept so the test can pause and resume MainActivity.
        ActivityController<MainActivity> controller =
                Robolectric.buildActivity(MainActivity.class, signIn("Asha Rao", "asha@example.com")).setup();
        idle(500);
        MainActivity main = controller.get();
        main.findViewById(R.id.ll_Rateus_onplaystore).performClick();
        Dialog rate = shownDialogWith(R.id.btn_dialog_ratenow);
        rate.findViewById(R.id.btn_dialog_ratenow).performClick();
        Intent market = nextStarted();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=" + main.getPackageName(), market.getDataString());

        // Returning to the screen after opening the market link is what credits the rating. It
        // adds 50 credits, sets login_RatingDone to 1, refreshes the header total and hides the
        // rate row.
        controller.pause().resume();
        waitFor(() -> "1".equals(prefs().getString("login_RatingDone", "")));
        assertEquals("50", prefs().getString("UserNetBalance", ""));
        assertEquals("Total Credits : 50", text(main, R.id.tv_total_credit));
        assertEquals(View.GONE, main.findViewById(R.id.ll_Rateus_onplaystore).getVisibility());
        assertEquals("50", user().getString("UserTotalBalance"));
        assertEquals("1", user().getString("RatingDone"));

        // A second pause and resume adds nothing; the server total stays at 50.
        controller.pause().resume();
        idle(1000);
        assertEquals("50", user().getString("UserTotalBalance"));
    }
}
