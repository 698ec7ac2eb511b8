/*
 * Runs the app's main screen: a navigation drawer that swaps home, invite, history and profile
 * fragments into one frame, plus several ad and offer-wall SDKs whose completion callbacks ask the
 * server to credit the user. onCreate stores the activity and application context in static
 * fields, and most helpers are static and read those fields, so they work only after onCreate has
 * run. When a video ends, its callback compares a per-network watch count with a limit from
 * preferences and, if below, posts addCreditForUser with a network tag. The reply rewrites
 * balances and counts in preferences and refreshes the home credit label. Lifecycle methods
 * resume, pause and release the SDKs, and the version check, country picker and logout also run
 * from here.
 */
package com.ixmezo.newpocketmoneyearnmoney;

import android.Manifest;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyAdOptions;
import com.adcolony.sdk.AdColonyAppOptions;
import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.adcolony.sdk.AdColonyUserMetadata;
import com.adcolony.sdk.AdColonyZone;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;
import com.appnext.ads.fullscreen.FullScreenVideo;
import com.appnext.core.callbacks.OnAdError;
import com.appnext.core.callbacks.OnVideoEnded;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.nativex.monetization.MonetizationManager;
import com.nativex.monetization.business.reward.Reward;
import com.nativex.monetization.communication.RedeemRewardData;
import com.nativex.monetization.enums.AdEvent;
import com.nativex.monetization.enums.NativeXAdPlacement;
import com.nativex.monetization.listeners.OnAdEventV2;
import com.nativex.monetization.listeners.RewardListener;
import com.nativex.monetization.listeners.SessionListener;
import com.nativex.monetization.mraid.AdInfo;
import com.ixmezo.newpocketmoneyearnmoney.Fragment.History.History_home;
import com.ixmezo.newpocketmoneyearnmoney.Fragment.Home.MainHome;
import com.ixmezo.newpocketmoneyearnmoney.Fragment.Home.Rewards;
import com.ixmezo.newpocketmoneyearnmoney.Fragment.Invite.InviteMain;
import com.ixmezo.newpocketmoneyearnmoney.Fragment.Profile.Profile_main;
import com.ixmezo.newpocketmoneyearnmoney.Utils.InternetConnection;
import com.ixmezo.newpocketmoneyearnmoney.Utils.PreferenceUtil;
import com.ixmezo.newpocketmoneyearnmoney.Utils.Utility;
import com.supersonic.adapters.supersonicads.SupersonicConfig;
import com.supersonic.mediationsdk.logger.SupersonicError;
import com.supersonic.mediationsdk.sdk.OfferwallListener;
import com.supersonic.mediationsdk.sdk.Supersonic;
import com.supersonic.mediationsdk.sdk.SupersonicFactory;
import com.unity3d.ads.android.IUnityAdsListener;
import com.unity3d.ads.android.UnityAds;
import com.vungle.publisher.EventListener;
import com.vungle.publisher.VunglePub;

import dmax.dialog.SpotsDialog;

import java.util.HashMap;
import java.util.Map;

