/*
 * Shows the profile screen: a banner ad, a list of text rows, and the dialogs and screens those
 * rows open. onCreateView inflates the layout, loads the shared font and calls init, which sends
 * every row to the single onClick dispatcher. Six of the seven rows open an activity or dialog and
 * then advance one click counter kept in shared preferences; when the counter reaches its limit,
 * MainActivity shows an interstitial. The edit-profile dialog stores the trimmed names in the
 * fname and lname fields. Webservice then posts them and, on success, writes the returned balances
 * and the names back to preferences.
 */
package com.ixmezo.newpocketmoneyearnmoney.Fragment.Profile;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.ixmezo.newpocketmoneyearnmoney.Assitance;
import com.ixmezo.newpocketmoneyearnmoney.FAQ;
import com.ixmezo.newpocketmoneyearnmoney.MainActivity;
import com.ixmezo.newpocketmoneyearnmoney.R;
import com.ixmezo.newpocketmoneyearnmoney.Support;
import com.ixmezo.newpocketmoneyearnmoney.Terms;
import com.ixmezo.newpocketmoneyearnmoney.Utils.InternetConnection;
import com.ixmezo.newpocketmoneyearnmoney.Utils.PreferenceUtil;

import dmax.dialog.SpotsDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnClickListener so that a single onClick can serve all seven rows, telling them apart
 * by comparing the clicked view with each stored TextView.
 */
