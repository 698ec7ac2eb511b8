/*
 * Fragment that fetches shopping offers once, when its view is created, and lists them; tapping a
 * row opens that offer's link with an ACTION_VIEW intent. init binds the views, registers the item
 * listener and, only when connected, shows a blocking dialog and posts api_key to
 * getShoppingOfferList. A status of "1" fills shop_arraylist and binds it to an Adp_Offers
 * adapter. Any other status hides the list and shows the whoops layout instead. The click handler
 * reads links from the same shop_arraylist, so row positions match list indices.
 */
package com.ixmezo.newpocketmoneyearnmoney.Fragment.ShoppingOffer;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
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

/**
 * Lists the shopping offers from getShoppingOfferList; a tap opens the shop's link.
 */
public class Offers extends Fragment implements AdapterView.OnItemClickListener {
    private View view;
    private ListView lv_shopping_offer;
    private LinearLayout ll_whoops;
    private TextView whoops_text1, whoops_text2;
    /**
     * Holds id, name, icon and link for each offer in server order; both the adapter and
     * onItemClick read from it.
     */
    private ArrayList<HashMap<String, String>> shop_arraylist = new ArrayList<>();
    private SpotsDialog spotsDialog;
    private Typeface fontTypeface;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.frag_offers, container, false);
        fontTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/GOTHIC.TTF");
        init();
        return view;
    }

    private void init() {
        spotsDialog = new SpotsDialog(getActivity(), "Loading...", R.style.Custom);
        spotsDialog.setCancelable(false);
        lv_shopping_offer = (ListView) view.findViewById(R.id.lv_shopping_offer);
        ll_whoops = (LinearLayout) view.findViewById(R.id.ll_whoops);
        whoops_text1 = (TextView) view.findViewById(R.id.whoops_text1);
        whoops_text2 = (TextView) view.findViewById(R.id.whoops_text2);
        whoops_text1.setTypeface(fontTypeface);
        whoops_text2.setTypeface(fontTypeface);
        // The listener is registered before any data arrives, but clicks can only happen once the
        // adapter has rows.
        lv_shopping_offer.setOnItemClickListener(this);

        if (InternetConnection.checkConnection(getActivity())) {
            spotsDialog.show();
            Webservice(1);
        } else {
            // Offline, the list stays empty, and the whoops layout keeps whatever visibility the
            // layout gives it.
            Toast.makeText(getActivity(), "Internet Connection Not Available.", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // i is the row position, the same index the adapter uses in shop_arraylist. The sow_link
        // string is parsed as a URI and opened with an implicit view intent.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(shop_arraylist.get(i).get("sow_link"))));
    }

    private void Webservice(int action) {
        if (action == 1) {
            StringRequest stringRequest = new StringRequest(Request.Method.POST, getString(R.string.Base_url) + "getShoppingOfferList", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // A status of "1" means offers were returned. Anything else is treated as
                        // none and switches to the whoops layout.
                        if (jsonObject.getString("status").equalsIgnoreCase("1")) {
                            JSONArray jsonArray = jsonObject.getJSONArray("shopOfferList");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                HashMap<String, String> hashMap = new HashMap<String, String>();
                                hashMap.put("sow_id", jsonObject1.getString("sow_id"));
                                hashMap.put("sow_name", jsonObject1.getString("sow_name"));
                                hashMap.put("sow_icon", jsonObject1.getString("sow_icon"));
                                hashMap.put("sow_link", jsonObject1.getString("sow_link"));
                                shop_arraylist.add(hashMap);
                            }
                            // One adapter covers the whole list, so rows appear together after the
                            // loop.
                            lv_shopping_offer.setAdapter(new Adp_Offers(getActivity(), shop_arraylist));
                        } else {
                            lv_shopping_offer.setVisibility(View.GONE);
                            ll_whoops.setVisibility(View.VISIBLE);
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
                    // A network error here only logs and closes the dialog: no toast is shown and
                    // the list stays empty.
                    spotsDialog.dismiss();
                    Log.e("Error", error.toString());
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("api_key", PreferenceUtil.Apikey);
                    return params;
                }
            };
            // Each attempt gets 20000 ms. retry rethrows, so a failure is reported after one
            // attempt.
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
