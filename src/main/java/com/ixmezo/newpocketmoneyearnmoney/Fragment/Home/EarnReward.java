/*
 * Builds the earn-credits screen: a banner ad, four task rows (enter an invitation code, invite
 * friends, daily check-in, rate the app) and a list of offer sources. Taps on the list open
 * activities or call static launchers on MainActivity. Each handled tap on a row or list item also
 * advances one click counter kept in preferences, and shows an interstitial when the counter
 * reaches PreferenceUtil.interratialAd_click_count. Two flags carry state across leaving and
 * returning to the screen: rate_us_flag is set when the store is opened, and
 * superRewards_resume_flag is set when the SuperRewards wall is opened. onResume checks both flags
 * and posts to the backend with Volley. Replies with status "1" overwrite the balance keys in
 * preferences and refresh the shared total-credits label on MainHome.
 */
package com.ixmezo.newpocketmoneyearnmoney.Fragment.Home;

import android.Manifest;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.adscendmedia.sdk.ui.OffersActivity;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.playerize.superrewards.SRUserPoints;
import com.playerize.superrewards.SuperRewards;
import com.ixmezo.newpocketmoneyearnmoney.Checkin_Daily;
import com.ixmezo.newpocketmoneyearnmoney.Fragment.Invite.InviteMain;
import com.ixmezo.newpocketmoneyearnmoney.MainActivity;
import com.ixmezo.newpocketmoneyearnmoney.MyOffer;
import com.ixmezo.newpocketmoneyearnmoney.R;
import com.ixmezo.newpocketmoneyearnmoney.ShopOffer;
import com.ixmezo.newpocketmoneyearnmoney.Utils.InternetConnection;
import com.ixmezo.newpocketmoneyearnmoney.Utils.PreferenceUtil;

import dmax.dialog.SpotsDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the one click listener for the four task rows; onClick tells them apart by identity
 * against the stored LinearLayout fields, so those fields must be assigned in init before any
 * click can arrive.
 */
public class EarnReward extends Fragment implements View.OnClickListener {
    private View view;
    private Typeface fontTypeface;
    private LinearLayout ll_adview;
    private AdView adView, adView1;
    private ListView lv_ad_networks;
    private LinearLayout ll_input_invitation_code, ll_Invite_friends, ll_Rateus_onplaystore, ll_Daily_credit;

    private TextView tv_title_1, tv_title_2, tv_title_3, tv_title_4;
    private TextView tv_title_1_desc, tv_title_2_desc, tv_title_3_desc, tv_title_4_desc;
    private TextView tv_title_1_credit_count, tv_title_2_credit_count, tv_title_3_credit_count, tv_title_4_credit_count;
    private TextView tv_title_1_credit_text, tv_title_2_credit_text, tv_title_3_credit_text, tv_title_4_credit_text;
    /**
     * Created anew on each tap of list position 11 rather than in init, so it stays null until the
     * SuperRewards wall is first opened.
     */
    private SuperRewards superRewards;
    String userId = "YOUR_USER_ID";
    String appHash = "YOUR_APP_HASH";
    /**
     * Holds 0 or 1. It is set to 1 when the SuperRewards wall opens and cleared in onResume only
     * after updatePoints reports success, so an offline or failed check is tried again on the next
     * resume.
     */
    private int superRewards_resume_flag = 0;
    /**
     * Built once in init and used in onResume to ask SuperRewards for points earned since the wall
     * was opened.
     */
    private SRUserPoints srUserPoints;

