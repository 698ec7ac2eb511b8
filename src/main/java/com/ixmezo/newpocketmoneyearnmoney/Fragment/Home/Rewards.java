/*
 * Shows redeem options fetched from the server in two lists, one for each redeem type, with only
 * one list's container visible at a time. init sets up the banner, the loading dialog, the views
 * and the row click handlers. It then picks the visible container from the stored UserCountry
 * value and, when a connection exists, calls Webservice(1). The response fills paytm_arraylist
 * with type "1" rows and paypal_arraylist with type "2" rows, then attaches adapters to the lists.
 * Tapping a row opens a voucher screen only if the row's points are below the stored net balance,
 * and every tap also advances the shared interstitial click counter.
 */
package com.ixmezo.newpocketmoneyearnmoney.Fragment.Home;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import com.ixmezo.newpocketmoneyearnmoney.Gift_Vouche1;
import com.ixmezo.newpocketmoneyearnmoney.Gift_voucher;
import com.ixmezo.newpocketmoneyearnmoney.MainActivity;
import com.ixmezo.newpocketmoneyearnmoney.R;
import com.ixmezo.newpocketmoneyearnmoney.Utils.InternetConnection;
import com.ixmezo.newpocketmoneyearnmoney.Utils.PreferenceUtil;

import dmax.dialog.SpotsDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Rewards extends Fragment {
    private View view;
    private Typeface fontTypeface;
    private ListView lv_payment_criteria, lv_payment_criteria1;
    private SpotsDialog spotsDialog;
    /**
     * Each row map holds the string values ptm_id, ptm_reedem_type, ptm_points and ptm_money. Each
     * adapter is built from its list, so the list positions match the row positions used in the
     * click handlers.
     */
    private ArrayList<HashMap<String, String>> paytm_arraylist = new ArrayList<HashMap<String, String>>();
    private ArrayList<HashMap<String, String>> paypal_arraylist = new ArrayList<HashMap<String, String>>();
    private TextView tv_paytm_cash, tv_paypal_cash;
    /**
     * These are static so that paytm_view and paypal_view can toggle them without an instance;
     * they hold the layouts found by the latest init call.
     */
    private static LinearLayout ll_paytm, ll_paypal;
    private AdView adView;

    private LinearLayout ll_adview;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.frag_reward, container, false);
        fontTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/GOTHIC.TTF");
        init();
        return view;
    }

    private void init() {
        ll_adview = (LinearLayout) view.findViewById(R.id.ll_adview);

        adView = new AdView(getActivity());
        adView.setAdSize(AdSize.BANNER);
        // This screen's banner uses the preferences key "banner1".
        adView.setAdUnitId(PreferenceUtil.getData(getActivity()).getString("banner1", ""));

        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .build();

        ll_adview.addView(adView);
        adView.loadAd(adRequest);

        spotsDialog = new SpotsDialog(getActivity(), "Loading...", R.style.Custom);
        // The dialog cannot be cancelled by the user; the Webservice callbacks call dismiss on it.
        spotsDialog.setCancelable(false);

        lv_payment_criteria = (ListView) view.findViewById(R.id.lv_payment_criteria);

        lv_payment_criteria1 = (ListView) view.findViewById(R.id.lv_payment_criteria1);

        tv_paytm_cash = (TextView) view.findViewById(R.id.tv_paytm_cash);

        tv_paypal_cash = (TextView) view.findViewById(R.id.tv_paypal_cash);

        ll_paytm = (LinearLayout) view.findViewById(R.id.ll_paytm);

        ll_paypal = (LinearLayout) view.findViewById(R.id.ll_paypal);

        tv_paytm_cash.setTypeface(fontTypeface);
        tv_paypal_cash.setTypeface(fontTypeface);


        lv_payment_criteria.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The comparison is strict: 500 points against a net balance of 500 gives the
                // toast, not the voucher screen. The balance is read as a string and parsed on
                // every tap.
                if (Integer.parseInt(paytm_arraylist.get(i).get("ptm_points")) < Integer.parseInt(PreferenceUtil.getData(getActivity()).getString("UserNetBalance", ""))) {
                    Intent gift = new Intent(getActivity(), Gift_voucher.class);
                    // The id and points pass to Gift_voucher as string extras taken straight from
                    // the row map.
                    gift.putExtra("ptm_id", paytm_arraylist.get(i).get("ptm_id"));
                    gift.putExtra("ptm_points", paytm_arraylist.get(i).get("ptm_points"));
                    startActivity(gift);
                } else {

                    Toast.makeText(getActivity(), "You have to collect more credits for money..", Toast.LENGTH_SHORT).show();
                }
                // This counter is shared with the invite screen, so clicks on either screen move
                // the same count toward the next interstitial.
                String ad_count = PreferenceUtil.getData(getActivity()).getString("interratialAd_count_click", "");

                if (Integer.parseInt(ad_count) < PreferenceUtil.interratialAd_click_count) {
                    PreferenceUtil.putData(getActivity()).putString("interratialAd_count_click", String.valueOf(Integer.parseInt(ad_count) + 1)).apply();
                } else {
                    PreferenceUtil.putData(getActivity()).putString("interratialAd_count_click", "0").apply();
                    // Rows in the first list trigger showInterstial2, while rows in the second
                    // list trigger showInterstial4.
                    MainActivity.showInterstial2();
                }
            }
        });
        lv_payment_criteria1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Same rule as the first list, but taken from paypal_arraylist and opening
                // Gift_Vouche1.
                if (Integer.parseInt(paypal_arraylist.get(i).get("ptm_points")) < Integer.parseInt(PreferenceUtil.getData(getActivity()).getString("UserNetBalance", ""))) {
                    Intent gift = new Intent(getActivity(), Gift_Vouche1.class);
                    gift.putExtra("ptm_id", paypal_arraylist.get(i).get("ptm_id"));
                    gift.putExtra("ptm_points", paypal_arraylist.get(i).get("ptm_points"));
                    startActivity(gift);
                } else {
                    Toast.makeText(getActivity(), "You have to collect more credits for money..", Toast.LENGTH_SHORT).show();
                }
                String ad_count = PreferenceUtil.getData(getActivity()).getString("interratialAd_count_click", "");

                if (Integer.parseInt(ad_count) < PreferenceUtil.interratialAd_click_count) {
                    PreferenceUtil.putData(getActivity()).putString("interratialAd_count_click", String.valueOf(Integer.parseInt(ad_count) + 1)).apply();
                } else {
                    PreferenceUtil.putData(getActivity()).putString("interratialAd_count_click", "0").apply();
                    MainActivity.showInterstial4();
                }
            }
        });

        // Only a stored country of "11" shows the first container; any other value, including the
        // empty default, shows the second.
        if (PreferenceUtil.getData(getActivity()).getString("UserCountry", "").equalsIgnoreCase("11")) {
            ll_paytm.setVisibility(View.VISIBLE);
            ll_paypal.setVisibility(View.GONE);

        } else {
            ll_paytm.setVisibility(View.GONE);
            ll_paypal.setVisibility(View.VISIBLE);

        }

        // Without a connection no request is made, so both lists stay without adapters and only
        // the toast appears.
        if (InternetConnection.checkConnection(getActivity())) {
            Webservice(1);
        } else {
            Toast.makeText(getActivity(), "Internet Connection Not Available..", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows the second container and hides the first, using the layouts from the latest init.
     */
    public static void paypal_view() {

        ll_paytm.setVisibility(View.GONE);
        ll_paypal.setVisibility(View.VISIBLE);


    }

    /**
     * The reverse of paypal_view: shows the first container and hides the second.
     */
    public static void paytm_view() {

        ll_paytm.setVisibility(View.VISIBLE);
        ll_paypal.setVisibility(View.GONE);
    }

    /**
     * Only action 1 is handled; any other value returns without doing anything.
     */
    private void Webservice(int action) {
        if (action == 1) {
            // The endpoint URL is the Base_url string resource with "getReedemCriteria" appended,
            // sent as a POST.
            StringRequest stringRequest = new StringRequest(Request.Method.POST, getString(R.string.Base_url) + "getReedemCriteria"
                    , new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        if (jsonObject.getString("status").equalsIgnoreCase("1")) {
                            JSONArray criteria1 = jsonObject.getJSONArray("criteriaList");
                            // Both lists are cleared before filling, so a repeated response
                            // replaces the rows instead of appending. Rows whose type is neither
                            // "1" nor "2" are dropped.
                            paypal_arraylist.clear();
                            paytm_arraylist.clear();
                            // Adapters are attached only when the array has entries; an empty
                            // array leaves the lists as they were.
                            if (criteria1.length() > 0) {
                                for (int j = 0; j < criteria1.length(); j++) {
                                    JSONObject jobj1 = criteria1.getJSONObject(j);
                                    HashMap<String, String> hshmap = new HashMap<String, String>();
                                    hshmap.put("ptm_id", jobj1.getString("ptm_id"));
                                    hshmap.put("ptm_reedem_type", jobj1.getString("ptm_reedem_type"));
                                    hshmap.put("ptm_points", jobj1.getString("ptm_points"));
                                    hshmap.put("ptm_money", jobj1.getString("ptm_money"));

                                    if (jobj1.getString("ptm_reedem_type").equalsIgnoreCase("1")) {
                                        paytm_arraylist.add(hshmap);
                                    } else if (jobj1.getString("ptm_reedem_type").equalsIgnoreCase("2")) {
                                        paypal_arraylist.add(hshmap);
                                    }
                                }
                                Adp_reward adp_reward = new Adp_reward(getActivity(), paytm_arraylist);
                                lv_payment_criteria.setAdapter(adp_reward);

                                Adp_reward_paypal adp_reward_paypal = new Adp_reward_paypal(getActivity(), paypal_arraylist);
                                lv_payment_criteria1.setAdapter(adp_reward_paypal);


                            }
                            spotsDialog.dismiss();

                        }
                    } catch (JSONException e) {
                        // A malformed response is logged and the dialog is closed, and the lists
                        // are left as they were.
                        e.printStackTrace();
                        spotsDialog.dismiss();
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    spotsDialog.dismiss();
                    // The error's text is both shown to the user and logged under the tag "Error".
                    Toast.makeText(view.getContext(), error.toString(), Toast.LENGTH_SHORT).show();
                    Log.e("Error", error.toString());
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    // The only form parameter sent is the key from PreferenceUtil.Apikey.
                    params.put("api_key", PreferenceUtil.Apikey);
                    return params;
                }
            };

            // Each attempt times out after 20 seconds. retry rethrows the error it receives, so
            // the request is never resent and failures go straight to the error listener.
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

            // A new request queue is created on each call.
            RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
            requestQueue.add(stringRequest);

        }


    }

    /**
     * The banner is paused and resumed with the fragment, and the null checks cover the case where
     * init never ran.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (adView != null) {
            adView.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }
}
