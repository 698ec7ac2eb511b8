/*
 * Lists the server's custom offers and opens a detail screen for the tapped one. init starts a
 * banner ad, styles the views, and wires the back button and list clicks. When the device is
 * online, init then shows a blocking dialog and calls Webservice once. The response fills
 * cus_arrayList with one map per offer and hands it to the list adapter. onItemClick later reads
 * the same list by position, so the list and its rows must stay in step.
 */
package com.ixmezo.newpocketmoneyearnmoney;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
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
import com.ixmezo.newpocketmoneyearnmoney.Utils.InternetConnection;
import com.ixmezo.newpocketmoneyearnmoney.Utils.PreferenceUtil;

import dmax.dialog.SpotsDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyOffer extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private LinearLayout ll_whoops;
    private TextView tv_title, whoops_text1, whoops_text2;
    private ImageView btn_back;
    private Typeface fontTypeface;
    private SpotsDialog spotsDialog;
    private ListView lv_my_offer;
    /**
     * One map per offer, keyed by the JSON field names; filled only by the response handler and
     * read by position in onItemClick.
     */
    private ArrayList<HashMap<String, String>> cus_arrayList = new ArrayList<>();
    private LinearLayout ll_adview;
    private AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_offer);
        init();
    }

    private void init() {
        //AdMob
        ll_adview = (LinearLayout) findViewById(R.id.ll_adview);
        adView = new AdView(getApplicationContext());
        adView.setAdSize(AdSize.BANNER);
        // The banner unit id is read from preferences under banner1.
        adView.setAdUnitId(PreferenceUtil.getData(getApplicationContext()).getString("banner1", ""));
        AdRequest build_request = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
        ll_adview.addView(adView);
        adView.loadAd(build_request);

        fontTypeface = Typeface.createFromAsset(getAssets(), "fonts/GOTHIC.TTF");
        spotsDialog = new SpotsDialog(this, "Loading...", R.style.Custom);
        spotsDialog.setCancelable(false);
        lv_my_offer = (ListView) findViewById(R.id.lv_my_offer);
        ll_whoops = (LinearLayout) findViewById(R.id.ll_whoops);
        btn_back = (ImageView) findViewById(R.id.btn_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        whoops_text1 = (TextView) findViewById(R.id.whoops_text1);
        whoops_text2 = (TextView) findViewById(R.id.whoops_text2);
        whoops_text1.setTypeface(fontTypeface);
        whoops_text2.setTypeface(fontTypeface);
        tv_title.setTypeface(fontTypeface);
        btn_back.setOnClickListener(this);
        lv_my_offer.setOnItemClickListener(this);


        // Without a connection only a toast shows; the list stays empty, the whoops view stays
        // hidden and no later request is made.
        if (InternetConnection.checkConnection(MyOffer.this)) {
            spotsDialog.show();
            Webservice(1);
        } else {
            Toast.makeText(MyOffer.this, "Internet Connection Not Available..", Toast.LENGTH_SHORT).show();
        }
    }

    //Add Mob
    @Override
    protected void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (adView != null) {
            adView.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the banner when the activity is destroyed.
        if (adView != null) {
            adView.destroy();
        }
    }

    @Override
    public void onClick(View view) {
        // Only the back button is registered with this listener, so clicks from any other view do
        // nothing.
        if (view == btn_back) {
            finish();
        }
    }

    private void Webservice(int action) {
        if (action == 1) {
            StringRequest stringRequest = new StringRequest(Request.Method.GET, getString(R.string.Base_url) + "getCustomOfferWallList", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.e("resp_myoffer", response);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // Status 1 with entries fills the list; status 1 with an empty array sets
                        // no adapter and leaves the whoops view hidden; any other status hides the
                        // list and shows the whoops view.
                        if (jsonObject.getString("status").equalsIgnoreCase("1")) {
                            JSONArray jsonArray = jsonObject.getJSONArray("offerWallDetails");
                            if (jsonArray.length() > 0) {
                                // Each offer must carry all ten keys; a single missing key throws
                                // JSONException, which leaves earlier offers in cus_arrayList but
                                // sets no adapter.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject o = jsonArray.getJSONObject(i);
                                    HashMap<String, String> map = new HashMap<>();
                                    map.put("tco_id", o.getString("tco_id"));
                                    map.put("tco_name", o.getString("tco_name"));
                                    map.put("tco_app_link", o.getString("tco_app_link"));
                                    map.put("tco_package_name", o.getString("tco_package_name"));
                                    map.put("tco_banner", o.getString("tco_banner"));
                                    map.put("tco_app_icon", o.getString("tco_app_icon"));
                                    map.put("tco_app_description", o.getString("tco_app_description"));
                                    map.put("tco_total_credit", o.getString("tco_total_credit"));
                                    map.put("tco_install_credit", o.getString("tco_install_credit"));
                                    map.put("tco_after_install_credit", o.getString("tco_after_install_credit"));
                                    cus_arrayList.add(map);
                                }
                                // The adapter receives the same list object, so onItemClick can
                                // use the clicked position as an index into cus_arrayList.
                                Adp_Mycustom_Offer adp = new Adp_Mycustom_Offer(getApplicationContext(),cus_arrayList);
                                lv_my_offer.setAdapter(adp);
                            }
                            spotsDialog.dismiss();
                        } else {
                            spotsDialog.dismiss();
                            lv_my_offer.setVisibility(View.GONE);
                            ll_whoops.setVisibility(View.VISIBLE);
                        }
                        spotsDialog.dismiss();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A parse failure only dismisses the dialog; no message or whoops view is
                        // shown.
                        spotsDialog.dismiss();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Network and timeout errors show the error text and leave the list empty.
                    spotsDialog.dismiss();
                    Toast.makeText(getApplicationContext(),error.toString(),Toast.LENGTH_SHORT).show();
                    Log.e("Error", error.toString());
                }

            }) {
                @Override
                protected Map<String, String> getParams() {
                    // A GET request sends no body, so no parameters are supplied.
                    return null;
                }
            };
            // Each attempt waits 20000 ms; retry rethrows at once, so no second attempt is made.
            RetryPolicy policy = new RetryPolicy() {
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
            };

            stringRequest.setRetryPolicy(policy);
            // A new queue is built for this single request.
            RequestQueue requestQueue = Volley.newRequestQueue(this);
            requestQueue.add(stringRequest);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Passes the clicked offer's map as a Serializable extra under single_offer_details;
        // tapping the third row sends cus_arrayList.get(2) with its tco_id, tco_name and credit
        // fields.
        Intent intent = new Intent(getApplicationContext(),MyOfferDetails.class );
        intent.putExtra("single_offer_details", cus_arrayList.get(i));
        startActivity(intent);
    }
}
