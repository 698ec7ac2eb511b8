/*
 * Robolectric tests that drive a signed-in MainActivity through its drawer into History, with its
 * offer and reward tabs, and into Profile, with the dialogs and activities it opens. Each test
 * seeds or reads server state with post, or swaps the backend with replaceBackend to force
 * refusals or 403 answers. It then checks views, toasts, dialogs and shared preferences. The
 * helpers follow the order of navigation: open swaps the fragment in R.id.frame, child waits for a
 * tab fragment to attach to it, and fromProfile launches the intent a Profile click queued.
 */
package com.ixmezo.newpocketmoneyearnmoney;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixmezo.newpocketmoneyearnmoney.Fragment.History.History_home;
import com.ixmezo.newpocketmoneyearnmoney.Fragment.History.OfferHsitory;
import com.ixmezo.newpocketmoneyearnmoney.Fragment.History.RewardHstory;

import java.text.SimpleDateFormat;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** History_home (offer and reward history), Profile_main and the screens it opens. */
public class HistoryProfileTest extends AppTest {

    /**
     * Reads the id that sign-in stored in the preferences, so the server calls below act for the
     * same user the app shows.
     */
    private String userId() {
        return prefs().getString("user_id", "");
    }

    /**
     * Fetches the server's copy of the current user from the first user_details entry; tests
     * compare it with the preferences to show that an update reached the server and not only the
     * device.
     */
    private JSONObject user() throws Exception {
        return post("getSpecificUserCommonDetails", "user_id", userId()).getJSONArray("user_details").getJSONObject(0);
    }

    /** Opens a drawer screen; returns its fragment. */
    private static Fragment open(MainActivity main, int navId) {
        // The 300 ms idle lets the transaction started by the click run before the frame container
        // is read.
        main.findViewById(navId).performClick();
        idle(300);
        return main.getSupportFragmentManager().findFragmentById(R.id.frame);
    }

