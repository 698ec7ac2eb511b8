/*
 * Lets the user claim a daily check-in bonus. init adds a banner ad, styles the text and wires the
 * back and check-in buttons. A check-in tap first checks the stored "login_DailyCheckIn" flag,
 * then the network, and only then posts to addCreditForUser. On status "1", the balances and
 * check-in flag returned by the server are saved to preferences. That saved flag is what refuses
 * later claims on this screen until it reads "0" again.
 */
package com.ixmezo.newpocketmoneyearnmoney;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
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

public class Checkin_Daily extends AppCompatActivity {
    private ImageView btn_back;
    private TextView tv_dailyy_text, tv_title, btn_checkin;
    private SpotsDialog spotsDialog;
    private AdView adView;
    private LinearLayout ll_adview;
    private Typeface fontTypeface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkin__daily);

        fontTypeface = Typeface.createFromAsset(getAssets(), "fonts/GOTHIC.TTF");
        init();

    }

    private void init() {

        ll_adview = (LinearLayout) findViewById(R.id.ll_adview);
        adView = new AdView(getApplicationContext());
        adView.setAdSize(AdSize.BANNER);
        // The unit id comes from the "banner1" preference key, and the view appears once it is
        // added to ll_adview.
        adView.setAdUnitId(PreferenceUtil.getData(getApplicationContext()).getString("banner1", ""));

        AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
        ll_adview.addView(adView);
        adView.loadAd(adRequest);

        spotsDialog = new SpotsDialog(this, "Loading...", R.style.Custom);
        // Because the dialog cannot be cancelled, the spinner stays up until a response path
        // dismisses it, and it covers the check-in button while the request runs.
        spotsDialog.setCancelable(false);
        tv_dailyy_text = (TextView) findViewById(R.id.tv_dailyy_text);
        btn_checkin = (TextView) findViewById(R.id.btn_checkin);
        btn_back = (ImageView) findViewById(R.id.btn_back);
        tv_title = (TextView) findViewById(R.id.tv_title);


        tv_title.setTypeface(fontTypeface);
        tv_dailyy_text.setTypeface(fontTypeface);


        btn_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                finish();
            }
        });

        btn_checkin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A claim is allowed only when the flag equals "0", ignoring case. A missing key
                // or any other value, such as "1", shows the already-earned toast and sends no
                // request.
                if (PreferenceUtil.getData(getApplicationContext()).getString("login_DailyCheckIn", "").equalsIgnoreCase("0")) {

                    if (InternetConnection.checkConnection(getApplicationContext())) {
                        spotsDialog.show();
                        // The dialog is shown before the request is queued, so it covers the whole
                        // network round trip.
                        Webservice(1);

                    } else {
                        Toast.makeText(getApplicationContext(), "Intenet Connection Not Available..", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(Checkin_Daily.this, "You Already earn today bonus credits..", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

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

    private void Webservice(final int action) {

        if (action == 1) {

            StringRequest stringRequest = new StringRequest(Request.Method.POST, getString(R.string.Base_url) + "addCreditForUser", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // The raw response is logged before parsing, so it can be seen even when
                    // parsing fails.
                    Log.e("resp", response);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        if (jsonObject.getString("status").equalsIgnoreCase("1")) {

                            // The three balances are saved as the server's strings without
                            // parsing. Each write is applied on its own, so the ones before a
                            // failing key stay saved.
                            PreferenceUtil.putData(getApplicationContext()).putString("UserTotalBalance", jsonObject.getString("UserTotalBalance")).apply();
                            PreferenceUtil.putData(getApplicationContext()).putString("UserReedemBalance", jsonObject.getString("UserReedemBalance")).apply();
                            PreferenceUtil.putData(getApplicationContext()).putString("UserNetBalance", jsonObject.getString("UserNetBalance")).apply();
                            // The server's DailyCheckIn value replaces the local flag. If it is
                            // anything other than "0", the next tap is refused locally without a
                            // request.
                            PreferenceUtil.putData(getApplicationContext()).putString("login_DailyCheckIn", jsonObject.getString("DailyCheckIn")).apply();

                            Toast.makeText(Checkin_Daily.this, "Congrates you got daily credits!", Toast.LENGTH_SHORT).show();
                            spotsDialog.dismiss();


                        } else {
                            spotsDialog.dismiss();
                            // The dialog is dismissed before "message" is read, so even if that
                            // key is missing and getString throws, the spinner is already gone.
                            Toast.makeText(Checkin_Daily.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A parse failure dismisses the dialog without a toast. If the server
                        // omits "UserNetBalance", for example, the two balances written before it
                        // stay saved and the check-in flag is left unchanged.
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
                    params.put("credit_tag", "2");

                    return params;
                }

            };

            // Each attempt may take up to 20 seconds. retry rethrows the error, so one failure
            // goes straight to the error listener.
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
            // A new request queue is created on every call to send this single request.
            RequestQueue requestQueue = Volley.newRequestQueue(this);
            requestQueue.add(stringRequest);
        }
    }
}
