/*
 * Robolectric tests of the invitation code screen. The user reaches it from the Earn tab's row or
 * from the drawer and submits another user's code; the app verifies the code with the server,
 * credits both users and swaps the entry layout for the after-code layout. Tests sign in two users
 * in turn, since the preferences hold only the user signed in last, and compare the preferences
 * with each user's server record. Blank and own codes are refused before any request, while
 * unknown codes and auth failures reach the server and must end the loading dialog.
 */
package com.ixmezo.newpocketmoneyearnmoney;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixmezo.newpocketmoneyearnmoney.Fragment.Invite.InviteMain;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** InviteMain: entering a friend's invitation code, and the friends who used mine. */
public class InviteTest extends AppTest {

    /**
     * Reads any user's server record by id, whereas the preferences hold only the current user.
     */
    private static JSONObject user(String id) throws Exception {
        return post("getSpecificUserCommonDetails", "user_id", id).getJSONArray("user_details").getJSONObject(0);
    }

    /** A signed-in user on MainActivity who opened InviteMain from the Earn tab's invitation code row. */
    private MainActivity inviteScreenOf(String name, String email) throws Exception {
        // Opening from the invitation code row must put InviteMain in the frame; the idle lets
        // that transaction run first.
        MainActivity main = signedIn(name, email);
        main.findViewById(R.id.ll_input_invitation_code).performClick();
        idle(300);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.frame) instanceof InviteMain);
        return main;
    }

    private static void submit(MainActivity main, String code) {
        ((EditText) main.findViewById(R.id.ed_invite_code)).setText(code);
        // Types the code and submits it; callers check the outcome themselves, because a server
        // check finishes after the click returns.
        main.findViewById(R.id.btn_invite_code).performClick();
    }

    @Test
    public void anotherUsersCodeCreditsBothAndSwitchesTheLayout() throws Exception {
        // Ravi signs in first only to supply his id and invitation code; signing Asha in
        // afterwards replaces the preferences, so Ravi's values must be read here.
        signIn("Ravi Kumar", "ravi@example.com");
        String raviId = prefs().getString("user_id", "");
        final String raviCode = prefs().getString("UserInvitationCode", "");
        MainActivity main = inviteScreenOf("Asha Rao", "asha@example.com");
        String ashaId = prefs().getString("user_id", "");

        submit(main, raviCode);
        // The stored parent code shows that the server reply was handled; after it, Asha's
        // preferences and both users' server records show 200.
        waitFor(() -> raviCode.equals(prefs().getString("UserParentCode", "")));
        assertEquals("Congrates your parent code Verified..", ShadowToast.getTextOfLatestToast());
        assertEquals("200", prefs().getString("UserNetBalance", ""));
        assertEquals("200", prefs().getString("UserTotalBalance", ""));
        // A verified code hides the entry layout and shows ll_after_code.
        assertEquals(View.GONE, main.findViewById(R.id.rl_invite_layout).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_after_code).getVisibility());
        assertEquals(raviCode, user(ashaId).getString("UserParentCode"));
        assertEquals("200", user(ashaId).getString("UserTotalBalance"));
        assertEquals("200", user(raviId).getString("UserTotalBalance"));

        // back on Home, the Earn tab no longer offers the invitation code row
        main.findViewById(R.id.ll_nav_home).performClick();
        idle(300);
        assertEquals(View.GONE, main.findViewById(R.id.ll_input_invitation_code).getVisibility());
    }

    @Test
    public void emptyOwnAndUnknownCodesAreRefused() throws Exception {
        MainActivity main = inviteScreenOf("Asha Rao", "asha@example.com");
        String id = prefs().getString("user_id", "");

        // Spaces count as an empty code and are refused on the device.
        submit(main, "  ");
        assertEquals("Enter Invitation Code..", ShadowToast.getTextOfLatestToast());
        // The user's own code is refused before any request.
        submit(main, prefs().getString("UserInvitationCode", ""));
        assertTrue(ShadowToast.showedToast("This is Your Invitation Code.."));

        submit(main, "NOSUCHCD");
        // An unknown code goes to the server behind a loading dialog; once that closes, nothing is
        // stored and the entry layout stays. The "x" default tells an empty stored parent code
        // apart from a missing one.
        final Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        waitFor(() -> !loading.isShowing());
        assertEquals("", prefs().getString("UserParentCode", "x"));
        assertEquals("0", prefs().getString("UserNetBalance", ""));
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_invite_layout).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.ll_after_code).getVisibility());
        assertEquals("", user(id).getString("UserParentCode"));
        assertEquals("0", user(id).getString("UserTotalBalance"));
    }

    @Test
    public void anAuthFailureEndsTheCodeVerification() throws Exception {
        MainActivity main = inviteScreenOf("Asha Rao", "asha@example.com");
        replaceBackend(403, "Forbidden", 300);
        submit(main, "RAVICODE");
        waitForLoadingToEnd();
        // This screen's failure toast has its own text rather than AUTH_FAILURE.
        assertEquals("You Internet Connection ", ShadowToast.getTextOfLatestToast());
        assertEquals("", prefs().getString("UserParentCode", "x"));
    }

    @Test
    public void inviteScreenShowsTheCodeEntryAndTheFriendsWhoUsedMyCode() throws Exception {
        signIn("Ravi Kumar", "ravi@example.com");
        String raviCode = prefs().getString("UserInvitationCode", "");
        signIn("Asha Rao", "asha@example.com");
        // Asha uses Ravi's code through a direct post, so when Ravi signs in again his friend list
        // holds one row with Asha's full name.
        post("parentCodeVerification", "user_id", prefs().getString("user_id", ""), "parent_code", raviCode);

        MainActivity main = signedIn("Ravi Kumar", "ravi@example.com");
        main.findViewById(R.id.ll_nav_invite).performClick();
        idle(300);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.frame) instanceof InviteMain);
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_invite_layout).getVisibility());
        final ListView friends = (ListView) main.findViewById(R.id.lv_invited_friends);
        waitFor(() -> friends.getAdapter() != null);
        assertEquals(1, friends.getAdapter().getCount());
        View row = friends.getAdapter().getView(0, null, friends);
        assertEquals("Asha Rao", ((TextView) row.findViewById(R.id.invited_frend_raw)).getText().toString());
    }
}
