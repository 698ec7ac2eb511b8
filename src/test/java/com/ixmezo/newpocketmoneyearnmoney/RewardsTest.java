/*
 * Drives the rewards flow against the backend and checks both the screens and the stored results.
 * withCredits gives every test the same starting point: it signs a user in, credits points on the
 * server, lets Splash copy the balance into preferences, opens MainActivity and picks a country
 * row. The tests then pick a criteria row to open the Paytm (Gift_voucher) or PayPal
 * (Gift_Vouche1) screen, fill its form and redeem. Results are read from toasts, intent extras,
 * whether the screen finishes, the balances in preferences and the server's redeem history from
 * redeems().
 */
package com.ixmezo.newpocketmoneyearnmoney;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Rewards tab, Gift_voucher (Paytm), Gift_Vouche1 (PayPal), Invite tab. */
public class RewardsTest extends AppTest {
    /**
     * Row positions in the start dialog's country list. The tests show that row 10 leaves the
     * Paytm section visible and row 0 shows PayPal and hides Paytm.
     */
    private static final int INDIA = 10, OTHER_COUNTRY = 0;

    /**
     * A signed-in user who earned credits on an offer wall (the backend's credit, as setup), back on
     * MainActivity through Splash's refresh; the country picked in the start dialog.
     */
    private MainActivity withCredits(String points, int country) throws Exception {
        signIn("Asha Rao", "asha@example.com");
        // The credit goes straight to the server before Splash starts, so Splash's refresh is what
        // brings it into preferences.
        post("addNativeXCredit", "user_id", userId(), "points", points);
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        // The balance is stored as a string, so it is compared with the same text that was
        // credited.
        waitFor(() -> points.equals(prefs().getString("UserNetBalance", "")));
        // This covers Splash's timed hand-off; the finishing check that follows shows the hand-off
        // has run.
        idle(2400);
        assertTrue(splash.isFinishing());
        MainActivity main = launch(nextStarted());
        idle(500);
        // The start dialog's row sets which payment section MainActivity shows.
        pickRow((ListView) shownDialogWith(R.id.lv_flag).findViewById(R.id.lv_flag), country);
        // Waits for the Paytm criteria to load so callers can pick rows at once.
        list(main, R.id.lv_payment_criteria);
        // Empties the started-activity queue so each test's nextStarted() sees only the screens
        // the test opens itself.
        while (nextStarted() != null) {
            // MainActivity's own READ_PHONE_STATE request (for the Red Offerwall), not part of these screens
        }
        return main;
    }

    private String userId() {
        return prefs().getString("user_id", "");
    }

