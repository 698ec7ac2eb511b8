/*
 * Fragment for the home screen: it shows the cached net balance, a flag for the stored country and
 * a three-tab pager of Earn, Rewards and Invite child fragments. init advances the shared
 * interstitial counter, binds the views and, when a country is stored, shows its flag. Tapping the
 * flag opens a country dialog. Picking a country switches the Rewards tab between its paytm and
 * paypal views, stores and shows the new country at once, and posts it to the server, which only
 * reports errors back. tv_total_credit, iv_flag and viewPager are static, so setflag,
 * setViewPager_static and outside callers can reach them, but only after onCreateView has bound
 * them.
 */
package com.ixmezo.newpocketmoneyearnmoney.Fragment.Home;

import android.app.Dialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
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
import com.ixmezo.newpocketmoneyearnmoney.MainActivity;
import com.ixmezo.newpocketmoneyearnmoney.R;
import com.ixmezo.newpocketmoneyearnmoney.Utils.InternetConnection;
import com.ixmezo.newpocketmoneyearnmoney.Utils.PreferenceUtil;

import dmax.dialog.SpotsDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Home screen: the total credits, the flag of the chosen country and the tabs Earn, Rewards and
 * Invite.
 */
public class MainHome extends Fragment implements View.OnClickListener {
    private View view;
    private Typeface fontTypeface;
    /**
     * Public and static so other classes can update the shown balance. It holds the view of the
     * most recently created instance.
     */
    public static TextView tv_total_credit;
    private static ImageView iv_flag;
    private static ViewPager viewPager;
    private TabLayout tabLayout;
    private SpotsDialog spotsDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.frag_main_home, container, false);
        fontTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/GOTHIC.TTF");
        MainActivity.tv_title.setText("HOME");
        init();
        return view;
    }

    private void init() {
        // Same wrap-around counter as the other screens: the stored count goes up by one until it
        // reaches PreferenceUtil.interratialAd_count, then goes back to "0".
        String ad_count = PreferenceUtil.getData(getActivity()).getString("interratialAd_count", "");
        if (Integer.parseInt(ad_count) < PreferenceUtil.interratialAd_count) {
            PreferenceUtil.putData(getActivity()).putString("interratialAd_count", String.valueOf(Integer.parseInt(ad_count) + 1)).apply();
        } else {
            PreferenceUtil.putData(getActivity()).putString("interratialAd_count", "0").apply();
        }
        spotsDialog = new SpotsDialog(getActivity(), "Loading...", R.style.Custom);
        spotsDialog.setCancelable(false);

        tv_total_credit = (TextView) view.findViewById(R.id.tv_total_credit);
        iv_flag = (ImageView) view.findViewById(R.id.iv_flag);
        tabLayout = (TabLayout) view.findViewById(R.id.tabs);
        viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        tv_total_credit.setTypeface(fontTypeface);
        // Shows the balance cached in preferences, with nothing after the label when none is
        // stored; this screen does not fetch it.
        tv_total_credit.setText("Total Credits : " + PreferenceUtil.getData(getActivity()).getString("UserNetBalance", ""));

        // UserCountry is stored 1-based, while the flag array is 0-based, so a stored "11" shows
        // flag_icon[10]. An empty string or "0" means no country, and the flag stays as the layout
        // sets it.
        String country = PreferenceUtil.getData(getActivity()).getString("UserCountry", "");
        if (!country.equalsIgnoreCase("") && !country.equalsIgnoreCase("0")) {
            setflag(Integer.parseInt(country) - 1);
        }
        iv_flag.setOnClickListener(this);

        // Rewards' static views switch with the country, so all three tabs stay alive
        viewPager.setOffscreenPageLimit(2);
        // Tab order is fixed as 0 Earn, 1 Rewards, 2 Invite, and setViewPager_static relies on
        // these indices.
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            private String[] titles = {"Earn", "Rewards", "Invite"};

            @Override
            public Fragment getItem(int position) {
                if (position == 0) {
                    return new EarnReward();
                } else if (position == 1) {
                    return new Rewards();
                }
                return new Invite();
            }

            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * Builds an Adp_Flaglist only to read its flag_icon array. position is 0-based, so callers
     * pass the stored country id minus one.
     */
    public static void setflag(int position) {
        iv_flag.setImageResource(new Adp_Flaglist(iv_flag.getContext()).flag_icon[position]);
    }

    /**
     * Switches the pager to tab i (0 Earn, 1 Rewards, 2 Invite) from outside this fragment.
     */
    public static void setViewPager_static(int i) {
        viewPager.setCurrentItem(i);
    }

    @Override
    public void onClick(View v) {
        if (v == iv_flag) {
            flag_selection();
        }
    }

    /**
     * Each tap builds a new dialog. setflag reads flag_icon by the same index, so a row's position
     * is also its flag index and its country id minus one.
     */
    private void flag_selection() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_country);
        TextView country_text = (TextView) dialog.findViewById(R.id.country_text);
        country_text.setTypeface(fontTypeface, Typeface.BOLD);
        ListView lv_flag = (ListView) dialog.findViewById(R.id.lv_flag);
        lv_flag.setAdapter(new Adp_Flaglist(getActivity()));
        lv_flag.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Without a connection nothing changes: not the stored country, the flag or the
                // Rewards view.
                if (InternetConnection.checkConnection(getActivity())) {
                    // Row 10 (country id 11) switches Rewards to its paytm view, and every other
                    // row gets the paypal view.
                    if (position == 10) {
                        Rewards.paytm_view();
                    } else {
                        Rewards.paypal_view();
                    }
                    // The new country is saved and shown before the server answers, and a failed
                    // request leaves it saved.
                    PreferenceUtil.putData(getActivity()).putString("UserCountry", String.valueOf(position + 1)).apply();
                    setflag(position);
                    spotsDialog.show();
                    // Sends position + 1, the same 1-based id that was just stored.
                    Webservice(1, position + 1);
                    dialog.dismiss();
                } else {
                    Toast.makeText(getActivity(), "Internet Connection Not Available..", Toast.LENGTH_SHORT).show();
                }
            }
        });
        dialog.show();
    }

    /**
     * Only action 1 posts anything. countryid is the 1-based country id, sent as country_id along
     * with api_key and the stored user_id.
     */
    private void Webservice(int action, final int countryid) {
        if (action == 1) {
            StringRequest stringRequest = new StringRequest(Request.Method.POST, getString(R.string.Base_url) + "changeUserCountry", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // Success shows nothing; only a status other than "1" shows the server's
                        // message.
                        if (!jsonObject.getString("status").equalsIgnoreCase("1")) {
                            Toast.makeText(view.getContext(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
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
                    Toast.makeText(view.getContext(), error.toString(), Toast.LENGTH_SHORT).show();
                    Log.e("Error", error.toString());
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("api_key", PreferenceUtil.Apikey);
                    params.put("user_id", PreferenceUtil.getData(getActivity()).getString("user_id", ""));
                    params.put("country_id", String.valueOf(countryid));
                    return params;
                }
            };
            // Each attempt gets 20000 ms. retry rethrows, so the first failure goes straight to
            // the error listener.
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
            RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
            requestQueue.add(stringRequest);
        }
    }
}
