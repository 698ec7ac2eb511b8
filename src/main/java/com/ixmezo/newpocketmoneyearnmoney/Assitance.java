/*
 * Displays assistance text fetched from the server. onCreate loads the font and calls init, which
 * adds a banner ad, styles the text and, when a connection exists, shows a loading dialog and
 * posts to the getAssistance endpoint. The response handler renders the returned HTML into
 * tv_assist. A success, a non-"1" status, a JSON parse failure and a network error each dismiss
 * the dialog. onPause and onResume pass the lifecycle on to the ad view.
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

public class Assitance extends Activity {
    private ImageView btn_back;
    private TextView tv_assist,tv_title;
    private SpotsDialog spotsDialog;
    private AdView adView;
    private LinearLayout ll_adview;
    private Typeface fontTypeface;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assitance);

        fontTypeface = Typeface.createFromAsset(getAssets(), "fonts/GOTHIC.TTF");
        init();
    }

    private void init() {

        ll_adview=(LinearLayout)findViewById(R.id.ll_adview);
        // The ad view is built in code rather than taken from the layout. Its unit id comes from
        // the "banner3" preference key, and it appears only once added to ll_adview.
        adView=new AdView(getApplicationContext());
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(PreferenceUtil.getData(getApplicationContext()).getString("banner3",""));

        // Marking the emulator as a test device means requests made from an emulator receive test
        // ads.
        AdRequest adRequest=new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
        ll_adview.addView(adView);
        adView.loadAd(adRequest);

        // The dialog is created here, before any request, because the response and error listeners
        // both dismiss it.
        spotsDialog = new SpotsDialog(this, "Loading...", R.style.Custom);
        tv_assist=(TextView)findViewById(R.id.tv_assist);
        btn_back=(ImageView)findViewById(R.id.btn_back);
        tv_title=(TextView)findViewById(R.id.tv_title);

        tv_assist.setTypeface(fontTypeface);
        tv_title.setTypeface(fontTypeface);


        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        // Without a connection only a toast appears, no request is sent, and tv_assist keeps the
        // text from its layout.
        if (InternetConnection.checkConnection(getApplicationContext())) {
            spotsDialog.show();
            Webservice(1);

        } else {
            Toast.makeText(getApplicationContext(), "Intenet Connection Not Available..", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing the ad view along with the activity stops its activity while the screen is
        // hidden, and onResume restarts it.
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

    /**
     * action picks the request to send. Only 1 is handled, and any other value sends nothing.
     */
    private void Webservice(final int action) {

        if (action==1) {

            StringRequest stringRequest = new StringRequest(Request.Method.POST, getString(R.string.Base_url) + "getAssistance", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {

                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // The status is read as a string and compared ignoring case, so only "1"
                        // counts as success. A missing "status" key throws JSONException and goes
                        // to the catch below.
                        if (jsonObject.getString("status").equalsIgnoreCase("1")) {

                            spotsDialog.dismiss();

                            // Html.fromHtml turns the returned markup into styled text, so
                            // formatting tags such as bold are rendered instead of shown raw.
                            tv_assist.setText(Html.fromHtml(jsonObject.getString("assistance_content")));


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
                    // The error text goes to both a toast and the log, and no further attempt is
                    // made here.
                    Toast.makeText(getApplicationContext(), error.toString(), Toast.LENGTH_SHORT).show();
                    Log.e("Error", error.toString());
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();

                    // The API key is a static value on PreferenceUtil rather than one read from
                    // stored preferences.
                    params.put("api_key", PreferenceUtil.Apikey);


                    return params;
                }

            };

            // Each attempt may take up to 20000 milliseconds, which is 20 seconds. retry rethrows
            // the error, so the first failure goes straight to the error listener without another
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
            // A new request queue is created on every call to send this one request.
            RequestQueue requestQueue = Volley.newRequestQueue(this);
            requestQueue.add(stringRequest);


        }}}