public class Profile_main extends Fragment implements View.OnClickListener {
    private View view;
    /**
     * Loaded once in onCreateView and applied to every row and to every dialog's text views, so it
     * must exist before init or any dialog runs.
     */
    private Typeface fontTypeface;
    private TextView tv_edit_profile, tv_assist, tv_terms, tv_check_update, tv_rate, tv_support,tv_faq;
    private String email = "<font color='#333333'>Email ID : </font>";
    private String credit = "<font color='#333333'>Total Credits : </font>";
    private String wallet = "<font color='#333333'>Wallet ID : </font>";
    /**
     * Progress dialog shown just before the profile request is sent. Each response, parse-failure
     * and error path in Webservice dismisses it.
     */
    private SpotsDialog spotsDialog;
    private LinearLayout ll_adview;
    /**
     * Created only in init, so it stays null until onCreateView has run; the lifecycle methods
     * below check for that.
     */
    private AdView adView;
    /**
     * Hold the last validated names between the edit dialog and the request. getParams and the
     * success callback both read them after update_profile has set them.
     */
    private String fname,lname;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.frag_profile_main, container, false);
        // The font has to be loaded before init, because init applies it to every row.
        fontTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/GOTHIC.TTF");

        // Writes the title into a static view that belongs to the host activity, so MainActivity
        // must have set tv_title before this fragment is shown.
        MainActivity.tv_title.setText("PROFILE");
        init();
        return view;
    }

    private void init() {
        // Records this screen as "4" in preferences for code elsewhere that reads current_screen.
        PreferenceUtil.putData(getActivity()).putString("current_screen","4").apply();
        String ad_count = PreferenceUtil.getData(getActivity()).getString("interratialAd_count","");
        // Cycles the open counter without showing an ad. With a limit of 3, stored values go "0"
        // to "1" to "2" to "3", and the next open resets the counter to "0".
        if (Integer.parseInt(ad_count) < PreferenceUtil.interratialAd_count) {
            PreferenceUtil.putData(getActivity()).putString("interratialAd_count", String.valueOf(Integer.parseInt(ad_count) + 1)).apply();
        } else {
            PreferenceUtil.putData(getActivity()).putString("interratialAd_count", "0").apply();

        }
        ll_adview = (LinearLayout) view.findViewById(R.id.ll_adview);
        adView = new AdView(getActivity());
        adView.setAdSize(AdSize.BANNER);
        // The ad unit ID comes from preferences under "banner1", with an empty string as the
        // default.
        adView.setAdUnitId(PreferenceUtil.getData(getActivity()).getString("banner1",""));
        // Marks the emulator as a test device, so ads requested there are served as test ads.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .build();
        // The AdView is placed in its container before the ad request starts.
        ll_adview.addView(adView);
        adView.loadAd(adRequest);

        spotsDialog = new SpotsDialog(getActivity(),"Loading...", R.style.Custom);
        // Because the loader cannot be cancelled by the user, only the request callbacks in
        // Webservice can close it.
        spotsDialog.setCancelable(false);
        tv_edit_profile = (TextView) view.findViewById(R.id.tv_edit_profile);
        tv_assist = (TextView) view.findViewById(R.id.tv_assist);
        tv_terms = (TextView) view.findViewById(R.id.tv_terms);
        tv_faq = (TextView) view.findViewById(R.id.tv_faq);
        tv_check_update = (TextView) view.findViewById(R.id.tv_check_update);
        tv_rate = (TextView) view.findViewById(R.id.tv_rate);
        tv_support = (TextView) view.findViewById(R.id.tv_support);

        tv_edit_profile.setOnClickListener(this);
        tv_check_update.setOnClickListener(this);
        tv_terms.setOnClickListener(this);
        tv_assist.setOnClickListener(this);
        tv_faq.setOnClickListener(this);
        tv_rate.setOnClickListener(this);
        tv_support.setOnClickListener(this);

        tv_edit_profile.setTypeface(fontTypeface);
        tv_assist.setTypeface(fontTypeface);
        tv_terms.setTypeface(fontTypeface);
        tv_faq.setTypeface(fontTypeface);
        tv_check_update.setTypeface(fontTypeface);
        tv_rate.setTypeface(fontTypeface);
        tv_support.setTypeface(fontTypeface);


    }


    private void update_profile() {

        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_update_profile);
        TextView tv_tile = (TextView) dialog.findViewById(R.id.tv_tile);
        TextView tv_dhinttext_fname = (TextView) dialog.findViewById(R.id.tv_dhinttext_fname);
        TextView tv_dhinttext_lname = (TextView) dialog.findViewById(R.id.tv_dhinttext_lname);
        TextView btn_dialog_update = (TextView) dialog.findViewById(R.id.btn_dialog_update);
        TextView btn_dialog_cancel = (TextView) dialog.findViewById(R.id.btn_dialog_cancel);
        final EditText ed_dfname = (EditText) dialog.findViewById(R.id.ed_dfname);
        final EditText ed_dlname = (EditText) dialog.findViewById(R.id.ed_dlname);

        tv_dhinttext_fname.setTypeface(fontTypeface);
        tv_dhinttext_lname.setTypeface(fontTypeface);
        btn_dialog_update.setTypeface(fontTypeface);
        btn_dialog_cancel.setTypeface(fontTypeface);
        ed_dfname.setTypeface(fontTypeface);
        ed_dlname.setTypeface(fontTypeface);
        tv_tile.setTypeface(fontTypeface);

        // Pre-fills the fields with the names last saved in preferences, which are empty strings
        // on first use.
        ed_dfname.setText(PreferenceUtil.getData(getActivity()).getString("UserName",""));
        ed_dlname.setText(PreferenceUtil.getData(getActivity()).getString("UserLastName",""));

        btn_dialog_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks the first name before the last name, so only the first missing field gets
                // a toast and nothing is sent.
                if (ed_dfname.getText().toString().trim().isEmpty()) {
                    Toast.makeText(getActivity(), "Enter FirstName...", Toast.LENGTH_SHORT).show();
                } else if (ed_dlname.getText().toString().trim().isEmpty()) {
                    Toast.makeText(getActivity(), "Enter LastName...", Toast.LENGTH_SHORT).show();
                } else {
                    // The names must be stored in the fields before Webservice runs, because
                    // getParams reads them when the request is built.
                    fname = ed_dfname.getText().toString().trim();
                    lname = ed_dlname.getText().toString().trim();


                    // When offline, the edit dialog stays open with the entered names, so the user
                    // can tap update again.
                    if (InternetConnection.checkConnection(getActivity())) {
                        // Closes the form, shows the loader, then sends the request. This order
                        // keeps the loader in front while the request is pending.
                        dialog.dismiss();
                        spotsDialog.show();
                        Webservice(1);
                    } else {
                        Toast.makeText(getActivity(), "Intenet Connection Not Available..", Toast.LENGTH_SHORT).show();
                    }



                }

            }
        });
        btn_dialog_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        dialog.show();


    }


    private void Dialog_rateus() {


        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_rateus);
        TextView btn_dialog_nothanks = (TextView) dialog.findViewById(R.id.btn_dialog_nothanks);
        TextView btn_dialog_ratenow = (TextView) dialog.findViewById(R.id.btn_dialog_ratenow);

        TextView dilog_title = (TextView) dialog.findViewById(R.id.dilog_title);
        TextView dilog_text = (TextView) dialog.findViewById(R.id.dilog_text);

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
                try {
                    // Tries the store app first through a market URI. If no activity handles it,
                    // the catch opens the same details page over http instead.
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
     * Shows the update dialog with the texts from its layout unchanged; its last text view only
     * closes the dialog.
     */
    private void check_update() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_check_update);
        TextView tv_text1 = (TextView) dialog.findViewById(R.id.tv_text1);
        TextView tv_text2 = (TextView) dialog.findViewById(R.id.tv_text2);
        TextView tv_text3 = (TextView) dialog.findViewById(R.id.tv_text3);
        TextView tv_text4 = (TextView) dialog.findViewById(R.id.tv_text4);

        tv_text1.setTypeface(fontTypeface);
        tv_text2.setTypeface(fontTypeface);
        tv_text3.setTypeface(fontTypeface);
        tv_text4.setTypeface(fontTypeface);


        tv_text4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Reuses the check_update layout but replaces three of its texts. Its last text view then
     * closes the dialog and opens the store listing, with the same market-then-web fallback as the
     * rate dialog.
     */
    private void check_update1() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_check_update);
        TextView tv_text1 = (TextView) dialog.findViewById(R.id.tv_text1);
        TextView tv_text2 = (TextView) dialog.findViewById(R.id.tv_text2);
        TextView tv_text3 = (TextView) dialog.findViewById(R.id.tv_text3);
        TextView tv_text4 = (TextView) dialog.findViewById(R.id.tv_text4);

        tv_text2.setText("Application New Version Available.");
        tv_text3.setText("Keep Update!");
        tv_text4.setText("Update");

        tv_text1.setTypeface(fontTypeface);
        tv_text2.setTypeface(fontTypeface);
        tv_text3.setTypeface(fontTypeface);
        tv_text4.setTypeface(fontTypeface);


        tv_text4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

                try {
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




    @Override
    public void onClick(View view) {
        // Every row except rate runs the same counter step after its action. All rows share one
        // counter key, so taps on different rows add to the same count.
        if (view == tv_edit_profile) {
            update_profile();
            // With a click limit of 2, stored values go "0" to "1" to "2". The third tap finds 2,
            // which is not below 2, so it resets the counter to "0" and shows an interstitial. The
            // result is one ad every limit + 1 taps.
            String ad_count = PreferenceUtil.getData(getActivity()).getString("interratialAd_count_click","");
            if (Integer.parseInt(ad_count) < PreferenceUtil.interratialAd_click_count) {
                PreferenceUtil.putData(getActivity()).putString("interratialAd_count_click",String.valueOf(Integer.parseInt(ad_count)+ 1)).apply();
            } else {
                PreferenceUtil.putData(getActivity()).putString("interratialAd_count_click","0").apply();
                // Each row calls a numbered interstitial method on MainActivity. Assist and FAQ
                // both use 1, while check update and support both use 4.
                MainActivity.showInterstial2();
            }
        } else if (view == tv_check_update) {
            // Installed version code, or -1 if the package lookup fails.
            int current_vertion = GetVersionCode();
            if (!String.valueOf(current_vertion).isEmpty()) {
                // A stored version differing from and not below the installed one means an update exists
                if (!PreferenceUtil.getData(getActivity()).getString("AppCurrentVersion","").equalsIgnoreCase(String.valueOf(current_vertion))
                        && Integer.parseInt(PreferenceUtil.getData(getActivity()).getString("AppCurrentVersion","")) >= current_vertion) {
                    // With an installed code of 5, a stored AppCurrentVersion of "7" opens the
                    // new-version dialog, while a stored "5" falls to the plain dialog.
                    check_update1();
                } else {
                    check_update();
                }
            }

            String ad_count = PreferenceUtil.getData(getActivity()).getString("interratialAd_count_click","");
            if (Integer.parseInt(ad_count) < PreferenceUtil.interratialAd_click_count) {
                PreferenceUtil.putData(getActivity()).putString("interratialAd_count_click",String.valueOf(Integer.parseInt(ad_count)+ 1)).apply();
            } else {
                PreferenceUtil.putData(getActivity()).putString("interratialAd_count_click","0").apply();
                MainActivity.showInterstial4();
            }
        } else if (view == tv_assist) {
            startActivity(new Intent(getActivity(), Assitance.class));
            String ad_count = PreferenceUtil.getData(getActivity()).getString("interratialAd_count_click","");
            if (Integer.parseInt(ad_count) < PreferenceUtil.interratialAd_click_count) {
                PreferenceUtil.putData(getActivity()).putString("interratialAd_count_click",String.valueOf(Integer.parseInt(ad_count)+ 1)).apply();
            } else {
                PreferenceUtil.putData(getActivity()).putString("interratialAd_count_click","0").apply();
                MainActivity.showInterstial1();
            }

        } else if (view == tv_terms) {

            startActivity(new Intent(getActivity(), Terms.class));

            String ad_count = PreferenceUtil.getData(getActivity()).getString("interratialAd_count_click","");
            if (Integer.parseInt(ad_count) < PreferenceUtil.interratialAd_click_count) {
                PreferenceUtil.putData(getActivity()).putString("interratialAd_count_click",String.valueOf(Integer.parseInt(ad_count)+ 1)).apply();
            } else {
                PreferenceUtil.putData(getActivity()).putString("interratialAd_count_click","0").apply();
                MainActivity.showInterstial3();
            }

        }else if (view == tv_faq){

            startActivity(new Intent(getActivity(),FAQ.class));
            String ad_count = PreferenceUtil.getData(getActivity()).getString("interratialAd_count_click","");
            if (Integer.parseInt(ad_count) < PreferenceUtil.interratialAd_click_count) {
                PreferenceUtil.putData(getActivity()).putString("interratialAd_count_click",String.valueOf(Integer.parseInt(ad_count)+ 1)).apply();
            } else {
                PreferenceUtil.putData(getActivity()).putString("interratialAd_count_click","0").apply();
                MainActivity.showInterstial1();
            }

        } else if (view == tv_rate) {

            // The rate row opens its dialog but leaves the click counter unchanged.
            Dialog_rateus();


        } else if (view == tv_support) {

            startActivity(new Intent(getActivity(), Support.class));

            String ad_count = PreferenceUtil.getData(getActivity()).getString("interratialAd_count_click","");
            if (Integer.parseInt(ad_count) < PreferenceUtil.interratialAd_click_count) {
                PreferenceUtil.putData(getActivity()).putString("interratialAd_count_click",String.valueOf(Integer.parseInt(ad_count)+ 1)).apply();
            } else {
                PreferenceUtil.putData(getActivity()).putString("interratialAd_count_click","0").apply();
                MainActivity.showInterstial4();
            }
        }

    }

    /**
     * Returns the installed version name, or an empty string when the package lookup throws
     * NameNotFoundException.
     */
    private String GetAppVersion() {
        String versionName;
        PackageInfo _info;
        try {
            _info = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
            versionName = _info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            versionName = "";
        }
        return versionName;
    }

    /**
     * Returns the installed version code, or -1 when the package lookup throws
     * NameNotFoundException.
     */
    private int GetVersionCode() {
        int versionCode;
        PackageInfo _info;
        try {
            _info = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
            versionCode = _info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            versionCode = -1;
        }
        return versionCode;
    }


    @Override
    public void onPause() {
        super.onPause();
        // Forwards the fragment's pause to the banner so it stops its work while the screen is
        // hidden.
        if (adView != null) {
            adView.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes the banner that onPause paused.
        if (adView != null) {
            adView.resume();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the banner when the fragment is destroyed; the null check covers a fragment
        // destroyed before onCreateView ran.
        if (adView != null) {
            adView.destroy();
        }
    }

    /**
     * Only action 1 (profile update) is handled; any other value sends nothing.
     */
    private void Webservice(final int action) {

        if (action==1){
            // Posts to the base URL from string resources with "userProfileUpdate" appended.
            StringRequest stringRequest = new StringRequest(Request.Method.POST, getString(R.string.Base_url)
                    + "userProfileUpdate", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // Logs the raw response body at error level before it is parsed.
                    Log.e("UpdateProfile==>", response);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // Compares status against "1" ignoring case. A missing key makes getString
                        // throw JSONException, which the catch handles by closing the loader.
                        if (jsonObject.getString("status").equalsIgnoreCase("1")) {
                            // Stores the server's profile flag and its three balances in
                            // preferences, overwriting the values saved before.
                            PreferenceUtil.putData(view.getContext()).putString("login_ProfileUpdate",jsonObject.getString("ProfileUpdate")).apply();
                            PreferenceUtil.putData(view.getContext()).putString("UserTotalBalance",jsonObject.getString("UserTotalBalance")).apply();
                            PreferenceUtil.putData(view.getContext()).putString("UserReedemBalance",jsonObject.getString("UserReedemBalance")).apply();
                            PreferenceUtil.putData(view.getContext()).putString("UserNetBalance",jsonObject.getString("UserNetBalance")).apply();
                            // The names reach preferences only after the server reports success,
                            // so a failed or rejected update leaves the saved names as they were.
                            PreferenceUtil.putData(view.getContext()).putString("UserName",fname).apply();
                            PreferenceUtil.putData(view.getContext()).putString("UserLastName",lname).apply();


                            spotsDialog.dismiss();
                            Toast.makeText(view.getContext(), "Update Profile Successfully..", Toast.LENGTH_SHORT).show();
                        } else {
                            // A status other than "1" closes the loader without a message, and
                            // nothing is saved.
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
                    // Shows the Volley error's text to the user and logs it.
                    Toast.makeText(view.getContext(), error.toString(), Toast.LENGTH_SHORT).show();
                    Log.e("Error", error.toString());
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("api_key", PreferenceUtil.Apikey);
                    params.put("user_id",PreferenceUtil.getData(getActivity()).getString("user_id",""));
                    params.put("name",fname);
                    params.put("last_name",lname);
                    return params;
                }
            };
            // A custom policy gives each attempt a 20000 ms (20 second) timeout. Because retry
            // rethrows the error, the first timeout or failure ends the request and goes straight
            // to the error listener.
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
                public void retry(VolleyError error) throws VolleyError {
                    throw error;
                }
            });
            // Builds a new request queue on every call and then adds this request to it.
            RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
            requestQueue.add(stringRequest);

        }
    }

}
