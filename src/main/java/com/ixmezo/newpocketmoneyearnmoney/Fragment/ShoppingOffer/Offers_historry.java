/*
 * Shows the signed-in user's shopping-offer history in a list. onCreateView inflates the layout
 * and calls init. init finds the list and the whoops layout and, if a connection is present, shows
 * a loading dialog and posts a request to the getVcmHistory endpoint. The response handler parses
 * each history entry into a string map, refills the shared list and attaches an Adp_Offers_history
 * adapter. A non-success status or unreadable JSON hides the list and shows the whoops layout
 * instead.
 */
package com.ixmezo.newpocketmoneyearnmoney.Fragment.ShoppingOffer;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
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

public class Offers_historry extends Fragment {
    private View view;
    private LinearLayout ll_whoops;
    private ListView lv_shopping_offer_history;
    /**
     * Created once per fragment instance; each successful response refills it.
     */
    private ArrayList<HashMap<String, String>> shopofferHistory_arrayList = new ArrayList<>();
    /**
     * init makes it non-cancelable, so it stays up until a response or error handler dismisses it.
     */
    private SpotsDialog spotsDialog;


    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.frag_offers_history, container, false);
        // init must run after view is assigned, because it looks up the child views through it.
        init();
        return view;
    }

    private void init() {

        spotsDialog = new SpotsDialog(getActivity(), "Loading...",
                R.style.Custom);
        spotsDialog.setCancelable(false);

        lv_shopping_offer_history = (ListView) view.findViewById(R.id.lv_shopping_offer_history);
        ll_whoops = (LinearLayout) view.findViewById(R.id.ll_whoops);

        // Without a connection only a toast appears; no request is sent and the list stays empty.
        if (InternetConnection.checkConnection(getActivity())) {
            spotsDialog.show();
            Webservice(1);
        } else {
            Toast.makeText(getActivity(), "Internet Connection Not Available.", Toast.LENGTH_SHORT).show();
        }


    }


    /**
     * Only action 1 is handled; any other value does nothing.
     */
    private void Webservice(int action) {
        if (action == 1) {

            // The endpoint name is appended to the base URL string resource. Volley delivers both
            // listeners on the main thread, so they can change views directly.
            StringRequest stringRequest = new StringRequest(Request.Method.POST, getString(R.string.Base_url) + "getVcmHistory", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.e("offerhistory", response);
                    try {
                        JSONObject jsonObject = new JSONObject(response);

                        // Status "1" means success. Any other status hides the list and shows
                        // ll_whoops, and so does a JSONException from a missing key or malformed
                        // text.
                        if (jsonObject.getString("status").equalsIgnoreCase("1")) {
                            JSONArray jsonArray = jsonObject.getJSONArray("vcmHistory");
                            // Clearing before the loop stops a repeated response from appending
                            // duplicates to the list the adapter shares.
                            shopofferHistory_arrayList.clear();

                            // With an empty array no adapter is set, so the list shows nothing and
                            // ll_whoops stays hidden.
                            if (jsonArray.length() > 0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);

                                    HashMap<String, String> hashMap = new HashMap<String, String>();

                                    hashMap.put("vcm_id", jsonObject1.getString("vcm_id"));
                                    hashMap.put("user_id", jsonObject1.getString("user_id"));
                                    hashMap.put("vcm_unique_key", jsonObject1.getString("vcm_unique_key"));
                                    hashMap.put("vcm_offer_tag", jsonObject1.getString("vcm_offer_tag"));
                                    hashMap.put("vcm_points", jsonObject1.getString("vcm_points"));
                                    hashMap.put("vcm_status", jsonObject1.getString("vcm_status"));

                                    // The reordering takes characters 0 to 4 as the year, 5 to 7
                                    // as the month and 8 to 10 as the day. A value shorter than
                                    // ten characters makes substring throw
                                    // StringIndexOutOfBoundsException, not JSONException.
                                    String TimeStmp = jsonObject1.getString("vcm_time");

                                    // yyyy-MM-dd... reordered to dd/MM/yyyy

                                    String new_TimeStmp = TimeStmp.substring(8, 10) + "/" +
                                            TimeStmp.substring(5, 7) + "/" +
                                            TimeStmp.substring(0, 4);


                                    hashMap.put("vcm_time", new_TimeStmp);

                                    hashMap.put("vcm_offer_icon", jsonObject1.getString("vcm_offer_icon"));

                                    shopofferHistory_arrayList.add(hashMap);
                                }
                                // The adapter wraps this same list object, not a copy.
                                Adp_Offers_history adp_offers_history = new Adp_Offers_history(getActivity(), shopofferHistory_arrayList);
                                lv_shopping_offer_history.setAdapter(adp_offers_history);
                            }
                            spotsDialog.dismiss();
                        } else {
                            lv_shopping_offer_history.setVisibility(View.GONE);
                            ll_whoops.setVisibility(View.VISIBLE);
                        }
                        spotsDialog.dismiss();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        spotsDialog.dismiss();
                        lv_shopping_offer_history.setVisibility(View.GONE);
                        ll_whoops.setVisibility(View.VISIBLE);
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // On a network or server error the dialog closes and the error is logged; the
                    // list and ll_whoops keep their current visibility.
                    spotsDialog.dismiss();
                    Log.e("Error", error.toString());

                }

            }) {
                @Override
                protected Map<String, String> getParams() {
                    // Volley sends these as form fields in the POST body. user_id is read with an
                    // empty string as the default when none is stored.
                    Map<String, String> params = new HashMap<String, String>();

                    params.put("api_key", PreferenceUtil.Apikey);
                    params.put("user_id", PreferenceUtil.getData(getActivity()).getString("user_id", ""));

                    return params;
                }
            };
            // Each attempt times out after 20000 ms. retry rethrows the error at once, so a failed
            // attempt is not repeated and goes to the error listener.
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

            // A new request queue is created on each call.
            RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
            requestQueue.add(stringRequest);
        }
    }
}