    private static <T extends Fragment> T child(Fragment parent, Class<T> type) throws Exception {
        // Waits until a child fragment of the wanted type is attached, since the tabs appear after
        // their parent; the loop then returns the first matching instance.
        waitFor(() -> parent.getChildFragmentManager().getFragments().stream().anyMatch(type::isInstance));
        for (Fragment f : parent.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    /**
     * The three overloads read a TextView's text from a row, a dialog or an activity; each one
     * casts, so the id must name a TextView.
     */
    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** A signed-in user on the Profile screen (drawer). */
    private MainActivity onProfile() throws Exception {
        MainActivity main = signedIn("Asha Rao", "asha@example.com");
        open(main, R.id.ll_nav_profile);
        // Drains every queued started intent, so the nextStarted call in fromProfile returns the
        // intent of the Profile item that was clicked and not this earlier one.
        while (nextStarted() != null) {
            // MainActivity's own READ_PHONE_STATE request (for the Red Offerwall), not part of these screens
        }
        return main;
    }

    /** Clicks a Profile item and starts the screen it asked for. */
    private <T extends Activity> T fromProfile(MainActivity main, int itemId) throws Exception {
        // Launches the intent the click queued and returns the started activity as the type the
        // caller expects.
        main.findViewById(itemId).performClick();
        return launch(nextStarted());
    }

    @Test
    public void historyListsCreditsAndRedeemsAndShowsARedeemsStatus() throws Exception {
        MainActivity main = signedIn("Asha Rao", "asha@example.com");
        // Seeds two credits and one Paytm redeem straight through the server, so History has data
        // before it opens; the credits go to the offer tab and the redeem to the reward tab.
        post("addNativeXCredit", "user_id", userId(), "points", "600");
        post("addCreditForUser", "user_id", userId(), "credit_tag", "4");
        post("paytmReedemRequest", "user_id", userId(), "ptm_id", "1", "pt_mobile", "9876543210",
                "fisrtName", "Asha", "lastName", "Rao");
        // Uses credit_time of the first credit entry as the expected date for every row, which
        // assumes all three requests were stamped on the same day.
        String creditTime = post("getCreditHistory", "user_id", userId())
                .getJSONArray("creditHistory").getJSONObject(0).getString("credit_time");
        // Turns the server's yyyy-MM-dd HH:mm:ss stamp into the dd/MM/yyyy form the rows show,
        // dropping the time.
        String shown = new SimpleDateFormat("dd/MM/yyyy").format(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(creditTime));

        Fragment history = open(main, R.id.ll_nav_history);
        assertTrue(history instanceof History_home);
        final ListView offers = (ListView) child(history, OfferHsitory.class).getView().findViewById(R.id.lv_offer_history);
        waitFor(() -> offers.getAdapter() != null);
        // The credit added second is expected in row 0 and the NativeX credit in row 1.
        assertEquals(2, offers.getAdapter().getCount());
        View row = offers.getAdapter().getView(0, null, offers);
        assertEquals("Watched VideoOffer 1", text(row, R.id.tv_offer_history_text));
        assertEquals("5", text(row, R.id.tv_offer_credits));
        assertEquals(shown, text(row, R.id.lv_offer_date));
        assertEquals("NativeX Offerwall", text(offers.getAdapter().getView(1, null, offers), R.id.tv_offer_history_text));

        final ListView rewards = (ListView) child(history, RewardHstory.class).getView().findViewById(R.id.lv_reward_history);
        waitFor(() -> rewards.getAdapter() != null);
        assertEquals(1, rewards.getAdapter().getCount());
        row = rewards.getAdapter().getView(0, null, rewards);
        // The reward row shows the redeemed amount, Pending for a fresh request, and the Paytm
        // mobile given in the request.
        assertEquals("500 Credits", text(row, R.id.tv_reward_credit));
        assertEquals("Pending", text(row, R.id.tv_reward_status));
        assertEquals("9876543210", text(row, R.id.tv_user_email_phone));
        assertEquals(shown, text(row, R.id.tv_reward_date));
        // Tapping the row opens a status dialog that explains the row's status; tv_text4 dismisses
        // it.
        pickRow(rewards, 0);
        Dialog status = shownDialogWith(R.id.tv_text2);
        assertEquals("Status", text(status, R.id.tv_text1));
        assertEquals("Your request is pending now.", text(status, R.id.tv_text2));
        status.findViewById(R.id.tv_text4).performClick();
        assertFalse(status.isShowing());
    }

    @Test
    public void historyWithoutCreditsOrRedeemsShowsWhoops() throws Exception {
        MainActivity main = signedIn("Asha Rao", "asha@example.com");
        Fragment history = open(main, R.id.ll_nav_history);
        // A fresh user has no credits or redeems, so each tab must show its ll_whoops block; the
        // wait runs once per tab.
        for (Fragment tab : new Fragment[]{child(history, OfferHsitory.class), child(history, RewardHstory.class)}) {
            final View whoops = tab.getView().findViewById(R.id.ll_whoops);
            waitFor(() -> whoops.getVisibility() == View.VISIBLE);
        }
        // The lists are hidden, not merely empty.
        assertEquals(View.GONE, main.findViewById(R.id.lv_offer_history).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.lv_reward_history).getVisibility());
    }

    @Test
    public void historyLeftBeforeAnAuthFailureArrivesStillShowsBothErrors() throws Exception {
        MainActivity main = signedIn("Asha Rao", "asha@example.com");
        // Every request gets a 403 after 1000 ms, so History's requests are still pending when the
        // user moves on to Home.
        replaceBackend(403, "Forbidden", 1000);
        ShadowToast.reset();
        open(main, R.id.ll_nav_history);
        open(main, R.id.ll_nav_home);
        // Waits for two toasts, the errors of both History tabs, and for loading() to turn false,
        // so leaving the screen neither drops a toast nor leaves a loading dialog open.
        waitFor(() -> ShadowToast.shownToastCount() == 2 && !loading());
        assertEquals(AUTH_FAILURE, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void profileNameUpdateIsStoredWithTheBalances() throws Exception {
        MainActivity main = onProfile();
        main.findViewById(R.id.tv_edit_profile).performClick();
        Dialog edit = shownDialogWith(R.id.ed_dfname);
        // The dialog opens with the first name the user signed up with.
        assertEquals("Asha", ((EditText) edit.findViewById(R.id.ed_dfname)).getText().toString());
        ((EditText) edit.findViewById(R.id.ed_dfname)).setText("Asha ");
        ((EditText) edit.findViewById(R.id.ed_dlname)).setText("Menon");
        // The trailing space in "Asha " is trimmed before saving, as the stored Asha below shows;
        // a valid update closes the dialog at once, before the server answers.
        edit.findViewById(R.id.btn_dialog_update).performClick();
        assertFalse(edit.isShowing());
        waitFor(() -> "Update Profile Successfully..".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Asha", prefs().getString("UserName", ""));
        assertEquals("Menon", prefs().getString("UserLastName", ""));
        // login_ProfileUpdate becomes 1, and the net balance returned with the update, 20, is
        // written to the preferences and also kept on the server.
        assertEquals("1", prefs().getString("login_ProfileUpdate", ""));
        assertEquals("20", prefs().getString("UserNetBalance", ""));
        assertEquals("Menon", user().getString("UserLastName"));
        assertEquals("20", user().getString("UserNetBalance"));
    }

    @Test
    public void profileNameUpdateNeedsBothNames() throws Exception {
        MainActivity main = onProfile();
        main.findViewById(R.id.tv_edit_profile).performClick();
        Dialog edit = shownDialogWith(R.id.ed_dfname);
        ((EditText) edit.findViewById(R.id.ed_dfname)).setText(" ");
        ((EditText) edit.findViewById(R.id.ed_dlname)).setText("");
        // A single space counts as an empty first name, and the first name is checked before the
        // last name.
        edit.findViewById(R.id.btn_dialog_update).performClick();
        assertEquals("Enter FirstName...", ShadowToast.getTextOfLatestToast());
        ((EditText) edit.findViewById(R.id.ed_dfname)).setText("Asha");
        edit.findViewById(R.id.btn_dialog_update).performClick();
        assertEquals("Enter LastName...", ShadowToast.getTextOfLatestToast());
        // Failed validation keeps the dialog open.
        assertTrue(edit.isShowing());
        // After a second of idling, the server still has ProfileUpdate 0 and the old last name, so
        // neither click sent a request.
        idle(1000);
        assertEquals("0", user().getString("ProfileUpdate"));
        assertEquals("Rao", user().getString("UserLastName"));
    }

    @Test
    public void aRefusedOrFailedNameUpdateClosesTheLoadingDialog() throws Exception {
        MainActivity main = onProfile();
        // The first attempt gets a status 0 refusal and the second a 403; each must close the
        // loading dialog and leave the stored last name as Rao.
        replaceBackend(200, "{\"status\":\"0\",\"message\":\"Refused..\"}", 300);
        for (int attempt = 0; attempt < 2; attempt++) {
            main.findViewById(R.id.tv_edit_profile).performClick();
            Dialog edit = shownDialogWith(R.id.ed_dfname);
            ((EditText) edit.findViewById(R.id.ed_dlname)).setText("Menon");
            edit.findViewById(R.id.btn_dialog_update).performClick();
            waitForLoadingToEnd();
            assertEquals("Rao", prefs().getString("UserLastName", ""));
            // Swapped after the first pass, so the second attempt hits the auth failure instead.
            replaceBackend(403, "Forbidden", 300);
        }
        assertEquals(AUTH_FAILURE, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aNameUpdateAnsweredAfterTheUserLeftProfileIsStillStored() throws Exception {
        MainActivity main = onProfile();
        // A canned success reply arrives after 1000 ms; the user goes back to Home before then,
        // and the wait shows the reply is still saved to the preferences.
        replaceBackend(200, "{\"status\":\"1\",\"ProfileUpdate\":\"1\",\"UserTotalBalance\":\"20\","
                + "\"UserReedemBalance\":\"0\",\"UserNetBalance\":\"20\"}", 1000);
        main.findViewById(R.id.tv_edit_profile).performClick();
        Dialog edit = shownDialogWith(R.id.ed_dfname);
        ((EditText) edit.findViewById(R.id.ed_dlname)).setText("Menon");
        edit.findViewById(R.id.btn_dialog_update).performClick();
        open(main, R.id.ll_nav_home);
        waitFor(() -> "Menon".equals(prefs().getString("UserLastName", "")));
        assertEquals("20", prefs().getString("UserNetBalance", ""));
    }

    @Test
    public void profileUpdateCheckAndRateDialogs() throws Exception {
        MainActivity main = onProfile();
        main.findViewById(R.id.tv_check_update).performClick();
        // With AppCurrentVersion as sign-in left it, the check reports the latest version, and its
        // button starts nothing.
        Dialog latest = shownDialogWith(R.id.tv_text2);
        assertEquals("You are using the latest version.", text(latest, R.id.tv_text2));
        latest.findViewById(R.id.tv_text4).performClick();
        assertNull(nextStarted());

        // Storing 2 as AppCurrentVersion makes the same check offer an update whose button opens
        // this package's store page.
        prefs().edit().putString("AppCurrentVersion", "2").apply();
        main.findViewById(R.id.tv_check_update).performClick();
        Dialog update = shownDialogWith(R.id.tv_text2);
        assertEquals("Application New Version Available.", text(update, R.id.tv_text2));
        update.findViewById(R.id.tv_text4).performClick();
        Intent market = nextStarted();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=" + main.getPackageName(), market.getDataString());

        // Rate now opens the same store link.
        main.findViewById(R.id.tv_rate).performClick();
        shownDialogWith(R.id.btn_dialog_ratenow).findViewById(R.id.btn_dialog_ratenow).performClick();
        assertEquals("market://details?id=" + main.getPackageName(), nextStarted().getDataString());
    }

    @Test
    public void profileOpensAssistanceTermsAndFaqWithTheServersContent() throws Exception {
        MainActivity main = onProfile();
        final Assitance assistance = fromProfile(main, R.id.tv_assist);
        // Assistance and Terms fill their text from the server, so the test waits for known
        // phrases instead of reading the text at once.
        waitFor(() -> text(assistance, R.id.tv_assist).contains("Earn credits on the Earn tab"));
        final Terms terms = fromProfile(main, R.id.tv_terms);
        waitFor(() -> text(terms, R.id.tv_terms).contains("Credits have no cash value"));

        FAQ faq = fromProfile(main, R.id.tv_faq);
        final ListView questions = (ListView) faq.findViewById(R.id.lv_faq);
        waitFor(() -> questions.getAdapter() != null);
        // Three questions; row 1 shows "2. " because the numbering is one-based with a dot and a
        // space.
        assertEquals(3, questions.getAdapter().getCount());
        View row = questions.getAdapter().getView(1, null, questions);
        assertEquals("2. ", text(row, R.id.tv_no_of_ques));
        assertEquals("When can I redeem?", text(row, R.id.tv_no_que_description));
        View answer = row.findViewById(R.id.ll_child_view);
        // Each answer starts collapsed; a tap on ll_view_parent expands it and swaps the plus
        // button for the minus, and a second tap collapses it again.
        assertEquals(View.GONE, answer.getVisibility());
        row.findViewById(R.id.ll_view_parent).performClick();
        assertEquals(View.VISIBLE, answer.getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.btn_minus).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.btn_plus).getVisibility());
        assertTrue(text(row, R.id.childview_text).startsWith("As soon as your credits reach"));
        row.findViewById(R.id.ll_view_parent).performClick();
        assertEquals(View.GONE, answer.getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.btn_plus).getVisibility());
    }

    @Test
    public void supportNeedsSubjectAndCommentThenSendsAndCloses() throws Exception {
        MainActivity main = onProfile();
        final Support support = fromProfile(main, R.id.tv_support);
        // Submit checks the subject first and then the comment, toasting for the first empty one
        // and keeping the screen open; only a sent comment finishes the activity.
        support.findViewById(R.id.btn_Submit).performClick();
        assertEquals("Enter Subject..", ShadowToast.getTextOfLatestToast());
        ((EditText) support.findViewById(R.id.ed_subject)).setText("Missing credits");
        support.findViewById(R.id.btn_Submit).performClick();
        assertEquals("Enter Comment..", ShadowToast.getTextOfLatestToast());
        assertFalse(support.isFinishing());
        ((EditText) support.findViewById(R.id.ed_comment)).setText("My video credit did not arrive.");
        support.findViewById(R.id.btn_Submit).performClick();
        waitFor(() -> support.isFinishing());
        assertEquals("Your comment successfully submited..", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anAuthFailureEndsTheRequestsOfAssistanceTermsAndSupport() throws Exception {
        MainActivity main = onProfile();
        // Every request now fails with 403 after 300 ms, and the toast count is reset so that only
        // these three screens' failures are counted.
        replaceBackend(403, "Forbidden", 300);
        ShadowToast.reset();
        fromProfile(main, R.id.tv_assist);
        waitForLoadingToEnd();
        fromProfile(main, R.id.tv_terms);
        waitForLoadingToEnd();
        Support support = fromProfile(main, R.id.tv_support);
        ((EditText) support.findViewById(R.id.ed_subject)).setText("Missing credits");
        ((EditText) support.findViewById(R.id.ed_comment)).setText("My video credit did not arrive.");
        support.findViewById(R.id.btn_Submit).performClick();
        waitForLoadingToEnd();
        // One toast per failed request; Support stays open because its comment was not sent.
        assertEquals(3, ShadowToast.shownToastCount());
        assertFalse(support.isFinishing());
    }
}