    /**
     * The adapter is set only after the criteria load, so callers wait for it before they read
     * rows or pick one.
     */
    private static ListView list(Activity main, int id) throws Exception {
        final ListView list = (ListView) main.findViewById(id);
        waitFor(() -> list.getAdapter() != null);
        return list;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Checks the toast right after the click with no waiting, so it only fits checks that fail
     * before any request goes out.
     */
    private static void redeem(Activity voucher, String toast) {
        voucher.findViewById(R.id.btn_reeddem).performClick();
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    /**
     * With no history on the server the result is an empty array, so a length of 0 means nothing
     * was redeemed.
     */
    private JSONArray redeems() throws Exception {
        JSONObject history = post("getReedemHistory", "user_id", userId());
        return history.optJSONArray("reedemHistory") == null ? new JSONArray() : history.getJSONArray("reedemHistory");
    }

    @Test
    public void rewardsSplitsTheCriteriaAndOpensAVoucherOnlyBelowTheBalance() throws Exception {
        // 1000 credits makes the first Paytm row (500) affordable and the second row (1000) not.
        MainActivity main = withCredits("1000", INDIA);
        assertEquals("1000", prefs().getString("UserNetBalance", ""));
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_paytm).getVisibility());
        ListView paytm = list(main, R.id.lv_payment_criteria);
        ListView paypal = list(main, R.id.lv_payment_criteria1);
        assertEquals(2, paytm.getAdapter().getCount());
        assertEquals(2, paypal.getAdapter().getCount());
        // A row view built from position 0 shows the amount label and its credit cost separately.
        View row = paytm.getAdapter().getView(0, null, paytm);
        assertEquals("Rs 50", ((TextView) row.findViewById(R.id.tv_amount)).getText().toString());
        assertEquals("500", ((TextView) row.findViewById(R.id.tv_credit_count)).getText().toString());
        row = paypal.getAdapter().getView(1, null, paypal);
        assertEquals("$2", ((TextView) row.findViewById(R.id.tv_amount)).getText().toString());

        // 500 is below 1000, so row 0 opens Gift_voucher with its id and credit cost as string
        // extras.
        pickRow(paytm, 0);
        Intent voucher = nextStarted();
        assertEquals(Gift_voucher.class.getName(), voucher.getComponent().getClassName());
        assertEquals("1", voucher.getStringExtra("ptm_id"));
        assertEquals("500", voucher.getStringExtra("ptm_points"));

        // 1000 credits is not below a balance of 1000
        pickRow(paytm, 1);
        assertNull(nextStarted());
        assertEquals("You have to collect more credits for money..", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void paytmRedeemIsSentAndTheScreenCloses() throws Exception {
        // 700 credits against a cost of 500 leaves 200 after redeeming.
        MainActivity main = withCredits("700", INDIA);
        pickRow(list(main, R.id.lv_payment_criteria), 0);
        final Gift_voucher voucher = launch(nextStarted());
        assertEquals("It will cost 500 credits to redeem this Gift Voucher.", text(voucher, R.id.tv_header_text));
        // The name fields are filled in ahead from the signed-in two-word name, split into first
        // and last.
        assertEquals("Asha", text(voucher, R.id.ed_fname));
        assertEquals("Rao", text(voucher, R.id.ed_lname));
        type(voucher, R.id.ed_mobile, "9876543210");
        voucher.findViewById(R.id.btn_reeddem).performClick();
        waitFor(() -> voucher.isFinishing());
        assertEquals("Your Request Sent Successfully..", ShadowToast.getTextOfLatestToast());
        // Net balance is 700 − 500 = 200, the redeemed total is 500, and the overall total stays
        // 700, so net plus redeemed equals total.
        assertEquals("200", prefs().getString("UserNetBalance", ""));
        assertEquals("500", prefs().getString("UserReedemBalance", ""));
        assertEquals("700", prefs().getString("UserTotalBalance", ""));
        JSONObject stored = redeems().getJSONObject(0);
        assertEquals("500", stored.getString("reedem_points"));
        // Type 0 marks a Paytm redeem; the PayPal test stores 1.
        assertEquals("0", stored.getString("reedem_type"));
        assertEquals("9876543210", stored.getString("user_pt_mobile"));
        assertEquals("1", stored.getString("reedem_status"));
    }

    @Test
    public void anAuthFailureEndsThePaytmRedeem() throws Exception {
        MainActivity main = withCredits("700", INDIA);
        pickRow(list(main, R.id.lv_payment_criteria), 0);
        Gift_voucher voucher = launch(nextStarted());
        type(voucher, R.id.ed_mobile, "9876543210");
        // The backend is replaced only after the form is filled, so only the redeem request gets
        // the 403.
        replaceBackend(403, "Forbidden", 300);
        voucher.findViewById(R.id.btn_reeddem).performClick();
        waitForLoadingToEnd();
        assertEquals(AUTH_FAILURE, ShadowToast.getTextOfLatestToast());
        // After an auth failure the screen stays open so the user can try again.
        assertFalse(voucher.isFinishing());
    }

    @Test
    public void paytmFormChecksNamesThenTheMobileNumberInOrder() throws Exception {
        MainActivity main = withCredits("700", INDIA);
        pickRow(list(main, R.id.lv_payment_criteria), 0);
        Gift_voucher voucher = launch(nextStarted());
        // A single space is rejected as a first name, so blank text counts as empty. First name is
        // checked before last name.
        type(voucher, R.id.ed_fname, " ");
        type(voucher, R.id.ed_lname, "");
        redeem(voucher, "Enter First Name..");
        type(voucher, R.id.ed_fname, "Asha");
        redeem(voucher, "Enter Last Name..");
        type(voucher, R.id.ed_lname, "Rao");
        redeem(voucher, "Enter Mobile Number..");
        // Both 9 and 11 digits are rejected, so the number must be exactly 10 digits long.
        type(voucher, R.id.ed_mobile, "987654321");
        redeem(voucher, "Mobile Number Length Must Be 10 Digits..");
        type(voucher, R.id.ed_mobile, "98765432101");
        redeem(voucher, "Mobile Number Length Must Be 10 Digits..");

        type(voucher, R.id.ed_mobile, "9876543210");
        // The network is cut only after every field passes, which shows the connection is checked
        // last.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        redeem(voucher, "Intenet Connection Not Available..");
        // This waits to see whether a request goes out late; the server must still have no redeem
        // and the balance must still be 700.
        idle(1000);
        assertFalse(voucher.isFinishing());
        assertEquals(0, redeems().length());
        assertEquals("700", prefs().getString("UserNetBalance", ""));
    }

    @Test
    public void aRedeemBeyondTheServersBalanceShowsItsMessage() throws Exception {
        // two taps on the row open two voucher screens; the second redeem finds too few credits
        MainActivity main = withCredits("700", INDIA);
        ListView paytm = list(main, R.id.lv_payment_criteria);
        // Both screens are opened before either one redeems, so the second still offers the
        // 500-credit voucher.
        pickRow(paytm, 0);
        pickRow(paytm, 0);
        final Gift_voucher first = launch(nextStarted());
        final Gift_voucher second = launch(nextStarted());
        type(first, R.id.ed_mobile, "9876543210");
        first.findViewById(R.id.btn_reeddem).performClick();
        waitFor(() -> first.isFinishing());

        type(second, R.id.ed_mobile, "9876543210");
        second.findViewById(R.id.btn_reeddem).performClick();
        waitFor(() -> "You have to collect more credits for money..".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(second.isFinishing());
        // The server keeps the 200 left after the first redeem and stores only that one redeem.
        assertEquals("200", prefs().getString("UserNetBalance", ""));
        assertEquals(1, redeems().length());
    }

    @Test
    public void paypalRedeemIsSentWithTheEmailAndTheScreenCloses() throws Exception {
        // With the non-India row, only the PayPal section is shown.
        MainActivity main = withCredits("700", OTHER_COUNTRY);
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_paypal).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.ll_paytm).getVisibility());
        pickRow(list(main, R.id.lv_payment_criteria1), 0);
        Intent opened = nextStarted();
        // PayPal row 0 has id "3". It is passed under the same ptm_id key that Paytm uses.
        assertEquals("3", opened.getStringExtra("ptm_id"));
        final Gift_Vouche1 voucher = launch(opened);
        assertEquals("It will cost 600 credits to redeem this Gift Voucher.", text(voucher, R.id.tv_header_text));
        type(voucher, R.id.ed_email, "asha.pay@example.com");
        voucher.findViewById(R.id.btn_reeddem).performClick();
        waitFor(() -> voucher.isFinishing());
        assertEquals("Your Request Sent Successfully..", ShadowToast.getTextOfLatestToast());
        // 700 − 600 = 100. The redeemed total records the 600.
        assertEquals("100", prefs().getString("UserNetBalance", ""));
        assertEquals("600", prefs().getString("UserReedemBalance", ""));
        JSONObject stored = redeems().getJSONObject(0);
        assertEquals("600", stored.getString("reedem_points"));
        // Type 1 marks a PayPal redeem, and the email is stored in its own field.
        assertEquals("1", stored.getString("reedem_type"));
        assertEquals("asha.pay@example.com", stored.getString("user_pp_email"));
    }