import net.adxmi.android.AdManager;
import net.adxmi.android.os.EarnPointsOrderList;
import net.adxmi.android.os.OffersManager;
import net.adxmi.android.os.PointsChangeNotify;
import net.adxmi.android.os.PointsEarnNotify;
import net.adxmi.android.os.PointsManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity implements the listener interfaces of several SDKs itself, so it is passed as the
 * callback object to UnityAds, MonetizationManager, PointsManager and the offer-wall agent instead
 * of separate listener objects.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener, IUnityAdsListener, OnAdEventV2, SessionListener, RewardListener, PointsChangeNotify, PointsEarnNotify, OfferwallListener {
    /**
     * Set in onCreate before init runs. initAd1–4, the *_call methods, the permission helpers and
     * the static Webservice all read it, so none of them may run before this activity is created.
     */
    private static MainActivity activity;
    /**
     * Shared loading indicator built in init. The point-based Webservice and Webservice2 dismiss
     * it on success, on unparsable replies and on network errors alike.
     */
    private static SpotsDialog spotsDialog;
    private DrawerLayout drawer_layout;
    private NavigationView nav_view;
    private ImageView iv_nav;
    /**
     * Public and static, so it is reachable from outside this class once init has assigned it and
     * set the custom typeface.
     */
    public static TextView tv_title;
    private Typeface fontTypeface;
    /**
     * Set by the first back press and cleared 2000 ms later; a second press while it is true lets
     * the activity close.
     */
    private boolean doubleBackToExitPressedOnce = false;
    /**
     * Rebuilt on every Applovin_call that finds an ad ready, so it only ever refers to the most
     * recently shown AppLovin dialog.
     */
    private static AppLovinInterstitialAdDialog interstitialAdDialog;
    private AppLovinAd currentAd;
    /**
     * Obtained in init from the application context and passed to AppLovinInterstitialAd.create.
     */
    private static AppLovinSdk sdk;

    /**
     * One Google interstitial per drawer item. After each show, the matching initAd method
     * replaces the field with a fresh instance that starts loading, so a shown ad is not reused.
     */
    private static InterstitialAd mInterstitialAd, mInterstitialAd2, mInterstitialAd3, mInterstitialAd4;

    private LinearLayout ll_nav_home, ll_nav_invite, ll_nav_history, ll_nav_profile, ll_nav_logout;
    private TextView tv_nav_username, tv_nav_useremail, tv_nav_userwalletid;
    private TextView tv_nav_home, tv_nav_invite, tv_nav_history, tv_nav_profile, tv_nav_logout;
    /**
     * Last interstitial filled by AdColony. onRequestFilled sets it, and onDestroy destroys it and
     * sets it back to null.
     */
    private static AdColonyInterstitial ad;
    private AdColonyAdOptions ad_options;
    private AdColonyInterstitialListener listener;
    /**
     * 1 means ad holds a filled interstitial that has not been shown yet. onRequestFilled sets it,
     * and Adcolony_call and onDestroy reset it to 0.
     */
    private static int Adcolony_Flag = 0;
    /**
     * Becomes 1 in onOfferwallInitSuccess and is not reset anywhere in this class. Supersonic_call
     * opens the offer wall only while it is 1.
     */
    private static int Supersonic_flag = 0;

    private final String APP_ID = "YOUR_ADCOLONY_APP_ID";
    private final String ZONE_ID = "YOUR_ADCOLONY_ZONE_ID";
    /**
     * Log tag used by the AdColony listener's debug lines.
     */
    private final String TAG = "AdColonyDemo";


    //OfferWall
    String mAppKey = "YOUR_APP_KEY";
    private static final String mAppId = "YOUR_APP_ID";
    private static final String mAppSecret = "YOUR_APP_SECRET";
    private int totalPoints;
    /**
     * Request code passed to requestPermissions by requestReadPhoneStatePermission and matched in
     * onRequestPermissionsResult.
     */
    private static final int REQUEST_READ_PHONE_STATE = 1;
    /**
     * Written on every session result in createSessionCompleted. Nativex_call shows an ad only
     * while it is true.
     */
    private static boolean _canShowAds = false;


    private String api_cpalead_gateway_id = "YOUR_CPALEAD_GATEWAY_ID";
    private String api_cpalead_publisher_id = "YOUR_CPALEAD_PUBLISHER_ID";

    /**
     * Set to 1 when the user taps update in the version dialog. onResume then repeats the version
     * check once and clears it to 0.
     */
    private int flag_update = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // context and activity must be assigned before init. init calls initAd1–4 and Appnext,
        // which read these static fields, and it builds the AppLovin SDK from context; otherwise
        // those calls would find null.
        context = getApplicationContext();
        activity = this;
        // Loaded once from assets and applied to the title, the drawer labels and both dialogs
        // built in this class.
        fontTypeface = Typeface.createFromAsset(getAssets(), "fonts/GOTHIC.TTF");
        init();
    }

    /**
     * Wires the drawer, runs the version check, prepares every ad network and the offer wall,
     * fills the drawer header from preferences and shows the home fragment. onCreate calls it
     * once.
     */
    private void init() {
        drawer_layout = (DrawerLayout) findViewById(R.id.drawer_layout);
        nav_view = (NavigationView) findViewById(R.id.nav_view);
        iv_nav = (ImageView) findViewById(R.id.iv_nav);
        iv_nav.setOnClickListener(MainActivity.this);

        // Returns -1 if the package cannot be found, which takes part in the comparison below like
        // any other code.
        int current_vertion = GetVersionCode();
        // The stored AppCurrentVersion text must differ from the installed code and parse to a
        // number at least as large. Stored "12" with installed 11 differs and 12 >= 11, so the
        // dialog opens. "11" matches as text, so nothing happens. With "10", 10 >= 11 fails and
        // nothing happens.
        if (!String.valueOf(current_vertion).isEmpty() && !PreferenceUtil.getData(getApplicationContext()).getString("AppCurrentVersion", "").equalsIgnoreCase(String.valueOf(current_vertion))) {
            if (Integer.parseInt(PreferenceUtil.getData(getApplicationContext()).getString("AppCurrentVersion", "")) >= current_vertion) {
                check_updated_verstion();
            }
        }

        // Both ad counters restart at "0" on every launch. onClick compares the first with
        // PreferenceUtil.interratialAd_count and advances the second on each logout.
        PreferenceUtil.putData(getApplicationContext()).putString("interratialAd_count", "0").apply();
        PreferenceUtil.putData(getApplicationContext()).putString("interratialAd_count_click", "0").apply();

        // All four interstitials start loading here, so they may already be ready when a drawer
        // item is first tapped.
        initAd1();
        initAd2();
        initAd3();
        initAd4();

        // Not cancelable, so it stays on screen until a request callback dismisses it.
        spotsDialog = new SpotsDialog(this, "Loading...", R.style.Custom);
        spotsDialog.setCancelable(false);


        sdk = AppLovinSdk.getInstance(context);


        // Each SDK is set up once here. Unity gets its activity and listener refreshed again in
        // every onResume, and the first AdColony request is made from onResume, not from Adcolony.
        Vungle();
        Appnext();
        Unity();
        Adcolony();

        //Offerwall
        totalPoints = PointsManager.getInstance(this).queryPoints();
        // The offer-wall SDK is initialised with the id and secret stored under
        // AdxmiAppIdOfferWall and AdxmiAppSecretOfferWall before initOfferWall reports the launch
        // and registers the point listeners.
        AdManager.getInstance(this).init(PreferenceUtil.getData(getApplicationContext()).getString("AdxmiAppIdOfferWall", ""), PreferenceUtil.getData(getApplicationContext()).getString("AdxmiAppSecretOfferWall", ""));
        initOfferWall();
        // On API 23 and above this asks for READ_PHONE_STATE at startup if it is not yet granted.
        // Adxmi_call asks again when the permission is still missing at the time the offer wall is
        // requested.
        checkReadPhoneStatePermission();

        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setTypeface(fontTypeface);

        ll_nav_home = (LinearLayout) findViewById(R.id.ll_nav_home);
        ll_nav_invite = (LinearLayout) findViewById(R.id.ll_nav_invite);
        ll_nav_history = (LinearLayout) findViewById(R.id.ll_nav_history);
        ll_nav_profile = (LinearLayout) findViewById(R.id.ll_nav_profile);
        ll_nav_logout = (LinearLayout) findViewById(R.id.ll_nav_logout);

        tv_nav_username = (TextView) findViewById(R.id.tv_nav_username);
        tv_nav_useremail = (TextView) findViewById(R.id.tv_nav_useremail);
        tv_nav_userwalletid = (TextView) findViewById(R.id.tv_nav_userwalletid);

        tv_nav_home = (TextView) findViewById(R.id.tv_nav_home);
        tv_nav_invite = (TextView) findViewById(R.id.tv_nav_invite);
        tv_nav_history = (TextView) findViewById(R.id.tv_nav_history);
        tv_nav_profile = (TextView) findViewById(R.id.tv_nav_profile);
        tv_nav_logout = (TextView) findViewById(R.id.tv_nav_logout);

        tv_nav_username.setTypeface(fontTypeface);
        tv_nav_useremail.setTypeface(fontTypeface);
        tv_nav_userwalletid.setTypeface(fontTypeface);
        tv_nav_home.setTypeface(fontTypeface);
        tv_nav_invite.setTypeface(fontTypeface);
        tv_nav_history.setTypeface(fontTypeface);
        tv_nav_profile.setTypeface(fontTypeface);
        tv_nav_logout.setTypeface(fontTypeface);

        // The header shows first and last name joined by a space; a missing value reads as empty
        // text. onClick refreshes the same three labels each time the drawer opens.
        tv_nav_username.setText(PreferenceUtil.getData(MainActivity.this).getString("UserName", "") + " " + PreferenceUtil.getData(MainActivity.this).getString("UserLastName", ""));
        tv_nav_useremail.setText(PreferenceUtil.getData(MainActivity.this).getString("UserEmail", ""));
        tv_nav_userwalletid.setText("Wallet ID : " + PreferenceUtil.getData(MainActivity.this).getString("UserInvitationCode", ""));

        ll_nav_home.setOnClickListener(MainActivity.this);
        ll_nav_invite.setOnClickListener(MainActivity.this);
        ll_nav_history.setOnClickListener(MainActivity.this);
        ll_nav_profile.setOnClickListener(MainActivity.this);
        ll_nav_logout.setOnClickListener(MainActivity.this);


        // The home fragment is placed in the frame without a back-stack entry, so back presses
        // reach onBackPressed rather than popping fragments.
        MainHome fragment = new MainHome();
        FragmentTransaction fragmentTransaction1 = getSupportFragmentManager().beginTransaction();
        fragmentTransaction1.replace(R.id.frame, fragment);
        fragmentTransaction1.commit();

        // A stored UserCountry of "0" means no country has been chosen yet, so the non-cancelable
        // country dialog appears. Any other value, including an empty one, skips it.
        if (PreferenceUtil.getData(getApplicationContext()).getString("UserCountry", "").equalsIgnoreCase("0")) {
            flag_selection();
        }
    }

    /**
     * Reads versionCode from the package manager and falls back to -1 when this package is not
     * found.
     */
    private int GetVersionCode() {
        int versionCode = -1;
        try {
            PackageInfo _info = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionCode = _info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * Full-screen, non-cancelable dialog with only two ways out. Update opens the store listing
     * and sets flag_update, and cancel closes the whole activity.
     */
    private void check_updated_verstion() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_check_updated_verstion);
        // Match-parent size with a transparent window background lets the dialog layout draw its
        // own backdrop over the whole screen.
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView tv_dilog_title = (TextView) dialog.findViewById(R.id.tv_dilog_title);
        TextView tv_dilog_text = (TextView) dialog.findViewById(R.id.tv_dilog_text);
        Button btn_cancel = (Button) dialog.findViewById(R.id.btn_cancel);
        Button btn_update = (Button) dialog.findViewById(R.id.btn_update);

        tv_dilog_title.setTypeface(fontTypeface);
        tv_dilog_text.setTypeface(fontTypeface);
        btn_cancel.setTypeface(fontTypeface);
        btn_update.setTypeface(fontTypeface);

        btn_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Set before leaving for the store, so onResume runs the version check again when
                // the user comes back.
                flag_update = 1;
                try {
                    // The market URI opens a store app. If no activity handles it,
                    // ActivityNotFoundException sends the same package id to the web store page
                    // instead.
                    Uri uri = Uri.parse("market://details?id=" + getPackageName());
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                }
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Declining the update closes the activity along with the dialog.
                finish();
            }
        });
        dialog.show();
    }

    /**
     * Builds a new interstitial for the unit id stored under interratial1 and starts loading it.
     * The request marks the emulator as a test device. initAd2–4 repeat this with the keys
     * interratial2–4.
     */
    private static void initAd1() {
        mInterstitialAd = new InterstitialAd(activity);
        mInterstitialAd.setAdUnitId(PreferenceUtil.getData(activity).getString("interratial1", ""));
        AdRequest adRequest_interatial = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
        mInterstitialAd.loadAd(adRequest_interatial);
    }

    /**
     * Same steps as initAd1 for the ad tied to the invite item.
     */
    private static void initAd2() {
        mInterstitialAd2 = new InterstitialAd(activity);
        mInterstitialAd2.setAdUnitId(PreferenceUtil.getData(activity).getString("interratial2", ""));
        AdRequest adRequest_interatial = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
        mInterstitialAd2.loadAd(adRequest_interatial);
    }

    /**
     * Same steps as initAd1 for the ad used by the history item and by logout.
     */
    private static void initAd3() {
        mInterstitialAd3 = new InterstitialAd(activity);
        mInterstitialAd3.setAdUnitId(PreferenceUtil.getData(activity).getString("interratial3", ""));
        AdRequest adRequest_interatial = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
        mInterstitialAd3.loadAd(adRequest_interatial);
    }

    /**
     * Same steps as initAd1 for the ad tied to the profile item.
     */
    private static void initAd4() {
        mInterstitialAd4 = new InterstitialAd(activity);
        mInterstitialAd4.setAdUnitId(PreferenceUtil.getData(activity).getString("interratial4", ""));
        AdRequest adRequest_interatial = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
        mInterstitialAd4.loadAd(adRequest_interatial);
    }

    /**
     * Shows the ad only once it has finished loading; otherwise it returns silently. After
     * showing, initAd1 swaps in a new, loading instance.
     */
    public static void showInterstial1() {
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
            initAd1();
        }
    }

    /**
     * Invite-item variant of showInterstial1, recreating through initAd2.
     */
    public static void showInterstial2() {
        if (mInterstitialAd2.isLoaded()) {
            mInterstitialAd2.show();
            initAd2();
        }
    }

    /**
     * Shared by the history item and by logout every few logout taps; it recreates through
     * initAd3.
     */
    public static void showInterstial3() {
        if (mInterstitialAd3.isLoaded()) {
            mInterstitialAd3.show();
            initAd3();
        }
    }

    /**
     * Profile-item variant of showInterstial1, recreating through initAd4.
     */
    public static void showInterstial4() {
        if (mInterstitialAd4.isLoaded()) {
            mInterstitialAd4.show();
            initAd4();
        }
    }

    @Override
    public void onClick(View view) {
        if (view == iv_nav) {
            if (!drawer_layout.isDrawerOpen(GravityCompat.START)) {
                // The header is reloaded from preferences each time the drawer opens, so name,
                // email or wallet id changes made since init appear.
                tv_nav_username.setText(PreferenceUtil.getData(MainActivity.this).getString("UserName", "") + " " + PreferenceUtil.getData(MainActivity.this).getString("UserLastName", ""));
                tv_nav_useremail.setText(PreferenceUtil.getData(MainActivity.this).getString("UserEmail", ""));
                tv_nav_userwalletid.setText("Wallet ID : " + PreferenceUtil.getData(MainActivity.this).getString("UserInvitationCode", ""));

                drawer_layout.openDrawer(nav_view);
            }
        } else if (view == ll_nav_home) {
            drawer_layout.closeDrawer(nav_view);

            // Compared as text: the stored counter, which init sets to "0", must spell the same
            // number as PreferenceUtil.interratialAd_count for the ad to be shown.
            if (PreferenceUtil.getData(getApplicationContext()).getString("interratialAd_count", "").equalsIgnoreCase(String.valueOf(PreferenceUtil.interratialAd_count))) {
                showInterstial1();
            }

            // A current_screen of "1" marks home as already showing. In that case the fragment is
            // not replaced, so tapping Home while on Home does not rebuild it.
            if (!PreferenceUtil.getData(getApplicationContext()).getString("current_screen", "").equalsIgnoreCase("1")) {
                MainHome fragment = new MainHome();
                FragmentTransaction fragmentTransaction1 = getSupportFragmentManager().beginTransaction();
                fragmentTransaction1.replace(R.id.frame, fragment);
                fragmentTransaction1.commit();
            }
        } else if (view == ll_nav_invite) {
            drawer_layout.closeDrawer(nav_view);
            if (PreferenceUtil.getData(getApplicationContext()).getString("interratialAd_count", "").equalsIgnoreCase(String.valueOf(PreferenceUtil.interratialAd_count))) {
                showInterstial2();
            }
            // "2" is the invite screen's marker; the fragment is replaced only when another screen
            // is showing.
            if (!PreferenceUtil.getData(getApplicationContext()).getString("current_screen", "").equalsIgnoreCase("2")) {
                InviteMain fragment = new InviteMain();
                FragmentTransaction fragmentTransaction1 = getSupportFragmentManager().beginTransaction();
                fragmentTransaction1.replace(R.id.frame, fragment);
                fragmentTransaction1.commit();
            }
        } else if (view == ll_nav_history) {
            drawer_layout.closeDrawer(nav_view);

            if (PreferenceUtil.getData(getApplicationContext()).getString("interratialAd_count", "").equalsIgnoreCase(String.valueOf(PreferenceUtil.interratialAd_count))) {
                showInterstial3();
            }
            // "3" is the history screen's marker, with the same skip rule as home.
            if (!PreferenceUtil.getData(getApplicationContext()).getString("current_screen", "").equalsIgnoreCase("3")) {
                History_home fragment = new History_home();
                FragmentTransaction fragmentTransaction1 = getSupportFragmentManager().beginTransaction();
                fragmentTransaction1.replace(R.id.frame, fragment);
                fragmentTransaction1.commit();
            }
        } else if (view == ll_nav_profile) {
            drawer_layout.closeDrawer(nav_view);

            if (PreferenceUtil.getData(getApplicationContext()).getString("interratialAd_count", "").equalsIgnoreCase(String.valueOf(PreferenceUtil.interratialAd_count))) {
                showInterstial4();
            }
            // "4" is the profile screen's marker, with the same skip rule as home.
            if (!PreferenceUtil.getData(getApplicationContext()).getString("current_screen", "").equalsIgnoreCase("4")) {
                Profile_main fragment = new Profile_main();
                FragmentTransaction fragmentTransaction1 = getSupportFragmentManager().beginTransaction();
                fragmentTransaction1.replace(R.id.frame, fragment);
                fragmentTransaction1.commit();
            }
        } else if (view == ll_nav_logout) {
            drawer_layout.closeDrawer(nav_view);

            // The click counter is parsed from text and counts logouts up to
            // PreferenceUtil.interratialAd_click_count. With a limit of 3, values go 0→1→2→3, and
            // the next logout finds 3, resets it to "0" and shows the history interstitial.
            String ad_count = PreferenceUtil.getData(MainActivity.this).getString("interratialAd_count_click", "");
            if (Integer.parseInt(ad_count) < PreferenceUtil.interratialAd_click_count) {
                PreferenceUtil.putData(MainActivity.this).putString("interratialAd_count_click", String.valueOf(Integer.parseInt(ad_count) + 1)).apply();
            } else {
                PreferenceUtil.putData(MainActivity.this).putString("interratialAd_count_click", "0").apply();
                showInterstial3();
            }

            // The login screen starts before this activity finishes. All preferences are then
            // cleared, and is_Login is written as "0" after the clear, so that value is the one
            // left behind.
            startActivity(new Intent(MainActivity.this, Login.class));
            MainActivity.this.finish();
            PreferenceUtil.clearall(MainActivity.this).clear().commit();
            PreferenceUtil.putData(MainActivity.this).putString("is_Login", "0").apply();
        }
    }

    /**
     * Non-cancelable list of countries backed by Adp_Flaglist1. It closes only after a successful
     * pick made while online.
     */
    private void flag_selection() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_country);
        TextView country_text = (TextView) dialog.findViewById(R.id.country_text);
        country_text.setTypeface(fontTypeface, Typeface.BOLD);
        ListView lv_flag = (ListView) dialog.findViewById(R.id.lv_flag);
        Adp_Flaglist1 adp_flaglist = new Adp_Flaglist1(getApplicationContext());
        lv_flag.setAdapter(adp_flaglist);
        lv_flag.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                if (InternetConnection.checkConnection(getApplicationContext())) {
                    // Row 10 switches the rewards screen to its paytm view; every other row
                    // switches it to the paypal view.
                    if (position == 10) {
                        Rewards.paytm_view();
                    } else {
                        Rewards.paypal_view();
                    }
                    // Stored one-based: row 0 becomes "1", so "0" keeps meaning no choice.
                    // MainHome.setflag still receives the zero-based row, while Webservice2 sends
                    // position + 1 as country_id.
                    PreferenceUtil.putData(getApplicationContext()).putString("UserCountry", String.valueOf(position + 1)).apply();
                    MainHome.setflag(position);
                    Webservice2(1, position + 1);
                    dialog.dismiss();
                } else {
                    // Without a connection nothing is saved and the dialog stays open for another
                    // try.
                    Toast.makeText(MainActivity.this, "Internet Connection Not Available..", Toast.LENGTH_SHORT).show();
                }
            }
        });
        dialog.show();
    }

    @Override
    public void onBackPressed() {
        // An open drawer is closed first. Otherwise, two presses within 2000 ms are needed to
        // leave.
        if (drawer_layout.isDrawerOpen(GravityCompat.START)) {
            drawer_layout.closeDrawer(nav_view);
        } else {
            if (doubleBackToExitPressedOnce) {
                super.onBackPressed();
                return;
            }
            this.doubleBackToExitPressedOnce = true;
            Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();
            // The Handler is created on the UI thread, so the reset runs there after 2000 ms even
            // if no second press comes.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    doubleBackToExitPressedOnce = false;
                }
            }, 2000);
        }
    }


    /**
     * The current full-screen video. Appnext replaces it after each show, so it always belongs to
     * the most recent load.
     */
    private static FullScreenVideo fullScreenVideo;
    /**
     * Application context saved in onCreate. Static helpers use it for toasts, preferences and
     * request URLs.
     */
    private static Context context;

    /**
     * Creates a fresh full-screen video for the id stored under AppnextId, attaches the callbacks
     * and starts loading. Appnext_call calls it again after every show, so the next ad is already
     * loading.
     */
    private static void Appnext() {
        fullScreenVideo = new FullScreenVideo(MainActivity.activity, PreferenceUtil.getData(MainActivity.context).getString("AppnextId", ""));
        // Load and show errors are received but ignored; Appnext_call then simply finds no ad
        // loaded.
        fullScreenVideo.setOnAdErrorCallback(new OnAdError() {
            @Override
            public void adError(String s) {
            }
        });
        fullScreenVideo.setOnVideoEndedCallback(new OnVideoEnded() {
            @Override
            public void videoEnded() {

                // Counts and limits are parsed from preference text. With login_VideoAd1Count "2"
                // and VideoAd1Limit "5", 2 < 5, so tag 4 is credited; with "5" and "5" nothing is
                // sent.
                if (InternetConnection.checkConnection(MainActivity.activity)) {
                    int video_limit, video_count;
                    video_count = Integer.parseInt(PreferenceUtil.getData(MainActivity.activity).getString("login_VideoAd1Count", ""));
                    video_limit = Integer.parseInt(PreferenceUtil.getData(MainActivity.activity).getString("VideoAd1Limit", ""));

                    if (video_count < video_limit) {
                        Webservice(1, 4);
                    }
                }

            }
        });
        fullScreenVideo.loadAd();

    }

    /**
     * Shows the loaded video with its length set to "15" and starts loading the next one; if
     * nothing is loaded, it shows a retry-later toast.
     */
    public static void Appnext_call() {
        if (fullScreenVideo.isAdLoaded()) {
            fullScreenVideo.setVideoLength("15");
            fullScreenVideo.showAd();
            Appnext();
        } else {
            Toast.makeText(context, "Click After Sometime..", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Initialises UnityAds in debug mode with the developer id stored under UnityDeveloperId and
     * registers this activity as its listener. onResume repeats changeActivity and setListener.
     */
    private void Unity() {
        UnityAds.setDebugMode(true);
        UnityAds.setTestDeveloperId(PreferenceUtil.getData(getApplicationContext()).getString("UnityDeveloperId", ""));
        UnityAds.init(this, PreferenceUtil.getData(getApplicationContext()).getString("UnityDeveloperId", ""), this);
        UnityAds.setListener(this);
    }

    @Override
    public void onHide() {

    }

    @Override
    public void onShow() {

    }

    @Override
    public void onVideoStarted() {

    }

    /**
     * Both arguments are ignored, so every completion report leads to the count check. Tag 5 is
     * credited while login_VideoAd2Count is below VideoAd2Limit.
     */
    @Override
    public void onVideoCompleted(String s, boolean b) {
        if (InternetConnection.checkConnection(activity)) {
            int video_limit, video_count;
            video_count = Integer.parseInt(PreferenceUtil.getData(activity).getString("login_VideoAd2Count", ""));
            video_limit = Integer.parseInt(PreferenceUtil.getData(activity).getString("VideoAd2Limit", ""));

            if (video_count < video_limit) {
                Webservice(1, 5);
            }
        }
    }

    @Override
    public void onFetchCompleted() {
        // Only logs. A successful fetch writes "False" under the UnityVideFailed tag, and
        // onFetchFailed writes "true".
        Log.e("UnityVideFailed", "False");
    }

    @Override
    public void onFetchFailed() {
        Log.e("UnityVideFailed", "true");
    }

    /**
     * Shows a Unity video with fixed options: no offer screen, no opening animation, sound on and
     * a fixed sid value. When no ad is ready, it shows a retry-later toast.
     */
    public static void Unity_call() {
        if (UnityAds.canShowAds()) {
            Map<String, Object> optionsMap = new HashMap<>();
            optionsMap.put("noOfferScreen", true);
            optionsMap.put("openAnimated", false);
            optionsMap.put("sid", "gom");
            optionsMap.put("muteVideoSounds", false);
            optionsMap.put("useDeviceOrientationForVideo", false);
            UnityAds.show(optionsMap);
        } else {
            Toast.makeText(context, "Click After Sometime..", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * On API 23 and above this delegates to Utility.checkPermission with code 1. Below that,
     * nothing is asked.
     */
    public static void CheckStoragePermisstion() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Utility.checkPermission(activity, 1);
        }
    }


    /**
     * Starts the shared publisher with the app id stored under VoungleAppId and attaches
     * vungleDefaultListener. onDestroy removes the same listener.
     */
    private void Vungle() {
        String app_id = PreferenceUtil.getData(getApplicationContext()).getString("VoungleAppId", "");
        vunglePub.init(this, app_id);
        vunglePub.setEventListeners(vungleDefaultListener);
    }

    /**
     * Single publisher instance shared by init, the listener, Vungle_call, onResume and onPause.
     */
    static final VunglePub vunglePub = VunglePub.getInstance();
    private final EventListener vungleDefaultListener = new EventListener() {
        @Override
        public void onAdEnd(boolean wasSuccessfulView, boolean wasCallToActionClicked) {
            // Only a view the SDK reports as successful can earn tag 6, checked against
            // login_VideoAd3Count and VideoAd3Limit. An unsuccessful view gets a toast asking for
            // the full video instead.
            if (wasSuccessfulView) {
                if (InternetConnection.checkConnection(MainActivity.activity)) {
                    int video_limit, video_count;
                    video_count = Integer.parseInt(PreferenceUtil.getData(MainActivity.activity).getString("login_VideoAd3Count", ""));
                    video_limit = Integer.parseInt(PreferenceUtil.getData(MainActivity.activity).getString("VideoAd3Limit", ""));

                    if (video_count < video_limit) {
                        Webservice(1, 6);
                    }
                }
            } else {
                Toast.makeText(MainActivity.this, "Please Show Full Video..", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onAdStart() {
        }

        @Override
        public void onAdUnavailable(String reason) {
            MainActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                }
            });
        }

        @Override
        public void onAdPlayableChanged(boolean isAdPlayable) {
        }

        @Override
        @Deprecated
        public void onVideoView(boolean b, int i, int i1) {
        }
    };

    /**
     * Plays only when the publisher reports an ad playable; otherwise it shows the shared
     * retry-later toast.
     */
    public static void Vungle_call() {
        if (vunglePub.isAdPlayable()) {
            vunglePub.playAd();
        } else {
            Toast.makeText(context, "Click After Sometime..", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Configures AdColony with the user id and the app and zone ids from preferences, then builds
     * the shared request options and listener. No ad is requested here; onResume and onExpiring do
     * that.
     */
    private void Adcolony() {
        AdColonyAppOptions app_options = new AdColonyAppOptions().setUserID(PreferenceUtil.getData(getApplicationContext()).getString("user_id", ""));
        AdColony.configure(this, app_options, PreferenceUtil.getData(getApplicationContext()).getString("AdColonyAppId", ""), PreferenceUtil.getData(getApplicationContext()).getString("AdColonyZoneId", ""));
        // The same fixed user metadata goes out with every request through ad_options.
        AdColonyUserMetadata metadata = new AdColonyUserMetadata().setUserAge(26).setUserEducation("bachelors_degree").setUserGender("male");

        // Ad specific options to be sent with request
        ad_options = new AdColonyAdOptions().setUserMetadata(metadata);
        listener = new AdColonyInterstitialListener() {
            @Override
            public void onRequestFilled(AdColonyInterstitial adv) {
                // Keeps the filled ad and marks it showable for Adcolony_call.
                ad = adv;
                Adcolony_Flag = 1;
                Log.d(TAG, "onRequestFilled");
            }

            @Override
            public void onRequestNotFilled(AdColonyZone zone) {
                Log.d(TAG, "onRequestNotFilled");
            }

            @Override
            public void onOpened(AdColonyInterstitial ad) {
                Log.d(TAG, "onOpened");
            }

            @Override
            public void onExpiring(AdColonyInterstitial ad) {
                // Requests a replacement in the same zone with this same listener, so a filled
                // replacement goes through onRequestFilled again.
                AdColony.requestInterstitial(PreferenceUtil.getData(getApplicationContext()).getString("AdColonyZoneId", ""), this, ad_options);
                Log.d(TAG, "onExpiring");
            }

            @Override
            public void onClosed(AdColonyInterstitial ad) {
                super.onClosed(ad);
                // Closing the ad earns tag 7 while login_VideoAd4Count is below VideoAd4Limit and
                // a connection exists; whether the video was finished is not checked.
                if (InternetConnection.checkConnection(MainActivity.activity)) {
                    int video_limit, video_count;
                    video_count = Integer.parseInt(PreferenceUtil.getData(MainActivity.activity).getString("login_VideoAd4Count", ""));
                    video_limit = Integer.parseInt(PreferenceUtil.getData(MainActivity.activity).getString("VideoAd4Limit", ""));

                    if (video_count < video_limit) {
                        Webservice(1, 7);
                    }
                }
            }

            @Override
            public void onLeftApplication(AdColonyInterstitial ad) {
                super.onLeftApplication(ad);
            }

            @Override
            public void onClicked(AdColonyInterstitial ad) {
                super.onClicked(ad);
            }
        };
    }

    /**
     * The flag is cleared before show, so a second tap before the next fill gets the toast instead
     * of the same ad.
     */
    public static void Adcolony_call() {
        if (Adcolony_Flag == 1) {
            Adcolony_Flag = 0;
            ad.show();
        } else {
            Toast.makeText(context, "Click After Sometime..", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Creates and shows a new AppLovin dialog only when the SDK reports an ad ready. Of the
     * listeners attached, only the playback-ended one does any work.
     */
    public static void Applovin_call() {

        if (AppLovinInterstitialAd.isAdReadyToDisplay(MainActivity.activity)) {
            interstitialAdDialog = AppLovinInterstitialAd.create(sdk, MainActivity.activity);
            interstitialAdDialog.setAdLoadListener(new AppLovinAdLoadListener() {
                @Override
                public void adReceived(AppLovinAd appLovinAd) {

                }

                @Override
                public void failedToReceiveAd(int i) {

                }
            });
            interstitialAdDialog.setAdDisplayListener(new AppLovinAdDisplayListener() {
                @Override
                public void adDisplayed(AppLovinAd appLovinAd) {

                }

                @Override
                public void adHidden(AppLovinAd appLovinAd) {

                }
            });
            interstitialAdDialog.setAdClickListener(new AppLovinAdClickListener() {
                @Override
                public void adClicked(AppLovinAd appLovinAd) {

                }
            });
            interstitialAdDialog.setAdVideoPlaybackListener(new AppLovinAdVideoPlaybackListener() {
                @Override
                public void videoPlaybackBegan(AppLovinAd appLovinAd) {

                }

                @Override
                public void videoPlaybackEnded(AppLovinAd appLovinAd, double v, boolean b) {
                    if (InternetConnection.checkConnection(MainActivity.activity)) {
                        int video_limit, video_count;
                        video_count = Integer.parseInt(PreferenceUtil.getData(MainActivity.activity).getString("login_VideoAd5Count", ""));
                        video_limit = Integer.parseInt(PreferenceUtil.getData(MainActivity.activity).getString("VideoAd5Limit", ""));

                        if (video_count < video_limit) {
                            Webservice(1, 8);
                        }
                    }
                }
            });
            interstitialAdDialog.show();

        } else {
            Toast.makeText(context, "Click After Sometime..", Toast.LENGTH_SHORT).show();
        }


    }


    /**
     * Gets the mediation agent and registers this activity as its offer-wall listener. Custom
     * params and client-side callbacks are set on the shared config before initOfferwall runs with
     * the key from SuperSonicOfferWall and the user id. Success sets Supersonic_flag.
     */
    private void Supersonic() {
        mMediationAgent = SupersonicFactory.getInstance();
        mMediationAgent.setOfferwallListener(this);
        Map<String, String> owParams = new HashMap<String, String>();
        owParams.put("userType", "gamer");

        SupersonicConfig.getConfigObj().setOfferwallCustomParams(owParams);
        SupersonicConfig.getConfigObj().setClientSideCallbacks(true);

        mMediationAgent.initOfferwall(this, PreferenceUtil.getData(getApplicationContext()).getString("SuperSonicOfferWall", ""), PreferenceUtil.getData(getApplicationContext()).getString("user_id", ""));
    }

    /**
     * Stays null until Supersonic runs, which is why onResume and onPause check it first.
     */
    private static Supersonic mMediationAgent;

    /**
     * Opens the offer wall only after a successful init; otherwise it shows the retry-later toast.
     */
    public static void Supersonic_call() {
        if (Supersonic_flag == 1) {
            mMediationAgent.showOfferwall();
        } else {
            Toast.makeText(context, "Click After Sometime..", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onOfferwallInitSuccess() {
        Supersonic_flag = 1;
    }

    @Override
    public void onOfferwallInitFail(SupersonicError supersonicError) {

    }

    @Override
    public void onOfferwallOpened() {

    }

    @Override
    public void onOfferwallShowFail(SupersonicError supersonicError) {

    }

    @Override
    public boolean onOfferwallAdCredited(int creditAmount, int totalCreditAmount, boolean isCredited) {
        return isCredited;
    }

    @Override
    public void onGetOfferwallCreditsFail(SupersonicError supersonicError) {

    }

    @Override
    public void onOfferwallClosed() {

    }

    @Override
    public void onEvent(AdEvent adEvent, AdInfo adInfo, String s) {

    }

    @Override
    public void onRedeem(RedeemRewardData redeemRewardData) {
        int totalRewardAmount = 0;
        for (Reward reward : redeemRewardData.getRewards()) {
            Log.d("SampleApp", "Reward: rewardName:" + reward.getRewardName() + " rewardId:" + reward.getRewardId() + " amount:" + Double.toString(reward.getAmount()));
            totalRewardAmount += reward.getAmount();
        }
        if (InternetConnection.checkConnection(getApplicationContext())) {
            // The spinner is shown only when a request will actually be sent; Webservice action 2
            // dismisses it on every outcome.
            spotsDialog.show();
            Webservice(String.valueOf(totalRewardAmount), 2);
        }
    }

    @Override
    public void createSessionCompleted(boolean success, boolean isOfferWallEnabled, String s) {
        // A successful session allows showing and immediately fetches an ad for the
        // Main_Menu_Screen placement; a failed one blocks Nativex_call until a later resume
        // succeeds.
        if (success) {
            System.out.println("Wahoo! We are now ready to show an ad!");
            _canShowAds = true;
            MonetizationManager.fetchAd(MainActivity.this, NativeXAdPlacement.Main_Menu_Screen, MainActivity.this);
        } else {
            System.out.println("Oh no! Something isn't set up correctly - re-read the documentation or ask customer support for help https://selfservice.nativex.com/Help");
            _canShowAds = false;
        }
    }

    /**
     * Shows the ad fetched for the Main_Menu_Screen placement; it relies on createSessionCompleted
     * having succeeded since the last session was made.
     */
    public static void Nativex_call() {
        if (_canShowAds) {
            MonetizationManager.showReadyAd(MainActivity.activity, NativeXAdPlacement.Main_Menu_Screen, MainActivity.activity);
        } else {
            Toast.makeText(context, "Click After Sometime..", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Reports the app launch to the offer-wall manager and registers this activity for
     * point-balance and point-earn notices. destroyOfferWall undoes all three in onDestroy.
     */
    private void initOfferWall() {
        OffersManager.getInstance(this).onAppLaunch();
        PointsManager.getInstance(this).registerNotify(this);
        PointsManager.getInstance(this).registerPointsEarnNotify(this);
    }

    @Override
    public void onPointBalanceChange(int i) {

    }

    @Override
    public void onPointEarn(Context context, EarnPointsOrderList earnPointsOrderList) {

    }


    /**
     * Counterpart of initOfferWall: unregisters both notices and reports the app exit.
     */
    private void destroyOfferWall() {
        PointsManager.getInstance(this).unRegisterNotify(this);
        PointsManager.getInstance(this).unRegisterPointsEarnNotify(this);
        OffersManager.getInstance(this).onAppExit();
    }


    /**
     * Opens the offer wall only with READ_PHONE_STATE granted; otherwise it asks for the
     * permission, and the user must tap again after granting.
     */
    public static void Adxmi_call() {
        if (hasGetReadPhoneStatePermission()) {
            OffersManager.getInstance(activity).showOffersWall();
        } else {
            requestReadPhoneStatePermission();
        }
    }


    private void checkReadPhoneStatePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!hasGetReadPhoneStatePermission()) {
                requestReadPhoneStatePermission();
            }
        }
    }

    /**
     * Checks the permission against the stored activity, so it needs onCreate to have run.
     */
    private static boolean hasGetReadPhoneStatePermission() {
        return ContextCompat.checkSelfPermission(MainActivity.activity, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Shows a toast, then asks for READ_PHONE_STATE with REQUEST_READ_PHONE_STATE. The answer
     * arrives in onRequestPermissionsResult.
     */
    private static void requestReadPhoneStatePermission() {
        Toast.makeText(activity, "Only grant the permission, can you start the mission!", Toast.LENGTH_SHORT).show();
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_PHONE_STATE}, REQUEST_READ_PHONE_STATE);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 123 belongs to the Unity ad: granting it shows the Unity video at once, and
        // refusing it explains that the ad needs the permission.
        switch (requestCode) {
            case REQUEST_READ_PHONE_STATE:
                try {
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 123:
                try {
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        Unity_call();
                    } else {
                        Toast.makeText(context, "You have to allow permission showing this ad..", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        int current_vertion = GetVersionCode();
        // Runs only on the first resume after the update button sent the user to the store, then
        // clears the flag so later resumes skip the check.
        if (flag_update == 1) {
            if (!String.valueOf(current_vertion).isEmpty() && !PreferenceUtil.getData(getApplicationContext()).getString("AppCurrentVersion", "").equalsIgnoreCase(String.valueOf(current_vertion))) {
                if (Integer.parseInt(PreferenceUtil.getData(getApplicationContext()).getString("AppCurrentVersion", "")) >= current_vertion) {
                    check_updated_verstion();
                }
            }
            flag_update = 0;
        }

        // Unity is pointed at this activity and listener again on every resume.
        UnityAds.changeActivity(this);
        UnityAds.setListener(this);
        if (mMediationAgent != null)
            mMediationAgent.onResume(this);

        vunglePub.onResume();


        // A request is made when there is no ad yet or the held one has expired; an unexpired ad
        // is kept as it is.
        if (ad == null || ad.isExpired()) {
            AdColony.requestInterstitial(PreferenceUtil.getData(getApplicationContext()).getString("AdColonyZoneId", ""), listener, ad_options);
        }

        // A new NativeX session is created on every resume; createSessionCompleted then sets
        // _canShowAds and fetches. The reward listener is registered again each time too.
        MonetizationManager.createSession(this, PreferenceUtil.getData(getApplicationContext()).getString("NativeXAppIdOfferWall", ""), PreferenceUtil.getData(getApplicationContext()).getString("user_id", ""), this);
        MonetizationManager.setRewardListener(this);


    }

    @Override
    protected void onPause() {
        // Vungle and, once created, the mediation agent are told about the pause, matching the
        // onResume calls.
        super.onPause();
        vunglePub.onPause();
        if (mMediationAgent != null) mMediationAgent.onPause(this);
    }

    @Override
    public void onDestroy() {
        // Releases the held AdColony ad and clears its flag, so a later Adcolony_call shows the
        // toast instead of touching a destroyed ad. Then it detaches the Vungle listener and the
        // offer-wall notices.
        super.onDestroy();
        if (ad != null) {
            ad.destroy();
            ad = null;
            Adcolony_Flag = 0;
        }
        vunglePub.removeEventListeners(vungleDefaultListener);
        destroyOfferWall();
    }


    // ************************* WebService ***************************//
    public class MyAyncTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            Unity();
            return null;
        }
    }

    /**
     * Posts a points amount to one of four credit endpoints chosen by int_action: 1
     * addSuperSonicCredit, 2 addNativeXCredit, 3 addAdxmiCredit, 4 Trialpay. Any other value sends
     * nothing. A reply with status "1" replaces the three stored balances and refreshes the home
     * credit label.
     */
    private void Webservice(final String point, final int int_action) {
        if (int_action == 1) {
            // The endpoint name is appended to the Base_url string resource, read through the
            // static application context.
            StringRequest stringRequest = new StringRequest(Request.Method.POST, context.getString(R.string.Base_url) + "addSuperSonicCredit", new Response.Listener<String>() {
                @Override
                public void onResponse(final String response) {
                    Log.e("Tag_responce", response);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // Balances are saved only when status is "1", but the spinner is dismissed
                        // either way, and also when the reply is not valid JSON.
                        if (jsonObject.getString("status").equalsIgnoreCase("1")) {
                            PreferenceUtil.putData(MainActivity.context).putString("UserTotalBalance", jsonObject.getString("UserTotalBalance")).apply();
                            PreferenceUtil.putData(MainActivity.context).putString("UserReedemBalance", jsonObject.getString("UserReedemBalance")).apply();
                            PreferenceUtil.putData(MainActivity.context).putString("UserNetBalance", jsonObject.getString("UserNetBalance")).apply();
                            // MainHome.tv_total_credit is reached as a static field and set
                            // directly, so the home label changes without reloading the fragment.
                            MainHome.tv_total_credit.setText("Total Credits : " + PreferenceUtil.getData(MainActivity.context).getString("UserNetBalance", ""));

                        }
                        spotsDialog.dismiss();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        spotsDialog.dismiss();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    spotsDialog.dismiss();
                    Toast.makeText(MainActivity.context, error.toString(), Toast.LENGTH_SHORT).show();
                    Log.e("Error", error.toString());
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    // Sent as form fields: the shared API key, the stored user id and the points
                    // text passed in.
                    params.put("api_key", PreferenceUtil.Apikey);
                    params.put("user_id", PreferenceUtil.getData(MainActivity.context).getString("user_id", ""));
                    params.put("points", point);
                    return params;
                }
            };
            // Each attempt gets 20000 ms. retry rethrows the error, so the first timeout or
            // failure goes straight to the error listener with no second attempt.
            stringRequest.setRetryPolicy(new RetryPolicy() {
                @Override
                public int getCurrentTimeout() {
                    return 20000;
                }

                @Override
                public int getCurrentRetryCount() {
                    return 20000;
                }

                @Override
                public void retry(VolleyError volleyError) throws VolleyError {
                    throw volleyError;
                }
            });

            // A new request queue is created for each call rather than shared between calls.
            RequestQueue requestQueue = Volley.newRequestQueue(this);
            requestQueue.add(stringRequest);
        } else if (int_action == 2) {
            // Same flow as action 1, posting to addNativeXCredit; onRedeem uses it with the summed
            // reward amount.
            StringRequest stringRequest = new StringRequest(Request.Method.POST, context.getString(R.string.Base_url) + "addNativeXCredit", new Response.Listener<String>() {
                @Override
                public void onResponse(final String response) {
                    Log.e("Tag_responce", response);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        if (jsonObject.getString("status").equalsIgnoreCase("1")) {
                            PreferenceUtil.putData(MainActivity.context).putString("UserTotalBalance", jsonObject.getString("UserTotalBalance")).apply();
                            PreferenceUtil.putData(MainActivity.context).putString("UserReedemBalance", jsonObject.getString("UserReedemBalance")).apply();
                            PreferenceUtil.putData(MainActivity.context).putString("UserNetBalance", jsonObject.getString("UserNetBalance")).apply();
                            MainHome.tv_total_credit.setText("Total Credits : " + PreferenceUtil.getData(MainActivity.context).getString("UserNetBalance", ""));

                        }
                        spotsDialog.dismiss();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        spotsDialog.dismiss();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    spotsDialog.dismiss();
                    Toast.makeText(MainActivity.context, error.toString(), Toast.LENGTH_SHORT).show();
                    Log.e("Error", error.toString());
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("api_key", PreferenceUtil.Apikey);
                    params.put("user_id", PreferenceUtil.getData(MainActivity.context).getString("user_id", ""));
                    params.put("points", point);
                    return params;
                }
            };
            stringRequest.setRetryPolicy(new RetryPolicy() {
                @Override
                public int getCurrentTimeout() {
                    return 20000;
                }

                @Override
                public int getCurrentRetryCount() {
                    return 20000;
                }

                @Override
                public void retry(VolleyError volleyError) throws VolleyError {
                    throw volleyError;
                }
            });

            RequestQueue requestQueue = Volley.newRequestQueue(this);
            requestQueue.add(stringRequest);
        } else if (int_action == 3) {
            // Same flow as action 1, posting to addAdxmiCredit.
            StringRequest stringRequest = new StringRequest(Request.Method.POST, context.getString(R.string.Base_url) + "addAdxmiCredit", new Response.Listener<String>() {
                @Override
                public void onResponse(final String response) {
                    Log.e("Tag_responce", response);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        if (jsonObject.getString("status").equalsIgnoreCase("1")) {
                            PreferenceUtil.putData(MainActivity.context).putString("UserTotalBalance", jsonObject.getString("UserTotalBalance")).apply();
                            PreferenceUtil.putData(MainActivity.context).putString("UserReedemBalance", jsonObject.getString("UserReedemBalance")).apply();
                            PreferenceUtil.putData(MainActivity.context).putString("UserNetBalance", jsonObject.getString("UserNetBalance")).apply();
                            MainHome.tv_total_credit.setText("Total Credits : " + PreferenceUtil.getData(MainActivity.context).getString("UserNetBalance", ""));

                        }
                        spotsDialog.dismiss();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        spotsDialog.dismiss();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    spotsDialog.dismiss();
                    Toast.makeText(MainActivity.context, error.toString(), Toast.LENGTH_SHORT).show();
                    Log.e("Error", error.toString());
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("api_key", PreferenceUtil.Apikey);
                    params.put("user_id", PreferenceUtil.getData(MainActivity.context).getString("user_id", ""));
                    params.put("points", point);
                    return params;
                }
            };
            stringRequest.setRetryPolicy(new RetryPolicy() {
                @Override
                public int getCurrentTimeout() {
                    return 20000;
                }

                @Override
                public int getCurrentRetryCount() {
                    return 20000;
                }

                @Override
                public void retry(VolleyError volleyError) throws VolleyError {
                    throw volleyError;
                }
            });

            RequestQueue requestQueue = Volley.newRequestQueue(this);
            requestQueue.add(stringRequest);
        } else if (int_action == 4) {
            // Same flow as action 1, but the server expects the user id as sid and the amount as
            // reward_amount.
            StringRequest stringRequest = new StringRequest(Request.Method.POST, context.getString(R.string.Base_url) + "Trialpay", new Response.Listener<String>() {
                @Override
                public void onResponse(final String response) {
                    Log.e("Tag_responce", response);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        if (jsonObject.getString("status").equalsIgnoreCase("1")) {
                            PreferenceUtil.putData(MainActivity.context).putString("UserTotalBalance", jsonObject.getString("UserTotalBalance")).apply();
                            PreferenceUtil.putData(MainActivity.context).putString("UserReedemBalance", jsonObject.getString("UserReedemBalance")).apply();
                            PreferenceUtil.putData(MainActivity.context).putString("UserNetBalance", jsonObject.getString("UserNetBalance")).apply();
                            MainHome.tv_total_credit.setText("Total Credits : " + PreferenceUtil.getData(MainActivity.context).getString("UserNetBalance", ""));

                        }
                        spotsDialog.dismiss();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        spotsDialog.dismiss();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    spotsDialog.dismiss();
                    Toast.makeText(MainActivity.context, error.toString(), Toast.LENGTH_SHORT).show();
                    Log.e("Error", error.toString());
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("api_key", PreferenceUtil.Apikey);
                    // Only this action renames the fields; the value sent as sid is still the
                    // stored user_id.
                    params.put("sid", PreferenceUtil.getData(MainActivity.context).getString("user_id", ""));
                    params.put("reward_amount", point);
                    return params;
                }
            };
            stringRequest.setRetryPolicy(new RetryPolicy() {
                @Override
                public int getCurrentTimeout() {
                    return 20000;
                }

                @Override
                public int getCurrentRetryCount() {
                    return 20000;
                }

                @Override
                public void retry(VolleyError volleyError) throws VolleyError {
                    throw volleyError;
                }
            });

            RequestQueue requestQueue = Volley.newRequestQueue(this);
            requestQueue.add(stringRequest);
        }

    }


    /**
     * Posts addCreditForUser with credit_tag set to the network's tag: 4 Appnext, 5 Unity, 6
     * Vungle, 7 AdColony, 8 AppLovin, as passed by the callbacks above. Only int_action 1 sends
     * anything, and no spinner is involved.
     */
    private static void Webservice(final int int_action, final int tag) {
        if (int_action == 1) {

            StringRequest stringRequest = new StringRequest(Request.Method.POST, context.getString(R.string.Base_url) + "addCreditForUser", new Response.Listener<String>() {
                @Override
                public void onResponse(final String response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        if (jsonObject.getString("status").equalsIgnoreCase("1")) {
                            PreferenceUtil.putData(MainActivity.context).putString("UserTotalBalance", jsonObject.getString("UserTotalBalance")).apply();
                            PreferenceUtil.putData(MainActivity.context).putString("UserReedemBalance", jsonObject.getString("UserReedemBalance")).apply();
                            PreferenceUtil.putData(MainActivity.context).putString("UserNetBalance", jsonObject.getString("UserNetBalance")).apply();
                            // The server's VideoAdNCount values overwrite the login_VideoAdNCount
                            // entries that the video callbacks compare with their limits. After a
                            // reply with VideoAd1Count "5" and a stored VideoAd1Limit of "5", the
                            // next Appnext completion sends nothing.
                            PreferenceUtil.putData(MainActivity.context).putString("login_VideoAd1Count", jsonObject.getString("VideoAd1Count")).apply();
                            PreferenceUtil.putData(MainActivity.context).putString("login_VideoAd2Count", jsonObject.getString("VideoAd2Count")).apply();
                            PreferenceUtil.putData(MainActivity.context).putString("login_VideoAd3Count", jsonObject.getString("VideoAd3Count")).apply();
                            PreferenceUtil.putData(MainActivity.context).putString("login_VideoAd4Count", jsonObject.getString("VideoAd4Count")).apply();
                            PreferenceUtil.putData(MainActivity.context).putString("login_VideoAd5Count", jsonObject.getString("VideoAd5Count")).apply();


                            // The label shows the net balance just stored, not the total balance.
                            MainHome.tv_total_credit.setText("Total Credits : " + PreferenceUtil.getData(MainActivity.context).getString("UserNetBalance", ""));

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Failures only toast and log; nothing stored is changed, so the counts stay
                    // as they were.
                    Toast.makeText(MainActivity.context, error.toString(), Toast.LENGTH_SHORT).show();
                    Log.e("Error", error.toString());
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("api_key", PreferenceUtil.Apikey);
                    params.put("user_id", PreferenceUtil.getData(MainActivity.context).getString("user_id", ""));
                    params.put("credit_tag", String.valueOf(tag));
                    return params;
                }
            };
            stringRequest.setRetryPolicy(new RetryPolicy() {
                @Override
                public int getCurrentTimeout() {
                    return 20000;
                }

                @Override
                public int getCurrentRetryCount() {
                    return 20000;
                }

                @Override
                public void retry(VolleyError volleyError) throws VolleyError {
                    throw volleyError;
                }
            });

            // The queue is built from the stored activity, since this static method has no
            // instance of its own.
            RequestQueue requestQueue = Volley.newRequestQueue(activity);
            requestQueue.add(stringRequest);
        }

    }


    /**
     * Sends the chosen country id to changeUserCountry for the stored user. The reply only decides
     * when the spinner goes away; both status branches dismiss it, and nothing else is stored.
     */
    private void Webservice2(int int_action, final int countryid) {
        if (int_action == 1) {
            // Shown before the request is queued and dismissed by every response, parse-failure
            // and error path below.
            spotsDialog.show();

            StringRequest stringRequest = new StringRequest(Request.Method.POST, getString(R.string.Base_url) + "changeUserCountry", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        if (jsonObject.getString("status").equalsIgnoreCase("1")) {
                            spotsDialog.dismiss();
                        } else {
                            spotsDialog.dismiss();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        spotsDialog.dismiss();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    spotsDialog.dismiss();
                    Toast.makeText(getApplicationContext(), error.toString(), Toast.LENGTH_SHORT).show();
                    Log.e("Error", error.toString());
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("api_key", PreferenceUtil.Apikey);
                    params.put("user_id", PreferenceUtil.getData(getApplicationContext()).getString("user_id", ""));
                    // countryid arrives already one-based from flag_selection, matching the
                    // UserCountry value saved there.
                    params.put("country_id", String.valueOf(countryid));
                    return params;
                }
            };
            // Same single-attempt policy as the credit requests: 20000 ms, then the error
            // listener.
            stringRequest.setRetryPolicy(new RetryPolicy() {
                @Override
                public int getCurrentTimeout() {
                    return 20000;
                }

                @Override
                public int getCurrentRetryCount() {
                    return 20000;
                }

                @Override
                public void retry(VolleyError volleyError) throws VolleyError {
                    throw volleyError;
                }
            });

            RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
            requestQueue.add(stringRequest);
        }

    }


    //************************* /WebService ***************************//

}