    String publisherId = "YOUR_PUBLISHER_ID";
    String adwallId = "YOUR_ADWALL_ID";
    String subId1 = "demo_subid1";
    /**
     * Made non-cancelable in init so the user cannot close it while a credit request is in flight;
     * every response, parse-failure and error path in Webservice(String,int) dismisses it.
     */
    private SpotsDialog spotsDialog;
    /**
     * Holds 0 or 1. It is set to 1 when the user chooses to rate, and onResume consumes it to
     * claim the rating credit once the user comes back.
     */
    private int rate_us_flag = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.frag_earn_reward, container, false);
        // Must be loaded before init runs, because init and the rate-us dialog apply this typeface
        // to every title and button.
        fontTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/GOTHIC.TTF");
        init();
        return view;
    }

    private void init() {
        // Records in shared preferences that this screen is the current one, under the value "1".
        PreferenceUtil.putData(getActivity()).putString("current_screen", "1").apply();
        srUserPoints = new SRUserPoints(getActivity());
        // One loader dialog is reused; onResume changes its message before showing it for a credit
        // update.
        spotsDialog = new SpotsDialog(getActivity(), "Loading...", R.style.Custom);
        spotsDialog.setCancelable(false);
        ll_adview = (LinearLayout) view.findViewById(R.id.ll_adview);
        adView = new AdView(getActivity());
        adView.setAdSize(AdSize.BANNER);
        // The banner's ad unit id comes from the preference "banner3", which gives an empty id if
        // it was never stored.
        adView.setAdUnitId(PreferenceUtil.getData(getActivity()).getString("banner3", ""));
        // Registering the emulator as a test device makes emulator requests receive test ads
        // instead of live ones.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();

        // The banner is put into its container first and then asked to load, so it can draw as
        // soon as an ad arrives.
        ll_adview.addView(adView);
        adView.loadAd(adRequest);


        ll_input_invitation_code = (LinearLayout) view.findViewById(R.id.ll_input_invitation_code);

        ll_Invite_friends = (LinearLayout) view.findViewById(R.id.ll_Invite_friends);

        ll_Daily_credit = (LinearLayout) view.findViewById(R.id.ll_Daily_credit);
        ll_Rateus_onplaystore = (LinearLayout) view.findViewById(R.id.ll_Rateus_onplaystore);

        // All four rows share this fragment as their listener; onClick picks the action by which
        // row was tapped.
        ll_input_invitation_code.setOnClickListener(this);
        ll_Invite_friends.setOnClickListener(this);
        ll_Daily_credit.setOnClickListener(this);
        ll_Rateus_onplaystore.setOnClickListener(this);

        tv_title_1 = (TextView) view.findViewById(R.id.tv_title_1);
        tv_title_1_desc = (TextView) view.findViewById(R.id.tv_title_1_desc);
        tv_title_1_credit_count = (TextView) view.findViewById(R.id.tv_title_1_credit_count);
        tv_title_1_credit_text = (TextView) view.findViewById(R.id.tv_title_1_credit_text);
        tv_title_1.setTypeface(fontTypeface, Typeface.BOLD);
        tv_title_1_desc.setTypeface(fontTypeface);
        tv_title_1_credit_count.setTypeface(fontTypeface, Typeface.BOLD);
        tv_title_1_credit_text.setTypeface(fontTypeface, Typeface.BOLD);

        tv_title_2 = (TextView) view.findViewById(R.id.tv_title_2);
        tv_title_2_desc = (TextView) view.findViewById(R.id.tv_title_2_desc);
        tv_title_2_credit_count = (TextView) view.findViewById(R.id.tv_title_2_credit_count);
        tv_title_2_credit_text = (TextView) view.findViewById(R.id.tv_title_2_credit_text);
        tv_title_2.setTypeface(fontTypeface, Typeface.BOLD);
        tv_title_2_desc.setTypeface(fontTypeface);
        tv_title_2_credit_count.setTypeface(fontTypeface, Typeface.BOLD);
        tv_title_2_credit_text.setTypeface(fontTypeface, Typeface.BOLD);

        tv_title_3 = (TextView) view.findViewById(R.id.tv_title_3);
        tv_title_3_desc = (TextView) view.findViewById(R.id.tv_title_3_desc);
        tv_title_3_credit_count = (TextView) view.findViewById(R.id.tv_title_3_credit_count);
        tv_title_3_credit_text = (TextView) view.findViewById(R.id.tv_title_3_credit_text);
        tv_title_3.setTypeface(fontTypeface, Typeface.BOLD);
        tv_title_3_desc.setTypeface(fontTypeface);
        tv_title_3_credit_count.setTypeface(fontTypeface, Typeface.BOLD);
        tv_title_3_credit_text.setTypeface(fontTypeface, Typeface.BOLD);

        tv_title_4 = (TextView) view.findViewById(R.id.tv_title_4);
        tv_title_4_desc = (TextView) view.findViewById(R.id.tv_title_4_desc);
        tv_title_4_credit_count = (TextView) view.findViewById(R.id.tv_title_4_credit_count);
        tv_title_4_credit_text = (TextView) view.findViewById(R.id.tv_title_4_credit_text);
        tv_title_4.setTypeface(fontTypeface, Typeface.BOLD);
        tv_title_4_desc.setTypeface(fontTypeface);
        tv_title_4_credit_count.setTypeface(fontTypeface, Typeface.BOLD);
        tv_title_4_credit_text.setTypeface(fontTypeface, Typeface.BOLD);

        lv_ad_networks = (ListView) view.findViewById(R.id.lv_ad_networks);
        // Together with setFocusable(false) below, this keeps focus on the list itself so row taps
        // reach the OnItemClickListener.
        lv_ad_networks.setItemsCanFocus(false);
        Adp_ern_rewrd adp_ern_rewrd = new Adp_ern_rewrd(getActivity());
        lv_ad_networks.setAdapter(adp_ern_rewrd);
        lv_ad_networks.setFocusable(false);
        // Called after setAdapter because it reads the adapter's row count; the list is then sized
        // to show all rows at full height.
        expandListViewHeight(lv_ad_networks);

        // Each branch is bound to a fixed row position, so reordering the adapter's rows requires
        // renumbering these branches to match.
        lv_ad_networks.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int postion, long l) {
                // Position 1 opens MyOffer; every branch then runs the same interstitial counter
                // step.
                if (postion == 1) {
                    startActivity(new Intent(getActivity(), MyOffer.class));

                    // The counter is shared by all list taps and all four task rows. With a limit
                    // of 3, stored values 0, 1 and 2 become 1, 2 and 3. The next tap finds 3,
                    // resets to 0 and shows an interstitial, so an ad appears on every fourth tap.
                    String ad_count =PreferenceUtil.getData(getActivity()).getString("interratialAd_count_click", "");
                    // Integer.parseInt requires the stored counter to already be a decimal string;
                    // the branches here only ever write such strings back.
                    if (Integer.parseInt(ad_count)<PreferenceUtil.interratialAd_click_count)
                    {
                        PreferenceUtil.putData(getActivity()).putString("interratialAd_count_click", String.valueOf(Integer.parseInt(ad_count)+1)).apply();
                    }
                    else
                    {
                        PreferenceUtil.putData(getActivity()).putString("interratialAd_count_click", "0").apply();
                        // Which interstitial variant appears (1 to 4) is fixed per branch; this
                        // row uses variant 2.
                        MainActivity.showInterstial2();
                    }
                } else if (postion == 0) {
                    // Position 0 opens SurpriseOffer, then advances the shared counter with
                    // interstitial variant 2.
                    startActivity(new Intent(getActivity(), SurpriseOffer.class));
                    String ad_count =PreferenceUtil.getData(getActivity()).getString("interratialAd_count_click", "");
                    if (Integer.parseInt(ad_count)<PreferenceUtil.interratialAd_click_count)
                    {
                        PreferenceUtil.putData(getActivity()).putString("interratialAd_count_click", String.valueOf(Integer.parseInt(ad_count)+1)).apply();
                    }
                    else
                    {
                        PreferenceUtil.putData(getActivity()).putString("interratialAd_count_click", "0").apply();
                        MainActivity.showInterstial2();
                    }
                } else if (postion == 2) {
                    // Position 2 opens ShopOffer and uses interstitial variant 2 when the counter
                    // wraps.
                    startActivity(new Intent(getActivity(), ShopOffer.class));
                    String ad_count =PreferenceUtil.getData(getActivity()).getString("interratialAd_count_click", "");
                    if (Integer.parseInt(ad_count)<PreferenceUtil.interratialAd_click_count)
                    {
                        PreferenceUtil.putData(getActivity()).putString("interratialAd_count_click", String.valueOf(Integer.parseInt(ad_count)+1)).apply();
                    }
                    else
                    {
                        PreferenceUtil.putData(getActivity()).putString("interratialAd_count_click", "0").apply();
                        MainActivity.showInterstial2();
                    }
                } else if (postion == 3) {
                    // Position 3 starts no activity from here; it calls MainActivity's static
                    // launcher and uses interstitial variant 1.
                    MainActivity.Appnext_call();
                    String ad_count =PreferenceUtil.getData(getActivity()).getString("interratialAd_count_click", "");
                    if (Integer.parseInt(ad_count)<PreferenceUtil.interratialAd_click_count)
                    {
                        PreferenceUtil.putData(getActivity()).putString("interratialAd_count_click", String.valueOf(Integer.parseInt(ad_count)+1)).apply();
                    }
                    else
                    {
                        PreferenceUtil.putData(getActivity()).putString("interratialAd_count_click", "0").apply();
                        MainActivity.showInterstial1();
                    }
                } else if (postion == 4) {
                    // Position 4 goes through the storage-permission check, which launches the
                    // Unity offer only when the permission is present.
                    check_READEXTERNALSTORAGE_Permission();
                    String ad_count =PreferenceUtil.getData(getActivity()).getString("interratialAd_count_click", "");
                    if (Integer.parseInt(ad_count)<PreferenceUtil.interratialAd_click_count)
                    {
                        PreferenceUtil.putData(getActivity()).putString("interratialAd_count_click", String.valueOf(Integer.parseInt(ad_count)+1)).apply();
                    }
                    else
                    {
                        PreferenceUtil.putData(getActivity()).putString("interratialAd_count_click", "0").apply();
                        MainActivity.showInterstial2();
                    }
                } else if (postion == 5) {
                    // Position 5 hands off to MainActivity's Vungle launcher and uses interstitial
                    // variant 3.
                    MainActivity.Vungle_call();
                    String ad_count =PreferenceUtil.getData(getActivity()).getString("interratialAd_count_click", "");
                    if (Integer.parseInt(ad_count)<PreferenceUtil.interratialAd_click_count)
                    {
                        PreferenceUtil.putData(getActivity()).putString("interratialAd_count_click", String.valueOf(Integer.parseInt(ad_count)+1)).apply();
                    }
                    else
                    {
                        PreferenceUtil.putData(getActivity()).putString("interratialAd_count_click", "0").apply();
                        MainActivity.showInterstial3();
                    }
                } else if (postion == 6) {
                    // Position 6 hands off to MainActivity's AdColony launcher and uses
                    // interstitial variant 4.
                    MainActivity.Adcolony_call();
                    String ad_count =PreferenceUtil.getData(getActivity()).getString("interratialAd_count_click", "");
                    if (Integer.parseInt(ad_count)<PreferenceUtil.interratialAd_click_count)
                    {
                        PreferenceUtil.putData(getActivity()).putString("interratialAd_count_click", String.valueOf(Integer.parseInt(ad_count)+1)).apply();
                    }
                    else
                    {
                        PreferenceUtil.putData(getActivity()).putString("interratialAd_count_click", "0").apply();
                        MainActivity.showInterstial4();
                    }
                } else if (postion == 7) {
                    // Position 7 hands off to MainActivity's AppLovin launcher and uses
                    // interstitial variant 1.
                    MainActivity.Applovin_call();
                    String ad_count = PreferenceUtil.getData(getActivity()).getString("interratialAd_count_click", "");
                    if (Integer.parseInt(ad_count) < PreferenceUtil.interratialAd_click_count) {
                        PreferenceUtil.putData(getActivity()).putString("interratialAd_count_click", String.valueOf(Integer.parseInt(ad_count) + 1)).apply();
                    } else {
                        PreferenceUtil.putData(getActivity()).putString("interratialAd_count_click", "0").apply();
                        MainActivity.showInterstial1();
                    }
                } else if (postion == 8) {
                    // Position 8 builds the AdscendMedia offer-wall intent from the publisher id,
                    // wall id and user id stored in preferences; each is an empty string if
                    // absent.
                    String AdscendMediaPublisherId = PreferenceUtil.getData(getActivity()).getString("AdscendMediaPublisherId", "");
                    String AdscendMediaOfferWallId = PreferenceUtil.getData(getActivity()).getString("AdscendMediaOfferWallId", "");
                    String userID = PreferenceUtil.getData(getActivity()).getString("user_id", "");
                    Intent intent = OffersActivity.getIntentForOfferWall(getActivity(),
                            AdscendMediaPublisherId,
                            AdscendMediaOfferWallId,
                            userID);
                    startActivity(intent);
                    String ad_count = PreferenceUtil.getData(getActivity()).getString("interratialAd_count_click", "");
                    if (Integer.parseInt(ad_count) < PreferenceUtil.interratialAd_click_count) {
                        PreferenceUtil.putData(getActivity()).putString("interratialAd_count_click", String.valueOf(Integer.parseInt(ad_count) + 1)).apply();
                    } else {
                        PreferenceUtil.putData(getActivity()).putString("interratialAd_count_click", "0").apply();
                        MainActivity.showInterstial4();
                    }
                } else if (postion == 9) {
                    // Position 9 hands off to MainActivity's Adxmi launcher and uses interstitial
                    // variant 4.
                    MainActivity.Adxmi_call();
                    String ad_count =PreferenceUtil.getData(getActivity()).getString("interratialAd_count_click", "");
                    if (Integer.parseInt(ad_count)<PreferenceUtil.interratialAd_click_count)
                    {
                        PreferenceUtil.putData(getActivity()).putString("interratialAd_count_click", String.valueOf(Integer.parseInt(ad_count)+1)).apply();
                    }
                    else
                    {
                        PreferenceUtil.putData(getActivity()).putString("interratialAd_count_click", "0").apply();
                        MainActivity.showInterstial4();
                    }
                }else if (postion == 10) {
                    // Position 10 hands off to MainActivity's NativeX launcher and uses
                    // interstitial variant 1.
                    MainActivity.Nativex_call();
                    String ad_count =PreferenceUtil.getData(getActivity()).getString("interratialAd_count_click", "");
                    if (Integer.parseInt(ad_count)<PreferenceUtil.interratialAd_click_count)
                    {
                        PreferenceUtil.putData(getActivity()).putString("interratialAd_count_click", String.valueOf(Integer.parseInt(ad_count)+1)).apply();
                    }
                    else
                    {
                        PreferenceUtil.putData(getActivity()).putString("interratialAd_count_click", "0").apply();
                        MainActivity.showInterstial1();
                    }
                }
                else if (postion == 11) {
                    // The SDK object takes the app's resources and its package name as a fixed
                    // string.
                    superRewards = new SuperRewards(getResources(), "com.ixmezo.newpocketmoneyearnmoney");

                    // The wall is opened with the offer-wall key and user id from preferences; the
                    // same two values are passed to updatePoints in onResume.
                    superRewards.showOffers(getActivity(), PreferenceUtil.getData(getActivity()).getString("SuperRewardOfferWall", ""), PreferenceUtil.getData(getActivity()).getString("user_id", ""));
                    // Raising the flag after opening the wall makes the next onResume, when the
                    // user returns, poll for newly earned points.
                    superRewards_resume_flag = 1;

                    String ad_count = PreferenceUtil.getData(getActivity()).getString("interratialAd_count_click", "");
                    if (Integer.parseInt(ad_count) < PreferenceUtil.interratialAd_click_count) {
                        PreferenceUtil.putData(getActivity()).putString("interratialAd_count_click", String.valueOf(Integer.parseInt(ad_count) + 1)).apply();
                    } else {
                        PreferenceUtil.putData(getActivity()).putString("interratialAd_count_click", "0").apply();
                        MainActivity.showInterstial3();
                    }
                }
            }
        });

        // The first two rows both show the reward value stored under "Parent Code Verification",
        // and the third shows "DailyCheckIn". The fourth row's count is left as the layout defines
        // it.
        tv_title_1_credit_count.setText(PreferenceUtil.getData(getActivity()).getString("Parent Code Verification", ""));
        tv_title_2_credit_count.setText(PreferenceUtil.getData(getActivity()).getString("Parent Code Verification", ""));
        tv_title_3_credit_count.setText(PreferenceUtil.getData(getActivity()).getString("DailyCheckIn", ""));

        // Once any parent code is stored, the invitation-code row is hidden for the life of this
        // view, so a code cannot be entered twice from here.
        if(!PreferenceUtil.getData(getActivity()).getString("UserParentCode","").equalsIgnoreCase(""))
        {
            ll_input_invitation_code.setVisibility(View.GONE);
        }

    }

    /**
     * Starts the Unity offer only if external storage can be read. Otherwise it hands the request
     * to MainActivity, and the offer does not start from this call.
     */
    private void check_READEXTERNALSTORAGE_Permission() {

        // Runtime permissions exist only from API 23 (M); below that, a declared permission is
        // granted at install time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            if (!hasReadExternalStoragePermission()) {
                // Asks MainActivity to obtain the permission; the user must tap the row again
                // after granting it.
                MainActivity.CheckStoragePermisstion();
            } else {

                MainActivity.Unity_call();
            }
        } else {
            // On older platforms no runtime check is possible, so the offer starts directly.
            MainActivity.Unity_call();
        }
    }

    /**
     * Compares the current grant state of READ_EXTERNAL_STORAGE against PERMISSION_GRANTED for the
     * hosting activity.
     */
    private boolean hasReadExternalStoragePermission() {
        return ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    // Sets the list height so that every row is shown
    public static void expandListViewHeight(ListView listView) {
        // Without an adapter there is nothing to measure, and the height is left as it is.
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter != null) {
            ViewGroup.LayoutParams params = listView.getLayoutParams();
            // measure(0, 0) passes unspecified measure specs with size 0, so the measured height
            // is taken as one row's height. The total below therefore assumes all rows are the
            // same height.
            listView.measure(0, 0);
            // Rows plus the gaps between them. With a 60 px row height, 12 rows and a 2 px
            // divider, the height is 60 × 12 + 2 × 11 = 742 px.
            params.height = listView.getMeasuredHeight() * listAdapter.getCount() + listView.getDividerHeight() * (listAdapter.getCount() - 1);
            listView.setLayoutParams(params);
        }
    }

    /**
     * Sets the list height by measuring each row on its own, so rows of differing heights are
     * summed exactly. Returns early when the list has no adapter.
     */
    void getListViewSize(ListView myListView) {
        ListAdapter myListAdapter = myListView.getAdapter();
        if (myListAdapter == null) {
            return;
        }
        // measure every row to get the total height
        int totalHeight = 0;
        for (int size = 0; size < myListAdapter.getCount(); size++) {
            // Passing null as the recycled view makes the adapter build a fresh row for each
            // position, so the measurement does not depend on rows already on screen.
            View listItem = myListAdapter.getView(size, null, myListView);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        // set the list height to the rows plus dividers
        ViewGroup.LayoutParams params = myListView.getLayoutParams();
        // With rows of 50, 70 and 60 px and a 2 px divider, the height is 180 + 2 × 2 = 184 px.
        params.height = totalHeight + (myListView.getDividerHeight() * (myListAdapter.getCount() - 1));
        myListView.setLayoutParams(params);
        // print height of the rows on log
        Log.i("height of listItem:", String.valueOf(totalHeight));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes the banner paused in onPause.
        if (adView != null) {
            adView.resume();
        }
        // Refreshed on every resume because the balance may have changed on another screen or in a
        // credit call while this one was hidden.
        MainHome.tv_total_credit.setText("Total Credits : " +  PreferenceUtil.getData(getActivity()).getString("UserNetBalance", ""));
        // Claims the rating credit only if the store was opened from the dialog and the device is
        // online. If offline, the flag stays set and a later resume tries again.
        if (rate_us_flag == 1 && InternetConnection.checkConnection(getActivity())) {
            // Cleared before the request is sent, so a second resume during the request cannot
            // post the claim twice; a failed request is not repeated.
            rate_us_flag = 0;
            Webservice(1);
        }
        // Only checked after the SuperRewards wall was opened; being offline leaves the flag set
        // for a later resume.
        if(superRewards_resume_flag==1) {

            if(InternetConnection.checkConnection(getActivity())) {
                // updatePoints returns whether the points query succeeded; on false the flag stays
                // 1 and the query repeats on the next resume.
                boolean result = srUserPoints.updatePoints(PreferenceUtil.getData(getActivity()).getString("SuperRewardOfferWall", ""), PreferenceUtil.getData(getActivity()).getString("user_id", ""));
                if(result)
                {
                    // Only points new since the last update are read. Zero means nothing was
                    // earned, and no request is made.
                    int totalpoints=srUserPoints.getNewPoints();
                    superRewards_resume_flag=0;
                    if(totalpoints!=0)
                    {
                        spotsDialog.setMessage("Wait Credit Balance Updating..");
                        spotsDialog.show();
                        // Action 2 posts these points to the SuperRewards credit endpoint; that
                        // request's callbacks close the dialog shown just above.
                        Webservice(String.valueOf(totalpoints),2);
                    }
                }
            }
        }
    }

    @Override
    public void onPause() {
        // Pausing the banner while hidden pairs with adView.resume in onResume.
        super.onPause();
        if (adView != null) {
            adView.pause();
        }
    }

    @Override
    public void onDestroy() {
        // Both banners are released if they were created, so their resources do not outlive the
        // fragment.
        super.onDestroy();
        if (adView1 != null) {
            adView1.destroy();
        }
        if (adView != null) {
            adView.destroy();
        }
    }

    @Override
    public void onClick(View view) {
        // Opens InviteMain in place of this screen, then advances the shared counter with
        // interstitial variant 3.
        if (view == ll_input_invitation_code) {
            InviteMain fragment = new InviteMain();
            FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
            // replace removes whatever fragment currently sits in R.id.frame before adding
            // InviteMain.
            fragmentTransaction.replace(R.id.frame, fragment);
            fragmentTransaction.commit();

            String ad_count =  PreferenceUtil.getData(getActivity()).getString("interratialAd_count_click", "");
            if (Integer.parseInt(ad_count) < PreferenceUtil.interratialAd_click_count) {
                PreferenceUtil.putData(getActivity()).putString("interratialAd_count_click", String.valueOf(Integer.parseInt(ad_count) + 1)).apply();
            } else {
                PreferenceUtil.putData(getActivity()).putString("interratialAd_count_click", "0").apply();
                MainActivity.showInterstial3();
            }
        } else if (view == ll_Daily_credit) {
            // Opens the daily check-in activity and uses interstitial variant 4.
            startActivity(new Intent(getActivity(), Checkin_Daily.class));
            String ad_count =  PreferenceUtil.getData(getActivity()).getString("interratialAd_count_click", "");
            if (Integer.parseInt(ad_count) < PreferenceUtil.interratialAd_click_count) {
                PreferenceUtil.putData(getActivity()).putString("interratialAd_count_click", String.valueOf(Integer.parseInt(ad_count) + 1)).apply();
            } else {
                PreferenceUtil.putData(getActivity()).putString("interratialAd_count_click", "0").apply();
                MainActivity.showInterstial4();
            }
        } else if (view == ll_Invite_friends) {
            // Moves MainHome's pager to page index 2 through a static call instead of opening a
            // new screen, then uses interstitial variant 1.
            MainHome.setViewPager_static(2);
            String ad_count =  PreferenceUtil.getData(getActivity()).getString("interratialAd_count_click", "");
            if (Integer.parseInt(ad_count) < PreferenceUtil.interratialAd_click_count) {
                PreferenceUtil.putData(getActivity()).putString("interratialAd_count_click", String.valueOf(Integer.parseInt(ad_count) + 1)).apply();
            } else {
                PreferenceUtil.putData(getActivity()).putString("interratialAd_count_click", "0").apply();
                MainActivity.showInterstial1();
            }
        } else if (view == ll_Rateus_onplaystore) {

            // Shows the rate-us dialog; the counter advances even if the user then declines.
            Dialog_rateus();
            String ad_count =  PreferenceUtil.getData(getActivity()).getString("interratialAd_count_click", "");
            if (Integer.parseInt(ad_count) < PreferenceUtil.interratialAd_click_count) {
                PreferenceUtil.putData(getActivity()).putString("interratialAd_count_click", String.valueOf(Integer.parseInt(ad_count) + 1)).apply();
            } else {
                PreferenceUtil.putData(getActivity()).putString("interratialAd_count_click", "0").apply();
                MainActivity.showInterstial2();
            }
        }
    }
    private void Dialog_rateus() {
        // custom dialog
        final Dialog dialog = new Dialog(getActivity());
        // requestWindowFeature must run before setContentView, or the platform rejects the title
        // change.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Back or an outside tap closes the dialog the same way as "no thanks", without setting
        // rate_us_flag.
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_rateus);
        TextView btn_dialog_nothanks, btn_dialog_ratenow, dilog_title, dilog_text;

        btn_dialog_nothanks = (TextView) dialog.findViewById(R.id.btn_dialog_nothanks);
        btn_dialog_ratenow = (TextView) dialog.findViewById(R.id.btn_dialog_ratenow);
        dilog_title = (TextView) dialog.findViewById(R.id.dilog_title);
        dilog_text = (TextView) dialog.findViewById(R.id.dilog_text);
        dilog_title.setTypeface(fontTypeface, Typeface.BOLD);
        dilog_text.setTypeface(fontTypeface);
        btn_dialog_nothanks.setTypeface(fontTypeface);
        btn_dialog_ratenow.setTypeface(fontTypeface);

        btn_dialog_nothanks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        btn_dialog_ratenow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The flag is set before leaving for the store, so the onResume that follows the
                // return claims the rating credit.
                rate_us_flag = 1;
                try {
                    // Tries the store app's market scheme first; if no activity handles it, the
                    // catch opens the web store page for the same package.
                    Uri uri = Uri.parse("market://details?id=" + getActivity().getPackageName());
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + getActivity().getPackageName())));
                }
            }
        });

        dialog.show();
    }

    /**
     * Posts the rating credit claim when action is 1; other action values do nothing.
     */
    private void Webservice(int action) {
        if (action == 1) {
            // The endpoint is appended to the base URL held in a string resource.
            final String URL =getString(R.string.Base_url) + "addSharingCredit";
            StringRequest stringRequest = new StringRequest(Request.Method.POST, URL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.e("hiii", response);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // A status other than "1" changes nothing and keeps the rate-us row
                        // visible. A missing key throws JSONException, which is only printed.
                        if (jsonObject.getString("status").equalsIgnoreCase("1")) {
                            PreferenceUtil.putData(view.getContext()).putString("UserNetBalance", jsonObject.getString("UserNetBalance")).apply();
                            PreferenceUtil.putData(view.getContext()).putString("UserReedemBalance", jsonObject.getString("UserReedemBalance")).apply();
                            PreferenceUtil.putData(view.getContext()).putString("UserTotalBalance", jsonObject.getString("UserTotalBalance")).apply();
                            // The server's RatingDone value is stored under login_RatingDone,
                            // alongside the three balance values.
                            PreferenceUtil.putData(view.getContext()).putString("login_RatingDone", jsonObject.getString("RatingDone")).apply();
                            MainHome.tv_total_credit.setText("Total Credits : " + PreferenceUtil.getData(view.getContext()).getString("UserNetBalance", ""));
                            // Hides the rate-us row after a successful claim so it cannot be
                            // claimed again from this view.
                            ll_Rateus_onplaystore.setVisibility(View.GONE);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // A network or server error is shown as a toast with the raw error text;
                    // rate_us_flag is already 0, so no automatic retry follows.
                    Toast.makeText(view.getContext(), error.toString(), Toast.LENGTH_SHORT).show();
                    Log.e("Error", error.toString());
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    // Volley sends these as form fields in the POST body: the API key, the user id
                    // from preferences and a fixed sharing tag.
                    Map<String, String> params = new HashMap<>();
                    params.put("api_key", PreferenceUtil.Apikey);
                    params.put("user_id", PreferenceUtil.getData(getActivity()).getString("user_id", ""));
                    params.put("sharecredit_tag", "13");
                    return params;
                }
            };
            // Each attempt waits up to 20 seconds. Because retry rethrows the error, Volley stops
            // after the first failure and calls the error listener.
            stringRequest.setRetryPolicy(new RetryPolicy() {
                @Override
                public int getCurrentTimeout() {
                    return 20 * 1000;
                }

                @Override
                public int getCurrentRetryCount() {
                    return 20 * 1000;
                }

                @Override
                public void retry(VolleyError error) throws VolleyError {
                    throw error;
                }
            });
            // A new request queue is created for each call rather than shared across requests.
            RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
            requestQueue.add(stringRequest);
        }
    }
    /**
     * Posts earned points to a credit endpoint chosen by action: 1 goes to addWhitemobiCredit and
     * 2 goes to addSuperReewardCredit. Other values send nothing.
     */
    private void Webservice(String point,int action) {
        if (action == 1) {
            // Same reply handling as action 2, but against the addWhitemobiCredit endpoint.
            final String URL = getActivity().getString(R.string.Base_url) + "addWhitemobiCredit";
            StringRequest stringRequest = new StringRequest(Request.Method.POST, URL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    JSONObject jsonObject = null;
                    Log.e("Tag_responce",response);
                    try {
                        jsonObject = new JSONObject(response);
                        if (jsonObject.getString("status").equalsIgnoreCase("1")) {

                            // On status "1" the three balance values are written, and the shared
                            // label is refreshed from the new net balance.
                            PreferenceUtil.putData(view.getContext()).putString("UserTotalBalance", jsonObject.getString("UserTotalBalance")).apply();
                            PreferenceUtil.putData(view.getContext()).putString("UserReedemBalance", jsonObject.getString("UserReedemBalance")).apply();
                            PreferenceUtil.putData(view.getContext()).putString("UserNetBalance", jsonObject.getString("UserNetBalance")).apply();
                            MainHome.tv_total_credit.setText("Total Credits : " + PreferenceUtil.getData(view.getContext()).getString("UserNetBalance", ""));
                        }
                        // Dismissed whatever the status is, so a rejected claim still releases the
                        // loading dialog.
                        spotsDialog.dismiss();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A malformed reply or missing key also closes the dialog, so the screen
                        // is not left blocked.
                        spotsDialog.dismiss();
                    }
                }

            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // The dialog is closed before the error toast, so the user can act again after
                    // a failed request.
                    spotsDialog.dismiss();
                    Toast.makeText(view.getContext(), error.toString(), Toast.LENGTH_SHORT).show();
                    Log.e("Error", error.toString());
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("api_key", PreferenceUtil.Apikey);
                    params.put("user_id", PreferenceUtil.getData(getActivity()).getString("user_id", ""));
                    // Points travel as the decimal string built from getNewPoints in onResume.
                    params.put("points", point);
                    return params;
                }
            };
            stringRequest.setRetryPolicy(new RetryPolicy() {
                @Override
                public int getCurrentTimeout() {
                    return 20 * 1000;
                }

                @Override
                public int getCurrentRetryCount() {
                    return 20 * 1000;
                }

                @Override
                public void retry(VolleyError error) throws VolleyError {
                    throw error;
                }
            });
            RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
            requestQueue.add(stringRequest);

        } else if (action == 2) {
            // Credits points from the SuperRewards wall; onResume calls this after showing the
            // dialog.
            final String URL = getActivity().getString(R.string.Base_url) + "addSuperReewardCredit";
            StringRequest stringRequest = new StringRequest(Request.Method.POST, URL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    JSONObject jsonObject = null;
                    Log.e("Tag_responce",response);
                    try {
                        jsonObject = new JSONObject(response);
                        if (jsonObject.getString("status").equalsIgnoreCase("1")) {
                            // On status "1" the stored balances are replaced with the server's
                            // values, not added to.
                            PreferenceUtil.putData(view.getContext()).putString("UserTotalBalance", jsonObject.getString("UserTotalBalance")).apply();
                            PreferenceUtil.putData(view.getContext()).putString("UserReedemBalance", jsonObject.getString("UserReedemBalance")).apply();
                            PreferenceUtil.putData(view.getContext()).putString("UserNetBalance", jsonObject.getString("UserNetBalance")).apply();
                            MainHome.tv_total_credit.setText("Total Credits : " + PreferenceUtil.getData(view.getContext()).getString("UserNetBalance", ""));
                        }
                        // Closes the dialog opened in onResume once any reply has been read.
                        spotsDialog.dismiss();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        spotsDialog.dismiss();
                    }
                }

            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // On failure the points are not sent again, because superRewards_resume_flag
                    // was already cleared before this request.
                    spotsDialog.dismiss();
                    Toast.makeText(view.getContext(), error.toString(), Toast.LENGTH_SHORT).show();
                    Log.e("Error", error.toString());
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("api_key", PreferenceUtil.Apikey);
                    params.put("user_id", PreferenceUtil.getData(getActivity()).getString("user_id", ""));
                    params.put("points", point);
                    return params;
                }
            };
            // Same single-attempt policy as the other requests: a 20-second timeout, and the first
            // error goes straight to the error listener.
            stringRequest.setRetryPolicy(new RetryPolicy() {
                @Override
                public int getCurrentTimeout() {
                    return 20 * 1000;
                }

                @Override
                public int getCurrentRetryCount() {
                    return 20 * 1000;
                }

                @Override
                public void retry(VolleyError error) throws VolleyError {
                    throw error;
                }
            });
            // As elsewhere, a fresh queue is created for this one request.
            RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
            requestQueue.add(stringRequest);
        }
    }
}