    @Test
    public void paypalFormChecksNamesThenTheEmail() throws Exception {
        MainActivity main = withCredits("700", OTHER_COUNTRY);
        pickRow(list(main, R.id.lv_payment_criteria1), 0);
        Gift_Vouche1 voucher = launch(nextStarted());
        type(voucher, R.id.ed_fname, "");
        redeem(voucher, "Enter First Name..");
        type(voucher, R.id.ed_fname, "Asha");
        // A space-only last name fails the same way as an empty one.
        type(voucher, R.id.ed_lname, " ");
        redeem(voucher, "Enter Last Name..");
        type(voucher, R.id.ed_lname, "Rao");
        redeem(voucher, "Enter PayPal Email..");
        // A string without "@" fails the email format check after the empty check has passed.
        type(voucher, R.id.ed_email, "asha.example.com");
        redeem(voucher, "Enter Valid PayPal Email..");
        idle(1000);
        assertFalse(voucher.isFinishing());
        // No invalid form reaches the server: the history is still empty.
        assertEquals(0, redeems().length());
    }

    @Test
    public void inviteTabShowsCopiesAndSharesTheInvitationCode() throws Exception {
        // The invitation code comes from sign-in, so the Invite tab needs no credits or country
        // choice.
        MainActivity main = signedIn("Asha Rao", "asha@example.com");
        String code = prefs().getString("UserInvitationCode", "");
        assertFalse(code.isEmpty());
        assertEquals("Invitation ID : " + code, text(main, R.id.tv_inviteation_id));

        main.findViewById(R.id.btn_copy_invite).performClick();
        assertEquals("Invitation ID copied..", ShadowToast.getTextOfLatestToast());
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copy puts exactly the code on the clipboard, with no label text.
        assertEquals(code, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        main.findViewById(R.id.btn_share).performClick();
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Share wraps a plain-text ACTION_SEND in a chooser. The code appears in the message
        // inside single quotes.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("'" + code + "'"));
    }
}
