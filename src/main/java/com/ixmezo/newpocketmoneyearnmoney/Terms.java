/*
 * Shows terms text fetched from the server on a screen that also carries a banner ad. onCreate
 * sets the layout and font, then init adds an AdView to ll_adview and starts loading it. init also
 * binds the text views and the back button. When a connection is available, it shows the loading
 * dialog and calls Webservice(1). A successful response renders terms_content as HTML into
 * tv_terms. onPause and onResume pass lifecycle changes on to the AdView.
 */
package com.ixmezo.newpocketmoneyearnmoney;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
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
import com.ixmezo.newpocketmoneyearnmoney.Utils.InternetConnection;
import com.ixmezo.newpocketmoneyearnmoney.Utils.PreferenceUtil;

import dmax.dialog.SpotsDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Terms extends Activity {

    private ImageView btn_back;
    private TextView tv_terms, tv_title;
    private SpotsDialog spotsDialog;
    private Typeface fontTypeface;
    private AdView adView;
    private LinearLayout ll_adview;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms);

        // The font is loaded before init, because init applies it to both text views.
        fontTypeface = Typeface.createFromAsset(getAssets(),
                "fonts/GOTHIC.TTF");
        init();

    }

    private void init() {

        ll_adview=(LinearLayout)findViewById(R.id.ll_adview);

        // The AdView is built in code with the application context and added to ll_adview. Its
        // unit id comes from the "banner4" preference and is empty if nothing is stored.
        adView = new AdView(this.getApplicationContext());
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(PreferenceUtil.getData(getApplicationContext()).getString("banner4", ""));
        // Marking the emulator as a test device makes emulator runs receive test ads.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
        ll_adview.addView(adView);
        adView.loadAd(adRequest);


        spotsDialog = new SpotsDialog(this, "Loading...", R.style.Custom);
        tv_terms = (TextView) findViewById(R.id.tv_terms);

        btn_back = (ImageView) findViewById(R.id.btn_back);
        tv_title = (TextView) findViewById(R.id.tv_title);

        tv_terms.setTypeface(fontTypeface);
        tv_title.setTypeface(fontTypeface);

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish closes only this activity, returning to the one beneath it.
                finish();
            }
        });

        // With no connection only a toast appears, and tv_terms keeps its layout text.
        if (InternetConnection.checkConnection(getApplicationContext())) {
            spotsDialog.show();
            Webservice(1);
        } else {
            Toast.makeText(getApplicationContext(), "Intenet Connection Not Available..", Toast.LENGTH_SHORT).show();
        }

    }

    public void onPause() {
        super.onPause();
        // The AdView is paused while the activity is not in front and resumed in onResume.
        if (adView != null) {
            adView.pause();
        }
    }

    /**
     * Called when returning to the activity
     */
    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    /**
     * Only action 1 is handled; any other value sends nothing. It POSTs to Base_url + "getTerms"
     * with api_key as a form field.
     */
    private void Webservice(final int action) {
        if (action == 1) {
            StringRequest stringRequest = new StringRequest(Request.Method.POST, getResources().getString(R.string.Base_url) + "getTerms",
                    new Response.Listener<String>() {

                        public void onResponse(String response) {
                            JSONObject jsonObject = null;

                            try {
                                jsonObject = new JSONObject(response);
                                // Only status "1", compared case-insensitively, fills tv_terms.
                                // Any other status just dismisses the dialog and leaves the text
                                // unchanged.
                                if (jsonObject.getString("status").equalsIgnoreCase("1")) {
                                    spotsDialog.dismiss();
                                    // Html.fromHtml turns the terms markup into styled text. A
                                    // missing terms_content key throws JSONException, which the
                                    // catch below handles.
                                    tv_terms.setText(Html.fromHtml(jsonObject.getString("terms_content")));
                                } else {
                                    spotsDialog.dismiss();
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                                spotsDialog.dismiss();
                            }
                        }
                    },
                    new Response.ErrorListener() {


                        public void onErrorResponse(VolleyError error) {
                            spotsDialog.dismiss();
                            // Errors are shown with the application context and logged under the
                            // "Error" tag.
                            Toast.makeText(getApplicationContext(), error.toString(), Toast.LENGTH_SHORT).show();
                            Log.e("Error", error.toString());
                        }
                    }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();

                    // Only api_key is sent, so the terms returned do not depend on any user.
                    params.put("api_key", PreferenceUtil.Apikey);

                    return params;
                }

            };

            // Each attempt waits up to 20000 ms. retry rethrows, so the first timeout or failure
            // goes straight to onErrorResponse with no further attempt.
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

            // A new RequestQueue bound to this activity is created for each request.
            RequestQueue requestQueue = Volley.newRequestQueue(this);
            requestQueue.add(stringRequest);
        }
    }


}
